/*
 * Base screen for a news detail page: it builds a code-created WebView inside a layout container,
 * wires the error and back views, and lets the user swipe right from the left third of the screen
 * to slide the whole window away and close the page. The swipe works by moving the DecorView's X
 * position. Before a swipe, the window is made translucent through reflective calls on Activity,
 * so whatever lies behind shows through while it moves. Each onResume to onPause span is timed and
 * sent to ReportManager as reading duration. A receiver registered in onCreate and removed in
 * onDestroy forwards Home presses to onHomeBtnClicked.
 */
package com.vivo.mirafen.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.news.widget.WebProgressBar;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import report.ReportManager;

/**
 * Subclasses supply the card and title flags used in the duration report, and handle clicks by
 * overriding onItemClick.
 */
public abstract class BaseNewsDetailActivity extends BaseShareActivity {

    private static String TAG = "BaseNewsDetailActivity";

    /**
     * Largest swipe angle from the horizontal, in radians, that still counts as a back swipe; it
     * is compared with the Math.atan result in dispatchTouchEvent and is about 36 degrees.
     */
    private static final float MAX_SWIPE_ANGLE = 0.62831855F;

    /**DecorView*/
    protected View mDecorView;

    /**WebView容器*/
    protected RelativeLayout mWebViewLayout;

    /**新闻详情WebView*/
    protected CustomNewsWebView mWebView;

    /**WebView加载进度*/
    protected WebProgressBar mProgressBar;

    /** 网络错误显示View 布局 */
    protected View mNetworkErrorView;

    /** 异常错误显示View 布局*/
    protected View mRequestErrorView;

    /** 视频父布局 */
    protected RelativeLayout mVideoParent;

    /**网络设置TextView*/
    protected TextView mNetworkSettingTv;

    /**错误刷新TextView*/
    protected TextView mErrorRefreshTv;

    /**错误返回TextView*/
    protected TextView mErrorBackTv;

    /**网络设置提示TextView*/
    protected TextView mNetworkRemindTv;

    /**视频播放View回调*/
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**视频播放加载View*/
    protected View mCustomView;

    /**是否是横屏状态*/
    protected boolean mIsLandScape;

    /**按下x轴绝对坐标*/
    private float mDownMotionX = 0;

    /**按下y轴绝对坐标*/
    private float mDownMotionY = 0;

    /**按下PointerId记录*/
    private int mPointerId;

    /**屏幕宽度*/
    private float screenWidth;

    /**屏幕高度*/
    private float screenHeight;

    /**touch滑动时的最小距离*/
    private int mTouchSlop = 0;

    /**down事件全局变量*/
    private boolean mActiondown = false;

    /**滑动x轴相对坐标*/
    private float mDeltaX = 0;

    /**滑动y轴相对坐标*/
    private float mDeltaY = 0;

    /**VelocityTracker实例*/
    private VelocityTracker mVelocityTracker;

    /**listener是否设置完成*/
    private boolean mIsTranslucentComplete = false;

    /**是否是视频新闻*/
    protected boolean mIsVideoNews = false;

    /**视频View绝对高度*/
    protected int mVideoAbsHeight = 0;

    /**是否在滑动*/
    protected boolean mIsScroll = false;

    /**是否允许点击事件*/
    protected boolean mIsAdClick = true;

    /**是否进入最终动画*/
    protected boolean mIsMoveToEndAnimation = false;

    /**是否允许侧滑*/
    protected boolean mIsSideSlip = true;

    /**新闻进入时间*/
    private long mEnterTime = -1;

    /** 主线程Handler */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**是否是卡片新闻*/
    public abstract boolean getIsCardStatus();

    /**是否展示新闻标题*/
    public abstract boolean getShowNewsTitle();

    /**
     * 初始化View
     */
    protected void initViews() {
        // The DecorView is kept because the swipe-back gesture and its animations move this whole
        // view through setX.
        mDecorView = getWindow().getDecorView();
        mWebViewLayout = (RelativeLayout) findViewById(R.id.custom_news_webview);
        // The WebView is built in code, not inflated, and is added to the container filling it;
        // its own progress bar is kept so subclasses can drive it.
        mWebView = new CustomNewsWebView(this);
        mProgressBar = mWebView.getProgressBar();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(mWebView, params);
        mNetworkErrorView = (RelativeLayout) findViewById(R.id.news_detail_network_error_layout);
        mErrorRefreshTv = (TextView) findViewById(R.id.news_refresh_text);
        // Every clickable error view, and the back button, shares one listener, so they all end up
        // in onItemClick, where subclasses switch on the view id.
        mErrorRefreshTv.setOnClickListener(mOnClickListener);
        mNetworkSettingTv = (TextView) findViewById(R.id.network_error_settings_text);
        mNetworkSettingTv.setOnClickListener(mOnClickListener);
        mRequestErrorView = (RelativeLayout) findViewById(R.id.news_detail_request_error_layout);
        mErrorBackTv = (TextView) findViewById(R.id.request_back_text);
        mErrorBackTv.setOnClickListener(mOnClickListener);
        mVideoParent = (RelativeLayout)findViewById(R.id.video_parent_layout);
        mNetworkRemindTv = (TextView) findViewById(R.id.network_error_remind_text);
        mBackBtn.setOnClickListener(mOnClickListener);
        // In black-text style the three error buttons get black text and a light rounded
        // background in place of the layout's default look.
        if (CommonUtils.useBlackTextStyle()) {
            mErrorRefreshTv.setTextColor(getColor(R.color.black_color));
            mNetworkSettingTv.setTextColor(getColor(R.color.black_color));
            mErrorBackTv.setTextColor(getColor(R.color.black_color));
            mErrorRefreshTv.setBackgroundResource(R.drawable.shape_solid_f1f1f1_corners_8);
            mNetworkSettingTv.setBackgroundResource(R.drawable.shape_solid_f1f1f1_corners_8);
            mErrorBackTv.setBackgroundResource(R.drawable.shape_solid_f1f1f1_corners_8);
        }
    }

    /** 点击事件监听 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemClick(view);
        }
    };

    /** 对于各个item的点击事件继承各自实现 */
    protected void onItemClick(View view) {
        LogUtils.log(TAG, "NewsDetailActivity item clicked, id: " + view.getId());
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(TAG, "onCreate");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 a runtime-registered receiver must state whether it is exported, so the
        // flag-taking overload is used there; the SuppressLint on this method covers that flag
        // constant.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mHomeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mHomeReceiver, intentFilter);
        }
        // Tapping the title bar scrolls the article back to its top.
        mNewsTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.scrollTo(0,0);
            }
        });
        // initViews must run before the screen metrics are read, and it needs the title and back
        // views that the superclass has already set up.
        initViews();
        // The touch slop is the least horizontal movement that counts as a swipe. The screen width
        // is used for the left-third start zone and the one-third release threshold.
        mTouchSlop = ViewConfiguration.get(getApplicationContext())
                .getScaledTouchSlop();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(TAG, "onResume");
        // 延时200ms执行
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertToTranslucent(BaseNewsDetailActivity.this);
            }
        }, 200);
        // Resetting mActiondown lets the first touch after a resume trigger the translucent
        // conversion once more.
        mActiondown = false;
        mIsAdClick = true;
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        // Start of the reading period; onPause subtracts it from its own elapsedRealtime reading.
        mEnterTime = SystemClock.elapsedRealtime();

        // If the window was left shifted, for example because the page was resumed mid-swipe, it
        // is snapped back to zero at once.
        if (mDecorView != null && mDecorView.getX() != 0) {
            LogUtils.log(TAG, "X: " + mDecorView.getX());
            swipeBackEvent(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        LogUtils.log(TAG, "onPause");
        long leaveTime = SystemClock.elapsedRealtime();
        // The flags are reported as strings: title shown gives 1 or 0, video gives 1 or 0, card
        // status gives 0 for a card and 1 otherwise, top news gives 1 or 2. The entry source is
        // passed as 2 when mEnterSrc is 1, otherwise as 1.
        ReportManager.getInstance().reportNewsDuration(getNewsId(),
                leaveTime - mEnterTime,
                String.valueOf(getShowNewsTitle() ? 1 : 0),
                String.valueOf(isVideoNews()? 1 : 0),
                String.valueOf(getIsCardStatus() ? 0 : 1),
                String.valueOf(isTopNews() ? 1 : 2),
                mEnterSrc == 1 ? 2 : 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, "onDestroy");
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mHomeReceiver);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.log(TAG, "onTrimMemory, level: " + level);
    }

    /**
     * 将页面转成普通模式
     */
    protected void convertFromTranslucent(Activity activity) {
        // When side swiping is disabled the window is left as it is.
        if (!mIsSideSlip) {
            return;
        }
        try {
            // Activity.convertFromTranslucent is not public, so it is looked up and called
            // reflectively; any failure is only logged.
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Exception t) {
            LogUtils.logError(TAG, "convertFromTranslucent: error", t);
        }
    }

    /**
     * Cached nested listener type and its proxy, found and built on the first conversion and
     * reused after that.
     */
    private Class mTranslucentConversionListenerClass;
    private Object mTranslucentConversionListener;

    protected void convertToTranslucent(final Activity activity) {
        // The work is posted to MainHandler instead of being run inline, so it runs later on that
        // handler's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before each attempt; it becomes true once the platform calls back
                // through the proxy, or once the attempt fails.
                mIsTranslucentComplete = false;
                try {
                    if (mTranslucentConversionListenerClass == null) {
                        // The listener type is matched by a substring of its simple name among
                        // Activity's declared nested classes; if several match, the last one found
                        // is kept.
                        Class<?>[] classes = Activity.class.getDeclaredClasses();
                        for (Class<?> clazz : classes) {
                            if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                                mTranslucentConversionListenerClass = clazz;
                            }
                        }
                    }
                    if (mTranslucentConversionListener == null) {
                        if (mTranslucentConversionListenerClass != null) {
                            // The proxy handles every method of the listener the same way: it
                            // marks conversion complete and returns null.
                            InvocationHandler invocationHandler = new InvocationHandler() {
                                @Override
                                public Object invoke(Object o, Method method, Object[] objects) {
                                    mIsTranslucentComplete = true;
                                    LogUtils.log(TAG, "convertToTranslucent invoke: invocationHandler invoke");
                                    return null;
                                }
                            };
                            mTranslucentConversionListener = Proxy.newProxyInstance(mTranslucentConversionListenerClass.getClassLoader(), new Class[]{mTranslucentConversionListenerClass}, invocationHandler);
                        }
                    }
                    Object options = null;
                    try {
                        // The activity's ActivityOptions are fetched reflectively and passed on.
                        // If that lookup fails, options stays null and the conversion still goes
                        // ahead.
                        Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                        getActivityOptions.setAccessible(true);
                        options = getActivityOptions.invoke(activity);
                    } catch (Exception t) {
                        LogUtils.logError(TAG, "convertToTranslucent: error", t);
                    }

                    Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", mTranslucentConversionListenerClass, ActivityOptions.class);
                    convertToTranslucent.setAccessible(true);
                    convertToTranslucent.invoke(activity, mTranslucentConversionListener, options);
                } catch (Exception t) {
                    LogUtils.logError(TAG, "convertToTranslucent: throwable error", t);
                    // On any reflective failure the flag is set to true anyway, so nothing waits
                    // forever on a callback that will never come.
                    mIsTranslucentComplete = true;
                }
                if (mTranslucentConversionListener == null) {
                    LogUtils.log(TAG, "convertToTranslucent: end listener null");
                    mIsTranslucentComplete = true;
                }
            }
        };
        MainHandler.getInstance().post(runnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is obtained lazily because the up and cancel handling recycles it and sets
        // it to null.
        if (mVelocityTracker == null) {
            // 将这个触摸事件添加到VelocityTracker类中，通过VelocityTracker对象的方法去监测并返回我们滑动的速度
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded, even when swiping is off, so the velocity on release covers the
        // whole gesture.
        mVelocityTracker.addMovement(ev);// 记录位移点
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (mIsSideSlip) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownMotionX = x;
                    mDownMotionY = y;
                    mPointerId = ev.getPointerId(0);
                    // Only touches starting in the left third can begin a swipe. For example, on a
                    // 1080 px wide screen that means x below 360. The conversion is requested only
                    // once per resume.
                    if (mDownMotionX < screenWidth / 3 && !mActiondown) {
                        convertToTranslucent(this);
                        mActiondown = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownMotionX < screenWidth / 3) {

                        // Both deltas are absolute distances from the down point. The same mDeltaX
                        // later sets the window offset and drives the release decision.
                        mDeltaX = Math.abs(x - mDownMotionX);// 滑动的x的偏移量
                        mDeltaY = Math.abs(y - mDownMotionY);// 滑动的y的偏移量
                        // atan(dy/dx) gives the angle of the drag. If dx is 0 the ratio is
                        // infinite, or NaN, and the angle test fails. Moving from (100,500) to
                        // (200,550) gives atan(0.5) ≈ 0.46, which is under the limit, so once dx
                        // passes the slop the drag counts as a swipe.
                        float atan = (float) Math.atan(mDeltaY * 1.0f / mDeltaX);

                        if (x > mDownMotionX && atan < MAX_SWIPE_ANGLE && mDeltaX > mTouchSlop) {
                            if (mIsVideoNews) {
                                // For video news the swipe is accepted only if both the down point
                                // and the current point lie below the video area, and only in
                                // portrait, so drags on the player are left to it.
                                if (mIsVideoNews && y > mVideoAbsHeight && mDownMotionY > mVideoAbsHeight) {
                                    if (!mIsLandScape) {
                                        mIsScroll = true;
                                        // Clicks are blocked while a swipe is active, so lifting
                                        // the finger does not also trigger a tap in the page.
                                        mIsAdClick = false;
                                    }
                                }
                            } else {
                                mIsScroll = true;
                                mIsAdClick = false;
                            }
                        }
                        if (mIsScroll) {
                            swipeBackEvent((int) mDeltaX);
                            // Once a swipe is active, events are consumed here, so the WebView
                            // gets no move events and does not scroll at the same time.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDownMotionX < screenWidth / 3) {
                        try {
                            // The velocity is measured in pixels per second for the first pointer
                            // recorded on ACTION_DOWN.
                            mVelocityTracker.computeCurrentVelocity(1000);
                            float velocityX = mVelocityTracker.getXVelocity(mPointerId);
                            // A fling faster than 2000 px/s, or a drag past a third of the width,
                            // closes the page; a shorter, slower swipe springs back. On a 1080 px
                            // screen, a slow release at 400 px closes the page and one at 300 px
                            // springs back.
                            if (mIsScroll && velocityX > 2000) {
                                mIsScroll = false;
                                moveToEndAnimation(mDeltaX);
                            } else if (mIsScroll && mDeltaX > screenWidth / 3) {
                                mIsScroll = false;
                                moveToEndAnimation(mDeltaX);
                            } else if (mIsScroll && mDeltaX <= screenWidth / 3) {
                                mIsScroll = false;
                                moveToStartAnimation(mDeltaX);
                            }
                            // 释放VelocityTracker
                            if (mVelocityTracker != null) {
                                mVelocityTracker.recycle();
                                mVelocityTracker = null;
                            }
                        } catch (Exception t) {
                            LogUtils.logError(TAG, "dispatchTouchEvent action up or cancel", t);
                        }
                    }

                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 滑出动画 */
    private void moveToEndAnimation(float mPoint) {
        mIsMoveToEndAnimation = true;
        // Animates from the current offset to the full screen width over 300 ms, moving the window
        // each frame through swipeBackEvent.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPoint, screenWidth);
        valueAnimator.setInterpolator(new PathInterpolator(0.16f, 0.17f, 0.13f, 1.0f));
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x = (Float) valueAnimator.getAnimatedValue();
                swipeBackEvent((int) x);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsTranslucentComplete = false;
                // The page finishes only once the window has slid fully off screen. The pending
                // transition is overridden right after finish so it applies to this exit.
                finish();
                overridePendingTransition(-1, -1);
                mIsAdClick = false;
            }
        });
    }
    /** 回退动画 */
    private void moveToStartAnimation(float point) {
        // Animates the DecorView's X property from the release offset back to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDecorView, "X", point, 0);
        animator.setDuration(300).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsTranslucentComplete = false;
                // Clicks are allowed again only after the window is back at its start.
                mIsAdClick = true;
            }
        });
    }

    /** 使用setX方法来改变滑动的x坐标 */
    private void swipeBackEvent(int dis) {
        mDecorView.setX(dis);
    }

    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        // Closing system dialogs carries a reason extra, and only the Home-key reason is passed on
        // to onHomeBtnClicked.
        final static String SYSTEM_DIALOG_REASON_KEY = "reason";
        final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // If the action is ever null, this call throws; that is unlikely, since only the
            // single filtered action is registered.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    onHomeBtnClicked();
                }
            }
        }
    };

    protected void onHomeBtnClicked() {
        // 子类可以覆写此方法来接受Home按钮被按的事件
        LogUtils.log(TAG, "clicked home btn in newsDetailActivity");
    }
}
