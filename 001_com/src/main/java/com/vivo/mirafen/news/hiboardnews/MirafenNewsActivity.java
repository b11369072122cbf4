/*
 * Shows a news list for a connected wireless network, optionally after a two-stage entry
 * animation. onCreate reads the network name, caller package and animation flag from the Intent,
 * builds the views, wires a MiraFenNewsModel whose results come back through mRefreshListener into
 * MiraFenNewsAdapter, and starts the first load. The first load (type 1), the floating refresh
 * button (type 6) and pull-down in RefreshLinearLayout (type 3) all go through refreshData. One
 * main-thread Handler carries the delayed scrolls, delayed requests and error display, and
 * onDestroy clears it. Reports go through MiraFenNewsExposeStraregy and DataReportHelper2, tagged
 * with the caller package plus "_wlan".
 */
package com.vivo.mirafen.news.hiboardnews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.RemovedNewsinfo;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.mirafen.news.utils.NewsAnimUtils;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.video.play.AssistPlayer;

import eventbus.EventBus2;
import app.log.AppLog;
import app.http.NetworkManager;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import com.vivo.hiboard.news.hiboardnews.MiraFenNewsAdapter;

/**
 * 信息流Activity
 */
public class MirafenNewsActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: caller package, network name shown in the header, and
     * whether to play the connect animation first.
     */
    public static String PACKAGE_NAME_KEY = "package_name";
    public static String WLAN_NAME_KEY = "wlan_name";
    public static String SHOW_CONNECT_ANIMATION_KEY = "show_connect_animation";
    public static int PUBLIC_WLAN;

    /**
     * Thresholds compared with the "wlan_version" meta-data value to pick the toolbar title in
     * initViews.
     */
    public static int NEARBY_WIFI = 1;
    public static int FREE_WIFI = 2;

    private TextView mWifiNameText;
    private TextView mEmptyTextView;
    private ImageView mConnectSuccessImage;
    private LinearLayout mConnectedWifiLayout;

    private VShadowLayout mRefreshView;

    private LinearLayoutManager mFastScrollLinearLayoutManager;
    private String TAG = "MirafenNewsActivity";
    private boolean mShowConnectAnimation;
    private MiraFenNewsModel mMiraFenNewsModel;
    private MiraFenNewsAdapter mNewsAdapter;
    private MirafenNewsRecyclerView mNewsLayout;

    private Handler mHandler = new Handler();
    /**
     * Stays -1 until showNewsAnimator captures the empty view's layout height as the starting
     * height for its collapse.
     */
    private int mEmptyTextHeight = -1;
    private String mWlanName = "wlan";
    private String mFromPkgName = "";
    /**
     * Report tag passed to the adapter, model and reports; onCreate replaces it with the caller
     * package plus "_wlan" before initViews builds the adapter.
     */
    private String mFromPkgNameForReport = "_wlan";

    /**
     * Start of the visit measured on the elapsed-realtime clock; onPause reports the span up to
     * its own call and resets this to -1.
     */
    private long mEnterTime = -1L;

    private MiraFenNewsExposeStraregy mMiraFenNewsExposeStraregy;
    private RefreshLinearLayout mRefreshLinearLayout;

    @Override
    public VToolbar getTitleView() {
        return super.getTitleView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.news_list_activity_layout);
    }


    /**
     * 读取com.vivo.assistant中的wlan_version元数据，读取失败时返回0
     */
    private int getJoviSupportNewTitleVersion() {
        // Stays 0 when the package is missing, has no meta-data or lacks the key, and that 0
        // selects the public WLAN title.
        int metaData = 0;
        PackageManager pm = this.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // PackageManager throws when the package is not installed; the catch below logs it and
            // the method returns 0.
            applicationInfo =
                    pm.getApplicationInfo("com.vivo.assistant",PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                metaData = applicationInfo.metaData.getInt("wlan_version", 0);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
        }

        return metaData;

    }

    /**
     * 添加刷新控件
    */
    private void initRefreshView() {
        mRefreshView = (VShadowLayout) this.findViewById(R.id.news_refresh);
        ImageView refreshImage = (ImageView) this.findViewById(R.id.image_refresh);
        ImageView refreshBgImage = (ImageView) this.findViewById(R.id.image_refresh_bg);
        // Background art follows the current night mode, read once when the view is built.
        if (NightModeManager.getInstance().isNightMode()) {
            refreshBgImage.setImageResource(R.drawable.news_float_icon_bg_night);
        } else {
            refreshBgImage.setImageResource(R.drawable.news_float_icon_bg);
        }
        refreshImage.setImageResource(R.drawable.news_refresh);
        // Tints the refresh glyph with the system colour, so it matches the device theme and not a
        // fixed colour.
        refreshImage.setColorFilter(NewsBackgroundButtonUtils.getSystemColor(getApplicationContext()));
        // A touch release on the floating button starts a click refresh, type 6.
        mRefreshView.setOnClickListener(new VShadowLayout.OnClickListener() {
            @Override
            public void clickUp() {
                refreshData(6);
            }
        });

        mRefreshView.setClickable(true);
        mRefreshView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reports the view as a Button so screen readers announce it as something that can
                // be pressed.
                info.setClassName(Button.class.getName());
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // An accessibility click refreshes with the same type 6 as a touch; super still
                // runs so the default action handling goes on.
                if (action ==  AccessibilityNodeInfo.ACTION_CLICK) {
                    refreshData(6);
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    private void initViews() {
        mEmptyTextView = (TextView) findViewById(R.id.empty_text);
        mConnectedWifiLayout = (LinearLayout) findViewById(R.id.success_connected_wifi);
        mWifiNameText = (TextView) findViewById(R.id.wifi_name);
        mConnectSuccessImage = (ImageView) mConnectedWifiLayout.findViewById(R.id.connect_success_image);

        mNewsLayout = (MirafenNewsRecyclerView) findViewById(R.id.news_layout);
        mFastScrollLinearLayoutManager = new LinearLayoutManager(this);
        mNewsLayout.setLayoutManager(mFastScrollLinearLayoutManager);
        mNewsAdapter = new MiraFenNewsAdapter(this, mNewsLayout, mFromPkgNameForReport);
        mNewsLayout.setAdapter(mNewsAdapter);
        mNewsLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRefreshView != null) {
                    // The button appears once item 10 or later is in view and hides when item 0 is
                    // fully visible again; between those points it keeps its last state.
                    if (mFastScrollLinearLayoutManager.findLastVisibleItemPosition() >= 10) {
                        mRefreshView.setVisibility(View.VISIBLE);
                    }

                    if (mFastScrollLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        mRefreshView.setVisibility(View.GONE);
                    }
                }

            }
        });
        initRefreshView();

        int joviSupportNewTitleVersion = getJoviSupportNewTitleVersion();
        AppLog.d(TAG, "mFromPkgName: " + mFromPkgName + " joviSupportNewTitleVersion: " + joviSupportNewTitleVersion);
        // Title choice by meta-data version when opened from the assistant package: 2 or more
        // gives the free-WiFi title, 1 the nearby-WiFi title, and 0 or any other caller gives the
        // public WLAN title.
        if (TextUtils.equals(mFromPkgName, "com.vivo.assistant") && joviSupportNewTitleVersion >= FREE_WIFI) {
            getTitleView().setTitle(getResources().getString(R.string.free_wifi));
        } else if (TextUtils.equals(mFromPkgName, "com.vivo.assistant") && joviSupportNewTitleVersion == NEARBY_WIFI) {
            getTitleView().setTitle(getResources().getString(R.string.nearby_wifi));
        } else {
            getTitleView().setTitle(getResources().getString(R.string.public_wlan));
        }

        // Tapping the toolbar title scrolls the list back to the top with the same
        // jump-then-smooth scroll as a refresh.
        getTitleView().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollToTop();
            }
        });
        mRefreshLinearLayout = (RefreshLinearLayout) findViewById(R.id.news_content_linear_layout);
        // With the animation, pull-to-refresh stays off and the list stays invisible until
        // showNewsAnimator ends; without it the list is shown at once and pull-down is live.
        if (mShowConnectAnimation) {
            setFreshListener(false);
            mEmptyTextView.setVisibility(View.VISIBLE);
            mWifiNameText.setText(mWlanName);
            mNewsLayout.setVisibility(View.INVISIBLE);
            mConnectedWifiLayout.setVisibility(View.VISIBLE);
            showConnectAnimator();
        } else {
            setFreshListener(true);
            mEmptyTextView.setVisibility(View.GONE);
            mConnectedWifiLayout.setVisibility(View.GONE);
            mNewsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示已连接wlan的动画（图标放大、渐显），结束后显示信息流动画
     */
    private void showConnectAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.d(TAG, "show news animation start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.d(TAG, "show news animation end");
                // The list becomes visible but still at alpha 0 until showNewsAnimator fades it
                // in.
                mNewsLayout.setVisibility(View.VISIBLE);
                showNewsAnimator();
            }
        });


        // 创建贝塞尔曲线
        Path bezierCurvePath = BezierCurvePath.createPath(new PointF(0.3F, 0.977F), new PointF(0.32F, 1.0F));
        //设置差值器
        PathInterpolator pathInterpolator = new PathInterpolator(bezierCurvePath);

        // The WiFi icon grows from a quarter size to full size on both axes over 500 ms along the
        // Bezier curve.
        ObjectAnimator animatorWifiX = ObjectAnimator.ofFloat(mConnectSuccessImage,"scaleX", 0.25f, 1f);
        ObjectAnimator animatorWifiY = ObjectAnimator.ofFloat(mConnectSuccessImage,"scaleY", 0.25f, 1f);

        animatorWifiX.setDuration(500);
        animatorWifiY.setDuration(500);

        animatorWifiX.setInterpolator(pathInterpolator);
        animatorWifiY.setInterpolator(pathInterpolator);

        // The connected-network row fades in over 150 ms, so it is fully shown well before the 500
        // ms icon scale ends.
        ObjectAnimator animatorTextAlpha = ObjectAnimator.ofFloat(mConnectedWifiLayout, "alpha", 0.0f, 1.0f);
        animatorTextAlpha.setDuration(150L);


        // All three animators start together; the set ends when the longest, 500 ms, finishes.
        animatorSet.play(animatorWifiX).with(animatorWifiY).with(animatorTextAlpha);
        animatorSet.start();
    }

    /**
     * 显示信息流动画
     * 仅在连接动画结束后调用
     */
    private void showNewsAnimator() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.d(TAG, "show news animation start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.d(TAG, "show news animation end");
                // The network name moves into the adapter header only after the spacer has
                // collapsed, and pull-to-refresh is enabled only then.
                mNewsAdapter.setWlanConnectHeader(mWlanName);
                setFreshListener(true);
            }
        });

        // 创建贝塞尔曲线
        Path bezierCurvePath = BezierCurvePath.createPath(new PointF(0.111F, 0.033F),
                new PointF(0.13F, 0.228F), new PointF(0.167F, 0.381F), new PointF(0.307F, 0.986F), new PointF(0.339F, 1.0F));

        //设置差值器
        final PathInterpolator pathInterpolator = new PathInterpolator(bezierCurvePath);

        final ViewGroup.LayoutParams layoutParams = mEmptyTextView.getLayoutParams();

        // The spacer's layout height at that moment is the starting point that the update listener
        // shrinks toward 0.
        mEmptyTextHeight = layoutParams.height;
        ValueAnimator animatorHeight = ValueAnimator.ofFloat(0.0f, 1.0f);
        animatorHeight.setDuration(1000L);
        animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float result = pathInterpolator.getInterpolation(fraction);
                // Height = start × (1 − curve value); for a start of 300 px and a curve value of
                // 0.5 this gives 150, and 0 at the end.
                int height = (int)(mEmptyTextHeight - mEmptyTextHeight * result);
                layoutParams.height = height;
                mEmptyTextView.requestLayout();

            }
        });

        animatorHeight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the height reaches 0, the spacer is removed from layout completely.
                mEmptyTextView.requestLayout();
                mEmptyTextView.setVisibility(View.GONE);
            }
        });

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mNewsLayout, "alpha", 0.0f, 1.0f);
        animatorAlpha.setDuration(150L);
        animatorSet.play(animatorHeight).with(animatorAlpha);
        animatorSet.start();
    }

    private boolean recyclerViewIsTop(){
        // canScrollVertically(-1) is false when the list cannot move further up, meaning it is at
        // the top.
        if(!mNewsLayout.canScrollVertically(-1)){
            return true;
        }
        return false;
    }

    /**
     * 刷新数据
     */
    private void refreshData(int requestType) {
        AppLog.d(TAG, "refresh news, requestType = " + requestType);
        // Refreshes the cached network state first, so the availability check below reads the
        // current connection.
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // Offline, a pull-down ends at once with 0 new items and shows the adapter's error
            // layout; a button tap only shows a toast; the first load, type 1, simply returns.
            if (requestType == 3) {
                mRefreshLinearLayout.finishRefresh(0);
                mNewsAdapter.refreshPreparingNewsLayout(false, false);
            } else if (requestType == 6) {
                ToastUtils.showToast(getApplicationContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
            }
            return;
        }
        // Both user refreshes scroll to the top before asking for data; only the button also plays
        // its spin animation and shows the refresh header itself, since a pull has already shown
        // it.
        if (requestType == 6 || requestType == 3) {
            if (requestType == 6) {
                NewsAnimUtils.playNewsRefreshAnim(mRefreshView);
                mRefreshLinearLayout.showRefresh();
            }
            // Drops pending scrolls, requests and the delayed error display from earlier calls, so
            // repeated taps leave only the newest scroll and request queued.
            mHandler.removeCallbacksAndMessages(null);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                    mNewsLayout.getLayoutManager();
            // Far down the list, it first jumps to item 20 so the smooth scroll 50 ms later covers
            // at most 20 items.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                mNewsLayout.scrollToPosition(20);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNewsLayout.smoothScrollToPosition(0);
                }
            }, 50);

            // The request goes out 300 ms after the scroll begins, after the scroll has started
            // moving.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMiraFenNewsModel.requestNews(requestType);
                }
            }, 300);


            // A button refresh is reported as a click with the caller tag, and a pull-down as
            // refresh kind "2".
            if (requestType == 6) {
                mMiraFenNewsExposeStraregy.reportClickRefresh(mFromPkgNameForReport);
            } else if (requestType == 3) {
                mMiraFenNewsExposeStraregy.reportPullDownOrUpRefresh("2");
            }
        } else if (requestType == 1) {
            // The first load asks the model directly, with no scroll or report.
            mMiraFenNewsModel.requestNews(requestType);
        }
    }

    /**
     * 隐藏连接成功的界面
     */
    public void hideConnectSuccessLayout(){
        mConnectedWifiLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // Either extra may be missing and come back null; a null network name is passed on to
            // the header views as is.
            mWlanName = intent.getStringExtra(WLAN_NAME_KEY);
            mFromPkgName = intent.getStringExtra(PACKAGE_NAME_KEY);
        } catch (Exception e) {
            AppLog.e(TAG, "onCreate: e = ", e);
        }

        // A missing or empty caller becomes "unKnown", so the report tag is then "unKnown_wlan".
        if (TextUtils.isEmpty(mFromPkgName)) {
            mFromPkgName = "unKnown";
        }

        mFromPkgNameForReport = mFromPkgName + "_wlan";

        try {
            mShowConnectAnimation = intent.getBooleanExtra(SHOW_CONNECT_ANIMATION_KEY, false);
        } catch (Exception e) {
            AppLog.e(TAG, "onCreate: e = ", e);
        }
        // initViews must run after the extras are read, since the title choice and the adapter's
        // report tag depend on them.
        initViews();
        mEnterTime = SystemClock.elapsedRealtime();

        // The strategy needs the list and adapter that initViews has just created.
        mMiraFenNewsExposeStraregy = new MiraFenNewsExposeStraregy(mNewsLayout, mNewsAdapter);
        VivoDataReporter.getInstance().generateSingleId(1);
        mMiraFenNewsExposeStraregy.reportEnterMiraFen(mFromPkgNameForReport);
        mMiraFenNewsExposeStraregy.reportEnterMiraFenNewsPage(mFromPkgNameForReport);
        mMiraFenNewsModel = new MiraFenNewsModel(mRefreshListener);
        mMiraFenNewsModel.setFromPacakgeName(mFromPkgNameForReport);
        mNewsLayout.setNewsModel(mMiraFenNewsModel);
        mNewsLayout.setExposeStraregy(mMiraFenNewsExposeStraregy);
        mNewsAdapter.setMiraFenNewsExposeStraregy(mMiraFenNewsExposeStraregy);
        // The model and listener are set up first, because the initial load goes straight to
        // mMiraFenNewsModel.
        refreshData(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pull listener so RefreshLinearLayout no longer calls refreshData on this
        // finished activity.
        setFreshListener(false);
        AssistPlayer.get().destroy();
        // Unregisters from EventBus2 only if registered, since this class never registers itself.
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        if (mNewsAdapter != null) {
            mNewsAdapter.setFinished(true);
            mNewsAdapter.handlerRelease();
            mNewsAdapter.clearNewsRecyclerView();
        }
        // Cancels delayed scrolls, requests and error display so none run against the destroyed
        // views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onHomeBtnClicked() {
       finish();
    }

    @Override
    protected void onPause() {
        // Reports the time from mEnterTime to now for this caller, then marks the start as used
        // with -1.
        DataReportHelper2.getInstance().reportSourceDuration(mEnterTime, SystemClock.elapsedRealtime(),
                mFromPkgNameForReport);
        mEnterTime = -1L;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d(TAG, "onResume: ");
        if (mNewsLayout != null) {
            // Updates the shown news times on each return, since they may have gone stale while
            // away.
            mNewsLayout.refreshNewsTime();
        }

        // Items removed through feedback elsewhere while this screen was hidden are dropped from
        // the list here.
        checkFeedbackRemoveNewsInfo();

    }

    /**
     * Receives model results; refresh types 3 and 6 always end the pull-down header, whatever the
     * data.
     */
    private NewsDataRefreshListener mRefreshListener = new NewsDataRefreshListener() {
        @Override
        public void onNewsRefreshSuccess(ArrayList<NewsInfo> mNewsInfoList, int features, int
                refreshType) {
            //下拉刷新或点击刷新引起的
            if (refreshType == 3 || refreshType == 6) {
                // features is passed as the count of new items shown when the header closes.
                mRefreshLinearLayout.finishRefresh(features);
            }
            // The list is replaced only when data arrived and features is positive; otherwise the
            // current items stay.
            if (mNewsInfoList != null && features > 0) {
                mNewsAdapter.initData(mNewsInfoList);
                return;
            }
        }

        @Override
        public void onNewsRefreshFail(int errorCode, int refreshType) {
            //下拉刷新或点击刷新引起的失败
            if (refreshType == 3 || refreshType == 6) {
                mRefreshLinearLayout.finishRefresh(0);
            }
            // At most one item means no real news is shown, so after a second the error layout
            // replaces the loading animation; with news already shown, failure leaves the list
            // untouched.
            if (mNewsAdapter.getData().size() <= 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新错误界面
                        mNewsAdapter.refreshPreparingNewsLayout(false, false);
                        mNewsAdapter.hidePreparingNewsAnm();
                    }
                }, 1000);
            }
        }

        @Override
        public void onNewsUpdateSuccess(ArrayList<NewsInfo> newsInfos, int refreshType) {
            if (refreshType == 3 || refreshType == 6) {
                // The closing header shows how many items came in this update before they are
                // merged into the adapter.
                mRefreshLinearLayout.finishRefresh(newsInfos.size());
            }
            mNewsAdapter.updateData(newsInfos);
        }

    };

    private void smoothScrollToTop(){
        // Same jump to item 20 then smooth scroll after 50 ms as refreshData, but with no request.
        if (mFastScrollLinearLayoutManager.findFirstVisibleItemPosition() > 20) {
            mNewsLayout.scrollToPosition(20);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsLayout.smoothScrollToPosition(0);
            }
        }, 50);
    }


    public void setFreshListener(boolean isAdd) {
        if (isAdd) {
            // Passing true installs a listener that gates and starts pull-down refresh; false
            // passes null, which turns pull-down off.
            mRefreshLinearLayout.setFreshListener(new RefreshLinearLayout.OnRefreshListener() {
                @Override
                public boolean couldRefresh() {
                    if (recyclerViewIsTop()) {
                        // A pull is allowed only at the top, and then either online or with more
                        // than one item already in the adapter; offline pulls on an empty list are
                        // refused.
                        if (NetworkManager.getInstance().isNetworkAvailable() || (!NetworkManager.getInstance().isNetworkAvailable() && mNewsAdapter != null && mNewsAdapter.getItemCount() > 1)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                @Override
                public void onRefresh() {
                    refreshData(3);
                }
            });
        } else {
            // A null listener disables pulling while the connect animation runs and after destroy.
            mRefreshLinearLayout.setFreshListener(null);
        }
    }

    /**
     * 检查是否有需要移除的信息流，在后台线程查找后回到主线程移除
     */
    private void checkFeedbackRemoveNewsInfo() {
        // The saved removal list is read and matched against the adapter on the worker thread; the
        // removals happen on the main thread.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RemovedNewsinfo> removedNewsInfoList =
                        FeedbackRemoveNewsManager.getInstance().getRemovedNewsInfoList();
                // Nothing saved means nothing to remove and nothing to clear.
                if (removedNewsInfoList == null || removedNewsInfoList.isEmpty()) {
                    return;
                }
                final ArrayList<NewsInfo> needRemoveList = new ArrayList<>();
                for (RemovedNewsinfo removedNewsinfo : removedNewsInfoList) {
                    AppLog.d(TAG, "video removedNewsinfo: " + removedNewsinfo.getNewsArticleNo());
                    // Ids no longer in the adapter are skipped, so only news shown now is removed.
                    NewsInfo newsInfo =
                            mNewsAdapter.getNewsInfoById(removedNewsinfo.getNewsArticleNo());
                    if (newsInfo == null) {
                        continue;
                    }

                    needRemoveList.add(newsInfo);
                }

                // Removal runs on the main thread because it changes the adapter backing the
                // RecyclerView.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NewsInfo info : needRemoveList) {
                            mNewsAdapter.removeInfo(info.getPosition(), info);
                        }
                        // The saved list is cleared even when no id matched, so the same entries
                        // are not checked again on the next resume.
                        FeedbackRemoveNewsManager.getInstance().clearAll();
                    }
                });

            }
        });
    }
}
