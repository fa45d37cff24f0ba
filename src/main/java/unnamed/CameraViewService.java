package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.evvivo.tools.services.PlatformService;

/**
 * this service encapsulates the camera's view 
 */
public interface CameraViewService extends PlatformService {

	/**
	 * add the composed view to a layout
	 * 
	 * @param viewToBeAdded the view which needs to be added
	 */
	public void addViewToLayout(View viewToBeAdded);
	
	/**
	 * set the given camera parameters on the camera's view
	 * 
	 * @param parameters parameters to be set
	 */
	public void setCameraParams(Camera.Parameters parameters);
	
	/**
	 * returns the view of the camera
	 * 
	 * @return view
	 */
	public View getView();

	/**
	 * called when rotation of the device has changed
	 * 
	 * @param displayRotation the new display rotation
	 */
	public void onRotationChanged(final int displayRotation);
}
