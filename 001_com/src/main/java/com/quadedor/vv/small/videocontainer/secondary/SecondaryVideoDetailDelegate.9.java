package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;

import adapter.PageListAdapter;
import autoscroll.AutoScrollManager;
import click.SafeClickListener;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.model.ModelCallback;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.small.detail.detailpage.controller.CommentHintEvent;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.hotspotindicator.HotSpotIndicator;
import com.quadedor.vv.small.utils.PageItemUtils;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.torviria.widget.edittext.VEditText;

import detailstate.DetailState;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventhub.EventHub;
import exportparam.ExportParamManager;
import java.util.List;
import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import orientation.OrientationUtils;
import utils.CollectionUtils;
import utils.ResourceUtils;
import utils.StringUtils;
import utils.ToastUtils;

@SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate implements AutoScrollManager.Callback, ModelCallback {
    protected VEditText commentHintView;
    /**
     * 热点标识Popup
     */
    protected HotSpotIndicator hotSpotIndicator;
    protected ContainerView container;
    protected CommonVToolbar relatedTopToolbar;
    protected RelativeLayout relatedVideoLayout;

    private int enterHotType;

    protected DetailContainerCallback presenter;
    protected DetailCallback pageAdapter;

    protected String videoSrc;
    protected OnlineVideo currentVideo;
    protected int currentPosition2 = 0;

    private String lastRankVideoId = "";

    protected boolean hasPendingAd = false;
    /**
     * 是否是自动滑动的
     */
    protected boolean isAutoScroll = true;

    protected boolean isSourceReported = false;

    // Applies only the forbidden state, forbidComment == 1. The hint text changes, the emoji icon
    // is dimmed, and both views show a toast on click. Other states leave the views as they are.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentHintTex(CommentHintEvent event) {
        if (rootView == null) {
            return;
        }
        ImageView emojiIcon = (ImageView) rootView.findViewById(R.id.comment_emoji_icon);
        if (event.onlineVideo != null && commentHintView != null && emojiIcon != null) {
            int forbidCommentState = event.onlineVideo.forbidComment;
            if (forbidCommentState == 1) {
                commentHintView.setText(ResourceUtils.getString(R.string.vv_comment_forbidden_text));
                emojiIcon.setAlpha(0.3f);
                commentHintView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        ToastUtils.show(R.string.ugc_forbid_comment_toast);
                    }
                });
                emojiIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        ToastUtils.show(R.string.ugc_forbid_comment_toast);
                    }
                });
            }
        }
    }

    @Override
    public void autoPlayNext(boolean moveDown, boolean isAdVideo, boolean isAutoScroll) {
        Logger.d("AutoScrollManager", " SecondaryVideoDetailDelegate scrollToNext 2");

        // In landscape the automatic move to the next page is skipped entirely.
        if (OrientationUtils.isLandscape()) {
            return;
        }
        Logger.d("SecondaryVideoDetailDelegate", "autoPlayNext moveDown " + moveDown);

        // The target is the adjacent page: current + 1 when moving down, current - 1 otherwise.
        // For example, on page 3, moving down targets 4 and moving up targets 2. Only the upper
        // bound is checked against the adapter count.
        int index = viewPager.getCurrentItem() + (moveDown ? 1 : -1);

        // Before scrolling, the target page's video is cached in HostEntranceManager. pageItems
        // may be shorter than the adapter count, so its own size is checked as well.
        if (index < listAdapter.getCount()) {
            if (index < pageItems.size() && pageItems.get(index) != null) {
                SmallVideoDetailPageItem smallVideoDetailPageItem = pageItems.get(index);
                if (smallVideoDetailPageItem != null && smallVideoDetailPageItem.getOnlineVideo() != null) {
                    HostEntranceManager.getInstance().cacheVideo(smallVideoDetailPageItem.getOnlineVideo(), smallVideoDetailPageItem.getVideoKey());
                }
            }
            if (moveDown) {
                // 上滑则标识后续流程均非点击进入
                isSourceReported = true;
            }
            // autoScrolling and isAutoScroll are set before setCurrentItem. The page-change
            // callbacks it triggers can then see that the move was automatic and not a user swipe.
            autoScrolling = true;
            this.isAutoScroll = true;
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onVideoUpdated(OnlineVideo onlineVideo, int fromPage) {
        super.onVideoUpdated(onlineVideo, fromPage);
        if (pageAdapter != null) {
            // The page adapter is notified only when currentIndex is a valid index into pageItems.
            if (currentIndex >= 0 && currentIndex < pageItems.size()) {
                pageAdapter.onPageItemChanged(getPageItem(currentIndex));
            }
        }
    }

    // Returns an empty string, never null, when there is no current video or no search relate
    // word.
    public String getRelateWord() {
        if (currentVideo != null && currentVideo.getSearchRelateWord() != null) {
            return currentVideo.getSearchRelateWord().darkGrainedWord;
        }
        return "";
    }

    /**
     * Hands the current player and its position over for the next page, or only the video if it is another one
     */
    public void handlePlayerTransfer() {
        // Transfers only for eventType 641; every other entry type returns without touching the
        // player.
        if (eventType != 641) {
            return;
        }
        SmallVideoDetailDelegate presenter = getCurrentDelegate();
        if (presenter != null) {
            PlayControlHolder controlHolder = presenter.getPlayController2();
            if (controlHolder == null) {
                return;
            }
            int lastPosition = controlHolder.getCurrentPosition();
            OnlineVideo videoToLoad = getVideoAt(currentIndex);
            // If the video at currentIndex is missing or differs from the fragment's videoId, only
            // the video is handed over, at position 0 with no player. The current playback
            // position applies only to the same video.
            if (videoToLoad == null || !TextUtils.equals(videoToLoad.videoId, getUgcFragmentParam().videoId)) {
                ExportParamManager.getInstance().transferPlayer(eventKey, videoToLoad, 0, null);
                return;
            }
            BasePlayControlView videoContainer = controlHolder.getControlView();
            if (videoContainer == null) {
                return;
            }
            // The controller is flagged as transferred, and the report handler's batch play is
            // marked pending before onReleased. The player instance is then passed on with
            // lastPosition rather than being torn down here.
            if (videoContainer.getPlayController() != null) {
                videoContainer.getPlayController().transferred = true;
            }
            SmallVideoPlayerReportHandler reportHandler = presenter.playerReportHandler;
            if (reportHandler != null) {
                reportHandler.batchPlayPending = true;
                videoContainer.onReleased();
            }
            ExportParamManager.getInstance().transferPlayer(eventKey, videoToLoad, lastPosition, videoContainer.getPlayer());
        }
    }

    @Override
    public boolean scrollToNext() {
        Logger.d("AutoScrollManager", " SecondaryVideoDetailDelegate scrollToNext 1");
        if (viewPager != null && listAdapter != null && pageItems != null) {
            // Moves forward one page only while another page exists. Returns true only when a
            // scroll was started.
            int index = viewPager.getCurrentItem() + 1;
            if (index < listAdapter.getCount()) {
                if (index < pageItems.size() && pageItems.get(index) != null) {
                    SmallVideoDetailPageItem smallVideoDetailPageItem = pageItems.get(index);
                    if (smallVideoDetailPageItem != null && smallVideoDetailPageItem.getOnlineVideo() != null) {
                        HostEntranceManager.getInstance().cacheVideo(smallVideoDetailPageItem.getOnlineVideo(), smallVideoDetailPageItem.getVideoKey());
                    }
                }
                // Any forward scroll marks the source as already reported, so later pages are not
                // treated as entered by a click.
                isSourceReported = true;
                viewPager.setCurrentItem(index, true);
                Logger.info("SecondaryVideoDetailDelegate", "recommend_video_cache:  second autoPlayNext succeed");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSlideOffsetChanged(float delta) {
        applySlideOffset(delta);
    }

    // Flags native ad videos on the pages on both sides of i, i - 1 and i + 1, so they do not show
    // their normal ad card. Neighbours outside pageItems are skipped. Page i itself is never
    // changed.
    protected void markAdCardsHidden(int i) {
        if (container == null) {
            return;
        }
        if (CollectionUtils.isEmpty(pageItems)) {
            return;
        }
        if (pageItems.size() > i + 1) {
            SmallVideoDetailPageItem item = pageItems.get(i + 1);
            if (item != null) {
                OnlineVideo video = item.onlineVideo;
                if (video != null && video.isUgcNativeAd) {
                    video.isNormalAdNotShowCard = true;
                }
            }
        }
        if (i - 1 >= 0) {
            SmallVideoDetailPageItem item = pageItems.get(i - 1);
            if (item != null) {
                OnlineVideo video = item.onlineVideo;
                if (video != null && video.isUgcNativeAd) {
                    video.isNormalAdNotShowCard = true;
                }
            }
        }
    }

    // With overlap the view goes under the status bar. Otherwise it is laid out below
    // view_status_bar. Only RelativeLayout params are affected, and setLayoutParams is not called,
    // so the change shows on the next layout pass.
    protected void setBelowStatusBar(View view, boolean overlapStatusBar) {
        if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (overlapStatusBar) {
                params.removeRule(RelativeLayout.BELOW);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.view_status_bar);
            }
        }
    }

    @Override
    protected void dispatchSlideOffset(float delta) {
        onSlideOffsetChanged(delta);
    }

    /**
     * 收到聚合卡区的视频数据后，更新当前页的数据
     */
    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            Logger.info("SecondaryVideoDetailDelegate", "onAggregationCardVideoChangeEvent return for activity is null");
            return;
        }
        // Events are told apart by the hash code of the activity that posted them. A delegate in
        // another activity ignores an event that is not meant for it.
        if (activity.hashCode() != event.activityHashCode) {
            Logger.info("SecondaryVideoDetailDelegate", "onAggregationCardVideoChangeEvent return no current activity");
            return;
        }
        OnlineVideo currentOnlineVideo = getVideoAt(currentIndex);
        if (currentOnlineVideo == null) {
            Logger.info("SecondaryVideoDetailDelegate", "onAggregationCardVideoChangeEvent return currentOnlineVideo is null ");
            return;
        }
        if (event.onlineVideo != null) {
            // The replacement video carries over the current video's hot rank info, so the ranking
            // shown on this page survives the swap.
            if (currentOnlineVideo.getHotRankInfo() != null) {
                event.onlineVideo.setHotRankInfo(currentOnlineVideo.getHotRankInfo());
            }

            String currentAggregationId = currentOnlineVideo.aggregationId;
            String eventAggreId = event.onlineVideo.aggregationId;

            // Both empty ids and differing ids count as "not this video". The card area is rolled
            // back so its displayed number stays in step with the page that is actually shown.
            if (StringUtils.isEmpty(currentAggregationId) || StringUtils.isEmpty(eventAggreId)
                    || !currentAggregationId.equals(eventAggreId)) {
                Logger.info("SecondaryVideoDetailDelegate", "onAggregationCardVideoChangeEvent return not current video ");
                if (event.aggregationCardArea != null) {
                    event.aggregationCardArea.restoreNum(event.lastNum);
                }
                return;
            }
            Logger.d("SecondaryVideoDetailDelegate", "AggregationCardVideoChangeEvent, currentNum = " + event.onlineVideo.currentNum);
            ((SmallVideoDetailPageItem) ((PageListAdapter) listAdapter).getItems().get(currentIndex)).hasAudio = true;
            ((PageListAdapter) listAdapter).setUpdatingPosition(currentIndex);

            // The page item at currentIndex is replaced in place. The updating position is set
            // around notifyDataSetChanged and the primary position is reset to -1, so the adapter
            // rebuilds just this slot. The position goes back to -1 afterwards, and refreshPage
            // then reloads the current page.
            List<SmallVideoDetailPageItem> pageItems = ((PageListAdapter) listAdapter).getItems();
            pageItems.set(currentIndex, PageItemUtils.createPageItem(event.onlineVideo, currentIndex));
            ((PageListAdapter) listAdapter).setPrimaryPosition(-1);
            listAdapter.notifyDataSetChanged();
            ((PageListAdapter) listAdapter).setUpdatingPosition(-1);
            refreshPage(currentIndex, false, true);
        } else {
            Logger.info("SecondaryVideoDetailDelegate", "onAggregationCardVideoChangeEvent return currentOnlineVideo is null ");
        }
    }

    // Only FrameLayout and RelativeLayout params get the margin. setLayoutParams is always
    // re-applied so a layout is requested.
    protected void setBottomMargin(View view, int bottomMargin) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).bottomMargin = bottomMargin;
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).bottomMargin = bottomMargin;
            }
            view.setLayoutParams(params);
        }
    }

    // This delegate always reports itself as a secondary page.
    @Override
    protected boolean isPrimaryPage() {
        return false;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        dividerShown = true;
        // The isRegistered check keeps a repeated onCreated from registering this delegate twice.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
    }

    public Intent getActivityIntent() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return null;
        }
        Intent mIntent = activity.getIntent();
        if (mIntent == null) {
            return null;
        }
        return mIntent;
    }

    // Reports the exit position and handles the removed video only when a current delegate with a
    // play controller exists. The presenter is released and detail state is cleared in every case.
    public void releaseOnExit() {
        SmallVideoDetailDelegate delegate = getCurrentDelegate();
        if (delegate != null && delegate.getPlayController2() != null) {
            int playPosition = delegate.getPlayController2().getCurrentPosition();
            ExportParamManager.getInstance().ugcDetailActivityBack(currentVideo, currentIndex, playPosition);
            handleRemovedVideo(delegate);
        }
        if (this.presenter != null) {
            this.presenter.release();
        }
        if (shouldResetOnExit()) {
            resetOnExit();
        }

        DetailState.clear();
        NetworkUtils.clearNoNetworkDialog();
    }

}
