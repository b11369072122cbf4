/*
 * Wraps one prebuilt native-express child view and its ad response in a ThirdNativeAdContainer.
 * Dark mode, no-image mode, the media listener, pause and resume, and the video and feedback view
 * lookups all pass straight to the child. destroy releases both the child and the response.
 * Several container hooks are empty here: prepare, setScreenOn, showNetworkTrafficTips and
 * highlightDisappearsReport.
 */
package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ad.bidding.NativeAdResponse;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;

public class ThirdNativeExpressContainer extends ThirdNativeAdContainer{

    private BaseNativeExpressChildView childView;
    private NativeAdResponse nativeAd;
    public ThirdNativeExpressContainer(Context context, BaseNativeExpressChildView child, NativeAdResponse response) {
        super(context);
        this.childView = child;
        this.nativeAd = response;
        // The child fills the container's width and sets its own height.
        addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (childView != null) {
            childView.changeDarkMode(isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (childView != null) {
            childView.changeNoImageMode(isNoImageMode);
        }
    }

    /**
     * The child is destroyed before the ad response. Neither field is cleared afterwards, so
     * calling destroy again forwards both calls again.
     */
    @Override
    public void destroy() {
        if (childView != null) {
            childView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        if (childView != null) {
            childView.setMediaListener(mediaListener);
        }
    }

    @Override
    public void highlightDisappearsReport(long clickTime, long showTime, long skipMillSec) {

    }

    @Override
    public View getVideoView() {
        // This returns the child's bidding video view, not the child itself.
        if (childView != null) {
            return childView.getBiddingVideoView();
        } else {
            return null;
        }
    }

    @Override
    public void setScreenOn(boolean isScreenOn) {

    }

    @Override
    public View getFeedBackShowView(){
        if (childView != null) {
            return childView.getFeedBackShowView();
        } else {
            return null;
        }
    }

    @Override
    public void prepare() {


    }

    @Override
    public void showNetworkTrafficTips() {

    }

    @Override
    public void pause() {
        if (childView != null) {
            childView.pause();
        }
    }

    @Override
    public void resume() {
        if (childView != null) {
            childView.resume();
        }
    }
}
