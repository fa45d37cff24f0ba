package wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.wifimanager.R;

import java.util.ArrayList;
import java.util.List;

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
		// Both properties are needed. With only one given, no location is set.
		if (System.getProperty("lat") != null && System.getProperty("lon") != null) {
			// A value that is not a number throws NumberFormatException.
			setLocation(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
		}
		System.out.println("== start screen");
		for (final String row : rows(launch(MainActivity.class))) {
			System.out.println(row);
		}
		System.out.println("== camera screen");
		System.out.println(((TextView) launch(SamplePoidataFromNativeAndUrlListenerRefreshActivity.class)
				.findViewById(R.id.camText)).getText());
	}

	/** sets the device's last known GPS location */
	static void setLocation(final double latitude, final double longitude) {
		// GPS, because MainActivity asks only that provider for its last location.
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** launches the activity as the launcher does, and brings it up */
	static <T extends Activity> T launch(final Class<T> activity) {
		// The same intent the launcher sends, with ACTION_MAIN and the launcher category.
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), activity);
		// setup takes the activity through create, start and resume, so its views are filled in.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** the start screen's rows: name and distance */
	static List<String> rows(final MainActivity main) {
		// MainActivity sets the ListView as its content view, making it the content frame's only
		// child.
		final ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			final View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.list_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.list_distance)).getText());
		}
		return rows;
	}
}
