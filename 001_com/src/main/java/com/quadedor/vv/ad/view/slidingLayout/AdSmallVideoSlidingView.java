/*
 * Abstract base for small-video ad views that move between folded, open and landing-page states.
 * It holds the ad item, the immersive parameters and the last click time for subclasses, and it
 * leaves all state handling, lifecycle and download-status work to them. Callers supply data
 * through initData and receive events through the listeners set with setSlidingListener and
 * setImmersiveListener.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.ad.listener.AdDownloadListener;
import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 *@Description:    小视频广告展示抽象类
 */
public abstract class AdSmallVideoSlidingView extends ImmersiveViewContainer implements AdDownloadListener {
    private static final String TAG = "AdSmallVideoSlidingView";
    public AdsItem mAdsItem;
    // 点击时间间隔.避免连续点击
    public final static long CLICK_INTERVAL = 400;
    protected long mLastClickTime;
    public ImmersiveParams mImmersiveParams;
    /** 是否处于展开状态 */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static boolean sIsOpened;
    private static final int DURATION_OPEN = 300;
    
    public abstract boolean isOpenOrFoldState();
    
    public abstract int getCurrentState();
    
    /**
     * Adds open and fold notifications on top of the AdSlidingLayout callbacks.
     */
    public interface SlidingListener extends AdSlidingLayout.SlidingCallback {
        void onOpened();
        
        void onFolded();
    }
    
    public abstract void setSlidingListener(SlidingListener slidingListener);
    
    public abstract void setImmersiveListener(final ImmersiveListener immersiveListener);
    
    @Override
    public abstract View getSlidingTopContentView();
    
    public abstract void showFold();
    
    public abstract void showLandingPage(final boolean isNewIntent);
    
    public abstract void showLandingPage();
    
    public abstract void dismissLandingPage();
    
    public abstract boolean isMoving();
    
    public abstract void initData(AdsItem adsItem, boolean isMute, String entry, String adId,
        String reportAdId, ImmersiveParams params, String pageFrom);
    
    public abstract void reset(int type);
    
    protected abstract void showDetail();
    
    /**
     * Left to subclasses; mLastClickTime and CLICK_INTERVAL are the shared values available for
     * this check.
     */
    protected abstract boolean isRepeatClick();
    
    public abstract void onDestroy();
    
    public abstract void onPause();
    
    public abstract void onResume();
    
    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return null;
    }
    
    @Override
    public abstract void onDownloadStatus(int progressbarDownloadType);
    
    public AdSmallVideoSlidingView(final Context context) {
        super(context);
    }
    
    public AdSmallVideoSlidingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AdSmallVideoSlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
