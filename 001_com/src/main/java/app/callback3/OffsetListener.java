/*
 * Callback for an offset reset, with an optional no-op offset update.
 */
package app.callback3;

/**
 * 偏移回调
 **/
public interface OffsetListener {
      void onReset();

      default void onOffsetChanged(float offset) {
      }
}
