/*
 * Shows an aggregate page for a topic, a music track or an inspiration: a collapsible header with
 * cover, title, description and collect buttons above a three-column grid of videos. initData
 * picks one header loader from mAggregateType (4 uses mInspirationLoader with mFollowCallback, 3
 * uses mMusicLoader with mMusicCallback, anything else uses mAggregateLoader with this activity as
 * listener) and, separately, starts a FeedLoader whose pages arrive in onDataLoaded. Each header
 * callback switches between the loading, data and no-data views and then hands its result to the
 * generic bindData. bindData fills shared fields such as mTitle, mCoverUrl, mIsStored and the
 * music fields, which the report methods and onDataLoaded read later. The adapter and the loaders
 * read mAggregateId and mAggregateType, so getIntentData must have set them before initContentView
 * and initData run. Video exposures are reported once per video id, numbered in first-seen order.
 */
package com.quadedor.vv.small.aggregate.activity;

import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.aggregation.dialog.AggregationDialogHelper;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.online.model.MusicExtractVO;
import com.quadedor.vv.online.report.phototag.PhotoTagDateReportBean;
import com.quadedor.vv.online.smallvideo.SmallVideoListener;
import com.quadedor.vv.online.smallvideo.SmallVideoDataProvider;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CommonCollectionButton;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.online.widget.CollectTipHelper;
import com.quadedor.vv.online.widget.CollectionChangeEvent;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.aggregate.net.AggregateLoader;
import com.quadedor.vv.small.aggregate.net.InspirationLoader;
import com.quadedor.vv.small.aggregate.net.MusicLoader;
import com.quadedor.vv.small.aggregate.net.FeedLoader;
import com.quadedor.vv.small.aggregate.net.AggregateListener;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.small.aggregate.recycleview.AggregateAdapter;
import com.quadedor.vv.small.aggregate.recycleview.AggregateItemDecoration;
import com.quadedor.vv.small.manager.SmallVideoCacheManager;

import listener.OnViewClickListener;

import cover.ImageLoaderHelper;

import display.DisplayUtils;

import provider.ContextProvider;
import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import log.Logger;

import utils.ToastUtils2;
import utils.TextViewUtils;
import utils.ViewUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import util.BlankAnimResources;
import utils.StatusBarUtils;
import utils.ViewHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.online.widget.CollectionAnimManager;
import imagespan.CenterImageSpan;

/**
 * 聚合页面（话题、音乐、灵感）
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class AggregateActivity extends BaseActivity implements AggregateListener, SmallVideoListener, SmallVideoDataProvider, ExposeCallback<OnlineVideo> {
    /**
     * Wraps the exposure adapter with a load-more footer; onDataLoaded treats getItemCount() minus
     * one as the number of video rows, so the footer counts as one extra item.
     */
    private DefaultLoadMoreWrapper mVideoLoadMoreWrapper;
    private GridLayoutManager mGridLayoutManager;
    private AppBarLayout appBarLayout;
    private TextView mOperationNameView;
    private TextView mMainTitleTv;
    private RelativeLayout mToolBarContentArea;
    private ImageView mCoverView;
    private ExpandableTextView mDescriptionView;
    private TextView mDescriptionTitleTv;
    private TextView mNoVideosView;
    private OnlineVideoRecyclerView mVideoRecyclerView;
    private View mLoadingLayout;
    private CommonCollectionButton mLikeButton;
    /**
     * Loads topic headers and sends collect requests for both collect buttons; its results come
     * back to this activity through onTopicLoaded and onRequestFailed.
     */
    private AggregateLoader mAggregateLoader;
    private MusicLoader mMusicLoader;
    private InspirationLoader mInspirationLoader;
    // 是否收藏
    private boolean mIsStored;
    // 聚合id
    private String mAggregateId = "";
    // 聚合类型
    private int mAggregateType;
    /**
     * Pages the video grid. initData also stores it in SmallVideoCacheManager under mAggregateId,
     * and onDestroy removes it with the same key, so the id must not change in between.
     */
    private FeedLoader mFeedLoader;
    // 固定为3列
    private int mSpanCount = 3;
    /**
     * Holds the hasMore flag from the latest onDataLoaded; onLoadMoreRequested reads it to choose
     * between asking for another page and showing the no-more footer.
     */
    private boolean mHasMore;
    private CircleImageView mUploaderIconView;
    /**
     * Options for the header cover: memory and disk caching, with the same shape drawable used as
     * both placeholder and error image.
     */
    private ImageOptions mOptions = new ImageOptions.Builder()
            .cacheInMemory(true).placeholder(R.drawable.explore_empty_content_shape)
            .errorImage(R.drawable.explore_empty_content_shape).cacheOnDisk(true).build();
    // 主标题
    private String mTitle;
    // 子标题右侧箭头
    private ImageView mSubtitleRArrowView;
    // 子标题
    private LinearLayout mSubtitleLayout;
    private TextView mSubTitleView;
    /**
     * setupAppBarBehavior overwrites this with a new behavior on each run, and onDestroy releases
     * whichever one is stored last.
     */
    private UgcUploaderAppBarLayoutBehavior mAppBarLayoutBehavior;
    // 音乐信息
    private String mMusicId = "";
    private String mMusicName = "";
    // 音乐来源
    private int mMusicSource = 4;
    // 无数据view
    private View mNoDataView;
    // 整个数据展示区域
    private View mDataLayout;
    // top区域的收藏按钮
    private CommonCollectionButton mTopCollection;
    // 主标题的封面
    private String mCoverUrl = "";
    // 曝光过的视频列表
    private List<String> mExposeList = new ArrayList<>();

    /**
     * Handles the header for music pages (type 3). A null result shows the default empty view.
     * Status 2 hides the loading layout and shows the topic empty view. Any other status shows the
     * data layout, binds the header and sends the page-show report; the report comes after
     * bindData so that it sees the music id, name and source just set.
     */
    private com.quadedor.vv.small.aggregate.net.MusicCallback mMusicCallback = new com.quadedor.vv.small.aggregate.net.MusicCallback() {
        @Override
        public void onMusicLoaded(AggregateMusicOutput aggregateMusicOutput) {
            if (aggregateMusicOutput == null) {
                showNoDataView();
                return;
            }
            ViewHelper.setVisibility(mLoadingLayout, View.GONE);
            if (2 == aggregateMusicOutput.getStatus()) {
                showTopicEmptyView();
            } else {
                ViewHelper.setVisibility(mDataLayout, View.VISIBLE);
                ViewHelper.setVisibility(mNoDataView, View.GONE);
                bindData(aggregateMusicOutput);
                reportPageShow();
            }
        }

        // A failed music header request replaces the page with the error page, whose retry runs
        // onErrorRefresh.
        @Override
        public void onRequestFailed(int reqType, NetException exception) {
            showErrorPage(0);
        }
    };

    /**
     * Handles the header for inspiration pages (type 4). Unlike the topic and music paths it does
     * not branch on a status value; bindData works one out from whether the record has user info.
     */
    private com.quadedor.vv.small.aggregate.net.FollowCallback mFollowCallback = new com.quadedor.vv.small.aggregate.net.FollowCallback() {
        @Override
        public void onRequestFailed(int reqType, NetException exception) {
            showErrorPage(0);
        }

        @Override
        public void onFollowLoaded(FollowRecordInfo followRecordInfo) {
            if (followRecordInfo == null) {
                showNoDataView();
                return;
            }
            ViewHelper.setVisibility(mLoadingLayout, View.GONE);
            ViewHelper.setVisibility(mDataLayout, View.VISIBLE);
            ViewHelper.setVisibility(mNoDataView, View.GONE);
            bindData(followRecordInfo);
            reportPageShow();
        }
    };

    private void onTopAreaClick(View view) {
        scrollToTop();
    }

    /**
     * Fades in the collapsed toolbar after the header has scrolled past 125dp. Example with
     * threshold 375px and a total scroll range of 575px: an offset of -455 gives (455 - 375) * 2.5
     * / (575 - 375) = 1.0. The factor 2.5 makes the alpha reach 1 once 40% of the range beyond the
     * threshold has been scrolled. Up to the threshold the area stays fully transparent.
     */
    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        int threshold = ResourceUtils.dp2px(125.0f);
        if (Math.abs(verticalOffset) > threshold) {
            float alpha = (Math.abs(verticalOffset) - threshold) * 2.5f / (appBarLayout.getTotalScrollRange() - threshold);
            mToolBarContentArea.setAlpha(alpha);
        } else {
            mToolBarContentArea.setAlpha(0.0f);
        }
    }

    /**
     * Called by the load-more wrapper's footer. When the last feed response reported more data it
     * asks the feed loader for the next page, whose result returns through onDataLoaded; otherwise
     * it leaves the footer in the no-more-data state.
     */
    private void onLoadMoreRequested(int pageRequesting) {
        if (mHasMore) {
            if (mFeedLoader != null) {
                mFeedLoader.loadMore(0);
            }
        } else {
            mVideoLoadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }

    private void showAggregateDialog(int status) {
        AggregationDialogHelper.showDialog(this, status);
    }

    /**
     * 点击收藏上报
     */
    private void reportCollectClick() {
        PhotoTagDateReportBean photoTagDateReportBean = new PhotoTagDateReportBean();
        photoTagDateReportBean.functionName = mTitle;
        photoTagDateReportBean.functionId = mAggregateId;
        // The collect action is read before mIsStored changes, so "1" marks a click on a page not
        // yet collected and "0" a click that removes the collection.
        photoTagDateReportBean.collectAction = String.valueOf(mIsStored ? 0 : 1);
        photoTagDateReportBean.videoCreateType = mAggregateType;
        // Music pages report the music id, name and source in place of the aggregate id and title
        // set above.
        if (mAggregateType == 3) {
            photoTagDateReportBean.functionId = mMusicId;
            photoTagDateReportBean.functionName = mMusicName;
            photoTagDateReportBean.functionSource = String.valueOf(mMusicSource);
            photoTagDateReportBean.collectAction = String.valueOf(mIsStored ? 0 : 1);
        }
        ReportFacade.onTraceImmediateEvent("201|004|01|203", photoTagDateReportBean);
    }

    /**
     * 页面展示上报
     */
    private void reportPageShow() {
        // Sent from the header callbacks right after bindData, so mTitle and the music fields
        // already hold the loaded values. Inspiration pages (type 4) put the title and id in the
        // inspiration fields; music pages (type 3) then overwrite the function fields with music
        // data.
        PhotoTagDateReportBean photoTagDateReportBean = new PhotoTagDateReportBean();
        photoTagDateReportBean.videoCreateType = mAggregateType;
        if (mAggregateType == 4) {
            photoTagDateReportBean.inspirationTitle = mTitle;
            photoTagDateReportBean.inspirationId = mAggregateId;
        } else {
            photoTagDateReportBean.functionName = mTitle;
            photoTagDateReportBean.functionId = mAggregateId;
        }
        if (mAggregateType == 3) {
            photoTagDateReportBean.functionId = mMusicId;
            photoTagDateReportBean.functionName = mMusicName;
            photoTagDateReportBean.functionSource = String.valueOf(mMusicSource);
        }
        ReportFacade.onTraceImmediateEvent("201|001|02|203", photoTagDateReportBean);
    }

    /**
     * 视频曝光上报
     *
     * @param onlineVideo 视频信息
     * @param position    视频的曝光顺序
     */
    private void reportVideoExpose(OnlineVideo onlineVideo, int position) {
        PhotoTagDateReportBean photoTagDateReportBean = new PhotoTagDateReportBean();
        // position is the video's index in mExposeList, so the first distinct video exposed on
        // this page reports "0", the next "1", and so on.
        photoTagDateReportBean.posId = String.valueOf(position);
        photoTagDateReportBean.contentId = onlineVideo.videoId;
        photoTagDateReportBean.upId = onlineVideo.userId;
        if (mAggregateType == 4) {
            photoTagDateReportBean.inspirationTitle = mTitle;
            photoTagDateReportBean.inspirationId = mAggregateId;
        } else {
            photoTagDateReportBean.functionName = mTitle;
            photoTagDateReportBean.functionId = mAggregateId;
        }
        photoTagDateReportBean.videoCreateType = mAggregateType;
        if (mAggregateType == 3) {
            photoTagDateReportBean.upSource = onlineVideo.upSource;
            photoTagDateReportBean.contentId = onlineVideo.videoId;
            // Music pages also send the uploader source and mark image sets with "2" and plain
            // videos with "1".
            photoTagDateReportBean.contentType = onlineVideo.isImageSet ? "2" : "1";
            photoTagDateReportBean.functionId = mMusicId;
            photoTagDateReportBean.functionName = mMusicName;
            photoTagDateReportBean.functionSource = String.valueOf(mMusicSource);
        }
        ReportFacade.onTraceImmediateEvent("201|002|02|203", photoTagDateReportBean);
    }

    /**
     * 显示默认空界面
     */
    private void showNoDataView() {
        // Hides the loading layout as well as the data layout, so it can be called straight from a
        // null header result without any other view changes.
        ViewHelper.setVisibility(mNoDataView, View.VISIBLE);
        ViewHelper.setVisibility(mDataLayout, View.GONE);
        ViewHelper.setVisibility(mLoadingLayout, View.GONE);
    }

    /**
     * 绑定二级标题
     *
     * @param topicStatus  状态
     * @param authorId     作者id
     * @param authorSource 作者来源
     */
    private void bindSubtitleClick(int topicStatus, String authorId, String authorSource) {
        mSubtitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 状态为2时的空界面展示
     */
    private void showTopicEmptyView() {
        // Does not touch the loading layout; both callers hide it before calling this.
        ViewHelper.setVisibility(mNoDataView, View.VISIBLE);
        ViewHelper.setVisibility(mDataLayout, View.GONE);
        View titleArea = mNoDataView.findViewById(R.id.rl_aggregate_title_container);
        if (titleArea != null) {
            // The cast requires the title container inside the no-data view to sit in a
            // LinearLayout; it is then pushed 60dp down from the top.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleArea.getLayoutParams();
            params.setMargins(0, ResourceUtils.dp2px(60), 0, 0);
            titleArea.setLayoutParams(params);
        }
    }

    /**
     * 获取话题封面url
     *
     * @param aggregateOutput 聚合话题信息
     * @return url
     */
    private String getTopicCoverUrl(AggregateOutput aggregateOutput) {
        // Returns null when the output or its cover is missing. loadCover treats null like an
        // empty string and shows a placeholder.
        if (aggregateOutput == null) {
            return null;
        }
        Cover cover = aggregateOutput.getTopicCover();
        if (cover == null) {
            return null;
        }
        return cover.url;
    }

    /**
     * Both collect buttons send the same request and write the same mIsStored flag. The request
     * asks for the opposite of the current mIsStored, and onCollectStateUpdated then syncs the
     * flag from the clicked button, with state 1 meaning collected. Inspiration pages (type 4)
     * hide both buttons.
     */
    private void bindCollectButtons() {
        if (mAggregateType == 4) {
            ViewHelper.setVisibility(mLikeButton, View.GONE);
            ViewHelper.setVisibility(mTopCollection, View.GONE);
        } else {
            mLikeButton.setData(mAggregateId, mIsStored);
            mLikeButton.setUserClickCollection(new CommonCollectionButton.ClickCollectionListener() {
                @Override
                public void onCollectClick() {
                    reportCollectClick();
                    mAggregateLoader.collect(mAggregateId, mAggregateType, !mIsStored);
                }

                @Override
                public void onCollectStateUpdated() {
                    mIsStored = mLikeButton.getCollectionState() == 1;
                }
            });
            // The top collect button is shown only while the page is not collected at bind time;
            // this branch does not change its visibility again after a click.
            if (mIsStored) {
                ViewHelper.setVisibility(mTopCollection, View.GONE);
            } else {
                ViewHelper.setVisibility(mTopCollection, View.VISIBLE);
            }
            mTopCollection.setData(mAggregateId, mIsStored);
            mTopCollection.setUserClickCollection(new CommonCollectionButton.ClickCollectionListener() {
                @Override
                public void onCollectClick() {
                    reportCollectClick();
                    mAggregateLoader.collect(mAggregateId, mAggregateType, !mIsStored);
                }

                @Override
                public void onCollectStateUpdated() {
                    mIsStored = mTopCollection.getCollectionState() == 1;
                }
            });
        }
    }

    private void loadCover(String coverUrl) {
        // Without a cover URL a local placeholder is chosen by page type: music and inspiration
        // pages (3 and 4) use the music placeholder, and topics (1) and any other type use the
        // prop placeholder.
        if (TextUtils.isEmpty(coverUrl)) {
            Drawable defaultDrawable;
            switch (mAggregateType) {
                case 1:
                    defaultDrawable = ResourceUtils.getDrawable(R.drawable.prop_no_cover);
                    break;
                case 3:
                case 4:
                    defaultDrawable = ResourceUtils.getDrawable(R.drawable.music_no_cover);
                    break;
                default:
                    defaultDrawable = ResourceUtils.getDrawable(R.drawable.prop_no_cover);
            }
            mCoverView.setImageDrawable(defaultDrawable);
        } else {
            // 加载网络图片
            ImageLoaderHelper.loadCoverBackground(coverUrl, mToolBarContentArea, mDataLayout);
            ImageLoadManager.getInstance().loadImage(this, coverUrl, mCoverView, mOptions);
            // Rounds the cover with a 16-pixel corner radius; setClipToOutline below makes the
            // outline actually clip the loaded image.
            mCoverView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16f);
                }
            });
            mCoverView.setClipToOutline(true);
        }
    }

    /**
     * Binds the subtitle and the expandable description. Music pages (type 3) show the author
     * line, and prefix "@" only when musicSource is 4 and the name is not empty. Inspiration pages
     * (type 4) do the same after the description step. The description is hidden when it is empty
     * or when topicStatus is 2, e.g. for an inspiration record without user info, where bindData
     * leaves status at 2.
     */
    private void bindDescription(String topicInspirationDesc, int topicStatus, String authorName, int musicSource, String authorId, String authodSource) {
        mDescriptionView.setContext(this);
        if (3 == mAggregateType) {
            ViewHelper.setVisibility(mSubtitleLayout, View.VISIBLE);
            if (4 == musicSource) {
                ViewHelper.setVisibility(mUploaderIconView, View.GONE);
                ViewHelper.setVisibility(mSubtitleRArrowView, View.GONE);
                authorName = !TextUtils.isEmpty(authorName) ? "@" + authorName : authorName;
                bindSubtitleClick(topicStatus, authorId, authodSource);
            } else {
                ViewHelper.setVisibility(mUploaderIconView, View.GONE);
                ViewHelper.setVisibility(mSubtitleRArrowView, View.GONE);
            }
            mSubTitleView.setText(authorName);
        }
        // 描述为空或状态为2时不展示描述
        if (TextUtils.isEmpty(topicInspirationDesc) || 2 == topicStatus) {
            ViewHelper.setVisibility(mDescriptionView, View.GONE);
            ViewHelper.setVisibility(mDescriptionTitleTv, View.GONE);
        } else {
            ViewHelper.setVisibility(mDescriptionView, View.VISIBLE);
            if (3 == mAggregateType) {
                ViewHelper.setVisibility(mDescriptionTitleTv, View.GONE);
            }
            // setSpan throws if the span end is past the text, so the expand string resource must
            // have at least 6 characters and the collapse string below at least 5; the icon
            // replaces the character at index 5 and index 4 respectively.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.aggregate_describe_expend));
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.vv_comment_small_comment_open);
            stringBuilder.setSpan(imageSpan, 5, 6, 1);
            mDescriptionView.setExpendText(stringBuilder);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.aggregate_describe_constract));
            imageSpan = new ImageSpan(this, R.drawable.vv_comment_small_comment_close);
            spannableStringBuilder.setSpan(imageSpan, 4, 5, 1);
            mDescriptionView.setContractText(spannableStringBuilder);
            // 设置话题描述展开字数
            mDescriptionView.setSource(1);
            mDescriptionView.setContent(topicInspirationDesc, 100);
            // Expanding or collapsing changes the header height, so the app bar behavior is
            // rebuilt to match the new layout.
            mDescriptionView.setOnExpandableListener(new ExpandableTextView.ExpandableStateListener() {
                @Override
                public void onExpandStateChanged(boolean expanded) {
                    setupAppBarBehavior();
                }
            });
        }

        if (4 == mAggregateType) {
            ViewHelper.setVisibility(mSubtitleLayout, View.VISIBLE);
            ViewHelper.setVisibility(mSubtitleRArrowView, View.GONE);
            authorName = TextUtils.isEmpty(authorName) ? authorName : "@" + authorName;
            mSubTitleView.setText(authorName);
            bindSubtitleClick(topicStatus, authorId, authodSource);
        }
    }

    /**
     * Checks the title argument but displays mTitle; bindData passes mTitle, so both hold the same
     * value. The two leading spaces leave room for the icon span over the first character and a
     * gap before the text.
     */
    private void bindTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mOperationNameView.setText(mTitle);
            SpannableString spannableString = new SpannableString("  " + mTitle);
            Drawable genderDrawable;
            if (4 != mAggregateType) {
                genderDrawable = ResourceUtils.getDrawable(R.drawable.icon_follow_nomal);
            } else {
                genderDrawable = ResourceUtils.getDrawable(R.drawable.icon_follow_nomal);
            }
            int width = genderDrawable.getMinimumWidth();
            int height = genderDrawable.getMinimumHeight();
            // A drawable-based ImageSpan draws using the drawable's bounds, so they are set to the
            // drawable's minimum size first.
            genderDrawable.setBounds(0, 0, width, height);
            // Create an ImageSpan and pass in the Drawable object
            CenterImageSpan imageSpan = new CenterImageSpan(genderDrawable);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMainTitleTv.setText(spannableString);
            TextViewUtils.applyTextStyle(mMainTitleTv, 1.3f);
        }
    }

    /**
     * 根据无视频合集样式
     *
     * @param topicStatus 无视频合集标志
     */
    private void updateNoVideosView(int topicStatus) {
        // Acts only on status 2 and does not undo anything for other values; when videos later
        // arrive, onDataLoaded hides the no-videos view and shows the list again.
        if (2 == topicStatus) {
            ViewHelper.setVisibility(mNoVideosView, View.VISIBLE);
            ViewHelper.setVisibility(mVideoRecyclerView, View.GONE);
        }
    }

    /**
     * Builds new CoordinatorLayout params each time it runs, so any behavior installed earlier is
     * replaced. It runs from the delayed setupBehaviorTask and on each expand-state change of the
     * description.
     */
    private void setupAppBarBehavior() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppBarLayoutBehavior = new UgcUploaderAppBarLayoutBehavior();
        params.setBehavior(mAppBarLayoutBehavior);
        appBarLayout.setLayoutParams(params);
        View child = appBarLayout.getChildAt(0);
        final AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (params.getBehavior() instanceof UgcUploaderAppBarLayoutBehavior) {
            UgcUploaderAppBarLayoutBehavior behavior = (UgcUploaderAppBarLayoutBehavior) params.getBehavior();
            // The listener switches the scroll flags of the app bar's first child. While moving,
            // rate 0 turns on scroll with exit-until-collapsed, and any other rate clears the
            // flags without reapplying them. Once settled, rate 0 clears the flags and returns the
            // list to its first item, and rate 1 turns scrolling back on; other settled rates
            // leave the flags as they are.
            behavior.setOffsetListener(new UgcUploaderAppBarLayoutBehavior.OffsetListener() {
                @Override
                public void onOffsetChanged(float rate, boolean isTouchUp) {
                    if (rate == 0) {
                        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                        child.setLayoutParams(param);
                    } else {
                        param.setScrollFlags(0);
                    }
                }

                @Override
                public void onOffsetSettled(float rate) {
                    if (rate == 0) {
                        param.setScrollFlags(0);
                        child.setLayoutParams(param);
                        mVideoRecyclerView.scrollToPosition(0);
                    } else if (rate == 1) {
                        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                        child.setLayoutParams(param);
                    }
                }
            });
        }
    }

    /**
     * Takes any of the three header types; data of any other type leaves the fields untouched and
     * binds with status 2. Fields such as mTitle and mCoverUrl change only when the new value is
     * not empty, so values bound earlier, e.g. before a retry, survive blank responses. The topic
     * branch is the exception: it assigns mCoverUrl directly, even when it is null.
     */
    private <T> void bindData(T data) {
        int status = 2;
        String topicInspirationDesc = "";
        String authorName = "";
        String authorId = "";
        String authorSource = "";
        // 解除灌数据前的透明设置
        appBarLayout.setBackground(null);

        if (data instanceof AggregateOutput) {
            AggregateOutput aggregateOutput = (AggregateOutput) data;
            // 灌数据
            mCoverUrl = getTopicCoverUrl(aggregateOutput);
            if (aggregateOutput != null && !TextUtils.isEmpty(aggregateOutput.getTopicName())) {
                mTitle = aggregateOutput.getTopicName();
            }
            if (!TextUtils.isEmpty(aggregateOutput.getTopicDesc())) {
                topicInspirationDesc = aggregateOutput.getTopicDesc();
            }
            status = aggregateOutput.getTopicStatus();
            mIsStored = aggregateOutput.isStore();
        } else if (data instanceof AggregateMusicOutput) {
            AggregateMusicOutput aggregateMusicOutput = (AggregateMusicOutput) data;
            if (!TextUtils.isEmpty(aggregateMusicOutput.getCoverUrl())) {
                mCoverUrl = aggregateMusicOutput.getCoverUrl();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getMusicName())) {
                mTitle = aggregateMusicOutput.getMusicName();
                mMusicName = aggregateMusicOutput.getMusicName();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getDescription())) {
                topicInspirationDesc = aggregateMusicOutput.getDescription();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getAuthorName())) {
                authorName = aggregateMusicOutput.getAuthorName();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getMusicId())) {
                mMusicId = aggregateMusicOutput.getMusicId();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getAggregateId())) {
                authorId = aggregateMusicOutput.getAuthorId();
            }
            if (!TextUtils.isEmpty(aggregateMusicOutput.getAuthorSource())) {
                authorSource = aggregateMusicOutput.getAuthorSource();
            }
            // Music pages also take mMusicSource and the collect state from the response; the
            // report methods and bindDescription read these fields later.
            status = aggregateMusicOutput.getStatus();
            mMusicSource = aggregateMusicOutput.getMusicSource();
            mIsStored = aggregateMusicOutput.isStore();
        } else if (data instanceof FollowRecordInfo) {
            // 灌数据
            FollowRecordInfo recommendRes = (FollowRecordInfo) data;
            FollowRecordInfo.CoverInfo coverInfo = recommendRes.coverInfo;
            if (coverInfo != null) {
                mCoverUrl = recommendRes.coverInfo.thumbUrl;
            }
            if (!TextUtils.isEmpty(recommendRes.mainTitle)) {
                mTitle = recommendRes.mainTitle;
            }

            // status starts at 2 and becomes 1 only when user info is present, so an inspiration
            // record without an author gets the same hidden description and no-videos view as a
            // status-2 topic.
            final FollowRecordInfo.UserInfo userInfo = recommendRes.userInfo;
            if (userInfo != null) {
                authorName = userInfo.nickname;
                authorId = userInfo.userId;
                authorSource = userInfo.source;
                status = 1;
            }
        }

        // Order matters: mCoverUrl, mTitle, mMusicSource and mIsStored must be set above before
        // these binders read them.
        loadCover(mCoverUrl);
        bindTitle(mTitle);
        bindDescription(topicInspirationDesc, status, authorName, mMusicSource, authorId, authorSource);
        bindCollectButtons();
        updateNoVideosView(status);
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Retries only with a network connection; otherwise a toast is shown and the error page
        // stays in place.
        if (NetworkUtils.isNetworkConnected()) {
            // A retry reloads the header for inspiration, music or topic and then refreshes the feed.
            // Inspiration pages (type 4) go to the inspiration loader here.
            if (4 == mAggregateType) {
                mInspirationLoader.load(mAggregateId, mAggregateType);
            } else if (3 == mAggregateType) {
                mMusicLoader.load(mAggregateId, mAggregateType);
            } else {
                mAggregateLoader.loadTopic(mAggregateId, mAggregateType);
            }
            mFeedLoader.refresh(this);
        } else {
            ToastUtils2.showToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    @Override
    protected boolean supportsNightMode() {
        // Night mode is turned off for this page whenever the slide-to-back feature is enabled.
        return !ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aggregate_layout;
    }

    /**
     * 创建视频聚合页列表页
     *
     * @return 适配器
     */
    protected AggregateAdapter createAdapter(ContextProvider provider) {
        return new AggregateAdapter(AggregateActivity.this, provider, mAggregateId, mAggregateType);
    }

    @Override
    public void onNetErrorTips() {
        // 提示
        ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_online_lib_net_error_tips));
    }

    /**
     * Flips the local collect flag and broadcasts both a collection change and a profile change,
     * so other screens holding this aggregate can update.
     */
    @Override
    public void onFollowClicked() {
        mIsStored = !mIsStored;
        EventBus.getDefault().post(new CollectionChangeEvent(mAggregateId, mIsStored));
        EventBus.getDefault().post(new PersonInfoChangedEvent());

        // Dialog status by page type: 1 gives 6, 2 gives 7, and any other type keeps 5. The dialog
        // opens only through the tip's callback.
        int status = 5;
        switch (mAggregateType) {
            case 1:
                status = 6;
                break;
            case 2:
                status = 7;
            default:
                break;
        }
        final int dialogStatus = status;

        CollectTipHelper.showCollectTip(this, getWindow().getDecorView(), mIsStored, () -> showAggregateDialog(dialogStatus));
    }

    @Override
    protected void onBackKeyPressed() {
        // After the base handling, the header is also scrolled back into view.
        super.onBackKeyPressed();
        scrollToTop();
    }

    /**
     * Handles the topic header through the same branches as the music callback: null shows the
     * empty view, status 2 shows the topic empty view, and any other status binds the header and
     * reports the page show.
     */
    @Override
    public void onTopicLoaded(AggregateOutput aggregateOutput) {
        if (aggregateOutput == null) {
            // 展示默认空界面
            showNoDataView();
            return;
        }
        ViewHelper.setVisibility(mLoadingLayout, View.GONE);
        if (2 == aggregateOutput.getTopicStatus()) {
            showTopicEmptyView();
        } else {
            ViewHelper.setVisibility(mDataLayout, View.VISIBLE);
            ViewHelper.setVisibility(mNoDataView, View.GONE);
            bindData(aggregateOutput);
            reportPageShow();
        }
    }

    @Override
    protected ErrorPage createErrorPage() {
        return BlankAnimResources.create(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // of mAggregateId.
        mAggregateId = intent.getStringExtra("aggregateId");
        String aggregateTypeStr = intent.getStringExtra("aggregateType");

        // A missing or non-numeric type is logged and mAggregateType stays 0, which sends initData
        // and onErrorRefresh down the topic branch.
        try {
            mAggregateType = Integer.parseInt(aggregateTypeStr);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public void updateSystemUi() {
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    public void onLoadFailed(int refreshState, NetException error) {
        // With videos already shown only the footer reports the failure; an empty list on a first
        // refresh (state 0) gets the full error page, and an empty list on a load-more (state 2)
        // shows the no-more footer.
        if (mVideoLoadMoreWrapper.getInnerItemCount() > 0) {
            mVideoLoadMoreWrapper.showLoadFailed();
        } else if (refreshState == 0) {
            showErrorPage(-1);
        } else if (refreshState == 2) {
            mVideoLoadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }

    @Override
    public void onRequestFailed(int reqType, NetException exception) {
        // Failures from the topic loader, including collect requests, replace the page with the
        // error page.
        showErrorPage(0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mLoadingLayout = findViewById(com.quadedor.vv.export.R.id.small_video_immersive_loading_layout);
        mNoDataView = findViewById(R.id.aggregate_no_data_view);
        mDataLayout = findViewById(R.id.cl_data_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.operation_aggregate_appbar);

        // 返回
        ImageView backView = findViewById(R.id.iv_aggregate_back);
        ViewHelper.setClickListener(backView, backView, new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                AggregateActivity.this.finish();
            }
        });

        // 滚动内容区域
        mToolBarContentArea = findViewById(R.id.tool_bar_content_area);
        mToolBarContentArea.setOnClickListener((view) -> {
            onTopAreaClick(view);
        });
        mOperationNameView = (TextView) findViewById(R.id.tv_operation_aggregate_name);
        // 主标题
        mMainTitleTv = findViewById(R.id.tv_aggregate_main_title);
        // 封面
        mCoverView = findViewById(R.id.aggregate_main_cover);
        // 描述
        mDescriptionView = findViewById(R.id.tv_aggregate_des);
        // 描述标题
        mDescriptionTitleTv = findViewById(R.id.tv_aggregate_des_title);
        // 作者
        mSubtitleLayout = findViewById(R.id.ll_subtitle_layout);
        mSubTitleView = findViewById(R.id.tv_aggregate_main_sub_title);
        // 收藏
        mLikeButton = findViewById(R.id.aggregate_head_like);
        mLikeButton.setTextSize(13f);
        // On large screens the like button is enlarged to 78x38dp by editing its layout params in
        // place, before the first layout pass.
        if (DisplayUtils.isLargeScreen(this)) {
            ViewGroup.LayoutParams layoutParams = mLikeButton.getLayoutParams();
            layoutParams.width = ResourceUtils.dp2px(78);
            layoutParams.height = ResourceUtils.dp2px(38);
        }
        ViewUtils.applyViewStyle(mLikeButton);
        mTopCollection = findViewById(R.id.aggregate_top_collect);
        ViewUtils.applyViewStyle(mTopCollection);
        mTopCollection.setAnimJson(CollectionAnimManager.getInstance().getAnimJson());
        // 初始布局
        mVideoRecyclerView = findViewById(R.id.operation_aggregate_videos);
        mNoVideosView = findViewById(R.id.tv_no_aggregate_videos);
        ViewUtils.applyViewStyle(mLikeButton);
        // The like button starts hidden, and bindCollectButtons only sets data on it or hides it
        // again.
        ViewHelper.setVisibility(mLikeButton, View.GONE);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> updateToolbarAlpha(appBarLayout, i));

        ContextProvider contextProvider = new ContextProvider(this);
        // Adapter chain: the exposure adapter reports visible videos to onExpose, and the
        // load-more wrapper around it is what the RecyclerView actually displays.
        CommonExposeAdapter adapter = createAdapter(contextProvider);
        mVideoRecyclerView.addItemDecoration(new AggregateItemDecoration());
        ((SimpleItemAnimator) mVideoRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setExposeCallback(AggregateActivity.this);
        // mSpanCount is 3, so the grid shows three videos per row.
        mGridLayoutManager = new GridLayoutManager(this, mSpanCount);
        mVideoRecyclerView.setLayoutManager(mGridLayoutManager);
        mVideoLoadMoreWrapper = new DefaultLoadMoreWrapper(this, adapter, contextProvider);
        mVideoLoadMoreWrapper.setMarginTop(ResourceUtils.dp2px(26f));
        mVideoLoadMoreWrapper.setMarginBottom(ResourceUtils.dp2px(96));
        mVideoLoadMoreWrapper.setOnLoadMoreListener((pageRequesting) -> {
            onLoadMoreRequested(pageRequesting);
        });
        mVideoRecyclerView.setAdapter(mVideoLoadMoreWrapper);
        ((SimpleItemAnimator) mVideoRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 作者头像
        mUploaderIconView = findViewById(R.id.uploader_icon);
        // 箭头
        mSubtitleRArrowView = findViewById(R.id.iv_subtitle_r_arrow);
    }

    @Override
    public void onDataLoaded(List<OnlineVideo> itemList, int refreshState, boolean hasMore) {
        // Stored before anything else so that a load-more triggered while these items are added
        // already sees the new flag.
        mHasMore = hasMore;
        if (!ListUtils.isEmpty(itemList)) {
            // 音乐聚合页为视频设置音乐封面
            if (mAggregateType == 3) {
                for (OnlineVideo onlineVideo : itemList) {
                    MusicExtractVO musicInfo = onlineVideo.getMusicExtractVO();
                    if (musicInfo != null) {
                        musicInfo.setMusicCover(mCoverUrl);
                    }
                }
            }

            ViewHelper.setVisibility(mNoVideosView, View.GONE);
            ViewHelper.setVisibility(mVideoRecyclerView, View.VISIBLE);
            showContent();

            if (refreshState == 2) {
                // Appending (state 2): oldSize counts video rows without the footer. For example,
                // 10 videos plus the footer give 11 items and oldSize 10.
                int oldSize = 0;
                if (mVideoLoadMoreWrapper.getItemCount() > 0) {
                    oldSize = mVideoLoadMoreWrapper.getItemCount() - 1;
                }
                mVideoLoadMoreWrapper.appendData(itemList);
                int newSize = mVideoLoadMoreWrapper.getItemCount() - 1;
                mVideoLoadMoreWrapper.notifyItemRangeChanged(oldSize, newSize);
                mVideoLoadMoreWrapper.showLoadFinished(null);
            } else if (refreshState == 0) {
                mVideoLoadMoreWrapper.resetData(itemList);
                mVideoLoadMoreWrapper.resetData(itemList);
                // 延迟初始化AppBar行为
                mDescriptionView.removeCallbacks(setupBehaviorTask);
                mDescriptionView.postDelayed(setupBehaviorTask, 500);

                if (mVideoRecyclerView != null) {
                    // 1000ms after a refresh, refreshExposeTask calls stopExpose on the exposure
                    // adapter.
                    mVideoRecyclerView.removeCallbacks(refreshExposeTask);
                    mVideoRecyclerView.postDelayed(refreshExposeTask, 1000);
                }
            }
        } else {
            // 列表无数据时显示空布局
            if (ListUtils.isEmpty(mVideoLoadMoreWrapper.getDataList())) {
                ViewHelper.setVisibility(mNoVideosView, View.VISIBLE);
                ViewHelper.setVisibility(mVideoRecyclerView, View.GONE);
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    protected void initData() {
        super.initData();
        mAggregateLoader = new AggregateLoader(this);
        mMusicLoader = new MusicLoader(mMusicCallback);
        mInspirationLoader = new InspirationLoader(mFollowCallback);
        // Only one header loader runs, chosen by page type; all three are created so that
        // onErrorRefresh can call any of them.
        if (4 == mAggregateType) {
            mInspirationLoader.load(mAggregateId, mAggregateType);
        } else if (3 == mAggregateType) {
            mMusicLoader.load(mAggregateId, mAggregateType);
        } else {
            mAggregateLoader.loadTopic(mAggregateId, mAggregateType);
        }
        mFeedLoader = new FeedLoader(mAggregateId, mAggregateType);
        // The feed loader is cached under the aggregate id and gets this activity as listener
        // before refresh, so the first page reaches onDataLoaded.
        SmallVideoCacheManager.getInstance().put(mAggregateId, mFeedLoader);
        mFeedLoader.addListener(this);

        mVideoLoadMoreWrapper.enableLookMore();
        mFeedLoader.refresh(this);
    }

    @Override
    public void onLoadStateChanged(int state) {
        // State 2 switches the footer to the no-more-data text.
        if (state == 2) {
            mVideoLoadMoreWrapper.showNoMoreData(getString(R.string.mine_collection_no_more_data));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the base class inflates
        // the layout.
        setTheme(R.style.UgcTransParentTheme);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkIcon(this, false);
        // EventBus throws when a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed tasks are cancelled so that they do not touch the list or the app bar
        // after the page is gone.
        mDescriptionView.removeCallbacks(setupBehaviorTask);
        mVideoRecyclerView.removeCallbacks(refreshExposeTask);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mFeedLoader != null) {
            mFeedLoader.removeListener(this);
        }
        // Removes the cached feed loader under the same id used in initData, then clears player
        // progress caches.
        SmallVideoCacheManager.getInstance().remove(mAggregateId);
        PlayerProgressManager.clearTypeCaches();
        // The tag is rebuilt from mTitle, so it matches a listener registered under "topic_click"
        // plus the same title.
        final String tag = "topic_click" + mTitle;
        SmallVideoManager.getInstance().soLoaderRemoveListener(tag);
        if (mAppBarLayoutBehavior != null) {
            mAppBarLayoutBehavior.release();
        }
    }

    /**
     * Each video id is reported once per page visit. Because of the contains check the id is
     * unique in the list, so indexOf returns the slot just added; the third distinct video reports
     * position 2.
     */
    @Override
    public void onExpose(List<OnlineVideo> exposeList) {
        for (OnlineVideo onlineVideo : exposeList) {
            if (mExposeList.contains(onlineVideo.videoId)) {
                continue;
            }
            mExposeList.add(onlineVideo.videoId);
            reportVideoExpose(onlineVideo, mExposeList.indexOf(onlineVideo.videoId));
        }
    }

    /**
     * Runs 500ms after a refresh. It installs the custom app bar behavior, then lets the exposure
     * adapter measure its group area in the RecyclerView.
     */
    private Runnable setupBehaviorTask = new Runnable() {
        @Override
        public void run() {
            // 初始化AppBar行为
            setupAppBarBehavior();
            if (mVideoLoadMoreWrapper == null) {
                return;
            }
            MultiItemTypeAdapter adapter = mVideoLoadMoreWrapper.getInnerAdapter();
            if (adapter instanceof CommonExposeAdapter) {
                ((CommonExposeAdapter) adapter).initGroupRect(mVideoRecyclerView);
            }
        }
    };

    /**
     * Stops exposure on the inner adapter when it is an exposure adapter; it does nothing if the
     * wrapper has not been built.
     */
    private Runnable refreshExposeTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoLoadMoreWrapper == null) {
                return;
            }
            MultiItemTypeAdapter adapter = mVideoLoadMoreWrapper.getInnerAdapter();
            if (adapter instanceof CommonExposeAdapter) {
                ((CommonExposeAdapter) adapter).stopExpose();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected boolean isPageBackEnabled() {
        return true;
    }

    @Override
    public void select(int position) {

    }

    @Override
    public void remove() {

    }

    /**
     * Shared by the top-area tap and the back key. It acts only after setupAppBarBehavior has
     * installed the custom behavior; before that first delayed setup it does nothing.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
            ((UgcUploaderAppBarLayoutBehavior) behavior).scrollToTop();
        }
    }
}
