package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.config.BrowserSearchParams;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.guide.GuideManager;
import com.quadedor.vv.baselibrary.ui.view.popupview.SmartDragLayout;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.DramaHistory;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean;
import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * What the host app answers for the short-video pages; the host hands its implementation in
 * through VExport.initSmallVideoHandler.
 */
public interface SmallVideoCallback {

    /** The host's mute state of a page; null when the host keeps none. */
    default MuteStatusBean getCurrentScenesMuteModel(String page) {
        return null;
    }

    /** Tells the host the user muted (1) or unmuted (2) the video of a page. */
    default void muteActionChange(String page, int action) {
    }

    /** The host's switch for the sound of image ads (0 = off). */
    default int getImageAdMusicSwitch() {
        return 0;
    }

    /** Hands the host the JSON of an ad the video pages received. */
    default void notifyAdsInfoReceived(String adsInfoJson) {
    }

    /** The host reads its video auto-play setting again (it may answer later, see canAutoPlayByWifi). */
    default void checkAutoPlayValue() {
    }

    /** The host's video auto-play setting (read when a video page opens). */
    default boolean canAutoPlayByWifi() {
        return false;
    }

    /**
     * The host's full-screen function panel (clarity or episode list) for a video; null when the
     * host offers none.
     */
    default View getFunctionView(Context context, GuideManager guideManager, String sceneId, String videoId,
            int from, int functionType) {
        return null;
    }

    /**
     * Back pressed on a video page opened from the host: the host may bring its own view back
     * (noNeedInMirafen false) and returns true when it handled the back itself.
     */
    default boolean exportOnBackPressed(int pageFrom, Boolean noNeedInMirafen) {
        return false;
    }

    /** The close animation of a video detail activity as the host wants it; none by default. */
    default void overrideCloseActivityAnim(android.app.Activity activity) {
    }

    /** The short-video player went into (true) or left full screen; the host may hide its own bars. */
    default void onVideoFullScreen(boolean fullScreen) {
    }

    /** Whether the activity is the host's main activity (the one with the feed tabs). */
    default boolean isInMainActivity(android.app.Activity activity) {
        return false;
    }

    /** Whether the host's short-video tab is the tab shown now. */
    default boolean isInMainTab() {
        return false;
    }

    /** Id of the host page shown now, for the reports (0 when the host names none). */
    default int getCurrentPageId(Context context) {
        return 0;
    }

    /** Id of the host page the video pages were opened from, for the reports (0 when none). */
    default int getPageSourceId(Context context) {
        return 0;
    }

    /** The host's name of a hot rank list type for the reports; the type itself by default. */
    default String getHostListType(int listType) {
        return String.valueOf(listType);
    }

    /** Drops the listener the host's so loader keeps under this tag. */
    default void soLoaderRemoveListener(String tag) {
    }

    /** Resource id of the host's back icon for the detail pages; 0 keeps the page's own icon. */
    default int getDetailBackIconResId() {
        return 0;
    }

    /** Resource id of the host's search icon for the detail pages; 0 keeps the page's own icon. */
    default int getSearchIconResId() {
        return 0;
    }

    /** Id of the host page shown now for a video page key, for the reports (0 when none). */
    default int getPageSource(String pageKey) {
        return 0;
    }

    /** Id of the host page a video page (by its key) was opened from, for the reports (0 when none). */
    default int getPageSourceId(String pageKey) {
        return 0;
    }

    /** A new video was selected: the host stops any move gesture it is still handling. */
    default void interruptMoveEvent(Activity activity) {
    }

    /** The source of the opened video page, as extra info for the host. */
    default void onIVideoHostExtraInfo(int videoSource) {
    }

    /** The user asked to search for the video from its page. */
    default void onSearchVideo(String videoId, String title) {
    }

    /** The user protocol is to be opened (trial type and the popup's source). */
    default void onOpenUserProtocol(String trialType, String popUpSrc) {
    }

    /** Whether the host's follow guide over the progress bar is shown now. */
    default boolean isCurrentProgressFollowPopViewShow(Activity activity) {
        return false;
    }

    /** The live icon of the short-video channel was clicked. */
    default void onLiveIconClick(Activity activity) {
    }

    /** Whether the host closed the video detail page itself (the page then does nothing more). */
    default boolean specialCloseVideoDetailFragment() {
        return false;
    }

    /** Whether a back from full screen returns to the detail page of this source. */
    default boolean isFullScreenBackEnabled(int pageFrom) {
        return true;
    }

    /** Whether the host shows its own mobile-data reminder (the page then shows none). */
    default boolean dealMobileNetRemindByHost() {
        return false;
    }

    /** Whether the host runs its earn-gold (watch reward) feature. */
    default boolean isSupportEarnGold() {
        return false;
    }

    /** A video of the given scene was watched for the earn-gold count. */
    default void earnGoldAddVideoId(String videoId, int scene) {
    }

    /** A video opened from a push, for the earn-gold count. */
    default void earnGoldGetVideoFromPush(String videoId) {
    }

    /** The earn-gold countdown pauses. */
    default void earnGoldPauseCount() {
    }

    /** Whether the earn-gold countdown runs for the video of the given scene. */
    default boolean earnGoldShouldCountDown(String videoId, int scene) {
        return false;
    }

    /** Shows (true) or hides the earn-gold ball for the video of the given scene. */
    default void earnGoldShowBall(boolean show, String videoId, int scene) {
    }

    /** Whether the host's recommend tab is the tab shown now. */
    default boolean isInRecommendTab() {
        return false;
    }

    /** Whether the host's ad feedback view is open over the page. */
    default boolean isOpenAdFeedbackView() {
        return false;
    }

    /** The first frame of the video showed, or its playback failed. */
    default void onVideoFrameOrError(String videoId) {
    }

    /** How long a video played (ms), with its page status and whether it was an ad. */
    default void playTimeCallBack(FragmentActivity activity, int status, boolean isAds, String videoKey, long totalTime) {
    }

    /**
     * The host's collect state of a video (params: the video's report parameters); asks the
     * playlet form below without a playlet.
     */
    default boolean queryCollectionState(Context context, String videoId, int userCollected, int type,
            Map<String, String> params) {
        return queryCollectionState(context, videoId, userCollected, type, (PlayletBean) null);
    }

    /** The host's collect state of a video or playlet; the state the video carries by default. */
    default boolean queryCollectionState(Context context, String videoId, int userCollected, int type,
            PlayletBean playletBean) {
        return userCollected == 1;
    }

    /**
     * Looks up the host's collect and like state of a video and hands it to the callback; no
     * answer by default.
     */
    default void queryCollectionAndLikeState(String videoId, SmallVideoManager.CollectAndLikeCallback callback,
            int type, Map<String, String> params) {
        queryCollectionAndLikeState(videoId, callback, type, (PlayletBean) null);
    }

    /** The playlet form of the lookup above; no answer by default. */
    default void queryCollectionAndLikeState(String videoId, SmallVideoManager.CollectAndLikeCallback callback,
            int type, PlayletBean playletBean) {
    }

    /** Whether third-party ads show their ending card themselves. */
    default boolean thirdAdSupportEndingCard() {
        return false;
    }

    /** A drama episode was watched: the host keeps it in its history. */
    default void updateDramaHistory(DramaHistory history) {
    }

    /**
     * Opens the host's play-mode setting page for the video (openType: who asks, 2 the long-press
     * sheet; firstVideoId: the first video of the list); nothing by default.
     */
    default void openPlayerModelSetting(Context context, int openType, String videoId, String firstVideoId) {
    }

    /** The player state of a video changed (preparing, started, error). */
    default void updatePlayState(String videoId, Constants.PlayerState state) {
    }

    /** The ad page of this type is left: the host drops the ads it cached for it. */
    default void notifyClearAdCache(int adsPageType) {
    }

    /** The page with this hash is gone: the host drops the ads it cached for it. */
    default void releaseAdCache(int pageHash) {
    }

    /** Hands the host the JSON of a feed video ad with its ad type, ad scene and result code. */
    default void notifyAdsInfoReceived(String adsInfoJson, int adType, int adScene, int code) {
    }

    /** "valid" when the host lets a detail page open, else the reason it may not. */
    default String isValidForJump() {
        return "valid";
    }

    /** The user tapped the "collected" toast: the host may open its collection page. */
    default void clickCollectAction(Context context) {
    }

    /** An ad app began to download (package name and the ad's JSON). */
    default void notifyAdStartDownload(String packageName, String adsItem) {
    }

    /** Whether sign-in is asked for in a popup rather than a page. */
    default boolean usePopupLoginIn() {
        return false;
    }

    /** How many items ahead of the first refresh ad slot the ad is requested. */
    default int getFirstRefreshAdRePos() {
        return 0;
    }

    /** How many items ahead of every later refresh ad slot the ad is requested. */
    default int getNormalRefreshAdRePos() {
        return 0;
    }

    /** A related search word under a video was tapped (with the search session). */
    default void onRelateWordClick(Videos.SearchRelateWord relateWord, String sessionId) {
    }

    /** The search edit bar of a video page was tapped (its dark-grained word as a hint). */
    default void onEditBarClicked(Videos.SearchRelateWord relateWord) {
    }

    /** The host's parameters for a browser's related search; null when the host has none. */
    default BrowserSearchParams getBrowserRelateSearchParamsExport() {
        return null;
    }

    /** The host's switch for third-party ads (0 = off). */
    default int getThirdAdSwitch() {
        return 0;
    }

    /** The search icon of a video page was tapped. */
    default void onSearchIconClick() {
    }

    /** The search icon of a video page was tapped with a related word to search. */
    default void onSearchIconClickWithRelateWord(String searchContent) {
    }

    /** Whether the first-slide optimisation applies to videos opened from the host entrance. */
    default boolean canInnerFirstSlidOpt(String hostEntrance) {
        return false;
    }

    /** The user collected (1) or uncollected a video or playlet: the host keeps the state. */
    default void ugcUpdateCollectState(String videoId, int userCollected, int type, PlayletBean playletBean) {
    }

    /** The user liked (1) or unliked a video or playlet: the host keeps the state and the count. */
    default void ugcUpdateLikeState(String pageFromFlag, String videoId, int likedCount, int userLiked, int type,
            PlayletBean playletBean) {
    }

    /** Whether the host opened its own comment page for the video (scene: where it was asked). */
    default boolean specialOpenCommentDetail(Context context, View rootView, SmartDragLayout smartDragLayout,
            OnlineVideo video, int scene) {
        return false;
    }

    /** A comment to send on a video whose comments the host shows (see specialOpenCommentDetail). */
    default void onSendStartForTouTiao(String content) {
    }

    /** The comment popup of a video page closed. */
    default void onCommentPopupViewDismiss() {
    }
}
