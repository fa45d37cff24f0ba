package com.evvivo.tools.services;

/**
 * This interface defines the methods the PlatformServices
 * must implement
 * 
 */
public interface PlatformService {

	/**
	 * defines all possible states of a service
	 * 
	 */
	public enum State {
		/**
		 * Only these two states exist, so isStarted is a plain equality test against STARTED.
		 */
		STARTED, STOPPED;
		
		/**
		 * parse a string into the corresponding State
		 * 
		 * @param string	the name of the State as string
		 * @return	the State named by the string
		 */
		public static State parse(String string){
			// Throws IllegalArgumentException for a name that matches no constant exactly, case
			// included, and NullPointerException for null.
			return State.valueOf(State.class, string);
		}
		
		/**
		 * 
		 * @return	an array of all possible states
		 */
		public static State[] all(){
			// values() already returns a new array on each call, so callers may change the result
			// freely.
			return State.values().clone();
		}
	}
	
	/**
	 * Called to initialize the service
	 * 
	 * @param context	context to use e.g. for starting activity
	 * @return true if service will provide functionality e.g. camera is available
	 */
	public boolean init(Object context);
	
	/**
	 * 
	 * @return	the name of the service
	 */
	public String getName();

	/**
	 * start the service
	 */
	public boolean start();

	/**
	 * stop the service
	 */
	public void stop();

	/**
	 * destroy the service, e.g. close files, streams etc
	 */
	public void destroy();

	/**
	 * @return	if the service is started
	 */
	public boolean isStarted();
	
	/**
	 * called when {@link android.app.Activity#onPause()} is called
	 */
	public void onPause();
	
	/**
	 * called when {@link android.app.Activity#onResume()} is called
	 */
	public void onResume();
}
