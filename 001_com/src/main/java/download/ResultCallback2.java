/*
 * Callback reporting whether an operation succeeded, along with a path.
 */
package download;

public interface ResultCallback2 {
	
	void onResult(boolean success, String path);
}
