package unnamed;

/**
 * Interface for components owning and managing
 * sound playback
 * 
 */
public interface SoundPlayer extends Lifecycle {
	
	/**
	 * @param url
	 * @return the id of the sound
	 */
	public int getSoundId(String url);

	/**
	 * @param url
	 * @param playInLoop
	 * @return the streamId of the sound
	 */
	public int playSound(String url, int playInLoop);

	/**
	 * stops a sound with the referenced streamId
	 * 
	 * @param streamId	the streamId of the sound as returned by {@link SoundPlayer#playSound(String, int)}
	 */
	public void stopSound(int streamId);

	/**
	 * @param url
	 * @return	the duration of the sound
	 */
	public int getSoundLength(String url);

	/**
	 * pauses a sound with the referenced streamId
	 */
	public void pauseSound(int streamId);

	/**
	 * resumes a sound with the referenced streamId
	 */
	public void resumeSound(int streamId);

	/**
	 * Loads a sound 
	 * @param path	path to a file or an url
	 */
	public void loadSound(String path);

	/**
	 * If a sound is playing, the sound is stopped and the
	 * sound is unloaded
	 * @param path	path to a file or an url
	 */
	public void unloadSound(String path);

}
