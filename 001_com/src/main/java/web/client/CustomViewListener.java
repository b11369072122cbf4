/*
 * Notified when the web view shows or hides a custom view.
 */
package web.client;

import android.view.View;

public interface CustomViewListener {
    void onHideCustomView();

    void onShowCustomView(View view);
}
