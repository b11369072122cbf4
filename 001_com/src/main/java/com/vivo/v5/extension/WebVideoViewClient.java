/*
 * Supplies a default implementation of IWebVideoViewClient in which every video callback does
 * nothing or returns a fixed answer, so a subclass overrides only the ones it needs. Boolean
 * queries answer false and getWebHost answers null. The original-page getters answer an empty
 * string. The class also publishes int constant groups for actions, end reasons, media view kinds
 * and media types. It keeps no state between calls.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebVideoViewClient;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class WebVideoViewClient implements IWebVideoViewClient {
    /**
     * ACTION_ codes run consecutively from 1000 to 1007, so they stay clear of the small codes in
     * the groups below.
     */
    public static final int ACTION_REGISTER = 1000;
    public static final int ACTION_UNREGISTER = 1001;
    public static final int ACTION_INSTALL = 1002;
    public static final int ACTION_REDOWNLOAD = 1003;
    public static final int ACTION_PAUSE = 1004;
    public static final int ACTION_RESUME = 1005;
    public static final int ACTION_OPENAPP = 1006;
    public static final int ACTION_DOWNLOAD = 1007;


    /**
     * End-reason codes run from 0 to 2.
     */
    public static final int REASON_PLAY_COMPLETED = 0;
    public static final int REASON_PLAY_INTERRUPTED = 1;
    public static final int REASON_OTHERS = 2;

    /**
     * These view codes reuse the values 0 to 2 that the REASON_ group also uses. For example, 1 is
     * both MEDIA_FULLSCREEN_VIEW and REASON_PLAY_INTERRUPTED, so a value only has meaning together
     * with its group.
     */
    public static final int MEDIA_CUSTOM_VIEW       = 0;
    public static final int MEDIA_FULLSCREEN_VIEW   = 1;
    public static final int MEDIA_WINDOW_VIEW       = 2;

    /**
     * Media types 0 and 1 overlap the values of the groups above as well.
     */
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;

    @Override
    public void onNotifyError(int sourceScope) {

    }

    @Override
    public void onHandleVCardEntry(boolean isKePasswordImport) {
    }

    @Override
    public boolean isShowingCaptureLayer() {
        return false;
    }

    @Override
    public void stopCaptureGif(int enable) {

    }

    @Override
    public void shareVideoUrl(String preShareState, String url) {
    }

    @Override
    public void goBackOriginPage() {

    }

    @Override
    public void startCaptureGif() {

    }

    @Override
    public boolean allowCaptureGif() {
        return false;
    }

    @Override
    public boolean isVideoBookMarkAdded(String url) {
        return false;
    }

    @Override
    public void onUpdateAlbumVideoSource(long id, String secondaryVideoUrl, int duration) {

    }

    /**
     * This is one of two notifyDownloadVideo overloads. The second adds a header map. Neither
     * calls the other, so overriding only one leaves calls to the other empty.
     */
    @Override
    public void notifyDownloadVideo(String sourceVideoUrl, String frameTitle, String frameUrl,
                                    long startTime, int mode) {
    }

    /**
     * Each support query here returns false by default: download, screen cast and paster ads.
     */
    @Override
    public boolean isSupportDownload(boolean isHtml5) {
        return false;
    }

    @Override
    public void playNextVideo(int enterTime) {
    }

    @Override
    public void onCurrentAlbumSectionCompleted(long videoId, String id) {
    }

    @Override
    public void onQuickAppIntercept(String url) {

    }

    @Override
    public void onLoadNextVideoAlbum(long videoId, int videoSort, String id) {
    }

    @Override
    public void downloadVideo(String originPageUrl, String videoTitle) {
    }

    @Override
    public void notifyMediaStart(String s, String originPageUrl, int secondaryVideoUrl) {

    }

    @Override
    public void notifyMediaDuration(String s, long Duration) {

    }

    @Override
    public void notifyMediaCurrentPosition(String s, long currentPosition) {

    }

    @Override
    public void notifyScreenCastInfo(boolean isRunning, boolean droneuCannotBeReached) {

    }

    /**
     * Returns null, whereas getOriginalFrameUrl, getOriginalPageTitle, getOriginalPostUrl and
     * getOriginalPageUrl return an empty string.
     */
    @Override
    public String getWebHost() {
        return null;
    }

    @Override
    public void notifyShowMyVideoMenu() {
    }

    @Override
    public void onExitVideoAlbumMode(long playTrailerUrl, int enterTime, long videoId, boolean addToLeftMenuIfNotExist) {
    }

    @Override
    public void changeClarity(int limitCredits) {
    }

    @Override
    public String getOriginalFrameUrl() {
        return "";
    }

    @Override
    public void notifyDownloadVideo(String sourceVideoUrl, String frameTitle, String frameUrl, long time, int flag, HashMap<String, String> headers) {
    }

    @Override
    public void notifyFullscreenType(int currentPage) {

    }

    /**
     * The default answer is false, and none of the seven arguments is read.
     */
    @Override
    public boolean onStartCinemaMode(long isVrMode, String title, String videoId, String secondaryVideoList, String videoSort, String freePlayCardUuid, boolean existFreePlay) {
        return false;
    }

    @Override
    public String getOriginalPageTitle() {
        return "";
    }

    /**
     * updateClarityData has a no-argument form and a position form. Both are empty and independent
     * of each other.
     */
    @Override
    public void updateClarityData() {
    }

    @Override
    public void onUpdateVideoAlbumInfoList(int type, String params) {

    }

    @Override
    public void onEnterVideoAlbumMode(long playTrailerUrl, String videoUrl) {
    }

    @Override
    public void onEnterVideoFullScreenFromWindow() {
    }

    @Override
    public void reportVideoPasterAdsMonitor(ArrayList<String> urls) {

    }

    @Override
    public boolean isSupportScreenCast() {
        return false;
    }

    @Override
    public void onSetVideoUrl(String url, boolean isSuccess) {
    }

    @Override
    public void onVideoBookMarkStatusChanged(boolean playing, String cardNum, String httpUrl, String addBookMarkTs, long albumId, long aspectRatio) {

    }

    @Override
    public String getOriginalPostUrl() {
        return "";
    }

    @Override
    public String getOriginalPageUrl() {
        return "";
    }

    /**
     * Neither the action code nor the url is read.
     */
    @Override
    public void sendDownloadCommand(int action, String url) {
    }

    @Override
    public void updateClarityData(int position) {
    }

    @Override
    public void sendCommand(String url) {
    }

    @Override
    public boolean isSupportPasterAds() {
        return false;
    }

    @Override
    public void sendDownloadViewLocation(int line, int currentIndex) {

    }

}
