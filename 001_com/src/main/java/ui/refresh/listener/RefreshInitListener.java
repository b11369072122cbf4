/*
 * Declares a single callback that receives a non-null refresh container.
 */
package ui.refresh.listener;

import androidx.annotation.NonNull;

import refresh.RefreshContainer;

public interface RefreshInitListener {
  void onInitialized(@NonNull RefreshContainer refreshLayout);
}
