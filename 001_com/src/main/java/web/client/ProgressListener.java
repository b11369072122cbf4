/*
 * Receives page load progress values forwarded by chrome clients.
 */
package web.client;

public interface ProgressListener {
	void onProgressChanged(int progress);
}
