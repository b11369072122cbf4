/*
 * Callback invoked on dismissal, receiving an integer code for the reason.
 */
package app.game2;

public interface DismissListener {
    void onDismiss(int reason);
}
