/*
 * Drives the playlet episode selection popup for one video. loadChapters stores the video and
 * listener and fetches chapters when needed, pushing updates into the popup if one exists.
 * showPopup then builds the popup through a builder, with this controller as both its callback and
 * its scroll listener. Popup events flow back here: scrolls and chapter counts go to the listener,
 * episode picks become ChapterBean selections, and collect toggles become a collect or cancel
 * request. On success that request updates the video, the popup, the event bus and the manager.
 * Show, close and episode selection each send an immediate trace report.
 */
package com.quadedor.vv.small.playlet;

import android.app.Activity;
import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupViewScrollListener;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.input.VideoCollectInput;
import com.quadedor.vv.online.report.bean.PlayletReportBean;
import com.quadedor.vv.online.storage.ChapterBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.playlet.data.ChapterDataCallback;
import com.quadedor.vv.small.playlet.data.PlayLetChapterModel;
import com.quadedor.vv.small.report.PlayletReportHelper;

import event.VideoCollectEvent;

import utils.ListUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;

import eventbus.EventBus;

import java.util.List;

import log.Logger;
import player.PlayerStateManager;
import volume.VolumeKeyListener;
import api.ApiUrls;

public class PlayLetSelectController implements PlayLetSelectPopupBuilder.PlayLetSelectCallback, PopupViewScrollListener {
    private static final String TAG = "PlayLetSelectController";
    private Context context;
    private OnlineVideo video;
    private PlayLetSelectPopupWindow popupWindow;
    private PlayLetSelectPopupBuilder popupBuilder;
    private PlayLetSelectListener listener;
    /**
     * Close type reported when the popup is dismissed. The popup sets it through
     * closePopupWindowReport, and an episode pick sets it to "3".
     */
    private String closeType = "2";

    /**
     * The default no-op methods let callers override only the events they need.
     */
    public interface PlayLetSelectListener {

        default void onScrolled(int dx, int dy) {

        }

        default void onChapterSelected(ChapterBean bean) {

        }

        default void onChapterUpdated(int chapter) {
        }
    }

    public PlayLetSelectController(Context context) {
        this.context = context;
    }

    /**
     * Builds report info with the two-argument form that also receives the bean, unlike the close
     * report.
     */
    private void reportPopupShow() {
        PlayletReportBean playletReportBean = new PlayletReportBean();
        playletReportBean.playletReportInfo = PlayletReportHelper.buildReportInfo(video, playletReportBean);
        ReportFacade.onTraceImmediateEvent("004|256|02|203", playletReportBean);
    }

    private void reportPopupClose(String closeType) {
        PlayletReportBean playletReportBean = new PlayletReportBean();
        playletReportBean.playletReportInfo = PlayletReportHelper.buildReportInfo(video);
        playletReportBean.closeType = closeType;
        ReportFacade.onTraceImmediateEvent("004|260|01|203", playletReportBean);
    }

    private void reportEpisodeSelect() {
        PlayletReportBean playletReportBean = new PlayletReportBean();
        playletReportBean.playletReportInfo = PlayletReportHelper.buildReportInfo(video, playletReportBean);
        ReportFacade.onTraceImmediateEvent("004|257|01|203", playletReportBean);
    }

    @Override
    public void closePopupWindowReport(String type) {
        // Only records the type. The report itself is sent later from onDismiss.
        this.closeType = type;
    }

    @Override
    public void collectionEvent(int isCollect) {
        Logger.d(TAG, "collectionEvent status = " + isCollect);
        // A value of 1 means the video is currently collected, so updateCollection sends a cancel
        // request. Any other value sends a collect request.
        boolean collect = isCollect == 1;
        updateCollection(collect);
        PlayletReportHelper.reportCollection(isCollect, video);
    }

    @Override
    public void selectPopupWindowShow() {
        reportPopupShow();
    }

    public void updateCollection(boolean isCollect) {
        // Needs a video stored by loadChapters that carries playlet data. Otherwise no request is
        // sent.
        if (video == null || video.playletBean == null) {
            return;
        }

        VideoCollectInput input = new VideoCollectInput();
        input.videoId = video.videoId;
        input.source = video.source;
        input.beLikedUserId = video.userId;
        input.type = video.type;
        input.videoType = video.videoType;
        input.useHost = PlayerStateManager.getInstance().shouldUseHost(video.videoId);

        VolumeKeyListener.fillCollectInput(video, input);

        // An empty tip marks the collect path and a non-empty tip the cancel path. The success
        // handler reads finalTip to tell which one ran. Example: isCollect true picks the cancel
        // text and cancel URL, and on success userCollected becomes 0 and the count drops by one.
        String tip = "";
        UrlConfig url = null;
        if (isCollect) {
            tip = context.getString(R.string.kxk_play_let_collection_cancel);
            url = ApiUrls.CANCEL_COLLECT_URL;
        } else {
            url = ApiUrls.COLLECT_URL;
        }
        // Copied to an effectively final local so the anonymous callback can capture it.
        String finalTip = tip;
        EasyNet.startRequest(url, input, new INetCallback<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // Only a code of 0 counts as success. Any other code shows the failure text
                // instead.
                if (response.getCode() == 0) {
                    // Reads the video field at response time, so a video stored by a later
                    // loadChapters call receives this update.
                    if (video != null && video.playletBean != null) {
                        video.playletBean.userCollected = StringUtils2.isEmpty(finalTip) ? 1 : 0;
                        video.userCollected = StringUtils2.isEmpty(finalTip) ? 1 : 0;
                        video.setCollectCount(StringUtils2.isEmpty(finalTip) ? video.getCollectCount() + 1 : video.getCollectCount() - 1);
                    }
                    if (popupWindow != null) {
                        // The button refresh is handed to ThreadUtils2's executor instead of
                        // running directly in this callback.
                        ThreadUtils2.getExecutor().execute(popupWindow::updateCollectionButtonStatus);

                    }
                    EventBus.getDefault().post(new VideoCollectEvent(video));
                    if (isCollect) {
                        //取消收藏
                        ToastUtils2.showRes(R.string.kxk_playlet_cancel_collect);
                    } else {
                        //收藏成功
                        ToastUtils2.showRes(R.string.kxk_playlet_collection_success);
                    }

                    if (video != null) {
                        // Passes 0 after a cancel and 1 after a collect, matching the flags set
                        // above.
                        SmallVideoManager.getInstance().ugcUpdateCollectState(video.videoId, isCollect ? 0 : 1, video.type, video.playletBean);
                    }
                } else {
                    //收藏失败
                    ToastUtils2.showText(context.getString(R.string.kxk_play_let_collection_failed, finalTip));
                }
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure shows the same failure text as a non-zero code.
                ToastUtils2.show(context.getString(R.string.kxk_play_let_collection_failed, finalTip));
            }
        });
    }

    /**
     * Must run before showPopup, because the popup is built from the stored video and the collect
     * and episode actions read it.
     */
    public void loadChapters(OnlineVideo video, PlayLetSelectListener listener) {
        this.video = video;
        this.listener = listener;
        // Skips the fetch when the video reports its chapter list as already requested. The video
        // and listener are still replaced.
        if (!video.hasReqChapterList()) {
            new PlayLetChapterModel().loadChapters(this.video, new ChapterDataCallback() {
                @Override
                public void onChapterDataFailed() {
                    Logger.d(TAG, "onChapterDataFailed");
                }

                @Override
                public void onOneChapterUpdated(int chapterNumber) {
                    // Updates that arrive before showPopup find no popup and are dropped.
                    if (popupWindow != null) {
                        popupWindow.updateOneChapterStatus(chapterNumber);
                    }
                }

                @Override
                public void onChapterListUpdated(List<ChapterBean> chapters, OnlineVideo video) {
                    if (popupWindow != null) {
                        popupWindow.updateListChapterStatus(chapters);
                    }
                }
            }, 1, false);
        }
    }

    @Override
    public void onChapterUpdated(int chapterCount) {
        if (listener != null) {
            listener.onChapterUpdated(chapterCount);
        }
    }

    public void showPopup() {
        // Builds the popup only for an Activity context or a null context. Any other context gets
        // no popup.
        if (context instanceof Activity || context == null) {
            Logger.d(TAG, "show");
            // Each call builds a new popup and builder, replacing the references held before.
            popupWindow = createPopupWindow();
            popupWindow.setPopupViewScrollListener(this);
        }
    }

    private PlayLetSelectPopupWindow createPopupWindow() {
        popupBuilder = new PlayLetSelectPopupBuilder(context);
        popupBuilder.setCallback(this);
        // The popup is built from whatever video loadChapters last stored.
        return popupBuilder.build(video);
    }

    @Override
    public void onDismiss() {
        // Reports the last recorded close type, which is "2" unless the popup or an episode pick
        // changed it.
        reportPopupClose(closeType);
    }

    @Override
    public void onPopupHide() {

    }

    @Override
    public void onPopupShow() {

    }

    @Override
    public int getPopupStyle() {
        return 0;
    }

    @Override
    public int getPopupGravity() {
        return 0;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (listener != null) {
            listener.onScrolled(dx, dy);
        }
    }

    @Override
    public void selectedEpisode(int chapter){
        // Needs a loaded playlet video with a non-empty chapter list. The chapter argument is used
        // directly as the list index.
        if(video == null || video.playletBean == null||ListUtils.isEmpty(video.getChapterList())){
            return;
        }
        // The pick is reported before the listener check, so it is sent even when no listener is
        // set.
        reportEpisodeSelect();
        if (listener!= null){
            ChapterBean chapterBean = video.getChapterList().get(chapter);
            Logger.info(TAG, "selectVideo: " + chapterBean.toString());
            listener.onChapterSelected(chapterBean);
        }
        // After a pick, a later dismissal reports close type "3" unless the popup sets another
        // type first.
        closeType = "3";
    }
}
