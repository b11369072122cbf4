/*
 * Receives the integer error type reported by the web view clients.
 */
package web.client;

public interface ErrorListener {
	void onError(int type);
}
