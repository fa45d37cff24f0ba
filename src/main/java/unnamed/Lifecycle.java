package unnamed;

/**
 * This interface defines the lifecycle of a component.
 * The implementing classes will get feedback,
 * when the application resumes, pauses or gets destroyed.
 * 
 */
public interface Lifecycle {

	/**
	 * called when the application resumes
	 */
	public void resume();

	/**
	 * called when the application pauses
	 */
	public void pause();

	/**
	 * called when the application gets destroyed
	 */
	public void destroy();
}
