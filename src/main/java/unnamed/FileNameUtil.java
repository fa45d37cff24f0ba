package unnamed;

/**
 * Makes file names for the SDK cache dir.
 */
public class FileNameUtil {

	/**
	 * @param name a URL's path or a file's path, with a time stamp
	 * @return the name with each character other than letters, digits, '.', '_' and '-' turned
	 *         into '_', so that it names one file and no path
	 */
	public static String create(final String name) {
		// For example "/pois/a b.json" becomes "_pois_a_b.json". Different names can map to the
		// same file.
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
