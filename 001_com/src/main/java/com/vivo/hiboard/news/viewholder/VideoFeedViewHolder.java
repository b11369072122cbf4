/*
 * Binds one video feed item to a reusable RecyclerView row: title, inline player, source icon,
 * like and comment counts, a follow button, an optional album header and a search-keyword hint.
 * The constructor takes a pre-inflated layout, looks up its views and sends every click to the
 * single onClick. It also adds an attach listener that keeps a follow-state observer registered
 * while the row is on screen, and a configuration callback that sets the video margins for
 * foldable screens. bindData stores the item in mData, and that field is shared by the click
 * handlers, the follow observer, the async like-count callback and the search-hint code. Like taps
 * update the UI and the cross-process cache at once, then undo those changes if saving to the
 * user's like list fails.
 */
package com.vivo.hiboard.news.viewholder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.hiboard.adapter.FeedBindable;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.basemodules.util.ToastHelper;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.comment.LikeAnim;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.config.beans.VideoFeedWordConfig;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.datacenter.ThumbRemoteCallback;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoAlbumInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.info.VideoFeedWords;
import com.vivo.mirafen.news.landingpage.author.SubscribeManager;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.MagazineDismissManager;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.mirafen.news.videofeed.IClickMoreViewCallback;
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.display3.DimensionsKtKt;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import swipeback.ConfigTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The holder is its own View.OnClickListener, so one onClick serves the row, the source area, the
 * follow, like and comment layouts and the more button, and tells them apart by comparing the
 * clicked view with the stored fields.
 */
public class VideoFeedViewHolder extends RecyclerView.ViewHolder implements FeedBindable, View.OnClickListener {
    public static final String TAG = "VideoFeedViewHolder";
    /**
     * Supplies the presenter (package name, report tab, picture mode, source page), the shared
     * firstItemAutoPlayFlag, and the listeners handed to the player view.
     */
    VideoFeedAdapter mAdapter;
    protected RelativeLayout mRlSelfTopicTitle;
    protected TextView mTvSelfTopicTitle;
    protected TextView mTvSelfTopicMiddle;
    protected TextView mTitle;
    public NewsVideoFeedView mCustomVideoView;
    public ViewGroup mVideoParentContainer;
    public TextView mSourceFrom;
    public ImageView mNewsIcon;
    public View sourceContainer;
    public ClickableLinearLayoutAlpha mLikeLayout;
    public ImageView mLikeIcon;
    public TextView mLikedNum;
    public ClickableLinearLayoutAlpha mCommentLayout;
    public TextView mCommentView;
    public ClickableImageViewAlpha mMoreBtn;
    private RequestOptions mImageOptions;
    private IClickMoreViewCallback mListener;
    public TextView mTvRefreshTip;
    public ViewStub mViewStubTopLoading;
    public ViewStub mViewStubEveryoneSearch;
    public TextView mTvEveryoneSearch;
    public View mLayoutEveryoneSearch;
    /**
     * The item shown at the moment. It stays null until the first bindData, and bindData assigns
     * it only partway through. Callbacks compare against it to see whether the row still shows
     * their item.
     */
    private VideoFeedInfo mData;
    public View mFollowLayout;
    public ProgressBar mFollowing;
    public TextView mFollowTv;
    private Context mContext;

    /**
     * The row view comes from generateContentView, so it may be a view that NewsAsyncLayoutMgr
     * inflated ahead of time rather than one inflated here. Every findViewById below therefore
     * depends on ids in news_video_feed_item_layout.
     */
    public VideoFeedViewHolder(Activity context, ViewGroup parent, VideoFeedAdapter adapter) {
        super(generateContentView(context));

        mAdapter = adapter;
        mContext = context;
        mRlSelfTopicTitle = itemView.findViewById(R.id.root_layout);
        mTvSelfTopicTitle = itemView.findViewById(R.id.tv_video_album_intro);
        mTvSelfTopicMiddle = itemView.findViewById(R.id.tv_video_album_middle);
        mTitle = itemView.findViewById(R.id.video_feed_title);
        mTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mCustomVideoView = itemView.findViewById(R.id.video_view_layout);
        mVideoParentContainer = itemView.findViewById(R.id.video_parent_layout);
        mSourceFrom = itemView.findViewById(R.id.source_from);
        mNewsIcon = itemView.findViewById(R.id.news_source_icon);
        sourceContainer = itemView.findViewById(R.id.source_container);
        mLikeLayout = itemView.findViewById(R.id.liked_layout);
        mLikeIcon = itemView.findViewById(R.id.liked_icon);
        mLikedNum = itemView.findViewById(R.id.liked_num);
        mCommentLayout = itemView.findViewById(R.id.comment_layout);
        mCommentView = itemView.findViewById(R.id.comment_num);
        mMoreBtn = itemView.findViewById(R.id.more_icon);
        mTvSelfTopicTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mTvRefreshTip = itemView.findViewById(R.id.refresh_tips);
        mTvRefreshTip.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        ReflectUtils2.setNightMode(mTvRefreshTip, 0);
        mViewStubTopLoading = itemView.findViewById(R.id.view_stub_top_loading);
        mViewStubEveryoneSearch = itemView.findViewById(R.id.layout_everyone_search);
        mFollowLayout = itemView.findViewById(R.id.follow_up_owner_area);
        mFollowing = itemView.findViewById(R.id.following);
        mFollowTv = itemView.findViewById(R.id.follow_up_owner_tv);
        mFollowTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));

        // The same listener instance is set on all six targets, and onClick branches on view
        // identity.
        itemView.setOnClickListener(this);
        sourceContainer.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);

        AccessibilityUtils accessibilityUtils = AccessibilityUtils.INSTANCE;
        accessibilityUtils.setAccessibilityClassName(mFollowLayout, Button.class.getName(), null);
        accessibilityUtils.setAccessibilityClassName(mLikeLayout, Button.class.getName(), null);
        accessibilityUtils.setAccessibilityClassName(mCommentLayout, Button.class.getName(), null);

        // Ties follow-state updates to whether the row is attached. On attach the observer is
        // registered, and on detach it is removed and the search hint is hidden, so a row that
        // scrolls off stops getting author updates.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // Registration needs both canShowFollowedBtn to return true for this author and
                // presenter package and a non-null author. The context is cast to
                // ComponentActivity, so the holder must be built with an activity of that type.
                if (SubscribeManager.Companion.canShowFollowedBtn(mData.getAuthorInfo(),mAdapter.getPresenter().getPackageName())) {
                    if (mData.getAuthorInfo()!= null) {
                        SubscribeManager.Companion.getSInstance().registerOrAddSyncDataToCache(
                                mData.getAuthorInfo(), (ComponentActivity) mContext, mObserver);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Hides the keyword hint so a recycled row does not show the previous item's hint
                // when it is attached again.
                mViewStubEveryoneSearch.setVisibility(View.GONE);
                SubscribeManager.Companion.getSInstance().removeObserver(
                        mData.getAuthorInfo(), mObserver);
            }
        });
        // These three presenter values are set once per holder, not on each bind, so every item
        // this holder shows shares them.
        mCustomVideoView.setFeedTabType(mAdapter.getPresenter().getReportFeedTab());
        mCustomVideoView.setTopicID(mAdapter.getPresenter().getVideoALbumTopicID());
        mCustomVideoView.setComeFromTopicID(mAdapter.getPresenter().getFromSelfTopicId());

        // The tracker starts from the configuration at construction time. fitFoldable runs again
        // only when configTracker.updateDarkMode returns true for the incoming configuration.
        ConfigurationObserver.Companion.create(mVideoParentContainer, new ConfigurationCallback() {
            ConfigTracker configTracker = new ConfigTracker(mContext.getResources().getConfiguration());

            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
                if (configTracker.updateDarkMode(configuration)) {
                    fitFoldable(configuration);
                }
            }

            @Override
            public void onNightModeChanged() {

            }
        });

        // The author icon shows the default drawable both while loading and on error, and the
        // image is cropped to a circle.
        mImageOptions = new RequestOptions()
                .placeholder(mContext.getDrawable(R.drawable.news_feed_default_author_icon))
                .error(mContext.getDrawable(R.drawable.news_feed_default_author_icon))
                .transform(new CircleCrop());

        // Sets the margins once at construction so the first layout already fits the current
        // screen.
        fitFoldable(mContext.getResources().getConfiguration());
    }

    /**
     * On the inner screen of a foldable, as ScreenUtils reports it, the video container gets left
     * and right margins from two dimens. Otherwise both are reset to zero. The params are written
     * and requestLayout is called only when a value actually differs, so repeated calls with the
     * same configuration do not trigger a layout pass. The cast assumes the container's parent
     * gives it MarginLayoutParams.
     */
    private void fitFoldable(@NonNull Configuration configuration) {
        ViewGroup.MarginLayoutParams mVideoParentContainerLayoutParams =
                (ViewGroup.MarginLayoutParams) mVideoParentContainer.getLayoutParams();
        if (ScreenUtils.INSTANCE.isInnerScreenByFoldable(configuration)){
            int marginLeft = DimensionsKtKt.viewDimenToPixelSize(
                    mVideoParentContainer,R.dimen.news_video_feed_item_source_margin_left);
            int marginRight = DimensionsKtKt.viewDimenToPixelSize(
                    mVideoParentContainer,R.dimen.news_video_feed_item_source_margin_right);
            if (mVideoParentContainerLayoutParams.leftMargin != marginLeft ||
                    mVideoParentContainerLayoutParams.rightMargin != marginRight) {
                mVideoParentContainerLayoutParams.leftMargin = marginLeft;
                mVideoParentContainerLayoutParams.rightMargin = marginRight;
                mVideoParentContainer.requestLayout();
            }
        }else {
            if (mVideoParentContainerLayoutParams.leftMargin != 0 ||
                    mVideoParentContainerLayoutParams.rightMargin != 0) {
                mVideoParentContainerLayoutParams.leftMargin = 0;
                mVideoParentContainerLayoutParams.rightMargin = 0;
                mVideoParentContainer.requestLayout();
            }
        }
    }

    /**
     * Static and synchronized, so callers on any thread take the class lock one at a time. The
     * layout is fetched with a null root and attach false, which leaves the caller to add the view
     * to a parent.
     */
    public static synchronized View generateContentView(@NonNull final Context context) {
        return NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication())
                .getPreInflateViewWithoutWait(context,
                        R.layout.news_video_feed_item_layout, null,
                        false, -1);
    }

    /**
     * Runs on every bind, and the order of steps matters. The follow button and the like and
     * comment visibility come first, then the album header. mData is assigned next, followed by
     * the player, source icon, async like count, comment count, first-item autoplay and the
     * accessibility description. Because views are reused, each visibility is set in both
     * branches.
     */
    public void bindData(final VideoFeedInfo data,final VideoAlbumInfo topicData, IClickMoreViewCallback listener) {
        // Runs before mData is reassigned and uses only the author passed in, so it never sees the
        // previous item.
        updateFollow(data.getAuthorInfo());
        // Like and comment are hidden only for one fixed package name when the item reports
        // isDataBringInto. Every other item shows them again, which undoes the hiding on a reused
        // row.
        if(TextUtils.equals("com.vivo.weather", data.getPackageName()) && data.isDataBringInto()){
            mLikeLayout.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.GONE);
        }else{
            mLikeLayout.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.VISIBLE);
        }
        mViewStubEveryoneSearch.setVisibility(View.GONE);
        mListener = listener;
        // isFirstLoad is true only at adapter position 0 while the adapter flag is still false.
        // The flag is set below, so only the first such bind can autoplay. Example: the first bind
        // of position 0 finds the flag false, so isFirstLoad is true and the flag becomes true. A
        // later rebind of position 0 finds the flag true, so isFirstLoad is false.
        final int position = getBindingAdapterPosition();
        boolean isFirstLoad = position == 0 && !mAdapter.firstItemAutoPlayFlag;

        // The album header appears only for the first row of a videoType 1 item with topic data.
        // It shows the topic intro, or, when the intro is empty, a formatted string with the video
        // count, for example a count of 12 passed as "12".
        if (position == 0 && data.getVideoType() == 1 &&  topicData != null) {
            if (!TextUtils.isEmpty(topicData.getTopicIntro())) {
                mTvSelfTopicTitle.setText(topicData.getTopicIntro());
            } else {
                mTvSelfTopicTitle.setText(mContext.getResources().getString(
                        R.string.news_album_videocount_info, String.valueOf(topicData.getVideoCount())));
            }
            mRlSelfTopicTitle.setVisibility(View.VISIBLE);
        } else {
            mRlSelfTopicTitle.setVisibility(View.GONE);
        }

        if (data.isVideoAlbumMiddle()) {
            mTvSelfTopicMiddle.setVisibility(View.VISIBLE);
        } else {
            mTvSelfTopicMiddle.setVisibility(View.GONE);
        }

        // From here on, callbacks and clicks see this item. Earlier callbacks that checked mData
        // against their own item now stop touching the views.
        mData = data;
        final String newsTitle = data.getNewsTitle();
        mTitle.setText(newsTitle);

        mCustomVideoView.setVisibility(View.VISIBLE);
        // Passes the item's saved last position (cast to int), the presenter's original video id,
        // source page and picture mode, and the fixed value 2 as the last argument.
        mCustomVideoView.setVideoViews(data, position, data.getNewsFirstIconUrl(),
                data.getSource(), data.getVideoDur(), mAdapter.presenter.getOriginalVideoId(),
                data.getVideoSize(), (int) data.getLastPos(), mAdapter.presenter.getPackageName(),
                mAdapter.presenter.getSourceMirafenPage(), mAdapter.presenter.getPictureMode(), 2);
        // Reads mData when the callback fires, not the data of this bind, so it writes into
        // whatever item the row shows then. It stores the player's current time only while
        // AssistPlayer is in a playback state.
        mCustomVideoView.setOnUpdateVideoLastPosListener((videoId, position1) -> {
            AppLog.debugLegacy(TAG, "onUpdateVideoLastPos: videoId = " + videoId + ", position = " + position1);
            if (mData != null && AssistPlayer.get().isInPlaybackState()) {
                mData.setLastPos(AssistPlayer.get().getCurrentTime());
            }
        });

        mSourceFrom.setText(data.getNewsFrom());
        sourceContainer.setContentDescription(data.getNewsFrom());
        mNewsIcon.setContentDescription(data.getNewsFrom());
        // Falls back to the default icon when the item has no icon URL. It also falls back when
        // picture mode is 0 and the network is not Wi-Fi, so in that mode author icons load only
        // over Wi-Fi.
        if (TextUtils.isEmpty(data.getFromIcon()) || (mAdapter.presenter.getPictureMode() == 0
                && !NetworkManager.getInstance().isWifi())) {
            mNewsIcon.setImageDrawable(mContext.getDrawable(R.drawable.news_feed_default_author_icon));
        } else {
            ImageLoaderFactory.createImageLoader(mContext)
                    .load(data.getFromIcon())
                    .apply(mImageOptions)
                    .into(mNewsIcon);
        }

        // The like count comes back through a callback, so the views below are updated when it
        // answers, if the holder still shows this item. The callback captures data, not mData, so
        // it writes to the item that started this bind.
        ThumbNewsManager.getInstance().getThumbNewsCountFromMainProcess(
                data.getNewsArticlrNo(), new ThumbRemoteCallback() {
                    @Override
                    public void getThumbSuccess(long likenum) {
                        // A positive count marks the item liked and stores the count. Zero or less
                        // only clears the liked flag and leaves the stored count unchanged.
                        if (likenum > 0) {
                            data.setLiked(true);
                            data.setLikedCount(likenum);
                        } else {
                            data.setLiked(false);
                        }
                        if (mData != data) return;
                        mLikeIcon.setSelected(data.isLiked());
                        mLikedNum.setSelected(data.isLiked());
                        mLikeIcon.setImageResource(R.drawable.news_ic_like_feed_selector);
                        // Passes false because this refresh is not a user action, so TalkBack
                        // announces nothing.
                        setLikeNum(data.getLikedCount(), false);
                    }
                }
        );
        // The comment text uses the same formatter as the like count. The plural lookup uses the
        // count cast to int to choose the quantity form.
        mCommentView.setText(NewsUtils.getCommentsNum(mContext, data.getCommentsnum()));
        mCommentLayout.setContentDescription(mContext.getResources().getQuantityString(
                R.plurals.talkback_news_video_feed_comment_voice, (int) data.getCommentsnum(), data.getCommentsnum()));
        // The activity found from the context is cast to BaseVideoActivity, so the host must be of
        // that type or this line throws.
        mCustomVideoView.setActivity((BaseVideoActivity) ContextViewKt.findActivity(mContext), mVideoParentContainer,
                mAdapter.onSwitchToLandscapeListener);
        mCustomVideoView.setFunction(mAdapter.videoFunction);
        mCustomVideoView.setVideoPatchListener(mAdapter.mVideoPatchListener);


        AppLog.debugLegacy(TAG, "onBindViewHolder: videoFeedInfo isStartplay = " + data.isStartPlay()
                + ", title = " + data.getNewsTitle()
                + ", isFirstLoad = " + isFirstLoad
                + ", position = " + position
                + ", isAutoPlay = " + VideoPlayerManager.getInstance().getIsAutoPlay()
                + ", isInMobileNetWork = " + NetworkManager.getInstance().isMobile());

        // Autoplay also needs the adapter lifecycle to be resumed. The flag is set either way, so
        // a first bind made while not resumed never autoplays on a later rebind. For two named
        // source pages, playback starts after a 100 ms post with true as the third argument. Other
        // pages start at once with false.
        if (isFirstLoad) {
            mAdapter.firstItemAutoPlayFlag = true;
            if (mAdapter.isResumedLifecycle()) {
                AppLog.debugLegacy(TAG, "getSourceMirafenPage = " + mAdapter.presenter.getSourceMirafenPage());
                if (TextUtils.equals(mAdapter.presenter.getSourceMirafenPage(), "flashnews_2")
                || TextUtils.equals(mAdapter.presenter.getSourceMirafenPage(), "wlan_view")) {
                    mCustomVideoView.postDelayed(() -> {
                        mCustomVideoView.playVideoOnClick(false,false,true);
                    }, 100);
                } else {
                    // 这里走直接播放的逻辑
                    mCustomVideoView.playVideoOnClick(false,false, false);
                }
            }
        }

        // 夜间模式适配
        new ViewNightChangeHelp(itemView,-1);

        // Built again on each bind and captures this bind's data and title. While accessibility
        // playback is active for this video id, the description is the playing string plus the
        // duration. Otherwise it is the title, the player's formatted played count and the
        // duration.
        AccessibilityUtils.INSTANCE.setNodeInfoDelegate(itemView, info -> {
            if (VideoPlayerManager.getInstance().isPlayingByAccessibility(data.getVideoId())) {
               info.setContentDescription(mContext.getString(R.string.news_video_playing_talkback, newsTitle) + " "
                       + TimeUtils.formatDurationTalkback(mContext, data.getVideoDur()));
            } else {
                info.setContentDescription(newsTitle + " " + mCustomVideoView.getFormedVideoPlayedCount() +
                        TimeUtils.formatDurationTalkback(mContext, data.getVideoDur()));
            }

            return null;
        });
    }

    @Override
    public void onClick(View v) {
        // Taps closer together than BaseUtils.isFastClick(500) allows are dropped before any
        // branch runs.
        if(BaseUtils.isFastClick(500))
            return;
        // Each branch returns, so one tap reaches at most one handler.
        if (v == mLikeLayout) {
            onLikedClick(mData);
            return;
        }
        // Opens the item with the comment flag true, and reports the comment click even when no
        // listener is set.
        if (v == mCommentLayout) {
            if (null != mListener) {
                mListener.onItemClick(getBindingAdapterPosition(), true);
            }
            mAdapter.getExposeStrategy().reportCommentBtnClicked(mData, mAdapter.presenter.getPackageName(),
                    mAdapter.getPresenter().getReportFeedTab(),mAdapter.getPresenter().getFromSelfTopicId());
            return;
        }
        if (v == mMoreBtn) {
            if (null != mListener) {
                mListener.onFeedbackViewClicked(v, null);
            }
            return;
        }
        if (v == itemView) {
            if (null != mListener) {
                mListener.onItemClick(getBindingAdapterPosition(), false);
            }
        	return;
        }
        // When the follow button cannot be shown for this author, a tap on the source area acts
        // like a tap on the row. Otherwise it opens the author, but only when both the item and
        // its author are present.
        if(v == sourceContainer){
            AuthorInfo authorInfo = null;
            if (mData != null) {
                authorInfo = mData.getAuthorInfo();
            }
            if (!SubscribeManager.Companion.canShowFollowedBtn(authorInfo,mAdapter.getPresenter().getPackageName())) {
                if(null != mListener){
                    mListener.onItemClick(getBindingAdapterPosition(),false);
                }
            } else {
                if (mData!= null && mData.getAuthorInfo() != null){
                    if(null != mListener){
                        mListener.onUpInfoClicked(mData.getAuthorInfo());
                    }
                }
            }
            return;
        }
        // Does nothing without a bound author. followClicked is set before the callback so that
        // updateFollow, when the result arrives, moves accessibility focus back to this button.
        if(v == mFollowLayout){
            if(mData == null || mData.getAuthorInfo() == null){
                return;
            }
            if(null != mListener){
                mData.getAuthorInfo().setFollowClicked(true);
                mListener.onFollowBtnClicked(mData, mData.getAuthorInfo(),getBindingAdapterPosition());
            }
        }

    }

    /**
     * Receives author state from SubscribeManager while the row is attached. It copies the
     * subscribe flag onto the bound item's own author object, not the incoming one, clears the
     * loading mark and redraws the button. A bound item without an author is ignored.
     */
    private Observer<AuthorInfo> mObserver = new Observer<AuthorInfo>() {
        @Override
        public void onChanged(AuthorInfo authorInfo) {

            AuthorInfo item = mData.getAuthorInfo();
            if (item != null) {
                item.setFollowLoading(false);
                item.setSubscribe(authorInfo.isSubscribe());
                updateFollow(item);
            }
        }
    };

    /**
     * Toggles the like optimistically. The network state is refreshed and checked first, and
     * offline taps only show a toast. Otherwise the flag, count, icon, text and cross-process
     * cache change at once, and the user's like list is updated asynchronously. Its failure
     * callback reverses each of those changes. Example: a liked item with 10 likes shows 9 and is
     * unliked. If the removal fails, it shows 10 and is liked again.
     */
    private void onLikedClick(VideoFeedInfo model) {
        if (model == null) {
            return;
        }
        // 先刷新网络状态再判断是否可用
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showToast(mContext, R.string.news_net_error_os5, 0);
            return;
        }

        // The request body for both the like and the unlike posts, built from the item, the
        // account and device properties, with fixed appCode 4 and type 2.
        HashMap<String, Object> params = new HashMap<>();
        params.put("docId", model.getNewsArticlrNo());
        params.put("title", model.getNewsTitle());
        params.put("url", model.getNewsOriginalUrl());
        params.put("from", model.getRecSource());
        params.put("userId", AccountManager.getInstance().getOpenId());
        params.put("appCode", 4);
        params.put("model", SystemPropertyUtil2.getSafeMarketName(AppContextHolder.getContext()));
        params.put("vaid", SystemPropertyUtil2.getVaid(AppContextHolder.getContext()));
        params.put("type", 2);
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());

        // isLiked keeps the state from before the tap, which picks the branch and is reported at
        // the end.
        boolean isLiked = model.isLiked();
        // A one-element array, so the anonymous failure callbacks can change the count after this
        // method returns, which a plain captured local would not allow.
        final long[] likedNum = {model.getLikedCount()};
        model.setLiked(!isLiked);
        mLikeIcon.setSelected(model.isLiked());
        mLikedNum.setSelected(model.isLiked());
        // Unliking: decrement the count, drop the cross-process entry and remove the item from the
        // like list.
        if (isLiked) {
            likedNum[0] = likedNum[0] - 1;
            mLikeIcon.setImageResource(R.drawable.news_ic_like_feed_selector);
            model.setLikedCount(likedNum[0]);
            setLikeNum(likedNum[0], true);
            ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(model.getNewsArticlrNo());
            NewsMineUtils.removeNewsWithCurrentTime(mContext, TabType.LIKE, model, new NewsMineUtils.FailedCallback() {
                @Override
                public void onFailed() {
                    // Rollback of a failed removal: add one back, mark it liked, replay the like
                    // animation and restore the cross-process entry with the restored count.
                    likedNum[0] = likedNum[0] + 1;
                    model.setLikedCount(likedNum[0]);
                    model.setLiked(true);
                    mLikeIcon.setSelected(true);
                    mLikedNum.setSelected(true);
                    LikeAnim.INSTANCE.like(mLikeIcon, true);
                    setLikeNum(likedNum[0], false);
                    ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(model.getNewsArticlrNo(), likedNum[0]);
                }
            });
            HttpUtils2.postJsonMap("https://api.example/article/cancelApproveArticleNew.do",
                    null, params, null);
        } else {
            // Liking: increment the count, animate, and store the new count in the cross-process
            // cache before adding the item to the like list.
            likedNum[0] = likedNum[0] + 1;
            model.setLikedCount(likedNum[0]);
            LikeAnim.INSTANCE.like(mLikeIcon, true);
            setLikeNum(likedNum[0], true);
            ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(model.getNewsArticlrNo(), likedNum[0]);
            NewsMineUtils.addNewsWithCurrentTime(mContext, TabType.LIKE, model, new NewsMineUtils.AddSuccessCallback() {
                @Override
                public void onAddFailed() {
                    // Rollback of a failed add: subtract one, mark it unliked and remove the
                    // cross-process entry. onAddSuccess needs nothing because the UI already shows
                    // the liked state.
                    likedNum[0] = likedNum[0] - 1;
                    mLikeIcon.setImageResource(R.drawable.news_ic_like_feed_selector);
                    model.setLikedCount(likedNum[0]);
                    model.setLiked(false);
                    mLikeIcon.setSelected(false);
                    mLikedNum.setSelected(false);
                    setLikeNum(likedNum[0], false);
                    ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(model.getNewsArticlrNo());
                }

                @Override
                public void onAddSuccess() {
                }
            });
            HttpUtils2.postJsonMap("https://api.example/article/approveArticleNew.do", null, params, null);
        }
        // Reports with mData, not model, and with the state from before the tap.
        mAdapter.getExposeStrategy().reportLikeBtnClicked(mData, mAdapter.presenter.getPackageName(),
                mAdapter.getPresenter().getReportFeedTab(), mAdapter.getPresenter().getFromSelfTopicId(), isLiked);
    }

    /**
     * Formats the count like the comment count. The description prefix depends on whether
     * mLikedNum is selected, so callers set the selection first, and every caller here does. The
     * announcement happens only when needTalkBack is true and the player is not fullscreen. A
     * liked state announces the full description, and an unliked state announces a fixed cancel
     * message instead.
     */
    private void setLikeNum(long likeNum, boolean needTalkBack) {
        mLikedNum.setText(NewsUtils.getCommentsNum(mContext, likeNum));
        String contentDes;
        if (mLikedNum.isSelected()) {
            contentDes = mContext.getString(R.string.news_click_liked_talkback) + mLikedNum.getText();
            if (needTalkBack && !VideoPlayerManager.isFullscreen()) AccessibilityUtils.INSTANCE.announce(mContext, contentDes);
        }else {
            contentDes = (mContext.getString(R.string.news_message_tab_like)) + mLikedNum.getText();
            if (needTalkBack && !VideoPlayerManager.isFullscreen()) AccessibilityUtils.INSTANCE.announce(mContext,
                    mContext.getString(R.string.news_click_cancel_like_talkback));
        }
        mLikeLayout.setContentDescription(contentDes);
    }

    /**
     * Clears any pending Glide load into the icon, using the application context, so a late image
     * cannot land on a reused row. Then it forwards recycling to the player view.
     */
    @Override
    public void onViewRecycled() {
        if (mNewsIcon != null) {
            Glide.with(BaseModuleApplication.getApplication()).clear(mNewsIcon);
        }
        if (mCustomVideoView != null) {
            mCustomVideoView.onViewRecycled();
        }
    }

    /**
     * Shows the keyword hint at most once per item, and each guard returns quietly. The item must
     * still be bound and not yet shown. The global config must exist with its word switch on, and
     * the global search switch must be open. The item must be the one playing. The playback time
     * must be at least displayTime seconds and not inside the last 5 seconds, with the seconds
     * multiplied by 1000 to match getCurrentTime. Example: displayTime 3 and duration 60 allow
     * 3000 to 55000 ms.
     */
    public void showEveryoneSearch(VideoFeedInfo info) {
        if (mData != info || info.hasShowed) return;
        ConfigItem configItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
        VideoFeedWordConfig videoFeedWordConfig = null;
        if (configItem != null) {
            videoFeedWordConfig = configItem.videoFeedWordConfig;
        }
        if (videoFeedWordConfig == null || !videoFeedWordConfig.getWordSwitch()) return;
        if (!BaseUtils.isGlobalSearchSwitchOpen(mContext, false)) return;
        NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (info != newsInfo) return;
        int position = AssistPlayer.get().getCurrentTime();
        if (position < videoFeedWordConfig.getDisplayTime() * 1000
                || position > newsInfo.getVideoDur() * 1000 - 5000) {
            AppLog.debugLegacy(TAG, "showEveryoneSearch: time mismatch");
            return;
        }

        if (info.words == null) return;
        showEveryoneSearch(info.words);
    }

    /**
     * Inflates the stub only once. The click listener reads mData.words at click time, so it
     * always acts on the item bound then. The layout starts at height 0 and grows to the text
     * view's layout height over 400 ms, and hasShowed is set first so later calls exit early. The
     * exposure is then reported with the words' request id.
     */
    private void showEveryoneSearch(@NonNull VideoFeedWords.Words words) {
        AppLog.debugLegacy(TAG, "showEveryoneSearch:" + words.getWord() + ", video id：" + mData.getVideoId());
        if (mLayoutEveryoneSearch == null) {
            mLayoutEveryoneSearch = mViewStubEveryoneSearch.inflate();
            mLayoutEveryoneSearch.setOnClickListener(v -> checkMagazineGotoSearch(mData.words));
            mTvEveryoneSearch = mLayoutEveryoneSearch.findViewById(R.id.tv_everyone_search);
            ((TextView) mTvEveryoneSearch).setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(40));
        }
        mLayoutEveryoneSearch.getLayoutParams().height = 0;
        mLayoutEveryoneSearch.setVisibility(View.VISIBLE);
        mData.hasShowed = true;
        ValueAnimator animator = ValueAnimator.ofInt(0, mTvEveryoneSearch.getLayoutParams().height);
        animator.setInterpolator(new PathInterpolator(0.44f, 0.28f, 0.33f, 1f));
        animator.addUpdateListener(animation -> {
            int currentHeight = (int) animation.getAnimatedValue();
            mLayoutEveryoneSearch.getLayoutParams().height = currentHeight;
            mLayoutEveryoneSearch.requestLayout();
        });
        animator.setDuration(400);
        animator.start();

        mTvEveryoneSearch.setText(mContext.getString(R.string.everyone_search_tips, words.getWord()));
        reportBuriedPoint(0, "35|11|5|7", "", words.getRequestID());
    }

    /**
     * For one fixed host package, the search can need the lock-screen host dismissed first. It
     * opens search directly when the "39" jump-page config is "2", when not showing on the lock
     * screen, or below Android O. Otherwise it requests dismissal and opens search only on
     * success, with its report suppressed because this method reports the click right away. Cancel
     * and error do nothing.
     */
    private void checkMagazineGotoSearch(VideoFeedWords.Words words) {
        if (mData != null && TextUtils.equals(mData.getPackageName(), "com.vivo.magazine")) {
            String jumpPage = BaseUtils.isGlobalSearchSwitchOpen(mContext, false) && words != null ? NewsDataManager.getInstance().getJumpPage("39") : "";
            if ("2".equals(jumpPage)
                    || !BaseUtils.isShowingOnLockScreen(ContextViewKt.findActivity(mContext))
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                gotoSearchPage(words, true);
                return;
            }

            MagazineDismissManager.getInstance().requestDismissOnMagazine(ContextViewKt.findActivity(mContext), new MagazineDismissManager.OnMagazineDismissListener() {
                @Override
                public void onMagazineDismissSuccess() {
                    gotoSearchPage(words, false);
                }

                @Override
                public void onMagazineDismissCancel() {}

                @Override
                public void onMagazineDismissError() {}
            });
            reportBuriedPoint(1, "35|11|5|10", jumpPage, words != null ? words.getRequestID() : "");
        } else {
            gotoSearchPage(words, true);
        }
    }

    /**
     * Opens search only when the global search switch is open and words is not null. jumpPage is
     * the config result or "", and it is reported only when checkReport is true, which avoids a
     * double report after a dismissal.
     */
    private void gotoSearchPage(VideoFeedWords.Words words,boolean checkReport) {
        String jumpPage = BaseUtils.isGlobalSearchSwitchOpen(mContext, false) && words != null ? NewsDataManager.getInstance().startSearchPageByConfig(mContext,
                "fromMiraFenVideoFeedStream", words.getWord(),Boolean.TRUE,"39") : "";
        if(checkReport)
            reportBuriedPoint(1, "35|11|5|10", jumpPage, words != null ? words.getRequestID() : "");
    }

    /**
     * Returns without reporting when no item or words are bound. The keyword and strategy come
     * from mData.words, while the request id and jump page come from the arguments.
     */
    private void reportBuriedPoint(int reportType, String pageCode, String jumpPage, String logId) {
        if (mData == null || mData.words == null) {
            return;
        }
        Map<String, String> singleEventMap = new HashMap<>();
        singleEventMap.put("package", mData.getPackageName());
        singleEventMap.put("page", "2");
        singleEventMap.put("news_id", mData.getNewsArticlrNo());
        singleEventMap.put("kwd_name", mData.words.getWord());
        singleEventMap.put("kwd_pos", "1");
        if (pageCode == "35|11|5|10") {
            singleEventMap.put("request_id", logId);
        }
        singleEventMap.put("strategy_id", mData.words.getStrategyId());
        if (pageCode == "35|11|5|10") {
            singleEventMap.put("jump_page", jumpPage);
        }
        VivoDataReporter.getInstance().reportChecked(0, reportType, pageCode, singleEventMap);
    }

    /**
     * Applies like state from another NewsInfo object. The selection is set before setLikeNum,
     * which then announces through TalkBack.
     */
    public void syncLikeStatus(NewsInfo news) {
        mLikeIcon.setSelected(news.isLiked());
        mLikedNum.setSelected(news.isLiked());
        mLikeIcon.setImageResource(R.drawable.news_ic_like_feed_selector);
        setLikeNum(news.getLikedCount(), true);
    }
    /**
     * 关注按钮UI更新
     * @param authorInfo 博主信息
     */
    public void updateFollow(AuthorInfo authorInfo) {
        // The button shows only for a non-null author for whom canShowFollowedBtn allows it, and
        // it is hidden otherwise. While following is in progress, a spinner replaces the text.
        // After that, the text, colour and description follow isSubscribe.
        if (SubscribeManager.Companion.canShowFollowedBtn(authorInfo,mAdapter.getPresenter().getPackageName()) && authorInfo != null) {
            mFollowLayout.setVisibility(View.VISIBLE);
            if (authorInfo.getFollowLoading()) {
                mFollowing.setVisibility(View.VISIBLE);
                mFollowTv.setVisibility(View.GONE);
            } else {
                mFollowing.setVisibility(View.GONE);
                mFollowTv.setVisibility(View.VISIBLE);
                if (authorInfo.isSubscribe()) {
                    mFollowTv.setText(R.string.feeds_subscribed);
                    mFollowTv.setTextColor(mContext.getColor(R.color.news_video_feed_follow_has_subscribe_color));
                    mFollowLayout.setContentDescription(mFollowTv.getText());
                } else {
                    mFollowTv.setText(R.string.news_video_feed_add_subscribe);
                    mFollowTv.setTextColor(mContext.getColor(R.color.news_video_feed_follow_no_subscribe_color));
                    mFollowLayout.setContentDescription(mContext.getString(R.string.text_follow));
                }
                // Focus returns to the button after 100 ms only when this update follows the
                // user's own tap. The mark is then cleared so later refreshes do not move focus.
                if (authorInfo.getFollowClicked()) AccessibilityUtils.INSTANCE.requestAccessibilityFocusDelayed(mFollowLayout, 100);
                authorInfo.setFollowClicked(false);
            }
        } else {
            mFollowLayout.setVisibility(View.GONE);
        }
    }
}
