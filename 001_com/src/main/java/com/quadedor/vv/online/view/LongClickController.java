/*
 * Builds a long-press bottom sheet for a video and handles taps on its buttons. The first row can
 * hold share, collect, dislike, unfollow, report and personal-center buttons; the second row can
 * hold speed, clear-screen, auto-scroll, episode-switch, play-mode, problem-feedback and
 * traffic-save buttons. show3 stores the ShareData, ShareHelper, report bean and flags in fields,
 * rebuilds both item lists and passes them, with the shared static speed list, to
 * LongClickDialogBuilder. The builder's listener sends taps to onItemClick and keeps the static
 * sDialogShowing in step with show and dismiss. The button objects are static and each build
 * rewrites their icon, label and enabled state, so every controller instance shares them. Every
 * click handler reads shareData and reportBean, so show3 must run before any tap arrives.
 */
package com.quadedor.vv.online.view;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import shareevent.ShareSuccessEvent;

import com.quadedor.vv.ad.feedback.UgcAdImmersiveShieldDialog;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.VBottomSheetDialogFragment;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.CommonParam;
import com.quadedor.vv.online.interest.FollowStateManager;
import com.quadedor.vv.online.interest.InterestInfoProvider;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.network.input.InterestAddInput;
import com.quadedor.vv.online.interest.network.input.InterestDeleteInput;
import com.quadedor.vv.online.interest.network.output.InterestDeleteOutput;
import com.quadedor.vv.online.net.input.BrowserSubscribeRequest;
import com.quadedor.vv.online.report.LongClickReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.longclickdialog.LongClickDialogBuilder;
import com.quadedor.vv.online.view.longclickdialog.LongClickSheetFragment;
import com.quadedor.vv.online.view.longclickdialog.MobileTrafficSaveReportBean;
import com.quadedor.vv.online.view.longclickdialog.PlaySpeedReportBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.thirdparty.bean.ThirdFollowBean;
import com.quadedor.vv.share.DislikeManager;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.quadedor.vv.share.ShareActionHelper;
import com.quadedor.vv.share.ShareFeedbackManager;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.ShareResponseBean;
import com.quadedor.vv.share.UgcShareCountInput;
import com.quadedor.vv.share.WechatShareTask;
import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.dislike.DislikeReporter;
import com.quadedor.vv.share.dislike.FeedbackRemindPopupView;
import com.quadedor.vv.share.dislike.FeedbackSelectPopupView;
import com.quadedor.vv.share.dislike.FeedbackTTSelectPopupView;

import util.ClearScreenManager;
import commonutils.ComponentChecker;
import commonutils.HapticHelper;
import commonutils.PageFromChecker;
import commonutils.PersonalCenterRouter;
import commonutils.PlayletUtils;
import com.quadedor.news.base.utils.DateUtils2;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.UserAgentUtil;
import utils.ViewUtils;

import settings.ConfigManager;

import playback.PlaybackHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.EventDispatcher;

import shareservice.FeedbackService;
import shareservice.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import ttfeedback.FeedbackItem2;

import logging.Logger;

import adstrategy.AdStrategy;
import adstrategy.AdStrategyFactory;

import converter.ShareInputBinder;
import converter.VideoInfoConverter;

import appcontext.AppContextHolder;
import appcore.AutoSwitchManager;

import account.CacheManager;
import account.LoginResult;

import playcontrol.SeekBarDragHelper;
import ugcbridge.ServerTimeHolder;

import app.AppHolder;

import player.PlayerStateManager;
import trafficsave.TrafficSaveState;
import extra.ExtraArgsProvider;
import tracker.ReportTracker;
import algreport.AlgReportManager;
import interestapi.InterestUrls;
import sharenet.ShareApi;
import sharenet.PlayletReporter;
import guide.NotificationGuide;
import guide.ShareSceneReporter;
import thirdreport.ThirdFollowReporter;
import hashing.HashHelper;
import apputils.PackageUtils;
import followevent.FollowCancelEvent;
import interest.FollowChangedEvent;

/**
 * 长按弹窗控制类
 * <p>
 * 负责组装长按弹窗第一行、第二行的按钮，并处理分享微信、收藏、不喜欢、取消关注、举报、个人中心、
 * 倍速、清屏、自动上滑、切换剧集、播放模式、问题反馈、流量节省等按钮的点击。
 *
 * @see LongClickDialogBuilder 长按弹窗 Builder
 * @see ShareData 分享数据模型
 * @see ShareHelper 分享辅助类
 */
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class LongClickController {
    /**
     * 日志标签 TAG.
     */
    private static final String TAG = "LongClickController";
    /**
     * 展示流量节省按钮所需的视频源.
     */
    private static final String MOBILE_TRAFFIC_SAVE_NAME = "st00";

    /**
     * 长按弹窗第二行的 Item 列表.
     */
    private final List<ShareItem> secondaryItems = new ArrayList<>();
    /**
     * 长按弹窗第一行的 Item 列表.
     */
    private final List<ShareItem> primaryItems = new ArrayList<>();
    /**
     * 长按弹窗倍速设置 Item 列表.
     */
    private static final List<ShareItem> sSpeedItems = new ArrayList<>();

    /**
     * 长按弹窗第一行 分享微信按钮 Item.
     */
    private static final ShareItem sWechatShareItem = new ShareItem(
            R.id.share_wx, R.string.long_click_share_to_wx, R.drawable.vv_share_cion_wechat,
            "com.tencent.mm.ui.tools.ShareImgUI", "com.quadedor.vv.share.wechat.ShareWXFriendActivity");
    /**
     * 长按弹窗第一行 不喜欢即负反馈按钮 Item.
     */
    private static final ShareItem sNegativeFeedbackItem = new ShareItem(R.id.negative_feedback,
            R.string.vv_share_feed_back_not_has_interested, R.drawable.ugc_long_click_unlike, "negative_feedback",
            null);
    /**
     * 长按弹窗第一行 收藏按钮 Item.
     */
    private static final ShareItem sCollectItem = new ShareItem(R.id.ugc_video_collect,
            R.string.vv_share_video_collecting, R.drawable.kxk_sdk_icon_share_uncollected_light, "collect",
            null);
    /**
     * 长按弹窗进入个人中心按钮 Item.
     */
    private static final ShareItem sPersonalCenterItem = new ShareItem(
            R.id.kxk_sdk_personal_center, R.string.kxk_share_personal_center, R.drawable.kxk_share_personal_center_light,
            "personal_center", null);
    /**
     * 长按弹窗第一行 取消关注按钮 Item.
     */
    private static final ShareItem sNegativeFollowItem = new ShareItem(
            R.id.ugc_video_negative_follow, R.string.vv_share_not_follow, R.drawable.ugc_long_click_cancel_interest,
            "negative_follow", null);
    /**
     * 长按弹窗第二行播放速度调整按钮 Item.
     */
    private static final ShareItem sPlaySpeedItem = new ShareItem(R.id.play_speed,
            R.string.ugc_play_speed, R.drawable.kxk_sdk_icon_share_speed_light, "play_speed", null);
    /**
     * 长按弹窗第二行流量节省按钮 Item.
     */
    private static final ShareItem sNetworkTrafficItem = new ShareItem(
            R.id.save_network_traffic, R.string.vv_share_save_network_traffic,
            R.drawable.long_click_mobile_traffic_save_off, "networkTrafficSave", null);
    /**
     * 长按弹窗第二行自动滑动按钮 Item.
     */
    private static final ShareItem sAutoScrollItem = new ShareItem(R.id.auto_scroll_up,
            R.string.vv_share_auto_scroll_up_close, R.drawable.long_click_auto_scorll_browser,
            "auto_scroll_up", null);
    /**
     * 长按弹窗第一行举报按钮 Item.
     */
    private static final ShareItem sAccusationItem = new ShareItem(R.id.accusation,
            R.string.kxk_sdk_accusation_tip, R.drawable.long_click_accusation, "accusation", null);
    /**
     * 长按弹窗第二行切换剧集按钮 Item.
     */
    private static final ShareItem sSwitchEpisodeItem = new ShareItem(
            R.id.ugc_video_switch_episode, R.string.vv_share_video_switch_episode,
            R.drawable.vv_share_icon_set_public, "switchEpisode", null);
    /**
     * 长按弹窗第二行问题反馈按钮 Item.
     */
    private static final ShareItem sFeedbackItem = new ShareItem(R.id.feedback,
            R.string.vv_share_feedback, R.drawable.long_click_question_feedback, "feedback", null);
    /**
     * 长按弹窗第二行播放模式设置按钮 Item.
     */
    private static final ShareItem sPlayModelItem = new ShareItem(
            R.id.vv_share_switch_play_model, R.string.vv_share_switch_play_model,
            R.drawable.vv_share_switch_play_mode, "switch_play_model", null, ResourceUtils.getString(
            R.string.vv_share_switch_play_model_small_type));
    /**
     * 长按弹窗第二行清屏模式按钮 Item.
     */
    private static final ShareItem sClearScreenItem = new ShareItem(R.id.clear_screen_mode,
            R.string.vv_enter_clear_screen, R.drawable.kxk_enter_clear_screen, "clear_screen", null, null);
    /**
     * 长按弹窗底部负反馈按钮 Item.
     */
    private static final ShareItem sBottomNegativeFeedbackItem = new ShareItem(
            R.id.bottom_negative_feedback, R.string.vv_share_feed_back_not_has_interested, R.drawable.kxk_sheet_dislike_icon, "bottom_negative_feedback",
            null, null);

    /**
     * 长按弹窗是否正在显示.
     */
    public static boolean sDialogShowing;

    @SuppressFBWarnings("MS_SHOULD_BE_FINAL")
    public static boolean sEnabled;

    static {
        // Fills the shared speed list once per class load, from slowest to fastest: 0.5, 1, 1.5, 2
        // and 3. addPlaySpeedItem marks the entry matching shareData.ugcPlaySpeed as selected, and
        // showSpeedChangeToast compares a tapped item's speed against these same literals.
        sSpeedItems.add(new ShareItem(R.id.speed_slow, R.string.play_speed_slow, .5f));
        sSpeedItems.add(new ShareItem(R.id.speed_normal, R.string.play_speed_normal, 1f));
        sSpeedItems.add(new ShareItem(R.id.speed_fast, R.string.play_speed_fast, 1.5f));
        sSpeedItems.add(new ShareItem(R.id.speed_general_fast, R.string.play_speed_general_fast, 2f));
        sSpeedItems.add(new ShareItem(R.id.speed_express, R.string.play_speed_express, 3f));
    }

    /**
     * 登录回调.
     */
    private CacheManager.LoginCallback loginListener;
    /**
     * 视频分享数据模型.
     */
    private ShareData shareData;
    /**
     * 分享辅助类.
     */
    private ShareHelper shareHelper;
    /**
     * 长按弹窗的上下文 Context.
     */
    private Context context;
    /**
     * 长按弹窗 Builder.
     */
    private LongClickDialogBuilder dialogBuilder;
    /**
     * 长按弹窗回调监听器.
     */
    private LongClickListener listener;
    /**
     * 长按弹窗所在的 BottomSheetDialogFragment.
     */
    private LongClickSheetFragment sheetFragment;
    /**
     * 是否受限状态.
     */
    private boolean isRestricted;
    /**
     * 视频是否为在线状态.
     */
    private boolean isVideoOnline;
    /**
     * 是否夜间模式.
     */
    private boolean isDarkMode;
    /**
     * 不显示举报按钮.
     */
    private boolean skipAccusation;
    /**
     * Holds the ad strategy. The context constructor creates it unless ads are disabled, and
     * adStrategy() creates it on first use otherwise. Code here reads it only through
     * adStrategy(), so it is never null at a use site.
     */
    private AdStrategy adStrategy;
    /**
     * 长按弹框上报信息.
     */
    private LongClickReportBean reportBean;

    /**
     * Leaves context null. With this constructor show3 returns at once, because null is not an
     * Activity instance.
     */
    public LongClickController() {
    }

    /**
     * Constructs a new controller bound to the given context.
     *
     * @param context the hosting {@link Context}; the ad strategy is only created here
     *                when {@link ConfigReader#isAdDisabled()} is false
     */
    public LongClickController(Context context) {
        this.context = context;
        // When ads are disabled the field stays null here. The lazy getter adStrategy() still
        // creates it with the same argument the first time a scene check needs it, so the config
        // check only changes when creation happens.
        if (!ConfigReader.isAdDisabled()) {
            adStrategy = AdStrategyFactory.getInstance().createStrategy(1);
        }
    }

    /**
     * Decides whether the first-row dislike button appears. A native ad always gets it. Otherwise
     * it is hidden when restricted or when mShowDislike is false. A "limited" scene then shows it
     * only if it is also a dislike scene. Example: sceneType 13 with pageFrom 0 is limited and in
     * no dislike list, so the button is hidden. sceneType 1303 in the same case is a dislike
     * scene, so it is shown. A scene in neither list shows it whenever the earlier checks pass.
     */
    private void addNegativeFeedbackItem() {
        int drawable = isDarkMode ? R.drawable.kxk_sdk_icon_share_negative_feedback_dark
                : R.drawable.kxk_sdk_icon_share_negative_feedback_light;
        // The icon is updated before any early return, so the shared static item follows the
        // current night mode even when this build leaves it out.
        sNegativeFeedbackItem.iconRes = drawable;
        // 原生广告需要展示不喜欢
        if (shareData.isUgcNativeAd) {
            primaryItems.add(sNegativeFeedbackItem);
            return;
        }
        //受限逻辑.
        if (isRestricted) {
            return;
        }

        if (!shareData.mShowDislike) {
            return;
        }

        // Java binds && tighter than ||, so the last two conditions form one term: the scene
        // counts only when the ad strategy treats it as an ad scene and also reports action type 0
        // for it. Every other entry is a plain sceneType or pageFrom equality.
        boolean isDislikeScene = shareData.sceneType == 1303
                || shareData.sceneType == 1313
                || shareData.sceneType == 1312
                || shareData.sceneType == 1302
                || shareData.sceneType == 1402
                || shareData.sceneType == 1404
                || shareData.sceneType == -20
                || shareData.sceneType == 1409
                || shareData.sceneType == -14
                || shareData.sceneType == 1407
                || shareData.sceneType == 1408
                || shareData.pageFrom == 639
                || shareData.pageFrom == 624
                || adStrategy().isAdScene(shareData.sceneType)
                && adStrategy().getActionType(shareData.sceneType) == 0;
        // 这些场景只有在上面的场景列表中才展示不喜欢
        boolean isLimitedScene = shareData.sceneType == 13
                || shareData.pageFrom == 1002
                || shareData.pageFrom == 201
                || shareData.pageFrom == 10
                || ExtraArgsProvider.matchesPageFrom(shareData.pageFrom, shareData.pageFromFlag);
        // The button is dropped only when the scene is limited and not also a dislike scene. A
        // scene outside the limited set reaches the add below once the earlier checks have passed.
        if (isLimitedScene && !isDislikeScene) {
            return;
        }

        primaryItems.add(sNegativeFeedbackItem);
    }

    /**
     * 添加流量节省按钮.
     */
    private void addNetworkTrafficItem() {
        int drawable = isDarkMode ? R.drawable.kxk_sdk_icon_share_mobile_traffic_save_dark
                : R.drawable.kxk_sdk_icon_share_mobile_traffic_save_light;

        // The shared item's icon is set before the native-ad check, so dark mode is applied even
        // when the button is not shown.
        sNetworkTrafficItem.iconRes = drawable;
        if (shareData.isUgcNativeAd) {
            return;
        }
        // The gray value must be exactly 1. Any other value, including a missing one, hides the
        // traffic-save button.
        boolean trafficSwitch =
                    ConfigReader.getGrayValue(KxkGrayConfig.key_mobile_traffic_save_switch) == 1;
        // All three conditions are required: the current video source equals
        // MOBILE_TRAFFIC_SAVE_NAME, the gray switch is on, and the content is not an image set.
        if (TextUtils.equals(MOBILE_TRAFFIC_SAVE_NAME, VideoSourceManager.getInstance().getCurrentSource())
                && trafficSwitch && !shareData.isImageSet) {
            // enabled mirrors the stored TrafficSaveState, so the button shows the state that a
            // tap on it will flip. An exposure event is sent on every build that adds the button.
            sNetworkTrafficItem.enabled = TrafficSaveState.isEnabled();
            secondaryItems.add(sNetworkTrafficItem);
            reportTrafficSaveExpose();
        }
    }

    /**
     * Added unconditionally, so after buildPrimaryItems the first row always holds at least this
     * item. Only its icon varies, by night mode.
     */
    private void addPersonalCenterItem() {
        int iconRes = isDarkMode ? R.drawable.kxk_share_personal_center_dark
                : R.drawable.kxk_share_personal_center_light;

        sPersonalCenterItem.iconRes = iconRes;
        primaryItems.add(sPersonalCenterItem);
    }

    /**
     * 添加切换播放模式按钮.
     */
    private void addPlayModelItem() {
        // Hidden by common config or for the "mirafen_double_ad_jump" entrance before any state is
        // touched.
        if (!ConfigReader.isEnabled(KxkCommonConfig.view_dialog_play_mode)) {
            return;
        }
        // The host-entrance check runs before the icon is touched. For this entrance the shared
        // item keeps whatever icon an earlier build gave it.
        if ("mirafen_double_ad_jump".equals(shareData.hostEntrance)) {
            return;
        }
        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_play_model_dark
                : R.drawable.kxk_sdk_icon_share_play_model_light;

        sPlayModelItem.iconRes = iconRes;

        if (shareData.isUgcNativeAd) {
            return;
        }
        // Only content flagged with showLongClickSwitchPlayModel gets the play-mode button. An
        // exposure trace is sent each time the button is added.
        if (!shareData.showLongClickSwitchPlayModel) {
            return;
        }
        secondaryItems.add(sPlayModelItem);
        ReportFacade.onTraceImmediateEvent("071|030|02|203", null);
    }

    /**
     * 添加问题反馈按钮.
     */
    private void addQuestionFeedbackItem() {
        // Native ads never get the problem-feedback button. Every other content gets it, with no
        // config gate.
        if (shareData.isUgcNativeAd) {
            return;
        }
        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_question_feedback_dark
                : R.drawable.kxk_sdk_icon_share_question_feedback_light;
        sFeedbackItem.iconRes = iconRes;
        secondaryItems.add(sFeedbackItem);
    }

    /**
     * 添加分享微信按钮.
     */
    private void addWechatItem() {
        // The wechat share button needs: not hidden by config, not (privacy -1 while restricted),
        // the share helper allowing it, and the WeChat share (WechatShareTask) present in the build.
        if (!ConfigReader.isEnabled(KxkCommonConfig.view_dialog_btn_share)) {
            return;
        }

        // 隐私状态为 -1 且受限时不显示分享按钮
        if (shareData.mVideoPrivacyStatus == -1
                && isRestricted) {
            // Only the combination of privacy status -1 and restricted mode hides the share button
            // here. Either condition alone lets the later checks decide.
            return;
        }
        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_wechat_dark
                : R.drawable.kxk_sdk_icon_share_wechat_light;
        sWechatShareItem.iconRes = iconRes;
        // Both checks must pass. ShareActionHelper must allow sharing this ShareData, and
        // ComponentChecker must find the named share task class; otherwise the button is left out
        // with its icon already updated.
        if (ShareActionHelper.canShareWechat(shareData) && ComponentChecker.exists(
                "com.quadedor.vv.share.WechatShareTask")) {
            primaryItems.add(sWechatShareItem);
        }
    }

    /**
     * 添加播放速度调节按钮.
     */
    private void addPlaySpeedItem() {
        // The common-config gate runs first. When it is off, neither the speed item nor the
        // selection marks on the shared speed list are touched.
        if (!ConfigReader.isEnabled(KxkCommonConfig.view_dialog_speed_up)) {
            return;
        }
        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_speed_dark
                : R.drawable.kxk_sdk_icon_share_speed_light;
        sPlaySpeedItem.iconRes = iconRes;

        // Each static speed item is re-marked against the current speed. The float comparison uses
        // a 1e-7 tolerance, so a ugcPlaySpeed of 1.5 selects only the 1.5 entry, while 1.25
        // selects none of the five.
        for (ShareItem speedItem : sSpeedItems) {
            boolean selected = Math.abs(shareData.ugcPlaySpeed - speedItem.speed) < 1e-07;
            speedItem.selected = selected;
        }

        // Native ads skip the gray-switch, image-set and ad-video checks and always get the speed
        // button once the config gate has passed.
        if (shareData.isUgcNativeAd) {
            secondaryItems.add(sPlaySpeedItem);
            return;
        }
        // Defaults to 1 when no gray value is configured, so the button shows unless the config
        // sets another value, the content is an image set or the video is an ad.
        int sUgcSdkPlaySpeedSwitch = ConfigReader.getGrayValueOrDefault(
                KxkGrayConfig.key_play_speed_switch, 1);
        //灰度开关关闭、图集、广告视频都不支持播放速度
        if (sUgcSdkPlaySpeedSwitch == 1 && !shareData.isImageSet
                && !isAdsVideo(shareData)) {
            secondaryItems.add(sPlaySpeedItem);
        }
    }

    /**
     * Clears the first row and refills it by running the add methods in a fixed order. Each add
     * method applies its own gates, and the lists are fields that showLongClickDialog passes to
     * the builder.
     */
    private void buildPrimaryItems() {
        primaryItems.clear();
        addWechatItem();
        addCollectItem();
        addNegativeFeedbackItem();
        addCancelFollowItem();
        addAccusationItem();
        addPersonalCenterItem();
    }

    /**
     * Only an OnlineVideo held in mVideo can count as an ad video. A null ShareData, a null mVideo
     * or any other type returns false.
     */
    @SuppressFBWarnings("BC_VACUOUS_INSTANCEOF")
    private boolean isAdsVideo(ShareData shareData) {
        if (shareData == null) {
            return false;
        }
        Object object = shareData.mVideo;
        if (object instanceof OnlineVideo) {
            OnlineVideo onlineVideo = (OnlineVideo) object;
            return onlineVideo.isAdsType();
        }

        return false;
    }

    /**
     * Returns true only when mVideo is an OnlineVideo whose source equals "1".
     * submitNegativeFeedback uses this to choose the partner feedback path and passes the result
     * on as its flag.
     */
    @SuppressFBWarnings("BC_VACUOUS_INSTANCEOF")
    private boolean isPartnerSource(ShareData shareData) {
        if (shareData == null) {
            return false;
        }
        Object object = shareData.mVideo;
        if (object instanceof OnlineVideo) {
            OnlineVideo video = (OnlineVideo) object;
            return "1".equals(video.source);
        }
        return false;
    }

    /**
     * Runs when the remind popup is confirmed. It reports the confirm when data is present, then
     * opens the select dialog with isSale true, so that dialog reports feedback type "0" and
     * toasts only when a reason is selected.
     */
    private void onFeedbackRemindConfirmed(AlgVideoData algVideoData) {
        if (shareData != null) {
            DislikeReporter.reportRemindConfirm(shareData.mUpId, shareData.id,
                    "1");
        }
        showFeedbackSelectDialog(true, algVideoData);
    }

    /**
     * Runs from the delayed callback in showFeedbackRemindDialog. Any exception from dismiss is
     * logged and swallowed, so the posted Runnable never throws on the UI thread.
     */
    private static void dismissQuietly(FeedbackRemindPopupView remindPopupView) {
        try {
            remindPopupView.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Login needs a live Activity. A null context logs a warning, a non-Activity context returns
     * silently, and a destroyed Activity logs and returns before any listener is registered.
     */
    private void requestLogin() {
        if (context == null) {
            Logger.warn(TAG,
                    "Account is not login.mContext == null && !mContext instanceof Activity");
            return;
        } else if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed()) {
            Logger.info(TAG, "Activity is null, can not start login page.");
            return;
        }

        // The callback is kept in a field so each outcome can unregister it through the same
        // reference. Cancel, result, success, logout and failure all remove it, and only success
        // also closes the tracking span opened after startLogin.
        loginListener = new CacheManager.LoginCallback() {
            @Override
            public void onLoginCancel() {
                CacheManager.removeLoginListener(loginListener);
            }

            @Override
            public void onLoginResult(LoginResult result) {
                CacheManager.removeLoginListener(loginListener);
            }

            @Override
            public void onLoginSuccess() {
                ReportTracker.trackEnd("8");
                CacheManager.removeLoginListener(loginListener);
            }

            @Override
            public void onLogout() {
                CacheManager.removeLoginListener(loginListener);
            }

            @Override
            public void onLoginFailed() {
                CacheManager.removeLoginListener(loginListener);
            }
        };
        CacheManager.addLoginListener(loginListener);
        CacheManager.startLogin(activity, "ugc_video_share_dialog");
        // The span is opened after startLogin returns. onLoginSuccess closes it with the same key.
        ReportTracker.trackStart("8");
    }


    /**
     * Sends the unfollow request for the current uploader. The input carries mUpId and source plus
     * a JSON-encoded BrowserSubscribeRequest. A success whose payload passes check() commits the
     * unfollow through updateFollowState(false). Any other outcome goes to onFollowFailed, which
     * restores the following flag that onItemClick cleared before calling here.
     */
    private void unfollowUploader() {
        if (shareData == null) {
            return;
        }
        InterestAddInput inputData = new InterestDeleteInput(shareData.mUpId,
                shareData.source);
        BrowserSubscribeRequest browserRequest = new BrowserSubscribeRequest();
        browserRequest.videoId = shareData.id;
        browserRequest.uploaderName = shareData.mUserNickName;
        // Common parameters are optional. When the holder has none, appCode, appId and openudid
        // keep their default values in the request.
        CommonParam param = ServerTimeHolder.getInstance().getCommonParam();
        if (param != null) {
            browserRequest.appCode = param.appCode;
            browserRequest.appId = param.appId;
            browserRequest.openudid = param.openudid;
        }
        // Maps the scene to the request's sceneType: 1301 becomes 3, -20 becomes 2, and every
        // other scene becomes 1.
        if (shareData.sceneType == 1301) {
            browserRequest.sceneType = 3;
        } else if (shareData.sceneType == -20) {
            browserRequest.sceneType = 2;
        } else {
            browserRequest.sceneType = 1;
        }
        inputData.browserRequestString = JsonUtils.encode(browserRequest);
        EasyNet.startRequest(InterestUrls.DELETE_INTEREST, inputData,
                new INetCallback<InterestDeleteOutput>() {
                    @Override
                    public void onSuccess(NetResponse<InterestDeleteOutput> response) {
                        InterestDeleteOutput output = response.getData();
                        // A success response with null data, or data failing check(), is handled
                        // as a failure with no exception, which gives the generic failure toast.
                        if (output != null && output.check()) {
                            updateFollowState(false);
                            return;
                        }
                        onFollowFailed(false, null);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        onFollowFailed(false, e);
                    }
                });
    }

    /**
     * 流量节省按钮曝光上报.
     */
    private void reportTrafficSaveExpose() {
        // The local bean shadows the reportBean field. It carries only the content id and uploader
        // id taken from shareData.
        MobileTrafficSaveReportBean reportBean = new MobileTrafficSaveReportBean();
        reportBean.contentId = shareData.id;
        reportBean.upId = shareData.mUpId;
        ReportFacade.onTraceImmediateEvent("071|023|02|203",
                reportBean);
    }

    /**
     * 播放速度点击上报.
     */
    private void reportPlaySpeedClick(int id) {
        // Maps the tapped speed id to a report code: slow "1", normal "2", fast "4", general fast
        // "5", express "6". Any other id reports null. Page ids come from the reportBean field, so
        // show3 must have set it.
        PlaySpeedReportBean speedReportBean = new PlaySpeedReportBean();
        speedReportBean.upSource = shareData.mUpSource;
        speedReportBean.upId = shareData.mUpId;
        speedReportBean.pageSourceId = reportBean.pageSourceId;
        speedReportBean.currentPageId = reportBean.currentPageId;
        speedReportBean.contentId = shareData.id;
        String speedString;
        if (id == R.id.speed_slow) {
            speedString = "1";
        } else if (id == R.id.speed_normal) {
            speedString = "2";
        } else if (id == R.id.speed_fast) {
            speedString = "4";
        } else if (id == R.id.speed_general_fast) {
            speedString = "5";
        } else if (id == R.id.speed_express) {
            speedString = "6";
        } else {
            speedString = null;
        }
        speedReportBean.playSpeed = speedString;
        ReportFacade.onTraceImmediateEvent("256|001|01|203",
                speedReportBean);
    }

    /**
     * 反馈点击上报.
     */
    private void reportFeedbackClick() {
        // firstReq is "1" when AlgReportManager says this scene is on its first request, else "0".
        // The rest of the bean is copied from the reportBean field and shareData.
        String firstReq = "0";
        if (AlgReportManager.getInstance().isFirstRequest(shareData.sceneType)) {
            firstReq = "1";
        }
        LongClickReportBean reportBean = new LongClickReportBean();
        reportBean.contentId = this.reportBean.contentId;
        reportBean.requestId = this.reportBean.requestId;
        reportBean.pageSourceId = this.reportBean.pageSourceId;
        reportBean.videoFrom = String.valueOf(shareData.videoFrom);
        reportBean.currentPageId = this.reportBean.currentPageId;
        reportBean.firstReq = firstReq;
        reportBean.upId = shareData.mUpId;
        reportBean.posId = String.valueOf(shareData.positionInData);
        reportBean.requestDt = this.reportBean.requestDt;
        reportBean.upSource = shareData.mUpSource;
        ReportFacade.onTraceImmediateEvent("071|014|01|203", reportBean);
    }

    /**
     * 微信分享点击上报.
     */
    private void reportWechatShareClick(int sharePath) {
        // Builds a new bean in the same way as reportFeedbackClick and adds the share path, the
        // algorithm id and a playlet flag. isPlaylet is "1" when PlayletUtils classifies mType as
        // a playlet.
        String firstReq =
                    AlgReportManager.getInstance().isFirstRequest(shareData.
                            sceneType) ? "1" : "0";
        LongClickReportBean reportBean = new LongClickReportBean();
        reportBean.contentId = this.reportBean.contentId;
        reportBean.requestId = this.reportBean.requestId;
        reportBean.pageSourceId = this.reportBean.pageSourceId;
        reportBean.videoFrom = String.valueOf(shareData.videoFrom);
        reportBean.currentPageId = this.reportBean.currentPageId;
        reportBean.firstReq = firstReq;
        reportBean.sharePath = String.valueOf(sharePath);
        reportBean.upId = shareData.mUpId;
        reportBean.posId = String.valueOf(shareData.positionInData);
        reportBean.requestDt = this.reportBean.requestDt;
        reportBean.algId = this.reportBean.algId;
        reportBean.isPlaylet = PlayletUtils.isPlaylet(shareData.mType) ? "1" : "0";
        reportBean.playletReportInfo = shareData.playletReportInfo;
        ReportFacade.onTraceImmediateEvent("071|006|01|203", reportBean);
    }

    /**
     * 显示长按弹窗.
     */
    private LongClickSheetFragment showLongClickDialog(ShareData shareData) {
        // Returns null without building anything for null data. The builder's listener sends
        // selections to onItemClick, sets the static sDialogShowing on show and clears it on
        // dismiss, and forwards both events to the external listener when one is set.
        if (shareData == null) {
            return null;
        }
        Logger.debug(TAG, "showLongClickDialog data -> " + shareData);
        dialogBuilder = new LongClickDialogBuilder(context);
        dialogBuilder.setListener(new LongClickDialogBuilder.LongClickListener() {
            @Override
            public void onItemSelected(final ShareItem item) {
                LongClickController.this.onItemClick(item);
            }

            @Override
            public void dismiss() {
                LongClickController.sDialogShowing = false;
                if (listener != null) {
                    listener.dismiss();
                }
            }

            @Override
            public void show() {
                LongClickController.sDialogShowing = true;
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // Passes both rebuilt lists, the shared static speed list and the stored shareData field.
        // From show3 the field and the parameter are the same object.
        return dialogBuilder
                    .showSheet(primaryItems, secondaryItems, sSpeedItems, this.shareData);
    }

    /**
     * The popup view is built before the null check. On apply it dismisses the popup for this
     * context, shows the dislike toast and submits the chosen reasons through
     * submitNegativeFeedback.
     */
    private void showTtFeedbackDialog() {
        FeedbackTTSelectPopupView view = new FeedbackTTSelectPopupView(context, shareData,
                new FeedbackTTSelectPopupView.FeedbackApplyListener() {
                    @Override
                    public void onFeedbackApplied(List<FeedbackItem2> feedbackList) {
                        PopupBuilder.with(context).dismiss();
                        ToastUtils2.showToast(R.string.vv_share_negative_feedback_toast_tips);
                        submitNegativeFeedback(feedbackList);
                    }
                });
        if (shareData == null) {
            return;
        }
        PopupBuilder.with(context).setCancelable(false)
                .setTouchOutside(true)
                .setFocusable(true)
                .setTouchable(true)
                .setContentView(view)
                .show();
    }

    /**
     * When HapticHelper reports haptics as disabled, the method plays haptic effect 5 if haptics
     * are available, then returns without using the vibrator either way. Otherwise it vibrates the
     * system Vibrator for length milliseconds; show3 passes 25.
     */
    private void vibrate2(long length) {
        if (HapticHelper.isHapticDisabled()) {
            if (HapticHelper.isHapticAvailable()) {
                HapticHelper.performHaptic(5);
            }
            return;
        }
        final Vibrator vibrator
                = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(length);
    }

    /**
     * 上报视频分享计数
     * <p>
     * 视频 id 为空时跳过。通过 EventDispatcher 发布 {@link ShareSuccessEvent}，
     * 服务端返回任务完成提醒且 rewardMsg 不为空时展示奖励提示。
     */
    private void uploadShareCount() {
        // Skips everything, including the event and the refresh, when the video id is empty.
        if (TextUtils.isEmpty(shareData.id)) {
            return;
        }
        UgcShareCountInput inputData = new UgcShareCountInput(shareData.source,
                shareData.id);
        inputData.ua = UserAgentUtil.getUserAgent();
        inputData.useHost = PlayerStateManager.getInstance().isHostUsed(inputData.videoId);
        inputData.type = shareData.mType;
        inputData.videoType = shareData.mVideoType;
        ShareInputBinder.bind(shareData, inputData);

        //通知分享成功
        ShareSuccessEvent shareSuccessEvent = new ShareSuccessEvent(shareData.id,
                shareData.mType, shareData.mVideoType);
        // The success event is posted before the count request is sent, so listeners receive it
        // whatever the server later returns. A null context gives a context hash of 0.
        shareSuccessEvent.isDefault = inputData.useHost;
        shareSuccessEvent.contextHash = context == null ? 0 : context.hashCode();
        EventDispatcher.getInstance().post(shareSuccessEvent);

        // A failure is ignored. A success shows a reward toast only when the response, its data
        // and mTaskCompleteRemind are present, completeRemind is true and rewardMsg is not empty.
        EasyNet.startRequest(ShareApi.SHARE_COUNT_URL, inputData,
                new INetCallback<ShareResponseBean>() {
                    @Override
                    public void onSuccess(NetResponse<ShareResponseBean> response) {
                        if (response == null) {
                            return;
                        }
                        ShareResponseBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        if (data.mTaskCompleteRemind == null) {
                            return;
                        }
                        if (data.mTaskCompleteRemind.completeRemind) {
                            String rewardMsg = data.mTaskCompleteRemind.rewardMsg;
                            if (TextUtils.isEmpty(rewardMsg)) {
                                return;
                            }
                            ToastUtils2.showRewardToast(
                                    String.valueOf(data.mTaskCompleteRemind.rewardCount),
                                    rewardMsg, data.mTaskCompleteRemind.imgurl);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });

        // A logged-in user refreshes all entries. Otherwise only this video is refreshed, and
        // mVideo is cast straight to OnlineVideo, so it must be an OnlineVideo or null.
        if (CacheManager.isLoggedIn()) {
            PlaybackHelper.getInstance().refreshAll();
        } else {
            PlaybackHelper.getInstance().refreshVideo((OnlineVideo) shareData.mVideo);
        }
    }

    /**
     * 获取广告策略，首次调用时创建并缓存.
     *
     * @return {@link AdStrategy} 策略实例
     */
    private AdStrategy adStrategy() {
        // Creates the strategy on first call when neither the constructor nor an earlier call has
        // done so.
        if (adStrategy == null) {
            adStrategy = AdStrategyFactory.getInstance().createStrategy
                    (1);
        }
        return adStrategy;
    }

    /**
     * Needs both the current algorithm data and shareData, and submits nothing without them. The
     * stay time is now minus the data's startTime: a start at 10,000 ms and a call at 25,000 ms
     * record 15,000 ms in the exposure item. feedbackList may be null, and several callers pass
     * null.
     */
    private void submitNegativeFeedback(List<FeedbackItem2> feedbackList) {
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentAlgData();
        if (algVideoData == null || shareData == null) {
            return;
        }

        long stayTimeLong = System.currentTimeMillis() - algVideoData.startTime;
        ActionExpoItem actionExpoItem =
                    AlgReportManager.getInstance().createExpoItem(algVideoData, stayTimeLong, -1);
        AlgReportManager.getInstance().addExpoItem(actionExpoItem);

        // The event and the manager notice are sent only when the content asks for message
        // dispatch. isOtherScene records whether the ad strategy treats this scene as an ad scene.
        if (shareData.mNeedDispatchMsg) {
            NegativeFeedbackEvent event = new NegativeFeedbackEvent(
                    shareData.id, shareData.mType, shareData.mDbId,
                    shareData.mNeedFeedDelete);
            event.extraInfo = shareData.mExtraInfo;
            event.isOtherScene = adStrategy().isAdScene(shareData.sceneType);
            event.hash = HashHelper.getInstance().getContextHash(context);
            EventDispatcher.getInstance().post(event);
            NegativeFeedbackManager.getInstance().onNegativeFeedback(shareData.id);
        }
        boolean isPartner = isPartnerSource(shareData);
        // Partner content, or content for which PlayerStateManager reports the host in use, takes
        // the partner path with the partner flag passed through. All other content takes the
        // default submit with false.
        if (isPartner || PlayerStateManager.getInstance().isHostUsed(shareData.id)) {
            DislikeManager.getInstance().submitPartnerFeedback(shareData, feedbackList,
                    isPartner);
        } else {
            DislikeManager.getInstance().submitFeedback(shareData, feedbackList, false);
        }
    }

    /**
     * 更新视频 up 关注状态.
     */
    private void updateFollowState(boolean followState) {
        // The only caller here is the unfollow success path, which passes false. Local follow data
        // is updated, a FollowChangedEvent is posted with true as its last argument, and the
        // notification guide is shown only for a follow.
        InterestUpData upData = new InterestUpData(shareData.mUpId, false,
                shareData.source);
        InterestManager.getInstance().updateFollow(followState, upData);
        EventDispatcher.getInstance().post(new FollowChangedEvent(shareData.mUpId, followState, true));

        if (followState) {
            NotificationGuide.getInstance().showNotificationPermissionFloatView(context,
                    null, 2);
        }
        reportThirdFollow(false);
    }

    /**
     * 关注失败回调.
     */
    private void onFollowFailed(boolean followState, NetException e) {
        // A null exception shows the generic failure toast. Error codes 12003, 12002 and 10015 map
        // to fixed messages, 12009 shows the server's own message, and any other code falls back
        // to the generic text.
        if (e == null) {
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_toast_up_failed_tips_text));
        } else {
            int code = e.getErrorCode();
            if (code == 12003) {
                ToastUtils2.showToast(ResourceUtils.getString(
                        R.string.kxk_sdk_toast_up_followed_max_count));
            } else if (code == 12002) {
                ToastUtils2.showToast(ResourceUtils.getString(
                        R.string.kxk_sdk_toast_up_no_exit));
            } else if (code == 10015) {
                ToastUtils2.showToast(R.string.toast_user_invalid);
            } else if (code == 12009) {
                ToastUtils2.showToast(e.getErrorMsg());
            } else {
                ToastUtils2.showToast(ResourceUtils.getString(
                        R.string.kxk_sdk_toast_up_failed_tips_text));
            }
        }

        // Restores the following flag that onItemClick cleared before sending the unfollow
        // request, then posts a FollowChangedEvent whose last argument is false.
        FollowStateManager.getInstance().setFollowing(shareData.mUpId, true);

        if (shareData == null) {
            return;
        }
        EventDispatcher.getInstance().post(
                new FollowChangedEvent(shareData.mUpId, followState, false));
    }

    /**
     * Dispatches on the tapped item's id. Most branches fall through to closeSheet at the end. The
     * WeChat guards, native-ad and ad-scene dislike, some dislike paths, collect, the 4G
     * auto-scroll case and the login redirects return early, either closing the sheet themselves
     * or leaving it open.
     */
    private void onItemClick(ShareItem item) {
        if (item.id == R.id.share_wx) {
            // The click is reported before the guards, so an aborted share is still reported. A
            // share dialog already showing, or the share client being absent, stops the flow with
            // the sheet left open.
            reportWechatShareClick(1);
            if (shareHelper != null) {
                if (shareHelper.isDialogShowing()) {
                    return;
                }
            }
            if (!PackageUtils.isInstalled(context, "com.tencent.mm.ui.tools.ShareImgUI")) {
                ToastUtils2.showToast(R.string.vv_share_base_uninstall_client);
                return;
            }
            // The share count is uploaded as soon as the task is started, without waiting for any
            // share result.
            WechatShareTask task = new WechatShareTask(context, shareData, item);
            task.execute();

            // 分享计数.
            uploadShareCount();
        } else if (item.id == R.id.vv_share_switch_play_model) {
            // Opens the play-mode settings with this video id and firstVideoIdFromOuter after
            // sending the click trace.
            ReportFacade.onTraceJumpImmediateEvent(
                    "071|030|01|203", null);

            // 打开播放模式设置页面
            NegativeFeedbackManager.getInstance().openPlayerModelSetting(context,
                    2, shareData.id,
                    shareData.firstVideoIdFromOuter);
        } else if (item.id == R.id.negative_feedback || item.id == R.id.bottom_negative_feedback) {
            if (shareData == null) {
                return;
            }
            // Algorithm data is read once here so every dialog path below reports against the same
            // exposure.
            AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentAlgData();
            ReportFacade.onTraceImmediateEvent("071|002|01|203",
                    reportBean);

            // Native ads leave this flow entirely. They show the ad shield dialog, notify the
            // listener and dismiss the sheet directly.
            if (shareData.isUgcNativeAd) {
                UgcAdImmersiveShieldDialog.newInstance(
                        VideoInfoConverter.convert((OnlineVideo) shareData.mVideo))
                        .showDialog(context);
                if (listener != null) {
                    listener.onAdDismissRequested();
                }
                if (sheetFragment != null && sheetFragment.getShowsDialog()) {
                    ((VBottomSheetDialogFragment) sheetFragment).dismissAllowingStateLoss();
                }
                return;
            }
            // Every non-native dislike is reported first. Content whose hostSource is "3" also
            // sends a dislike request, with a new DislikeRequest and the share data.
            ShareFeedbackManager.getInstance().reportDislike(shareData, null, false);
            if (TextUtils.equals(shareData.hostSource, "3")) {
                DislikeManager.getInstance().sendDislikeRequest(new DislikeRequest(), shareData);
            }
            // In an ad scene the sheet closes before the strategy shows its own dislike UI.
            if (adStrategy().isAdScene(shareData.sceneType)) {
                closeSheet();
                adStrategy().showDislike(shareData, context);
                return;
            }

            if (DislikeManager.getInstance().needTtFeedbackDialog(shareData)) {
                showTtFeedbackDialog();
            } else {
                // A single reason whose title equals the local dislike label is submitted at once
                // with a toast. A single reason with any other title does nothing here, and only
                // closeSheet at the end runs.
                if (shareData.mNtFeedbackList != null && shareData.mNtFeedbackList.size() == 1) {
                    FeedbackItem2 info = shareData.mNtFeedbackList.get(0);
                    if (info != null && TextUtils.equals(ResourceUtils.getString(
                            R.string.vv_share_feed_back_not_has_interested), info.title)) {
                        ToastUtils2.showToast(R.string.vv_share_negative_feedback_toast_tips);
                        submitNegativeFeedback(shareData.mNtFeedbackList);
                    }
                } else {
                    // Several reasons open the select dialog. With no reasons, the global switch
                    // is normalised to exactly 0 or 1 and read together with the gray dislike
                    // style.
                    int sNegativeFeedbackSwitch = 0;

                    if (shareData.mNtFeedbackList != null && shareData.mNtFeedbackList.size()
                            != 0) {
                        showFeedbackSelectDialog(false, algVideoData);
                    } else {
                        sNegativeFeedbackSwitch
                                = ConfigReader.getGlobalInt(KxkGlobalConfig.ugcSdkNegativeFeedback);
                        if (sNegativeFeedbackSwitch == 1) {
                            sNegativeFeedbackSwitch = 1;
                        } else {
                            sNegativeFeedbackSwitch = 0;
                        }
                        // 控制负反馈逻辑.
                        int dislikeStyle = ConfigReader.getGrayValue(KxkGrayConfig.key_dislike_style);
                        // Dislike style 1 with feedbackInfo present opens the select dialog
                        // whatever the global switch says.
                        if (dislikeStyle == 1
                                && shareData.feedbackInfo != null) {
                            closeSheet();
                            showFeedbackSelectDialog(false, algVideoData);
                            return;
                        } else if (sNegativeFeedbackSwitch != 0 && shareData.feedbackInfo
                                        != null) {
                            // The stored time of the last select dialog, defaulting to 0, is
                            // checked with DateUtils2.isIntervalElapsed.
                            boolean isFeedbackRemindEnabled = DateUtils2
                                    .isIntervalElapsed(AppHolder.getInstance().getPreferences()
                                            .getLong("last_feedback_click_time",
                                                    0L));
                            // When the interval has not elapsed, the select dialog opens and the
                            // current time is stored. When it has, the dislike is submitted
                            // without reasons and the remind popup is shown.
                            if (!isFeedbackRemindEnabled) {
                                closeSheet();
                                showFeedbackSelectDialog(false, algVideoData);
                                AppHolder.getInstance().getPreferences().putLong(
                                        "last_feedback_click_time",
                                        System.currentTimeMillis());
                            } else {
                                submitNegativeFeedback(null);
                                // 显示不喜欢提醒弹窗.
                                showFeedbackRemindDialog(algVideoData);
                            }
                        } else {
                            // With the switch off, or no feedbackInfo, the dislike is submitted at
                            // once with no reasons.
                            ToastUtils2.showToast(R.string.vv_share_negative_feedback_toast_tips);
                            submitNegativeFeedback(null);
                        }
                    }
                }
            }
        } else if (item.id == R.id.ugc_video_collect) {
            // The reported value is the target state: collected content (userCollected 1) reports
            // "0" and uncollected content reports "1". The report is sent before the network and
            // login checks.
            boolean collect2 = shareData.userCollected == 1;

            String collectValue = collect2
                    ? String.valueOf(0) : String.valueOf(1);
            LongClickReportBean reportBean = new LongClickReportBean(this.reportBean, collectValue);
            reportBean.isPlaylet = PlayletUtils.isPlaylet(shareData.mType) ? "1" : "0";
            reportBean.playletReportInfo = shareData.playletReportInfo;
            ReportFacade.onTraceImmediateEvent("071|004|01|203", reportBean);

            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils2.showToast(R.string.kxk_sdk_online_lib_network_error);
                return;
            }

            // A logged-out user is sent through the login-then-collect helper, and the sheet
            // closes through closeSheet.
            if (!CacheManager.isLoggedIn()) {
                //登录并收藏
                ShareActionHelper.collectWithLogin(2, 2, context, shareData, shareHelper);
                closeSheet();
                return;
            }
            ShareActionHelper.collect(2, context, shareData, shareHelper);
            // Success path closes with dismiss, while the login path uses
            // dismissAllowingStateLoss.
            if (sheetFragment != null && sheetFragment.getShowsDialog()) {
                ((VBottomSheetDialogFragment) sheetFragment).dismiss();
            }
            // Returns so the shared closeSheet at the end does not run a second time after the
            // dismiss above.
            return;
        } else if (item.id == R.id.ugc_video_negative_follow) {
            // 点击取消关注.
            LongClickReportBean reportBean = this.reportBean;
            // The click is reported first. The uploader is then marked not followed and a cancel
            // event is posted before the request is sent; onFollowFailed restores the flag if the
            // request fails.
            ReportFacade.onTraceImmediateEvent("071|005|01|203",
                    new LongClickReportBean(null, reportBean.currentPageId,
                            reportBean.requestId, reportBean.requestDt,
                            reportBean.contentId, reportBean.upId));

            FollowStateManager.getInstance().setFollowing(shareData.mUpId, false);
            EventDispatcher.getInstance().post(new FollowCancelEvent(shareData.mUpId, shareData.id));
            unfollowUploader();
        } else if (item.id == R.id.save_network_traffic) {
            boolean enabled = TrafficSaveState.isEnabled();
            // The toast appears only when switching the saver on. The reported buttonStatus is the
            // new state: 1 for on, 0 for off.
            if (!enabled) {
                // 开启省流模式后Toast提示
                ToastUtils2.showToast(R.string.ugc_mobile_traffic_use_save_open_hint_toast);
            }
            TrafficSaveState.setEnabled(!enabled);

            int selectStatus = !enabled ? 1 : 0;
            // 点击流量节省上报.
            MobileTrafficSaveReportBean reportBean = new MobileTrafficSaveReportBean();
            reportBean.contentId = shareData.id;
            reportBean.upId = shareData.mUpId;
            reportBean.buttonStatus = selectStatus + "";

            ReportFacade.onTraceImmediateEvent("071|023|01|203",
                    reportBean);
        } else if (item.id == R.id.ugc_video_switch_episode) {
            // 开启/关闭自动切换剧集.
            if (AutoSwitchManager.getInstance().isEnabled()) {
                // Each tap flips the global auto-switch setting and reports it with true as the
                // last argument. notifyChanged is called only when the setting is turned on.
                AutoSwitchManager.getInstance().setEnabled(false);
                PlayletReporter.reportAutoSwitch(false,
                        shareData != null ? shareData.playletReportInfo : null, true);
                ToastUtils2.showToast(R.string.kxk_share_switch_episode_hint_toast_tips_close);
            } else {
                AutoSwitchManager.getInstance().setEnabled(true);
                PlayletReporter.reportAutoSwitch(true,
                        shareData != null ? shareData.playletReportInfo : null, true);
                ToastUtils2.showToast(R.string.kxk_share_switch_episode_hint_toast_tips_open);
                AutoSwitchManager.getInstance().notifyChanged();
            }
        } else if (item.id == R.id.auto_scroll_up) {
            //未开启则开启自动滑动
            final int enable = SeekBarDragHelper.getInstance().isAutoScrollEnabled(shareData)
                    ? 0 : 1;

            // enable is the opposite of the current per-data state, so the toggle inside
            // setAutoScrollUp and the global value it stores agree. The report carries the new
            // state as 1 or 0.
            setAutoScrollUp(enable == 1);
            boolean inWifi = NetworkUtils.isWifiConnected();
            ReportFacade.onTraceImmediateEvent("071|007|01|203",
                    new LongClickReportBean(reportBean.upId, reportBean.contentId,
                            reportBean.requestId, reportBean.currentPageId, enable));

            if (enable == 1) {
                // Turning it on without Wi-Fi shows a long toast and closes the sheet early.
                // Turning it on over Wi-Fi, or turning it off, shows a short toast.
                if (!inWifi) {
                    //非 WiFi 下用长 Toast 提示
                    ToastUtils2.showLongToast(
                            R.string.vv_share_auto_scroll_up_open_in_4G_toast);
                    closeSheet();
                    return;
                }
                ToastUtils2.showToast(R.string.vv_share_auto_scroll_up_open_in_wifi_toast);
            } else {
                ToastUtils2.showToast(R.string.vv_share_auto_scroll_up_close_toast);
            }
        } else if (item.id == R.id.speed_slow || item.id == R.id.speed_normal
                || item.id == R.id.speed_fast
                || item.id == R.id.speed_general_fast
                || item.id == R.id.speed_express) {
            // The click toasts, reports, and sends a speed change keyed by the aggregation id when
            // one exists, or by the video id otherwise. It also passes the context hash, so
            // context must be non-null here.
            showSpeedChangeToast(item.speed);
            reportPlaySpeedClick(item.id);

            String contentId = TextUtils.isEmpty(shareData.aggregationId)
                    ? shareData.id : shareData.aggregationId;
            ShareSceneReporter.getInstance().reportSpeedChange(contentId,
                    shareData.sceneType, item.speed, context.hashCode(), shareData.pageFromFlag);
        } else if (item.id == R.id.accusation) {
            // 点击举报.
            ReportFacade.onTraceImmediateEvent("071|012|01|203",
                    reportBean);
            // Reporting requires login. A logged-out user starts the login flow and the sheet
            // stays open.
            if (!CacheManager.isLoggedIn()) {
                requestLogin();
                return;
            } else {
                // Counts as a playlet only when mType is 9 and playletInfo is present.
                boolean isPlaylet = shareData.mType == 9
                        && shareData.playletInfo != null;
                String isPlayletStr = isPlaylet ? "1" : "0";
                String playletReportInfo = shareData.playletReportInfo;
                // Content for which PlayerStateManager reports the host in use, or content with
                // source "1", uses the dislike dialog built from a DislikeRequest. All other
                // content uses the full accusation dialog.
                if (PlayerStateManager.getInstance().isHostUsed(shareData.id)
                        || "1".equals(shareData.source)) {
                    FeedbackService feedbackService = FeedbackService.getInstance();
                    DislikeRequest dislikeRequest = DislikeManager.getInstance().buildDislikeRequest(shareData);
                    feedbackService.showDislikeDialog(context, dislikeRequest, shareData.accusationStr,
                            shareData.mUpId, shareData.videoCoverUrl,
                            shareData.toutiaoItemId, shareData.mTitle, 0, isPlayletStr, playletReportInfo);
                } else {
                    FeedbackService feedbackService = FeedbackService.getInstance();
                    feedbackService.showAccusationDialog(context, 0,
                            shareData.mDbId, shareData.id, shareData.mType, shareData.mVideoType,
                            String.valueOf(shareData.mEnterFrom), shareData.mNeedDispatchMsg, true,
                            shareData.mUpId, shareData.userId,
                            shareData.videoCoverUrl, shareData.source, shareData.sceneType,
                            shareData.traceId, shareData.ugcReqId, shareData.ugcReqTime,
                            shareData.positionInData, shareData.mKsReqId,
                            shareData.mKsExpTag, shareData.mTitle, shareData.mUpName,
                            shareData.publishTime, shareData.showFeedsBackToast,
                            shareData.mReqTime, shareData.videoSource, shareData.hostSource,
                            shareData.shareUrl, shareData.partnerVideoId,
                            isPlayletStr, playletReportInfo);
                }
            }
        } else if (item.id == R.id.feedback) {
            // 问题反馈.
            reportFeedbackClick();
            // The click is reported before the login check. Logged-out users go to login and the
            // sheet stays open.
            if (!CacheManager.isLoggedIn()) {
                requestLogin();
                return;
            }

            String firstReq = "0";
            if (AlgReportManager.getInstance().isFirstRequest(shareData.sceneType)) {
                firstReq = "1";
            }

            // This bean is filled from shareData's own request id and time, not from the
            // reportBean field used by the click report above.
            FeedbackReportBean feedbackReportBean = new FeedbackReportBean();
            feedbackReportBean.requestId = shareData.ugcReqId;
            feedbackReportBean.upSource = shareData.mUpSource;
            feedbackReportBean.firstReq = firstReq;
            feedbackReportBean.contentId = shareData.id;
            feedbackReportBean.upId = shareData.mUpId;
            feedbackReportBean.posId = String.valueOf(shareData.positionInData);
            feedbackReportBean.requestDt = shareData.ugcReqTime;

            FeedbackService feedbackService = FeedbackService.getInstance();
            feedbackService.showFeedbackDialog(context, shareData.mShareType, shareData.id,
                    shareData.mTitle, shareData.mUpId, shareData.mUpName,
                    shareData.locationId, shareData.locationName, shareData.topicId,
                    shareData.topicName, shareData.aggregationId,
                    shareData.aggregationName,
                    shareData.source, shareData.mUpSource, shareData.serverTraceId,
                    shareData.ugcReqId, shareData.shareUrl,
                    shareData.reqUrl, shareData.circleId, shareData.circleName,
                    shareData.mType, feedbackReportBean, false, null);
        } else if (item.id == R.id.clear_screen_mode) {
            //清屏模式点击
            if (listener != null) {
                // Passes the opposite of the current clear-screen state for this page. The
                // listener does the switch itself, and nothing happens when no listener is set.
                listener.onClearScreenToggled(!ClearScreenManager.getInstance().isClearScreen(shareData.pageFromFlag));
            }
        } else if (item.id == R.id.kxk_sdk_personal_center) {
            // 进入个人中心页面
            PersonalCenterRouter.getInstance().open(context);
        }

        // Reached by every branch that did not return early, and by an unmatched id.
        closeSheet();
    }

    /**
     * Third-party follow reports go out only for content flagged isIVideoPartner. The type string
     * follows the isFollow argument.
     */
    private void reportThirdFollow(boolean isFollow) {
        if (shareData == null) {
            return;
        }
        if (!shareData.isIVideoPartner) {
            return;
        }
        String type = isFollow ? "follow"
                : "unfollow";
        ThirdFollowBean reportData = new ThirdFollowBean(shareData.mUpId,
                String.valueOf(-1), "from_others", null,
                shareData.mContentId, null,
                "105", null, null, -1,
                InterestInfoProvider.getInterestId(), shareData.partnerCategory,
                shareData.partnerReqId);
        ThirdFollowReporter.report(type, reportData);
    }

    /**
     * The report button needs content that is not a native ad, a caller that did not ask to skip
     * it, and an mType of 1, 2, 4, 9 or 13.
     */
    private void addAccusationItem() {
        if (shareData.isUgcNativeAd) {
            return;
        }
        if (skipAccusation) {
            return;
        }
        if (shareData.mType != 1
                && shareData.mType != 2
                && shareData.mType != 4
                && shareData.mType != 13
                && shareData.mType != 9) {
            return;
        }
        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_accusation_dark
                : R.drawable.kxk_sdk_icon_share_accusation_light;
        sAccusationItem.iconRes = iconRes;
        primaryItems.add(sAccusationItem);
    }

    /**
     * The auto-slide config gate also covers the episode-switch button, so both disappear when it
     * is off. Both items get their icons and enabled states from shared managers before the scene
     * checks.
     */
    private void addAutoSwitchItems() {
        if (!ConfigReader.isEnabled(KxkCommonConfig.view_dialog_auto_slide)) {
            return;
        }
        sAutoScrollItem.iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_auto_scroll_dark
                : R.drawable.kxk_sdk_icon_share_auto_scroll_light;
        sAutoScrollItem.enabled = SeekBarDragHelper.getInstance().isAutoScrollEnabled(shareData);
        boolean isPlayletOriginal = shareData.isPlayletOriginal;
        sSwitchEpisodeItem.enabled = AutoSwitchManager.getInstance().isEnabled();
        sSwitchEpisodeItem.iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_auto_switch_episode_dark
                : R.drawable.kxk_sdk_icon_share_auto_switch_episode_light;
        int sceneType = shareData.sceneType;
        // A normal scene is any sceneType other than 13, or 13 when PageFromChecker allows it,
        // with pageFrom not 1002 or 201. Example: sceneType 1303 with pageFrom 0 is normal and
        // shows auto-scroll without needing the helper flag.
        boolean normalScene = (sceneType != 13 || PageFromChecker.isSceneAllowed())
                && shareData.pageFrom != 1002
                && shareData.pageFrom != 201;
        // 以下场景需要分享辅助类允许时才展示自动滑动
        boolean specialScene = sceneType == 1301
                || sceneType == 1303
                || sceneType == 1402
                || sceneType == 1404
                || sceneType == -20
                || sceneType == -14
                || sceneType == 1407
                || sceneType == 1409
                || sceneType == 1312
                || sceneType == 1408;
        boolean flag = shareHelper != null && shareHelper.isEnabledForAutoSwitch();
        // Java binds && tighter than ||, so the flag applies only to the special scenes and
        // supported pageFrom values. Example: sceneType 13 on a page that is not allowed still
        // shows auto-scroll when its pageFrom is supported and the share helper enables
        // auto-switch.
        boolean autoScrollEnable = normalScene
                || (specialScene || PageFromChecker.isSupported(shareData.pageFrom)) && flag;
        // The episode-switch button depends only on isPlayletOriginal, not on the scene checks.
        // Each added button sends its own exposure event.
        if (isPlayletOriginal) {
            secondaryItems.add(sSwitchEpisodeItem);
            reportAutoSwitchEpisodeExpose();
        }
        if (autoScrollEnable) {
            secondaryItems.add(sAutoScrollItem);
            reportAutoScrollExpose();
        }
    }

    /**
     * Clears the second row and refills it in a fixed order. Clear screen is added
     * unconditionally, so this row is never empty after a build.
     */
    private void buildSecondaryItems() {
        secondaryItems.clear();
        addPlaySpeedItem();
        addClearScreenItem();
        addAutoSwitchItems();
        addPlayModelItem();
        addQuestionFeedbackItem();
        addNetworkTrafficItem();
    }

    /**
     * 添加清屏按钮.
     */
    private void addClearScreenItem() {
        // The label and icon show the action a tap performs: exit while clear-screen is on, enter
        // otherwise. Night mode is read again here rather than from isDarkMode; both come from
        // ViewUtils.isNightMode.
        boolean isClearScreen = ClearScreenManager.getInstance().isClearScreen(shareData.pageFromFlag);
        boolean isDark = ViewUtils.isNightMode();
        int enterIconRes = isDark ? R.drawable.kxk_enter_clear_screen_dark : R.drawable.kxk_enter_clear_screen;
        int exitIconRes = isDark ? R.drawable.kxk_exit_clear_screen_dark : R.drawable.kxk_exit_clear_screen;
        sClearScreenItem.iconRes = isClearScreen ? exitIconRes : enterIconRes;
        sClearScreenItem.labelId = isClearScreen ? R.string.vv_exit_clear_screen : R.string.vv_enter_clear_screen;

        secondaryItems.add(sClearScreenItem);
    }

    /**
     * The gates are checked in order: config, native ad, canCollect 0, then the video being
     * online, which show3 derives from status 1.
     */
    private void addCollectItem() {
        if (!ConfigReader.isEnabled(KxkCommonConfig.view_dialog_btn_collect)) {
            return;
        }

        if (shareData.isUgcNativeAd) {
            return;
        }
        // 不可收藏
        if (shareData.canCollect == 0) {
            return;
        }

        if (!isVideoOnline) {
            return;
        }

        // Collected content gets the disabled-style label and the yellow icon in both day and
        // night modes. Uncollected content gets the icon that matches night mode.
        if (shareData.userCollected == 1) {
            sCollectItem.labelId = R.string.vv_share_video_collecting_disable;
            sCollectItem.iconRes = R.drawable.kxk_sdk_icon_share_collected_yellow;
            sCollectItem.textColor = R.color.long_click_item_tools_text_color;
        } else {
            sCollectItem.labelId = R.string.vv_share_video_collecting;
            int drawableID = isDarkMode ? R.drawable.kxk_sdk_icon_share_uncollected_dark
                    : R.drawable.kxk_sdk_icon_share_uncollected_light;
            sCollectItem.iconRes = drawableID;
            sCollectItem.textColor = R.color.long_click_item_tools_text_color;
        }
        primaryItems.add(sCollectItem);
    }

    /**
     * The unfollow button appears only for sceneType 1301. It is hidden when the uploader is
     * followed but not in the follow list, and shown when the uploader is not followed or is in
     * the list.
     */
    private void addCancelFollowItem() {
        if (shareData.isUgcNativeAd) {
            return;
        }
        if (shareData.sceneType != 1301) {
            return;
        }
        String upId = shareData.mUpId;
        if (FollowStateManager.getInstance().isFollowed(upId)
                && !FollowStateManager.getInstance().isInFollowList(upId)) {
            return;
        }

        int iconRes = isDarkMode ? R.drawable.kxk_sdk_icon_share_cancel_follow_dark
                : R.drawable.kxk_sdk_icon_share_cancel_follow_light;

        sNegativeFollowItem.iconRes = iconRes;
        primaryItems.add(sNegativeFollowItem);
    }

    /**
     * 修改自动翻页开关
     *
     * @param on 是否开启
     */
    public void setAutoScrollUp(boolean on) {
        // toggleAutoScroll flips the per-data state instead of setting it to on, so callers must
        // pass the opposite of the current state, as onItemClick does. The global config stores on
        // even when shareData is null.
        if (shareData != null) {
            SeekBarDragHelper.getInstance().toggleAutoScroll(shareData);
        }
        ConfigManager.getInstance().setAutoScrollUp(on);
    }

    /**
     * 自动滑动按钮曝光上报.
     */
    public void reportAutoScrollExpose() {
        // Reports the current per-data state as 1 or 0. It reads the reportBean field, so it must
        // run after show3 has set it.
        boolean enabled = SeekBarDragHelper.getInstance().isAutoScrollEnabled(shareData);
        int isOpen = enabled ? 1 : 0;
        ReportFacade.onTraceImmediateEvent("071|007|02|203",
                new LongClickReportBean(reportBean.upId, reportBean.contentId,
                        reportBean.requestId, reportBean.currentPageId, isOpen));
    }

    public void reportAutoSwitchEpisodeExpose() {
        if (shareData == null) {
            Logger.warn(TAG, "reportAutoSwitchEpisodeExpose data empty");
            return;
        }
        // Content without playlet report info is skipped with a warning. The exposure carries the
        // shared item's enabled state, with false as the last argument where the click report
        // passes true.
        if (TextUtils.isEmpty(shareData.playletReportInfo)) {
            Logger.warn(TAG, "reportAutoSwitchEpisodeExpose playletReportInfoData empty");
            return;
        }
        boolean isSwitchState = sSwitchEpisodeItem != null && sSwitchEpisodeItem.enabled;
        PlayletReporter.reportAutoSwitch(isSwitchState,
                shareData.playletReportInfo, false);
    }

    /**
     * 设置长按弹窗回调监听器
     *
     */
    public void setListener(LongClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示负反馈选择弹窗
     *
     * @param isSale       是否由不喜欢提醒弹窗确认后进入
     * @param algVideoData 算法曝光上报参数
     */
    public void showFeedbackSelectDialog(boolean isSale, AlgVideoData algVideoData) {
        // 曝光上报.
        if (shareData != null) {
            // Feedback type "1" marks a direct entry and "0" marks entry after the remind popup.
            // The select result reuses the same mapping.
            String feedbackType = !isSale ? "1" : "0";
            DislikeReporter.reportSelectShow(shareData.mUpId, shareData.id,
                    "1", feedbackType);
        }
        FeedbackSelectPopupView view = new FeedbackSelectPopupView(context, shareData,
                algVideoData, new FeedbackSelectPopupView.SelectionListener() {
            @Override
            public void onSelect(boolean selected, int type) {
                // A direct entry always toasts, with the select message when a reason was chosen.
                // An entry from the remind popup toasts only when a reason was chosen.
                if (!isSale || selected) {
                    ToastUtils2.showToast(selected
                            ? R.string.vv_share_negative_feedback_select_toast_tips
                            : R.string.vv_share_negative_feedback_toast_tips);
                }
                if (shareData == null) {
                    return;
                }
                if (shareData.mNeedDispatchMsg) {
                    EventDispatcher.getInstance().post(new NegativeFeedbackEvent(shareData.id,
                            shareData.mType, shareData.mDbId,
                            shareData.mNeedFeedDelete));
                    NegativeFeedbackManager.getInstance()
                            .onNegativeFeedback(shareData.id);
                }
                // A negative type skips the result report, though the event dispatch above still
                // runs.
                if (type >= 0) {
                    // 点击上报.
                    String feedbackType = !isSale ? "1" : "0";
                    DislikeReporter.reportSelectResult(shareData.mUpId,
                            shareData.id, "1", feedbackType,
                            String.valueOf(type), shareData.ugcReqId,
                            shareData.mAlgId);
                }
            }
        });
        PopupBuilder.with(context).setCancelable(false).setTouchOutside(true)
                .setFocusable(true).setTouchable(true).setOffset(0, 0)
                .setContentView(view).show();
    }

    /**
     * 显示不喜欢提醒弹窗
     *
     * @param algVideoData 算法曝光上报参数
     */
    public void showFeedbackRemindDialog(final AlgVideoData algVideoData) {
        // 曝光上报.
        if (shareData != null) {
            DislikeReporter.reportRemindShow(shareData.mUpId, shareData.id,
                    "1");
        }
        // The popup's flag is true only when a share helper exists and reports the top feedback as
        // shown.
        FeedbackRemindPopupView view = new FeedbackRemindPopupView(context,
                shareHelper != null && shareHelper.isTopFeedbackShown(), new FeedbackRemindPopupView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                onFeedbackRemindConfirmed(algVideoData);
            }
        });

        // The popup is dismissed 3000 ms after showing through a callback posted on its view, and
        // dismissQuietly absorbs a failing dismiss.
        PopupBuilder.with(context).setCancelable(false).setTouchOutside(true)
                .setFocusable(true).setTouchable(true)
                .setContentView(view).show();

        // 3 秒后自动消失
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissQuietly(view);
            }
        }, 3000L);
    }

    public void showSpeedChangeToast(float speed) {
        //速度提示
        if (speed == 0.5f) {
            // Uses exact float equality. The literals match those stored in the speed list, so
            // only those five speeds produce a toast; any other value shows none.
            ToastUtils2.showToast(R.string.vv_share_speed_slow_change_hint_tip);
        } else if (speed == 1f) {
            ToastUtils2.showToast(R.string.vv_share_speed_normal_change_hint_tip);
        } else if (speed == 1.5f) {
            ToastUtils2.showToast(R.string.vv_share_speed_fast_change_hint_tip);
        } else if (speed == 2f) {
            ToastUtils2.showToast(R.string.vv_share_speed_general_fast_change_hint_tip);
        } else if (speed == 3.0f) {
            ToastUtils2.showToast(R.string.vv_share_speed_express_change_hint_tip);
        }
    }

    /**
     * Dismisses only when the fragment exists and is shown as a dialog. dismissAllowingStateLoss
     * lets the call succeed after state has been saved.
     */
    public void closeSheet() {
        if (sheetFragment != null && sheetFragment.getShowsDialog()) {
            ((VBottomSheetDialogFragment) sheetFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 关闭长按弹窗
     */
    public void closeSheetDirect() {
        // Same check and dismissal as closeSheet.
        if (sheetFragment != null && sheetFragment.getShowsDialog()) {
            ((VBottomSheetDialogFragment) sheetFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 组装按钮并显示长按弹窗
     */
    public void show3(ShareData shareData, ShareHelper shareHelper,
                      LongClickReportBean reportBean, boolean skipAccusation) {
        // Non-Activity contexts, including the null context left by the no-argument constructor,
        // stop here before any field is written.
        if (!(context instanceof Activity)) {
            return;
        }

        this.shareData = shareData;
        this.shareHelper = shareHelper;
        this.reportBean = reportBean;
        this.skipAccusation = skipAccusation;
        // Restricted mode is reset on every show. The online flag comes from status 1 and the
        // dark-mode flag is read once for the add methods.
        isRestricted = false;

        isVideoOnline = shareData.status == 1;
        isDarkMode = ViewUtils.isNightMode();

        buildPrimaryItems();
        buildSecondaryItems();
        // The dialog opens only when at least one row has items. The returned fragment is kept for
        // closeSheet, and the phone vibrates for 25 ms once the sheet is requested.
        if (ListUtils.isEmpty(primaryItems) && ListUtils.isEmpty(secondaryItems)) {
            return;
        }
        sheetFragment = showLongClickDialog(shareData);
        vibrate2(25);
    }


    /**
     * 长按弹窗回调监听器接口
     * {@link #setListener(LongClickListener)}
     */
    public static interface LongClickListener {
        /**
         * 长按弹窗消失时回调
         */
        void dismiss();

        /**
         * 长按弹窗显示时回调（可选事件）
         */
        default void onShow() {
        }

        /**
         * 点击清屏模式按钮时回调（可选事件）
         *
         * @param isClear {@code true} 请求进入清屏模式，{@code false} 请求退出清屏模式
         * @see ClearScreenManager 清屏模式状态管理
         */
        default void onClearScreenToggled(final boolean isClear) {
        }

        /**
         * 原生广告点击不喜欢后回调（可选事件）
         */
        default void onAdDismissRequested() {
        }
    }
}
