package wifimanager;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evvivo.architect.ArchitectView;
import com.evvivo.tools.views.CameraPreview;
import com.zennora.wifimanager.R;

/**
 * Camera screen: the camera preview with the AR view and the POI data on top.
 *
 */
public class CameraActivity extends Activity {

	/**
	 * Protected fields, read directly by the tests in this package.
	 */
	protected ArchitectView architectView;
	protected CameraPreview cameraPreview;
	protected TextView camText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_cam);
		cameraPreview = (CameraPreview) findViewById(R.id.cameraSurfaceView);
		architectView = (ArchitectView) findViewById(R.id.architectView);
		camText = (TextView) findViewById(R.id.camText);

		// the preview picks its size from the camera's parameters before it opens the camera; while
		// another app holds the camera it has no size and shows no preview until the screen opens anew
		try {
			// Camera.open gives null when there is no back-facing camera. The NullPointerException
			// that follows is caught here as well.
			final Camera camera = Camera.open();
			cameraPreview.setCameraParams(camera.getParameters());
			// Released at once, since only the parameters are needed here and the preview opens
			// the camera itself on resume.
			camera.release();
		} catch (final RuntimeException e) {
			Log.e("CameraActivity", "Camera could not be opened", e);
		}

		// Runs after camText is found, because it writes into it.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraPreview.onResume();
	}

	@Override
	protected void onPause() {
		// The preview is paused before the activity, so the camera is let go first.
		cameraPreview.onPause();
		super.onPause();
	}

	/**
	 * Loads the POI data, the networks with their distances from the current location, and shows
	 * it, one network a line.
	 */
	protected void loadData() {
		final StringBuilder poiData = new StringBuilder();
		for (final String name : MainActivity.loadNetworks(this)) {
			final String distance = MainActivity.distanceMap.get(name);
			// A network with no known distance shows 0m. With no location, every network does.
			poiData.append(name).append(' ').append(distance == null ? "0m" : distance).append('\n');
		}
		// trim drops the last newline. With no networks the text is empty.
		camText.setText(poiData.toString().trim());
	}
}
