package asyncload;

import android.view.View;

/**
 * Told when the view of an AsyncView has been built ahead of use.
 */
public interface AsyncViewCallback {

    void onViewInflated(int layoutId, View view);
}
