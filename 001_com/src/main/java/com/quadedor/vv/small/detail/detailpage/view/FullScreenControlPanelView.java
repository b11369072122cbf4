/*
 * Builds a bottom popup that slides in from the right over a full-screen video and offers share,
 * dislike, collect, traffic-saving and auto-scroll buttons. The constructor turns the OnlineVideo
 * into a ShareData snapshot and reports a display event. initPopupContent then shows or hides each
 * button from config switches and scene-type checks, and wires the enabled buttons, the blank area
 * and the panel background to one click listener. That listener picks an action by view id and
 * then dismisses the panel, whatever was tapped. Attaching sets the static sIsActive flag and
 * registers with EventBus so a DismissEvent can close the panel; detaching clears both.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status.PopupAnimation;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.CollectionHelper;
import com.quadedor.vv.share.ControllerShare;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.quadedor.vv.share.ShareFeedbackManager;
import com.quadedor.vv.share.UgcShareReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.fullplayer.FullPlayerHelper;
import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;

import commonutils.PageFromChecker;
import commonutils.PlayletUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils;

import page.ConfigManager;

import algreport.AlgReportManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import feedbackconfig.FeedbackSwitch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import videodata.ExposeReporter;
import videodata.VideoCollectUtils;

import skin.ColorUtils2;
import skin.DrawableRequest;

import event.DismissEvent;
import events.VideoFeedbackEvent;

import trafficsave.TrafficSaveState;

import account.CacheManager;

import listener.OnViewClickListener;

import delegate.DividerItemDelegate;

import sharelistener.ShareDataChangeListener;

/**
 * 回流等多按钮 面板view
 */
@SuppressLint("ViewConstructor")
public class FullScreenControlPanelView extends BottomPopupView {

    /**
     * Action type passed as the leading type argument to both CollectionHelper collect paths in
     * handCollectionAction.
     */
    private static final int TYPE_COLLECT = 2;

    /**
     * 该弹窗是否活动
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static boolean sIsActive = false;

    /**
     * canShowAutoScroll casts this to Activity, so the panel needs an Activity context whenever
     * that check is reached (auto-scroll switch on and FullPlayerHelper support true).
     */
    private Context mContext;

    /**
     * The video the panel acts on; the background collection query writes its userCollected field
     * back.
     */
    private OnlineVideo mOnlineVideo;

    /**
     * Forced to true for pageFrom 111; when true, the dislike button is hidden unless the feedback
     * switch is on for the current scene type.
     */
    private boolean mIsMixPlay;

    /**
     * Built once in the constructor and used by report beans, collect and dislike; sharing builds
     * its own fresh ShareData instead of reusing this one.
     */
    private final ShareData mShareData;

    /**
     * Entry page code: 121 and 638 turn off dislike (unless the switch turns it back on), 100
     * enables the browser-card check, and it is passed to FullPlayerHelper.supportAutoScroll.
     */
    private int mPageFrom;

    /**
     * Handed to CollectionHelper so the creator of the panel learns when the collection changes.
     */
    private ShareDataChangeListener mShareDataChangeListener;

    /**
     * Created on the first share tap and reused for any later share from this panel.
     */
    private ControllerShare mControllerShare;

    public FullScreenControlPanelView(@NonNull Context context, @NonNull OnlineVideo onlineVideo,
            boolean isMixPlay, int pageFrom, ShareDataChangeListener shareDataChangeListener) {
        super(context);
        mPageFrom = pageFrom;
        mContext = context;
        mOnlineVideo = onlineVideo;
        mIsMixPlay = isMixPlay;
        // pageFrom 111 turns on mix-play handling whatever isMixPlay argument was passed.
        if (pageFrom == 111) {
            mIsMixPlay = true;
        }
        mShareDataChangeListener = shareDataChangeListener;
        // Must be assigned before the display report below, because fullShareReportBean reads its
        // fields.
        mShareData = ExposeReporter.toShareData(onlineVideo, null);
        //埋点半全屏view显示事件
        ReportFacade.onTraceImmediateEvent("071|001|02|203",
                fullShareReportBean());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.full_screen_player_panel_layout;
    }

    /**
     * 弹窗的动画，动画类型是 PopupAnimation.TranslateFromRight，内置了一些动画类型供使用，也可以自定义，
     * 只需要继承PopupAnimator即可，可设置不同方向
     *
     * @return the popup animator
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        moveViewRight();
        //关闭按钮
        View spaceView = findViewById(R.id.v_space_area);
        if (spaceView != null) {
            // The blank area shares the button listener; its id matches no branch, so a tap only
            // dismisses the panel.
            spaceView.setOnClickListener(mOnSingleClickListener);
        }

        View panelView = findViewById(R.id.rl_panel_view);
        if (panelView != null) {
            // The panel background gets the same listener, so taps between buttons also dismiss
            // the panel.
            panelView.setOnClickListener(mOnSingleClickListener);
        }

        boolean shareEnable = ConfigReader.isEnabled(KxkCommonConfig.view_btn_share);
        // 分享
        if (shareEnable) {
            LinearLayout shareBtn = (LinearLayout) findViewById(R.id.ll_share);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(mOnSingleClickListener);
            ViewUtils.applyNightMode(shareBtn);
            ImageView imgShare = findViewById(R.id.iv_share);
            TextView tvShare = findViewById(R.id.tv_share);
            // Long videos hide the share row again right after it was made visible, together with
            // its icon and label.
            if (mOnlineVideo != null && mOnlineVideo.isLongVideo()) {
                shareBtn.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);
                tvShare.setVisibility(View.GONE);
            }
        }

        //不喜欢
        LinearLayout unlikeBtn = (LinearLayout) findViewById(R.id.ll_unlike);
        unlikeBtn.setOnClickListener(mOnSingleClickListener);
        // canShowFeedback sets the base visibility; the mix-play check below can only hide it
        // further.
        unlikeBtn.setVisibility(canShowFeedback() ? View.VISIBLE : View.GONE);
        ImageView imgUnlike = findViewById(R.id.iv_unlike);
        ViewUtils.applyNightMode(imgUnlike);

        // In mix play, dislike stays only when the scene's feedback switch is on; e.g. scene 1303
        // with the switch off passes canShowFeedback but is hidden here.
        if (mIsMixPlay && !FeedbackSwitch.getInstance().isEnabled(getSceneType())) {
            unlikeBtn.setVisibility(GONE);
        }

        // 收藏
        final boolean canCollect =
                mOnlineVideo != null && mOnlineVideo.canCollect == 1;
        // Needs both the config switch and the video's canCollect value of 1; otherwise this
        // method leaves the collection row untouched.
        boolean collectEnable =
                ConfigReader.isEnabled(KxkCommonConfig.view_dialog_btn_collect);
        //小视频短视频收藏
        if (collectEnable && canCollect) {
            LinearLayout collectionBtn = (LinearLayout) findViewById(R.id.ll_collection);
            collectionBtn.setVisibility(View.VISIBLE);
            collectionBtn.setOnClickListener(mOnSingleClickListener);
            final ImageView collectIcon = findViewById(R.id.iv_collection);
            ViewUtils.applyNightMode(collectIcon);

            // The collection state is queried on a worker thread; the result is written into both
            // mOnlineVideo and mShareData, and the icon and label are then updated through the
            // main executor.
            ThreadUtils2.getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean queryState =
                            SmallVideoManager.getInstance().queryCollectionState(mContext,
                                    mOnlineVideo.videoId, mOnlineVideo.userCollected, mOnlineVideo.type,
                                    VideoCollectUtils.getCollectParam(mOnlineVideo));
                    // Both objects store 1 for collected and 0 otherwise; reportCollectionClick
                    // derives its collect action from mShareData.userCollected.
                    mOnlineVideo.userCollected = queryState ? 1 : 0;
                    mShareData.userCollected = queryState ? 1 : 0;
                    ThreadUtils2.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Collected shows the collected drawable with the uncollection string;
                            // not collected shows the uncollected drawable with the collection
                            // string.
                            collectIcon.setImageDrawable(
                                    ResourceUtils.getDrawable(
                                            queryState ? R.drawable.full_collection_icon : R.drawable.full_uncollection_icon));
                            TextView tvCollection = findViewById(R.id.tv_collection);
                            tvCollection.setText(
                                    ResourceUtils.getString(
                                            queryState ? R.string.full_player_uncollection : R.string.full_player_collection));
                        }
                    });
                }
            });
        }

        //省流量
        LinearLayout flowSaveForkBtn = (LinearLayout) findViewById(R.id.ll_flow_save);
        flowSaveForkBtn.setOnClickListener(mOnSingleClickListener);
        // Visibility comes from canShowFlowSave, and the icon below shows the TrafficSaveState as
        // it is when the content is built.
        flowSaveForkBtn.setVisibility(canShowFlowSave() ? View.VISIBLE : View.GONE);
        ImageView imgFlowSave = (ImageView) findViewById(R.id.iv_flow_save);
        ViewUtils.applyNightMode(imgFlowSave);
        imgFlowSave.setImageDrawable(ResourceUtils.getDrawable(TrafficSaveState.isOpen()
                ? R.drawable.full_flow_save_open_icon
                : R.drawable.full_flow_save_icon));

        boolean autoScrollEnable = ConfigReader.isEnabled(KxkCommonConfig.view_dialog_auto_slide);
        //自动滑动
        if (autoScrollEnable) {
            LinearLayout autoScrollForkBtn = (LinearLayout) findViewById(R.id.ll_auto_scroll);
            // Hidden when canShowAutoScroll fails; when the config switch is off, this row is not
            // touched at all.
            autoScrollForkBtn.setVisibility(!canShowAutoScroll() ? GONE : VISIBLE);
            autoScrollForkBtn.setOnClickListener(mOnSingleClickListener);
            ImageView imgAutoScroll = (ImageView) findViewById(R.id.iv_auto_scroll);
            ViewUtils.applyNightMode(imgAutoScroll);
            // The open state uses a recoloured drawable from the skin utilities, and the closed
            // state uses a plain resource drawable.
            if (mOnlineVideo != null) {
                imgAutoScroll.setImageDrawable(HostEntranceManager
                        .getInstance()
                        .isAutoScrollOpen(mOnlineVideo) ? ColorUtils2.getDrawable(R.drawable.icon_full_auto_scroll_open,
                        new DrawableRequest(DrawableRequest.getColorMode(3),
                                new String[]{"setStrokeColor", "setFillColor", "setFillColor"}))
                        : ResourceUtils.getDrawable(R.drawable.full_auto_scroll_icon));
            }
        }
    }

    /**
     * Fails first if FullPlayerHelper reports no support. Scene type -6 is rejected outright.
     * Otherwise one of the listed scene types, or a page-from on the video that PageFromChecker
     * supports, must hold together with being in the main activity's main tab; e.g. scene 1402
     * outside the main tab gives false.
     */
    private boolean canShowAutoScroll() {
        if (!FullPlayerHelper.supportAutoScroll(mOnlineVideo, mPageFrom)) {
            return false;
        }
        // 视频和小视频界面的悬浮界面判断
        boolean isInFeed = SmallVideoManager.getInstance().isInMainActivity((Activity) mContext)
                & SmallVideoManager.getInstance().isInMainTab();
        int sceneType = getSceneType();
        if (sceneType == -6) {
            return false;
        }
        // 在feed 流的视频, 才显示上滑.
        return (sceneType == 1301
                || sceneType == 1303
                || sceneType == 21
                || sceneType == 1402
                || sceneType == 1404
                || sceneType == -20
                || sceneType == -14
                || sceneType == 1407
                || sceneType == 1408
                || sceneType == -25
                || PageFromChecker.isSupported(mOnlineVideo.pageFrom))
                && isInFeed;
    }

    /**
     * Starts from a scene-type whitelist or the 639 page-from check on the video. It is then
     * forced to false for page-from 121 or 638, the browser car-card entry, or a video source
     * flagged by VideoSourceManager. Finally, the scene's feedback switch overrides all of this to
     * true; e.g. scene 1302 from page 638 gives false unless the switch is on for 1302.
     */
    private boolean canShowFeedback() {
        int sceneType = getSceneType();
        boolean showResult = sceneType == 1303
                || sceneType == 21
                || sceneType == 1312
                || sceneType == 1302
                || sceneType == 1402
                || sceneType == 1404
                || sceneType == -20
                || sceneType == -14
                || sceneType == 1407
                || sceneType == 1408
                || sceneType == 1313
                || UgcSdkUtils.isPageFrom639(mOnlineVideo.pageFrom);
        if (mPageFrom == 121 || mPageFrom == 638) {
            showResult = false;
        }
        if (isFromBrowsePenConfigCars()) {
            showResult = false;
        }
        if (VideoSourceManager.getInstance().isEnabledFlag(mOnlineVideo.source)) {
            showResult = false;
        }
        // Checked last, so an enabled switch wins over every exclusion above.
        boolean showByConfig = FeedbackSwitch.getInstance().isEnabled(sceneType);
        if (showByConfig) {
            showResult = true;
        }
        return showResult;
    }

    /**
     * True only when the gray switch value is exactly 1, the current video source equals "st00",
     * and the shared content is not an image set.
     */
    private boolean canShowFlowSave() {
        int trafficSwitch =
                ConfigReader.getGrayValue(KxkGrayConfig.key_mobile_traffic_save_switch);
        boolean supportTrafficSave = trafficSwitch == 1;

        boolean videoSourceSupportTrafficSave =
                TextUtils.equals("st00",
                        VideoSourceManager.getInstance().getVideoSource());

        //图集不走省流量
        return videoSourceSupportTrafficSave && supportTrafficSave && !mShareData.isImageSet;
    }

    /**
     * Flips the stored traffic-save state; the hint toast appears only when saving is being turned
     * on.
     */
    private void handFlowSaveAction() {
        boolean needSaveTraffic = TrafficSaveState.isOpen();
        if (!needSaveTraffic) {
            ToastUtils2.showToast(R.string.ugc_mobile_traffic_use_save_open_hint_toast);
        }
        TrafficSaveState.setOpen(!needSaveTraffic);
    }

    /**
     * The click is reported before the network check, so offline taps are still counted; offline
     * taps then stop with a toast and no collect call.
     */
    private void handCollectionAction() {
        reportCollectionClick();
        if (!NetworkUtils.isConnected()) {
            ToastUtils2.showToast(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        // When the user is not signed in, the checked collect path (sign-in first) runs with an
        // extra leading argument of 2.
        if (!CacheManager.isLogin()) {
            CollectionHelper.collectWithCheck(2, TYPE_COLLECT, mContext, mShareData, mShareDataChangeListener);
        } else {
            CollectionHelper.collect(TYPE_COLLECT, mContext, mShareData, mShareDataChangeListener);
        }
    }

    /**
     * 不喜欢
     */
    private void handApplyFeedbackData() {
        // The toast comes first, so it still shows when there is no current algorithm data and the
        // method returns without reporting or posting anything.
        ToastUtils2.showToast(R.string.vv_share_negative_feedback_select_toast_tips);
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        if (algVideoData == null) {
            return;
        }
        //不喜欢
        long time = System.currentTimeMillis() - algVideoData.startTime;
        // Exposure time is the time elapsed since the current data's startTime; the item is queued
        // on AlgReportManager before the dislike is reported.
        ActionExpoItem actionExpoItem = AlgReportManager.getInstance().createExpoItem(algVideoData, time, -1);
        AlgReportManager.getInstance().addExpoItem(actionExpoItem);
        ShareFeedbackManager.getInstance().reportDislike(mShareData, null, false);

        //埋点不喜欢点击
        ReportFacade.onTraceImmediateEvent("071|002|01|203",
                fullShareReportBean());
        // The event carries the share data's id, type, db id and feed-delete flag; isFromConfig
        // records whether the scene's feedback switch was on.
        VideoFeedbackEvent event =
                new VideoFeedbackEvent(mShareData.id, mShareData.mType, mShareData.mDbId,
                        mShareData.mNeedFeedDelete);
        event.isFromConfig = FeedbackSwitch.getInstance().isEnabled(getSceneType());
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        NegativeFeedbackManager.getInstance().onNegativeFeedback(mOnlineVideo.videoId);
    }

    /**
     * Returns 0 when there is no video. Scene type 12 defers to the share data's scene type if
     * that is non-zero; e.g. video scene 12 with share scene 1303 gives 1303, while share scene 0
     * keeps 12.
     */
    private int getSceneType() {
        if (mOnlineVideo == null) {
            return 0;
        }
        int sceneType = mOnlineVideo.sceneType;
        if (sceneType == 12) {
            if (mShareData != null && mShareData.sceneType != 0)
                sceneType = mShareData.sceneType;
        }
        return sceneType;
    }

    /**
     * 是否从浏览器浮窗卡片的汽车tab进入
     */
    private boolean isFromBrowsePenConfigCars() {
        // True only for page-from 100 when the fragment param for 100 has a browser card param
        // whose recType is 29.
        if (mPageFrom != 100) {
            return false;
        }
        BrowserExtraParam browserExtraParam =
                AppConfig2.getFragmentParam(100).browserCardParam;
        if (browserExtraParam == null) {
            return false;
        }
        if (browserExtraParam.recType == 29) {
            return true;
        }
        return false;
    }

    /**
     * 面板按钮点击
     */
    private OnViewClickListener mOnSingleClickListener = new OnViewClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Each id is checked on its own, and dismiss runs after every tap, including taps on
            // the blank area and background that match no branch.
            int id = view.getId();
            //自动滑动
            if (id == R.id.ll_auto_scroll) {
                // The toast describes the change about to happen: a tap while open gives the close
                // toast, otherwise the open toast.
                if (HostEntranceManager.getInstance().isAutoScrollOpen(mOnlineVideo)) {
                    ToastUtils2.showToast(R.string.vv_share_auto_scroll_up_close_toast);
                } else {
                    ToastUtils2.showToast(R.string.vv_share_auto_scroll_up_open_in_wifi_toast);
                }
                HostEntranceManager.getInstance().switchAutoScroll(mOnlineVideo);
            }
            //省流量
            if (id == R.id.ll_flow_save) {
                handFlowSaveAction();
            }
            //收藏
            if (id == R.id.ll_collection) {
                handCollectionAction();
            }
            //不喜欢
            if (id == R.id.ll_unlike) {
                handApplyFeedbackData();
            }

            //分享
            if (id == R.id.ll_share) {
                // Only scheduled here; dismiss below runs first, so the share UI can open after
                // the panel has started closing.
                ThreadUtils2.getWorkExecutor().execute(this::prepareShare);
            }
            //关闭弹窗
            dismiss();
        }

        // Runs on the worker thread and builds a fresh ShareData from the video, tagged with tab
        // 2, share type 101, enter-from 5 and the video's meta id, then shows it on the main
        // executor.
        private void prepareShare() {
            reportMoreShareClick();
            ShareData shareData =
                    ExposeReporter.toShareData(mOnlineVideo, null);
            shareData.mTab = 2;
            shareData.mShareType = 101;
            shareData.mEnterFrom = 5;
            shareData.metaId = mOnlineVideo.getMetaId();
            ThreadUtils2.getMainExecutor().execute(() -> showShare(shareData));
        }

        private void showShare(ShareData shareData) {
            // On its first use it attaches a listener that tells DividerItemDelegate of action 3
            // for this video whenever the share data changes.
            if (mControllerShare == null) {
                mControllerShare = new ControllerShare(mContext);
                mControllerShare.setShareDataChangeListener(new ShareDataChangeListener() {
                    @Override
                    public void onShareDataChanged() {
                        if (mOnlineVideo != null) {
                            DividerItemDelegate.getInstance().notifyVideoAction(
                                    mOnlineVideo.pageFromFlag, mOnlineVideo.videoId, 3);
                        }
                    }
                });
            }

            mControllerShare.share(shareData);
        }
    };

    /**
     * collectAction is "2" when mShareData.userCollected is 1 and "1" otherwise, so it relies on
     * the background query having updated that field; the page id is the fixed "054".
     */
    private void reportCollectionClick() {
        UgcShareReportBean reportBean = new UgcShareReportBean();
        reportBean.contentId = mShareData.id;
        reportBean.algId = mShareData.mAlgId;
        reportBean.requestId = mShareData.ugcReqId;
        reportBean.upSource = mShareData.mUpSource;
        reportBean.upId = mShareData.mUpId;
        reportBean.collectAction = mShareData.userCollected == 1 ? "2" : "1";
        reportBean.requestTime = mShareData.mReqTime;
        reportBean.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(mContext));
        reportBean.currentPageId = "054";
        reportBean.isPlaylet = PlayletUtils.isPlaylet(mShareData.mType) ? "1" : "0";
        reportBean.playletReportInfo = mShareData.playletReportInfo;
        ReportFacade.onTraceImmediateEvent("071|004|01|203", reportBean);
    }

    /**
     * Uses the same identity fields as the other report beans, with the current page id taken from
     * SmallVideoManager.
     */
    private void reportMoreShareClick() {
        UgcShareReportBean reportBean = new UgcShareReportBean();
        reportBean.contentId = mShareData.id;
        reportBean.algId = mShareData.mAlgId;
        reportBean.requestId = mShareData.ugcReqId;
        reportBean.upSource = mShareData.mUpSource;
        reportBean.upId = mShareData.mUpId;
        reportBean.requestTime = mShareData.mReqTime;
        reportBean.currentPageId = String.valueOf(SmallVideoManager.getInstance().getCurrentPageId(mContext));
        ReportFacade.onTraceImmediateEvent(" 071|027|01|203",
                reportBean);
    }

    /**
     * Feeds the display and dislike reports. The final page id is the one from SmallVideoManager,
     * since it is assigned after "054", and isPlaylet is "1" only for type 9 with non-null playlet
     * info.
     */
    private UgcShareReportBean fullShareReportBean() {
        UgcShareReportBean reportBean = new UgcShareReportBean();
        reportBean.contentId = mShareData.id;
        reportBean.algId = mShareData.mAlgId;
        reportBean.requestId = mShareData.ugcReqId;
        reportBean.upSource = mShareData.mUpSource;
        reportBean.upId = mShareData.mUpId;
        reportBean.requestTime = mShareData.ugcReqTime;
        reportBean.currentPageId = "054";
        reportBean.currentPageId =
                String.valueOf(SmallVideoManager.getInstance().getCurrentPageId(mContext));
        reportBean.isPlaylet =
                mShareData.mType == 9
                        && mShareData.playletInfo != null ? "1" : "0";
        reportBean.playletReportInfo = mShareData.playletReportInfo;
        return reportBean;
    }

    /**
     * Requires both attachment to a window and VISIBLE; the DismissEvent handler relies on it.
     */
    public boolean isActive() {
        return this.isAttachedToWindow() && this.getVisibility() == VISIBLE;
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // sIsActive is static, so it tracks whichever panel attached or detached last; the
        // isRegistered check prevents a second registration.
        sIsActive = true;
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so a detached panel no longer receives DismissEvent.
        sIsActive = false;
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理sdk全屏dismiss事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Ignores the event unless this panel is attached and visible.
        if (isActive()) {
            dismiss();
        }
    }

    /**
     * 是否启用手势关闭全屏弹窗
     */
    @Override
    protected boolean enableGesture() {
        // Returning false turns off gesture dismissal for this panel.
        return false;
    }

}
