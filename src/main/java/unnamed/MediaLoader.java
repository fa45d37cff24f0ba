package unnamed;

import java.io.File;

/**
 * Interface for loading and preparing media
 * 
 */
public interface MediaLoader extends Lifecycle{

	/**
	 * called when a file needs to be downloaded
	 * that shall be loaded onto the resource
	 * 
	 * @param id Id of the resource
	 * @param url	url to download
	 * @param listener {@link LoadListener} 
	 * that will be informed if anything happened
	 */
	public void load(long id, String url, LoadListener listener);

	/**
	 * called when a local file needs to be loaded
	 * onto the resource
	 * 
	 * @param file	{@link File} to load
	 */
	public void loadFromFile(File file);
	
	/**
	 * Callbacks for one load call. Each load should end in either onLoaded with the file path or
	 * onError.
	 */
	public interface LoadListener {

		/**
		 * called when the file was loaded successfully
		 * 
		 * @param string path to the loaded file
		 */
		public void onLoaded(String string);

		/**
		 * called if an error occured during the load operation
		 */
		public void onError();
	}
}
