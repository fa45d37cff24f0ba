package wifimanager;

import android.net.Uri;
import android.os.Bundle;

import com.evvivo.architect.ArchitectUrlListener;

/**
 * Reloads the POI data when the refresh button of the architect view is invoked.
 *
 */
public class SamplePoidataFromNativeAndUrlListenerRefreshActivity extends CameraActivity {

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		this.architectView.registerUrlListener( new ArchitectUrlListener() {

			@Override
			public boolean urlWasInvoked( String uriString ) {
				try {
					// reload the data when the refresh button was invoked
					final Uri uri = Uri.parse( uriString );
					// Only a URI whose host is "button" and whose query is exactly "type=refresh"
					// reloads the data. Extra query parameters do not match.
					if ( "button".equals( uri.getHost() ) && "type=refresh".equals( uri.getQuery() ) ) {
						SamplePoidataFromNativeAndUrlListenerRefreshActivity.this.loadData();
					}
				} catch (Exception e) { e.printStackTrace(); }
				// Always reports the URL as handled, including when parsing fails or the URL is
				// not recognized.
				return true;
			}
		});

	}

}
