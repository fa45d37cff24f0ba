package com.evvivo.architect;

/**
 * Stand-in for the AR engine's API (the engine is not rebuilt here): is told of each
 * architectsdk:// URL that the AR view's page invokes.
 */
public interface ArchitectUrlListener {

	/**
	 * @param uriString the invoked URL
	 * @return true if the URL was handled
	 */
	public boolean urlWasInvoked(String uriString);
}
