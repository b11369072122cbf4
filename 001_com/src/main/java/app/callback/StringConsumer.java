/*
 * A single-method callback that takes one String, so a lambda can serve as one.
 */
package app.callback;

public interface StringConsumer {
    void accept(String str);
}
