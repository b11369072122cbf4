/*
 * Binds one video news item to a feed card made of a title, an inline video view, a source row and
 * a like, comment and more bar. The adapter calls bindData, which stores the item in mData,
 * registers it with the shared video player manager, loads the source icon and asks the thumb
 * manager for the remote like count asynchronously. Clicks are throttled and dispatched by view
 * identity. A like is toggled locally before its request is sent, while comment, more and card
 * clicks go to the callback passed to bindData. Night-mode changes reload drawables and the source
 * icon from mData, and recycling clears the icon image and the video view.
 */
package com.vivo.hiboard.news.mainviewnews.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.hiboard.adapter.FeedBindable;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.comment.LikeAnim;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.datacenter.ThumbRemoteCallback;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.mirafen.news.videofeed.IClickMoreViewCallback;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;

import java.util.HashMap;

import image.loader2.ImageRequestBuilder;

/**
 * One instance serves as the click listener for the whole card and for three children of its
 * bottom bar, and provides the recycle hook of FeedBindable.
 */
public class NewsVideoChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FeedBindable {
    public static final String TAG = "NewsVideoChannelHolder";
    private TextView mTvTitle;
    private LinearLayout mLlBottomBar;
    private ImageView mIvSource;
    private TextView mTvSource;
    private ClickableLinearLayoutAlpha mLlLiked;
    private ImageView mIvLike;
    private TextView mTvLike;
    private ClickableLinearLayoutAlpha mLlComment;
    public TextView mTvRefreshTip;
    private ImageView mIvComment;
    private TextView mTvComment;
    private ClickableImageViewAlpha mIvMore;

    public View mLine;
    public NewsVideoFeedView mCustomVideoView;
    private VideoFeedInfo mData;
    private IClickMoreViewCallback mListener;

    private Context mContext;

    private String mPackageName;

    private RequestOptions mImageOptions;
    private RatioRelativeLayout mRlVideoRoot;

    private DefaultVideoView.VideoFunction mFunction;
    private NewsVideoFeedView.VideoPatchListener mVideoPatchListener;
    private NewsVideoFeedView.OnSwitchToLandscapeListener mSwitchListener;

    public ViewStub viewStubTopLoading;
    public ViewStub viewStubTopPreferenceLoading;

    /**
     * The layout is inflated without attaching to the parent. initView must run before
     * setFeedTabType because it assigns mCustomVideoView. The three listeners are only stored here
     * and are handed to the video view on each bindData.
     */
    public NewsVideoChannelHolder(ViewGroup parent, String packageName, DefaultVideoView.VideoFunction function,
                                  NewsVideoFeedView.VideoPatchListener videoPatchListener,
                                  NewsVideoFeedView.OnSwitchToLandscapeListener switchListener) {
        super(ViewsKt.inflate(parent, R.layout.news_video_channel_layout, false));
        mContext = itemView.getContext();
        mPackageName = packageName;
        initView();
        mFunction = function;
        mVideoPatchListener = videoPatchListener;
        mSwitchListener = switchListener;
        mCustomVideoView.setFeedTabType("5");
        // The observer is tied to itemView. Only night-mode changes are acted on, and general
        // configuration changes are ignored.
        ConfigurationObserver.Companion.create(itemView, new ConfigurationCallback() {
            @Override
            public void onNightModeChanged() {
                updateUiModeResource();
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfiguration) {
            }
        });
    }

    /**
     * The video URL is prefetched on every bind, but the item joins the autoplay list only when
     * autoplay is on or the position is below 3. With autoplay off, positions 0, 1 and 2 are added
     * and position 3 is not; a RecyclerView NO_POSITION of -1 also passes this check. Items are
     * keyed by article number, so rebinding the same item does not add it twice, and the position
     * is stamped on the item before it is added.
     */
    private void bindVideoInfo(VideoFeedInfo videoFeedInfo, int position) {
        VideoPlayerManager.getInstance().preFetchVideoUrl(videoFeedInfo);
        // 自动播放模式下或者位置小于3时才加入自动播放列表
        if (VideoPlayerManager.getInstance().getIsAutoPlay() || (position < 3)) {
            if (!VideoPlayerManager.getInstance().isExistVideoInfo(videoFeedInfo.getNewsArticlrNo())) {
                videoFeedInfo.setVideoNewsPosition(position);
                VideoPlayerManager.getInstance().addAutoVideoNewsInfo(itemView, videoFeedInfo);
            }
        }
        // The stored last playback position is a long and is cast to int before it is handed to
        // the video view.
        mCustomVideoView.setVideoViews(videoFeedInfo, position, videoFeedInfo.getNewsFirstIconUrl(), videoFeedInfo.getSource(),
                videoFeedInfo.getVideoDur(), videoFeedInfo.getVideoId(), videoFeedInfo.getVideoSize(),
                (int) videoFeedInfo.getLastPos(), mPackageName, "news_channel",
                MainNewsSettingController.INSTANCE.getPictureMode(), 3);
    }

    /**
     * Looks up every child view once per holder. It also builds the circle-crop image options that
     * bindData reuses for the source icon.
     */
    private void initView() {
        mTvRefreshTip = itemView.findViewById(R.id.refresh_tips);
        viewStubTopLoading = itemView.findViewById(R.id.view_stub_top_loading);
        viewStubTopPreferenceLoading = itemView.findViewById(R.id.view_stub_top_preference_loading);
        mTvTitle = itemView.findViewById(R.id.video_channel_title);
        mCustomVideoView = itemView.findViewById(R.id.video_view_layout);
        mRlVideoRoot = itemView.findViewById(R.id.video_channel_parent_layout);
        mLlBottomBar = itemView.findViewById(R.id.video_channel_bar);
        mIvSource = itemView.findViewById(R.id.news_source_icon);
        mTvSource = itemView.findViewById(R.id.source_from);
        mLlLiked = itemView.findViewById(R.id.liked_layout);
        mIvLike = itemView.findViewById(R.id.liked_icon);
        mTvLike = itemView.findViewById(R.id.liked_num);
        mLlComment = itemView.findViewById(R.id.comment_layout);
        mIvComment = itemView.findViewById(R.id.comment_icon);
        mTvComment = itemView.findViewById(R.id.comment_num);
        mIvMore = itemView.findViewById(R.id.more_icon);
        mLine = itemView.findViewById(R.id.view_line);
        // The refresh tip colour is set once from the night mode at creation; updateUiModeResource
        // does not touch it.
        mTvRefreshTip.setTextColor(NewsBackgroundButtonUtils.getSystemColor(
                mContext, NightModeManager.getInstance().isNightMode()));
        mLlLiked.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        itemView.setOnClickListener(this);

        // The default author icon serves as both placeholder and error image, and the circle crop
        // makes any loaded icon round.
        mImageOptions = new RequestOptions().skipMemoryCache(false)
                .placeholder(mContext.getDrawable(R.drawable.news_default_author_icon))
                .error(mContext.getDrawable(R.drawable.news_default_author_icon))
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
    }

    /**
     * The network state is refreshed before it is checked. When offline, a toast is shown and
     * neither the item nor the views change.
     */
    private void onLikedClick(VideoFeedInfo mData) {
        if (mData == null) {
            return;
        }
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(mContext, com.vivo.hiboard.news.R.string.news_net_error_os5, 0);
            return;
        }
        String url2 = "";
        // The same parameter map is posted for both like and unlike; only the endpoint differs.
        HashMap<String, Object> map = new HashMap();
        map.put("docId", mData.getNewsArticlrNo());
        map.put("title", mData.getNewsTitle());
        map.put("url", mData.getVideoUrl());
        map.put("from", mData.getRecSource());
        map.put("userId", AccountManager.getInstance().getOpenId());
        map.put("appCode", 4);
        map.put("model", SystemPropertyUtil2.getSafeMarketName(AppContextProvider.getContext()));
        map.put("vaid", SystemPropertyUtil2.getVaid(AppContextProvider.getContext()));
        map.put("type", 2); // 点赞：2
        map.put("vivoToken", AccountManager.getInstance().getvivoToken());

        // The liked state is captured before toggling because it chooses the branch below and the
        // action code in the report. If an item was liked with 13 likes, it becomes unliked with
        // 12. If it was unliked with 12, it becomes liked with 13 and the like icon animates.
        boolean pre = mData.isLiked();
        long now = mData.getLikedCount();

        mData.setLiked(!pre);
        mIvLike.setSelected(mData.isLiked());
        mTvLike.setSelected(mData.isLiked());
        // The UI and the item change before the request is sent, and the request passes no
        // callback, so a failed post leaves the local state flipped.
        if (pre) {
            now = now - 1;
            mIvLike.setImageResource(R.drawable.news_ic_like_channel_selector);
            mData.setLikedCount(now);
            mTvLike.setText(NewsUtils.getCommentsNum(mContext, now));
            // The thumb record in the other process and the entry in the like tab are updated
            // together with the count, so both stay in step with the card.
            ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(mData.getNewsArticlrNo());
            NewsMineUtils.removeNewsWithCurrentTime(mContext, TabType.LIKE, mData, null);
            url2 = "https://article.example/article/cancelApproveArticleNew.do";
            HttpUtils2.postJsonMap(url2, null, map, null);
        } else {
            now = now + 1;
            mData.setLikedCount(now);
            LikeAnim.INSTANCE.like(mIvLike, true);
            mTvLike.setText(NewsUtils.getCommentsNum(mContext, now));
            // The other process receives the new count, for example 13, and not only the liked
            // flag.
            ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(mData.getNewsArticlrNo(), now);
            NewsMineUtils.addNewsWithCurrentTime(mContext, TabType.LIKE, mData);
            url2 = "https://article.example/article/approveArticleNew.do";
            HttpUtils2.postJsonMap(url2, null, map, null);
        }
        // The token prefers the card request id, falls back to the plain request id, and stays
        // empty when both are empty.
        String touTiaoToken = "";
        if (!TextUtils.isEmpty(mData.getTouTiaoCardReqId())) {
            touTiaoToken = mData.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(mData.getTouTiaoReqId())){
            touTiaoToken = mData.getTouTiaoReqId();
        }
        // The action code is chosen by the state before the toggle: one code for unliking and
        // another for liking.
        DataReportHelper2.getInstance().reportNewsActionDetail("", pre ? "14" : "8", mData.getNewsArticlrNo(),
                3, mPackageName, "", mData.getRecSource(), mData.getCategory(), touTiaoToken);
    }

    /**
     * The default author icon is shown when the URL is empty, or when the picture mode is 0 and
     * the device is not on Wi-Fi. Otherwise the icon is loaded through the image loader. When
     * options is null, the same circle-crop options as in initView are rebuilt, which is the path
     * the night-mode refresh takes.
     */
    private void updateSourceIcon(String url, RequestOptions options) {
        if ((TextUtils.isEmpty(url)) || (MainNewsSettingController.INSTANCE.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi())) {
            mIvSource.setImageDrawable(mContext.getDrawable(R.drawable.news_default_author_icon));
        } else {
            ImageRequestBuilder ImageRequestBuilder = ImageLoaderFactory.createImageLoader(mContext).load(url);
            if (options == null) {
                options = new RequestOptions().skipMemoryCache(false)
                        .placeholder(mContext.getDrawable(R.drawable.news_default_author_icon))
                        .error(mContext.getDrawable(R.drawable.news_default_author_icon))
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            }
            ImageRequestBuilder.apply(options).intoImageView(mIvSource);
        }
    }

    /**
     * Drawables are fetched again so they resolve against the current night mode. The source icon
     * is reloaded from the item that bindData stored in mData.
     */
    private void updateUiModeResource() {
        mIvLike.setImageDrawable(mContext.getDrawable(R.drawable.news_ic_like_channel_selector));
        mIvComment.setImageDrawable(mContext.getDrawable(R.drawable.news_video_channel_comment_icon));
        mIvMore.setImageDrawable(mContext.getDrawable(R.drawable.news_video_channel_more));
        mLine.setBackground(ContextCompat.getDrawable(mContext, R.color.news_divider_color));
        updateSourceIcon(mData.getFromIcon(),null);
    }

    /**
     * The callback and mData are set before any async work starts, so later clicks and the thumb
     * callback see this item. The position is read once at bind time and passed into the video
     * registration.
     */
    public void bindData(final VideoFeedInfo data, IClickMoreViewCallback callback) {
        mListener = callback;
        final int position = getBindingAdapterPosition();
        this.mData = data;
        mTvTitle.setText(data.getNewsTitle());
        mCustomVideoView.setVisibility(View.VISIBLE);
        bindVideoInfo(data, position);
        // The listener reads mData when it fires, so it writes to whichever item the holder shows
        // at that moment. The position is saved only while the player is in playback state; the
        // reported videoId and position are only logged.
        mCustomVideoView.setOnUpdateVideoLastPosListener((videoId, position1) -> {
            AppLog.debugLegacy(TAG, "onUpdateVideoLastPos: videoId = "
                    + videoId + ", position = " + position1);
            if (mData == null) {
                return;
            }
            if (AssistPlayer.get().isInPlaybackState()) {
                mData.setLastPos(AssistPlayer.get().getCurrentTime());
            }
        });

        // The source icon uses the options built in initView; only the night-mode path passes
        // null.
        mTvSource.setText(data.getNewsFrom());
        updateSourceIcon(data.getFromIcon(), mImageOptions);

        // The callback writes into the data object captured at bind time, not the current mData. A
        // positive remote count marks the item liked and replaces the count; zero or less only
        // clears the liked flag and keeps the existing count. The views are updated only while the
        // holder still shows that item.
        ThumbNewsManager.getInstance().getThumbNewsCountFromMainProcess(data.getNewsArticlrNo(), new ThumbRemoteCallback() {
            @Override
            public void getThumbSuccess(long thumbCount) {
                if (thumbCount > 0) {
                    data.setLiked(true);
                    data.setLikedCount(thumbCount);
                } else {
                    data.setLiked(false);
                }
                if (mData != data) {
                    return;
                }
                mIvLike.setSelected(data.isLiked());
                mTvLike.setSelected(data.isLiked());
                mIvLike.setImageResource(R.drawable.news_ic_like_channel_selector);
                mTvLike.setText(NewsUtils.getCommentsNum(mContext, data.getLikedCount()));
                // The quantity for the plural string uses the like count cast to int, while the
                // full long count is still passed as the format argument.
                mTvLike.setContentDescription(mContext.getResources().getQuantityString(R.plurals.talkback_news_video_feed_like_voice,
                        (int)data.getLikedCount(), data.getLikedCount()));
            }
        });
        // The comment count comes from the bound item only; unlike the like count, no remote
        // lookup refreshes it.
        mTvComment.setText(NewsUtils.getCommentsNum(mContext, data.getCommentsnum()));
        mTvComment.setContentDescription(mContext.getResources().getQuantityString(
                R.plurals.talkback_news_video_feed_comment_voice, (int)data.getCommentsnum(), data.getCommentsnum()));
        // The video view gets its context, root layout and listeners again on every bind, because
        // a recycled holder may show a different item.
        mCustomVideoView.setContext(mContext, mRlVideoRoot, mSwitchListener);
        mCustomVideoView.setFunction(mFunction);
        mCustomVideoView.setVideoPatchListener(mVideoPatchListener);

    }

    /**
     * Exposes the video view so that callers outside the holder can drive playback.
     */
    public NewsVideoFeedView getCustomVideoView() {
        return mCustomVideoView;
    }

    /**
     * Calls that fall within the throttle window of 500 are dropped before any dispatch, so rapid
     * taps cannot toggle the like twice. The branches compare the clicked view by identity against
     * the fields set in initView.
     */
    @Override
    public void onClick(View view) {
        if (BaseUtils.isThrottled(500)) {
            return;
        }
        if (view == mLlLiked) {
            onLikedClick(mData);
        } else if (view == mLlComment) {
            // The true flag marks a comment tap. The report is sent even when no listener is set.
            if (mListener != null) {
                mListener.onItemClick(getBindingAdapterPosition(), true);
            }
            String touTiaoToken = "";
            if (!TextUtils.isEmpty(mData.getTouTiaoCardReqId())) {
                touTiaoToken = mData.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(mData.getTouTiaoReqId())){
                touTiaoToken = mData.getTouTiaoReqId();
            }
            DataReportHelper2.getInstance().reportNewsActionDetail("", "10",
                    mData.getNewsArticlrNo(), 3, mPackageName, "", mData.getRecSource(), mData.getCategory(), touTiaoToken);
        } else if (view == mIvMore) {
            // The feedback callback receives the more icon as its anchor view and null as its
            // second argument.
            if (mListener != null) {
                mListener.onFeedbackViewClicked(view, null);
            }
        } else if (view == itemView) {
            // A tap on the card body reuses onItemClick with false, which separates it from a
            // comment tap.
            if (mListener != null) {
                mListener.onItemClick(getBindingAdapterPosition(), false);
            }
        }
    }

    /**
     * Clearing the icon view stops a Glide request that finishes late from drawing into a holder
     * that now shows another item. The video view is then given its own recycle call.
     */
    @Override
    public void onViewRecycled() {
        if (mIvSource!=null) {
            Glide.with(mIvSource).clear(mIvSource);
        }
        if (mCustomVideoView != null) {
            mCustomVideoView.onViewRecycled();
        }
    }

}
