package com.evvivo.architect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AR engine's image resource (the engine is not rebuilt here): the caller of
 * SdkUtils.loadImageAsync hands one in and is told how the load went.
 */
public abstract class ImageResourceInterface {

	/** the bitmaps that this resource accepted */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public abstract void errorLoadingImage(long requestId, String message);

	/** @return the longest side, in pixels, that a loaded image may have */
	public abstract int getMaxImgSize();

	/** @return true if the image was taken on */
	public abstract boolean finishedLoadingImage(long requestId, Bitmap image, boolean invertedAlpha,
			boolean scaled, int originalWidth, int originalHeight);
}
