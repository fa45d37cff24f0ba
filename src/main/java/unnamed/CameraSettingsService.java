package unnamed;

import com.evvivo.tools.services.PlatformService;

/**
 * this interface manages camera configurations
 */
public interface CameraSettingsService extends PlatformService {

	/**
	 * sets the zoom level
	 * 
	 * @param zoomLevel zoom level which should be set
	 */
	public void setZoomLevel(float zoomLevel);
	
	/**
	 * sets the capture size
	 * 
	 * @param width preferred width of capture area
	 * @param height preferred height of capture area
	 */
	public void setCaptureSize(int width, int height);
	
	/**
	 * sets the flash mode
	 * 
	 * @param flashMode preferred flash mode
	 */
	public void setFlashMode(int flashMode);

	/**
	 * resets the camera modifications
	 */
	public void reset();
	
	/**
	 * gets the zoom level
	 * @return zoomLevel
	 */
	public float getZoomLevel();
}
