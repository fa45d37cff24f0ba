package wifimanager;

import android.app.Activity;

/**
 * Detail page of a POI.
 *
 */
public class SamplePoiDetailActivity extends Activity {
	/** intent extras key of the POI data */
	public static final String EXTRAS_KEY_POIDATA = "poiData";

}
