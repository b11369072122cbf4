/*
 * Callback that receives a view together with an int result.
 */
package app.display3;

import android.view.View;

public interface ViewIntCallback {
    void onViewResult(View view, int value);
}
