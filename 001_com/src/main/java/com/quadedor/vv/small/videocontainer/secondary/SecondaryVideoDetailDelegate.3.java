package com.quadedor.vv.small.videocontainer.secondary;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppHolder;

import bus.EventDispatcher;

import card.CardInfo2;

import click.OnViewClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.model.DataCallback;
import com.quadedor.vv.baselibrary.ui.view.floatview.FloatViewManager;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R$anim;
import com.quadedor.vv.export.R$color;
import com.quadedor.vv.export.R$dimen;
import com.quadedor.vv.export.R$drawable;
import com.quadedor.vv.export.R$id;
import com.quadedor.vv.export.R$string;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.UninstallReceiver;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.downloadguide.DownloadGuideManager;
import com.quadedor.vv.small.downloadguide.ReportBean;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankBottomPopupView;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.torviria.vbaseres.token.SymbolType;

import detail.DetailActionListener;
import detail.DividerItemDelegate;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import events.SmallVideoDynamicEvent;
import exportparams.ExportParamManager;
import logging.Logger;
import navigation.Router;
import observer.ObserverRegistry;

import tools.ClearScreenListener;
import tools.PreferenceUtils;
import tools.ResourceUtils;
import tools.ThemeIconUtils;
import tools.ToastUtils2;
import tools.ViewUtils;
import tools.ViewUtils2;

@SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate
        implements ObserverRegistry.Observer, DataCallback {


    protected CardInfo2 mInfoController;

    protected boolean mIsDetailVisible = false;

    protected DetailActionListener mActionListener;

    protected VideoListInput mVideoListInput;

    protected DividerItemDelegate mBottomController;

    protected ImageView mBackButton;

    protected DetailContainerCallback mPresenter;

    private boolean mVisibleState;

    protected OnlineVideo mCurrentVideo;

    protected int mCurrentPosition2 = 0;
    protected boolean mIsShowing = false;
    private HotRankBottomPopupView mHotRankPopup;
    private String mCurrentRankId;
    private long mCurrentRankVersion;
    private long mCurrentRisingRankVersion;
    private int mCurrentRankSeq;
    private String mLastRankVideoId = "";

    protected UninstallReceiver mUninstallReceiver;

    protected String mFromChannel;

    protected RelativeLayout mDetailRootLayout;

    protected long mPageStartTime;
    protected long mEnterTime;
    protected TextView mTitleView;

    protected TextView mOpenCompleteButton;

    protected boolean mActiveFeedback;

    protected ViewStub mDownloadGuideStub;
    protected View mDownloadGuideView;
    protected int mDownloadGuideType;
    protected ImageView mDownloadCloseButton;
    protected LottieAnimationView mDownloadLoadAnim;
    protected TextView mDownloadStatusText;
    protected boolean mFeedbackReported;

    protected boolean mHasPendingAd = false;
    protected boolean mIsAutoScroll = true;

    protected ContainerView mContainer;



    // Records the new visibility before the top bar reads it.
    @Override
    protected void onVisibleStateChanged(boolean z) {
        mVisibleState = z;
        updateTopBarVisibility();
    }

    // Looks up the back button and does nothing when the layout has no such view, so no icon,
    // press effect or click listener is set.
    protected void initBackButton() {
        mBackButton = (ImageView) mRootView.findViewById(R$id.img_btn_small_back);
        if (mBackButton == null) {
            return;
        }
        int imageSize = (int) ResourceUtils.getDimension(
                R$dimen.long_click_item_share_image_width);
        ThemeIconUtils.setSymbolIcon(mBackButton, SymbolType.VTOOLBAR_ICON, 1073247,
                R$color.kxk_color_titlebar_page_icon_dark, R$drawable.ic_common_left_back, imageSize,
                imageSize);
        ViewUtils.applyPressEffect(mBackButton);
        ViewUtils2.bindClick(mBackButton, mBackButton, new OnViewClickListener() {
            @Override
            @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
            public void onSingleClick(View view) {
                super.onClick(view);
                // In the fragment container, interceptBack gets the first chance to consume the
                // tap; when it returns true no position is exported and nothing is reported or
                // closed.
                if (mContainer instanceof SecondaryVideoContainerFragment) {
                    if (interceptBack()) {
                        return;
                    }
                }
                SmallVideoDetailDelegate smallVideoDetailDelegate = getSmallVideoDetailDelegate();
                // The playback position is exported only when a player and a current video exist;
                // back handling below runs either way.
                if (smallVideoDetailDelegate != null && smallVideoDetailDelegate.getPlayController2() != null
                        && mCurrentVideo != null) {
                    int currentPosition = smallVideoDetailDelegate.getPlayController2().getCurrentPosition();
                    ExportParamManager.getInstance().ugcDetailActivityBack(mCurrentVideo, mCurrentPosition,
                            currentPosition);
                }
                if (mContainer instanceof SecondaryVideoContainerFragment) {
                    // Source types 16 and 17 go straight to the fragment's back handling and skip
                    // the back-click report.
                    if (mSourceType == 16 || mSourceType == 17) {
                        ((SecondaryVideoContainerFragment) mContainer).onBackPressed();
                    } else {
                        reportBackClick();
                        // Opening the main page first hides the float view and turns off the
                        // static clear-screen flag, so the main page does not start with either
                        // left on.
                        if (shouldBackToMainPage()) {
                            FloatViewManager.getInstance().setShowing(false);
                            ClearScreenListener.sClearScreenEnabled = false;
                            Activity activity = getHostActivity();
                            Router.open(activity, "ugcvideo://ugc_main_page");
                            // The slide transition must be set right after the route opens the
                            // next screen to apply to that change.
                            activity.overridePendingTransition(R$anim.kxk_sdk_slide_left_in,
                                    R$anim.kxk_sdk_slide_right_out);
                        } else if (shouldFinishDirectly()) {
                            finishPage();
                        } else {
                            ((SecondaryVideoContainerFragment) mContainer).onBackPressed();
                        }
                    }
                } else if (mContainer instanceof UgcLightSmallVideoDetailActivity) {
                    reportBackClick();
                    ((UgcLightSmallVideoDetailActivity) mContainer).onBackPressed();
                }
            }
        });
    }

    // Does nothing when the position is negative or the page item or its video is missing;
    // mCurrentVideo keeps its old value in those cases.
    public void refreshCurrentVideo() {
        if (mCurrentPosition < 0) {
            return;
        }
        SmallVideoDetailPageItem smallVideoDetailPageItem = getDetailItem(mCurrentPosition);
        OnlineVideo onlineVideo;
        if (smallVideoDetailPageItem == null ||
                (onlineVideo = smallVideoDetailPageItem.onlineVideo) == null) {
            return;
        }
        mCurrentVideo = onlineVideo;
        updateVideoInfo();
        refreshBottomBar();
    }

    // Pushes the same rank id, versions, sequence and position to the presenter and popup, and the
    // position alone to the bottom bar; each target is skipped when absent.
    protected void updateHotRankData() {
        if (mPresenter instanceof HotRankPresenter) {
            ((HotRankPresenter) mPresenter).updateRank(
                    mCurrentRankId, mCurrentRankVersion, mCurrentRisingRankVersion, mCurrentRankSeq, mCurrentPosition2);
        }

        if (mHotRankPopup != null) {
            mHotRankPopup.updateHotRankData(mCurrentRankId, mCurrentRankVersion, mCurrentRisingRankVersion, mCurrentRankSeq, mCurrentPosition2);
        }

        if (mBottomController != null) {
            mBottomController.updatePosition(mCurrentPosition2);
        }
    }

    protected void initActionListener() {
        mActionListener = new DetailActionListener() {
            @Override
            public void onHotRankItemClick(HotRankItemBean bean) {
                if (isPageDestroyed()) {
                    return;
                }
                if (bean != null) {
                    // Defaults to 1 when the bean has no rank data; type 3 reads the rising-rank
                    // sequence, other types the hot-rank sequence.
                    int rankSeq = 1;
                    if (bean.getType() == 3 && bean.getRisingHotRankBean() != null) {
                        rankSeq = bean.getRisingHotRankBean().rankSeq.intValue();
                    } else if (bean.getHotRankBean() != null) {
                        rankSeq = bean.getHotRankBean().rankSeq.intValue();
                    }
                    // The sequence is stored before the panel opens, so the rank shown uses the
                    // clicked item.
                    updateRankSeq(rankSeq);
                }
                // A null bean still opens the hot rank panel, with the previous sequence.
                SmallVideoDetailDelegate smallVideoDetailDelegate = getSmallVideoDetailDelegate();
                if (smallVideoDetailDelegate != null) {
                    smallVideoDetailDelegate.openHotRank(mCurrentPosition2);
                }
            }

            @Override
            public void onCommentClick() {
                if (isPageDestroyed() || isPageHidden() || mPageAdapter == null) {
                    return;
                }
                // A full comment panel or no network ends the click silently, with no toast.
                boolean isCommentFull = isCommentFull();
                boolean noNet = !NetworkUtils.isNetworkConnected();
                if (isCommentFull || noNet) {
                    return;
                }
                DetailPageController ugcDetailTabController = getDetailPageController();
                if (ugcDetailTabController != null) {
                    OnlineVideo video = mCurrentVideo;
                    // Comments turned off for this video show a toast; a loading placeholder video
                    // is ignored without a toast.
                    if (video != null && video.forbidComment == 1) {
                        ToastUtils2.showToast(R$string.ugc_forbid_comment_toast);
                        return;
                    }
                    if (video != null && video.isLoadingVideo) {
                        return;
                    }
                    // The argument 2 marks an open from the comment button; the input click below
                    // passes 3 and then opens the input box.
                    ugcDetailTabController.openCommentPanel(2);
                }

            }

            @Override
            public void onAggregationClick() {
                if (isPageDestroyed()) {
                    return;
                }
                if (mPageAdapter == null) {
                    return;
                }
                SmallVideoDetailDelegate smallVideoDetailDelegate = getSmallVideoDetailDelegate();
                if (smallVideoDetailDelegate != null) {
                    smallVideoDetailDelegate.showAggregationPopup();
                    smallVideoDetailDelegate.onAggregationShown();
                }
            }

            @Override
            public void onCommentInputClick() {
                if (isPageDestroyed() || isPageHidden() || mPageAdapter == null) {
                    return;
                }
                DetailPageController ugcDetailTabController = getDetailPageController();
                if (ugcDetailTabController != null) {
                    OnlineVideo video = mCurrentVideo;
                    if (video != null && video.forbidComment == 1) {
                        ToastUtils2.showToast(R$string.ugc_forbid_comment_toast);
                        return;
                    }
                    if (video != null && video.isLoadingVideo) {
                        return;
                    }
                    ugcDetailTabController.openCommentPanel(3);
                    ugcDetailTabController.showCommentInput();
                }
            }

            @Override
            public void onTabAction() {
                DetailPageController ugcDetailTabController = getDetailPageController();
                if (ugcDetailTabController != null) {
                    ugcDetailTabController.handleTabAction();
                }
            }

            @Override
            public boolean isIntercepted() {
                return false;
            }

            @Override
            public boolean isHotRankEnabled() {
                return isHotRankMode();
            }

            @Override
            public void onPageSelect(int position) {
                if (isPageDestroyed() || isPageHidden() || mViewPager == null) {
                    return;
                }
                // Marks the coming page change as automatic before the pager moves, so handlers
                // that run during setCurrentItem see the flag.
                mIsAutoScroll = true;
                mViewPager.setCurrentItem(position);
            }
        };
    }

    public void resetTimestamps() {
        mEnterTime = System.currentTimeMillis();
        mPageStartTime = System.currentTimeMillis();
    }

    public void refreshTimestamps() {
        mEnterTime = System.currentTimeMillis();
        mPageStartTime = System.currentTimeMillis();
    }

    // The selected item is not used; the page is always refreshed from position 0.
    public void onItemSelected(SmallVideoDetailPageItem item) {
        refreshPage(0, true, false);
    }

    @Override
    public OnlineVideo getCurrentOnlineVideo(int position) {
        SmallVideoDetailPageItem item = getPageItem(position);
        if (item == null) {
            Logger.info("SecondaryVideoDetailDelegate", "getCurrentOnlineVideo return for item is null");
            return null;
        }
        return item.getOnlineVideo();
    }

    // The button is looked up and given its click handler only in basic mode; otherwise the field
    // may still be null and the visibility call receives that value.
    protected void initOpenCompleteButton() {
        if (NetWorkManager.getInstance().isBasicMode()) {
            mOpenCompleteButton = (TextView) mRootView.findViewById(R$id.open_complete_button);
            ViewUtils2.setVisibility(mOpenCompleteButton, View.VISIBLE);
            if (mOpenCompleteButton != null) {
                mOpenCompleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a user-protocol open event with source "5".
                        EventDispatcher.getInstance().post(new UserProtocolOpenEvent("5"));
                    }
                });
            }
        } else {
            ViewUtils2.setVisibility(mOpenCompleteButton, View.GONE);
        }
    }

    public void onDynamicEvent(SmallVideoDynamicEvent event) {
        // Needs both the root layout and title view; before they exist, events are dropped.
        if (event == null || mDetailRootLayout == null
                || mTitleView == null) {
            return;
        }
        Logger.info("SecondaryVideoDetailDelegate", "onSmallVideoDetailDynamicEvent: " + event.state);
        // State 1 shows the title fully; every other state hides it completely.
        if (event.state == 1) {
            setTitleAlpha(1.0F);
        } else {
            setTitleAlpha(0.0F);
        }
    }

    // Replaces the video's partner source with the URL resolved from the list input's partner
    // source; the video is left unchanged when no presenter, input or partner source exists.
    protected void applyPartnerSource(int position) {
        OnlineVideo video = getCurrentOnlineVideo(position);
        if (video == null) {
            return;
        }
        if (mPresenter != null) {
            mVideoListInput = mPresenter.getVideoListInput();
            if (mVideoListInput != null && mVideoListInput.partnerSource != null) {
                video.partnerSource = VideoSourceManager.getInstance()
                        .resolveSourceUrl(String.valueOf(mVideoListInput.partnerSource));
            }
        }
    }

    // Inflates the download guide the first time it is needed and wires its text, load animation,
    // close button and click handler. Later calls do nothing once the stub has been used.
    protected void inflateDownloadGuide() {
        if (mDownloadGuideView == null) {
            if (mDownloadGuideStub != null) {
                // A ViewStub can be inflated only once; clearing the field right after makes a
                // second call skip this block even if the inflated view turns out not to be a
                // ConstraintLayout.
                View downloadGuideView = mDownloadGuideStub.inflate();
                mDownloadGuideStub = null;
                if (downloadGuideView instanceof ConstraintLayout) {
                    mDownloadGuideView = (ConstraintLayout) downloadGuideView;
                } else {
                    return;
                }

                // Type 7 is passed to the guide text lookup when the feeds guide should show;
                // otherwise -1 is passed.
                mDownloadGuideType = DownloadGuideManager.getInstance().shouldShowFeedsGuide() ? 7 : -1;

                mDownloadStatusText = (TextView) mDownloadGuideView.findViewById(R$id.download_status_txt);
                String text = DownloadGuideManager.getInstance().getGuideText(mDownloadGuideType, 0, mActiveFeedback, mSourceType);
                ViewUtils2.setText(mDownloadStatusText, text);

                if (mDownloadLoadAnim != null) {
                    mDownloadLoadAnim = (LottieAnimationView) mDownloadGuideView.findViewById(R$id.download_load_anim);
                    mDownloadLoadAnim.setAnimation("download_load.json");
                    mDownloadLoadAnim.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewUtils2.setVisibility(mDownloadLoadAnim, View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                mDownloadCloseButton = (ImageView) mDownloadGuideView.findViewById(R$id.download_close_btn);
                if (mDownloadCloseButton != null) {
                    mDownloadCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the guide from its own position down by one full height of
                            // itself, for example 0 to 120 px for a 120 px tall guide, over 200
                            // ms.
                            TranslateAnimation closeAnim = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 1.0f
                            );
                            closeAnim.setDuration(200);
                            closeAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the slide finishes, the view stays INVISIBLE rather
                                    // than GONE, so it keeps its layout space and is not moved
                                    // back to its start.
                                    ViewUtils2.setVisibility(mDownloadGuideView, View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // The slide-down starts before the source check, so the guide animates
                            // away for every source type; only the counting and reporting below
                            // are skipped for type 110.
                            mDownloadGuideView.startAnimation(closeAnim);
                            if (mSourceType == 110) {
                                return;
                            }

                            DownloadGuideManager.getInstance().onGuideClosed();
                            // Each close raises a stored count by one, for example 2 becomes 3,
                            // under a key that depends on the active-feedback flag; source type
                            // 109 instead sets a closed flag and leaves both counters unchanged.
                            if (mActiveFeedback) {
                                int feedbackCount = PreferenceUtils.getInt("feed_back_cnt_active", 0);
                                AppHolder.getInstance().getPreferenceStore().putInt("feed_back_cnt_active", feedbackCount + 1);
                            } else {
                                if (mSourceType == 109) {
                                    DownloadGuideManager.getInstance().setGuideClosed(true);
                                } else {
                                    int feedbackCount = PreferenceUtils.getInt("feed_back_cnt", 0);
                                    AppHolder.getInstance().getPreferenceStore().putInt("feed_back_cnt", feedbackCount + 1);
                                }
                            }
                            // Set before the report is built, so the flag is true even if building
                            // or sending the report fails.
                            mFeedbackReported = true;
                            ReportBean reportBean = new ReportBean();
                            reportBean.status = getDownloadStatus();
                            reportBean.popSource = getPopSource();
                            reportBean.fromChannel = mFromChannel;
                            // The report uses mCurrentPosition from the base delegate, not
                            // mCurrentPosition2.
                            reportBean.pos = String.valueOf(mCurrentPosition);
                            ReportFacade.onTraceImmediateEvent("004|071|01|203", reportBean);
                        }
                    });
                }

                // Clicks on the guide body go to onDownloadGuideClick; only the close button is
                // handled above.
                mDownloadGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadGuideClick();
                    }
                });
            }
        }
    }


}
