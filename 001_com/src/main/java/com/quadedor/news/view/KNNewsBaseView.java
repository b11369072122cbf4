/*
 * A two-column news feed page that owns its RecyclerView and passes list events to a host
 * KNNewsApiCallback. initRecyclerView builds the list: a staggered two-column layout, a
 * KNNewsAdapter whose refresh hook calls requestData(1), and a load-more footer that calls
 * requestData(2). Subclasses implement requestData and the FeedCallback hooks that turn a response
 * into items. Data comes in through onDataChanged, which replaces or appends the items, tells the
 * host and recounts exposure, while onFailure and onNoDataChange settle the refresh flags. The
 * page is registered in ViewRegistry under mHashCodeKey when a callback is set, and onDestroy
 * clears that entry and the AdManager page config under the same key.
 */
package com.quadedor.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.adapter.KNNewsLoadMoreAdapter;
import com.quadedor.news.adapter.autocard.AutoCardExposeManager;
import com.quadedor.news.adbiz.BaseJalveZaInsertController;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.dplinks.NewsDeepLinkBuilder;
import com.quadedor.news.mulphone.MulPhoneSensorManager;

import app.host.HostConfigHolder;
import app.host.ViewRegistry;
import app.loadmore.RefreshLoadingFooter;
import app.log4.LogUtil2;
import app.news.feed.FeedCallback;
import config.AdManager;
import news.callback.AdExposureReporter;
import uimode.UiModeUtils;

import java.util.List;

/**
 * 文章feeds的基础View：持有请求参数、列表适配器与刷新状态，子类通过 {@link FeedCallback} 的钩子
 * 决定请求参数、数据转换与上报。
 *
 * @param <Output> 接口返回的数据类型。
 * @param <Input>  请求参数类型。
 */
public abstract class KNNewsBaseView<Output, Input> extends FrameLayout implements FeedCallback<Output, Input>,
        NewsView, AdExposureReporter {

    private static final String TAG = "KNNewsBaseView";

    protected Context mContext;

    /**
     * 当前View的标识，广告配置按它区分场景入口。
     */
    public int mHashCodeKey;

    /**
     * 请求参数。
     */
    protected Input mInput;

    /**
     * Null until setApiCallback and again after onDestroy, so each forward checks it and falls
     * back to a default.
     */
    protected KNNewsApiCallback mApiCallback;

    protected RecyclerView mRecyclerView;

    protected KNNewsAdapter mNewsAdapter;

    protected KNNewsLoadMoreAdapter mLoadMoreAdapter;

    protected RefreshLoadingFooter mRefreshHelper;

    protected BaseJalveZaInsertController mJalveZaInsertController;

    protected MulPhoneSensorManager mMulPhoneSensorManager;

    /**
     * Created with the view; onDestroy releases its current card.
     */
    protected AutoCardExposeManager mAutoCardManager = new AutoCardExposeManager();

    /**
     * 数据延迟通知开关，关闭时数据到达即刷新列表。
     */
    protected boolean mLazyNotifySwitch;

    /**
     * Cleared when a refresh ends: by a replacing onDataChanged or by onNoDataChange(1), which
     * both mark success, or by onFailure, which marks failure.
     */
    protected boolean mIsRefreshing;

    protected boolean mIsRefreshSucceed;

    /**
     * Changed only by setKNViewVisible and read by onCalExpose, which skips all exposure work
     * while it is false.
     */
    private boolean mKNViewVisible;

    public KNNewsBaseView(@NonNull Context context) {
        this(context, null);
    }

    public KNNewsBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KNNewsBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The instance's hashCode() is taken once here, so later registration and the removals in
        // onDestroy all use the same key.
        mHashCodeKey = hashCode();
    }

    public void setApiCallback(KNNewsApiCallback apiCallback) {
        mApiCallback = apiCallback;
        // The page can only be found through ViewRegistry once a host callback is set; a second
        // call puts the same key again.
        ViewRegistry.putView(mHashCodeKey, this);
    }

    @Override
    public void calculateExtraLayoutSpace(int[] extraLayoutSpace) {
        if (mApiCallback != null) {
            mApiCallback.calculateExtraLayoutSpace(extraLayoutSpace);
        }
    }

    @Override
    public void onItemClick(int position, KNNewsBaseViewInfo newsInfo) {
        if (mApiCallback != null) {
            mApiCallback.onItemClick(position, newsInfo);
        }
    }

    @Override
    public Intent onInterceptIntent(Intent intent) {
        // With no host the intent passes through unchanged; a host that answers null makes
        // openItem start nothing.
        return mApiCallback != null ? mApiCallback.onInterceptIntent(intent) : intent;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Makes the page's list and puts it into this view: two staggered columns, the news adapter
     * (which starts with its preparing placeholder) followed by the load-more footer.
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(new KNNewsStaggeredGridLayoutManager(2, RecyclerView.VERTICAL, null,
                mHashCodeKey));
        // The adapter's refresh hook asks for a fresh page (type 1), which replaces the list when
        // it arrives.
        mNewsAdapter = new KNNewsAdapter(() -> requestData(1), mHashCodeKey, this::getAdSessionId,
                ProcessLifecycleOwner.get(), this);
        // Taps pass the tapped view's context, so openItem can start the detail from the hosting
        // activity when there is one.
        mNewsAdapter.setItemClickListener((holder, view, position) -> openItem(view.getContext(), position));
        mLoadMoreAdapter = new KNNewsLoadMoreAdapter(2);
        // Any load-more type the footer reports becomes a type 2 request, which appends.
        mLoadMoreAdapter.setOnMultiLoadMoreListener(type -> requestData(2));
        // The news adapter comes first, so its positions equal the list's positions and the footer
        // always sits after the last news item.
        recyclerView.setAdapter(new ConcatAdapter(mNewsAdapter, mLoadMoreAdapter));
        // addView throws IllegalStateException for a child that already has a parent, so the list
        // is detached first.
        if (recyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Asks the server for a page of the feed: type 1 a pull-down refresh (the list is replaced),
     * 2 a load more (appended).
     */
    protected abstract void requestData(int type);

    @Override
    public void onItemClick(int position) {
        if (mNewsAdapter != null) {
            // Looks the item up again and hands it to the two-argument overload, which reaches the
            // host.
            onItemClick(position, mNewsAdapter.getItem(position));
        }
    }

    /**
     * A tapped card opens its detail: the item's news detail link, which the page may rewrite (or
     * drop, answering null) before it is started; then the page is told of the click.
     */
    private void openItem(Context context, int position) {
        KNNewsBaseViewInfo info = mNewsAdapter.getItem(position);
        // Items without an online video open nothing, and the click is not reported either.
        if (info == null || info.onlineVideo == null) {
            return;
        }
        info.onlineVideo.clickTs = System.currentTimeMillis();
        Intent intent = new NewsDeepLinkBuilder().toInfoIntent(info);
        // Starting an activity from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
        if (UiModeUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The host may rewrite the intent or answer null; in either case the click is still
        // reported below.
        intent = onInterceptIntent(intent);
        if (intent != null) {
            context.startActivity(intent);
        }
        onItemClick(position);
    }

    @Override
    public void onSurveyItemClick(int position) {
        // Survey clicks are reported to the host the same way as news clicks.
        onItemClick(position);
    }

    /**
     * Every ad load answers "no ad", so the list holds no ad item to click or count.
     */
    @Override
    public void onAdClick(int mAdapterPosition, RecyclerView.ViewHolder holder, KNVideo mVideoData) {
    }

    @Override
    public void adExposureReportV2(int position, Object object) {
    }

    @Override
    public void evneRelExposureReport(int position, Object object) {
    }

    /**
     * A cover came in: the item's size may have changed, so exposure is counted again.
     */
    @Override
    public void onImgLoadingComplete() {
        onCalExpose();
    }

    /**
     * The host's view type 1 is the real fullscreen.
     */
    @Override
    public boolean isInFullScreen() {
        return HostConfigHolder.getHostConfig().getHostViewType() == 1;
    }

    /**
     * 当前View绑定的场景入口。
     */
    public String getCurrentHostEntrance() {
        return AdManager.getInstance().getHostEntrance(mHashCodeKey);
    }

    public boolean isKNViewVisible() {
        return mKNViewVisible;
    }

    /**
     * 切换可见状态；变为可见时计算一次曝光。
     */
    public void setKNViewVisible(boolean visible) {
        LogUtil2.debug(TAG, "setKNViewVisible " + visible);
        mKNViewVisible = visible;
        // GONE also takes the page out of layout, not just out of sight.
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // Sensors run only while visible; hiding the page and onDestroy both unregister them.
            registerMulPhoneSensorManager();
            // Runs after the flag is set, because onCalExpose returns early while the page is
            // hidden.
            onCalExpose();
        } else {
            unregisterMulPhoneSensorManager();
        }
    }

    /**
     * 首批数据到达时把列表从准备态切换为内容态。
     */
    protected void initContentView() {
        // The ready check means only the first data switches the list from its placeholder; later
        // data skips this.
        if (mNewsAdapter != null && !mNewsAdapter.isNewsReady()) {
            mNewsAdapter.showNewsReady();
        }
    }

    /**
     * 重新计算列表中可见条目的曝光，只在View可见时进行。
     */
    protected void onCalExpose() {
        if (!mKNViewVisible || mRecyclerView == null || mNewsAdapter == null) {
            return;
        }
        // Posted so it runs after the current layout pass; invalidateItemDecorations marks every
        // item's decoration offsets dirty and requests a new layout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.invalidateItemDecorations();
                }
            }
        });
    }

    /**
     * 进入双列页面时调用。
     */
    public void onIntoDoubleColumnPage() {
    }

    /**
     * 自动回滚，默认不处理。
     */
    public void autoScrollBack() {
    }

    /**
     * 请求成功但没有新数据：type 1 为下拉刷新，其余为加载更多。
     */
    public void onNoDataChange(int type) {
        // Only a refresh ends the refresh state here; a load more with no new data leaves both
        // flags unchanged.
        if (type == 1) {
            mIsRefreshing = false;
            mIsRefreshSucceed = true;
        }
    }

    /**
     * 推荐类型结果上报，默认不上报。
     */
    public void recTypeReport(boolean recResult, List<KNNewsBaseViewInfo> videoInfos) {
    }

    @Override
    public void handlerPreSuccess(KNNetResponse<Output> response) {
        LogUtil2.debug(TAG, "handlerPreSuccess " + (response == null ? "null" : String.valueOf(response.code)));
    }

    /**
     * 把数据放进列表：刷新时替换，加载更多时追加，然后通知回调。
     */
    @Override
    public void onDataChanged(Output output, int loadDataSource, boolean isLoadMore, boolean isOnceExpose,
                              boolean isloadedDataNeedShowLoadingAni, boolean isLoadMoreFail) {
        // Null output or no list leaves the items and flags unchanged, and the host is not told.
        if (output == null || mNewsAdapter == null) {
            return;
        }
        // The output is turned into list items and then filtered for duplicates by two hooks that
        // this class does not define.
        List<KNNewsBaseViewInfo> infos = getDuplicateRemovalResult(getUgcSdkDoubleColumnInfoList(output));
        initContentView();
        // A load more appends and leaves the refresh flags alone; only a replace ends a refresh
        // successfully.
        if (isLoadMore) {
            mNewsAdapter.insertData(infos);
        } else {
            mNewsAdapter.setDataList(infos);
            mIsRefreshing = false;
            mIsRefreshSucceed = true;
        }
        onSuccessData(output);
        if (mApiCallback != null) {
            // The load source is passed as the host's type and isOnceExpose as its useCache
            // argument.
            mApiCallback.onDataSuccess(loadDataSource, isOnceExpose);
        }
        onCalExpose();
    }

    /**
     * 请求失败。
     */
    public void onFailure(KNNetException e) {
        // A null exception is logged as error code -1.
        LogUtil2.debug(TAG, "onFailure " + (e == null ? -1 : e.errorCode));
        // A failed load more leaves the flags unchanged; only a failure during a refresh marks it
        // as failed.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            mIsRefreshSucceed = false;
        }
    }

    public void onDestroy() {
        unregisterMulPhoneSensorManager();
        if (mAutoCardManager != null) {
            mAutoCardManager.releaseCurrentCard();
        }
        AdManager.getInstance().removePageConfig(mHashCodeKey);
        ViewRegistry.removeView(mHashCodeKey);
        // Cleared last, so any later forward falls back to its default and the host is no longer
        // referenced.
        mApiCallback = null;
    }
}
