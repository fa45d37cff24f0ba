package com.evvivo.tools.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads images off the UI thread.
 */
public class AsyncImageLoader {

	/**
	 * Loads and decodes the image on a thread of its own and tells the listener on the activity's
	 * UI thread: imageLoaded with the bitmap (null if it can't be decoded), timeOut when connecting
	 * or reading takes longer than timeoutMillis, failure on any other error.
	 */
	public static void loadImage(final URL url, final int timeoutMillis, final String group,
			final ImageLoadedListener listener, final Activity activity) {
		// Built once, before the thread starts, so every outcome reports the same identifier.
		final ImageIdentifier identifier = new ImageIdentifier(url, group);
		new Thread(new Runnable() {

			public void run() {
				Bitmap image = null;
				Exception error = null;
				try {
					final URLConnection conn = url.openConnection();
					// Both timeouts are in milliseconds, and 0 means no limit. A slow connect or a
					// slow read each raises SocketTimeoutException.
					conn.setConnectTimeout(timeoutMillis);
					conn.setReadTimeout(timeoutMillis);
					final InputStream in = conn.getInputStream();
					try {
						// decodeStream gives null for data it cannot decode, and that null reaches
						// imageLoaded as a success.
						image = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					error = e;
				}
				// Copied into finals because the inner Runnable can capture only effectively final
				// locals.
				final Bitmap loadedImage = image;
				final Exception loadError = error;
				activity.runOnUiThread(new Runnable() {

					public void run() {
						// Timeout is tested first because SocketTimeoutException would also match
						// the general error branch. The tag is always null.
						if (loadError instanceof SocketTimeoutException) {
							listener.timeOut(identifier, null);
						} else if (loadError != null) {
							listener.failure(loadError, identifier, null);
						} else {
							listener.imageLoaded(identifier, null, loadedImage);
						}
					}
				});
			}
		}).start();
	}
}
