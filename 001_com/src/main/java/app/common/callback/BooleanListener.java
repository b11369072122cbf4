/*
 * Callback that receives a single boolean result through one method.
 */
package app.common.callback;

public interface BooleanListener {
    void onBooleanResult(boolean bool);
}
