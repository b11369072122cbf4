/*
 * Hosts a list-style native ad child view and passes the host app's list calls on to it. The
 * constructor adds the child view at full width and wrap-content height. Lifecycle, media,
 * dark-mode and feedback calls each check that the child exists and then pass straight through.
 * Leaving no-image mode reloads the ad's materials on a background executor, then posts a resource
 * refresh back to the main thread.
 */
package com.vivo.biddingsdk.third.list.container;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.list.interf.ListNativeViewInterface;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import ad.bidding.NativeAdResponse;
import qualalio.DownloadCallback;
import qualalio.MaterialDownloadTask;

public class ListNativeAdContainer extends ThirdNativeAdContainer implements ListNativeViewInterface {
    /**
     * The only child this container adds. Every forwarding method becomes a no-op, or returns
     * null, when it is null.
     */
    private BaseNativeListChildView childView;
    /**
     * The ad response whose materials are downloaded again when no-image mode is turned off; when
     * it is null that step is skipped.
     */
    private NativeAdResponse ad;

    public ListNativeAdContainer(Context context, BaseNativeListChildView adView, NativeAdResponse ad) {
        super(context);
        this.childView = adView;
        this.ad = ad;
        // The FrameLayout params keep the ad as wide as the container, while its height follows
        // its own content.
        addView(childView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (childView != null) {
            this.childView.changeDarkMode(isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Turning no-image mode on only tells the child view to change. Turning it off needs the
        // materials first, so the refresh waits for the download callback.
        if (isNoImageMode) {
            if (childView != null) {
                childView.changeNoImageMode();
            }
        } else {
            if (ad != null) {
                // The download runs off the caller's thread, so this method returns before any
                // material is ready.
                ThreadUtils.submitOnExecutor(new MaterialDownloadTask(false, ad, new DownloadCallback() {
                    @Override
                    public void onMaterialsReady(NativeAdResponse ad) {
                        // 素材下载完成后，回到主线程刷新视图资源
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    public void run() {
                                        // The child view is read again when the posted runnable
                                        // runs, not when the download starts.
                                        if (childView != null) {
                                            childView.setResource();
                                        }
                                    }
                                });
                    }

                    // A failed download refreshes nothing, so the child view is not told to reload
                    // its resources.
                    @Override
                    public void onMaterialFailed(NativeAdResponse ad, int errorCode, long cost) {
                    }
                }));
            }
        }
    }

    @Override
    public void destroy() {
        if (childView != null) {
            childView.destroy();
        }
    }

    @Override
    public View getFeedBackShowView() {
        if(childView != null) {
            return childView.getFeedBackShowView();
        }
        return null;
    }

    @Override
    public View getVideoView() {
        if (childView != null) {
            // The container's video view is whatever the child returns as its bidding video view.
            return childView.getBiddingVideoView();
        }
        return null;
    }


    @Override
    public void highlightDisappearsReport(long myADID, long finalADID, long type) {
        if (childView != null) {
            this.childView.highlightDisappearsReport(myADID, finalADID, type);
        }
    }

    @Override
    public void pause() {
        if (childView != null) {
            this.childView.pause();
        }
    }

    @Override
    public void prepare() {
        if (childView != null) {
            this.childView.prepare();
        }
    }

    @Override
    public void resume() {
        if (childView != null) {
            this.childView.resume();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        if (childView != null) {
            childView.setMediaListener(mediaListener);
        }
    }

    /**
     * The screen-on state is ignored here and never reaches the child view.
     */
    @Override
    public void setScreenOn(boolean isOn) {
    }

    @Override
    public void showNetworkTrafficTips() {
        if (childView != null) {
            childView.showNetworkTrafficTips();
        }
    }
}
