/*
 * Drives the RecyclerView of a video news channel: it holds the feed list, maps each item's type
 * number to a video, ad, footer or placeholder holder, and binds it. Data comes in through
 * setData, which either replaces the whole list and notifies index ranges, or drops items already
 * present and submits a new list with the footer item kept last. Small integer states posted to a
 * LiveData are observed by attached placeholder holders, which show or hide the loading animation
 * and the network error views. Click callbacks lead to a more-options popup, the detail screen,
 * full-screen playback and collection toggling, and scroll helpers bring a chosen item to the top.
 * The list, the footer holder, the screen-switch flag and the top-tip flags are shared by all of
 * these paths.
 */
package com.vivo.hiboard.news.mainviewnews.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.adsdk.ads.unified.nativead.view.bidding.BaseBiddingNativeView;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.hiboard.adapter.FeedBindable;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.BaseNewsAdapter;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.advertisement.viewholder.feed.ADViewHolderBiddingFeed;
import com.vivo.mirafen.news.advertisement.viewholder.feed.ADViewHolderBigIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderGroupIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderSmallIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderVideoFeed;
import com.vivo.mirafen.news.datacenter.CollectedNewsManager;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.mirafen.news.videofeed.IClickMoreViewCallback;
import com.vivo.mirafen.news.videofeed.VideoClickMoreFeedback;
import com.vivo.mirafen.news.viewholder.ViewHolderFooter;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.AppletUrlState;

import app.http.NetworkManager;

import org.json.JSONObject;
import com.vivo.mirafen.news.mainviewnews.channel.NewsChannelFullActivity;
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager;
import com.vivo.mirafen.news.mainviewnews.channel.MainViewChannelExposeStrategy;

public class NewsVideoChannelAdapter extends BaseNewsAdapter implements View.OnClickListener {
    private static final String TAG = "NewsVideoChannelAdapter";
    /**
     * Token passed with the delayed tip-hiding runnable, so
     * removeCallbacksAndMessages(refreshTipsToken) cancels only that pending hide and leaves other
     * handler work alone.
     */
    private final String refreshTipsToken = "videoTipsToken";
    /**
     * Static, so one count is shared by every adapter instance; only the state-6 branch of the
     * placeholder observer changes it, adding one each time the placeholder animation ends while
     * visible.
     */
    private static int mRepeateTimes = 0;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Placeholder item shown alone before real data arrives; refreshVideoListFirstTime adds it and
     * every appending setData removes it again.
     */
    private final NewsInfo prepareInfoWhenFullScreenMode = new NewsInfo(18);
    /**
     * Footer item kept as the last entry after each setData; showFooterNoMoreView removes it after
     * its delay and a clearing setData adds it back.
     */
    private NewsInfo mNewsFootInfo = new NewsInfo(5);
    /**
     * The running placeholder drawable, captured by showNewsPreparing; it is restarted by state 6,
     * stopped on holder detach and when the placeholder is hidden.
     */
    private Animatable2 mPreparingNewsAnm;
    //用于判断gif动画是否第一次播放，第一次播放时允许重复的次数更多
    private boolean mIsAlreadyPlayed = false;
    //标识是否已获取到真实的视频新闻列表
    private boolean mHaveRealData = false;
    //上次请求类型
    private int mRequestType;
    //视频频道上拉加载的view
    private ViewHolderFooter mNewsFooterHolder;
    /**
     * Holds whatever setFirstVisiblePosition last stored; it stays -1 until that is called.
     */
    private int mFirstVisiblePosition = -1;
    private RecyclerView mRecyclerView;
    private VideoClickMoreFeedback mClickMoreFeedback;
    private String mPackageFrom;
    private int mRefreshNewsCount = 0;
    /**
     * Read by updateTopLoadingStatus when position 0 is bound, to decide whether that item shows a
     * top loading stub instead of the refresh tip.
     */
    public final AtomicBoolean mShowTopLoading = new AtomicBoolean(false);
    /**
     * When true and no top loading is shown, the item at position 0 shows the refresh-count tip;
     * the delayed runnable in setRefreshTopTips sets it back to false.
     */
    private boolean mShowTopTips = false;
    private Context mContext;
    private Handler mHandler;
    /**
     * Carries the state codes 1, 2, 3, 4, 6 and 7 to the placeholder observers; postValue lets any
     * thread post, and LiveData delivers on the main thread, keeping only the latest value if
     * several are posted before delivery.
     */
    private MutableLiveData<Integer> mPrepareNewsLiveData;
    /**
     * JSON string built once by getSourceAppend and then reused for every ad holder.
     */
    private String mSourceAppend;
    /**
     * Written by both listener objects below and read by onSwitchToLandscape and
     * onADViewSwitchScreen, so the last writer decides whether a switch enters or leaves full
     * screen.
     */
    private boolean mSwitchScreen;
    private int index;
    private boolean move;

    /**
     * The handler is bound to the main looper, so delayed tip and footer work runs on the UI
     * thread whoever calls; the RecyclerView passed here is used for posts, holder lookups and its
     * recycled view pool.
     */
    public NewsVideoChannelAdapter(Context context, String packageFrom, RecyclerView recyclerView) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mPackageFrom = packageFrom;
        mRecyclerView = recyclerView;
        mPrepareNewsLiveData = new MutableLiveData<>();
    }

    public void setShowTopLoading(boolean showTopLoading) {
        this.mShowTopLoading.set(showTopLoading);
    }

    public boolean showTopLoading() {
        return this.mShowTopLoading.get();
    }

    public void setShowTopTips(boolean showTopTips) {
        this.mShowTopTips = showTopTips;
    }

    public boolean showTopTips() {
        return this.mShowTopTips;
    }

    /**
     * Count used both to choose the plural form and as the number shown in the top tip; for
     * example 5 picks the quantity string for 5 with 5 filled in.
     */
    public void setRefreshNewsCount(int refreshNewsCount) {
        this.mRefreshNewsCount = refreshNewsCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreateViewHolder viewType = " + viewType);

        switch (viewType) {
            case 2: {
                // The video holder receives the three adapter-level callback objects, so its
                // playback, patch-ad and landscape events come back into this adapter.
                return new NewsVideoChannelHolder(parent, mPackageFrom, videoFunction, mVideoPatchListener, mSwitchListener);
            }
            case 102: {
                return new ADViewHolderVideoFeed(parent, getSourceAppend(), 3);
            }
            // Types 104 and 1041 share the same small-icon ad holder.
            case 104:
            case 1041: {
                return new ADViewHolderSmallIconFeed(parent, getSourceAppend(), 3);
            }
            case 103: {
                return new ADViewHolderBigIconFeed(parent, getSourceAppend(), 3);
            }
            case 105: {
                return new ADViewHolderGroupIconFeed(parent, getSourceAppend(), 3);
            }
            case 5: {
                View view = ViewsKt.inflate3(parent, R.layout.news_footer_layout, false);
                return new ViewHolderFooter(view, "news_channel");
            }
            case 61: {
                // The bidding ad holder is given the RecyclerView's recycled view pool.
                return new ADViewHolderBiddingFeed(parent, getSourceAppend(),
                        mRecyclerView.getRecycledViewPool(), 3);
            }
            // 18 is the same number used to build prepareInfoWhenFullScreenMode, so the
            // full-screen placeholder item gets this holder.
            case 18:
                View fullScreenPrepareView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_prepare_full_screen_layout, parent, false);
                return new ViewHolderPrepareNewsFullScreen(fullScreenPrepareView);
            default:
                // Building this holder assigns mErrorLayout in its constructor, so the retry
                // listener set on the next line reaches the layout just inflated.
                ViewHolderPreparingNews holder = new ViewHolderPreparingNews(ViewsKt.inflate3(parent, R.layout.news_video_feed_prepare_layout, false));
                mErrorLayout.setRefreshListener(mTryAgainRefresh);
                return holder;

        }
    }

    /**
     * Base for placeholder holders; the observer below reacts only while the item view is
     * attached, so detached or recycled placeholders ignore state posts.
     */
    class PrepareNewsViewHolder extends RecyclerView.ViewHolder {
        protected NetWorkErrorLayout netWorkErrorLayout;
        protected ImageView mPreparingNewsImage;

        public PrepareNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            mPreparingNewsImage = itemView.findViewById(R.id.image_prepare);
            // State codes come from the adapter's post helpers: 1 no network, 2 weak network, 3
            // show the animation, 4 hide it, 6 animation ended, 7 night mode changed.
            final Observer<Integer> prepareObserver = prepareState -> {
                if (prepareState == 1) {
                    //如果错误提示界面正在显示，就不去显示错误提示界面。
                    if (isNetErrorLayoutShowing()) {
                        return;
                    }
                    // The loading animation is hidden before an error layout is shown, so the two
                    // never appear together.
                    hideNewsPreparing();
                    if (netWorkErrorLayout != null) {
                        netWorkErrorLayout.showNoNetworkLayout();
                    }
                } else if (prepareState == 2) {
                    //如果错误提示界面正在显示，就不去显示错误提示界面。
                    if (isNetErrorLayoutShowing()) {
                        return;
                    }
                    hideNewsPreparing();
                    if (netWorkErrorLayout != null) {
                        netWorkErrorLayout.showNetErrorStatusLayout();
                    }
                } else if (prepareState == 3) {
                    showNewsPreparing();
                } else if (prepareState == 4) {
                    hideNewsPreparing();
                } else if (prepareState == 6) {
                    // Restart only while the placeholder image is visible. On the first end the
                    // limit is 10 and the counter becomes 1, so it restarts; on the next end the
                    // limit is 3 and the counter 2, so it restarts again; on the third the counter
                    // reaches 3 and the animation stays stopped.
                    if (mPreparingNewsImage.getVisibility() == View.VISIBLE) {
                        mRepeateTimes++;
                        int showTime = 3;
                        if (!mIsAlreadyPlayed) {
                            mIsAlreadyPlayed = true;
                            showTime = 10;
                        }
                        if (mRepeateTimes < showTime) {
                            // Restarting triggers onAnimationEnd again later, which posts 6 again,
                            // so this branch loops until the counter reaches the limit.
                            mPreparingNewsAnm.start();
                        }
                    }
                } else if (prepareState == 7) {
                    // State 7 redraws for the current theme: the error layout updates its dark
                    // view and the placeholder image takes the night or day drawable.
                    if (netWorkErrorLayout != null) {
                        netWorkErrorLayout.updateBlackView(true);
                    }
                    if (mPreparingNewsImage != null) {
                        mPreparingNewsImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                                ThemeManager2.getInstance().isNightMode() ?
                                        R.drawable.news_recommend_prepare_night_bg : R.drawable.news_recommend_prepare_bg));
                    }
                }
            };
            // observeForever must be paired with removeObserver; tying both to attach and detach
            // keeps a detached holder from receiving states.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mPrepareNewsLiveData.observeForever(prepareObserver);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mPrepareNewsLiveData.removeObserver(prepareObserver);
                    // Stopping on detach keeps an off-screen animation from ending and posting
                    // state 6.
                    if (mPreparingNewsAnm != null) {
                        mPreparingNewsAnm.stop();
                    }
                }
            });
        }

        /**
         * Posted to the RecyclerView queue, so it runs after the current frame's pending work;
         * exceptions are logged and swallowed so hiding never crashes the caller.
         */
        private void hideNewsPreparing() {
            mRecyclerView.post(() -> {
                AppLog.debugLegacy(TAG, "run: hidePreparingNewsAnm");
                try {
                    if (mPreparingNewsImage != null && mPreparingNewsImage.getVisibility() == View.VISIBLE) {
                        mPreparingNewsImage.setVisibility(View.GONE);
                    }
                    if (mPreparingNewsAnm != null && mPreparingNewsAnm.isRunning()) {
                        mPreparingNewsAnm.stop();
                    }
                } catch (Exception e) {
                    AppLog.debugLegacy(TAG, "run: e = " + e);
                }
            });
        }

        /**
         * A null error layout counts as not showing, so states 1 and 2 continue to hide the
         * animation.
         */
        private boolean isNetErrorLayoutShowing() {
            if (netWorkErrorLayout == null) {
                return false;
            }
            return netWorkErrorLayout.getVisibility() == View.VISIBLE;
        }

        /**
         * Hides any error layout first, then resets the image for the current theme and starts the
         * drawable only if it is Animatable2 and not already running.
         */
        private void showNewsPreparing() {
            if (netWorkErrorLayout != null) {
                netWorkErrorLayout.hide();
            }
            if (mPreparingNewsImage == null) {
                return;
            }
            mPreparingNewsImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                    ThemeManager2.getInstance().isNightMode() ? R.drawable.news_recommend_prepare_night_bg
                            : R.drawable.news_recommend_prepare_bg));
            mPreparingNewsImage.setVisibility(View.VISIBLE);
            AppLog.debugLegacy(TAG, "showPreparingNewsAnm: " +
                    (mPreparingNewsImage.getDrawable() instanceof Animatable2));
            if (mPreparingNewsImage.getDrawable() instanceof Animatable2) {
                mPreparingNewsAnm = (Animatable2) mPreparingNewsImage.getDrawable();
                AppLog.debugLegacy(TAG, "showPreparingNewsAnm: isRunning = " + mPreparingNewsAnm.isRunning());
                if (!mPreparingNewsAnm.isRunning()) {
                    // The shared callback is unregistered before registering, so one drawable
                    // never holds it twice and never posts state 6 twice for one end.
                    ensureViewAnimationCallbackUnregister();
                    mPreparingNewsAnm.registerAnimationCallback(animationCallback);
                    mPreparingNewsAnm.start();
                }
            }
        }

    }

    /**
     * Removes animationCallback from the current drawable; any exception is logged and ignored so
     * showNewsPreparing can still register and start.
     */
    private void ensureViewAnimationCallbackUnregister() {
        try {
            mPreparingNewsAnm.unregisterAnimationCallback(animationCallback);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "showPreparingNewsAnm: e ", e);
        }
    }

    /**
     * One callback instance shared by all placeholders; its end handler posts state 6, which is
     * how the observer restarts the animation.
     */
    private final Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationStart(Drawable drawable) {
            super.onAnimationStart(drawable);
            AppLog.info(TAG, "onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            AppLog.debugLegacy(TAG, "onAnimationEnd");
            mPrepareNewsLiveData.postValue(6);
        }
    };



    /**
     * Full-screen placeholder; it fills netWorkErrorLayout, which the base class leaves null, so
     * states 1, 2 and 7 have an error layout to act on.
     */
    private class ViewHolderPrepareNewsFullScreen extends PrepareNewsViewHolder {

        ViewHolderPrepareNewsFullScreen(View itemView) {
            super(itemView);
            netWorkErrorLayout = itemView.findViewById(R.id.network_error_layout_fullscreen);
            mPreparingNewsImage = itemView.findViewById(R.id.image_prepare);
            netWorkErrorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
            ReflectUtils2.setNightMode(mPreparingNewsImage, 0);
        }

        /**
         * Runs on every bind: re-picks the placeholder image for the current theme and hooks the
         * retry listener that restarts loading.
         */
        private void bindPrepareFullScreen() {
            mPreparingNewsImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                    ThemeManager2.getInstance().isNightMode() ?
                            R.drawable.news_recommend_prepare_night_bg : R.drawable.news_recommend_prepare_bg));
            netWorkErrorLayout.setRefreshListener(mTryAgainRefresh);
        }

    }

    /**
     * Its constructor writes the adapter-wide mErrorLayout, so the most recently created holder of
     * this kind owns the layout that hideNetworkErrorLayout and onCreateViewHolder use.
     */
    private class ViewHolderPreparingNews extends RecyclerView.ViewHolder {
        ViewHolderPreparingNews(View itemView) {
            super(itemView);
            mErrorLayout = itemView.findViewById(R.id.news_network_error_layout_fullscreen);
            mErrorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppLog.debugLegacy(TAG, "onBindViewHolder: position = " + position);
        // The bound position is stored as the item view's tag; onFeedbackViewClick reads it back,
        // so it reflects the position at the last bind.
        holder.itemView.setTag(position);
        if (holder instanceof NewsVideoChannelHolder) {
            View feedItemView = holder.itemView;
            // Top padding is reset to 6dp on each bind because recycled holders may carry other
            // padding.
            feedItemView.setPadding(feedItemView.getPaddingLeft(),
                    BaseUtils.dpToPx(mContext, 6.0F), feedItemView.getPaddingRight(), 0);
            NewsVideoChannelHolder channelHolder = (NewsVideoChannelHolder) holder;
            bindNewsVideoChannelView(channelHolder, position);
            new ViewNightChangeHelp(channelHolder.mLine, R.color.news_divider_color);
            new ViewNightChangeHelp(holder.itemView, Color.WHITE);
        } else if (holder instanceof ADViewHolderCommonFeed) {
            ADViewHolderCommonFeed adHolder = (ADViewHolderCommonFeed) holder;
            bindCommonAdView(adHolder, position);
        } else if (holder instanceof ViewHolderFooter) {
            // Keeps the last bound footer holder so later footer calls such as
            // showFooterNoMoreView and hideFooterLoadingLayout reach it.
            mNewsFooterHolder = (ViewHolderFooter) holder;
            showFooterLoadingLayout();
        } else if (holder instanceof ViewHolderPrepareNewsFullScreen) {
            ((ViewHolderPrepareNewsFullScreen) holder).bindPrepareFullScreen();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Returns early only when every payload is "top_refresh" and the holder is a video or
        // common ad holder; any other payload or holder falls through to the super call with all
        // payloads.
        if (!payloads.isEmpty()) {
            boolean isRefresh = true;
            for (Object payload : payloads) {
                if (payload == "top_refresh") {
                    // 刷新最顶部的刷新动画。
                    if (holder instanceof NewsVideoChannelHolder) {
                        NewsVideoChannelHolder channelHolder = (NewsVideoChannelHolder) holder;
                        // Only the top loading area is updated here, so the item content is not
                        // rebound.
                        updateTopLoadingStatus(holder.itemView, channelHolder.viewStubTopLoading,
                                channelHolder.viewStubTopPreferenceLoading, channelHolder.mTvRefreshTip, position);
                    } else if (holder instanceof ADViewHolderCommonFeed) {
                        ADViewHolderCommonFeed adHolder = (ADViewHolderCommonFeed) holder;
                        updateTopLoadingStatus(holder.itemView,
                                adHolder.getViewStubTopLoading(),
                                adHolder.getViewStubTopPreferenceLoading(),
                                adHolder.getTvRefreshTip(), position);
                    } else {
                        isRefresh = false;
                    }
                } else {
                    isRefresh = false;
                }
            }
            if (isRefresh) {
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list end get -99, which onCreateViewHolder sends to its default
        // branch.
        if (position >= mNewsList.size()) {
            return -99;
        }
        NewsInfo newsInfo = mNewsList.get(position);
        return newsInfo.getNewsType();
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    @Override
    public void setFirstVisiblePosition(int position) {
        mFirstVisiblePosition = position;
    }

    @Override
    public ArrayList<NewsInfo> getData() {
        return mNewsList;
    }

    @Override
    public NewsInfo getNewsInfo(int position) {
        // Bounds are checked, so -1 or a position past the end gives null instead of throwing.
        return (position < mNewsList.size() && position >= 0) ? mNewsList.get(position) : null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void notifyRecyclerItemChange(int position) {
        notifyItemChanged(position);
    }

    public void notifyRecyclerItemChange(int position, Object payload) {
        RecyclerViewRootHelperKt.notifyItemLocalChanged(mRecyclerView, this, position, payload);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void dismissWindow() {
        if (mClickMoreFeedback != null) {
            mClickMoreFeedback.dismissMorePopupWindow();
        }
    }

    /**
     * When the layer is floating but not full screen, the menu is tried again after 400 ms, and
     * opens then only if the feed has gone full screen meanwhile and the anchor view is still
     * attached.
     */
    private void onMoreViewClicked(View view, RecyclerView.ViewHolder holder, int position) {
        // 浮层未全屏时延时后再弹出菜单，弹出前再次确认状态
        if (NewsStateType.INSTANCE.isFloated() && !MainNewsUiController.INSTANCE.isNewsFeedFullscreen()) {
            mRecyclerView.postDelayed(() -> {
                if (NewsStateType.INSTANCE.isFloated() && MainNewsUiController.INSTANCE.isNewsFeedFullscreen() && view.isAttachedToWindow()) {
                    onFeedbackViewClick(view, holder, position);
                }
            }, 400);
        } else {
            onFeedbackViewClick(view, holder, position);
        }
    }

    /**
     * Uses the bind-time position from the item tag; if the holder is no longer bound and the
     * caller passed a real position, that position is used instead.
     */
    private void onFeedbackViewClick(View view, RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = (Integer) holder.itemView.getTag();
        if (holder.getBindingAdapterPosition() == -1 && position != -1) {
            AppLog.debugLegacy(TAG, "getBindingAdapterPosition == -1 error and position != -1");
            adapterPosition = position;
        }
        AppLog.debugLegacy(TAG, "onFeedbackViewClick pos = " + adapterPosition);
        NewsInfo newsInfo = getNewsInfo(adapterPosition);

        // Only ad and video feed items open the menu; a null item fails both instanceof checks and
        // nothing happens.
        if (newsInfo instanceof ADInfo || newsInfo instanceof VideoFeedInfo) {
            // The popup object is created on first use and reused; its listener is replaced on
            // each click so callbacks act on the item just clicked.
            if (mClickMoreFeedback == null) {
                mClickMoreFeedback = new VideoClickMoreFeedback(mPackageFrom);
            }
            mClickMoreFeedback.setMListener(new NewsVideoItemCallback() {
                @Override
                public void onCollectClick(NewsInfo newsInfo) {
                    if (newsInfo == null) {
                        return;
                    }
                    // When not logged in, a login popup is tried first and a full login is started
                    // only if the popup returns false; the collect state is not changed in this
                    // case.
                    if (!AccountManager.getInstance().isLogin()) {
                        if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                                "com.vivo.hiboard", "mirafen_homepage", 1, null, null)) {
                            AccountManager.getInstance().accountLogin("com.vivo.hiboard",
                                    "mirafen_homepage",
                                    "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
                        }
                    } else {
                        // needRemove is the state before the click; the flag is flipped first,
                        // then the local collection and the other process are updated and a
                        // matching toast is shown.
                        boolean needRemove = newsInfo.isCollected();
                        newsInfo.setCollect(!needRemove);
                        if (needRemove) {
                            NewsMineUtils.removeNewsWithCurrentTime(mContext, TabType.COLLECTION, newsInfo, null);
                            CollectedNewsManager.getInstance().removeCollectedNewsToOtherProcess(newsInfo.getNewsArticlrNo());
                            MainNewsVideoFeedManager.getInstance().showToast(false);
                        } else {
                            NewsMineUtils.addNewsWithCurrentTime(mContext, TabType.COLLECTION, newsInfo);
                            CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(newsInfo.getNewsArticlrNo());
                            MainNewsVideoFeedManager.getInstance().showToast(true);
                        }
                    }
                    // Picks the card-level request id when non-empty, else the plain request id,
                    // else an empty string; for example an empty card id and a plain id "abc" give
                    // "abc".
                    String headlineReqId = TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId()) ?
                            (TextUtils.isEmpty(newsInfo.getTouTiaoReqId()) ? "" : newsInfo.getTouTiaoReqId()) : newsInfo.getTouTiaoCardReqId();
                    // The report is sent in both branches, including when the user was only asked
                    // to log in.
                    DataReportHelper2.getInstance().reportNewsActionDetail("", "9",
                            newsInfo.getNewsArticlrNo(), 3, mPackageFrom, "",
                            newsInfo.getRecSource(), newsInfo.getCategory(), headlineReqId);

                }

                @Override
                public void onItemFeedback(NewsInfo newsInfo) {
                    // "Not interested" feedback removes the item through removeInfo, which also
                    // stops its video.
                    removeInfo(newsInfo);
                }

                @Override
                public void onItemClick(int position, boolean showCommentDialog) {

                }
            });
            mClickMoreFeedback.showMoreView(mContext, view, newsInfo, 3, "news_channel");
            // Ads and news items report the menu click through different helpers.
            if (newsInfo.isAdInfo()) {
                AppLog.debugLegacy(TAG, "Click ad：" + newsInfo.getNewsTitle());
                NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(newsInfo, "news_channel", mPackageFrom, false);
            } else {
                AppLog.debugLegacy(TAG, "Click news：" + newsInfo.getNewsTitle());
                MainViewChannelExposeStrategy.getInstance().reportMoreBtnClicked(newsInfo.getNewsArticlrNo(), 3);
            }
        }
    }

    /**
     * startPos is only compared with 5 below; isClear replaces the list, otherwise new items are
     * appended after dropping those already present.
     */
    public void setData(int startPos, ArrayList<NewsInfo> list, boolean isClear) {

        // The clearing path always appends the footer, so the new size is list.size() plus 1. For
        // example 11 old entries and 8 new items give 9: range 0 with count 8 is rebound and 2
        // items are removed from 9.
        if (isClear) {
            int indexLast = mNewsList.size();
            mNewsList.clear();
            mNewsList.addAll(list);
            mNewsList.add(mNewsFootInfo);
            int indexGrow = mNewsList.size();
            if (indexGrow > indexLast) {
                // notifyRecyclerItemRangeChanged posts its notify, so it runs after the insert or
                // remove below has been sent.
                notifyRecyclerItemRangeChanged(0, indexLast - 1);
                notifyItemRangeInserted(indexLast, indexGrow - indexLast);
            } else if (indexLast > indexGrow) {
                notifyRecyclerItemRangeChanged(0, indexGrow - 1);
                notifyItemRangeRemoved(indexGrow, indexLast - indexGrow);
            } else {
                notifyRecyclerItemRangeChanged(0, indexGrow - 1);
            }
        } else {
            // Appending keeps only items whose object id is not already in the list.
            ArrayList<NewsInfo> diffList = getDiffList(list);
            //上拉返回空数据时做以下状态处理
            if (startPos == 5 && SystemPropertyUtil2.isOsAtLeast15() && diffList.isEmpty()) {
                mTryPullUpLoadingTimes += 1;
                if (isReachMaxTryTimes()) {
                    showFooterNoMoreView();
                }
            } else {
                // Any other result resets the try counter and builds a new list from the current
                // one, so mNewsList and the list passed to submitList are the same object.
                mTryPullUpLoadingTimes = 0;
                ArrayList<NewsInfo> list1 = new ArrayList<>(mNewsList);
                //完成一次请求操作即移除PrepareNewsHolder和FooterHolder
                list1.remove(prepareInfoWhenFullScreenMode);
                // Removing the footer before appending and adding it back after keeps it the last
                // entry.
                list1.remove(mNewsFootInfo);
                list1.addAll(diffList);
                list1.add(mNewsFootInfo);
                mNewsList = list1;
                submitList(list1);
            }
        }
    }

    public void setRequestType(int requestType) {
        this.mRequestType = requestType;
    }

    /**
     * 进入全屏模式后第一次刷新刷新数据，显示占位图并执行相关动画
     */
    public void refreshVideoListFirstTime() {
        // Does nothing once the list has any entry, so the placeholder is shown only while the
        // list is empty.
        if (mNewsList.size() > 0) {
            return;
        }
        mNewsList = new ArrayList<>();
        mNewsList.add(prepareInfoWhenFullScreenMode);
        // The list holds only the placeholder; posting state 3 then starts its animation once the
        // holder is attached.
        submitList(mNewsList);
        showPreparingNewsAnm();
    }

    public void setHaveRealData(Boolean position) {
        mHaveRealData = position;
    }

    public boolean haveRealData() {
        return mHaveRealData;
    }


    /**
     * Linear scan by article number; returns the first match, or null when none matches.
     */
    public NewsInfo getNewsInfoById(String itemId) {
        for (NewsInfo newsInfo : mNewsList) {
            if (TextUtils.equals(newsInfo.getNewsArticlrNo(), itemId)) {
                return newsInfo;
            }
        }
        return null;
    }

    /**
     * The notify is posted to the RecyclerView, so it runs outside any layout pass in progress;
     * the second argument is an item count, and nothing happens while mRecyclerView is null.
     */
    public void notifyRecyclerItemRangeChanged(int starPos, int itemCount) {
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                notifyItemRangeChanged(starPos, itemCount);
            });
        }
    }

    /**
     * Looks at the first visible position only; null without a layout manager or when that item is
     * not a video holder.
     */
    private NewsVideoFeedView getVideoFeedView() {
        if (mLayoutManager == null) {
            return null;
        }
        int currentPos = mLayoutManager.findFirstVisibleItemPosition();

        return getVideoFeedViewWithPosition(currentPos);
    }


    /**
     * Returns the video view only for a video holder found at that adapter position; positions
     * with no laid-out holder or other holder types give null, and exceptions are logged and give
     * null.
     */
    public NewsVideoFeedView getVideoFeedViewWithPosition(int position) {
        try {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof NewsVideoChannelHolder) {

                return ((NewsVideoChannelHolder) viewHolder).getCustomVideoView();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getVideoFeedView catch", e);
        }
        return null;
    }

    /**
     * Negative indexes are ignored; the index is stored before the layout manager check, so it is
     * kept even if no scroll happens.
     */
    public void itemScrollToTop(int index, boolean jumpDirectly) {
        AppLog.debugLegacy(TAG, "scrollItemToTop: n = " + index);
        if (index < 0) {
            return;
        }
        this.index = index;
        if (mLayoutManager == null) {
            return;
        }
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // At or above the first visible item a smooth scroll to the index is enough.
        if (index <= firstPosition) {
            mRecyclerView.smoothScrollToPosition(index);
        } else if (index <= lastPosition) {
            // getChildAt takes an index among laid-out children, so the offset from the first
            // visible item is used; for example first 3 and index 5 read child 2, and the scroll
            // adds the channel's extra scrollable distance to its top.
            int top = mRecyclerView.getChildAt(index - firstPosition).getTop();
            mRecyclerView.smoothScrollBy(0, top + MainNewsChannelManager.INSTANCE.getMainNewsCanScrollY());
            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                // While settling, a nested scroll on the vertical axis with the non-touch type is
                // started so parents can take part in the programmatic scroll.
                mRecyclerView.startNestedScroll(2, 1);
            }
        } else {
            // An off-screen target with jumpDirectly jumps without animation, then after 50 ms
            // plays the first visible video, or smooth-scrolls if no video view is found there.
            if (jumpDirectly && mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(index, 0);
                mRecyclerView.postDelayed(() -> {
                    NewsVideoFeedView videoFeedView = getVideoFeedView();
                    if (videoFeedView != null) {
                        videoFeedView.playVideoOnClick(false, false, false);
                    } else {
                        mRecyclerView.smoothScrollToPosition(index);
                        move = true;
                    }
                }, 50);
                return;
            }
            mRecyclerView.smoothScrollToPosition(index);
            move = true;
        }
    }

    /**
     * Only scrolls when the index is below the first visible item, moving that child's top to the
     * top of the list with no extra offset.
     */
    public void smoothScroll4LastItemVideo(int index) {
        if (mLayoutManager == null) {
            return;
        }
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (index > firstPosition) {
            int top = mRecyclerView.getChildAt(index - firstPosition).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        }
    }


    /**
     * Callbacks the video views use to ask this adapter to scroll, find following items and report
     * state changes.
     */
    public final DefaultVideoView.VideoFunction videoFunction = new DefaultVideoView.VideoFunction() {
        @Override
        public void scrollItemToTop(final int index) {
            AppLog.debugLegacy(TAG, "scrollItemToTop index = " + index);
            // canScrollVertically(1) is true while the list can still scroll further down.
            boolean isScrolling = mRecyclerView.canScrollVertically(1);
            NewsVideoFeedView ownVideoView = getVideoFeedViewWithPosition(index);
            float viewVisiblePercent = 0f;
            if (ownVideoView != null) {
                viewVisiblePercent = BaseUtils.getExposePercent(ownVideoView);
            }
            AppLog.debugLegacy(TAG, "scrollItemToTop index = " + index + ", getItemCount() = " + getItemCount() + ", canScrollVertically = " + isScrolling + ", viewVisiblePercent = " + viewVisiblePercent);
            // 滑到最后一条，如果不够一屏幕，需要滚动到底部
            if (index >= getItemCount() - 2 || !(isScrolling || (viewVisiblePercent > 0f && viewVisiblePercent < 1f))) {
                // A partly visible last video is scrolled into line and its last-item playback
                // starts after 1000 ms.
                if (ownVideoView != null && viewVisiblePercent > 0f && viewVisiblePercent < 1f) {
                    smoothScroll4LastItemVideo(index);
                    mRecyclerView.postDelayed(ownVideoView::playLastItemVideo, 1000);
                }
                return;
            }
            // The scroll to top happens only in real full-screen mode, and without the direct
            // jump.
            if (MainNewsChannelManager.INSTANCE.isRealNewsFullscreen()) {
                itemScrollToTop(index, false);
            }
        }

        @Override
        public NewsInfo getNextVideoFeedInfo(int index) {
            // Returns null when index + 1 is past the end.
            return getNewsInfo(index + 1);
        }

        @Override
        public NewsInfo getNextNonAdVideoFeedInfo(int index) {
            NewsInfo nextAdVideoFeedInfo = null;
            // Returns the first video after index; if none is a video the last item checked is
            // returned, and null when index + 1 is already past the end.
            for (int i = index + 1; i < mNewsList.size(); i++) {
                nextAdVideoFeedInfo = getNewsInfo(i);
                if (nextAdVideoFeedInfo.isVideo()) {
                    break;
                }
            }
            return nextAdVideoFeedInfo;
        }

        @Override
        public void notifyDataChanged(NewsInfoWrapper wrapper) {
            int type = wrapper.getChangedType();
            // Only change types 1 and 2 trigger a partial rebind with the "updateState" payload;
            // the item is found with indexOf, and a missing item is skipped.
            if (type == 1 || type == 2) {
                int position = mNewsList.indexOf(wrapper.getNewsInfo());
                if (position >= 0) {
                    notifyItemChanged(position, "updateState");
                }
            }
        }

        @Override
        public int getVideoFeedSize() {
            // The count includes the footer item and any placeholder.
            return getItemCount();
        }

        @Override
        public void onFirstFrameCallback() {

        }

        @Override
        public boolean isVideoPodcastPlayOver() {
            return false;
        }

        @Override
        public boolean isOnResume() {
            return true;
        }

        @Override
        public boolean isVideoViewFocused() {
            return false;
        }

        @Override
        public void setVideoViewFocused(boolean focus) {

        }

        @Override
        public void observeVideoFeedSizeChanged(DefaultVideoView.VideoFeedSizeListener onSizeChanged) {

        }

        @Override
        public void resetVideoPodcastPlayCount() {

        }
    };

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Recycling is forwarded only to holders that implement FeedBindable.
        if (holder instanceof FeedBindable) {
            ((FeedBindable) holder).onViewRecycled();
        }
    }

    /**
     * Applies the current mSwitchScreen value to the video view at index; nothing happens if that
     * position has no video holder.
     */
    public void onADViewSwitchScreen(int index) {
        AppLog.debugLegacy(TAG, "switchScreen mSwitchScreen = " + mSwitchScreen);
        NewsVideoFeedView videoFeedView = getVideoFeedViewWithPosition(index);
        if (videoFeedView != null) {
            videoFeedView.switchScreen(mSwitchScreen, false, 0);
        }
    }

    /**
     * Patch-ad requests go to the feed manager singleton; the feed-word hooks do nothing here.
     */
    public final NewsVideoFeedView.VideoPatchListener mVideoPatchListener = new NewsVideoFeedView.VideoPatchListener() {
        @Override
        public void loadPatchAd(String from, float exposurePercent, int current) {
            MainNewsVideoFeedManager.getInstance().loadPatchAd(from, exposurePercent, current);
        }

        @Override
        public NewsPatchNativeView getPatchAdView(String from) {
            return MainNewsVideoFeedManager.getInstance().getPatchAdView(from);
        }

        @Override
        public void removePatchAdView(String from) {
            MainNewsVideoFeedManager.getInstance().removePatchAdView(from);
        }

        @Override
        public void requestVideoFeedWord(NewsInfo info) {
        }

        @Override
        public void showVideoFeedWord(NewsInfo info) {
        }

        @Override
        public void onPatchAdShow() {
            MainNewsVideoFeedManager.getInstance().onPatchAdShow();
        }

        @Override
        public void setSwitchScreen(boolean isLandscape) {
            AppLog.debugLegacy(TAG, "mVideoPatchListener setSwitchScreen = " + isLandscape);
            // Same shared flag that mSwitchListener writes, so either path can set the next switch
            // direction.
            mSwitchScreen = isLandscape;
        }

        @Override
        public boolean isSwitchScreen() {
            return mSwitchScreen;
        }


    };


    /**
     * onSwitchScreen stores the direction; onSwitchToLandscape then reads the stored flag, not any
     * argument, to decide whether to enter or leave full screen.
     */
    public final NewsVideoFeedView.OnSwitchToLandscapeListener mSwitchListener = new NewsVideoFeedView.OnSwitchToLandscapeListener() {
        @Override
        public void onSwitchScreen(boolean switchScreen) {
            mSwitchScreen = switchScreen;
        }

        @Override
        public void onSwitchToLandscape(NewsVideoFeedView videoFeedView, int index) {
            if (mSwitchScreen) {
                AppLog.debugLegacy(TAG, "视频频道 切换到全屏");
                VideoPlayerManager.getInstance().onEnterMainVideoFullScreen(true);
                // The view is handed to the manager before the activity starts, so the full-screen
                // activity can pick it up.
                MainNewsVideoFeedManager.getInstance().putFullScreenFeedView(videoFeedView);
                Intent intent2 = new Intent(mContext, NewsChannelFullActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity from a context that is not an
                // Activity; CLEAR_TASK also clears that task first.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent2);
            } else {
                AppLog.debugLegacy(TAG, "视频频道  退出全屏");
                VideoPlayerManager.getInstance().onEnterMainVideoFullScreen(false);
                // The view's parent is cast to ViewGroup, so the view must be attached to a parent
                // here.
                final ViewGroup feedView = (ViewGroup) videoFeedView.getParent();
                Context videoFeedContext = feedView.getContext();
                // The full-screen activity is finished only when it hosts the view; the manager's
                // stored view is cleared either way.
                if (videoFeedContext instanceof NewsChannelFullActivity) {
                    AppLog.debugLegacy(TAG, "视频频道全屏activity");
                    ((NewsChannelFullActivity) videoFeedContext).finish();
                }
                MainNewsVideoFeedManager.getInstance().putFullScreenFeedView(null);
            }
        }
    };

    /**
     * 绑定普通广告的视图
     * */
    private void bindCommonAdView(final ADViewHolderCommonFeed holder, final int position) {
        // Top loading is updated first so position 0 shows the right stub; the item at this
        // position is cast to ADInfo.
        updateTopLoadingStatus(holder.itemView, holder.getViewStubTopLoading(),
                holder.getViewStubTopPreferenceLoading(), holder.getTvRefreshTip(), position);
        holder.setMPictureModel(MainNewsSettingController.INSTANCE.getPictureMode());
        holder.setMVideoFunction(videoFunction);
        holder.bindData((ADInfo) getNewsInfo(position));
        holder.setMClickListener((v)->{
            // A null view is ignored, and clicks within 500 ms of the previous one are dropped.
            if(v == null || BaseUtils.isThrottled(500)){
                return;
            }
            // The position comes from the clicked view's tag, cast to Integer.
            final int pos = (Integer) v.getTag();
            onMoreViewClicked(v, holder, pos);
            AppLog.debugLegacy(NewsVideoChannelAdapter.TAG, "onClickMoreView: position = " + pos);
        });
    }

    /**
     * 绑定视频新闻的视图
     * */
    private void bindNewsVideoChannelView(final NewsVideoChannelHolder holder, final int position) {
        // The item at this position is cast to VideoFeedInfo, so only video feed items may reach
        // this holder.
        updateTopLoadingStatus(holder.itemView, holder.viewStubTopLoading,
                holder.viewStubTopPreferenceLoading, holder.mTvRefreshTip, position);
        VideoFeedInfo feedInfo = (VideoFeedInfo) mNewsList.get(position);
        holder.bindData(feedInfo,new IClickMoreViewCallback() {
            @Override
            public void onItemClick(int adapterPosition, boolean isShowCommentDialog) {
                AppLog.debugLegacy(TAG, "onItemClick showCommentDialog = " + isShowCommentDialog);
                // NO_POSITION means the holder has left the adapter, and indexing the list with it
                // would throw.
                if(adapterPosition == RecyclerView.NO_POSITION) {
                    AppLog.debugLegacy(TAG, "Avoid ArrayIndexOutOfBoundsException and return.");
                    return;
                }
                // Saves the playing video's progress before leaving the feed.
                updatePos();

                // An expanded-state event is posted before opening the detail screen.
                AppletUrlState appletUrlState = new AppletUrlState();
                appletUrlState.setExpanded(true);
                EventBus2.getInstance().post(appletUrlState);

                jumpToDetailActivity(adapterPosition, isShowCommentDialog,
                        MainNewsVideoFeedManager.getInstance().getVideoDetailsBackAdSwitch(),
                        MainNewsVideoFeedManager.getInstance().getVideoDetailPatchId());
                MainViewChannelExposeStrategy.getInstance().reportVideoChannalItemClick(mNewsList.get(adapterPosition), adapterPosition);
            }

            @Override
            public boolean isDestroyed() {
                return false;
            }

            @Override
            public void onFeedbackViewClicked(@Nullable View anchorView, @Nullable BaseBiddingNativeView adView) {
                if (anchorView == null) {
                    return;
                }
                // -1 tells onFeedbackViewClick to use the position stored in the item tag.
                onMoreViewClicked(anchorView, holder, -1);
            }

            @Nullable
            @Override
            public Activity getTopActivity() {
                return null;
            }

            @Override
            public void onFollowBtnClicked(@NonNull NewsInfo newsInfo, @Nullable AuthorInfo actionInfo, int newState) {

            }

            @Override
            public void onUpInfoClicked(@Nullable AuthorInfo authorInfo) {

            }

            @Override
            public void onVideoAdViewShow() {

            }
        });
    }

    /**
     * Stops and clears the player for the item's video, removes it, and rebinds items after it so
     * their tag positions stay right. For example removing index 3 from 10 leaves 9 and rebinds 6
     * items from 3; removing the last index rebinds nothing.
     */
    public void removeInfo(final NewsInfo info) {
        int index = getData().indexOf(info);
        // An item not in the list gives -1 and is only logged.
        if (getData().size() > index && index >= 0) {
            VideoPlayerManager.getInstance().stopPlayView(info.getVideoId());
            VideoPlayerManager.getInstance().clearVideoInfoById(info.getVideoId());
            getData().remove(index);
            notifyItemRemoved(index);
            // The dislike label is set on the removed object, which is no longer in the list.
            info.setNewsLabel(NewsConstant.NEWS_LABEL_DISLIKE);
            if (index != getData().size()) {
                notifyItemRangeChanged(index, getData().size() - index);
            }
        } else {
            AppLog.debugLegacy(TAG, "IndexOutOfBounds return : " + index);
        }
    }

    /**
     * 选中一个视频直接播放了，就把之前那个正连续播放的视频暂停
     * */
    private void jumpToDetailActivity(int adapterPosition, boolean isShowCommentDialog, int videoDetailsBackAdSwitch, String videoDetailPatchId) {
        // The play status is 1 only when a video is playing, it is the same article and the
        // network is mobile; every other case sets 0.
        if(adapterPosition == RecyclerView.NO_POSITION){
            return;
        }
        if (mNewsList.size() > adapterPosition) {
            NewsInfo newsInfo = mNewsList.get(adapterPosition);
            newsInfo.setNeedShowComment(false);
            newsInfo.setShowCommentDialog(isShowCommentDialog);
            AppLog.debugLegacy(TAG, "onItemClick: VideoPlayerManager.getApplication().isPlaying() = " + AssistPlayer.get().isPlaying());
            if (AssistPlayer.get().isPlaying()) {
                // 正在播放视频时需要判断是否是同一个视频
                NewsInfo infoOld = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                if (infoOld != null && TextUtils.equals(infoOld.getNewsArticlrNo(), newsInfo.getNewsArticlrNo()) && NetworkManager.getInstance().isMobile()) {
                    VideoPlayerManager.getInstance().setVideoPlayStatus(newsInfo.getNewsArticlrNo(), 1);
                } else {
                    VideoPlayerManager.getInstance().setVideoPlayStatus(newsInfo.getNewsArticlrNo(), 0);
                }
            } else {
                VideoPlayerManager.getInstance().setVideoPlayStatus(newsInfo.getNewsArticlrNo(), 0);
            }

            // The news process is told to prepare the video before playback is handed to the
            // detail screen.
            MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareVideo(newsInfo);


            AppLog.debugLegacy(TAG, "onItemClick: " + newsInfo.getLastPos());


            VideoPlayerManager.getInstance().startPlayWhenOnClickToDetailActivity(newsInfo, adapterPosition, "news_channel", "", mContext,
                    MainNewsSettingController.INSTANCE.getPictureMode(), MainNewsUiController.INSTANCE.isShowNewsTitle(), false, mPackageFrom, false, videoDetailsBackAdSwitch, videoDetailPatchId, 3, "");
            // Current feed playback is stopped after the detail playback has been started.
            VideoPlayerManager.getInstance().stopPlayCurrentVideo();

        }
    }

    /**
     * Walks positions from the first visible up to, but not including, the last visible, and
     * stores the player's current time as the resume point of the item that matches the playing
     * article.
     */
    private void updatePos() {
        if (mLayoutManager != null) {
            int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mLayoutManager.findLastVisibleItemPosition();

            NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            if (playingNewsInfo != null) {
                for (int i = firstPosition; i < lastPosition && mNewsList.size() != 0; i++) {
                    NewsInfo temp = mNewsList.get(i);
                    AppLog.debugLegacy(TAG, "onClick: playingNewsInfo = " + playingNewsInfo.getNewsArticlrNo() + ", temp = " + temp.getNewsArticlrNo());
                    if (TextUtils.equals(playingNewsInfo.getNewsArticlrNo(), temp.getNewsArticlrNo())) {
                        AppLog.debugLegacy(TAG, "onClick: = " + AssistPlayer.get().getCurrentTime());
                        VideoPlayerManager.getInstance().updateVideoLastPos(temp.getNewsArticlrNo());
                        // 记录继续播放的进度
                        temp.setLastPos(AssistPlayer.get().getCurrentTime());
                    }
                }
            }
        }

    }

    /**
     * Returns the index of the first item whose article number matches; when none matches it
     * returns 0, so position 0 is used.
     */
    private int getCurrentPlayingItemPositionByVideoId(String videoId) {
        for (int i = 0; i < mNewsList.size(); i++) {
            NewsInfo temp = mNewsList.get(i);
            if (TextUtils.equals(temp.getNewsArticlrNo(), videoId)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Finds the item by article id and tells its video view that the patch ad finished; nothing
     * happens without a RecyclerView or when that position has no video view.
     */
    public void completePlayPatchNativeAd(String videoId) {
        if (mRecyclerView != null) {
            AppLog.debugLegacy(TAG, "completePlayPatchNativeAd videoId = " + videoId);
            recyclerCompletePlayPatchNativeAd(getCurrentPlayingItemPositionByVideoId(videoId));
        }
    }

    public void recyclerCompletePlayPatchNativeAd(int index) {
        NewsVideoFeedView videoFeedViewWithPosition = getVideoFeedViewWithPosition(index);
        if (videoFeedViewWithPosition != null) {
            videoFeedViewWithPosition.completePlayPatchAd();
        }
    }


    /**
     * The adapter is passed as the click listener into the footer's bottom text; only a click on
     * the progress layout triggers a pull-request check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.progress_layout) {
            MainNewsVideoFeedManager.getInstance().checkIfRequestNewsByPull();
        }

    }

    /**
     * Records whether the footer showed the no-more view, then after 2000 ms sets mHideFooter,
     * clears that flag and submits a new list without the footer item.
     */
    private void showFooterNoMoreView() {
        AppLog.debugLegacy(TAG, "showFooterNoMoreView: " + mNewsFooterHolder);
        isFooterNoMoreViewShowing = mNewsFooterHolder != null && mNewsFooterHolder.showFooterNoMoreView();
        mHandler.postDelayed(() -> {
            mHideFooter = true;
            isFooterNoMoreViewShowing = false;
            ArrayList<NewsInfo> newList = new ArrayList<>(mNewsList);
            newList.remove(mNewsFootInfo);
            mNewsList = newList;
            submitList(newList);
        }, 2000);
    }

    public void showFooterLoadingLayout() {
        if (mNewsFooterHolder != null) {
            mNewsFooterHolder.showFooterLoadingLayout();
        }
    }

    /**
     * Acts only while the footer shows loading; network state is refreshed before it is read so
     * the message matches the current connection.
     */
    public void hideFooterLoadingLayout(int status) {
        if (mNewsFooterHolder != null && mNewsFooterHolder.isFooterLoading()) {
            mNewsFooterHolder.hideFooterLoading();
            NetworkManager.getInstance().updateNetworkState(null);

            if (NetworkManager.getInstance().isNetworkAvailable()) {
                // On OS 15 or later the footer picks the text from the status code itself; older
                // systems map each listed status to its own string and any other value to the
                // default text.
                if (SystemPropertyUtil2.isOsAtLeast15()) {
                    AppLog.debugLegacy(TAG, "hideFooterLoadingLayout: " + status);
                    mNewsFooterHolder.updateBottomLoadText(status, ThemeManager2.getInstance().isNightMode(), this);
                } else {
                    switch (status) {
                        case 2: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_bg_download_text);
                            break;
                        }
                        case 32: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_not_confirm_text);
                            break;
                        }
                        case 4: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_limit_speed_text);
                            break;
                        }
                        case 8: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_unstable_text);
                            break;
                        }
                        case 16: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_signal_strength_text);
                            break;
                        }
                        case 64: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_wlan_weak_text);
                            break;
                        }
                        case 128: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_wlan_not_work_text);
                            break;
                        }
                        default: {
                            mNewsFooterHolder.loadingText.setText(R.string.network_abnormal_status_default_text);
                            break;
                        }
                    }
                }
            } else {
                if (SystemPropertyUtil2.isOsAtLeast15()) {
                    // With no network, OS 15 or later passes 256 to the footer, older systems show
                    // the not-connected text.
                    mNewsFooterHolder.updateBottomLoadText(256, ThemeManager2.getInstance().isNightMode(), this);
                } else {
                    mNewsFooterHolder.loadingText.setText(R.string.not_connected_to_network);
                }
            }
        }
    }

    /**
     * False when no footer has been bound yet or the footer view is not in the window.
     */
    public boolean isFooterAttachedToWindow() {
        return mNewsFooterHolder != null && mNewsFooterHolder.itemView != null
                && mNewsFooterHolder.itemView.isAttachedToWindow();
    }

    /**
     * Posts state 7, so each attached placeholder re-picks its drawable for the new theme.
     */
    public void postNightModeChangedMsg() {
        mPrepareNewsLiveData.postValue(7);
    }


    /**
     * Built on first use and cached, so every ad holder gets the same string; if a put throws, the
     * object built so far is still stored.
     */
    private String getSourceAppend() {
        if (TextUtils.isEmpty(mSourceAppend)) {
            JSONObject attributes = new JSONObject();
            try {
                attributes.put("scene", 3000);
                attributes.put("fromid", 2);
            } catch (Exception e) {
            }
            mSourceAppend = attributes.toString();
        }
        return mSourceAppend;
    }

    /**
     * Compares each new item's object id with every current entry, so cost grows with both sizes;
     * items repeated inside the new list are not compared with each other.
     */
    private ArrayList<NewsInfo> getDiffList(ArrayList<NewsInfo> list) {
        ArrayList<NewsInfo> resultList = new ArrayList<>();
        for (NewsInfo info : list) {
            boolean isAdd = true;
            for (NewsInfo info1 : mNewsList) {
                if (TextUtils.equals(info.getObjectId(), info1.getObjectId())) {
                    if (!TextUtils.isEmpty(info.getNewsArticlrNo())) {
                        AppLog.info(TAG, "重复新闻 type = " + info.getClassifyText() + ", title = " + info.getNewsTitle());
                    }
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                resultList.add(info);
            }
        }

        return resultList;
    }

    /**
     * Retry restarts the placeholder animation, then requests video data again with request type
     * 7.
     */
    private NetWorkErrorLayout.RefreshListener mTryAgainRefresh = new NetWorkErrorLayout.RefreshListener() {
        @Override
        public void refresh() {
            //重新开始请求网络
            showPreparingNewsAnm();
            MainNewsVideoFeedManager.getInstance().getVideoData(7);
        }
    };

    /**
     * Each of these helpers posts one state code for the placeholder observers; posting from any
     * thread is allowed.
     */
    public void showNoNetErrorLayout() {
        mPrepareNewsLiveData.postValue(1);
    }

    public void showWeakNetLayout() {
        mPrepareNewsLiveData.postValue(2);
    }

    public void hidePreparingNewsAnm() {
        mPrepareNewsLiveData.postValue(4);
    }

    private void showPreparingNewsAnm() {
        mPrepareNewsLiveData.postValue(3);
    }

    /**
     * Assigned by ViewHolderPreparingNews; stays null until such a holder is created, and
     * hideNetworkErrorLayout then does nothing.
     */
    private NetWorkErrorLayout mErrorLayout = null;

    private void hideNetworkErrorLayout() {
        if (mErrorLayout == null) {
            return;
        }
        mErrorLayout.hide();
    }

    /**
     * Only position 0 shows top loading or the tip; request type 10 shows the preference stub with
     * its refreshing text, any other type shows the refresh stub with its text hidden.
     */
    private void updateTopLoadingStatus(View itemView, ViewStub refreshView, ViewStub preferenceView, TextView refreshTip, int position) {
        if (isFirstNewsInList(position)) {
            if (showTopLoading()) {
                if (mRequestType == 10) {
                    if (refreshView != null) {
                        refreshView.setVisibility(View.GONE);
                    }
                    try {
                        // A ViewStub can be inflated once; a second call throws, and the catch
                        // then makes it visible, which shows the view inflated earlier.
                        View inflate = preferenceView.inflate();
                        ProgressLayout progressLayout = inflate.findViewById(R.id.progressbar_footer_layout);
                        TextView loadingText = progressLayout.getLoadingText();
                        loadingText.setText(R.string.news_card_preferences_refreshing);
                    } catch (Exception e) {
                        preferenceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (preferenceView != null) {
                        preferenceView.setVisibility(View.GONE);
                    }
                    try {
                        View inflate2 = refreshView.inflate();
                        ProgressLayout progressLayout2 = inflate2.findViewById(R.id.progressbar_footer_layout);
                        TextView loadingText2 = progressLayout2.getLoadingText();
                        loadingText2.setVisibility(View.GONE);
                    } catch (Exception e) {
                        refreshView.setVisibility(View.VISIBLE);
                    }
                }
                if (refreshTip != null) {
                    refreshTip.setVisibility(View.GONE);
                }
            } else {
                if (refreshView != null) {
                    refreshView.setVisibility(View.GONE);
                }
                if (preferenceView != null) {
                    preferenceView.setVisibility(View.GONE);
                }
                // Without top loading, the tip shows while the tip flag is set; otherwise it is
                // hidden and any pending tip hide is cancelled.
                if (showTopTips()) {
                    setRefreshTopTips(itemView, refreshTip, position);
                } else {
                    if (refreshTip != null) {
                        refreshTip.setVisibility(View.GONE);
                    }
                    mHandler.removeCallbacksAndMessages(refreshTipsToken);
                }
            }
        } else {
            // Items after position 0 hide both stubs and the tip, since a reused holder may have
            // shown them.
            if (refreshView != null) {
                refreshView.setVisibility(View.GONE);
            }
            if (preferenceView != null) {
                preferenceView.setVisibility(View.GONE);
            }
            if (refreshTip != null) {
                refreshTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the plural tip for mRefreshNewsCount and schedules its hide after 2000 ms on OS 15 or
     * later, else 500 ms; any earlier pending hide is cancelled first.
     */
    private void setRefreshTopTips(View itemView, TextView refreshTip, int position) {
        if (refreshTip != null) {
            refreshTip.setVisibility(View.VISIBLE);
            if (isFirstNewsInList(position)) {
                View view = itemView;
                TextView tv = refreshTip;
                refreshTip.setText(mContext.getResources().getQuantityString(R.plurals.refresh_tips_new, mRefreshNewsCount, mRefreshNewsCount));
                refreshTip.setMaxLines(2);
                refreshTip.setTextColor(ContextCompat.getColor(mContext, R.color.news_loading_text_color));
                mHandler.removeCallbacksAndMessages(refreshTipsToken);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the animation so a rebind during the
                        // animation does not show the tip again.
                        setShowTopTips(false);
                        refreshTipsGoneAnim(view, tv);
                    }
                }, refreshTipsToken, SystemPropertyUtil2.isOsAtLeast15() ? 2000L : 500L);
            }
        }
    }

    /**
     * Shrinks the tip height from its full size to 0 over 500 ms along a Bezier curve; for example
     * with a full height of 60 px, a value of 0.5 gives 30 px.
     */
    private void refreshTipsGoneAnim(View itemView, View refreshTip) {
        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.0f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        ValueAnimator tipAnimator = ValueAnimator.ofFloat(0f, 1f);
        tipAnimator.setDuration(500);
        tipAnimator.setInterpolator(pathInterpolator);
        int originHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.top_refresh_tips_height)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.top_refresh_tips_padding_bottom);
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                refreshTip.getLayoutParams().height = (int) (originHeight - originHeight * percent);
                itemView.requestLayout();
            }
        });
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the tip is hidden and its full height restored, so the next show
                // starts at full size.
                if (refreshTip != null) {
                    refreshTip.setVisibility(View.GONE);
                    refreshTip.getLayoutParams().height = originHeight;
                }
                itemView.requestLayout();
            }
        });
        tipAnimator.start();
    }

    /**
     * The top stubs and tip belong only to position 0.
     */
    private boolean isFirstNewsInList(int position) {
        return position == 0;
    }


}
