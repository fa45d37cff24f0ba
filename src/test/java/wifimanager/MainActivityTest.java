package wifimanager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals(Arrays.asList("Dam-Square-Free 0m", "Rijksmuseum-Guest 0m", "Centraal-Station-WiFi 0m",
				"Library-OBA 0m", "Vondelpark-Cafe 0m"), Start.rows(Start.launch(MainActivity.class)));
	}
}
