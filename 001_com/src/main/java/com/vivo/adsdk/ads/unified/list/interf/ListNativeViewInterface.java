package com.vivo.adsdk.ads.unified.list.interf;

import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

/**
 * Missing class of the tree's vivo ad SDK code, written from its callers here: what the host does
 * with a list ad's view (modes, video play state, media listener, exposure report, traffic tip).
 */
public interface ListNativeViewInterface {
    void changeDarkMode(boolean isDarkMode);

    void changeNoImageMode(boolean isNoImageMode);

    View getFeedBackShowView();

    View getVideoView();

    void highlightDisappearsReport(long myADID, long finalADID, long type);

    void prepare();

    void pause();

    void resume();

    void setMediaListener(MediaListener mediaListener);

    void setScreenOn(boolean isOn);

    void showNetworkTrafficTips();

    void destroy();
}
