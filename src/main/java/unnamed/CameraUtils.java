package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Display;

import java.util.List;

/**
 * Camera helpers of the camera preview; each hands on to the class that does the work.
 */
public class CameraUtils {

	/**
	 * The camera id is not needed: the orientation follows the default display.
	 */
	public static void setCameraDisplayOrientation(final Activity activity, final int cameraId, final Camera camera) {
		// cameraId is not passed on. Only the activity and the camera reach the helper.
		DisplayOrientationHelper.getInstance().setCameraDisplayOrientation(activity, camera);
	}

	public static List<Camera.Size> getSupportedPreviewSizes(final Camera.Parameters parameters) {
		// Sizes come from the shared instance, not straight from the parameters.
		return CameraPreviewSizes.getInstance().listPreviewSizes(parameters);
	}

	public static int getDisplayRotation(final Display display) {
		return DisplayOrientationHelper.getInstance().getDisplayRotation(display);
	}
}
