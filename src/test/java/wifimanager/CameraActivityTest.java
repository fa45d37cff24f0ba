package wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zennora.wifimanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	@Test
	public void theRefreshUrlReloadsThePoiDataAndOtherUrlsLeaveIt() {
		Start.setLocation(52.37, 4.89);
		// The location is set first, so the distances at launch are measured from it.
		final CameraActivity activity = Start.launch(SamplePoidataFromNativeAndUrlListenerRefreshActivity.class);
		final TextView camText = (TextView) activity.findViewById(R.id.camText);
		assertTrue(camText.getText().toString().startsWith("Dam-Square-Free 388m\nRijksmuseum-Guest 1160m\n"));

		// The AR view's URL listener is reached through the WebViewClient that ArchitectView
		// installs when a listener is registered.
		final WebViewClient client = shadowOf(activity.architectView).getWebViewClient();
		// Moving onto the square makes its distance round to 0m.
		Start.setLocation(52.3731, 4.8926);
		assertTrue(client.shouldOverrideUrlLoading(activity.architectView, "architectsdk://button?type=refresh"));
		final String refreshed = camText.getText().toString();
		assertTrue(refreshed.startsWith("Dam-Square-Free 0m\nRijksmuseum-Guest 1542m\n"));

		Start.setLocation(52.37, 4.89);
		// With the extra parameter, the URL is still handled, but the text must not change even
		// though the location moved back.
		assertTrue(client.shouldOverrideUrlLoading(activity.architectView, "architectsdk://button?type=refresh&x=1"));
		assertEquals(refreshed, camText.getText().toString());
	}

	@Test
	public void theDetailPageShowsItsPoiData() {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SamplePoiDetailActivity.class)
				.putExtra(SamplePoiDetailActivity.EXTRAS_KEY_POIDATA, "Library-OBA 997m");
		final SamplePoiDetailActivity activity = Robolectric.buildActivity(SamplePoiDetailActivity.class, intent)
				.setup().get();
		assertEquals("Library-OBA 997m",
				((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}
}
