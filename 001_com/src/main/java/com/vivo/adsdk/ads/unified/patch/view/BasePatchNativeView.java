/*
 * Abstract RelativeLayout that stacks the layers of a patch ad in z-order: a blurred cover image,
 * a translucent dark mask, subclass-built content, an optional ending card, top and bottom shadows
 * and a progress bar, all added by initView. The cover loads locally on an executor, and its
 * callback posts onLoadBitmapSuccess to the main thread and starts an asynchronous blur that fills
 * the background view. After each attach, a one-second runnable counts mEndingCardTime down; focus
 * loss or detach pauses it, regaining focus resumes it, and at zero it reveals the ending card and
 * calls the MessageListener. The full-screen, back, close and countdown listeners are stored in
 * protected fields for subclasses to read.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public abstract class BasePatchNativeView extends RelativeLayout {

    private static final String TAG = BasePatchNativeView.class.getSimpleName();
    private static final int DRIFT_VALUE = 1;
    /**
     * When true, window focus changes neither pause nor resume the ending-card countdown.
     */
    private boolean mIsFeedback = false;
    /**
     * Set only when focus loss paused the countdown, so regaining focus restarts it only if this
     * class paused it.
     */
    private boolean mIsStop = false;
    private WeakReference<IActionDismiss> actionDismissRef;
    private MessageListener mMessageListener;
    /**
     * Created only when the model has an ending card, and kept GONE until the countdown reaches
     * zero.
     */
    private View mEndingCardView;
    /**
     * Ticks remaining before the ending card shows; starts at the model's countdown time minus 3
     * and drops by one on each run of mEndingCardRunnable.
     */
    private int mEndingCardTime;
    /**
     * Latched true when the countdown finishes, so any later post of the runnable returns at once
     * and the card is revealed only once.
     */
    private boolean mEndingCardShown = false;

    /**
     * Written by the loader callback and read inside a Runnable posted to the main thread;
     * volatile makes the write visible across threads.
     */
    protected volatile Bitmap mSourceBitmap = null;
    protected ADModel adModel;
    protected float viewHeight;
    protected int mediaType;
    protected PlayCondition playCondition;
    protected boolean isMediaControl;
    protected int labelLocation;
    protected MediaListener mediaListener;
    protected FullScreenListener mFullScreenListener;
    protected ExitFullScreenListener mExitFullScreenListener;
    protected BackListener mBackListener;
    protected BackExitFullScreenListener mBackExitFullScreenListener;
    protected CloseListener closeListener;
    protected CountdownListener mCountdownListener;

    /**
     * Root view captured on each attach and returned by getLastRootView; null before the first
     * attach.
     */
    private View mLastRootView;
    private ImageView mBackgroundIv;
    /**
     * Kept so it can be added to the view tree observer on every attach and removed on detach.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    /**
     * Blurred copy of the cover; initView reuses it while it is non-null and not recycled instead
     * of blurring again.
     */
    private Bitmap mBlurBitmap = null;

    /**
     * Main-thread handler used to move bitmap results off the loader's thread before touching
     * views.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the locally loaded cover. onSuccess stores it, posts the subclass hook through
     * mUIHandler, and starts a blur whose result becomes the background image.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap target, String url) {
            mSourceBitmap = target;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadBitmapSuccess(mSourceBitmap);
                }
            });
            Fastblur.fastBlur(mSourceBitmap, 2f, 100, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(TAG, "fastBlur error");
                }

                @Override
                public void onReady(Bitmap blurBitmap) {
                    // The blur is dropped if the host Activity is finishing. Non-Activity contexts
                    // make isFinish return false, so the blur is always applied for them.
                    if (!isFinish(getContext())) {
                        // A null or recycled blur result is ignored, and the background keeps
                        // whatever it showed before.
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            mBlurBitmap = blurBitmap;
                            mBackgroundIv.setImageBitmap(blurBitmap);
                            mBackgroundIv.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onFail(String url) {
        }
    };

    /**
     * Reposts itself through postDelayed on this view every 1000 ms. Example: a countdown time of
     * 8 gives mEndingCardTime 5. The run posted on attach drops it to 4 and reposts, and the fifth
     * run, about four seconds later, reaches 0 and shows the card.
     */
    private final Runnable mEndingCardRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against runs posted after the card has appeared, such as the one posted when
            // focus returns.
            if (mEndingCardShown) {
                return;
            }
            --mEndingCardTime;
            // A countdown time of 4 or less starts mEndingCardTime at 1 or below, so the very
            // first run shows the card.
            if (mEndingCardTime > 0) {
                postDelayed(this, 1000);
            } else {
                mEndingCardShown = true;
                if (mEndingCardView != null) {
                    mEndingCardView.setVisibility(VISIBLE);
                }
                // setDownloadVisibility is an empty hook here; subclasses may override it to react
                // to the card appearing.
                if (PatchDataProcessUtil.hasEndingCard(adModel)) {
                    setDownloadVisibility();
                }
                if (null != mMessageListener) {
                    mMessageListener.onNotify();
                }
            }
        }
    };


    /**
     * Sets the media-control flag and play condition before initView, so the abstract create
     * methods that initView calls can already read them. The other constructor leaves them at
     * false and null.
     */
    public BasePatchNativeView(Context context, ADModel adModel, float viewHeight, int mediaType, boolean isMediaControl, PlayCondition playCondition) {
        super(context);
        this.isMediaControl = isMediaControl;
        this.playCondition = playCondition;
        this.initView(context, adModel, viewHeight, mediaType);
    }

    public BasePatchNativeView(Context context, ADModel adModel, float viewHeight, int mediaType) {
        super(context);
        this.initView(context, adModel, viewHeight, mediaType);
    }

    /**
     * Builds every layer. If the model has no materials, nothing is added and the view stays
     * empty. The abstract create methods run during this superclass constructor, before any
     * subclass field initializers have run, so overrides must not depend on subclass fields set by
     * initializers.
     */
    private void initView(Context context, ADModel adModel, float viewHeight, int mediaType) {

        this.adModel = adModel;
        this.viewHeight = viewHeight;
        this.mediaType = mediaType;
        // Three less than the model's countdown time; mEndingCardRunnable explains how this value
        // is consumed.
        this.mEndingCardTime = PatchDataProcessUtil.getCountDownTime(adModel) - 3;
        final ArrayList<ADMaterial> materials = adModel.getMaterials();

        if (materials != null && materials.size() > 0) {
            ADMaterial material = materials.get(0);

            String imgUrl;

            // Only the first material is used. A video material supplies its preview image URL as
            // the cover, and an image material supplies its own picture URL.
            if (material.getVideoFlag()) {
                imgUrl = DataProcessUtil.getPreImageUrl(adModel);
            } else {
                imgUrl = material.getPicUrl();
            }

            if (mSourceBitmap == null) {
                // Configured for local-only loading with alpha on the shared executor; the result
                // comes back through mLoadBitmapCallback.
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(imgUrl, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadBitmapSuccess(mSourceBitmap);
                    }
                });
                if (mBlurBitmap == null || mBlurBitmap.isRecycled()) {
                    Fastblur.fastBlur(mSourceBitmap, 3f, 100, new Fastblur.FastBlurListener() {
                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");
                        }

                        @Override
                        public void onReady(Bitmap blurBitmap) {
                            if (!isFinish(getContext())) {
                                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                                    mBlurBitmap = blurBitmap;
                                    mBackgroundIv.setImageBitmap(blurBitmap);
                                    mBackgroundIv.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });
                } else {
                    mBackgroundIv.setImageBitmap(mBlurBitmap);
                    mBackgroundIv.setVisibility(VISIBLE);
                }
            }

            // 背景布局
            mBackgroundIv = new ImageView(context);
            // The background and the mask get the same dimensions, computed for the current
            // orientation from viewHeight. CENTER_CROP fills that box with the blurred cover.
            mBackgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(context, UIUtil.isLandscapeScreen(context), viewHeight);
            LayoutParams backgroundParams = new LayoutParams(backgroundDimension[0], backgroundDimension[1]);
            // Added first so it is drawn beneath every later child; it stays blank until the blur
            // callback sets its bitmap.
            addView(mBackgroundIv, backgroundParams);

            // Mask布局
            ImageView maskIv = new ImageView(context);
            // Black at about 20% opacity, which darkens the blurred background behind the content.
            maskIv.setBackgroundColor(Color.parseColor("#33000000"));
            LayoutParams maskLayoutParams = new LayoutParams(backgroundDimension[0], backgroundDimension[1]);
            addView(maskIv, maskLayoutParams);

            // 内容布局
            View contentView = createContentView(context);
            LayoutParams contentLp = createLayoutParams(context);
            // The subclass content sits above the background and mask.
            addView(contentView, contentLp);

            // 结尾帧布局
            if (PatchDataProcessUtil.hasEndingCard(adModel)) {
                // Added after the content so it covers the content once shown. GONE keeps it out
                // of layout until the countdown ends.
                mEndingCardView = createEndingCardView(context);
                mEndingCardView.setVisibility(GONE);
                LayoutParams endingCardLayoutParams = createEndingCardLayoutParams(context);
                addView(mEndingCardView, endingCardLayoutParams);
            }

            // 顶部阴影布局
            View topShadowView = createTopShadowView(context);
            // The shadows are added after the content and ending card, so they draw over both.
            LayoutParams topLayoutParams = createTopLayoutParams(context);
            addView(topShadowView, topLayoutParams);

            // 底部阴影布局
            View bottomShadowView = createBottomShadowView(context);
            LayoutParams bottomLayoutParams = createBottomLayoutParams();
            addView(bottomShadowView, bottomLayoutParams);

            // 进度条
            View progressBar = createProgressBar(context);
            // Added last, so the progress bar is the topmost child.
            LayoutParams progressLayoutParams = createProgressBarLayoutParams(context);
            addView(progressBar, progressLayoutParams);
        }
    }

    /**
     * Returns false for any non-Activity context.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * 创建内容布局
     *
     * @param context context
     * @return view
     */
    protected abstract View createContentView(Context context);

    /**
     * 创建LayoutParams
     *
     * @param context context
     * @return lp
     */
    protected abstract LayoutParams createLayoutParams(Context context);

    /**
     * 创建顶部阴影布局
     *
     * @param context context
     * @return view
     */
    protected abstract View createTopShadowView(Context context);

    /**
     * 创建顶部阴影布局LayoutParams
     *
     * @param context context
     * @return lp
     */
    protected abstract LayoutParams createTopLayoutParams(Context context);

    /**
     * 创建结尾帧布局
     *
     * @param context context
     * @return view
     */
    protected abstract View createEndingCardView(Context context);

    /**
     * 创建结尾帧布局LayoutParams
     *
     * @param context context
     * @return lp
     */
    protected abstract LayoutParams createEndingCardLayoutParams(Context context);

    /**
     * 创建底部阴影布局
     *
     * @param context context
     * @return view
     */
    protected abstract View createBottomShadowView(Context context);

    /**
     * 底部阴影布局LayoutParams
     *
     * @return lp
     */
    protected abstract LayoutParams createBottomLayoutParams();

    /**
     * 创建进度条
     *
     * @param context context
     * @return view
     */
    protected abstract View createProgressBar(Context context);

    /**
     * 创建进度条LayoutParams
     *
     * @param context context
     * @return lp
     */
    protected abstract LayoutParams createProgressBarLayoutParams(Context context);

    public WeakReference<IActionDismiss> getActionDismissRef() {
        // Null until setActionDismiss is called.
        return actionDismissRef;
    }

    public void setActionDismiss(IActionDismiss iActionDismiss) {
        // Held weakly, so this view does not keep the dismiss handler from being
        // garbage-collected.
        actionDismissRef = new WeakReference<>(iActionDismiss);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * pause, resume and release are empty hooks for subclasses to override.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    /**
     * 销毁View
     */
    public void destroy() {
        // release runs while the child views are still present; removeAllViews then drops every
        // layer.
        release();
        removeAllViews();
    }

    public abstract TextView getDownloadButton();

    public abstract TextView getEndingCardDownloadButton();

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.mFullScreenListener = fullScreenListener;
    }

    public void setExitFullScreenListener(ExitFullScreenListener listener) {
        this.mExitFullScreenListener = listener;
    }

    public void setBackListener(BackListener listener) {
        mBackListener = listener;
    }

    public void setBackExitFullScreenListener(BackExitFullScreenListener onBackExitFullScreenListener) {
        mBackExitFullScreenListener = onBackExitFullScreenListener;
    }

    public abstract View getFeedBackShowView();

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.mCountdownListener = countdownListener;
    }

    public void setIsFeedback(boolean isFeedback) {
        this.mIsFeedback = isFeedback;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    public abstract void cancelNegativeFeedback();

    public abstract void setCustomFeedback(boolean isCustomFeedback);

    public View getLastRootView() {
        return mLastRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (null != mOnPreDrawListener) {
                getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable t) {
            VOpenLog.w(TAG, "onAttachedToWindow " + t.getMessage());
        }

        mLastRootView = getRootView();
        // Posting delays the first tick to a later turn of the message loop. onDetachedFromWindow
        // removes the pending tick again.
        post(mEndingCardRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (null != mOnPreDrawListener) {
                getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable t) {
            VOpenLog.w(TAG, "onDetachedFromWindow " + t.getMessage());
        }
        // Only pending ticks are removed; the remaining time is kept for the next attach.
        stopCountDown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (!mIsFeedback && mIsStop) {
                // Removing any pending tick before posting keeps two chains of the runnable from
                // ticking at once.
                stopCountDown();
                post(mEndingCardRunnable);
                mIsStop = false;
            }
        } else {
            if (!mIsFeedback) {
                stopCountDown();
                mIsStop = true;
            }
        }
    }

    /**
     * Adds the listener at once if the view is already attached; otherwise onAttachedToWindow adds
     * it later.
     */
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        mOnPreDrawListener = listener;
        if (isAttachedToWindow()) {
            try {
                if (null != mOnPreDrawListener) {
                    getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
                }
            } catch (Throwable t) {
                VOpenLog.w(TAG, "setOnPreDrawListener " + t.getMessage());
            }
        }
    }

    public void onLoadBitmapSuccess(Bitmap target) {
    }

    public void setDownloadVisibility() {
    }

    public void prepare() {
    }

    /**
     * Recomputes the background width and height for the given orientation and writes them into
     * its existing LayoutParams. Nothing happens before initView has created the background view.
     */
    public void setReversePatchNativeView(boolean isScreenLandscape) {
        if (mBackgroundIv != null) {
            int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(getContext(), isScreenLandscape, viewHeight);
            ViewGroup.LayoutParams layoutParams = mBackgroundIv.getLayoutParams();
            layoutParams.width = backgroundDimension[0];
            layoutParams.height = backgroundDimension[1];
        }
    }

    public interface FullScreenListener {
        void onFullScreen(View view);
    }

    public interface ExitFullScreenListener {
        void onExitFullScreen();
    }

    public interface BackExitFullScreenListener {
        void onBackExitFullScreen();
    }


    public interface BackListener {
        void onBack();
    }

    /**
     * Callbacks for the close and feedback actions that subclasses expose.
     */
    public interface CloseListener {
        void onNotInterestedCloseClick();

        void onCloseClick();

        void onCustomFeedback(View view);

        int getFeedbackLocation();
    }

    public interface CountdownListener {
        void countdownClose(int time);
    }

    public abstract void setIsCustomFeedbackShow(boolean isCustomFeedbackShow);

    public void showNetworkTrafficTips() {
    }

    public interface MessageListener {
        void onNotify();
    }

    /**
     * Only removes pending ticks; mEndingCardTime is kept, so a later post resumes from where the
     * countdown stopped.
     */
    public void stopCountDown() {
        removeCallbacks(mEndingCardRunnable);
    }
}
