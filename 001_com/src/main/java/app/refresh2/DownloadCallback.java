package app.refresh2;

import android.view.View;

/**
 * What a refresh layout needs from its header or footer: the view it adds and the classic style it sets.
 */
public interface DownloadCallback {
    View getView();

    void setClassicsStyle(int style);
}
