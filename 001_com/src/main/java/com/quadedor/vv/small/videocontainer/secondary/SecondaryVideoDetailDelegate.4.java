package com.quadedor.vv.small.videocontainer.secondary;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.model.IShowOrderApiCallBackWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.TopicMoreVideoInfo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.downloadguide.DownloadGuideManager;
import com.quadedor.vv.small.downloadguide.ReportBean;
import com.quadedor.vv.small.hotspotindicator.HotSpotIndicator;
import com.quadedor.vv.small.manager.LoadingStateManager;
import com.quadedor.vv.small.report.ReportChecker;
import com.quadedor.vv.small.sdk.vvads.VvNativeAdHelper;
import com.quadedor.vv.small.survey.SurveyHelper;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.recommend.RecommendPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter;

import utils.TextViewUtils;
import utils.ViewUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import utils.StringUtils2;
import utils.ViewUtils2;

import feedback.DividerItemDelegate;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import feed.FeedPresenter;
import java.util.HashSet;
import java.util.Set;
import events.VideoSelectedEvent;

import channel.ChannelPresenter;

import cache.PlayCacheManager;
import pagechange.PageSelectNotifier;
import recorder.CurrentVideoRecorder;
import tracking.VideoReportHelper;
import player.PlayerCleaner;
import scene.ExtraArgsProvider;

@SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate
        implements PageSelectNotifier.Listener, IShowOrderApiCallBackWrapper {

    protected DetailContainerCallback presenter;
    protected DetailCallback pageAdapter;
    protected ContainerView container;
    protected boolean isAutoScroll = true;
    protected boolean isDetailVisible = false;
    protected int currentPosition;
    private boolean hasScheduledRefresh;
    protected String fromChannel;
    protected boolean hasReported;
    protected int loadCount = 0;
    protected int adOffset = -1;
    protected boolean inFragment = false;
    protected OnlineVideo currentVideo;
    protected String currentVideoId;

    protected View downloadGuideView;

    //分享反馈
    protected DividerItemDelegate surveyPresenter;
    protected boolean hasStartedPlay;
    protected boolean activeFeedback;

    protected int downloadGuideType;
    protected Runnable hideRankRunnable = null;
    private String lastRankVideoId = "";
    protected boolean canShowDownloadGuide;
    protected boolean hasReachedPlayPosition;
    protected boolean feedbackReported;

    private int lastRankType;

    protected TextView hotHasToNextText;
    protected ViewStub hotHasToNextStub;
    private int currentRankSeq;

    protected int pendingPosition;
    protected String forbidUseNetMark;

    private String currentRankId;

    protected ViewStub hotTitleStub;

    protected TextView rankNumText;

    protected View hotTitleContainer;

    protected ViewStub bottomStub;
    //热点视频角标
    protected HotSpotIndicator hotSpotIndicator;

    private long currentRankVersion;
    protected boolean hasHotBottom;
    private int lastRankSeq;
    //专题排行榜title
    protected TextView hotTitleText;

    private long currentRisingRankVersion;
    protected VvNativeAdHelper nativeAdHelper;
    protected boolean hasPendingAd = false;
    protected Set<String> exposedVideoIds = new HashSet<>();

    @Override
    public void onPageSelected(final int position, final boolean fromUser,
                          final boolean autoNext) {
        boolean isLoading = isItemLoadingAt(position);
        LoadingStateManager.getInstance().setLoading(isLoading);
        // adOffset is -1 until the first selection. The first selected position becomes the ad
        // start offset and is never overwritten afterwards.
        if (adOffset == -1) {
            adOffset = position;
            if (nativeAdHelper != null) {
                nativeAdHelper.setStartPosition(position);
            }
        }
        // loadCount only grows, so it keeps the furthest position reached.
        if (position >= loadCount) {
            loadCount = position;
        }
        if (presenter != null) {
            presenter.setCurrentPosition(position);
        }
        currentPlayIndex = position;
        VideoReportHelper.playPosition = currentPlayIndex;
        SmallVideoManager.getInstance().updateCurrentPlayVideoPosition(currentPlayIndex);
        // While forbidUseNetMark is set, no data is requested. The position is kept in
        // pendingPosition so it can be loaded later.
        if (TextUtils.isEmpty(forbidUseNetMark)) {
            requestDataAt(position);
        } else {
            // 记录当前需要播放的视频位置
            pendingPosition = position;
        }
        // 检查切换后是否需要展示分享反馈和隐藏分享反馈
        SurveyHelper.checkSurvey(items, surveyScene, currentPlayIndex, this);
        // The survey check runs before this guard, so it still sees an empty list. Everything
        // below needs items.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        if (pageAdapter != null && position >= 0 && position < items.size()) {
            pageAdapter.onItemSelected(getPageItem(position));
        }
        final SmallVideoDetailPageItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        boolean isMute;
        // keepSound forces sound on. Otherwise only channel, feed and recommend presenters start
        // muted.
        if (keepSound) {
            isMute = false;
        } else {
            isMute = presenter instanceof ChannelPresenter
                    || presenter instanceof FeedPresenter
                    || presenter instanceof RecommendPresenter;
        }
        item.isMuted = isMute;
        updateReportParams(position);
        // An empty id on the item keeps the previous currentVideoId. It is then replaced by the
        // online video's id once that video is known.
        if (!StringUtils2.isEmpty(item.videoId)) {
            currentVideoId = item.videoId;
        }
        currentVideo = item.getOnlineVideo();
        handlePositionChanged(position);

        if (currentVideo == null) {
            return;
        }

        CurrentVideoRecorder.getInstance().setVideoId(currentVideoId);
        if (container != null) {
            h30.c.c().l(new VideoSelectedEvent(container.hashCode(), position,
                    UgcSdkUnifyAdUtils.getAdIdentifier(currentVideo.ad)));
        }

        currentVideoId = currentVideo.videoId;
        // hasReported is set once and never cleared here, so this flag turns true at most once per
        // delegate.
        if (ReportChecker.needReport(currentVideo) && !hasReported) {
            hasReported = true;
        }
        final SmallVideoDetailDelegate smallVideoDetailDelegate = getSmallVideoDetailDelegate();
        if (smallVideoDetailDelegate != null) {
            smallVideoDetailDelegate.updateNetworkState(NetworkUtils.isNetworkConnected());
        }
// The rest of the selection work runs only after the player cleanup reports done. Because of this,
// item and currentVideo are captured before it and may be older than the latest selection when it
// runs.
PlayerCleaner.getInstance().execute(new PlayerCleaner.Callback() {
            @Override
            public void onDone(boolean playing) {
                if (surveyPresenter != null) {
                    surveyPresenter.onItemSelected(item, autoNext);
                }
                if (surveyPresenter != null) {
                    surveyPresenter.bindItem(item);
                }
                if (surveyPresenter != null) {
                    // The next item is read at currentPlayIndex + 1 at callback time. It is not
                    // read at the captured position.
                    if (hasNextItem()) {
                        surveyPresenter.setNextItem(items.get(
                                SecondaryVideoDetailDelegate.this.currentPlayIndex + 1), true,
                                SecondaryVideoDetailDelegate.this.currentPlayIndex + 1);
                    } else {
                        surveyPresenter.setNextItem(null, false, -1);
                    }
                }
                onCurrentVideoChanged(currentVideo);
                // The hot-rank popup is scheduled at most once per delegate. When a root view
                // exists, it is posted 100 ms later rather than shown at once.
                if (ExtraArgsProvider.shouldShowPopup(pageType, pageArgs) && !hasScheduledRefresh) {
                    hasScheduledRefresh = true;
                    if (rootView != null) {
                        rootView.postDelayed(() -> showPopup(), 100L);
                    } else {
                        showPopup();
                    }
                }
                if (canShowDownloadGuide && hasReachedPlayPosition && !feedbackReported) {
                    // Type 3 videos never show the download guide.
                    boolean isCollected = currentVideo.getType() == 3;
                    boolean canShow = DownloadGuideManager.getInstance().
                            canShowGuide(currentVideo.source, activeFeedback, pageType);
                    boolean allowedAtPosition = canShowGuideAt(position);
                    boolean shouldShow = !isCollected && canShow && allowedAtPosition;
                    if (shouldShow) {
                        showDownloadGuide();
                    } else {
                        ViewUtils2.setVisibility(downloadGuideView, View.INVISIBLE);
                    }
                    // Exposure counters and the trace event fire once per video id for the life of
                    // this delegate. Showing the same video again hides or shows the guide but
                    // does not count again.
                    if (!exposedVideoIds.contains(currentVideoId) && !isCollected
                            && canShow && allowedAtPosition) {
                        exposedVideoIds.add(currentVideoId);
                        // Guide type 7 and page type 109 use separate counter keys. Page 109
                        // increments only a daily count, with no total.
                        if (downloadGuideType == 7) {
                            DownloadGuideManager.getInstance().addTodayCount("btn_expose_today_cnt_active");
                            DownloadGuideManager.getInstance().addTotalCount("btn_has_expose_cnt_active");
                            reportActiveGuideExpose(position);
                        } else if (pageType == 109) {
                            DownloadGuideManager.getInstance().addTodayCount("search_invalid_today_expose_cnt");
                        } else {
                            DownloadGuideManager.getInstance().addTodayCount("btn_expose_today_cnt_new");
                            DownloadGuideManager.getInstance().addTotalCount("btn_has_expose_cnt_new");
                        }
                        ReportBean reportBean = new ReportBean();
                        reportBean.status = getTabTypeKey();
                        reportBean.popSource = getSourceTag();
                        reportBean.fromChannel = fromChannel;
                        reportBean.pos = String.valueOf(currentPlayIndex);
                        ReportFacade.onTraceImmediateEvent("004|070|02|203", reportBean);
                    }
                }
                //视频切换更新rank榜信息
                updateHotRankInfo(item);
                updateVideoInfo(currentVideo);
                HotRankInfo info = item.getHotRankInfo();
                updateBottomInfo(currentVideo, info != null);
                if (surveyPresenter != null) {
                    surveyPresenter.updateTitle(item);
                    surveyPresenter.updateTopic(item);
                }
                if (currentVideo.isSearchHotVideo) {
                    if (SmallVideoManager.getInstance().isRegistered(presenter)) {
                        SmallVideoManager.getInstance().unregister(presenter);
                    }
                }
                // 专题信息转为排行信息展示
                TopicMoreVideoInfo topicInfo = item.getTopicMoreVideoInfo();
                // A topic without rank info is shown as a rank. rankSeq -1 marks it as a topic
                // entry.
                if (topicInfo != null && info == null) {
                    info = new HotRankInfo();
                    info.rankTitle = topicInfo.title;
                    info.videoNum = topicInfo.videoNum;
                    info.hotVal = topicInfo.hotVal;
                    info.videoSeq = topicInfo.videoSeq;
                    info.rankId = topicInfo.topicId;
                    info.rankSeq = -1;
                } else if (info == null) {
                    // With neither rank nor topic info, the title is hidden and the method
                    // returns. The remembered id is updated so a later ranked video is treated as
                    // new.
                    lastRankVideoId = currentVideo.videoId;
                    //隐藏排行榜title
                    ViewUtils2.setVisibility(hotTitleContainer, View.GONE);
                    return;
                }
                if (surveyPresenter != null) {
                    surveyPresenter.setRankType(info.rankType);
                }

                // The title and hint are refreshed only when the video id differs from the last
                // one handled. Reselecting the same video does not replay the switch hint.
                if (!TextUtils.equals(lastRankVideoId, currentVideo.videoId)) {
                    updateHotRankTitle(info, currentVideo);
                    lastRankVideoId = currentVideo.videoId;
                }

                reportHotRank(item);
            }

            void showPopup() {
                showHotRankPopup(1);
            }
        });
}

    // This inflates the title, the switch hint and the hot-spot indicator at most once each. It
    // applies only in the special scene or on page type 8.
    protected void inflateHotRankStubs() {
        if (rootView == null) {
            return;
        }
        if (presenter instanceof HotRankPresenter) {
            ((HotRankPresenter) presenter).setPendingLoad(hasHotBottom);
        }

        if (isSpecialScene() || pageType == 8) {
            if (hotTitleContainer == null) {
                hotTitleStub = rootView.findViewById(R.id.kxk_sdk_small_hot_title_stub);
                if (hotTitleStub != null) {
                    View inflatedView = hotTitleStub.inflate();
                    // A ViewStub can be inflated only once. Clearing the reference after inflating
                    // prevents a second inflate on a stub that has already been removed from its
                    // parent.
                    hotTitleStub = null;
                    if (inflatedView != null) {
                        hotTitleContainer = inflatedView.findViewById(R.id.title_text_and_num);
                        ViewUtils2.setVisibility(hotTitleContainer, View.VISIBLE);
                        hotTitleText = inflatedView.findViewById(R.id.hot_title);
                        TextViewUtils.applyFontScale(hotTitleText, 1.05f);
                        rankNumText = inflatedView.findViewById(R.id.rank_num);
                        FontTypeFaceUtils.setTypefaceByWeight(
                        rankNumText,
                        FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
                    }
                }
            }
            if (hotHasToNextText == null) {
                hotHasToNextStub = rootView.findViewById(R.id.hot_has_to_next_stub);
                if (hotHasToNextStub != null) {
                    View inflatedView = hotHasToNextStub.inflate();
                    hotHasToNextStub = null;
                    // The hint and indicator are kept only if the inflated root has the expected
                    // type. Otherwise their fields stay null and the stub lookup is tried again
                    // next time.
                    if (inflatedView instanceof TextView) {
                        hotHasToNextText = (TextView) inflatedView;
                    }
                }
            }
            if (hotSpotIndicator == null) {
                bottomStub = rootView.findViewById(R.id.hot_spot_indicator_stub_layout);
                if (bottomStub != null) {
                    View inflatedView = bottomStub.inflate();
                    bottomStub = null;
                    if (inflatedView instanceof HotSpotIndicator) {
                        hotSpotIndicator = (HotSpotIndicator) inflatedView;
                        ViewUtils.setup(hotSpotIndicator);
                    }
                }
            }
        }
    }

    public void release() {
        // Progress is saved before the play cache is cleared and reset.
        recordPlayProgress(currentPosition);
        PlayCacheManager.getInstance().clearCache();
        PlayCacheManager.getInstance().reset();
    }

    /**
     *  更新rank榜的title信息
     */
    protected void updateHotRankTitle(
            HotRankInfo rankInfo, OnlineVideo onlineVideo) {
        // Type 8 pages need a search hot video. The hint view must already be inflated.
        if (rankInfo != null && (isSpecialScene()
                || (pageType == 8 && onlineVideo.isSearchHotVideo)) && hotHasToNextText != null) {

            int videoNum = 0;
            if (surveyPresenter != null) {
                videoNum = surveyPresenter.getVideoNum();
            }

            //当上一个位置大于current位置说明这时候是回到上一个热点
            final boolean turnToNext = lastRankSeq < rankInfo.rankSeq;
            final boolean isTurned = lastRankSeq != rankInfo.rankSeq;
            int trunRes = turnToNext
                    ? R.string.ugc_has_to_next_hot_spot : R.string.ugc_has_to_back_hot_spot;

            //排行榜从最后一个滑动到第一个
            final boolean isLastToFirst = lastRankSeq == videoNum && rankInfo.rankSeq == 1;
            //排行榜从第一个滑动到最后一个
            final boolean isFirstToLast = lastRankSeq == 1 && rankInfo.rankSeq == videoNum;

            // A change of rank type takes priority over any direction text. lastRankType starts at
            // 0, so the first ranked video shows the switch text whenever its type is non-zero.
            if (lastRankType != rankInfo.rankType) {
                trunRes = R.string.ugc_has_switch_rank;
            } else if (isLastToFirst) {
                trunRes = R.string.ugc_has_to_next_hot_spot;
            } else if (isFirstToLast) {
                trunRes = R.string.ugc_has_to_back_hot_spot;
            }

            ViewUtils2.setText(hotHasToNextText,
                    ResourceUtils.getString(trunRes));

            String rankId = rankInfo.rankId;
            // The hint stays hidden while no rank id has been recorded yet, when the new id is
            // null, or when the id is unchanged. It only flashes when moving between two different
            // known ranks.
            if (TextUtils.isEmpty(currentRankId)
                    || rankId == null || rankId.equals(currentRankId)) {
                //隐藏切换提示文案
                hotHasToNextText.removeCallbacks(hideRankRunnable);
                ViewUtils2.setVisibility(hotHasToNextText, View.GONE);
                ViewUtils2.setVisibility(hotTitleContainer, View.VISIBLE);
                updateHotRankHeader(rankInfo, isTurned);
            } else {
                //显示引导提示文案
                ViewUtils2.setVisibility(hotHasToNextText, View.VISIBLE);
                updateHotRankHeader(rankInfo, isTurned);

                // Any pending hide from an earlier switch is cancelled first. This stops an old
                // runnable from hiding the new hint early; only the latest one fires, 1500 ms
                // after it is shown.
                hotHasToNextText.removeCallbacks(hideRankRunnable);
                hideRankRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils2.setVisibility(hotHasToNextText, View.GONE);
                    }
                };
                hotHasToNextText.postDelayed(hideRankRunnable, 1500);
            }

            // These fields are recorded after the text is chosen, because the comparisons above
            // need the previous rank's values.
            currentRankId = rankInfo.rankId;
            lastRankSeq = rankInfo.rankSeq;
            lastRankType = rankInfo.rankType;
            if (rankInfo.rankType == 6) {
                currentRisingRankVersion = rankInfo.hotRankVersion;
                if (swipeToLoadLayout != null && presenter instanceof HotRankPresenter) {
                    boolean pullEnabled = ((rankInfo.rankSeq > 5)
                            || (rankInfo.rankSeq == 1)) ? false : true;

                    swipeToLoadLayout.setRefreshEnabled(pullEnabled);

                    ((HotRankPresenter) presenter).canPullRefresh = pullEnabled;
                }
            } else {
                if (swipeToLoadLayout != null && presenter instanceof HotRankPresenter) {
                    // Only non-rising ranks update currentRankVersion, and only when a refresh
                    // layout and a HotRankPresenter are present. Rising ranks (type 6) keep their
                    // own version field.
                    currentRankVersion = rankInfo.hotRankVersion;
                    swipeToLoadLayout.setRefreshEnabled(true);
                    ((HotRankPresenter) presenter).canPullRefresh = true;
                }
            }
            currentRankSeq = rankInfo.rankSeq;
            updateHotRankData();
            return;
        }
        // Without rank info, in other scenes, or before the hint view exists, the rank title is
        // hidden.
        ViewUtils2.setVisibility(hotTitleContainer, View.GONE);
    }
}
