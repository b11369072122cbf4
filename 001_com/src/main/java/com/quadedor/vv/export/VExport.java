/*
 * Exposes the short-video module to a host app through one lazily created instance whose methods
 * mostly forward to module singletons or post events through EventDispatcher. The host registers
 * callbacks with the init...Handler methods, sets resources and flags through setters, and starts
 * the module with init(VExportConfig), which sets config, storage, player context, network, SDK
 * callbacks and routes in a fixed order. Page-opening methods call addConfig on a FragmentParam,
 * fill a Bundle, store route params with RouteManager and open a route with Router. Several first
 * convert the param to OnlineVideo items, seed SmallVideoManager and prepare the player.
 */
package com.quadedor.vv.export;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import account.CacheManager;

import algreport.AlgReportManager;

import com.quadedor.vv.baselibrary.config.AppConfig;

import appcontext.AppContextHolder;
import appcontext.LoadMoreLottieConfig;

import asyncfragment.AsyncFragmentLoader;

import event.DismissEvent;
import baseevent.FreeFormChangeEvent;
import baseevent.LikeRefreshEvent;
import event.UgcShareDismissEvent;

import basesdk.DetailPageState;
import page.PageManager;
import basesdk.SdkVideoCallback;

import utils.ActivityUtils;
import common.AppStateManager;
import util.ClearScreenManager;
import baseutil.DeviceConfig;
import baseutil.DisplayUtils;
import utils.ErrorReporter;
import utils.ListUtils;
import utils.StringUtils2;
import common.SwitchManager;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UserAgentUtil;
import utils.ViewUtils;

import coldstart.OnlineConfig;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadedor.vv.ad.config.AdGrayConfigManager;
import com.quadedor.vv.ad.config.AdsConfigFetcher;
import com.quadedor.vv.ad.config.ClientMixAdConfigs;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.IoBridgeUtil;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.event.HomeTabSelectEvent;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.lifecycle.PlayerStateChangeEvent;
import com.quadedor.vv.baselibrary.like.KxkLikeCacheData;
import com.quadedor.vv.baselibrary.model.ViewPagerParams;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.init.AppLifecycleTask;
import com.quadedor.vv.export.init.FontInitTask;
import com.quadedor.vv.export.init.InitTaskState;
import com.quadedor.vv.export.init.LightInitTask;
import com.quadedor.vv.export.init.NetInitTask;
import com.quadedor.vv.export.init.ReportInitTask;
import com.quadedor.vv.export.init.TaskManager;
import com.quadedor.vv.export.referral.ReferralHelper;
import com.quadedor.vv.export.report.Constants;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.CommonParam;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.interest.ControlInterest;
import com.quadedor.vv.online.interest.FollowStatusManager;
import com.quadedor.vv.online.interest.LikeStatusManager;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDataManager;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayStatusManager;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerDialogManager;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.PlayerTypeface;
import com.quadedor.vv.player.VideoPlayerCallback;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.report.inhouse.bean.UgcSdkCatchMsgBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.report.trace.WarmupTracer;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.quadedor.vv.small.ShortVideoBrowserReporter;
import com.quadedor.vv.small.SmallVideoCallback;
import com.quadedor.vv.small.SmallVideoExportFragment;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.debug.KxkDebugLayer;
import com.quadedor.vv.small.detail.detailpage.controller.DetailDialogController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetCloseEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetState;
import com.quadedor.vv.small.detail.detailpage.view.playlet.KxkPlayletAdConfig;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.download.DownloadResource;
import com.quadedor.vv.small.downloadguide.DownloadGuideManager;
import com.quadedor.vv.small.downloadguide.ThirdPartGuideParam;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.hometab.TabChannelManager;
import com.quadedor.vv.small.hometab.TipsInput;
import com.quadedor.vv.small.immersive.ImmersiveVideoManager;
import com.quadedor.vv.small.manager.ShareFileCopyProgressManager;
import com.quadedor.vv.small.manager.SmallVideoLifecycleManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.preload.PreloadParams;
import com.quadedor.vv.small.preload.push.PreloadCacheHolder;
import com.quadedor.vv.small.sdk.vvads.VvAdsManager;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainFragment;
import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;
import com.quadedor.vv.small.ugcsdk.view.UgcDialogManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.utils.TabIndexUtils;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.SmallVideoTabFragment;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.recommend.RecommendLoadState;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.UgcLightSmallVideoDetailActivity;
import com.quadedor.vv.small.videocontainer.secondary.VideoRightPageFragment;
import com.quadedor.vv.small.videoshare.ShareCacheCopier;
import com.quadedor.vv.small.videoshare.SmallVideoInfoHandler;
import com.quadedor.vv.uploader.bean.CollectionReportBean;
import com.torviria.core.utils.VBlurUtils;
import com.tencent.mmkv.MMKV;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;

import comment.CommentHandler;
import comment.CommentHandlerManager;

import com.quadedor.vv.comment.model.CommentCountEvent;

import commentpopup.PlayRecordManager;

import commentui.CommentToast;
import commentui.CommentToastManager;
import commentui.CommentUiConfig;

import cover.FrameCoverLoader;

import deeplink.ExportParamManager;
import deeplink.NewsDeepLinkVideoListener;

import detailfactory.SmallVideoDetailFragmentFactory;

import downloadguide.DownloadClickListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.EventDispatcher;

import explore.ExploreHandlerManager;
import explore.ExploreModuleHandler;

import feedback.FeedbackHandler;
import feedback.FeedbackHandlerManager;

import interest.FollowChangedEvent;

import startup.StartupManager;

import fullscreen.ExitFullScreenEvent;

import hostconfig.AdPlayConfig;
import extra.ExtraArgsProvider;
import route.RouteManager;

import hostplayer.HostPlayerHandler;
import hostplayer.HostPlayerManager;

import theme.AppThemeConfig;
import configchange.ConfigChangeDispatcher;
import hostui.SkinCallback;
import hostui.X90PhoneHandler;
import hostui.X90PhoneManager;

import hostview.HostVisibility;

import app.image.loader.ImageLoadCallback;
import imageloader.ImageLoadManager;

import innerpreload.InnerPreloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import layoutpreload.FontUtils;
import layoutpreload.LayoutPreloader;

import lifecycle.DetailLifecycleCallback;

import lightsdk.LightSdk;
import lightsdk.LightWarmupManager;

import likesync.LikeCacheManager;

import logging.Logger;

import nightmode.NightModeState;

import note.CoverTargetHolder;
import note.CoverUtils;
import note.NotePageLauncher;

import onlinevideo.FullScreenHelper;
import onlinevideo.OnlineVideoHandler;
import onlinevideo.OnlineVideoHandlerManager;

import reportcore.ConfigManager;
import reportcore.ReportHandler;
import reportcore.ReportHandlerManager;
import reportcore.ReportModuleHandler;

import router.Router;

import stat.MediaStatManager;

import shareplayer.SharePlayerCache;
import shareplayer.TraceReportManager;

import lifecycle.LifecycleNotifier;

import videoevent.AutoPlayNextEvent;
import smallevent.CloseRightPageEvent;
import smallevent.CommentPopupCloseEvent;
import smallevent.GifPlayEvent;
import smallevent.HomeTabReClickEvent;
import exportevents.OpenAdDetailEvent;
import exportevents.OperatorVolumeKeyEvent;
import videoevent.ReleaseHostPlayerEvent;
import videoevent.ReplyCommentEvent;
import videoevent.ShowVideoCoverEvent;
import smallevent.SmallVideoVisibleEvent;
import exportevents.UgcRefreshSeekBarEvent;
import smallevent.VideoRefreshDataEvent;

import com.quadedor.news.base.utils.SpUtils;

import app.AppHolder;

import thirdparam.ThirdParams;

import ugcad.UgcSdkAdCallback;
import ugcad.UgcSdkAdHandlerManager;

import ugcbridge.SeekBarControlManager;
import ugcbridge.ServerTimeHolder;

import vcard.ConfirmRemindManager;
import vcard.VCardHandler;

import videolist.VideoListListener;

@Keep
public class VExport {
    private static final String TAG = "VExport";
    /**
     * Host entrances that must not open the light detail page; canUseLightActivity fills it on a
     * call that finds it empty and otherwise only reads it.
     */
    private static final Set<String> sCanNotUseLightEntranceSet = new HashSet<>();

    /**
     * Private, so the one instance comes from InstanceHolder and callers reach the module through
     * getInstance.
     */
    private VExport() {

    }

    /**
     * Returns the holder's instance, created when InstanceHolder is first initialised, which the
     * JVM does once on first access.
     */
    public static VExport getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Copies the four visibility flags onto one SmallVideoVisibleEvent and posts it; every
     * flag-based notifySmallVideoFragmentVisible overload ends here, with trailing flags it does
     * not take passed as false.
     */
    private void doNotifySmallVideoFragmentVisible(boolean cur, boolean lastWithStartPlay, boolean autoPlayForMobile, boolean lastWithWindowHasFocus) {
        SmallVideoVisibleEvent event = new SmallVideoVisibleEvent();
        event.cur = cur;
        event.lastWithStartPlay = lastWithStartPlay;
        event.autoPlayForMobile = autoPlayForMobile;
        event.lastWithWindowHasFocus = lastWithWindowHasFocus;
        EventDispatcher.getInstance().post(event);
    }

    /**
     * 将音量键事件发送到播放器
     *
     * @param keyCode 按键对应的值
     */
    public void onVolumeKeyOperator(int keyCode) {
        // Only the two volume keys are forwarded; any other key code is dropped without posting,
        // so a caller can pass every key event through.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            EventDispatcher.getInstance().post(new OperatorVolumeKeyEvent(keyCode));
        }
    }

    public void needSeekBar(boolean needSeekBar) {
        SeekBarManager.getInstance().setNeedSeekBar(needSeekBar);
    }

    /**
     * The static and dynamic seek bar needs are stored as separate settings in SeekBarManager.
     */
    public void needSeekBarDynamic(boolean need) {
        SeekBarManager.getInstance().setNeedSeekBarDynamic(need);
    }

    public boolean canOperateUgcSeekBar() {
        return SeekBarManager.getInstance().canOperate();
    }

    @Deprecated
    public void showUgcSeekBar(boolean showSeekBar) {

    }

    public boolean onOutSideSeekBarDrag(MotionEvent motionEvent, float deltaX, float deltaY) {
        return SeekBarManager.getInstance().onOutSideDrag(motionEvent, deltaX, deltaY);
    }

    public void onOutSideSeekBarDragCancel(MotionEvent event) {
        SeekBarManager.getInstance().onOutSideDragCancel(event);
    }

    /**
     * Both addInterest overloads, and both deleteInterest overloads, forward every argument
     * unchanged to SeekBarControlManager; the callback variants call its ...WithCallback methods
     * so the caller hears back.
     */
    public void addInterest(Context context, String videoId, String userId, String traceId, String url, String backupUrl) {
        SeekBarControlManager.getInstance().addInterest(context, videoId, userId, traceId, url, backupUrl);
    }

    public void addInterest(Context context, String videoId, String userId, String traceId, String url,
                            String backupUrl, ControlInterest.AddCallback callback) {
        SeekBarControlManager.getInstance().addInterestWithCallback(context, videoId, userId, traceId, url, backupUrl, callback);
    }

    public void deleteInterest(Context context, String videoId, String userId, String traceId, String url, String backupUrl) {
        SeekBarControlManager.getInstance().deleteInterest(context, videoId, userId, traceId, url, backupUrl);
    }

    public void deleteInterest(Context context, String videoId, String userId, String traceId, String url,
                               String backupUrl, ControlInterest.DeleteCallback callback) {
        SeekBarControlManager.getInstance().deleteInterestWithCallback(context, videoId, userId, traceId, url, backupUrl, callback);
    }

    public void setLiveIconJson(String json) {
        SeekBarControlManager.getInstance().setLiveIconJson(json);
    }

    public void jump(Context context, FragmentParam data) {
        SeekBarControlManager.getInstance().jump(context, data);
    }

    /**
     * Updates the follow cache first and then posts FollowChangedEvent, so listeners that read
     * FollowStatusManager on the event already see the new state. doJumpUgcSmallDetailActivity
     * also calls this to seed the cache from the video being opened.
     */
    public void changeFollowStatus(String userId, boolean following) {
        FollowStatusManager.getInstance().updateFollowStatus(userId, following);
        EventDispatcher.getInstance().post(new FollowChangedEvent(userId, following, true));
    }

    public void clearFollowCache() {
        FollowStatusManager.getInstance().clear();
    }

    /**
     * Defaults likeCount to -1; the three-argument overload then defaults fromFullScreen to false
     * and the four-argument one does the work.
     */
    public void changeLikeStatus(String videoId, boolean liked) {
        changeLikeStatus(videoId, liked, -1);
    }

    public void changeLikeStatus(String videoId, boolean liked, int likeCount) {
        changeLikeStatus(videoId, liked, likeCount, false);
    }

    /**
     * Writes the like cache before posting LikeRefreshEvent so subscribers read the updated value;
     * the boolean becomes 1 or 0 for both. The event's type and from fields get the fixed values 1
     * and 2 on every call.
     */
    public void changeLikeStatus(String videoId, boolean liked, int likeCount, boolean fromFullScreen) {
        LikeStatusManager.getInstance().updateLikeStatus(videoId, liked ? 1 : 0, likeCount);
        LikeRefreshEvent event = new LikeRefreshEvent();
        event.videoId = videoId;
        event.type = 1;
        event.from = 2;
        event.likeCount = likeCount;
        event.liked = liked ? 1 : 0;
        event.fromFullScreen = fromFullScreen;
        EventDispatcher.getInstance().post(event);
    }

    public void clearLikeCache() {
        LikeStatusManager.getInstance().clear();
    }

    public void setAccusationIcon(int closeFeedBackVisible) {
        NegativeFeedbackManager.getInstance().setAccusationIcon(closeFeedBackVisible);
    }

    public void setAdStatus(int status) {
        SmallVideoManager.getInstance().setAdStatus(status);
    }

    public interface SmallVideoHandler extends SmallVideoCallback {
    }

    /**
     * Besides storing the handler, this runs TaskManager.init on each call, including when
     * clearAllHandlers passes null.
     */
    public void initSmallVideoHandler(SmallVideoHandler handler) {
        SmallVideoManager.getInstance().setHandler(handler);

        TaskManager.getInstance().init();
    }

    /**
     * A null player or empty trace id leaves the player and trace id already in TraceReportManager
     * untouched; otherwise both are replaced, player first.
     */
    public void setSharedPlayer(String traceId, IRealPlayer player) {
        if (player == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        TraceReportManager.getInstance().setPlayer(player);
        TraceReportManager.getInstance().setTraceId(traceId);
    }

    public void setSharedPlayerPlayTime(boolean isPlaying, int playTime) {
        TraceReportManager.getInstance().setPlayTime(isPlaying, playTime);
    }

    /**
     * Each init...Handler method stores one host callback in its manager, replacing any earlier
     * one; passing null clears it, as clearAllHandlers does for several of them.
     */
    public void initVideoVCardHandler(VCardHandler iVideoCallback) {
        ConfirmRemindManager.getInstance().setHandler(iVideoCallback);
    }

    public void initX90PhoneHandler(X90PhoneHandler handler) {
        X90PhoneManager.getInstance().setHandler(handler);
    }

    public void initSkinHandler(SkinCallback skinCallback) {
        ConfigChangeDispatcher.getInstance().setSkinCallback(skinCallback);
    }

    public void initVideoPlayerHandler(VideoPlayerCallback playerHandler) {
        PlayerDialogManager.getInstance().setHandler(playerHandler);
    }

    public void initFeedbackHandler(FeedbackHandler handler) {
        FeedbackHandlerManager.getInstance().setHandler(handler);
    }

    public void initExploreModuleHandler(ExploreModuleHandler handler) {
        ExploreHandlerManager.getInstance().setHandler(handler);
    }

    /**
     * Wraps count, pid and trace id in a CommentCountEvent whose last constructor argument is
     * always 2, and copies sendEvent onto the event before posting it.
     */
    public void onCommentCountChange(String pid, String traceId, long count, boolean sendEvent) {
        CommentCountEvent event = new CommentCountEvent(count, pid, traceId, 2);
        event.sendEvent = sendEvent;
        EventDispatcher.getInstance().post(event);
    }

    public void initCommentHandler(CommentHandler handler) {
        CommentHandlerManager.getInstance().setHandler(handler);
    }

    public void initOnlineVideoHandler(OnlineVideoHandler handler) {
        OnlineVideoHandlerManager.getInstance().setHandler(handler);
    }

    /**
     * Dismisses the UGC dialog directly, then posts two dismiss events so share dialogs and other
     * dialog listeners close too.
     */
    public void hiddenDialog(Activity context) {
        UgcDialogManager.getInstance().dismiss();
        EventDispatcher.getInstance().post(new UgcShareDismissEvent());
        EventDispatcher.getInstance().post(new DismissEvent());
    }

    /**
     * channelCode travels on the event's extraInfo field, not through the constructor.
     */
    public void adsNegativeFeedback(String adCodeId, int actionType, long userId, boolean unitType, String channelCode) {
        NegativeFeedbackEvent event = new NegativeFeedbackEvent(adCodeId, actionType, userId, unitType);
        event.extraInfo = channelCode;
        EventDispatcher.getInstance().post(event);
    }

    /**
     * Sets a static flag on VideoListInput; nothing in this class clears it.
     */
    public void setNeedFastRequestFirstRecommend() {
        VideoListInput.setIsColdFirstRefresh(true);
    }

    public interface UgcSdkAdHandler extends UgcSdkAdCallback {
    }

    public void initUgcSdkAdHandler(UgcSdkAdHandler handler) {
        UgcSdkAdHandlerManager.getInstance().setHandler(handler);
    }

    public interface ImageLoadHandler extends ImageLoadCallback {
    }

    /**
     * Needs a context already in AppContextHolder, for example from attachContext; when none is
     * there the handler is not installed and no error is raised. init(VExportConfig) calls this
     * only when its config carries a handler.
     */
    public void initImageLoader(ImageLoadHandler handler) {
        Context context = AppContextHolder.get();
        if (context == null) {
            return;
        }
        ImageLoadManager.getInstance().init(context, handler);
    }

    public void initAdConfig() {
        VvAdsManager.getInstance().initAdConfig();
    }

    /**
     * ugc小视频刷新列表接口，供上游调用
     *
     * @param ignoreAlgVideoId 是否需要避免对上一层级推荐进行重复推荐
     */
    public void notifyRefreshRecommendList(boolean ignoreAlgVideoId) {
        // The short forms fill autoPlayNext and isOther with false; every form reaches
        // doNotifyRefreshRecommendList with isMirafenChannelRecommend and shouldLocate false.
        notifyRefreshRecommendList(ignoreAlgVideoId, false);
    }

    public void notifyRefreshRecommendList(boolean ignoreAlgVideoId, boolean autoPlayNext) {
        notifyRefreshRecommendList(ignoreAlgVideoId, autoPlayNext, false);
    }

    /**
     * ugc小视频刷新列表接口，供上游调用
     *
     * @param ignoreAlgVideoId 是否需要避免对上一层级推荐进行重复推荐
     */
    public void notifyRefreshRecommendList(boolean ignoreAlgVideoId, boolean autoPlayNext, boolean isOther) {
        doNotifyRefreshRecommendList(false, ignoreAlgVideoId, autoPlayNext, isOther, false, false);
    }

    /**
     * Unlike the other public forms, this one lets the caller set the sort flag.
     */
    public void notifyRefreshRecommendList(boolean sort, boolean ignoreAlgVideoId, boolean autoPlayNext, boolean isOther) {
        doNotifyRefreshRecommendList(sort, ignoreAlgVideoId, autoPlayNext, isOther, false, false);
    }

    /**
     * Builds one HomeTabReClickEvent from the flags and posts it; the refresh itself is done by
     * the event's subscribers, not here.
     */
    public void doNotifyRefreshRecommendList(boolean sort, boolean ignoreAlgVideoId, boolean autoPlayNext,
                                             boolean isOther, boolean isMirafenChannelRecommend, boolean shouldLocate) {
        HomeTabReClickEvent reClickEvent = new HomeTabReClickEvent();
        reClickEvent.sort = sort;
        reClickEvent.ignoreAlgVideoId = ignoreAlgVideoId;
        reClickEvent.autoPlayNext = autoPlayNext;
        reClickEvent.isOther = isOther;
        reClickEvent.isMirafenChannelRecommend = isMirafenChannelRecommend;
        // The current tab is read when the event is built, so it names whichever tab
        // TabChannelManager holds as current at the time of the call.
        reClickEvent.currentTab = TabChannelManager.getInstance().getCurrentTab();
        reClickEvent.shouldLocate = shouldLocate;
        EventDispatcher.getInstance().post(reClickEvent);
    }

    /**
     * Posts a VideoRefreshDataEvent carrying only the refresh flag.
     */
    public void notifyRefreshVideoListForIVideo(boolean refresh) {
        VideoRefreshDataEvent event = new VideoRefreshDataEvent();
        event.refresh = refresh;
        EventDispatcher.getInstance().post(event);
    }

    public void notifySmallVideoFragmentVisible(boolean cur) {
        notifySmallVideoFragmentVisible(cur, false);
    }

    public void notifySmallVideoFragmentVisible(boolean cur, boolean lastWithStartPlay) {
        notifySmallVideoFragmentVisible(cur, lastWithStartPlay, false);
    }

    public void notifySmallVideoFragmentVisible(boolean cur, boolean lastWithStartPlay, boolean autoPlayForMobile) {
        notifySmallVideoFragmentVisible(cur, lastWithStartPlay, autoPlayForMobile, false);
    }

    public void notifySmallVideoFragmentVisible(boolean cur, boolean lastWithStartPlay, boolean autoPlayForMobile,
                                                boolean lastWithWindowHasFocus) {
        doNotifySmallVideoFragmentVisible(cur, lastWithStartPlay, autoPlayForMobile, lastWithWindowHasFocus);
    }

    /**
     * Hiding always dismisses the UGC dialog, even when the host controls visibility; a null
     * fragment does nothing at all.
     */
    public void notifySmallVideoFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment == null) {
            return;
        }
        if (!visible) {
            UgcDialogManager.getInstance().dismiss();
        }
        // When the host handles visibility itself, the fragment's menu and user-visible hints are
        // left as they are.
        if (HostVisibility.isHandledByHost()) {
            return;
        }
        fragment.setMenuVisibility(visible);
        fragment.setUserVisibleHint(visible);
    }

    /**
     * Each open gets a fresh random UUID as the search id in MediaStatManager, and global view
     * blur is switched on before the search route opens.
     */
    public void openSearchActivity(Context context) {
        String uuid = String.valueOf(UUID.randomUUID());
        MediaStatManager.getInstance().setSearchId(uuid);
        VBlurUtils.setGlobalViewBlurEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("key_open_from_out", true);
        Router.open(context, "kxksdkvideo://ugc_search_page", bundle);
    }

    /**
     * Maps isRefreshTab to sort and isOperate to isMirafenChannelRecommend, with autoPlayNext,
     * isOther and shouldLocate false. Example: (true, false, true) posts sort=true,
     * ignoreAlgVideoId=false, isMirafenChannelRecommend=true.
     */
    public void notifyRefreshVideoList(boolean isRefreshTab, boolean ignoreAlgVideoId, boolean isOperate) {
        doNotifyRefreshRecommendList(isRefreshTab, ignoreAlgVideoId, false, false, isOperate, false);
    }

    /**
     * Reads the free-form window state of the given activity at call time and broadcasts it.
     */
    public void notifyFreeFormChange(Activity activity) {
        boolean isFreeForm = ActivityUtils.isFreeForm(activity);
        EventDispatcher.getInstance().post(new FreeFormChangeEvent(isFreeForm));
    }

    /**
     * Stores the context in AppContextHolder, where initImageLoader,
     * isUgcVideoUserProtocolAccepted, preloadFirstFrame and openUgcNotePage read it.
     */
    public void attachContext(Context context) {
        AppContextHolder.attach(context);
    }

    public Fragment getSmallVideoListFragment(int tabPosition) {
        return new SmallVideoTabFragment();
    }

    /**
     * getSmallVideoFragment 获取小视频的fragment
     *
     * @return Fragment
     */
    public Fragment getSmallVideoFragment(int tabPosition) {
        // Each call creates a new container fragment for the given tab position.
        return MainVideoContainerFragment.newInstance(tabPosition);
    }

    /**
     * addConfig runs on the param before the fragment receives it; a null param is passed on to
     * newInstance as is.
     */
    public Fragment getRecommendFragmentForVideo(FragmentParam fragmentParam) {
        if (fragmentParam != null) {
            fragmentParam.addConfig();
        }
        return SmallVideoExportFragment.newInstance(fragmentParam);
    }

    public UgcSdkSmallMainFragment getUgcSdkSmallMainFragment(FragmentParam param) {
        if (param != null) {
            param.addConfig();
        }
        return UgcSdkSmallMainFragment.newInstance(param);
    }

    /**
     * Returns null for a null param. A pendant entry that is neither a channel nor immersive gets
     * the UGC SDK main fragment, where addConfig runs a second time; every other param gets
     * SmallVideoExportFragment.
     */
    public BaseFragment getSmallVideoRecommendFragment(FragmentParam param) {
        if (param == null) {
            return null;
        }
        param.addConfig();

        if (param.fromPendant && !param.isChannel && !param.isImmersive) {
            return getUgcSdkSmallMainFragment(param);
        }

        return SmallVideoExportFragment.newInstance(param);
    }

    /**
     * SmallVideoDetailFragmentFactory picks the detail fragment; a null param reaches the factory
     * without addConfig.
     */
    public BaseFragment getSmallVideoDetailFragment(FragmentParam param) {
        if (param != null) {
            param.addConfig();
        }
        return SmallVideoDetailFragmentFactory.create(param);
    }

    /**
     * Split push interfaces take the pre-push path, which can prepare the video before the page
     * opens; the rest open the plain recommend page. A null param opens nothing.
     */
    public void openPushVideoPage(Context context, FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }

        if (fragmentParam.isPushInterfaceSplit) {
            openPrePushVideoPage(context, fragmentParam);
        } else {
            openUgcRecommendVideoPage(context, fragmentParam);
        }
    }

    /**
     * Opens the detail container for a push, first deciding from the push's first video and its
     * URL expiry how much to prepare; the page can read the chosen preType from key_push_pre_type.
     */
    public void openPrePushVideoPage(Context context, FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }
        fragmentParam.addConfig();

        Bundle bundle = new Bundle();
        bundle.putInt("deep_link_video_pos", fragmentParam.position);
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_page_from_flag", String.valueOf(fragmentParam.pageFromFlag));
        bundle.putString("key_push_pre_load_detail_only_mak", fragmentParam.pushPreloadDetailOnlyMak);
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putString("videoId", fragmentParam.videoId);
        bundle.putInt("key_categoryid", fragmentParam.categoryId);
        bundle.putBoolean("open_ugc_recommend_video_page_key", true);
        bundle.putInt("key_toutiao_midpushtest_value", fragmentParam.touTiaoMidPushTestValue);

        // 构建视频对象，判断视频是否是需要预处理的状态
        VideoRequestInfo itemInfo = new VideoRequestInfo();
        itemInfo.sceneType = fragmentParam.sceneType;
        // Only the first converted video is examined; a null or empty list skips all preparation
        // and leaves key_push_pre_type out of the bundle.
        List<OnlineVideo> preVideoList = VideoConverter.convert(fragmentParam, itemInfo);
        OnlineVideo preVideo = ListUtils.isEmpty(preVideoList) ? null : preVideoList.get(0);
        if (preVideo != null) {
            // The URL counts as valid only while its expiry lies in the future: with
            // playUrlValidTime 60000 ms after now the difference is positive and validUrl is true;
            // at or past expiry it is false.
            boolean validUrl = fragmentParam.playUrlValidTime - System.currentTimeMillis() > 0L;
            // A non-empty but expired play URL is flagged in the bundle with key_play_url_invalid.
            if (!StringUtils2.isEmpty(preVideo.getPlayUrl()) && !validUrl) {
                bundle.putBoolean("key_play_url_invalid", true);
            }
            // A usable URL lets playback start from the converted item: its frame cover is
            // preloaded, preType 7 is set on both video and param, and the list is handed to
            // SmallVideoManager.
            if (!StringUtils2.isEmpty(preVideo.getPlayUrl()) && validUrl) {
                FrameCoverLoader.getInstance().preload(context, preVideo.getFrameCoverUrl());
                preVideo.preType = 7;
                fragmentParam.preType = 7;
                SmallVideoManager.getInstance().setVideoList(preVideoList);
            } else {
                // With an empty or expired URL, preType 6 is set, the detail is fetched through
                // PreloadCacheHolder, and a player is still prepared through PreloadManager2 when
                // PlayerBeanFactory returns a bean.
                preVideo.preType = 6;
                fragmentParam.preType = 6;

                PreloadCacheHolder.getInstance().preloadPushDetail(fragmentParam);

                Logger.d(TAG, "query push video detail start");
                PlayerBean playerBean = PlayerBeanFactory.create(preVideo, false);
                if (playerBean != null) {
                    Logger.d("INTO_DETAIL", "prepareVideoPlayer");
                    PreloadManager2.getInstance().preparePlayer(playerBean);
                }
            }
            bundle.putInt("key_push_pre_type", preVideo.preType);
        }

        // Route params are stored under the same URL that is opened next, so the detail page can
        // find this FragmentParam for its route.
        RouteManager.getInstance().putRouteParams("kxksdkvideo://small_video_detail_contain_activity", fragmentParam, bundle);

        Router.open(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);
    }

    /**
     * Uses the same route and bundle keys as the pre-push path minus the preload key, with no
     * video conversion, cover preload or player preparation.
     */
    public void openUgcRecommendVideoPage(Context context, FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }
        fragmentParam.addConfig();

        Bundle bundle = new Bundle();
        bundle.putInt("deep_link_video_pos", fragmentParam.position);
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_page_from_flag", String.valueOf(fragmentParam.pageFromFlag));
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putString("videoId", fragmentParam.videoId);
        bundle.putInt("key_categoryid", fragmentParam.categoryId);
        bundle.putBoolean("open_ugc_recommend_video_page_key", true);
        bundle.putInt("key_toutiao_midpushtest_value", fragmentParam.touTiaoMidPushTestValue);

        RouteManager.getInstance().putRouteParams("kxksdkvideo://small_video_detail_contain_activity", fragmentParam, bundle);

        Router.open(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);
    }

    /**
     * Passes null for the target view, so the note page's options are either the given ones or
     * none.
     */
    public void openUgcNotePage(Context context, FragmentParam fragmentParam, NewsDeepLinkVideoListener listener,
                                ActivityOptionsCompat options) {
        openUgcNotePage(context, null, fragmentParam, listener, options);
    }

    /**
     * Every jumpUgcSmallDetailActivity overload passes the listener, view and options it lacks as
     * null to doJumpUgcSmallDetailActivity.
     */
    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentParam) {
        doJumpUgcSmallDetailActivity(context, fragmentParam, null, null, null);
    }

    /**
     * jumpUgcSmallDetailActivity 跳转至小视频详情页
     *
     * @param context
     * @param fragmentParam
     */
    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentParam,
                                           NewsDeepLinkVideoListener newsDeepLinkVideoListener) {
        doJumpUgcSmallDetailActivity(context, fragmentParam, newsDeepLinkVideoListener, null, null);
    }

    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentParam,
                                           NewsDeepLinkVideoListener newsDeepLinkVideoListener, View targetView) {
        doJumpUgcSmallDetailActivity(context, fragmentParam, newsDeepLinkVideoListener, targetView, null);
    }

    public void jumpUgcSmallDetailActivity(Context context, FragmentParam fragmentParam,
                                           NewsDeepLinkVideoListener newsDeepLinkVideoListener,
                                           ActivityOptionsCompat options) {
        doJumpUgcSmallDetailActivity(context, fragmentParam, newsDeepLinkVideoListener, null, options);
    }

    /**
     * Treats the back press as not coming from the uploader page.
     */
    public boolean handleUgcSdkBackPressed(Activity activity) {
        return handleUgcSdkBackPressed(activity, false);
    }

    /**
     * handleUgcSdkBackPressed 处理是否需要拦截返回按键
     *
     * @param activity
     * @return
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public boolean handleUgcSdkBackPressed(Activity activity, boolean isUploaderBackPressed) {
        // Checks run from the topmost overlay down and stop at the first match; true means the
        // back press was consumed. Clear-screen mode goes first, then an open image set, the right
        // page, full-screen playback and the detail dialog; if none matches, immersive fade-out
        // decides the result.
        if (ClearScreenManager.getInstance().isClearScreen()) {
            ClearScreenManager.getInstance().cancel(activity);
            return true;
        }

        // The close event carries the activity's hash code so only this activity's image set
        // reacts; a null activity skips the check.
        if (ImageSetState.isShowing && activity != null) {
            EventDispatcher.getInstance().post(new ImageSetCloseEvent(activity.hashCode()));
            return true;
        }

        // Right-page visibility is read from a static field on VideoRightPageFragment, so it
        // reflects whichever right page last set it.
        if (VideoRightPageFragment.userVisibleHint) {
            CloseRightPageEvent event = new CloseRightPageEvent(activity);
            event.closeType = 1;
            EventDispatcher.getInstance().post(event);
            return true;
        }

        // The exit reason is "5" for an uploader back press and "3" otherwise.
        if (getFullScreenFragment(activity) instanceof VideoDetailFullScreenFragment) {
            EventDispatcher.getInstance().post(new ExitFullScreenEvent(isUploaderBackPressed ? "5" : "3"));
            return true;
        }

        if (DetailDialogController.isDialogShowing) {
            EventDispatcher.getInstance().post(new DismissEvent());
            return true;
        }

        return ImmersiveVideoManager.getInstance().handleFadeOut();
    }

    public boolean isCommentPopViewDismiss() {
        return PlayRecordManager.getInstance().isCommentPopViewDismiss();
    }

    /**
     * closeUgcCommentPopupView 关闭评论popview
     */
    public void closeUgcCommentPopupView() {
        CommentPopupCloseEvent event = new CommentPopupCloseEvent();
        EventDispatcher.getInstance().post(event);
    }

    @Deprecated
    public void init(Context context, boolean enableVbLog) {
        // The deprecated forms default localConfigOnly to false and flag to -1.
        init(context, enableVbLog, -1);
    }

    @Deprecated
    public void init(Context context, boolean enableVbLog, int flag) {
        init(context, enableVbLog, false, flag);
    }

    /**
     * Unlike init(VExportConfig), this does not set global or device config, MMKV, or the image loader.
     */
    public void init(Context context, boolean enableVbLog, boolean localConfigOnly, int flag) {
        // BaseLib is set up before networking; the static NetInitTask flags are written before
        // NetInitTask.init so it reads the new values, then initNetTask starts the network task.
        BaseLib.init(context, "VV");
        NetInitTask.enableVbLog = enableVbLog;
        NetInitTask.localConfigOnly = localConfigOnly;
        NetInitTask.init(context);
        initNetTask(context);
    }

    /**
     * Full initialisation from a VExportConfig. A null config or context throws IllegalStateException
     * instead of returning.
     */
    public void init(VExportConfig config) {
        // Fails fast on a null config or context, before any global state is touched.
        if (config == null) {
            throw new IllegalStateException("VExport init (config is null!)");
        }
        Context context = config.getContext();
        if (context == null) {
            throw new IllegalStateException("VExport init (context is null!)");
        }
        config.isVbLogEnabled();
        boolean enableVbLog = config.isDebugLogEnabled();
        boolean localConfigOnly = config.isLocalConfigOnly();
        // Global and device config are stored before BaseLib, MMKV and the network tasks start, so
        // those later steps can read them.
        ConfigReader.saveGlobalConfig(config.getGlobalConfig());
        config.isPsSdkFlip();
        DeviceConfig.setConfig(config.getEnvConfig());
        BaseLib.init(context, "VV");
        MMKV.initialize(context);
        // The player contexts take the app context before the first player or preload asks for one.
        PlayContext.setAppCtx(context);
        // The debug-log flag drives both the network log and ErrorReporter; it and localConfigOnly
        // are set before NetInitTask.init reads them.
        NetInitTask.enableVbLog = enableVbLog;
        ErrorReporter.setLogEnabled(enableVbLog);
        NetInitTask.localConfigOnly = localConfigOnly;
        // Local config is read synchronously here, whereas loadLocalConfig() runs the same call on
        // the executor.
        ConfigReader.loadLocalConfig(null);
        NetInitTask.init(context);
        NetworkUtils.registerNetworkReceiver();
        initNetTask(context);

        // The image loader is installed only when the config supplies a handler, and only if
        // AppContextHolder already holds a context.
        ImageLoadHandler imageLoadHandler = config.getImageLoadHandler();
        if (imageLoadHandler != null) {
            initImageLoader(imageLoadHandler);
        }
        // LightSdk uses the same debug flag as the network log, plus the option object from the
        // config.
        LightSdk.init(new LightSdk.Builder().setContext(context).setDebug(enableVbLog)
                .setOption(config.getLightSdkOption()));

        IoBridgeUtil.init(config.getIoBridgeConfig());

        // PageManager's callback is installed before routes, fonts and the share handler are set
        // up.
        initBaseSdkVideoManager();
        // The module's page routes are registered here, before any jump opens a page by route.
        StartupManager.getInstance().init();

        FontUtils.init(context);
        // The short videos the player has cached whole are shared through ShareCacheProvider.
        SmallVideoInfoHandler.register();

        // Ends by requesting config for the news-list scene; config for the play scene is
        // requested later through requestPlayConfig on the SDK callback.
        UgcSdkUtils.refreshConfigForScene(UgcSdkUtils.ConfigRequestScene.ENTER_NEWS_LIST);
    }

    /**
     * Installs one anonymous SdkVideoCallback that routes SDK requests into this module: debug
     * reports go to KxkDebugLayer, like sync to LikeCacheManager, ad and play config to the ad
     * managers and UgcSdkUtils, and feature flags come from UgcConfigManager.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void initBaseSdkVideoManager() {
        PageManager.getInstance().setCallback(new SdkVideoCallback() {
            @Override
            public void onDebugCost(String pageId, long costTime, String ugcClickTraceId) {
                KxkDebugLayer.getInstance().reportCost(pageId, costTime, ugcClickTraceId);
            }

            @Override
            public boolean isSlideAdPlaySound() {
                // Slide ads never play sound through this callback.
                return false;
            }

            @Override
            public ClientMixAdConfig getClientMixAdConfig(int adType) {
                // Mixed ad config is looked up per ad type from ClientMixAdConfigs.
                return ClientMixAdConfigs.get(adType);
            }

            @Override
            public void recordWarmup(int trueTabId, int targetTabId, long seedUsedTs) {
                WarmupTracer.getInstance().recordStageTime(trueTabId, targetTabId, seedUsedTs);
            }

            @Override
            public boolean isLightDetailActivity(Context context) {
                return context instanceof UgcLightSmallVideoDetailActivity;
            }

            @Override
            public void stopLikeSync() {
                LikeCacheManager.getInstance().stopSync();
            }

            @Override
            public void requestPlayConfig() {
                UgcSdkUtils.refreshConfigForScene(UgcSdkUtils.ConfigRequestScene.PLAY_VIDEO);
            }

            @Override
            public void startLikeSync() {
                LikeCacheManager.getInstance().startSync();
            }

            @Override
            public int getPlayletFreeQuota() {
                // Falls back to a free quota of 3 when no playlet ad config is loaded; otherwise
                // the config's freeQuota is returned unchanged.
                KxkPlayletAdConfig adConfig = VvAdsManager.getInstance().getPlayletAdConfig();
                if (adConfig == null) {
                    return 3;
                }
                return adConfig.freeQuota;
            }

            @Override
            public void updateLikeCache(KxkLikeCacheData likeCacheData) {
                LikeCacheManager.getInstance().update(likeCacheData);
            }

            // Gray ad config is fetched before AdGrayConfigManager initialises from the activity,
            // then host entrances are refreshed.
            @Override
            public void initAdConfig(Activity activity) {
                AdsConfigFetcher.initAdGrayConfig(activity);
                AdGrayConfigManager.getInstance().init(activity);
                HostEntranceManager.getInstance().refresh();
            }

            @Override
            public void onDebugTrack(String pageId, Object uiContainerView) {
                KxkDebugLayer.getInstance().reportTrack(pageId, uiContainerView);
            }

            // Errors with an empty message, or any error while catch reporting is disabled, are
            // dropped. Otherwise message, uuid and type go out as an immediate report event, and
            // the debug layer receives them under a combined key.
            @Override
            public void onCatchError(String msg, int type, String uuid) {
                if (StringUtils2.isEmpty(msg)) {
                    return;
                }
                if (!UgcConfigManager.getInstance().isCatchReportEnabled()) {
                    return;
                }
                UgcSdkCatchMsgBean bean = new UgcSdkCatchMsgBean();
                bean.errorMsgCatch = msg;
                bean.crashMark = uuid;
                bean.crashType = type;
                ReportFacade.onSingleImmediateEvent("00232|203", bean);

                // The debug key joins type and uuid with " + ": type 2 and uuid "abc" give "2 +
                // abc"; the report bean above keeps the plain uuid.
                uuid = type + " + " + uuid;
                KxkDebugLayer.getInstance().reportCrash(uuid, msg);
            }

            @Override
            public void onDebugPlay(String pageId, String uiContainerView) {
                KxkDebugLayer.getInstance().reportPlay(pageId, uiContainerView);
            }

            @Override
            public void onDebugNet(String pageId, String pageName) {
                KxkDebugLayer.getInstance().reportNet(pageId, pageName);
            }

            @Override
            public boolean isLightSdkEnabled() {
                return UgcConfigManager.getInstance().isLightSdk();
            }

            @Override
            public void onDebugParams(String pageId, Map<String, String> params) {
                KxkDebugLayer.getInstance().validateParams(pageId, params);
            }

            // True only when the given activity is in the list and the top entry is a
            // SmallVideoDetailUgcActivity with pageFrom 8 sitting directly above a
            // UgcSearchActivity. Example: [Main, UgcSearchActivity, detail with pageFrom 8] gives
            // true; a single entry, or pageFrom other than 8, gives false.
            @Override
            public boolean isSearchBackStack(Activity activity, List<Activity> activityList) {
                if (ListUtils.isEmpty(activityList)) {
                    return false;
                }

                if (!activityList.contains(activity)) {
                    return false;
                }

                // Together the two range checks require at least two entries, which keeps both get
                // calls below in range.
                int lastIndex = activityList.size() - 1;
                if (!ListUtils.inRange(activityList, lastIndex)) {
                    return false;
                }

                if (!ListUtils.inRange(activityList, lastIndex - 1)) {
                    return false;
                }

                Activity targetActivity = activityList.get(activityList.size() - 1);
                Activity secondActivity = activityList.get(activityList.size() - 2);
                if (targetActivity instanceof SmallVideoDetailUgcActivity) {
                    SmallVideoDetailUgcActivity smallVideoDetailUgcActivity =
                            (SmallVideoDetailUgcActivity) targetActivity;

                    if (smallVideoDetailUgcActivity.getPageFrom() == 8
                            && secondActivity instanceof UgcSearchActivity) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Opens the small-video detail page: seeds SmallVideoManager with the converted list, warms
     * cache and player for the current item, chooses a route and launches it, with activity
     * options only on the light-load path. A null param or context opens nothing.
     */
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private void doJumpUgcSmallDetailActivity(Context context, FragmentParam fragmentParam,
                                              NewsDeepLinkVideoListener newsDeepLinkVideoListener,
                                              View targetView, ActivityOptionsCompat optionsCompat) {
        if (fragmentParam == null || context == null) {
            return;
        }
        fragmentParam.addConfig();
        DetailPageState.getInstance().setActive(false);

        // The global host entrance changes only for a non-empty value; an empty one keeps whatever
        // was set before.
        String hostEntrance = fragmentParam.hostEntrance;
        if (!StringUtils2.isEmpty(hostEntrance)) {
            ExtraArgsProvider.setHostEntrance(hostEntrance);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("key_open_from_out", true);
        // loadUiType 1 selects light load, which later also decides whether activity options and
        // task flags are used.
        boolean isLightLoad = fragmentParam.loadUiType == 1;
        bundle.putBoolean("light_load_second_fragment_ui_key", isLightLoad);
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_page_from_flag", String.valueOf(fragmentParam.pageFromFlag));
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putString("top_view_id", fragmentParam.videoId);

        // The whole FragmentParam is serialised into the bundle in addition to being stored with
        // RouteManager below.
        bundle.putSerializable("fragment_params_key", fragmentParam);
        // Only pageFrom 1002 also gets the id under video_id, besides top_view_id and videoId.
        if (1002 == fragmentParam.pageFrom) {
            bundle.putString("video_id", fragmentParam.videoId);
        }
        bundle.putParcelable("browser_card_rec_param", fragmentParam.browserCardParam);
        VideoRequestInfo requestInfo = new VideoRequestInfo();

        // The deep-link listener is keyed by pageFromFlag, so opens with the same flag share one
        // listener slot.
        ExportParamManager.getInstance().putListener(fragmentParam.pageFromFlag, newsDeepLinkVideoListener);

        // sceneType -25 is the default; pageFrom 641 changes it to 1303 before conversion, so the
        // converted items carry that scene.
        requestInfo.sceneType = -25;

        // For pageFrom 641 the first exported video takes the param's pageFromFlag and
        // TraceReportManager is bound to it; the shared player is looked up by the same flag
        // further down.
        if (fragmentParam.pageFrom == 641) {
            if (!ListUtils.isEmpty(fragmentParam.onlineVideoExports) && fragmentParam.onlineVideoExports.get(0) != null) {
                fragmentParam.onlineVideoExports.get(0).pageFromFlag = fragmentParam.pageFromFlag;
            }
            TraceReportManager.getInstance().bindPageFromFlag(fragmentParam.pageFromFlag);
            requestInfo.sceneType = 1303;
        }

        List<OnlineVideo> dataList = VideoConverter.convert(fragmentParam, requestInfo);

        // When inner loading is enabled and allowed for this entrance, a placeholder item with
        // isLoadingVideo true is appended after the real videos; an empty list gets no
        // placeholder.
        if (!ListUtils.isEmpty(dataList)) {
            if (UgcConfigManager.getInstance().isInnerLoadingEnabled()
                    && SmallVideoManager.getInstance().canInnerFirstSlidOpt(fragmentParam.hostEntrance)) {
                OnlineVideo onlineVideo = new OnlineVideo();
                onlineVideo.isLoadingVideo = true;
                dataList.add(onlineVideo);
            }
        }

        // The list is set before the current video is read, because getCurrentVideo answers from
        // the list just set.
        SmallVideoManager.getInstance().setVideoList(dataList);

        OnlineVideo onlineVideo = SmallVideoManager.getInstance().getCurrentVideo();

        // partnerVideoId stays empty when there is no current video; handleCopyFile records it
        // either way.
        String partnerVideoId = "";
        if (onlineVideo != null) {
            partnerVideoId = onlineVideo.partnerVideoId;
            bundle.putString("partnerVideoId", partnerVideoId);
            bundle.putInt("key_categoryid", onlineVideo.categoryId);
            FrameCoverLoader.getInstance().preload(context, onlineVideo.getFrameCoverUrl());
            // pageFrom 1004 skips seeding the like and follow caches from the opened video; for
            // other values both are written, and the follow update also posts FollowChangedEvent.
            if (fragmentParam.pageFrom != 1004) {
                LikeStatusManager.getInstance().updateLikeStatus(onlineVideo.videoId, onlineVideo.userLiked, onlineVideo.likedCount);
                changeFollowStatus(onlineVideo.userId, onlineVideo.followed == 1);
            }
        }

        // The browser reporter takes the entry id from the param, not from the converted current
        // video.
        ShortVideoBrowserReporter.enterFromId = fragmentParam.videoId;
        bundle.putString("videoId", fragmentParam.videoId);

        // The bean is built from the current video, which may be null; a null bean skips progress
        // saving and all player preparation.
        PlayerBean playerBean = PlayerBeanFactory.create(onlineVideo, false);

        if (playerBean != null) {
            // For pageFrom 641 the live position of the shared player replaces currentPlayPosition
            // when that player exists.
            if (fragmentParam.pageFrom == 641) {
                IRealPlayer player = SharePlayerCache.getPlayer(fragmentParam.pageFromFlag);
                if (player != null) {
                    fragmentParam.currentPlayPosition = player.getCurrentPosition();
                }
            }
            // Progress is saved even for zero, but only a positive position is put on the bean.
            // Example: 12000 sets playerBean.position to 12000; 0 leaves the bean's own value.
            int playPosition = fragmentParam.currentPlayPosition;
            PlayerProgressManager.saveProgressDetail(playerBean, playPosition, true);
            if (playPosition > 0) {
                playerBean.position = playPosition;
            }
        }
        // Prepares the player, possibly after copying the host cache, and records the position for
        // this video.
        handleCopyFile(fragmentParam, playerBean, partnerVideoId);

        // Main detail pages also get the param under vv_small_export_param and their own route;
        // with the light SDK on and an entrance canUseLightActivity allows, the light detail route
        // is used; otherwise the standard container.
        String fullUrl;
        if (fragmentParam.isMainDetailPage) {
            bundle.putSerializable("vv_small_export_param", fragmentParam);
            fullUrl = "kxksdkvideo://ugc_sdk_small_main_detail_activity";
        } else if (UgcConfigManager.getInstance().isLightSdk() && canUseLightActivity(fragmentParam.hostEntrance)) {
            //进入轻量详情页
            fullUrl = "kxksdkvideo://light_small_video_detail_contain_activity";
        } else {
            fullUrl = "kxksdkvideo://small_video_detail_contain_activity";
        }
        // Route params are stored under whichever URL was chosen, before it is opened.
        RouteManager.getInstance().putRouteParams(fullUrl, fragmentParam, bundle);

        // 设置 ActivityOptions
        ActivityOptionsCompat options;
        // Caller-supplied options win; otherwise a clip-reveal from targetView over its full
        // bounds is used; without either there are no options.
        if (optionsCompat != null) {
            options = optionsCompat;
        } else if (targetView != null) {
            options = ActivityOptionsCompat.makeClipRevealAnimation(targetView, 0,
                    0, targetView.getWidth(), targetView.getHeight());
        } else {
            options = null;
        }

        // Only light load passes the options; the non-light path opens the route without them.
        if (isLightLoad) {
            // Light loads from any page other than 1002 start in a new, cleared task; pageFrom
            // 1002 opens in the current task with the options.
            if (fragmentParam.pageFrom != 1002) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The new task is kept out of recents unless DisplayUtils reports news-back
                // support for this context.
                if (DisplayUtils.supportNewsBack(context)) {
                    Logger.d("launcherSupportNewsBack_INTO_DETAIL", "support news back,so donothing");
                } else {
                    Logger.d("launcherSupportNewsBack_INTO_DETAIL", "not support news back,so set exculd form recents");
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
                Router.openWithIntent(context, intent, fullUrl, bundle, options);
            } else {
                Router.openWithOptions(context, fullUrl, bundle, options);
            }
        } else {
            Router.open(context, fullUrl, bundle);
        }
    }

    /**
     * Returns false for an empty entrance or one in the barred set, and true for any other
     * non-empty entrance. Example: "mirafen_uploader" gives false, "ivideo_push" gives true.
     */
    private boolean canUseLightActivity(String hostEntrance) {
        // The set is filled on a call that finds it empty, so the first call populates it.
        if (ListUtils.isEmpty(sCanNotUseLightEntranceSet)) {
            sCanNotUseLightEntranceSet.add("mirafen_reading_history");
            sCanNotUseLightEntranceSet.add("mirafen_reading_save");
            sCanNotUseLightEntranceSet.add("mirafen_reading_share");
            sCanNotUseLightEntranceSet.add("mirafen_reading_like");
            sCanNotUseLightEntranceSet.add("mirafen_reading_comment");
            sCanNotUseLightEntranceSet.add("mirafen_notify_comment");
            sCanNotUseLightEntranceSet.add("mirafen_notify_like");
            sCanNotUseLightEntranceSet.add("mirafen_uploader");
        }

        return !TextUtils.isEmpty(hostEntrance) && !sCanNotUseLightEntranceSet.contains(hostEntrance);
    }

    /**
     * Chooses how the player is prepared, then records the play position for the video so a repeat
     * open at the same position skips the cache copy. A null bean returns before anything is
     * recorded.
     */
    private void handleCopyFile(FragmentParam fragmentParam, PlayerBean playerBean, String partnerVideoId) {
        if (playerBean == null) {
            return;
        }
        // With the light SDK on, the current vid is cleared and the player prepared directly,
        // without any copy.
        if (UgcConfigManager.getInstance().isLightSdk()) {
            PlayerProgressManager.setCurrentVid("");
            prepareAndPreloadVideoPlayer(playerBean);
        } else {
            // Without a param there is no position to compare, so the player is prepared and no
            // record is written.
            if (fragmentParam == null) {
                prepareAndPreloadVideoPlayer(playerBean);
                return;
            }
            // With the shared directory on, caching is enabled on the bean and the shared file
            // directory is registered with the play engine instead of copying.
            if (UgcConfigManager.getInstance().isSharedDirEnabled()) {
                playerBean.cacheEnabled = true;
                VivoVideoEngineUtils.addSharedFileDir(playerBean);
                prepareAndPreloadVideoPlayer(playerBean);
                return;
            }
            // A matching recorded position for this video skips the copy. Example: a first open at
            // 5000 ms records 5000; reopening the same video at 5000 prepares the player directly.
            ShareFileCopyProgressManager.ShareCopyFileProgressBean shareCopyFileProgressBean
                    = ShareFileCopyProgressManager.getInstance().getProgress(playerBean.videoId);
            if (shareCopyFileProgressBean != null
                    && fragmentParam.currentPlayPosition == shareCopyFileProgressBean.playPos) {
                Logger.w(TAG, "copyFileToPlayerSdk return for currentPlayPosition equals ");
                prepareAndPreloadVideoPlayer(playerBean);
                return;
            }
            // The host cache is copied only when ad config and param both allow it, playback has
            // advanced past 0 and a unique key is given; preparation then waits for the copy to
            // end.
            if (AdConfigManager.getInstance().isShareCacheCopyEnabled() && fragmentParam.copyShareCacheSwitch
                    && fragmentParam.currentPlayPosition > 0 && !StringUtils2.isEmpty(fragmentParam.videoUniqueKey)) {
                PlayerProgressManager.setCurrentVid(playerBean.videoId);
                // Both copy outcomes prepare the player, so a failed copy only means starting
                // without the host's cached data.
                ShareCacheCopier.copy(fragmentParam.videoUniqueKey, new ShareCacheCopier.Callback() {
                    @Override
                    public void onCopyFailed() {
                        Logger.d("INTO_DETAIL", "onShareCacheCopyFailed prepareVideoPlayer");
                        prepareAndPreloadVideoPlayer(playerBean);
                    }

                    @Override
                    public void onCopyFinish() {
                        Logger.d("INTO_DETAIL", "onShareCacheCopyFinish prepareVideoPlayer");
                        prepareAndPreloadVideoPlayer(playerBean);
                    }
                });
            } else {
                prepareAndPreloadVideoPlayer(playerBean);
            }
        }
        // The record is keyed by videoId and replaces any earlier record for that video.
        ShareFileCopyProgressManager.ShareCopyFileProgressBean newShareCopyFileProgressBean
                = new ShareFileCopyProgressManager.ShareCopyFileProgressBean();
        newShareCopyFileProgressBean.videoId = playerBean.videoId;
        newShareCopyFileProgressBean.partnerVideoId = partnerVideoId;
        newShareCopyFileProgressBean.playPos = fragmentParam.currentPlayPosition;
        ShareFileCopyProgressManager.getInstance().putProgress(playerBean.videoId, newShareCopyFileProgressBean);
    }

    /**
     * Prepares and then preloads from the same bean; null beans and live streams are skipped.
     */
    private void prepareAndPreloadVideoPlayer(PlayerBean playerBean) {
        if (playerBean == null || playerBean.isLive()) {
            return;
        }
        Logger.d("INTO_DETAIL", "prepareVideoPlayer");
        PreloadManager.preparePlayer(playerBean);
        PreloadManager.preload(playerBean);
    }

    @Deprecated
    public void init(Context context) {
        // Deprecated: logging off, flag -1.
        init(context, false, -1);
    }

    public void pauseAllPlayingVideo() {
        EventDispatcher.getInstance().post(new PlayerStateChangeEvent(2));
    }

    public void playerPauseForGif() {
        EventDispatcher.getInstance().post(new GifPlayEvent(GifPlayEvent.PAUSE));
    }

    public void playerStartForGif() {
        EventDispatcher.getInstance().post(new GifPlayEvent(GifPlayEvent.START));
    }

    /**
     * The current content and request ids are read from the report ConfigManager.
     */
    public String getCurrentPlayContentId() {
        return ConfigManager.getInstance().getCurrentPlayContentId();
    }

    public String getCurrentRequestId() {
        return ConfigManager.getInstance().getCurrentRequestId();
    }

    public void setPlayStatusListener(PlayerCallback playStatusListener) {
        PlayStatusManager.getInstance().setPlayStatusListener(playStatusListener);
    }

    public void clearPlayStatusListener() {
        // Passing null here removes the listener set by setPlayStatusListener.
        PlayStatusManager.getInstance().setPlayStatusListener(null);
    }

    /**
     * Releases data and config holders but not the player engine; releasePlayer handles the engine
     * and also releases OnlineConfig, LightWarmupManager and AppConfig.
     */
    public void releaseAllResource() {
        DownloadResource.release();
        SmallVideoDataManager.getInstance().release();
        LightWarmupManager.getInstance().release();
        AppConfig.release();
        OnlineConfig.getInstance().release();
    }

    public void releasePlayer() {
        try {
            // The player factory is destroyed only when PlayContext has an app context and the
            // module's play context exists.
            if (PlayContext.getAppCtx() != null) {
                PlayContext playContext = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
                if (playContext != null) {
                    RealPlayerFactory realPlayerFactory = playContext.getRealPlayerFactory();
                    if (realPlayerFactory != null) {
                        realPlayerFactory.destroy();
                    }
                }
            }
            VivoVideoEngineShareData.destroy();
            OnlineConfig.getInstance().release();
            PlayerManager.getInstance().release();
            LightWarmupManager.getInstance().release();
            AppConfig.release();
        } catch (Exception e) {
            // Any exception stops the remaining release steps in the try block and is logged with
            // a fixed message.
            Logger.warnMessage("player is not init");
        }
    }

    public void notifyShowVideoCover(boolean isShow) {
        EventDispatcher.getInstance().post(new ShowVideoCoverEvent(isShow));
    }

    public void preloadVideoData(PreloadParams masalaParams) {
        PreloadManager2.getInstance().preloadVideoData(masalaParams);
    }

    public void loadVideoListWhenEnter(int tabPosition) {
        // Preloads the tab's list only when preloading is switched on and no recommend load is
        // running, so repeated entry does not start a second request.
        if (SwitchManager.getInstance().isPreloadEnabled() && !RecommendLoadState.getInstance().isLoading()) {
            int requestType = TabIndexUtils.toRequestType(tabPosition);
            PreloadParams params = new PreloadParams.Builder(true, 2, requestType, "loadVideoListWhenEnter")
                    .setTabPosition(tabPosition).setColdStart(true).build();
            PreloadManager2.getInstance().preloadVideoData(params);
        }
    }

    public void loadLocalConfig() {
        // Reads the local config on the shared executor so the caller does not wait.
        ThreadUtils2.getExecutor().execute(() -> ConfigReader.loadLocalConfig(null));
    }

    public void setEditTextCursorColorId(@DrawableRes int colorResId) {
        AppThemeConfig.getInstance().setEditTextCursorColorId(colorResId);
    }

    public void handleFadeOutImmersive() {
        ImmersiveVideoManager.getInstance().handleFadeOut();
    }

    public int getVideoPlayCount(int videoId) {
        return FullScreenHelper.getInstance().getVideoPlayCount(videoId);
    }

    public int getTotalDuration(int videoId) {
        return FullScreenHelper.getInstance().getTotalDuration(videoId);
    }

    public boolean isLogin() {
        return CacheManager.isLogin();
    }

    public void setHostPlayerHandler(HostPlayerHandler playerHandler) {
        HostPlayerManager.getInstance().setHandler(playerHandler);
    }

    /**
     * Returns false without a context. A secure setting equal to 1 accepts directly; otherwise
     * acceptance is the negation of the stored dialog flag, which defaults to true. Example: flag
     * never written gives false, flag written as false gives true.
     */
    public boolean isUgcVideoUserProtocolAccepted() {
        Context context = AppContextHolder.get();
        if (context == null) {
            return false;
        }

        try {
            // Errors reading the setting are logged and fall through to the stored flag.
            int ucfs = Settings.Secure.getInt(context.getContentResolver(), "vivo_short_video", 0);
            if (ucfs == 1) {
                return true;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        return !SpUtils.getBoolean(context, "com.kaixinkan.ugc.video.referral", "default_sp",
                "user_protocol_dialog_is_show", true);
    }

    public void setNetMobileToast(String prompt) {
        SmallVideoManager.getInstance().setNetMobileToast(prompt);
    }

    public boolean isAutoRotateEnable() {
        return SmallVideoManager.getInstance().isAutoRotateEnable();
    }

    /**
     * These setters store host-provided icons, share ids and dialog style in
     * NegativeFeedbackManager for the share and feedback UI.
     */
    public void setNtFeedbackIcon(int ntfId) {
        NegativeFeedbackManager.getInstance().setNtFeedbackIcon(ntfId);
    }

    public void setPlayFeedbackIcon(int ntfId) {
        NegativeFeedbackManager.getInstance().setPlayFeedbackIcon(ntfId);
    }

    public void setCopyLinkIcon(int ntfId) {
        NegativeFeedbackManager.getInstance().setCopyLinkIcon(ntfId);
    }

    public void setWXMiniPath(String path) {
        NegativeFeedbackManager.getInstance().setWXMiniPath(path);
    }

    public void setWXMiniUserName(String userName) {
        NegativeFeedbackManager.getInstance().setWXMiniUserName(userName);
    }

    public void setShareDialogStyleId(int shareDialogStyleId) {
        NegativeFeedbackManager.getInstance().setShareDialogStyleId(shareDialogStyleId);
    }

    public void setWeiboAppId(String appid) {
        NegativeFeedbackManager.getInstance().setWeiboAppId(appid);
    }

    public void setWeChatAppId(String appid) {
        NegativeFeedbackManager.getInstance().setWeChatAppId(appid);
    }

    public void setQQAppId(String appid) {
        NegativeFeedbackManager.getInstance().setQQAppId(appid);
    }

    /**
     * Loading icons and lottie JSON go to LoadMoreLottieConfig; image, colour and background
     * resources go to AppThemeConfig or CommentUiConfig.
     */
    public void setLoadingIconForLowId(@DrawableRes int loadingIconForLowId) {
        LoadMoreLottieConfig.getInstance().setLoadingIconForLowId(loadingIconForLowId);
    }

    public void setNoFollowImageId(int noFollowImageId) {
        AppThemeConfig.getInstance().setNoFollowImageId(noFollowImageId);
    }

    public void setNeedLoginImageId(int needLoginImageId) {
        AppThemeConfig.getInstance().setNeedLoginImageId(needLoginImageId);
    }

    public void setNoNetImageId(int noNetImageId) {
        AppThemeConfig.getInstance().setNoNetImageId(noNetImageId);
    }

    public void setSmallDetailBgImageId(int smallDetailBgImageId) {
        AppThemeConfig.getInstance().setSmallDetailBgImageId(smallDetailBgImageId);
    }

    public void setSmallCommentButtonResId(int smallCommentButtonResId) {
        CommentUiConfig.getInstance().setSmallCommentButtonResId(smallCommentButtonResId);
    }

    public void setSmallCommentOpenImageId(int smallCommentOpenImageId) {
        CommentUiConfig.getInstance().setSmallCommentOpenImageId(smallCommentOpenImageId);
    }

    public void setCommentHintId(int strId) {
        CommentUiConfig.getInstance().setCommentHintId(strId);
    }

    public void setCommentToast(CommentToast iFusionCommentToast) {
        CommentToastManager.getInstance().setToast(iFusionCommentToast);
    }

    public void setCommentLottieSize(int size) {
        CommentUiConfig.getInstance().setCommentLottieSize(size);
    }

    public void setCommentIndeterminateDrawableId(@DrawableRes int indeterminateDrawableResId) {
        AppThemeConfig.getInstance().setCommentIndeterminateDrawableId(indeterminateDrawableResId);
    }

    public void setCommentAuthorTagBgId(@DrawableRes int authorTagBgId) {
        AppThemeConfig.getInstance().setCommentAuthorTagBgId(authorTagBgId);
    }

    public void setCommentNoDataImageId(int commentNoDataImageId) {
        CommentUiConfig.getInstance().setCommentNoDataImageId(commentNoDataImageId);
    }

    public void setThemeColorId(int themeColorId) {
        AppThemeConfig.getInstance().setThemeColorId(themeColorId);
    }

    public void setErrorRetryButtonTextColor(int errorRetryButtonTextColor) {
        AppThemeConfig.getInstance().setErrorRetryButtonTextColor(errorRetryButtonTextColor);
    }

    public void setErrorRetryButtonResId(int errorRetryButtonResId) {
        AppThemeConfig.getInstance().setErrorRetryButtonResId(errorRetryButtonResId);
    }

    public void setGoRecSeeBgResId(int goRecSeeBgResId) {
        AppThemeConfig.getInstance().setGoRecSeeBgResId(goRecSeeBgResId);
    }

    public void setNoNetImageIdInWhite(int noNetImageIdInWhite) {
        AppThemeConfig.getInstance().setNoNetImageIdInWhite(noNetImageIdInWhite);
    }

    public void setRefreshInWhiteJson(String refreshInWhiteJson) {
        LoadMoreLottieConfig.getInstance().setRefreshInWhiteJson(refreshInWhiteJson);
    }

    public void setLoadMoreInWhiteJson(String loadMoreInWhiteJson) {
        LoadMoreLottieConfig.getInstance().setLoadMoreInWhiteJson(loadMoreInWhiteJson);
    }

    public void setPushClientId(String clientId) {
        AppThemeConfig.getInstance().setPushClientId(clientId);
    }

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void setPlayBiddingAdBySdk(boolean playBiddingAdBySdk) {
        AdPlayConfig.getInstance().setPlayBiddingAdBySdk(playBiddingAdBySdk);
    }

    public void setPlayerTypefaceDigits(Typeface typeface) {
        PlayerTypeface.getInstance().setDigits(typeface);
    }

    /**
     * Each init task can also be run on its own by the host; initNetTask is the step both init
     * paths run after NetInitTask.init.
     */
    public void initFontTask(Context context) {
        new FontInitTask().init(context);
    }

    public void initLightTask(Context context) {
        LightInitTask.init(context);
    }

    public void initNetTask(Context context) {
        NetInitTask.initNet(context);
    }

    public void initReportTask(Context context) {
        new ReportInitTask().onInit(context);
    }

    public void bindAppLifeCycle(Context context) {
        new AppLifecycleTask().init(context);
    }

    /**
     * The follow count is read when the event is built and travels with it.
     */
    public void selectChannelTab(int reSelectInterval) {
        HomeTabSelectEvent event = new HomeTabSelectEvent(reSelectInterval);
        event.followCnt = TabChannelManager.getInstance().getFollowCount();
        EventDispatcher.getInstance().post(event);
    }

    public void reqBrowserStrategy(TabChannelManager.BrowserGrayCallback callback) {
        TabChannelManager.getInstance().fetchBrowserGray(callback);
    }

    public void reqLatestTips(TipsInput input, TabChannelManager.TipsCallback callback) {
        TabChannelManager.getInstance().fetchTips(input, callback);
    }

    public void setUploadFirstFrameUrlConfig(UrlConfig uploadFirstFrameUrlConfig) {
        AppThemeConfig.getInstance().setUploadFirstFrameUrlConfig(uploadFirstFrameUrlConfig);
    }

    /**
     * An empty id clears the diversion only if a push id was set before, then stores the empty id;
     * a non-empty id is stored and AlgReportManager.reset runs after it.
     */
    public void setPushVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            if (!TextUtils.isEmpty(AlgReportManager.getInstance().getPushVideoId())) {
                AlgReportManager.getInstance().setDiversion(null);
            }
            AlgReportManager.getInstance().setPushVideoId(videoId);
        } else {
            AlgReportManager.getInstance().setPushVideoId(videoId);
            AlgReportManager.getInstance().reset();
        }
    }

    /**
     * Same rule as setPushVideoId, applied to the category.
     */
    public void setCategory(String category) {
        if (TextUtils.isEmpty(category)) {
            if (!TextUtils.isEmpty(AlgReportManager.getInstance().getCategory())) {
                AlgReportManager.getInstance().setDiversion(null);
            }
            AlgReportManager.getInstance().setCategory(category);
        } else {
            AlgReportManager.getInstance().setCategory(category);
            AlgReportManager.getInstance().reset();
        }
    }

    public void setFilterDownload(UrlConfig filterDownload) {
        AppThemeConfig.getInstance().setFilterDownload(filterDownload);
    }

    public void setGlobalTrustAdSdkSwitch(boolean globalTrustAdSdkSwitch) {
        AppThemeConfig.getInstance().setGlobalTrustAdSdkSwitch(globalTrustAdSdkSwitch);
    }

    /**
     * Empty package names are ignored, so the earlier launch source stays.
     */
    public void setLaunchSourcePkgName(String pkgName, boolean isFromDp) {
        if (StringUtils2.isEmpty(pkgName)) {
            return;
        }
        AppStateManager.getInstance().setLaunchSourcePkgName(pkgName, isFromDp);
    }

    public void setLaunchDpUrl(String dpUrl) {
        AppStateManager.getInstance().setLaunchDpUrl(dpUrl);
    }

    /**
     * Prepares a player for the first converted video once init tasks report preload ready; a null
     * param, not-ready state or empty list does nothing. Unlike prepareAndPreloadVideoPlayer, no
     * preload call follows.
     */
    public void preLoadVideo(FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }

        if (!InitTaskState.isPreloadReady()) {
            return;
        }

        List<OnlineVideo> preVideoList = VideoConverter.convert(fragmentParam, new VideoRequestInfo());
        if (preVideoList != null && preVideoList.size() > 0) {
            PlayerBean beaconBean = PlayerBeanFactory.create(preVideoList.get(0), true);
            if (beaconBean != null) {
                PreloadManager.preparePlayer(beaconBean);
            }
        }
    }

    /**
     * Preloads a first-frame cover only on Wi-Fi with the light SDK and first-frame preload
     * enabled; an empty url or key returns early, and any throwable is logged.
     */
    public void preloadFirstFrame(String url, int width, int height, String coverKey) {
        try {
            if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(coverKey)) {
                return;
            }
            // A cached cover whose cached URL value equals coverKey means this frame is already
            // loaded.
            if (FrameCoverLoader.getInstance().getCachedCover() != null
                    && TextUtils.equals(coverKey, FrameCoverLoader.getInstance().getCachedUrl())) {
                return;
            }
            if (NetworkUtils.isWifi() && UgcConfigManager.getInstance().isLightSdk()
                    && UgcConfigManager.getInstance().isFirstFramePreloadEnabled()) {
                FrameCoverLoader.getInstance().preload(AppContextHolder.get(), url, width, height, coverKey);
            }
        } catch (Throwable e) {
            Logger.printException(e);
        }
    }

    public void coldRecommendRequestVideoTask(int waitDuration, boolean isPush) {
        OnlineConfig.getInstance().coldRecommendRequestVideoTask(waitDuration, isPush);
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public void preConnect(String videoUrl) {
        final boolean canPreConnect = ConfigReader.getBoolean(KxkGlobalConfig.preConnectOpen, true);
        if (TextUtils.isEmpty(videoUrl) || !canPreConnect) {
            Logger.w("preConnect", "can not preConnect url : " + videoUrl + "  canPreConnect : " + canPreConnect);
            return;
        }

        String scheme = null;
        String domain = null;
        // A parse failure leaves scheme and domain null, which the next check turns into an early
        // return.
        try {
            Uri uri = Uri.parse(videoUrl);
            scheme = uri.getScheme();
            domain = uri.getHost();
        } catch (Exception e) {
            Logger.printException(e);
        }

        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(domain)) {
            Logger.w("preConnect", "can not preConnect scheme : " + scheme + "  domain : " + domain);
            return;
        }

        final String finalScheme = scheme;
        final String finalDomain = domain;
        // The preconnect runs on the executor and its exceptions are logged there, so the caller
        // neither waits nor sees a failure.
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video")
                            .preconnect(finalScheme, finalDomain);
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        });
    }

    /**
     * Open dialogs are dismissed before listeners learn the new mode; then the night-mode state is
     * stored and applied to views.
     */
    public void notifySkinChange(boolean nightMode) {
        EventDispatcher.getInstance().post(new DismissEvent(true));
        EventDispatcher.getInstance().post(new UgcShareDismissEvent());
        LifecycleNotifier.getInstance().notifySkinChange(nightMode);
        NightModeState.getInstance().setNightMode(nightMode);
        ViewUtils.applyNightMode();
    }

    /**
     * True only when the full-screen tag of the activity holds a VideoDetailFullScreenFragment.
     */
    public boolean isVideoFullscreenPlaying(Activity activity) {
        Fragment targetView = getFullScreenFragment(activity);
        if (targetView == null) {
            return false;
        }
        return targetView instanceof VideoDetailFullScreenFragment;
    }

    /**
     * Removes only a VideoDetailFullScreenFragment found under the full-screen tag;
     * commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
     * state.
     */
    public void removeFullscreenPlaying(Activity activity) {
        Fragment targetView = getFullScreenFragment(activity);
        if (targetView == null) {
            return;
        }

        if (!(targetView instanceof VideoDetailFullScreenFragment)) {
            return;
        }

        // The cast holds because getFullScreenFragment returns null for activities that are not
        // AppCompatActivity.
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }

        transaction.remove(targetView).commitAllowingStateLoss();
    }

    /**
     * Null for a null or finishing activity, or one that is not an AppCompatActivity; otherwise
     * whatever fragment holds the full-screen tag.
     */
    private Fragment getFullScreenFragment(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (!(activity instanceof AppCompatActivity)) {
            return null;
        }

        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        return fragmentManager.findFragmentByTag("ugc_full_screen_fragment_tag");
    }

    public void initReportModuleHandler(ReportModuleHandler handler) {
        ConfigManager.getInstance().setHandler(handler);
    }

    public void initReportHandler(ReportHandler handler) {
        ReportHandlerManager.getInstance().setHandler(handler);
    }

    public void putPublicParams(@Constants.PublicParamsKey String key, String params) {
        ReportFacade.putPublicParams(key, params);
    }

    public void setCommonParam(CommonParam params) {
        ServerTimeHolder.getInstance().setCommonParam(params);
    }

    /**
     * The map reference is stored as given in a static field.
     */
    public void setThirdCommonParam(HashMap<String, String> params) {
        ThirdParams.commonParams = params;
    }

    /**
     * Notify详情页刷新seekBar
     */
    public void refreshSeekBarView() {
        EventDispatcher.getInstance().post(new UgcRefreshSeekBarEvent());
    }

    public void releaseHostVideoPlayer() {
        ReleaseHostPlayerEvent event = new ReleaseHostPlayerEvent();
        EventDispatcher.getInstance().post(event);
    }

    public void preloadLayoutForGraphicPush(Activity activity) {
        LayoutPreloader.getInstance()
                .preloadForGraphicPush(activity);
    }

    public void preloadLayoutForTab(Activity activity) {
        LayoutPreloader.getInstance()
                .preloadForTab(activity);
    }

    public void preloadLayoutForChannel(Activity activity) {
        LayoutPreloader.getInstance()
                .preloadForChannel(activity);
    }

    public void clearPreloadViewForGraphicPush() {
        LayoutPreloader.getInstance().clear();
    }

    /**
     * Warms up first, then registers this video and its uploader details as likely to open.
     */
    public void lightMayOpen(String videoId, String videoUserId, String videoUserName, String bottomDesc) {
        LightWarmupManager.getInstance().warmup();
        LightWarmupManager.getInstance().mayOpenWithInfo(videoId, videoUserId, videoUserName, bottomDesc);
    }

    /**
     * One warmup for the whole call, then one mayOpen per id; an empty argument list only warms
     * up.
     */
    public void lightMayOpen(String... videoIds) {
        LightWarmupManager.getInstance().warmup();
        for (String videoId : videoIds) {
            LightWarmupManager.getInstance().mayOpen(videoId);
        }
    }

    public void lightWarmup() {
        LightWarmupManager.getInstance().warmup();
    }

    public void autoPlayNextVideo(String id) {
        EventDispatcher.getInstance().post(new AutoPlayNextEvent(id));
    }

    public void setSmallVideoDetailUgcActivityLifeCycle(DetailLifecycleCallback callback) {
        SmallVideoLifecycleManager.getInstance().setCallback(callback);
    }

    /**
     * Both the prevent-upgrade flag and the show-dialog flag are set together.
     */
    public void showPreventUpgradeDialog() {
        AppThemeConfig.getInstance().setPreventUpgrade(true);
        AppThemeConfig.getInstance().setShowPreventUpgradeDialog(true);
    }

    public void setDownloadParam(ThirdPartGuideParam thirdPartGuideParam) {
        DownloadGuideManager.getInstance().setDownloadParam(thirdPartGuideParam);
    }

    public void setDownloadClickListener(DownloadClickListener downloadClickListener) {
        DownloadGuideManager.getInstance().setDownloadClickListener(downloadClickListener);
    }

    public void cancelClearScreenMode() {
        ClearScreenManager.getInstance().cancel(null);
    }

    /**
     * The no-argument form cancels clear-screen mode with a null activity.
     */
    public void cancelClearScreenMode(Activity activity) {
        ClearScreenManager.getInstance().cancel(activity);
    }

    /**
     * Posts the same close request (closeType 1) that the back-press handling uses for the right
     * page.
     */
    public void resetMainUi(Context context) {
        CloseRightPageEvent event = new CloseRightPageEvent(context);
        event.closeType = 1;
        EventDispatcher.getInstance().post(event);
    }

    public void resetMockInfo() {
        DisplayUtils.resetMockInfo();
        DisplayUtils.setMockEnabled(false);
    }

    /**
     * Saves progress through a bean holding only the video id.
     */
    public void saveProgress(String videoId, int position) {
        PlayerBean playerBean = new PlayerBean();
        playerBean.videoId = videoId;
        PlayerProgressManager.saveProgress(playerBean, position);
    }

    public void setViewPagerParams(ViewPagerParams params) {
        AppThemeConfig.getInstance().setViewPagerParams(params);
    }

    public void setVCardToast(String prompt) {
        SmallVideoManager.getInstance().setVCardToast(prompt);
    }

    public void setCanUseImei(boolean canUseImei) {
        AppThemeConfig.getInstance().setCanUseImei(canUseImei);
    }

    public void setH5CommentShow(boolean show) {
        PlayRecordManager.getInstance().setH5CommentShow(show);
    }

    public void replyUserComment(String commentId, String desc) {
        EventDispatcher.getInstance().post(new ReplyCommentEvent(commentId, desc));
    }

    public void onOpenAdDetail() {
        EventDispatcher.getInstance().post(new OpenAdDetailEvent());
    }

    public void onAsyncMainPageFragment() {
        AsyncFragmentLoader.getInstance().loadMainPage();
    }

    public void onAsyncSecondDetailFragment() {
        AsyncFragmentLoader.getInstance().loadSecondDetail();
    }

    /**
     * Resets registered handlers to null one by one, clears the host entrance and empties the host
     * extra-info map when it has entries. initSmallVideoHandler(null) also runs TaskManager.init
     * again. The UGC ad, image, explore, report module and host player handlers are left as set.
     */
    public void clearAllHandlers() {
        initReportHandler(null);
        initOnlineVideoHandler(null);
        initSmallVideoHandler(null);
        initVideoPlayerHandler(null);
        initVideoVCardHandler(null);
        initFeedbackHandler(null);
        initSkinHandler(null);
        initX90PhoneHandler(null);
        initCommentHandler(null);
        ExtraArgsProvider.setHostEntrance(null);
        if (!ListUtils.isEmpty(ReportFacade.sExtraInfoHostMap)) {
            ReportFacade.sExtraInfoHostMap.clear();
        }
    }

    /**
     * Opens the container for a single aggregation starting at episode 1, then stores route params
     * and sends the jump report; a null param or missing aggregationInfo opens nothing.
     */
    public void openUgcAggregationDetialPage(Context context, FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }
        FragmentParam.AggregationInfo aggregationInfo = fragmentParam.aggregationInfo;
        if (aggregationInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("uploader_fragment_aggregation_single", true);
        bundle.putString("single_aggregation_id", aggregationInfo.aggregationId);
        bundle.putBoolean("is_full_player", false);
        bundle.putString("single_current_num", String.valueOf(1));
        bundle.putString("single_need_last_episode", String.valueOf(1));
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_page_from_flag", String.valueOf(fragmentParam.pageFromFlag));
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        Router.open(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);

        CollectionReportBean collectionReportBean = new CollectionReportBean();
        collectionReportBean.mUpId = aggregationInfo.uploaderId;
        collectionReportBean.mRecommendCollectionId = aggregationInfo.aggregationId;
        RouteManager.getInstance().putRouteParams("kxksdkvideo://small_video_detail_contain_activity", fragmentParam, bundle);
        ReportFacade.onTraceJumpImmediateEvent("011|007|01|203", collectionReportBean);
    }

    public void setSeekBarBottomHeight(int height) {
        SeekBarManager.getInstance().setBottomHeight(height);
    }

    public void setSeekBarBottomHeightWithMap(HashMap<String, Integer> maps) {
        SeekBarManager.getInstance().setBottomHeightWithMap(maps);
    }

    public String getFakeVaid() {
        return UgcConfigManager.getInstance().getFakeVaid();
    }

    public void setVideoHostEntrance(String hostEntrance) {
        ExtraArgsProvider.setHostEntrance(hostEntrance);
    }

    /**
     * src is refreshed only from a non-empty map; a null or empty map replaces the stored map but
     * leaves the earlier src.
     */
    public void setVideoHostExtraInfo(Map<String, String> extraInfoHostMap) {
        ReportFacade.sExtraInfoHostMap = extraInfoHostMap;
        if (!ListUtils.isEmpty(extraInfoHostMap)) {
            ReportFacade.sSrc = extraInfoHostMap.get("src");
        }
    }

    public void setSeekBarSeeking(boolean check) {
        AppThemeConfig.getInstance().setSeekBarSeeking(check);
    }

    /**
     * Builds the push intent without starting it; a null param returns an empty Intent. Only
     * extras and the NEW_TASK and CLEAR_TOP flags are set here, no component; the preload key is
     * added only for split push interfaces.
     */
    public Intent getIVideoPushIntent(FragmentParam fragmentParam) {
        Intent intent = new Intent();
        if (fragmentParam == null) {
            return intent;
        }
        fragmentParam.addConfig();

        Bundle bundle = new Bundle();
        bundle.putInt("deep_link_video_pos", fragmentParam.position);
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_page_from_flag", String.valueOf(fragmentParam.pageFromFlag));
        if (fragmentParam.isPushInterfaceSplit) {
            bundle.putString("key_push_pre_load_detail_only_mak", fragmentParam.pushPreloadDetailOnlyMak);
        }
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putInt("key_categoryid", fragmentParam.categoryId);
        bundle.putBoolean("open_ugc_recommend_video_page_key", true);
        bundle.putString("key_deeplink_url", fragmentParam.deepLinkUrl);
        bundle.putString("key_push_title", fragmentParam.pushTitle);
        bundle.putString("videoId", fragmentParam.videoId);
        bundle.putInt("key_toutiao_midpushtest_value", fragmentParam.touTiaoMidPushTestValue);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Prepares the first inner-flow request for the entry video; fragmentParam must be non-null.
     * Diversion, refresh count and preload type are written to AlgReportManager whether or not the
     * request is sent, which happens only when cold preload is enabled and inner first slide is
     * allowed for the entrance.
     */
    public void preLoadInnerFirstRequest(Context context, FragmentParam fragmentParam) {
        Logger.infoFormat("InnerPreloadTask", "preLoadInnerFirstRequest timestamp = %s", System.currentTimeMillis());
        VideoListInput requestItem = new VideoListInput();
        requestItem.firstEnterVideoId = fragmentParam.videoId;
        requestItem.videoType = 2;
        requestItem.hostEntrance = fragmentParam.hostEntrance;
        requestItem.refreshCount = 1;
        requestItem.userAgent = UserAgentUtil.getUserAgent();
        requestItem.recType = InnerPreloadHelper.getRecType(fragmentParam.pageFrom, fragmentParam.hostEntrance);
        requestItem.pageFrom = String.valueOf(fragmentParam.pageFrom);
        requestItem.ugcReferral = InnerPreloadHelper.getUgcReferral(fragmentParam.pageFrom, fragmentParam.hostEntrance);

        // The diversion lists only the entry video, in IN_FLOW mode.
        Diversion diversion = new Diversion();
        List<String> firstVids = new ArrayList<>();
        firstVids.add(fragmentParam.videoId);
        diversion.divMode = "IN_FLOW";
        diversion.items = firstVids;
        AlgReportManager.getInstance().setDiversion(diversion);
        AlgReportManager.getInstance().setRefreshCount(0);
        AlgReportManager.getInstance().setPreloadType(AlgVideoRecmdPreloadType.OXYGEN_VIDEO_COLD_FLAG, true);
        if (UgcConfigManager.getInstance().isInnerColdPreloadEnabled(null)
                && SmallVideoManager.getInstance().canInnerFirstSlidOpt(fragmentParam.hostEntrance)) {
            InnerPreloadHelper.request(null, requestItem);
        }
    }

    /**
     * Starts slide tracing only for an Activity with a non-empty entrance that maps to a scene
     * SlideTracer wants traced; the activity is bound and the page scene set before tracing
     * starts.
     */
    public void markPlaySceneStart(Context context, String hostEntrance) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }
        String slideTracePlayScene = getSlideTracePlayScene(hostEntrance);
        if (TextUtils.isEmpty(slideTracePlayScene)) {
            return;
        }
        if (!SlideTracer.getInstance().shouldTrace(slideTracePlayScene)) {
            return;
        }
        SlideTracer.getInstance().bindActivity((Activity) context);
        PageTracer.getInstance().setScene(slideTracePlayScene);
        SlideTracer.getInstance().startTrace(context, slideTracePlayScene);
        Logger.debugFormat(TAG, "markPlaySceneStart : %s -> %s", hostEntrance, context);
    }

    /**
     * Maps five host entrances to slide-trace scene names; null or any other entrance gives null,
     * which ends markPlaySceneStart early.
     */
    private String getSlideTracePlayScene(String hostEntrance) {
        if (TextUtils.isEmpty(hostEntrance)) {
            return null;
        }
        switch (hostEntrance) {
            case "ivideo_push":
                return "play_scene_video_push";
            case "mirafen_recommend_channel":
                return "play_scene_mirafen_recommend";
            case "ivideo_chosen_mix":
                return "play_scene_video_mix";
            case "browser_news_short":
                return "play_scene_browser_mix";
            case "browser_push":
                return "play_scene_browser_push";
            default:
                return null;
        }
    }

    public void preloadPushDetail(FragmentParam fragmentParam) {
        PreloadCacheHolder.getInstance().preloadPushDetail(fragmentParam);
    }

    public void setRecommendPullJson(String pullJson) {
        LoadMoreLottieConfig.getInstance().setRecommendPullJson(pullJson);
    }

    public void setRefreshJson(String refreshJson) {
        LoadMoreLottieConfig.getInstance().setRefreshJson(refreshJson);
    }

    public void setPullJson(String pullJson) {
        LoadMoreLottieConfig.getInstance().setPullJson(pullJson);
    }

    public void setLottieViewWidth(int lottieViewWidth) {
        LoadMoreLottieConfig.getInstance().setLottieViewWidth(lottieViewWidth);
    }

    public void setLottieViewHeight(int lottieViewHeight) {
        LoadMoreLottieConfig.getInstance().setLottieViewHeight(lottieViewHeight);
    }

    public void setLoadMoreJson(String loadMoreJson) {
        LoadMoreLottieConfig.getInstance().setLoadMoreJson(loadMoreJson);
    }

    public void setRecommendRefreshJson(String recommendRefreshJson) {
        LoadMoreLottieConfig.getInstance().setRecommendRefreshJson(recommendRefreshJson);
    }

    /**
     * Both values are written to preferences under fixed keys, volume first.
     */
    public void setVolumeParam(float volume, float loud) {
        AppHolder.getInstance().getPreferences().putFloat("partner_base_volume", volume);
        AppHolder.getInstance().getPreferences().putFloat("partner_base_loud", loud);
    }

    public void startVolumeIncrease() {
        PlayStatusManager.getInstance().startVolumeIncrease();
    }


    public void stopVolumeIncrease() {
        PlayStatusManager.getInstance().stopVolumeIncrease();
    }

    /**
     * The two managers get opposite values: isFirstFlow true stores 0 in AlgReportManager and 1 in
     * SmallVideoManager; false stores 1 and 0.
     */
    public void switchPersonalRecommend(boolean isFirstFlow) {
        AlgReportManager.getInstance().setPersonalRecommend(!isFirstFlow ? 1 : 0);
        SmallVideoManager.getInstance().setPersonalRecommend(isFirstFlow ? 1 : 0);
    }

    public void notifyPcdnNetWorkChange() {
    }

    /**
     * A null param is ignored; otherwise addConfig runs before SmallVideoManager uses it.
     */
    public void notifyVideoByList(String ignoreAlgVideoId, FragmentParam param, NetException exception) {
        if (param == null) {
            return;
        }
        param.addConfig();

        SmallVideoManager.getInstance()
                .notifyVideoByParam(ignoreAlgVideoId, param, exception);
    }

    /**
     * Decodes the JSON into an uploader list output and hands its videos to notifyVideoByList on
     * the executor, with traceId as the list's trace id. Null JSON uses an empty output; a null
     * decode result returns without notifying.
     */
    public void notifyVideoByStringData(String traceId, int from, boolean includePush, String json, boolean isRecmd,
                                        NetException exception) {
        UgcUploaderDetailVideoListOutput emptyOutput = new UgcUploaderDetailVideoListOutput();
        UgcUploaderDetailVideoListOutput output = json != null
                ? JsonUtils.decode(json, UgcUploaderDetailVideoListOutput.class) : emptyOutput;
        if (output == null) {
            return;
        }
        ThreadUtils2.getExecutor().execute(
                () -> notifyVideoByList(traceId, from, includePush, output.videos, isRecmd, exception));
    }

    public void openVideoByList(Context context, String id, FragmentParam fragmentParam, VideoListListener listener) {
        doOpenVideoByList(context, id, fragmentParam, listener, null, null);
    }

    public void openVideoByList(Context context, String id, FragmentParam fragmentParam, VideoListListener listener,
                                NewsDeepLinkVideoListener deepLinkVideoListener) {
        doOpenVideoByList(context, id, fragmentParam, listener, deepLinkVideoListener, null);
    }

    public void openVideoByList(Context context, String id, FragmentParam fragmentParam, VideoListListener listener,
                                NewsDeepLinkVideoListener deepLinkVideoListener, ActivityOptionsCompat optionsCompat) {
        doOpenVideoByList(context, id, fragmentParam, listener, deepLinkVideoListener, optionsCompat);
    }

    /**
     * isRecmd becomes 1 or 0 for SmallVideoManager.
     */
    public void notifyVideoByList(String traceId, int from, boolean includePush, List<Videos> videos, boolean isRecmd, NetException exception) {
        SmallVideoManager.getInstance().notifyVideoList(traceId, from, includePush, videos, isRecmd ? 1 : 0, exception);
    }

    public void notifyUgcVideoInstallComplete() {
        ReferralHelper.reportActivate();
    }

    /**
     * Seeds the like cache from the param, lets SmallVideoManager open a playlet for pageFrom 625
     * or a normal list otherwise, then SeekBarControlManager opens the page with the options; null
     * context or param does nothing.
     */
    private void doOpenVideoByList(Context context, String id, FragmentParam fragmentParam, VideoListListener listener,
                                   NewsDeepLinkVideoListener deepLinkVideoListener, ActivityOptionsCompat optionsCompat) {
        if (context == null || fragmentParam == null) {
            return;
        }
        fragmentParam.addConfig();

        changeLikeStatus(fragmentParam.videoId, fragmentParam.userLiked == 1, fragmentParam.likedCount, fragmentParam.fromFullScreen);
        if (625 == fragmentParam.pageFrom) {
            SmallVideoManager.getInstance().openPlayletByList(id, fragmentParam, listener, deepLinkVideoListener);
        } else {
            SmallVideoManager.getInstance().openVideoByList(id, fragmentParam, listener, deepLinkVideoListener);
        }
        SeekBarControlManager.getInstance().openVideoByList(context, id, fragmentParam, optionsCompat);
    }

    /**
     * Opens a note page for the first converted video after starting its cover load; a null
     * context or param, or no converted items, opens nothing.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void openUgcNotePage(Context context, View targetView, FragmentParam fragmentParam,
                                 NewsDeepLinkVideoListener newsDeepLinkVideoListener, ActivityOptionsCompat optionsCompat) {
        if (fragmentParam == null || context == null) {
            return;
        }
        fragmentParam.addConfig();

        List<OnlineVideo> dataList = VideoConverter.convert(fragmentParam, new VideoRequestInfo());

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        OnlineVideo video = dataList.get(0);

        Cover cover = CoverUtils.getCover(video);
        if (cover != null) {
            // The cover is loaded at the target size from CoverUtils; both listener methods return
            // false, so Glide's own success and failure handling still applies.
            Cover target = CoverUtils.getTargetSize(cover);
            Target<Drawable> glideRequestBuilder = ImageLoadManager.getInstance().loadCover(
                    AppContextHolder.get(),
                    cover.url, target.width, target.height,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });

            // The target returned by the load is passed to CoverTargetHolder when one exists.
            if (glideRequestBuilder != null) {
                CoverTargetHolder.getInstance().hold(glideRequestBuilder);
            }
        }

        ExportParamManager.getInstance().putListener(fragmentParam.pageFromFlag, newsDeepLinkVideoListener);

        ActivityOptionsCompat options;
        if (optionsCompat != null) {
            options = optionsCompat;
        } else if (targetView != null) {
            options = ActivityOptionsCompat.makeClipRevealAnimation(targetView, 0, 0,
                    targetView.getWidth(), targetView.getHeight());
        } else {
            options = null;
        }

        if (!dataList.isEmpty()) {
            // pageFrom 1002 opens the note page from the center; every other value uses the plain
            // open.
            if (fragmentParam.pageFrom != 1002) {
                NotePageLauncher.open(context, targetView, fragmentParam, video, true, true, options);
            } else {
                NotePageLauncher.openFromCenter(context, targetView, fragmentParam, video, true, true, options);
            }
        }
    }

    /**
     * Holder class initialised on the first getInstance call, giving lazy creation with the JVM's
     * class-initialisation guarantee of a single instance.
     */
    private static class InstanceHolder {
        private static VExport instance = new VExport();
    }
}
