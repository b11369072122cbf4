package com.vivo.mirafen.news.landingpage.newsdetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.databinding.NewsDetailVideoLayoutBinding;
import com.vivo.mirafen.news.info.NewsInfo;

import app.log.AppLog;

/**
 * The video area at the top of a video news detail page.
 */
public class NewsVideoComponent extends BaseDetailUIComponent {
    private static final String TAG = "TAG_NewsDetailActivity_NewsVideoComponent";
    private NewsDetailVideoLayoutBinding mBinding;

    public NewsVideoComponent(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        mBinding = NewsDetailVideoLayoutBinding.inflate(LayoutInflater.from(context));
        return mBinding.getRoot();
    }

    /**
     * The bottom edge of the video area on screen: its top on screen plus the inside video height.
     */
    public int getVideoAbsHeight() {
        int[] location = new int[2];
        getMRootView().getLocationOnScreen(location);
        return location[1] + mContext.getResources().getDimensionPixelOffset(R.dimen.news_detail_inside_video_height);
    }

    /** Records the play position of the page's own video before another video takes over. */
    public void setOriginalVideoInfo() {
        mActivity.setOriginalVideoInfo();
    }

    /**
     * The video cannot play: the cover of the news is shown in place of the player.
     */
    public void showErrorView(NewsInfo newsInfo) {
        getMRootView();
        AppLog.debugLegacy(TAG, "showErrorView");
        mBinding.videoDefaultLayout.setVisibility(View.VISIBLE);
        if (newsInfo != null) {
            ImageLoader.getInstance().displayImage(newsInfo.getNewsFirstIconUrl(), mBinding.videoDefaultImage, mActivity.mImageOptions);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onNotifyConfigurationChanged(Configuration newConfig) {
    }
}
