/*
 * Turns the default display's current rotation into a camera preview orientation in degrees and
 * applies it to an android.hardware.Camera. getInstance creates one shared helper on first call
 * and returns it afterwards; setCameraDisplayOrientation reads the rotation through
 * getDisplayRotation, maps it to degrees and passes the result to the camera's
 * setDisplayOrientation by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayOrientationHelper {

	private static final String TAG = "Capsule";
	private static DisplayOrientationHelper instance = null;

	public final static DisplayOrientationHelper getInstance() {
		if (DisplayOrientationHelper.instance == null) {
			DisplayOrientationHelper.instance = new DisplayOrientationHelper();
		}

		return DisplayOrientationHelper.instance;
	}

	@SuppressWarnings("deprecation")
	public int getDisplayRotation(final Display display) {

		return display.getRotation();
	}

	public void setCameraDisplayOrientation(Activity context, Camera camera) {

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int rotation = getDisplayRotation(display);
		// Starting at 0 means a rotation value outside the four Surface constants applies
		// orientation 0.
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 90;
			break;
		case Surface.ROTATION_90:
			degrees = 0;
			break;
		case Surface.ROTATION_180:
			degrees = 270;
			break;
		case Surface.ROTATION_270:
			degrees = 180;
			break;
		}

		// invoked via reflection so that devices without this method are tolerated
		try {
			final Method setDisplayOrientation = camera.getClass().getMethod("setDisplayOrientation", Integer.TYPE);
			if (setDisplayOrientation != null) {
				setDisplayOrientation.invoke(camera, degrees);
			}
		} catch (final Exception e) {
			Log.e(TAG, "error while setting display orientation");
			e.printStackTrace();
		}
	}

}
