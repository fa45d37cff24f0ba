package wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.wifimanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as the host: `mvn -q test -Dtest=Start -Dlat=52.37 -Dlon=4.89`.
 * Sets the device's last known location from -Dlat/-Dlon (none given: no location), launches the
 * start screen and prints its rows, then the camera screen and prints its text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		if (System.getProperty("lat") != null && System.getProperty("lon") != null) {
			final Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(System.getProperty("lat")));
			location.setLongitude(Double.parseDouble(System.getProperty("lon")));
			shadowOf((LocationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch(MainActivity.class)).setup().get();
		final ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		final ListAdapter adapter = list.getAdapter();
		System.out.println("== start screen");
		for (int i = 0; i < adapter.getCount(); i++) {
			final View row = adapter.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.list_text)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.list_distance)).getText());
		}

		final CameraActivity camera = Robolectric.buildActivity(
				SamplePoidataFromNativeAndUrlListenerRefreshActivity.class,
				launch(SamplePoidataFromNativeAndUrlListenerRefreshActivity.class)).setup().get();
		System.out.println("== camera screen");
		System.out.println(((TextView) camera.findViewById(R.id.camText)).getText());
	}

	private static Intent launch(final Class<?> activity) {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), activity);
	}
}
