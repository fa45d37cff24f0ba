package com.evvivo.architect;

/**
 * Stand-in for the AR engine's web view (the engine is not rebuilt here): only its listener type,
 * which SdkUtils.downloadToFile takes, is used.
 */
public class ArchitectWebView {

	/** listener of an asynchronous file load */
	public interface AsyncFileLoaderListener {
	}
}
