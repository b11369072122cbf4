/*
 * Provides an abstract activity that places a subclass layout inside a shared frame and drives
 * loading, empty and error placeholders from a view model's UI events. onCreate sets the shared
 * layout, inflates the subclass layout into its content frame, builds the view model from the
 * subclass's class and factory, then observes the view model's event streams. Those events reach
 * show methods that inflate the loading and error stubs on first use and reuse them afterwards.
 * Network change messages from the event bus are checked against the error view's visibility to
 * call the subclass's network hooks, the unavailable one only after a delayed recheck.
 */
package com.vivo.mirafen.basemvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.vivo.mirafen.ActionBarActivity;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.loading.LoadingView;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;

import app.http.NetworkChangeMessage;
import app.log.AppLog;
import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VM is the view model type that subclasses bind through onBindViewModel and
 * onBindViewModelFactory; mViewModel holds it from onCreate onward.
 */
public abstract class BaseActivityMvvm<VM extends BaseViewModel> extends ActionBarActivity{

    private FrameLayout mContentView;//主体部分视图
    private static final String TAG = "BaseActivityMvvm";

    private ViewStub mViewStubLoading;//进度视图
    private ViewStub mViewStubNetError;//空白页以及网络异常视图

    private int mLoadingBgColor;
    private int mLoadingTvColor;

    private int mBackGroundColor;
    private int mErrorImg;

    private int mEmptyBgColor;
    private int mEmptyTvColor;
    private int mEmptyDrawable;
    private int mEmptyString;

    protected VM mViewModel;
    private NetworkChangeMessage mLastMessage;

    /**
     * Placeholder colours are picked once, from the night mode state at construction; a later mode
     * switch does not change them unless a setter is called.
     */
    public BaseActivityMvvm() {
        mLoadingBgColor = NightModeManager.getInstance().isNightMode() ? R.color.news_mvvm_empty_view_dark_bg : R.color.white_color;
        mLoadingTvColor = NightModeManager.getInstance().isNightMode() ? R.color.white_color : R.color.black_color;

        mBackGroundColor = NightModeManager.getInstance().isNightMode() ? R.color.news_mvvm_empty_view_dark_bg : R.color.white_color;
        mEmptyString = R.string.news_mine_empty;

        mEmptyBgColor = NightModeManager.getInstance().isNightMode() ? R.color.news_mvvm_empty_view_dark_bg : R.color.white_color;
        mEmptyTvColor = R.color.empty_info_color;
    }

    private boolean mStatusBarBlack = false;

    /**
     * Runs on the main thread because the bus delivers it there, so it may touch the error view
     * directly; while mNetErrorView is still null, both branches are skipped and the message is
     * only recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        AppLog.info(TAG,"checkNetworkStatus：" + message + "::::" + message.getNetworkType() + "::" + message.isConnected());
        // Kept so the delayed recheck below judges the newest message, not the one that scheduled
        // it.
        mLastMessage = message;
        if (message.isConnected() && (mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE)) {

            AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage netWorkAvailable： " + message.getNetworkType() + "::" + message.isConnected());

            netWorkAvailable();
            return;
        }

        // Example: a disconnected message arrives with the error view gone, so a check is
        // scheduled; a connected message two seconds later only updates mLastMessage, and when the
        // check runs it sees a connected message and only logs. A connected message while the
        // error view is gone matches neither branch.
        if (!message.isConnected() && (mNetErrorView != null && mNetErrorView.getVisibility() == View.GONE)) {

            AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage networkUnavailable： " + message.getNetworkType() + "::" + message.isConnected());

            // 延迟6秒后再次确认网络仍不可用
            mNetErrorView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage networkUnavailable message is： " + mLastMessage);
                    if (mLastMessage != null && !mLastMessage.isConnected()) {
                        networkUnavailable();
                        AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage networkUnavailable delay： " + message.getNetworkType() + "::" + message.isConnected());
                    } else {
                        AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage networkAvailable delay： " + message.getNetworkType() + "::" + message.isConnected());
                    }
                }
            }, 6000);
        }
    }


    /**
     * Must run after setContentView, because both the content frame and the two stubs are looked
     * up in the shared layout.
     */
    private void initContentView(@LayoutRes int resId) {
        mContentView = (FrameLayout) findViewById(R.id.view_stub_content);
        // Inflating against the frame without attaching lets the frame's layout params apply;
        // removeAllViews then makes sure only this one child remains.
        View contentView = LayoutInflater.from(this).inflate(resId, mContentView, false);
        mContentView.removeAllViews();
        mContentView.addView(contentView);


        mViewStubLoading = findViewById(R.id.view_stub_loading);
        mViewStubNetError = findViewById(R.id.view_stub_error);
    }


    /**
     * Uses the activity as the owner, so the same instance comes back when the activity is
     * recreated for the same owner scope.
     */
    protected VM createViewModel() {
        return ViewModelProviders.of(this,onBindViewModelFactory()).get(onBindViewModel());
    }

    protected abstract Class<VM> onBindViewModel();

    protected abstract ViewModelProvider.Factory onBindViewModelFactory();


    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void changeStatusBarWhiteColor() {

    }

    protected void changeStatusBarBlackColor() {

    }

    protected abstract void handleError(Integer integer);

    /**
     * Needs mViewModel to be set; each observer is tied to this activity's lifecycle, so updates
     * stop when it is destroyed.
     */
    protected void initBaseObservable(){

        mViewModel.getUC().getInitLoadViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showInitLoadView(aBoolean);
            }
        });

        mViewModel.getUC().getNoDataViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showNoDataView(aBoolean);
            }
        });

        mViewModel.getUC().getNetErrorViewEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {
                showNetWorkErrView(code);
            }
        });

        mViewModel.getUC().getRequestErrorEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {
                handleError(code);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registration comes before the layout exists; early network messages are safe because
        // checkNetworkStatus skips its branches while mNetErrorView is null.
        EventBus2.getDefault().register(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_activity);
        getLifecycle().addObserver(new HomeClickReceiver(this));
        initContentView(getLayoutId());

        // The view model is created after the content view so that observers firing on lifecycle
        // start can find the stubs, and initView runs last so subclasses can use mViewModel.
        mViewModel = createViewModel();
        initBaseObservable();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.info(TAG,"onDestroy");
        // The isRegistered check and the catch keep a failed or repeated unregister from
        // interrupting teardown; it is only logged.
        try {
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
        } catch (Exception e) {
            AppLog.infoWithThrowable(TAG, "onDestroy unregister error, ", e);
        }
    }

    protected abstract void onHomeBtnClicked();
    protected abstract void netWorkAvailable();
    protected abstract void networkUnavailable();
    protected abstract void refreshData();

    protected LoadingView mLoadingView;

    /**
     * 设置空视图的背景色、文案颜色、显示图片、以及文字内容。
     */
    protected void setEmptyStatus(@ColorRes int emptyBgColor, @ColorRes int emptyTvColor,@DrawableRes int emptyDrawable,@StringRes int emptyString){
        mEmptyBgColor = emptyBgColor;
        // A zero drawable means none was set, and showNoDataView then falls back to the error
        // layout's own icon.
        mEmptyDrawable = emptyDrawable;
        mEmptyString = emptyString;
        mEmptyTvColor = emptyTvColor;
    }

    /**
     * 设置加载视图的背景色以及文字颜色。
     */
    public void setLoadingStatus(@ColorRes int loadingBgColor ,@DrawableRes int logLoadingTvColor){
        mLoadingBgColor = loadingBgColor;
        mLoadingTvColor = logLoadingTvColor;
    }

    /**
     * 设置错误状态下的背景色以及错误图标。
     */
    public void setErrorStatus(@ColorRes int backgroudColor, @DrawableRes int logErrorImg){
        mBackGroundColor = backgroudColor;
        // A zero image leaves the choice to showNetWorkErrView, which fills it in from the error
        // layout on the first data error.
        mErrorImg = logErrorImg;
    }

    /**
     * 空白页以及网络异常视图
     */
    protected NetWorkErrorLayout mNetErrorView;

    /**
     * The stub is inflated only once; later calls reuse mLoadingView and reapply the colours each
     * time, so setLoadingStatus changes take effect on the next call.
     */
    public void showInitLoadView(boolean isShow) {
        if (mLoadingView == null) {
            mLoadingView = mViewStubLoading.inflate().findViewById(R.id.base_lv);
        }
        mLoadingView.setBgColor(mLoadingBgColor);
        mLoadingView.setTvColor(mLoadingTvColor);
        if (isShow) {
            mLoadingView.showLoadingLayout();
        } else {
            mLoadingView.hideLoadingLayout();
        }
    }

    public void showNetWorkErrView(int code) {
        if (mNetErrorView == null) {
            mNetErrorView = mViewStubNetError.inflate().findViewById(R.id.network_error_layout_fullscreen);
            mNetErrorView.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        }
        // The listener is replaced on every call, which restores the refresh action that
        // showNoDataView clears.
        mNetErrorView.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                refreshData();
            }
        });

        // Code 1 hides the view, 2 shows the data error layout, 3 shows the no-network layout plus
        // a toast, and 4 shows the network error status layout; any other code leaves visibility
        // as it was.
        if (code == 1) {
            mNetErrorView.setVisibility(View.GONE);
        } else if (code == 2) {
            mNetErrorView.setVisibility(View.VISIBLE);
            // The fallback icon is stored in mErrorImg, so later data errors reuse it without
            // asking the layout again.
            if (mErrorImg == 0){
                mErrorImg = mNetErrorView.getIconResource(9);
            }
            mNetErrorView.showDataErrorLayout(mBackGroundColor,mErrorImg);
        } else if (code == 3) {
            mNetErrorView.setVisibility(View.VISIBLE);
            mNetErrorView.showNoNetworkLayout();
            ToastUtils.showToast(this, R.string.news_net_error_os5, 0);
        } else if (code == 4) {
            mNetErrorView.setVisibility(View.VISIBLE);
            mNetErrorView.showNetErrorStatusLayout();
        }
    }


    /**
     * 显示或隐藏空数据视图
     * @param isNoData
     */
    public void showNoDataView(boolean isNoData) {
        // Hiding when nothing was ever shown returns early, so a hide request never inflates the
        // stub.
        if (mNetErrorView == null && !isNoData){
            return;
        }

        // Shares the inflated error view with showNetWorkErrView; when reusing it, the refresh
        // listener is removed so tapping the empty layout does not call refreshData.
        if (mNetErrorView == null) {
            mNetErrorView = mViewStubNetError.inflate().findViewById(R.id.network_error_layout_fullscreen);
            mNetErrorView.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        }else{
            //已有视图时清空刷新监听
           mNetErrorView.setRefreshListener(null);
        }
        if (mNetErrorView != null){
            if (isNoData){
                // As with the error icon, the fallback drawable is cached in mEmptyDrawable and
                // used for every later empty state.
                if (mEmptyDrawable == 0){
                    mEmptyDrawable = mNetErrorView.getIconResource(6);
                }
                mNetErrorView.setVisibility(View.VISIBLE);
                mNetErrorView.showNoDataLayout(mEmptyDrawable, mEmptyString);
            }else{
                mNetErrorView.setVisibility(View.GONE);
            }
        }
    }
}
