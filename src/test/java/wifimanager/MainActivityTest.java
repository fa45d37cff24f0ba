package wifimanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.wifimanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static void setLocation(final double latitude, final double longitude) {
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static List<String> rows() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.list_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.list_distance)).getText());
		}
		return rows;
	}

	@Test
	public void listsTheNetworksNearestFirstWithTheirDistances() {
		setLocation(52.37, 4.89);
		// the network with a latitude out of range is left out
		assertEquals(Arrays.asList("Dam-Square-Free 388m", "Library-OBA 997m", "Rijksmuseum-Guest 1160m",
				"Centraal-Station-WiFi 1232m", "Vondelpark-Cafe 1426m"), rows());
	}

	@Test
	public void withNoKnownLocationEachNetworkShowsZeroMetres() {
		assertEquals(Arrays.asList("Dam-Square-Free 0m", "Rijksmuseum-Guest 0m", "Centraal-Station-WiFi 0m",
				"Library-OBA 0m", "Vondelpark-Cafe 0m"), rows());
	}
}
