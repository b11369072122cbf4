/*
 * Provides an abstract fragment that mirrors the activity base: a subclass layout inside a shared
 * frame, with loading, empty and error placeholders driven by the view model's UI events. The view
 * model and its observers are set up in onCreate, before any view exists, while onCreateView
 * inflates the shared layout and the subclass content and resets the cached placeholder views.
 * Network change messages from the event bus call the subclass hooks, and the delayed recheck for
 * lost connectivity is posted to a shared main-thread handler under a per-instance token that
 * onDestroy cancels. Extra helpers adjust placeholder padding and refresh the visible empty icon.
 */
package com.vivo.mirafen.basemvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.loading.LoadingView;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import app.http.NetworkChangeMessage;
import app.log.AppLog;
import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentMvvm<VM extends BaseViewModel> extends Fragment {

    private static final String TAG = "BaseFragmentMvvm";

    private FrameLayout mContentView;//主体部分视图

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

    /**
     * Identifies this fragment's delayed network checks on the shared main-thread handler; it is
     * fixed in the constructor so posting and removal use the same value.
     */
    private Integer postToken;

    private NetworkChangeMessage mLastMessage;


    public BaseFragmentMvvm() {
        postToken = hashCode();

        // Colours are chosen once, when the fragment is constructed; unlike the activity, the
        // empty colours here stay the same in night mode.
        mLoadingBgColor =NightModeManager.getInstance().isNightMode() ? R.color.news_mvvm_empty_view_dark_bg : R.color.white_color;
        mLoadingTvColor = NightModeManager.getInstance().isNightMode() ? R.color.white_color : R.color.black_color;

        mBackGroundColor = NightModeManager.getInstance().isNightMode() ? R.color.news_mvvm_empty_view_dark_bg : R.color.white_color;
        mEmptyString = R.string.news_mine_empty;

        mEmptyBgColor = R.color.white_color;
        mEmptyTvColor = R.color.net_set_color;
    }

    /**
     * Runs from onCreateView, so it repeats each time the fragment's view is recreated.
     */
    private void initContentView(View view){
        mContentView = view.findViewById(R.id.view_stub_content);
        View contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), mContentView, false);
        // initView sees the content before it is attached to the frame, so view lookups must go
        // through contentView and not through the fragment's root.
        initView(contentView);
        mContentView.removeAllViews();
        mContentView.addView(contentView);


        mViewStubLoading = view.findViewById(R.id.view_stub_loading);
        mViewStubNetError = view.findViewById(R.id.view_stub_error);
        // A recreated view brings new stubs, so the cached views are cleared; otherwise the show
        // methods would keep updating views from the discarded hierarchy instead of inflating the
        // new stubs.
        mLoadingView = null;
        mNetErrorView = null;
    }

    /**
     * Scoped to the fragment, not its activity, so each fragment instance gets its own view model.
     */
    protected VM createViewModel() {
        return ViewModelProviders.of(this,onBindViewModelFactory()).get(onBindViewModel());
    }


    protected abstract Class<VM> onBindViewModel();

    protected abstract ViewModelProvider.Factory onBindViewModelFactory();


    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    protected abstract void handleError(Integer integer);

    protected abstract void netWorkAvailable();

    protected abstract void networkUnavailable();

    protected abstract void refreshData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(@NonNull NetworkChangeMessage message) {
        AppLog.info(TAG,"checkNetworkStatus：" + message + "::::" + message.getNetworkType() + "::" + message.isConnected());
        mLastMessage = message;
        if (message.isConnected() && (mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE)) {

            AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage netWorkAvailable： " + message.getNetworkType() + "::" + message.isConnected());

            netWorkAvailable();
            return;
        }

        // Example: at t=0 the network drops and a check is posted for t=6s; if a connected message
        // arrives at t=3s, the check at t=6s finds mLastMessage connected and only logs, so
        // networkUnavailable is not called.
        if (!message.isConnected() && (mNetErrorView != null && mNetErrorView.getVisibility() == View.GONE)) {

            AppLog.info(TAG,"MVVM Fragment NetworkChangeMessage networkUnavailable： " + message.getNetworkType() + "::" + message.isConnected());

            // 延迟6秒后再次确认网络仍不可用
            MainThreadHandler.INSTANCE.postDelayed(new Runnable() {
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
            }, postToken, 6000);
        }
    }

    /**
     * 观察加载、空数据、网络异常以及错误状态，并更新对应视图。
     * 在 onCreate 中初始化。
     */
    protected void initBaseObservable(){

        // The observers use the fragment, not its view, as lifecycle owner; they last until
        // onDestroy, and a recreated view relies on the reset in initContentView for the show
        // methods to reach the new stubs.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is built before the bus registration so that mViewModel exists by the
        // time any subscriber method or subclass hook runs.
        mViewModel = createViewModel();
        initBaseObservable();
        EventBus2.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment reuses the activity's shared layout, so the content frame and both stub ids
        // are the same in both base classes.
        View view = inflater.inflate(R.layout.common_base_activity, container, false);
        initContentView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.info(TAG,"onDestroy");
        // Removing by postToken cancels any recheck still waiting, so networkUnavailable is not
        // called after the fragment is destroyed.
        EventBus2.getDefault().unregister(this);
        MainThreadHandler.INSTANCE.removeCallbacksAndMessages(postToken);
    }

    protected LoadingView mLoadingView;

    /**
     * 设置空视图的背景色、文案颜色、显示图片、以及文字内容。
     */
    protected void setEmptyStatus(@ColorRes int emptyBgColor, @ColorRes int emptyTvColor,@DrawableRes int emptyDrawable,@StringRes int emptyString){
        mEmptyBgColor = emptyBgColor;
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
        mErrorImg = logErrorImg;
    }

    /**
     * 空白页以及网络异常视图
     */
    protected NetWorkErrorLayout mNetErrorView;

    public void showInitLoadView(boolean isShow) {
        if (mLoadingView == null) {
            // The stub is inflated lazily on the first event; colours are reapplied on every call,
            // so changes made through setLoadingStatus appear the next time.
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
        // The refresh listener is set again on each call because showNoDataView may have cleared
        // it.
        mNetErrorView.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                refreshData();
            }
        });

        // Codes map to states: 1 hides, 2 is a data error with background and icon, 3 is no
        // network and also shows a toast, and 4 is the network error status; other values change
        // only the listener.
        if (code == 1) {
            mNetErrorView.setVisibility(View.GONE);
        } else if (code == 2) {
            mNetErrorView.setVisibility(View.VISIBLE);
            // Zero means setErrorStatus gave no image, so the layout's icon is used and cached for
            // later calls.
            if (mErrorImg == 0){
                mErrorImg = mNetErrorView.getIconResource(9);
            }
            mNetErrorView.showDataErrorLayout(mBackGroundColor,mErrorImg);
        } else if (code == 3) {
            mNetErrorView.setVisibility(View.VISIBLE);
            mNetErrorView.showNoNetworkLayout();
            ToastUtils.showToast(getActivity(), R.string.news_net_error_os5, 0);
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
        // A hide with no inflated view returns at once; the stub is inflated only when there is an
        // empty state to show.
        if (mNetErrorView == null && !isNoData){
            return;
        }

        // Inflation here sets the same show place as showNetWorkErrView, because both methods
        // share one view; reusing it drops the refresh listener so the empty layout does not
        // trigger refreshData.
        if (mNetErrorView == null) {
            mNetErrorView = mViewStubNetError.inflate().findViewById(R.id.network_error_layout_fullscreen);
            mNetErrorView.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        }else{
            // 已有视图时清空刷新监听
           mNetErrorView.setRefreshListener(null);
        }
        if (mNetErrorView != null){
            if (isNoData){
                // The fallback icon is written back to mEmptyDrawable, so it stays in use until
                // setEmptyStatus sets another.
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

    /**
     * Acts only while the shared view is visible; otherwise the call does nothing.
     */
    public void showNoDataViewAgain(){
        if (mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE){
            mNetErrorView.refreshBlackViewIcon();
        }
    }


    /**
     * 设置加载视图与网络异常视图的左右内边距，并在现有上内边距上增加 paddingTop。
     * @param paddingln
     * @param paddingRight
     * @param paddingTop
     */
    protected void updatePlaceHolderViewPadding(int paddingln ,int paddingRight ,int paddingTop){
        // Only views that have already been inflated are padded. The top padding adds to the
        // current value, so repeated calls accumulate: with a top of 10, passing 20 gives 30, and
        // a second call gives 50.
        if (mLoadingView != null){
            mLoadingView.setPadding(paddingln,mLoadingView.getPaddingTop()+paddingTop,paddingRight,mLoadingView.getPaddingBottom());
        }

        if (mNetErrorView != null){
            mNetErrorView.setPadding(paddingln,mNetErrorView.getPaddingTop()+paddingTop,paddingRight,mNetErrorView.getPaddingBottom());
        }
    }
}
