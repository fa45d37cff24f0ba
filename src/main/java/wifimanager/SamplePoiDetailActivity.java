package wifimanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Detail page of a POI.
 *
 */
public class SamplePoiDetailActivity extends Activity {
	/** intent extras key of the POI data */
	public static final String EXTRAS_KEY_POIDATA = "poiData";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView poiData = new TextView(this);
		poiData.setText(getIntent().getStringExtra(EXTRAS_KEY_POIDATA));
		setContentView(poiData);
	}

}
