/*
 * Receives each animation value; onEnd is optional and does nothing by default.
 */
package app.animation5;

public interface ValueCallback2<T> {

    void onValue(T value);

    default void onEnd() {

    }
}
