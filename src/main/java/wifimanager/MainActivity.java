package wifimanager;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;

import com.zennora.wifimanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SdkUtils;

/**
 * Start screen: lists the networks, nearest first, with their distances.
 *
 */
public class MainActivity extends Activity {

	/** the networks, one a line: latitude,longitude,name */
	public static final String NETWORKS_FILE = "networks.txt";

	/** network name to distance text such as "120m" */
	public static HashMap<String, String> distanceMap = new HashMap<String, String>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView listView = new ListView(this);
		// The adapter reorders this list, nearest first.
		listView.setAdapter(new NetworkListArrayAdapter(this, R.layout.list_networks, loadNetworks(this)));
		setContentView(listView);
	}

	/**
	 * Reads the networks, leaving out those whose coordinates are out of range, and puts the
	 * distance of each from the device's last known location into distanceMap, in whole metres.
	 * With no known location distanceMap stays empty.
	 *
	 * @return the networks' names
	 */
	public static List<String> loadNetworks(final Context context) {
		// Cleared first so that a lost location or a removed network leaves no old distance
		// behind. CameraActivity reads this same static map.
		distanceMap.clear();
		// Only the GPS provider is asked. Its last fix may be null.
		final Location here = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		final List<String> names = new ArrayList<String>();
		// A one-element array reused for every network, because distanceBetween writes its result
		// into [0].
		final float[] distance = new float[1];
		for (final String line : SdkUtils.readAssetText(NETWORKS_FILE, context).split("\n")) {
			// The limit of 3 keeps commas in the name: "1.0,2.0,A,B" gives the name "A,B".
			final String[] fields = line.split(",", 3);
			// Blank or short lines, such as a trailing empty line, are skipped.
			if (fields.length < 3) {
				continue;
			}
			// A non-numeric coordinate throws NumberFormatException and is not skipped.
			final Point point = new Point(Double.parseDouble(fields[0]), Double.parseDouble(fields[1]), fields[2]);
			if (point.description == null) {
				continue;
			}
			names.add(point.description);
			if (here != null) {
				Location.distanceBetween(here.getLatitude(), here.getLongitude(), point.latitude, point.longitude, distance);
				// A float is rounded to whole metres, so 387.6 gives "388m". A repeated name keeps
				// the last distance.
				distanceMap.put(point.description, Math.round(distance[0]) + "m");
			}
		}
		return names;
	}
}
