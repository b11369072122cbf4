/*
 * Ad version of the double-column feed card. It supplies ad play controls and a dynamic-player
 * reporter, keeps the video's resume position in the helper model, and stops playback once it
 * passes 60 s. Long presses are detected in onInterceptTouchEvent: ACTION_DOWN schedules a delayed
 * runnable, release before 400 ms cancels it, and the listener gets the touch point relative to
 * the card. A pre-draw listener is registered while the view is attached and removed on detach.
 */
package com.quadedor.news.adbiz;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quadedor.news.ad.promote.KNAdPromoteSlideView;
import com.quadedor.news.autoplay.ad.KNAdAutoPlayControlView;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.model.KNPlayerEntity;
import com.quadedor.news.player.model.KNPlayerEntityHelperModel;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;

import autoplay.PlayerError;

import player.PlayerEffect;

import adreport.DynamicPlayerReporter;

/**
 * 广告双列卡片控件.
 */
public class KNAdDoubleColumnItemView extends KNBaseDoubleColumnItemView {
    private static final String TAG = "KNDoubleColumnAdItemView";
    /**
     * In milliseconds (60000 ms = 60 s), compared with the reported play position.
     */
    public static final int AD_MAX_PLAY_DURATION = 60000;
    /**
     * Long-press threshold in milliseconds, used both for the delayed post and for the elapsed
     * time measured on release.
     */
    private static final int LONG_TIME = 400;
    protected View mAdCardView;
    public KNAdPromoteSlideView mPromoteSlideView;
    private long mTouchTime;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Bound to the main looper so the long-press runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable;
    private ViewUtils.OnLongPressListener mViewLongClickListener;
    private ViewGroup mRootView;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    public KNAdDoubleColumnItemView(Context context) {
        super(context);
    }

    public KNAdDoubleColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNAdDoubleColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isAdItemView() {
        return true;
    }

    /**
     * Replaces the stored listener. If the view is already attached it registers at once, removing
     * first so the listener is never added twice; otherwise onAttachedToWindow registers it.
     */
    public void addOnWrapperPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        mOnPreDrawListener = listener;
        if (isAttachedToWindow() && mOnPreDrawListener != null) {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
                viewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
            }
        }
    }

    public void setAdCardView(View view) {
        mAdCardView = view;
    }

    /**
     * Fields from the base class, which onVideoStarted hides or shows.
     */
    public void setAdCouponView(View view) {
        mAdCouponView = view;
    }

    public void setAdTopChildLayout(View view) {
        mAdTopChildLayout = view;
    }

    @Override
    public PlayerEffect getDoubleColumnDynamicPlayerReportHandler() {
        // No dynamic entity means there is no reporter, so null is returned.
        if (mDynamicEntity == null) {
            return null;
        }
        return new DynamicPlayerReporter(mDynamicEntity, mPageHashCode);
    }

    @Override
    public int getHistoryPosition() {
        // Without a helper model playback resumes from 0.
        return mDynamicEntityHelperModel != null ? mDynamicEntityHelperModel.getCurrentPosition() :
                0;
    }

    @Override
    protected KNPlayerAutoPlayBasePlayControlView getKNPlayControlView(Context context, KNPlayerBean bean) {
        return new KNAdAutoPlayControlView(mContext, bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnPreDrawListener != null) {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
                viewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed on detach so the tree observer no longer calls it; onAttachedToWindow adds it
        // back.
        if (mOnPreDrawListener != null) {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Without a long-press listener, touch handling is left entirely to the base class.
        if (mViewLongClickListener == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Time and raw screen position are stored for the release check and for the
                // runnable's offsets.
                mTouchTime = System.currentTimeMillis();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                if (mRunnable == null) {
                    // Created once and reused; it reads the coordinates saved on the latest
                    // ACTION_DOWN.
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getLongClickListener(KNAdDoubleColumnItemView.this) != null) {
                                Rect rect = new Rect();
                                // Subtracting the visible rect's origin turns screen coordinates
                                // into card-relative ones. For example, a touch at raw (300, 900)
                                // on a card whose rect starts at (20, 600) gives (280, 300). If
                                // the card is not visible, getLeft/getTop are used instead.
                                if (getGlobalVisibleRect(rect)) {
                                    getLongClickListener(KNAdDoubleColumnItemView.this).onLongPress2(mDownRawX - rect.left
                                            , mDownRawY - rect.top
                                            , getRootView(KNAdDoubleColumnItemView.this));
                                } else {
                                    getLongClickListener(KNAdDoubleColumnItemView.this).onLongPress2(mDownRawX - getLeft()
                                            , mDownRawY - getTop()
                                            , getRootView(KNAdDoubleColumnItemView.this));
                                }
                            }
                        }
                    };
                }
                // Each ACTION_DOWN posts the shared runnable again with the 400 ms delay.
                mHandler.postDelayed(mRunnable, LONG_TIME);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                long currentTime = System.currentTimeMillis();
                long downTime = currentTime - mTouchTime;
                // For example, a release 450 ms after the touch means the long press already
                // fired, so returning true takes the gesture from the children and they get no
                // click. A release after 200 ms removes the pending runnable instead.
                if (downTime >= LONG_TIME) {
                    return true;
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Both values are read by the long-press runnable through the static accessors below.
     */
    public void setLongClickListener(ViewUtils.OnLongPressListener viewLongClickListener, ViewGroup rootView) {
        mViewLongClickListener = viewLongClickListener;
        mRootView = rootView;
    }

    @Override
    public void onVideoCompleted() {
        // Marks the video complete and resets the position to 0, so the next play starts from the
        // beginning.
        if (mDynamicEntityHelperModel != null) {
            mDynamicEntityHelperModel.isPlayCompleted = true;
            mDynamicEntityHelperModel.setCurrentPosition(0);
        }
        release();
    }

    @Override
    public void onVideoStarted() {
        ViewUtils.setVisibilityIfChanged(mAdTopChildLayout, View.VISIBLE);
        // Coupon ads hide the cover at once; other ads hide it after 100 ms.
        if (isCouponAd()) {
            ViewUtils.setVisibilityIfChanged(mVideoImgCover, View.GONE);
        } else {
            ViewUtils.hideDelayed(mVideoImgCover, 100L);
        }
        ViewUtils.setVisibilityIfChanged(mAdCouponView, View.GONE);
        ViewUtils.setVisibilityIfChanged(mVideoContainer, View.VISIBLE);
    }

    @Override
    public void onVideoReleased() {
    }

    @Override
    public void onVideoError(PlayerError info) {
    }

    @Override
    public void removeView() {
        // Skips the base removal when no video container exists.
        if (mVideoContainer == null) {
            return;
        }
        super.removeView();
    }

    @Override
    public void onVideoPlayPositionUpdate(int position) {
        // A position of 60500 is past the limit, so the video is marked complete, reset to 0 and
        // released. A position of 30000 is stored for resuming instead. Release happens only when
        // a helper model exists.
        if (position > AD_MAX_PLAY_DURATION) {
            if (mDynamicEntityHelperModel != null) {
                mDynamicEntityHelperModel.isPlayCompleted = true;
                mDynamicEntityHelperModel.setCurrentPosition(0);
                release();
            }
        } else {
            if (mDynamicEntityHelperModel != null) {
                mDynamicEntityHelperModel.setCurrentPosition(position);
                mDynamicEntityHelperModel.isPlayCompleted = false;
            }
        }
    }

    /**
     * Static accessors used by the anonymous long-press runnable to read this card's fields.
     */
    static ViewGroup getRootView(KNAdDoubleColumnItemView knAdItemView) {
        return knAdItemView.mRootView;
    }

    static ViewUtils.OnLongPressListener getLongClickListener(KNAdDoubleColumnItemView
                                                                      knAdItemView) {
        return knAdItemView.mViewLongClickListener;
    }
}
