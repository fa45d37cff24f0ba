package unnamed;

/**
 * allows other classes to get informed of a
 * sound's playback state
 * 
 */
public interface SoundListener {
	
	/**
	 * called when an error occured in playback
	 * 
	 * @param url	url the sound was loaded from
	 * @param id	id of the loaded sound
	 * @param reason	message describing the error
	 */
	public void onSoundError(String url, int id, String reason);

	/**
	 * called when the sound was loaded successfully
	 * 
	 * @param url	url the sound was loaded from
	 */
	public void onSoundFinishedLoading(String url);

	/**
	 * called when the sound starts playing
	 * 
	 * @param url	url the sound was loaded from
	 * @param soundId	id of the loaded sound
	 * @param streamId	id of its playing stream
	 */
	public void onSoundStartsPlaying(String url, int soundId, int streamId);
	
	/**
	 * called when playback of the sound was finished
	 * 
	 * @param url	url the sound was loaded from
	 * @param streamId	id of its playing stream
	 * @param reason	reason playback was stopped
	 */
	public void onSoundFinishedPlaying(String url, int streamId, int reason);
}
