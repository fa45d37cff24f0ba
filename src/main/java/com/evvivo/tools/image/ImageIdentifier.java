package com.evvivo.tools.image;

import java.net.URL;

/**
 * Names an image: its URL and the group that it is loaded for.
 */
public class ImageIdentifier {

	/**
	 * There is no equals or hashCode, so two identifiers for the same image are not equal.
	 */
	public final URL url;
	public final String group;

	public ImageIdentifier(final URL url, final String group) {
		this.url = url;
		this.group = group;
	}
}
