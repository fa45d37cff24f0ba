package com.evvivo.tools.image;

import android.graphics.Bitmap;

/**
 * Is told how an image load of {@link AsyncImageLoader} ended; exactly one of the calls is made.
 */
public interface ImageLoadedListener {

	/**
	 * @param image the decoded image, null if it could not be decoded
	 */
	public void imageLoaded(ImageIdentifier identifier, Object tag, Bitmap image);

	/**
	 * Gets every load error except a socket timeout, which goes to timeOut instead.
	 */
	public void failure(Exception exception, ImageIdentifier identifier, Object tag);

	public void timeOut(ImageIdentifier identifier, Object tag);
}
