/*
 * Contract for value animations: attach a value callback, then start or stop them.
 */
package app.animation5;

public interface FloatAnimation<T> {

	void setListener(ValueCallback2<T> listener);

	void start();

	void stop();
}
