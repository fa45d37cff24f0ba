/*
 * Checks the start screen's list. With a location set, it is ordered by distance and drops
 * out-of-range coordinates. With no location, every row shows 0m. Networks missing from
 * distanceMap come after the others.
 */
package wifimanager;

import static org.junit.Assert.assertEquals;

import com.zennora.wifimanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsTheNetworksNearestFirstWithTheirDistances() {
		Start.setLocation(52.37, 4.89);
		// the network with a latitude out of range is left out
		assertEquals(Arrays.asList("Dam-Square-Free 388m", "Library-OBA 997m", "Rijksmuseum-Guest 1160m",
				"Centraal-Station-WiFi 1232m", "Vondelpark-Cafe 1426m"), Start.rows(Start.launch(MainActivity.class)));
	}

	@Test
	public void withNoKnownLocationEachNetworkShowsZeroMetres() {
		// With no location, distanceMap stays empty, so every row falls back to 0m.
		assertEquals(Arrays.asList("Dam-Square-Free 0m", "Rijksmuseum-Guest 0m", "Centraal-Station-WiFi 0m",
				"Library-OBA 0m", "Vondelpark-Cafe 0m"), Start.rows(Start.launch(MainActivity.class)));
	}

	@Test
	public void networksWithNoKnownDistanceComeAfterTheOthers() {
		// distanceMap is static, so it is cleared to drop entries left by earlier tests.
		MainActivity.distanceMap.clear();
		MainActivity.distanceMap.put("Far", "300m");
		MainActivity.distanceMap.put("Near", "100m");
		final List<String> networks = new ArrayList<String>(Arrays.asList("Far", "Unknown", "Near"));
		// The adapter's constructor sorts the list it is given in place, and the assertion reads
		// that same list back.
		new NetworkListArrayAdapter(RuntimeEnvironment.getApplication(), R.layout.list_networks, networks);
		assertEquals(Arrays.asList("Near", "Far", "Unknown"), networks);
	}
}
