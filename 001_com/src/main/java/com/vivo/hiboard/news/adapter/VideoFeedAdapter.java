/*
 * Supplies a RecyclerView with a mixed list of news entries: playable video items, several ad
 * layouts, an in-place feedback row, a recommendation row and one trailing footer row.
 * getItemCount and getItemViewType add that extra row after the data and map each entry's news
 * type to a view type. onCreateViewHolder turns the view type into a layout, and onBindViewHolder
 * fills it. Clicks on bound views all reach the single onClick, which reads the row index from the
 * view tag and then likes, collects, shares, dismisses, opens comments or hands ad taps to
 * processADOnClick. Full-screen playback relies on mNewsVideoFeedView and mCurrentPlayingIndex,
 * which the landscape listener must set before playNextVideo4FullScreen or
 * onBackPressed4FullScreen can act.
 */
package com.vivo.hiboard.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.settings.collection.CollectionManager;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.event.NewsRefreshEvent;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.TimeFormatUtils;
import com.vivo.hiboard.basemodules.utils.SharedPrefsUtils;
import com.vivo.hiboard.basemodules.utils.DeviceUtils;
import utils.ToastUtils2;
import com.vivo.hiboard.basemodules.publicwidgets.CustomRoundImageView;
import com.vivo.hiboard.basemodules.publicwidgets.NetWorkErrorLayout;
import com.vivo.hiboard.model.AccountManager;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.hiboard.news.VideoFeedActivity;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.hiboard.news.model.ThumbNewsManager;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.hiboard.news.share.VivoShareDialog;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.hiboard.news.advertisement.viewholder.main.ADViewHolderBigIcon;
import com.vivo.hiboard.news.viewholder.ADViewHolderCommon;
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderSmallIcon;
import com.vivo.hiboard.news.viewholder.ADViewHolderThreeIcon;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderVideoFeed;
import com.vivo.hiboard.news.viewholder.VideoFeedViewHolder;
import com.vivo.hiboard.news.widget.ClickToast;
import com.vivo.hiboard.news.widget.CommonNewsRecycleView;
import com.vivo.hiboard.news.widget.ZalvaTraLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends NewsAdapter, which supplies mContext, mRecyclerView, mNewsPictureMode,
 * mImageLoadListener, the preparing-row views and helpers such as processADOnClick. The adapter is
 * also the click listener for item buttons, so one handler serves every row and tells rows apart
 * by the tag set during binding.
 */
public class VideoFeedAdapter extends NewsAdapter implements View.OnClickListener {
    private final String TAG = "VideoFeedAdapter";
    /**
     * Built once in initImageLoader and reused by every image load in this adapter, including ad
     * covers, logos and the one-, big- and three-image ad layouts.
     */
    private DisplayImageOptions mImageOptions = null;
    /**
     * Index into mVideoFeedList of the entry shown full screen. The landscape listener sets it,
     * and playNextVideo4FullScreen moves it forward, possibly past skipped entries.
     */
    private int mCurrentPlayingIndex;
    private OnItemClickListener mOnItemClickListener;
    private VivoShareDialog mCollectionDialog;
    private VideoFeedActivity mActivity;
    /**
     * Set to false the first time row 0 passes the network check in onBindViewHolder, so auto-play
     * of the first video is attempted at most once per adapter instance.
     */
    private boolean isFirstLoad = true;
    /**
     * Assigned only in updateViewData, so it is null until data has been appended that way. It is
     * passed to every video view and to the play report.
     */
    private String mPackageName;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public VideoFeedActivity getActivity() {
        return mActivity;
    }

    /**
     * Backing data; a row index equals a list index. When the list is non-empty, the row at index
     * size() is the footer and has no entry.
     */
    private ArrayList<NewsInfo> mVideoFeedList = new ArrayList<NewsInfo>();
    /**
     * The video view that last switched to landscape. Both full-screen methods do nothing while it
     * is null.
     */
    private NewsVideoFeedView mNewsVideoFeedView;
    /**
     * Stores the player's current time as the entry's last position, so a later bind passes it
     * back through getLastPos and playback resumes there.
     */
    private NewsVideoFeedView.OnUpdateVideoLastPosListener mOnUpdateVideoLastPosListener = new NewsVideoFeedView.OnUpdateVideoLastPosListener() {
        @Override
        public void onUpdateVideoLastPos(String videoId, int position) {
            Logger.d(TAG, "onUpdateVideoLastPos: videoId = " + videoId + ", position = " + position);
            if (mVideoFeedList != null) {
                // The position arrives from the video view, which received it in setVideoViews
                // during binding. It is used as a list index with no range check, so it must still
                // match the list.
                NewsInfo temp = mVideoFeedList.get(position);
                temp.setLastPos(AssistPlayer.get().getCurrentTime());
            }
        }
    };
    /**
     * Remembers which view and row entered landscape, so the full-screen next and back methods
     * know where playback started.
     */
    private NewsVideoFeedView.OnSwitchToLandscapeListener mOnSwitchToLandscapeListener = new NewsVideoFeedView.OnSwitchToLandscapeListener() {
        @Override
        public void onSwitchToLandscape(NewsVideoFeedView newsVideoFeedView, int position) {
            // The starting row is kept in VideoPlayerManager so that onBackPressed4FullScreen can
            // compare it with mCurrentPlayingIndex and see whether playback moved to another
            // entry.
            VideoPlayerManager.getInstance().setOriginalPosition(position);
            mNewsVideoFeedView = newsVideoFeedView;
            mCurrentPlayingIndex = position;
        }
    };

    /**
     * Only stores the activity and prepares image options. The list stays empty until
     * initVidewData or updateViewData is called, so the first layout shows the single placeholder
     * row.
     */
    public VideoFeedAdapter(Context context, VideoFeedActivity videoFeedActivity, CommonNewsRecycleView mRecyclerView) {
        super(context, mRecyclerView);
        mActivity = videoFeedActivity;
        Logger.d(TAG, "VideoFeedAdapter: ");
        initImageLoader();
    }


    /**
     * The null check means repeated calls keep the first options. Bitmaps decode as ARGB_8888, and
     * the Handler is created on the thread that builds the adapter, so that thread must have a
     * Looper.
     */
    private void initImageLoader() {
        if (mImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .a(false)
                    .b(false)
                    .c(true)
                    .d(false)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .handler(new Handler());
            mImageOptions = builder.build();
        }
    }

    /**
     * Maps view types to layouts. Types 103, 104 and 105 also make the whole item view clickable
     * through this adapter, and those taps reach the default branch of onClick. Any unlisted type,
     * including -1 for an empty list, falls through to the preparing-news layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder: " + viewType);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.news_item_feedback, parent, false);
            holder = new com.vivo.hiboard.news.viewholder.ViewHolderFeedBackNews(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.video_feed_item_layout, parent, false);
            holder = new VideoFeedViewHolder(view);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ads_item_video_feed_layout_feed, parent, false);
            holder = new ADViewHolderVideoFeed(view);
        } else if (viewType == 103) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ads_item_big_icon_layout_feed, parent, false);
            holder = new ADViewHolderBigIcon(view);
            view.setOnClickListener(this);
        } else if (viewType == 104) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ads_item_small_icon_layout_feed, parent, false);
            holder = new ADViewHolderSmallIcon(view);
            view.setOnClickListener(this);
        } else if (viewType == 105) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ads_item_three_icon_layout_feed, parent, false);
            holder = new ADViewHolderThreeIcon(view);
            view.setOnClickListener(this);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.news_footer_layout, parent, false);
            holder = new ViewHolderFooter(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.video_feed_item_recommand_layout, parent, false);
            holder = new ViewHolderRecomand(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.preparing_more_news_layout, parent, false);
            holder = new ViewHolderPreparingNews(view);
            // ViewHolderPreparingNews's constructor has just assigned mPreparingNewsText and
            // mPreparingTryAgainLayout, so these calls have to come after creating the holder.
            // Otherwise they would act on views from an earlier holder, or on null.
            mPreparingNewsText.setVisibility(View.GONE);
            mPreparingTryAgainLayout.setRefreshListener(mTryAgainRefresh);
        }
        return holder;
    }

    /**
     * Try-again handler for the preparing row. It hides the error layout, creates a
     * NewsRefreshEvent with value 3 for the default EventBus, and refreshes the preparing layout
     * with arguments true and false.
     */
    private NetWorkErrorLayout.RefreshListener mTryAgainRefresh = new NetWorkErrorLayout.RefreshListener() {

        @Override
        public void refresh() {
            Logger.d(TAG, "refresh: method ");
            mPreparingTryAgainLayout.hide();
            EventBus.getDefault().d(new NewsRefreshEvent(3));
            refreshPreparingNewsLayout(true, false);
        }
    };

    /**
     * Tags the item view with its position first, so onClick and the feedback layout can find the
     * entry. Shared ad fields are bound before the type-specific branch below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder: position = " + position);
        holder.itemView.setTag(position);
        // This check stands outside the instanceof chain below, so an ad holder gets both the
        // shared fields and its own branch.
        if (holder instanceof ADViewHolderCommon) {
            bindADsItemCommcon((ADViewHolderCommon) holder, position);
        }
        if (holder instanceof com.vivo.hiboard.news.viewholder.ViewHolderFeedBackNews) {
            // The feedback row's root view is cast to ZalvaTraLayout, so news_item_feedback must
            // use that class as its root.
            ZalvaTraLayout feedLayout = (ZalvaTraLayout) holder.itemView;
            feedLayout.setBoundData(this, mVideoFeedList.get(position), position);
        } else if (holder instanceof VideoFeedViewHolder) {
            VideoFeedViewHolder holderVideo = (VideoFeedViewHolder) holder;
            NewsInfo newsInfo = mVideoFeedList.get(position);
            // Type-2 entries are cast straight to VideoFeedInfo; any other class stored under that
            // type would throw here.
            VideoFeedInfo videoFeedInfo = ((VideoFeedInfo) newsInfo);
            holderVideo.itemView.setTag(position);
            holderVideo.mCustomVideoView.setVisibility(View.VISIBLE);
            // The true flag marks a news video. The ad video branch passes false, and
            // playNextVideo4FullScreen derives the same flag from whether the entry is an ADInfo.
            holderVideo.mCustomVideoView.setVideoViews(videoFeedInfo, position,
                    videoFeedInfo.getNewsFirstIconUrl(), videoFeedInfo.getNewsArticlrNo(), videoFeedInfo.getSource(),
                    videoFeedInfo.getVideoDur(), true, videoFeedInfo.getVideoSize(), (int) videoFeedInfo.getLastPos(), mPackageName);
            holderVideo.mCustomVideoView.setOnUpdateVideoLastPosListener(mOnUpdateVideoLastPosListener);
            holderVideo.mSourceFrom.setText(videoFeedInfo.getNewsFrom());
            // The liked state comes from ThumbNewsManager's local record rather than from the
            // entry. If the stored count is 12, the entry becomes liked and shows 12. If it is 0,
            // the entry becomes unliked but keeps its own count.
            long likedCount = ThumbNewsManager.getInstance().getThumbNewsCount(videoFeedInfo.getNewsArticlrNo());
            if (likedCount > 0) {
                videoFeedInfo.setLiked(true);
                videoFeedInfo.setLikedCount(likedCount);
            } else {
                videoFeedInfo.setLiked(false);
            }

            if (videoFeedInfo.isLiked()) {
                holderVideo.mLikeIcon.setImageResource(R.drawable.news_ic_liked_feed);
            } else {
                holderVideo.mLikeIcon.setImageResource(R.drawable.news_ic_like_feed);
            }
            if (videoFeedInfo.isCollected()) {
                holderVideo.mCollectIcon.setImageResource(R.drawable.news_ic_collected_feed);
            } else {
                holderVideo.mCollectIcon.setImageResource(R.drawable.news_ic_collect_feed);
            }
            holderVideo.mLikedNum.setText(ViewUtils.formatCount(mContext, videoFeedInfo.getLikedCount()));
            holderVideo.mCommentNum.setText(ViewUtils.formatCount(mContext, videoFeedInfo.getCommentsnum()));
            holderVideo.mCustomVideoView.setActivity(mActivity, holderVideo.mVideoContainer, mOnSwitchToLandscapeListener);
            // Each button gets the adapter as listener and the row position as tag. onClick casts
            // that tag back to an int index, so both must be set on every bind of a recycled
            // holder.
            holderVideo.mLikeLayout.setOnClickListener(this);
            holderVideo.mCollectIcon.setOnClickListener(this);
            holderVideo.mCommentLayout.setOnClickListener(this);
            holderVideo.mShareIcon.setOnClickListener(this);

            holderVideo.mLikeLayout.setTag(position);
            holderVideo.mCollectIcon.setTag(position);
            holderVideo.mCommentLayout.setTag(position);
            holderVideo.mShareIcon.setTag(position);
            Logger.d(TAG, "onBindViewHolder: videoFeedInfo isStartplay = " + videoFeedInfo.isStartPlay() + ", title = "
                    + videoFeedInfo.getNewsTitle() + ", isFirstLoad = " + isFirstLoad + ", position = " + position
                    + ", isAutoPlay = " + VideoPlayerManager.getInstance().getIsAutoPlay() + ", isInMobileNetWork = " + NetworkStateManager.getInstance().isMobileNetwork());
            // Read on every bind of row 0 so that a change to the data-flow setting takes effect
            // before the one-time auto-play check.
            int status = SharedPrefsUtils.getInt(mContext, "mirafen_setting_prefs",
                    "news_video_feed_data_flow_switch");
            // auto-play the first video once, unless on mobile data with the data-flow switch blocking it
            if (position == 0
                    && isFirstLoad
                    && (!NetworkStateManager.getInstance().isMobileNetwork() || status != MiraFenSettingProvider.DATA_FLOW_SWITCH_OFF)) {
                // Playback starts only when the activity is resumed. isFirstLoad is cleared either
                // way, so if the first bind happens while the activity is not resumed, auto-play
                // does not happen.
                if (mActivity.isActivityOnResume()) {
                    holderVideo.mCustomVideoView.playVideoOnClick(false);
                    // The play report is sent only when playback actually starts here.
                    ReportManager.getInstance().reportVideoPlay(newsInfo.getNewsArticlrNo(),
                            1, mPackageName);
                }
                isFirstLoad = false;
            }

        } else if (holder instanceof ADViewHolderVideoFeed) {
            ADViewHolderVideoFeed holderVideo = (ADViewHolderVideoFeed) holder;
            NewsInfo newsInfo = mVideoFeedList.get(position);
            // Nothing is bound unless the entry is an ADInfo, so a holder of this type can keep
            // views from its previous entry.
            if (newsInfo instanceof ADInfo) {
                ADInfo videoFeedInfo = ((ADInfo) newsInfo);
                holderVideo.itemView.setTag(position);
                holderVideo.mCustomVideoView.setVisibility(View.VISIBLE);
                holderVideo.mCustomVideoView.setVideoViews(videoFeedInfo, position,
                        videoFeedInfo.getNewsFirstIconUrl(), videoFeedInfo.getNewsArticlrNo(),
                        videoFeedInfo.getSource(), videoFeedInfo.getVideoDur(),
                        false, videoFeedInfo.getVideoSize(), (int) videoFeedInfo.getLastPos(), mPackageName);
                holderVideo.mCustomVideoView.setOnUpdateVideoLastPosListener(mOnUpdateVideoLastPosListener);
                holderVideo.defaultLayout.setVisibility(View.VISIBLE);
                holderVideo.defaultImg.setVisibility(View.VISIBLE);
                // The cover image comes from the first icon URL, and its layout and image are made
                // visible before the video view is set up.
                ImageLoader.getInstance().displayImage(videoFeedInfo.getNewsFirstIconUrl(), holderVideo.defaultImg, mImageOptions);
                holderVideo.mTitle.setText(videoFeedInfo.getNewsTitle());

                holderVideo.mTitle.setVisibility(View.VISIBLE);
                AdObject adObject = videoFeedInfo.getAdObject();
                // The button text is computed per entry by AdUtils. The app name is set to an
                // empty string when there is no appInfo, so a recycled holder does not show the
                // previous ad's name.
                String showText = AdUtils.getBtnText4JalveZa(mContext, videoFeedInfo);
                holderVideo.btnInstall.setText(showText);
                if(adObject.appInfo != null) {
                    holderVideo.appName.setText(adObject.appInfo.name);
                }else{
                    holderVideo.appName.setText("");
                }
                holderVideo.btnInstall.setTag(position);
                holderVideo.btnInstall.setOnClickListener(this);
                holderVideo.feedBackView.setOnClickListener(this);
                holderVideo.feedBackView.setTag(position);
                holderVideo.mCustomVideoView.setActivity(mActivity, holderVideo.mVideoContainer, mOnSwitchToLandscapeListener);
                Logger.d(TAG, "onBindViewHolder: videoFeedInfo " +" title = "
                        + videoFeedInfo.getNewsTitle() + ", isFirstLoad = " + isFirstLoad + ", position = " + position);
                // initState runs last, after the video views, listeners and activity have been set
                // on the view.
                holderVideo.mCustomVideoView.initState();
            }
        } else if (holder instanceof ADViewHolderBigIcon) {
            ADViewHolderBigIcon holderBigPic = (ADViewHolderBigIcon) holder;
            // Big-image ads get 2dp rounded corners on all four sides when isNeedShowInstallLayout
            // is false and the image view is a CustomRoundImageView. The entry is cast to ADInfo,
            // so type-103 entries must be ADInfo.
            if (mVideoFeedList.get(position) != null) {
                if (!isNeedShowInstallLayout((ADInfo) mVideoFeedList.get(position))) {
                    if (holderBigPic.newsImage instanceof CustomRoundImageView) {
                        CustomRoundImageView temp = (CustomRoundImageView) holderBigPic.newsImage;
                        temp.setCornerRadius(ViewUtils.dip2px(mContext, 2.0F),
                                ViewUtils.dip2px(mContext, 2.0F),
                                ViewUtils.dip2px(mContext, 2.0F),
                                ViewUtils.dip2px(mContext, 2.0F));
                    }
                }
            }

            // The empty branch skips image loading when mNewsPictureMode is 0 and the device is on
            // a mobile network. The image views are left unchanged in that case.
            if (mNewsPictureMode == 0 && NetworkStateManager.getInstance().isMobileNetwork()) {
            } else {
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsFirstIconUrl(),
                            holderBigPic.newsImage, mImageOptions, mImageLoadListener);
                } else {
                    Logger.w(TAG, "image loader not inited");
                }
            }
        } else if (holder instanceof ADViewHolderSmallIcon) {
            ADViewHolderSmallIcon holderSmallPic = (ADViewHolderSmallIcon) holder;
            // bindADsItemCommcon has just set the install layout's visibility: it is GONE for ad
            // detail type 5 on non-102 entries. In that case the divider is resized to full width
            // and 5dp height.
            if (holderSmallPic.installRelativeLayout.getVisibility() == View.GONE
                    && holderSmallPic.divideView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 5.0F));
                holderSmallPic.divideView.setLayoutParams(params);
            }
            if (mNewsPictureMode == 0 && NetworkStateManager.getInstance().isMobileNetwork()) {
            } else {
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsFirstIconUrl(),
                            holderSmallPic.newsImage, mImageOptions, mImageLoadListener);
                } else {
                    Logger.w(TAG, "image loader not inited");
                }
            }

        } else if (holder instanceof ADViewHolderThreeIcon) {
            ADViewHolderThreeIcon holderThreePic = (ADViewHolderThreeIcon) holder;
            if (holderThreePic.installRelativeLayout.getVisibility() == View.GONE
                    && holderThreePic.divideView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 5.0F));
                holderThreePic.divideView.setLayoutParams(params);
            }
            if (mNewsPictureMode == 0 && NetworkStateManager.getInstance().isMobileNetwork()) {
            } else {
                if (ImageLoader.getInstance().isInited()) {
                    // The three images load from the entry's first, second and third URLs, all
                    // with the same options and listener.
                    ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsFirstIconUrl(),
                            holderThreePic.image1, mImageOptions, mImageLoadListener);
                    ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsSecondUrl(),
                            holderThreePic.image2, mImageOptions, mImageLoadListener);
                    ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsThreeUrl(),
                            holderThreePic.image3, mImageOptions, mImageLoadListener);
                } else {
                    Logger.w(TAG, "image loader not inited");
                }
            }
        }

    }

    /**
     * Returns null for negative indexes and for index size(), the footer row, so callers can pass
     * any row index.
     */
    @Override
    public NewsInfo getNewsInfo(int position) {
        return position < mVideoFeedList.size() && position >= 0 ? mVideoFeedList.get(position) : null;
    }

    /**
     * Replaces the whole list and rebinds every row. A null list is logged and ignored, which
     * keeps the current data.
     */
    public void initVidewData(List<NewsInfo> videoList) {
        if (videoList == null) {
            Logger.e(TAG, "init data error");
            return;
        } else {
            Logger.d(TAG, "initVidewData: " + videoList);
            mVideoFeedList.clear();
            mVideoFeedList.addAll(videoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end and keeps existing entries. The inserted range starts at the old size, so
     * earlier rows are not rebound. A null list leaves both data and the package name unchanged.
     */
    public void updateViewData(List<NewsInfo> videoList, String packageName) {
        // mPackageName is set before the insert, so the new rows bind with the new name while rows
        // already bound keep the name they were given.
        if (videoList == null) {
            Logger.e(TAG, "update data error");
            return;
        } else {
            Logger.d(TAG, "updateViewData: " + videoList);
            mPackageName = packageName;
            int position = mVideoFeedList.size();
            mVideoFeedList.addAll(videoList);
            // With 10 entries and 5 appended, the insert covers rows 10 to 14, and the footer
            // moves from row 10 to row 15.
            notifyItemRangeInserted(position, videoList.size());
        }
    }

    /**
     * An empty list still yields one row, the placeholder. With 3 entries there are 4 rows, and
     * row 3 is the footer.
     */
    @Override
    public int getItemCount() {
        return (mVideoFeedList != null && mVideoFeedList.size() > 0) ? mVideoFeedList.size() + 1 : 1;
    }

    /**
     * With an empty list every row is -1, which onCreateViewHolder treats as the preparing row.
     * Otherwise the footer index (size()) is 5, and every other row uses its entry's news type.
     * For 3 entries, rows 0 to 2 use entry types and row 3 is 5.
     */
    @Override
    public int getItemViewType(int position) {
        return (mVideoFeedList == null || mVideoFeedList.size() == 0) ? -1
                : (mVideoFeedList.size() == position ? 5
                : mVideoFeedList.get(position).getNewsType());
    }

    @Override
    public ArrayList<NewsInfo> getData() {
        return mVideoFeedList;
    }

    /**
     * Every clickable view bound here carries an Integer row tag. Out-of-range tags and null
     * entries are logged and ignored. videoInfo stays null unless the entry is a VideoFeedInfo.
     */
    @Override
    public void onClick(View v) {
        Logger.d(TAG, "onClick: ");
        int position = (int) v.getTag();
        if (position >= mVideoFeedList.size() || position < 0 || mVideoFeedList.get(position) == null) {
            Logger.w(TAG, "position is out of videoFeedList size");
            return;
        }
        NewsInfo newsInfo = mVideoFeedList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        VideoFeedInfo videoInfo = null;
        if (newsInfo instanceof VideoFeedInfo) {
            videoInfo = (VideoFeedInfo) newsInfo;
        }
        switch (v.getId()) {
            // The install button passes true to processADOnClick, while taps on the ad item area
            // in the default branch pass false.
            case R.id.ads_item_sub_install:
                Logger.d(TAG, "onClick: newsInfo = " + (newsInfo instanceof ADInfo));
                if (newsInfo instanceof ADInfo) {
                    Logger.d(TAG, "onClick: click btn");
                    processADOnClick(newsInfo, true, position, v);
                }
                break;
            case R.id.liked_layout: {
                // The network state is refreshed first, so the connectivity check reflects the
                // state at the moment of the tap.
                NetworkStateManager.getInstance().refreshNetworkState(null);
                if (NetworkStateManager.getInstance().isNetworkConnected()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uid", DeviceUtils.getUid(mContext));
                    map.put("articleNo", videoInfo.getNewsArticlrNo());
                    map.put("clientVer", ViewUtils.getVersionName(mContext, "com.vivo.hiboard"));
                    map.put("oaid", DeviceUtils.getOaid(mContext));
                    map.put("vaid", DeviceUtils.getVaid(mContext));
                    // The like state changes locally before any reply. The flag flips, the count
                    // changes by one, the icon and text update, ThumbNewsManager is updated and
                    // the request is sent. With 12 likes, unliking shows 11 and adds nothing to
                    // the store, while liking shows 13 and stores 13.
                    boolean isLiked = videoInfo.isLiked();
                    long likedNum = videoInfo.getLikedCount();
                    videoInfo.setLiked(!isLiked);
                    // The icon and count views are looked up inside v, the tapped liked layout,
                    // rather than through the holder.
                    ImageView iconView = (ImageView) v.findViewById(R.id.liked_icon);
                    TextView numView = (TextView) v.findViewById(R.id.liked_num);
                    if (isLiked) {
                        likedNum--;
                        videoInfo.setLikedCount(likedNum);
                        iconView.setImageResource(R.drawable.news_ic_like_feed);
                        numView.setText(ViewUtils.formatCount(mContext, likedNum));
                        ThumbNewsManager.getInstance().removeThumbNews(videoInfo.getNewsArticlrNo());
                        CardRequestClient.sendRequest("https://api.example/articlecore/thumbsup/minus",
                                null, map, null);
                    } else {
                        likedNum++;
                        videoInfo.setLikedCount(likedNum);
                        // The animated thumb drawable is started after it is set on the icon, so
                        // the animation plays in place.
                        AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_drawable_thumb);
                        iconView.setImageDrawable(drawable);
                        drawable.start();
                        numView.setText(ViewUtils.formatCount(mContext, likedNum));
                        ThumbNewsManager.getInstance().addThumbNews(videoInfo.getNewsArticlrNo(), likedNum);
                        CardRequestClient.sendRequest("https://api.example/articlecore/thumbsup/add",
                                null, map, null);
                    }
                    // Reported on every connected tap, for both liking and unliking.
                    ReportManager.getInstance().reportNewsAction("8", videoInfo.getNewsArticlrNo(), 2);
                } else {
                    ToastUtils2.showToast(mContext, R.string.not_connected_to_network_to_try, 0);
                }
            }
            break;
            // Logged-in users toggle the collection right away; anyone else is sent to login and
            // nothing is toggled.
            case R.id.collect_icon:
                if (AccountManager.getInstance().getAccountHelper().isLogin()) {
                    boolean isCollected = videoInfo.isCollected();
                    videoInfo.setCollect(!isCollected);
                    if (isCollected) {
                        ((ImageView) v).setImageResource(R.drawable.news_ic_collect_feed);
                        // updateCollection gets true when an entry that was collected is removed
                        // and false when it is added. showToast gets the new state.
                        CollectionManager.updateCollection(mVideoFeedList.get(position), true);
                        showToast(false);
                    } else {
                        AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_drawable_collect);
                        ((ImageView) v).setImageDrawable(drawable);
                        drawable.start();
                        CollectionManager.updateCollection(mVideoFeedList.get(position), false);
                        showToast(true);
                    }
                } else {
                    AccountManager.getInstance().getAccountHelper().toLogin("com.vivo.hiboard", "mirafen_homepage", "1", mActivity);
                }
                // This report runs whether or not the user was logged in.
                ReportManager.getInstance().reportNewsAction("9", videoInfo.getNewsArticlrNo(), 2);
                break;
            case R.id.share_icon:
                ShareUtils.shareFestival(mActivity, newsInfo.getNewsOriginalUrl(), newsInfo.getNewsTitle(), "", "");
                ReportManager.getInstance().reportNewsAction("11", videoInfo.getNewsArticlrNo(), 2);
                break;
            // The dismissed entry is turned into the feedback row in place. Before that, if the
            // playing video's entry has news type 102, that video is stopped.
            case R.id.news_feedback:
                if (VideoPlayerManager.getInstance().isPlaying()) {
                    NewsInfo temp = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                    if (temp.getNewsType() == 102) {
                        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    }
                }
                // Removing and re-adding the same object at the same index keeps the list size and
                // order, so only item changes are notified and no rows shift.
                mVideoFeedList.remove(position);
                newsInfo.setNewsType(4);
                mVideoFeedList.add(position, newsInfo);
                // Any other row that was showing feedback goes back to its original type, so at
                // most one feedback row exists. If row 2 shows feedback and row 5 is dismissed,
                // row 5 becomes type 4, row 2 reverts, and both are rebound.
                for (int i = 0; i < mVideoFeedList.size(); i++) {
                    if (i == position) {
                        notifyItemChanged(i);
                    } else if (mVideoFeedList.get(i).getNewsType() == 4) {
                        mVideoFeedList.get(i).setNewsType(mVideoFeedList.get(i).getNewsOriginalType());
                        notifyItemChanged(i);
                    }
                }
                // Scrolls back to the top after the first row is dismissed, so the feedback layout
                // at row 0 is brought into view.
                if (position == 0 && mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                // Ad entries report their ad fields from ReportADInfo. Other entries report their
                // source and empty strings for the ad keys, so both cases send the same set of
                // keys.
                if (newsInfo instanceof ADInfo) {
                    ADInfo mRemovedADInfo = (ADInfo) newsInfo;
                    ADInfo.ReportADInfo mReportADInfo = mRemovedADInfo.getReportADInfo();
                    params.put("position_id", mReportADInfo.getPositionId());
                    params.put("materials", mReportADInfo.getMaterials());
                    params.put("token", mReportADInfo.getToken());
                    params.put("ad_id", mReportADInfo.getAdId());
                    params.put("source_pkg", mReportADInfo.getSourcePkg());
                } else {
                    params.put("source_pkg", newsInfo.getFromSource());
                    params.put("position_id", "");
                    params.put("materials", "");
                    params.put("token", "");
                    params.put("ad_id", "");
                }
                params.put("page", String.valueOf(3));
                ReportManager.getInstance().reportEvent(0, 0,
                        "010|013|01|035",
                        params);
                break;
            case R.id.comment_layout:
                Logger.d(TAG, "onClick: mOnItemClickListener = " + mOnItemClickListener);
                // Taps that ViewUtils.isFastClick(600) flags as too fast return early, so a quick
                // double tap does not open the comments twice.
                if (ViewUtils.isFastClick(600)) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (v.getId() == R.id.comment_layout) {
                    Logger.d(TAG, "onClick: comment");
                    bundle.putBoolean("isNeedScrollToComment", true);
                } else {
                    bundle.putBoolean("isNeedScrollToComment", false);
                }

                // Before the listener opens the next screen, the current playback time is saved
                // for the scanned entry whose article number matches the playing entry. It is
                // stored both in VideoPlayerManager and on the entry.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                if (playingNewsInfo != null) {
                    for (int i = firstPosition; i < lastPosition; i++) {
                        NewsInfo temp = mVideoFeedList.get(i);
                        Logger.d(TAG, "onClick: playingNewsInfo = " + playingNewsInfo.getNewsArticlrNo() + ", temp = " + temp.getNewsArticlrNo());
                        if (TextUtils.equals(playingNewsInfo.getNewsArticlrNo(), temp.getNewsArticlrNo())) {
                            Logger.d(TAG, "onClick: = " + AssistPlayer.get().getCurrentTime());
                            VideoPlayerManager.getInstance().updateVideoLastPos(temp.getNewsArticlrNo());
                            temp.setLastPos(AssistPlayer.get().getCurrentTime());
                        }
                    }
                }

                Logger.d(TAG, "onClick: mOnItemClickListener = " + mOnItemClickListener);
                if (mOnItemClickListener != null) {
                    // The listener receives the row from the view tag and the bundle holding
                    // isNeedScrollToComment.
                    mOnItemClickListener.onItemClick(v, (int) v.getTag(), bundle);
                }
                break;
            default:
                Logger.d(TAG, "onClick: default = " + (newsInfo instanceof ADInfo));
                // This branch handles clicks from whole ad item views, which onCreateViewHolder
                // registered for ad types 103 to 105. Only ADInfo entries are passed on.
                if (newsInfo instanceof ADInfo) {
                    Logger.d(TAG, "onClick: click ad area");
                    processADOnClick(newsInfo, false, position, v);
                }
                break;
        }
    }

    /**
     * Plays the next entry in the current full-screen view. For 10 entries, getItemCount is 11:
     * stepping from row 7 to row 8 plays row 8, because 8 is less than 9, while stepping from row
     * 8 to row 9 leaves full screen through the activity's back press. A type-8 entry, or an ad
     * without a video id, is skipped by one step.
     */
    public void playNextVideo4FullScreen() {
        if (mNewsVideoFeedView != null && (mCurrentPlayingIndex + 1) < getItemCount()) {
            mCurrentPlayingIndex = mCurrentPlayingIndex + 1;
            NewsInfo nextVideoFeedInfo = getNewsInfo(mCurrentPlayingIndex);
            Logger.d(TAG, "playNextVideo4FullScreen: nextVideoFeedInfo = " + nextVideoFeedInfo);
            if (nextVideoFeedInfo != null && mCurrentPlayingIndex < getItemCount() - 2) {
                if (nextVideoFeedInfo.getNewsType() == 8) {
                    mCurrentPlayingIndex++;
                    nextVideoFeedInfo = getNewsInfo(mCurrentPlayingIndex);
                }
                if (nextVideoFeedInfo instanceof ADInfo) {
                    ADInfo temp = (ADInfo) nextVideoFeedInfo;
                    if (temp.getAdObject() == null || (temp.getAdObject() != null &&(temp.getAdObject().video == null
                            || TextUtils.isEmpty(temp.getAdObject().video.videoId)))) {
                        mCurrentPlayingIndex++;
                        nextVideoFeedInfo = getNewsInfo(mCurrentPlayingIndex);
                    }
                }
                // Ads are played as non-news videos, matching the false flag used when ad videos
                // are bound.
                boolean isNewsVideo = true;
                if (nextVideoFeedInfo instanceof ADInfo) {
                    isNewsVideo = false;
                }
                mNewsVideoFeedView.setVideoViews(nextVideoFeedInfo, mCurrentPlayingIndex,
                        nextVideoFeedInfo.getNewsFirstIconUrl(), nextVideoFeedInfo.getNewsArticlrNo(), nextVideoFeedInfo.getSource(),
                        nextVideoFeedInfo.getVideoDur(), isNewsVideo, nextVideoFeedInfo.getVideoSize(), (int) nextVideoFeedInfo.getLastPos(), mPackageName);
                mNewsVideoFeedView.startVidoePlay4FullScreen();
            } else {
                // Reached when there is no next entry or the index hits the end limit: full screen
                // is left by simulating the back press.
                mActivity.onBackPressed();
            }
        }
    }

    /**
     * Returns false when it has handled the back press itself, and true when the caller should
     * continue. For example, entering at row 2 and advancing to row 4 of 10 entries saves row 4's
     * time, stops the player if it is playing and returns false; still at row 2, it returns true.
     */
    public boolean onBackPressed4FullScreen() {
        Logger.d(TAG, "onBackPressed4FullScreen: " + mNewsVideoFeedView);
        if (mNewsVideoFeedView != null) {
            Logger.d(TAG, "onBackPressed4FullScreen: mCurrentPlayingIndex = " + mCurrentPlayingIndex);
            if (mCurrentPlayingIndex > 0 && VideoPlayerManager.getInstance().getOriginalPosition() != mCurrentPlayingIndex
                    && mCurrentPlayingIndex < getItemCount() - 2) {
                int currentTime = AssistPlayer.get().getCurrentTime();
                Logger.d(TAG, "onBackPressed4FullScreen: currentTime = " + currentTime);
                // The time is written to both the entry and VideoPlayerManager's record, but only
                // if that record exists for the entry's article number.
                if (mCurrentPlayingIndex < mVideoFeedList.size() && VideoPlayerManager.getInstance().getVideoInfo(mVideoFeedList.get(mCurrentPlayingIndex).getNewsArticlrNo()) != null) {
                    mVideoFeedList.get(mCurrentPlayingIndex).setLastPos(currentTime);
                    VideoPlayerManager.getInstance().getVideoInfo(mVideoFeedList.get(mCurrentPlayingIndex).getNewsArticlrNo()).setLastPos(currentTime);
                }
                Logger.d(TAG, "onBackPressed4FullScreen: isPlaying = " + AssistPlayer.get().isPlaying());
                if (AssistPlayer.get().isPlaying()) {
                    // The flag records that playback was active, before stopping, so the player
                    // manager knows it was playing when full screen ended.
                    VideoPlayerManager.getInstance().setIsPlayingWhenBackFromFullScrren(true);
                    AssistPlayer.get().stop();
                }
                return false;
            }
        }
        return true;
    }

    public int getCurrentPlayingItemPosition() {
        return mCurrentPlayingIndex;
    }

    /**
     * Empties the list, then clears the recycler through the base class. No change is notified
     * here.
     */
    public void release() {
        if (mVideoFeedList != null) {
            mVideoFeedList.clear();
        }
        clearNewsRecyclerView();
    }

    /**
     * Uses the application context, so it works regardless of the activity. Adding shows a custom
     * toast whose text opens the collection screen; removing shows the plain cancel-collection
     * message.
     */
    private void showToast(boolean isCollected) {
        if (isCollected) {
            View view = ((LayoutInflater) MiraFenApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.click_toast_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.click_text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startJumpCollection();
                }
            });
            ClickToast.showToast(MiraFenApplication.sApplication, 0, view);
        } else {
            ToastUtils2.showToast(MiraFenApplication.sApplication, R.string.cancel_collection, 0);
        }
    }

    /**
     * Any exception thrown while starting the collection screen, such as
     * ActivityNotFoundException, is caught and only logged, so the toast tap cannot crash the app.
     */
    private void startJumpCollection() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClassName("com.vivo.hiboard",
                    "com.vivo.hiboard.appletstore.settings.collection.UserCollectionActivity");
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Logger.d(TAG, "jump to collection activity");
        }
    }

    /**
     * Fills the header, footer and install views shared by all ad holders; non-ADInfo entries are
     * left untouched. The footer app name shows only when the install layout is hidden, because
     * the install branch hides it again after setting the button.
     */
    private void bindADsItemCommcon(ADViewHolderCommon holder, int position) {
        Logger.d(TAG, "bindADsItemCommcon: ");
        NewsInfo newsInfo = mVideoFeedList.get(position);
        if (newsInfo instanceof ADInfo) {
            ADInfo adInfo = (ADInfo) newsInfo;
            AdObject adObject = adInfo.getAdObject();
            // The background is reset on every bind, so a recycled holder always starts white.
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white_color, null));
            if (adObject.appInfo != null && !TextUtils.isEmpty(adObject.appInfo.name)) {
                holder.appNameForFooter.setVisibility(View.VISIBLE);
                holder.appNameForFooter.setText(adObject.appInfo.name);
            } else {
                holder.appNameForFooter.setVisibility(View.GONE);
            }
            if (adInfo.getAdDetailType() == 5 && adInfo.getNewsType() != 102) {
                holder.installRelativeLayout.setVisibility(View.GONE);
            } else {
                holder.installRelativeLayout.setVisibility(View.VISIBLE);
                String showText = AdUtils.getBtnText4JalveZa(mContext, adInfo);
                Logger.d(TAG, "bindADsItemCommcon: showText = " + showText);
                holder.btnInstall.setText(showText);
                if(adObject.appInfo != null) {
                    holder.appName.setText(adObject.appInfo.name);
                }
                holder.btnInstall.setOnClickListener(this);
                holder.btnInstall.setTag(position);
                holder.appNameForFooter.setVisibility(View.GONE);
            }
            // The time text is computed from the entry's show time relative to the current time at
            // bind.
            long showTime = mVideoFeedList.get(position).getShowTime();
            long nowTime = System.currentTimeMillis();
            holder.adsTime.setText(TimeFormatUtils.formatShowTime(showTime, nowTime, mContext));
            // Type-102 ads take the title from the video object; every other ad takes it from
            // materials.
            if (adInfo.getNewsType() == 102) {
                holder.adsTitle.setText(adInfo.getAdObject().video.title);
            } else {
                holder.adsTitle.setText(adInfo.getAdObject().materials.title);
            }
            // Whether the logo view is visible depends on adObject.adLogo, but the image itself
            // loads from the entry's third URL.
            if (!TextUtils.isEmpty(adObject.adLogo)) {
                holder.adsFromImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mVideoFeedList.get(position).getNewsThreeUrl(), holder.adsFromImg, mImageOptions);
            } else {
                holder.adsFromImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(adObject.adText)) {
                holder.adsFrom.setVisibility(View.VISIBLE);
                holder.adsFrom.setText(adObject.adText);
            } else {
                holder.adsFrom.setVisibility(View.GONE);
            }

            // All three view stubs are hidden and the feedback view is shown with the row tag, so
            // dismiss taps reach the news_feedback case in onClick.
            holder.viewStubTopLoading.setVisibility(View.GONE);
            holder.viewStubNewsItem.setVisibility(View.GONE);
            holder.viewStubNewsReadItem.setVisibility(View.GONE);
            holder.feedBackView.setVisibility(View.VISIBLE);
            holder.feedBackView.setTag(position);
            holder.feedBackView.setOnClickListener(this);

        }


    }

    /**
     * Clears VideoPlayerManager's stored video info for each entry from index 1 onward, keyed by
     * article number, and then releases the views that the manager holds.
     */
    public void clearVideoInfoById() {
        for (int i = 1; i < mVideoFeedList.size(); i++) {
            NewsInfo temp = mVideoFeedList.get(i);
            VideoPlayerManager.getInstance().clearVideoInfoById(temp.getNewsArticlrNo());
        }
        VideoPlayerManager.getInstance().releaseViewInVideInfo();
    }

    /**
     * position is the row index read from the tapped view's tag. The bundle carries
     * isNeedScrollToComment.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Bundle bundle);
    }

    /**
     * Holds the footer's progress container and bar, which are used for the row at index size().
     */
    private class ViewHolderFooter extends RecyclerView.ViewHolder {
        public ViewGroup footerLayout;
        public ProgressBar progressBar;

        ViewHolderFooter(View itemView) {
            super(itemView);
            footerLayout = (ViewGroup) itemView.findViewById(R.id.progress_layout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_footer);
        }
    }


    private class ViewHolderNoNet extends RecyclerView.ViewHolder {
        public TextView setNetView;

        ViewHolderNoNet(View itemView) {
            super(itemView);
            setNetView = (TextView) itemView.findViewById(R.id.net_setting);
        }
    }

    /**
     * Writes the inherited preparing-row fields instead of fields of its own, so the adapter's
     * references always point to the most recently created preparing row.
     */
    private class ViewHolderPreparingNews extends RecyclerView.ViewHolder {
        ViewHolderPreparingNews(View itemView) {
            super(itemView);
            mPreparingNewsText = (TextView) itemView.findViewById(R.id.preparing_more_news);
            mPreparingTryAgainLayout = (NetWorkErrorLayout) itemView.findViewById(R.id.network_error_layout_view);
        }
    }

    /**
     * Sets the bundled bold typeface on the source text once when the holder is created, so
     * rebinding does not reload the font.
     */
    private class ViewHolderRecomand extends RecyclerView.ViewHolder {
        public TextView sourceTextView;

        public ViewHolderRecomand(View itemView) {
            super(itemView);
            sourceTextView = (TextView) itemView.findViewById(R.id.source);
            ViewUtils.setTypeface(sourceTextView, "DroidSansBoldBBK.ttf");
        }
    }
}
