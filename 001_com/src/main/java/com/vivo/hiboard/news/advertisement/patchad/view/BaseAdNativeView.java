/*
 * Builds a self-rendered ad view in layers: a blurred background image, a dark translucent
 * overlay, content supplied by the subclass, an optional ending card and top and bottom shadows.
 * It then loads the ad image into the subclass's image view. A countdown runs on the view's
 * message queue, one tick per second, and reveals the ending card when it reaches zero. The
 * countdown starts on attach and stops on detach, on pause and when window focus is lost.
 * Subclasses supply views and layout params through abstract factory methods and may override the
 * playback hooks, which are empty here. destroy() clears image loads, calls release() and removes
 * all children.
 */
package com.vivo.hiboard.news.advertisement.patchad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdBackListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdCountdownListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdFeedbackListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMediaListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMessageListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdScreenChangedListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchPlayCondition;
import com.vivo.hiboard.news.advertisement.transformation.AdsBlurTransformation;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.imageloader.ImageLoaderFactory;

/**
 * 自渲染布局基类
 */
public abstract class BaseAdNativeView extends RelativeLayout {

    /**
     * 容差值
     */
    private static final int DRIFT_VALUE = 1;

    /**
     * 广告状态监听器
     */
    protected OnPatchAdMediaListener mMediaListener;

    /**
     * 全屏切换监听器
     */
    protected OnPatchAdScreenChangedListener mFullScreenListener;

    /**
     * 广告返回监听器
     */
    protected OnPatchAdBackListener mBackListener;

    /**
     * 广告关闭监听器
     */
    protected OnPatchAdFeedbackListener mCloseListener;
    /**
     * 广告倒计时监听器
     */
    protected OnPatchAdCountdownListener mCountdownListener;

    /**
     * 播放条件监听器
     */
    protected OnPatchPlayCondition mPlayCondition;

    /**
     * Created in initView() and cleared in onViewRecycled(); also the anchor the dark overlay
     * aligns to.
     */
    private ImageView mBackgroundIv = null;

    /**
     * 广告展现View布局高度
     */
    protected float mAdViewHeight = 0;

    /**
     * 广告业务数据
     */
    protected ADInfo mAdInfo = null;

    /**
     * Set only when focus is lost while the ad is not paused, so regaining focus restarts only a
     * countdown this view itself stopped.
     */
    private boolean mIsStop = false; // 标记是否处于暂停状态

    private boolean mIsAdPaused = false; // 标记广告是否暂停

    private boolean mHasEndingCard = false; // 标记是否有片尾卡

    /**
     * Initialised in initView() to the ad's countdown time minus 3 and lowered by one on each
     * tick; the value survives pauses, so a restart continues from what remains.
     */
    private int mEndingCardTime = 0; // 片尾卡展示前的剩余秒数

    /**
     * Created only when the ad supports an ending card; it starts hidden and the countdown makes
     * it visible.
     */
    private View mEndingCardView; // 片尾卡

    private OnPatchAdMessageListener mMessageListener; // 发送消息

    /**
     * 构造函数
     * @param context context
     */
    public BaseAdNativeView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context context
     * @param attrs attrs
     */
    public BaseAdNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public BaseAdNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     *  @param context       context
     *  @param adInfo        广告信息
     *  @param adViewHeight  高
     *  @param playCondition 播放条件
     *  @return BaseAdNativeView
     */
    public BaseAdNativeView buildView(Context context, ADInfo adInfo,
                                      float adViewHeight, OnPatchPlayCondition playCondition) {
        // Only this overload sets mPlayCondition; the other overload leaves any earlier value in
        // place.
        mPlayCondition = playCondition;
        // 视图初始化工作
        initView(context, adInfo, adViewHeight);

        return this;
    }

    /**
     * 初始化视图
     * @param context context
     * @param adInfo adInfo
     * @param adViewHeight adViewHeight
     * @return BaseAdNativeView
     */
    public BaseAdNativeView buildView(Context context,
                                      ADInfo adInfo, float adViewHeight) {
        // 视图初始化工作
        initView(context, adInfo, adViewHeight);

        return this;
    }

    /**
     * initialize the view
     *
     * @param context 广告上下文
     * @param adInfo 广告信息
     * @param adViewHeight 广告所在的父View的Height
     */
    private void initView(Context context, ADInfo adInfo, float adViewHeight) {

        // The info and height are stored even for null info, but then no children are added and
        // the countdown fields keep their current values.
        mAdInfo = adInfo;
        mAdViewHeight = adViewHeight;
        if (adInfo != null) {
            // 读取倒计时
            mEndingCardTime = AdDataUtils.INSTANCE.getCountDownTime(adInfo.getAdObject()) - 3;

            // 模糊背景
            String imageUrl = adInfo.getNewsFirstIconUrl();
            mBackgroundIv = new ImageView(context);
            // A generated id lets the overlay below align its four edges to this view through
            // RelativeLayout rules.
            mBackgroundIv.setId(View.generateViewId());
            // 背景图按照比例展示时, 居中显示. 超出的部分, 做切除处理
            mBackgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Children are added in drawing order: background, dark overlay, subclass content,
            // optional ending card, then both shadows, so each later layer sits on top of the
            // earlier ones.
            this.addView(mBackgroundIv, layoutParams);
            loadAdBackground(imageUrl, mBackgroundIv);
            AccessibilityUtils.INSTANCE.setImportantForAccessibility(mBackgroundIv,
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            View foreBackgroundView = new ImageView(context);
            // Black at alpha 0x33, about 20% opacity, dims the blurred background beneath the
            // content.
            foreBackgroundView.setBackgroundColor(Color.parseColor("#33000000"));
            // Although sized WRAP_CONTENT, the four ALIGN rules stretch the overlay to the
            // background's exact bounds.
            RelativeLayout.LayoutParams foreBackgroundLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            foreBackgroundLayoutParams.addRule(RelativeLayout.ALIGN_START, mBackgroundIv.getId());
            foreBackgroundLayoutParams.addRule(RelativeLayout.ALIGN_END, mBackgroundIv.getId());
            foreBackgroundLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mBackgroundIv.getId());
            foreBackgroundLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBackgroundIv.getId());

            this.addView(foreBackgroundView, foreBackgroundLayoutParams);

            this.addView(createContentView(context), createLayoutParams(context));

            // 处理片尾卡逻辑
            mHasEndingCard = AdDataUtils.INSTANCE.isSupportShowEndingCard(adInfo.getAdObject());
            if (mHasEndingCard) {
                // Hidden at first; mEndingCardRunnable makes it visible when the countdown ends.
                mEndingCardView = createEndingCardView(context);
                mEndingCardView.setVisibility(GONE);
                RelativeLayout.LayoutParams endingCardParams = createEndingCardLayoutParams(context);
                this.addView(mEndingCardView, endingCardParams);
            }

            this.addView(createTopShadowView(context), createTopLayoutParams(context));

            this.addView(createBottomShadowView(context), createBottomLayoutParams());
            // Runs after createContentView(), so a subclass can return an image view it built
            // there; with the default null from getAdImageView(), no image is loaded.
            loadAdImage(imageUrl, getAdImageView());
        }
    }

    /**
     * 判断横屏
     * @return boolean
     */
    protected boolean isLandscapeScreen() {
        // Reads the orientation from the current resources, so the result reflects the
        // configuration at the time of the call.
        Configuration configuration = getContext().getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 对视图进行准备工作
     */
    public void prepare() {

    }

    /**
     * 显示流量提示
     */
    public void showNetworkTrafficTips() {

    }

    /**
     * 恢复播放
     */
    public void resume() {

    }

    /**
     * 暂停播放
     */
    public void pause() {

    }

    /**
     * 释放资源
     */
    public void release() {

    }

    /**
     * 隐藏Button
     */
    public void hideJalveZaButton() {

    }

    /**
     * 视图回收时, 进行的回收动作
     */
    private void onViewRecycled() {
        // Drops the drawables and cancels Glide requests on both image views, so a reused or
        // destroyed view shows no stale image and gets no late result.
        if (mBackgroundIv != null) {
            mBackgroundIv.setImageDrawable(null);
            Glide.with(getContext()).clear(mBackgroundIv);
        }
        if (getAdImageView() != null) {
            getAdImageView().setImageDrawable(null);
            Glide.with(getContext()).clear(getAdImageView());
        }
    }

    /**
     * 销毁视图
     */
    public void destroy() {
        // Images are cleared before the subclass's release() hook and before child removal;
        // mAdInfo and the countdown fields are not reset.
        onViewRecycled();
        release();
        removeAllViews();
    }

    /**
     * 设置是否反向展示
     *
     * @param isReverse 是否反向
     */
    public abstract void setReversePatchNativeView(boolean isReverse);

    /**
     * 加载高斯模糊背景图
     *
     * @param imageUrl 图片url
     */
    public void loadAdBackground(String imageUrl, ImageView backgroundIv) {
        // The blur transformation and RGB_565 decoding, which needs half the memory per pixel of
        // ARGB_8888, apply to the background image; memory caching stays enabled.
        if (backgroundIv != null) {
            AdsBlurTransformation adBlurTransformation = new AdsBlurTransformation(100, 2f);
            RequestOptions options = RequestOptions.bitmapTransform(adBlurTransformation)
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false) ;
            ImageLoaderFactory.createImageLoader(getContext())
                    .load(imageUrl)
                    .apply(options)
                    .intoImageView(mBackgroundIv);
        }
    }

    /**
     * 加载广告图
     * @param imageUrl imageUrl
     * @param imageView imageView
     */
    public void loadAdImage(String imageUrl, ImageView imageView) {
        if (imageView != null) {
            // The same default drawable serves as placeholder and as error image, so it shows both
            // while loading and on failure; a successful load cross-fades in.
            RequestOptions options = (RequestOptions) new RequestOptions()
                    .transform(new ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                    .error(R.drawable.news_item_default_image_in_feed_activity)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false) ;
            ImageLoaderFactory.createImageLoader(getContext())
                    .load(imageUrl)
                    .apply(options)
                    .transform(BitmapTransitionOptions.withCrossFade())
                    .intoImageView(imageView);
        }
    }

    /**
     * 创建TOP ShadowView
     * @param context context
     * @return view
     */
    protected abstract View createTopShadowView(Context context);

    /**
     * 底部阴影布局
     * @return View
     */
    protected abstract View createBottomShadowView(Context context);

    /**
     * 创建阴影区布局RelativeLayout.LayoutParams
     * @return RelativeLayout.LayoutParams
     */
    protected abstract RelativeLayout.LayoutParams createTopLayoutParams(Context context);

    /**
     * 创建底部阴影区布局RelativeLayout.LayoutParams
     * @return RelativeLayout.LayoutParams
     */
    protected abstract RelativeLayout.LayoutParams createBottomLayoutParams();

    /**
     * 创建片尾卡
     */
    protected abstract View createEndingCardView(Context context);

    /**
     * 创建片尾卡样式
     */
    protected abstract RelativeLayout.LayoutParams createEndingCardLayoutParams(Context context);

    /**
     * 创建内容区布局参数
     * @return RelativeLayout.LayoutParams
     */
    protected abstract RelativeLayout.LayoutParams createLayoutParams(Context context);

    /**
     * 创建UI内容View
     * @return View
     */
    protected abstract View createContentView(Context context);

    /**
     * 返回下载按钮
     * @return TextView
     */
    public abstract TextView getDownloadButton();

    /**
     * 获取片尾卡下载按钮
     * @return TextView
     */
    public abstract TextView getEndingCardDownloadButton();

    /**
     * 获取广告图ImageView
     * @return ImageView
     */
    protected ImageView getAdImageView() {
        // Default null means no ad image is loaded or cleared; subclasses override this to supply
        // their image view.
        return null;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // 片尾卡逻辑
        if (mEndingCardTime > 0 && mHasEndingCard) {
            // post() runs the first tick on the UI thread without delay; it is posted only while
            // time remains and an ending card exists, so a finished countdown is never restarted.
            post(mEndingCardRunnable);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (mHasEndingCard) {
            // Removes any pending tick; without an ending card, nothing was ever posted.
            removeCallbacks(mEndingCardRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Attaching starts the countdown and detaching stops it, so ticks do not keep firing for a
        // detached view.
        stopCountDown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus while playing stops the countdown and sets mIsStop; regaining focus
        // restarts it only if this view stopped it and the ad is not paused. Stopping before
        // starting removes any queued tick, so two ticks never run in the same second.
        if (hasWindowFocus) {
            if (!mIsAdPaused && mIsStop) {
                stopCountDown();
                startCountDown();
                mIsStop = false;
            }
        } else {
            if (!mIsAdPaused) {
                stopCountDown();
                mIsStop = true;
            }
        }
    }

    /**
     * 更新暂停状态
     * @param isAdPaused isAdPaused
     */
    public void setAdPaused(boolean isAdPaused) {
        // Always stops first, so unpausing never leaves two ticks queued; the remaining seconds
        // stay in mEndingCardTime.
        mIsAdPaused = isAdPaused;
        stopCountDown();
        if (!isAdPaused) {
            startCountDown();
        }
    }

    /**
     * 设置消息监听器
     */
    public void setMessageListener(OnPatchAdMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * 片尾卡倒计时
     */
    private final Runnable mEndingCardRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a countdown time of 15 gives 12; the immediate first tick leaves 11 and
            // reposts, ticks follow each second, and the twelfth tick, about 11 s after start,
            // reaches 0 and shows the card.
            mEndingCardTime--;
            if (mEndingCardTime > 0) {
                postDelayed(this, 1000);
            } else {
                // 展现片尾卡，按钮隐藏
                if (mEndingCardView != null) {
                    mEndingCardView.setVisibility(VISIBLE);
                }
                // This branch runs once per countdown: the card is shown, hideJalveZaButton() is
                // called and the message listener is notified, and no further tick is posted.
                if (mHasEndingCard) {
                    hideJalveZaButton();
                }
                if (mMessageListener != null) {
                    mMessageListener.onNotify();
                }
            }

        }
    };

    /**
     * 设置全屏切换监听器
     * @param full fullScreenListener
     */
    public void setFullScreenListener(OnPatchAdScreenChangedListener full) {
        mFullScreenListener = full;
    }

    /**
     * 设置媒体监听器
     * @param mediaListener mediaListener
     */
    public void setMediaListener(OnPatchAdMediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    /**
     * 设置返回监听器
     * @param backListener backListener
     */
    public void setBackListener(OnPatchAdBackListener backListener) {
        mBackListener = backListener;
    }

    /**
     * 设置关闭广告监听器
     * @param closeListener closeListener
     */
    public void setCloseListener(OnPatchAdFeedbackListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * 设置倒计时监听器
     * @param countdownListener countdownListener
     */
    public void setCountdownListener(OnPatchAdCountdownListener countdownListener) {
        mCountdownListener = countdownListener;
    }
}
