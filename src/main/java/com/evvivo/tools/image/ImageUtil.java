package com.evvivo.tools.image;

import java.net.URL;

public class ImageUtil {

	/**
	 * @return true for a file: URL
	 */
	public static boolean isLocalFile(final URL url) {
		// Only the protocol is checked, so a file: URL counts as local even if no file exists.
		return "file".equals(url.getProtocol());
	}
}
