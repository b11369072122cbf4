/*
 * Keeps process-wide network and playback state for a media proxy. It records which url/uuid is
 * preparing and playing, the playing item's buffer level and player state, a success rate and
 * speed estimate for each of two Wi-Fi paths (main and extra), and a daily count of bytes
 * downloaded over the data network. notifyDownloadStart and notifyDownloadEnd keep lists of
 * NetSpeedInfo samples, one list per path. networkSpeed turns each list into a time-weighted
 * speed, cached for one second, and isUseExtWifi, isExtWifiGood and isWeakNetwork weigh those
 * speeds against the success rates. All state is static; only the two sample lists are accessed
 * under locks. The data-network counter is stored in SharedPreferences per calendar day and reset
 * once the next local midnight passes.
 */
package com.vivo.popcorn.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.popcorn.io.dns.VivoCustomDnsForPlayer;
import com.vivo.popcorn.proxy.RangeHeader;

import player.log.ProxyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NetworkStateInfo {
    private static final String TAG = "NetworkStateInfo";
    private static final String TAG2 = "NotifyDownload";
    /**
     * Set by startPlay and startPrepare and null until then; the playing url/uuid decide which
     * buffer-level and player-state notifications are kept.
     */
    private static String playingUrl;
    private static String prepareUrl;
    private static String playingUuid;
    private static String prepareUuid;
    /**
     * Changes only through notifications whose url/uuid matches the playing item.
     */
    private static Constants.BufferLevelState sBufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_NORMAL;
    /**
     * Null until a notifyPlayerState whose uuid matches playingUuid, so isBufferingStart returns
     * false before that.
     */
    private static Constants.PlayerState mPlayerState;
    /**
     * Set by setApiNetworkIsWeak; notifyWaterControl clears it on any non-LOW level, whatever uuid
     * it carries.
     */
    private static boolean isApiWeakNetwork = false;
    private static boolean userSwitch = true;
    private static boolean httpDnsConfig = true;
    private static boolean preparePreloadConfig = false;
    /**
     * Speeds are in bytes per millisecond as networkSpeed computes them. networkSpeed returns this
     * value for the main path when it has no sample, and callers map exactly this value back to 0,
     * meaning "no data".
     */
    private static final int DEFAULT_SPEED = 2 * 1024;// 默认数据,网络异常的情况下
    /**
     * Passed to NetworkUtils.wifiIsWeak; 0 until setWeakWiFiSingleStrength is called.
     */
    private static int mWeakWiFiSingleStrength = 0;
    /**
     * Pending samples (no response yet) older than 60 s are pruned and ignored. Pending samples 5
     * s old or younger are ignored. Completed samples older than 3 min are pruned and ignored.
     */
    private static final int MAX_NET_SPEED_CALCULATE_TIME_REQUEST = 60 * 1000;
    private static final int MAX_NET_SPEED_CALCULATE_TIME_REQUEST_VALID = 5 * 1000;
    private static final int MAX_NET_SPEED_CALCULATE_TIME_RESPONSE = 3 * 60 * 1000;
    /**
     * A lastResponseTime above this counts as a real timestamp. Samples created by
     * notifyDownloadStart keep 0 here, so this test tells pending samples from completed ones.
     */
    private static final int VALID_VALUE = 100000;
    private static ArrayList<NetSpeedInfo> netSpeedInfoArrayList = new ArrayList<NetSpeedInfo>();
    private static ArrayList<NetSpeedInfo> netSpeedInfoArrayListForExtWiFi = new ArrayList<NetSpeedInfo>();
    /**
     * In-flight download counts per path: incremented in notifyDownloadStart and decremented in
     * notifyDownloadEnd, each only while Wi-Fi is connected. isUseExtWifi uses them to balance
     * load.
     */
    private static int masterWifiLoadingCount = 0;
    private static int extWifiLoadingCount = 0;
    /**
     * Main path starts fully trusted and extra path untrusted, so the extra path must earn
     * successes before rate comparisons favour it.
     */
    private static float masterWifiSuccessRate = 1.0f;
    private static float extWifiSuccessRate = 0.0f;
    /**
     * Last computed speeds and the times they were computed; networkSpeed reuses a value for one
     * second.
     */
    private static long masterWifiSpeed = DEFAULT_SPEED;
    private static long extWifiSpeed = 0;
    private static long algMasterWiFiTS = 0;
    private static long algExtWiFiTS = 0;
    private static final int WEAK_NETWORK_SPEED = 50;
    private static List<NetworkFlowCallback> mNetworkFlowCallbacks = new ArrayList<>();
    /**
     * -1 means not yet loaded from SharedPreferences; getDataDownloadSize loads it lazily.
     */
    private static long mDataNetworkTotalSize = -1;
    private static final String SP_NAME_DATA_NETWORK_DOWNLOAD = "sp_name_data_network_download";
    private static final String SP_KEY_DATA_NETWORK_DOWNLOAD_DAY = "sp_key_data_network_download_day";
    private static final String SP_KEY_DATA_NETWORK_DOWNLOAD_SIZE = "sp_key_data_network_download_size";
    /**
     * Computed at class load and moved forward each time setDataDownloadSize runs.
     */
    private static long sNextUpdateNetworkFlowTime = getNextUpdateNetworkFlowTime();
    private static long mStartPlayTime = -1;
    // api
    private static int sMaxDataNetworkDownloadSize = 5 * 1024 * 1024;
    private static int sWeakNetworkSpeed = WEAK_NETWORK_SPEED;
    private static final int MAX_DATA_NETWORK_DOWNLOAD_SIZE = 5 * 1024 * 1024;
    /**
     * Replaced as a whole, never edited in place, by parseServerIp.
     */
    private static ArrayList<String> mServerIpList = new ArrayList<String>();
    private static String mSecret;

    /**
     * Receives one call per notifyDownloadEnd. isDataNetwork carries that call's isCache flag and
     * length carries the download size clamped to zero or more.
     */
    public interface NetworkFlowCallback {
        void onDownloadFlow(boolean isDataNetwork, long length, String extra);
    }

    /**
     * Only a taskUrl equal to the playing url changes the level; taskUrl must be non-null.
     */
    public static void notifyWaterControlByUrl(String taskUrl, Constants.BufferLevelState sBufferLevelState1) {

        if (taskUrl.equals(playingUrl)) {
            ProxyLog.debug(TAG, "notifyWaterControl is state : " + sBufferLevelState1 + " , url : " + taskUrl);
            sBufferLevelState = sBufferLevelState1;
        }
    }

    /**
     * uuid may match either the playing uuid or the playing url. The weak-API flag below is
     * cleared for any non-LOW level, even when uuid matches neither.
     */
    public static void notifyWaterControl(String uuid, Constants.BufferLevelState sBufferLevelState1) {

        if (uuid.equals(playingUuid) || uuid.equals(playingUrl)) {

            ProxyLog.debug(TAG, "notifyWaterControl is state : " + sBufferLevelState1 + " , uuid : " + uuid);
            sBufferLevelState = sBufferLevelState1;
        }

        if (sBufferLevelState1 != Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            isApiWeakNetwork = false;
        }
    }

    /**
     * Ignored when either uuid is null, which also covers calls made before any startPlay.
     */
    public static void notifyPlayerState(Constants.PlayerState playerState, String url, String uuid) {
        ProxyLog.debug(TAG, "notify player state uuid : " + uuid);
        if (uuid == null || playingUuid == null) {
            return;
        }
        if (uuid.equals(playingUuid)) {
            mPlayerState = playerState;
            ProxyLog.debug(TAG, "notify player state : " + playerState.name());
        }
    }

    public static void startPrepare(String url, String uuid) {
        ProxyLog.debug(TAG, "startPrepare uuid : " + uuid + " , url : " + url);
        prepareUrl = url;
        prepareUuid = uuid;
    }

    /**
     * Changes the match target for later water-level and player-state notifications and stamps the
     * start time returned by getStartPlayTime.
     */
    public static void startPlay(String url, String uuid) {
        ProxyLog.debug(TAG, "startPlay uuid : " + uuid + " , url : " + url);
        playingUrl = url;
        playingUuid = uuid;
        mStartPlayTime = System.currentTimeMillis();
    }

    /**
     * Checks, in order: no extra network means false; a clear success-rate split (one side below
     * 0.25, the other above it) decides. Otherwise, fewer in-flight downloads on the extra path
     * means true, and more means false. On equal counts the speeds decide. Example: main rate
     * 0.125 and extra 0.5 gives true before counts are looked at.
     */
    public static boolean isUseExtWifi() {

        if (!ExtWiFiSocketFactory.isExtWiFiNetworkNotNull()) {
            return false;
        }

        boolean isUse = false;

        ProxyLog.debug(TAG, "is use ext wifi , master wifi success rate : " + masterWifiSuccessRate + " , ext wifi  success rate : " + extWifiSuccessRate);

        if (masterWifiSuccessRate < 0.25 && extWifiSuccessRate > 0.25) {
            return true;
        } else if (extWifiSuccessRate < 0.25 && masterWifiSuccessRate > 0.25) {
            return false;
        }

        ProxyLog.debug(TAG, "is use ext wifi , master wifi loading count : " + masterWifiLoadingCount + " , ext wifi loading count : " + extWifiLoadingCount);

        if (extWifiLoadingCount < masterWifiLoadingCount) {
            isUse = true;
        } else if (masterWifiLoadingCount == extWifiLoadingCount) {

            long netSpeed = networkSpeed(false);
            long netSpeedForExtWiFi = networkSpeed(true);

            ProxyLog.debug(TAG, "use ext wifi , master wifi net speed : " + netSpeed + " , ext wifi net speed : " + netSpeedForExtWiFi);

            // A main path with no sample would report 2048; turning that into 0 lets any measured
            // extra speed win below.
            if (netSpeed == DEFAULT_SPEED) {
                netSpeed = 0;
            }

            // With no speed data on either side, the higher success rate picks the path; equal
            // rates keep the main path.
            if (netSpeedForExtWiFi == 0 && netSpeed == 0) {
                isUse = (extWifiSuccessRate > masterWifiSuccessRate);
            } else if (netSpeed < netSpeedForExtWiFi) {
                isUse = true;
            }

        }

        return isUse;
    }

    /**
     * Pure success-rate comparison; equal rates, including the startup values when both paths are
     * untouched, give false.
     */
    public static boolean isUseExtWiFiForApi(String url) {
        String message = "is use ext wifi in api ，masterWifiSuccessRate : " + masterWifiSuccessRate + " ， extWifiSuccessRate : " + extWifiSuccessRate + " , url : " + url;
        ProxyLog.debug(TAG, message);
        return extWifiSuccessRate > masterWifiSuccessRate;
    }

    /**
     * Same success-rate split as isUseExtWifi, then speeds only, ignoring in-flight counts.
     */
    public static boolean isExtWifiGood() {

        ProxyLog.debug(TAG, "ext wifi is good , master wifi success rate : " + masterWifiSuccessRate + " , ext wifi success rate : " + extWifiSuccessRate);
        boolean isGood = false;

        if (masterWifiSuccessRate < 0.25 && extWifiSuccessRate > 0.25) {
            return true;
        } else if (extWifiSuccessRate < 0.25 && masterWifiSuccessRate > 0.25) {
            return false;
        }

        long netSpeed = networkSpeed(false);

        if (netSpeed == DEFAULT_SPEED) {
            netSpeed = 0;
        }

        long netSpeedForExtWiFi = networkSpeed(true);

        ProxyLog.debug(TAG, "ext wifi is good , master wifi net speed : " + netSpeed + " , ext wifi net speed : " + netSpeedForExtWiFi);

        if (netSpeedForExtWiFi == 0 && netSpeed == 0) {
            isGood = (extWifiSuccessRate > masterWifiSuccessRate);
        } else if (netSpeed < sWeakNetworkSpeed && netSpeedForExtWiFi == 0) {
            isGood = true;
        } else if (netSpeedForExtWiFi > netSpeed) {
            isGood = true;
        }
        return isGood;
    }

    /**
     * Weak when both success rates are below 0.25, or when both speeds are below
     * sWeakNetworkSpeed. Otherwise NetworkUtils judges the configured Wi-Fi strength. A main path
     * with no sample reports 2048, which is above the default threshold of 50.
     */
    public static boolean isWeakNetwork() {

        boolean isWeak = false;

        if (masterWifiSuccessRate < 0.25 && extWifiSuccessRate < 0.25) {
            return true;
        }

        long netSpeed = networkSpeed(false);
        long netSpeedForExtWiFi = networkSpeed(true);

        ProxyLog.debug(TAG, "is weak network ,  net speed : " + netSpeed + " , netSpeedForExtWiFi : " + netSpeedForExtWiFi + " , sWeakNetworkSpeed : " + sWeakNetworkSpeed);

        if (netSpeed < sWeakNetworkSpeed && netSpeedForExtWiFi < sWeakNetworkSpeed) {
            return true;
        }

        if (NetworkUtils.wifiIsWeak(mWeakWiFiSingleStrength)) {
            isWeak = true;
            ProxyLog.debug(TAG, "is weak network , weak WiFi single strength : " + mWeakWiFiSingleStrength);
        }

        return isWeak;
    }

    public static String getPlayingUrl() {
        return playingUrl;
    }

    public static String getPrepareUrl() {
        return prepareUrl;
    }

    public static boolean isBufferingStart() {
        return mPlayerState != null && mPlayerState.equals(Constants.PlayerState.BUFFERING_START);
    }

    public static boolean isWaterLevelLow() {
        ProxyLog.debug(TAG, "isWaterLevelLow BufferLevelState : " + sBufferLevelState);
        return sBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_LOW;
    }

    public static boolean isWaterLevelHigh() {
        ProxyLog.debug(TAG, "isWaterLevelHigh BufferLevelState : " + sBufferLevelState);
        return sBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
    }

    /**
     * API requests feed the same success-rate and sniff bookkeeping as media downloads.
     */
    public static void apiRequestEndForWiFi(boolean requestSuccess, boolean isExtWiFi, String url) {
        ProxyLog.debug(TAG2, "apiRequestEndForWiFi success : " + requestSuccess + " , extWiFi : " + isExtWiFi + " , url : " + url);
        requestEndForWiFi(requestSuccess, isExtWiFi, url);
    }

    /**
     * Only -1 counts as failure here; every other code, including error statuses, counts as
     * success.
     */
    private static void downloadEndForWiFi(int responseCode, boolean isExtWiFi, String url) {
        ProxyLog.debug(TAG2, "downloadEndForWiFi http_response_code : " + responseCode + " , extWiFi : " + isExtWiFi);
        requestEndForWiFi(responseCode != -1, isExtWiFi, url);
    }

    /**
     * Marks the path as sniffed before updating its rate, so sniff state and rate always change
     * together.
     */
    private static void requestEndForWiFi(boolean success, boolean isExtWiFi, String url) {

        if (isExtWiFi) {

            WiFiSniffer.markExtWifiSniffed();
        } else {

            WiFiSniffer.markWifiSniffed();
        }
        halfAlgorithm(isExtWiFi, success, url);
    }

    /**
     * A success moves the rate halfway to 1 and a failure halves it. Example: from 1.0, three
     * failures give 0.5, 0.25, 0.125. Only the third drops below the 0.25 threshold, because 0.25
     * itself is not below it. From 0.0, one extra-path success gives 0.5.
     */
    private static void halfAlgorithm(boolean isExtWiFi, boolean success, String url) {
        if (isExtWiFi) {

            if (success) {
                extWifiSuccessRate += (1 - extWifiSuccessRate) / 2;
            } else {
                extWifiSuccessRate /= 2;
            }

        } else {
            if (success) {
                masterWifiSuccessRate += (1 - masterWifiSuccessRate) / 2;
            } else {
                masterWifiSuccessRate /= 2;
            }
        }

        ProxyLog.debug(TAG, "halfAlgorithm , masterWifiSuccessRate : " + masterWifiSuccessRate + " ，extWifiSuccessRate : "
            + extWifiSuccessRate + " , url : " + url);
    }

    public static void setUserSwitch(boolean flag) {
        NetworkStateInfo.userSwitch = flag;
    }

    public static boolean getUserSwitch() {
        return userSwitch;
    }

    public static void setHttpDnsConfig(boolean flag) {
        httpDnsConfig = flag;
    }

    public static boolean getHttpDnsConfig() {
        return httpDnsConfig;
    }

    public static void setPreparePreloadConfig(boolean preparePreloadConfig) {
        NetworkStateInfo.preparePreloadConfig = preparePreloadConfig;
    }

    public static boolean getPreparePreloadConfig() {
        return preparePreloadConfig;
    }

    public static void setWeakWiFiSingleStrength(int weakWiFiSingleStrength) {
        ProxyLog.debug(TAG, "set weak wifi single strength : " + weakWiFiSingleStrength);
        mWeakWiFiSingleStrength = weakWiFiSingleStrength;
    }

    public static boolean isDnsServerAvailable() {
        return VivoCustomDnsForPlayer.isDnsServerAvailable();
    }

    /**
     * Records a pending sample and bumps the path's in-flight count, only for non-data-network
     * downloads with a range while Wi-Fi is connected. The log labels isCache as useDataNetwork,
     * matching how notifyDownloadEnd uses it.
     */
    public static void notifyDownloadStart(String url, RangeHeader.ByteRange range, boolean isCache, boolean isExtWiFi, String reqId) {
        ProxyLog.debug(TAG2, "notifyDownloadStart : " + url + " ,  range : " + range + " , useDataNetwork : " + isCache + " , useExtWiFi : " + isExtWiFi + " , reqId : " + reqId);

        if (isCache) {
            return;
        }

        if (range == null) {
            return;
        }

        if (!NetworkUtils.isWifiConnected()) {
            return;
        }

        NetSpeedInfo netSpeedInfo = new NetSpeedInfo(url, System.currentTimeMillis(), range, reqId);

        if (isExtWiFi) {

            extWifiLoadingCount++;

            synchronized (netSpeedInfoArrayListForExtWiFi) {
                netSpeedInfoArrayListForExtWiFi.add(netSpeedInfo);
            }
        } else {

            masterWifiLoadingCount++;

            synchronized (netSpeedInfoArrayList) {
                netSpeedInfoArrayList.add(netSpeedInfo);
            }
        }
    }

    /**
     * jsonObject must be non-null. download_size, request_start_time and request_end_time are read
     * with optLong, so a missing key reads as 0.
     */
    public static void notifyDownloadEnd(String url, JSONObject jsonObject, boolean isCache, boolean isExtWiFi, int mediaPlayerCode, String requestId,
                                         String extraData) {
        long downloadSize = jsonObject.optLong("download_size");
        ProxyLog.info(
            TAG2,
            "notifyDownloadEnd responseCode :" + mediaPlayerCode + " , url : " + url + " , useDataNetwork : " + isCache + " , useExtWiFi : "
                + isExtWiFi + ", data download_size : "
                + downloadSize);
        // A negative size is clamped so neither the data counter nor the callbacks see negative
        // bytes.
        if (downloadSize < 0) {
            downloadSize = 0;
        }

        // Data-network bytes go to the persisted daily counter whether or not Wi-Fi is connected.
        if (isCache && downloadSize > 0) {
            setDataDownloadSize(downloadSize);
            ProxyLog.debug(TAG, "notifyDownloadEnd total data network size : " + mDataNetworkTotalSize + " , downloadSize : " + downloadSize);
        }

        try {
            // Counts, pruning and samples are touched only while Wi-Fi is connected, the same
            // condition notifyDownloadStart used when adding.
            if (NetworkUtils.isWifiConnected()) {

                if (isExtWiFi) {

                    extWifiLoadingCount--;

                    synchronized (netSpeedInfoArrayListForExtWiFi) {
                        for (Iterator<NetSpeedInfo> iterator = netSpeedInfoArrayListForExtWiFi.iterator(); iterator.hasNext(); ) {
                            NetSpeedInfo netSpeedInfo = iterator.next();

                            // Codes above 300, or from 1 to 199, drop this request's sample with
                            // no measurement. Codes 0, -1 and 200 to 300 keep it, and it is then
                            // filled in below.
                            if ((mediaPlayerCode > 300 || (mediaPlayerCode < 200 && mediaPlayerCode > 0)) && netSpeedInfo.requestId.equals(requestId)) {
                                iterator.remove();
                                continue;
                            }

                            // Pruning covers every sample in the list, not just this request's.
                            // Completed samples go after 3 min and pending ones after 60 s.
                            if (netSpeedInfo.lastResponseTime > VALID_VALUE) {
                                if ((System.currentTimeMillis() - netSpeedInfo.lastResponseTime) > MAX_NET_SPEED_CALCULATE_TIME_RESPONSE) {
                                    iterator.remove();
                                }
                            } else {
                                if ((System.currentTimeMillis() - netSpeedInfo.lastRequestTime) > MAX_NET_SPEED_CALCULATE_TIME_REQUEST) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Data-network downloads never created a sample, so they neither update
                        // the success rate nor fill in times.
                        if (!isCache) {
                            downloadEndForWiFi(mediaPlayerCode, true, url);

                            int netInfoLength = netSpeedInfoArrayListForExtWiFi.size();
                            long requestStartTime = jsonObject.optLong("request_start_time");
                            long requestEndTime = jsonObject.optLong("request_end_time");

                            if (netInfoLength > 0) {
                                for (int i = 0; i < netInfoLength; i++) {
                                    NetSpeedInfo netSpeedInfo = netSpeedInfoArrayListForExtWiFi.get(i);

                                    // Turns the pending sample into a completed one. If
                                    // request_end_time is missing it stays at 0, so the sample is
                                    // still treated as pending and is pruned once its 0 start time
                                    // reads as old.
                                    if (netSpeedInfo.requestId.equals(requestId)) {
                                        netSpeedInfo.lastRequestTime = requestStartTime;
                                        netSpeedInfo.lastResponseTime = requestEndTime;
                                        netSpeedInfo.downloadSize = downloadSize;
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // Main-path branch; it mirrors the extra-path branch with extra logging.
                    masterWifiLoadingCount--;

                    synchronized (netSpeedInfoArrayList) {

                        ProxyLog.debug(TAG2, "notifyDownloadEnd remove , remove before : " + netSpeedInfoArrayList.size());

                        for (Iterator<NetSpeedInfo> iterator = netSpeedInfoArrayList.iterator(); iterator.hasNext(); ) {

                            NetSpeedInfo netSpeedInfo = iterator.next();

                            if ((mediaPlayerCode > 300 || (mediaPlayerCode < 200 && mediaPlayerCode > 0)) && netSpeedInfo.requestId.equals(requestId)) {
                                iterator.remove();
                                ProxyLog.debug(TAG2, "notifyDownloadEnd remove response code : " + mediaPlayerCode);
                                continue;
                            }

                            if (netSpeedInfo.lastResponseTime > VALID_VALUE) {

                                if ((System.currentTimeMillis() - netSpeedInfo.lastResponseTime) > MAX_NET_SPEED_CALCULATE_TIME_RESPONSE) {
                                    iterator.remove();
                                    ProxyLog.debug(TAG2, "notifyDownloadEnd remove net info " +
                                        " netSpeedInfo.lastResponseTime : " + (System.currentTimeMillis() - netSpeedInfo.lastResponseTime));
                                }
                            } else {

                                if ((System.currentTimeMillis() - netSpeedInfo.lastRequestTime) > MAX_NET_SPEED_CALCULATE_TIME_REQUEST) {

                                    iterator.remove();

                                    ProxyLog.debug(TAG2, "notifyDownloadEnd remove net info " +
                                        "netSpeedInfo.lastRequestTime : " + (System.currentTimeMillis() - netSpeedInfo.lastRequestTime));
                                }
                            }
                        }

                        if (!isCache) {
                            downloadEndForWiFi(mediaPlayerCode, false, url);

                            int netInfoLength = netSpeedInfoArrayList.size();
                            long requestStartTime = jsonObject.optLong("request_start_time");
                            long requestEndTime = jsonObject.optLong("request_end_time");


                            ProxyLog.debug(TAG2, "notifyDownloadEnd remove , remove end : " + netSpeedInfoArrayList.size());



                            if (netInfoLength > 0) {
                                for (int i = 0; i < netInfoLength; i++) {
                                    NetSpeedInfo netSpeedInfo = netSpeedInfoArrayList.get(i);

                                    if (netSpeedInfo.requestId.equals(requestId)) {

                                        ProxyLog.debug(TAG2, "notifyDownloadEnd url : " + url + " , " + netSpeedInfo.url);


                                        netSpeedInfo.lastRequestTime = requestStartTime;
                                        netSpeedInfo.lastResponseTime = requestEndTime;
                                        netSpeedInfo.downloadSize = downloadSize;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ProxyLog.error(TAG2, "notifyDownloadEnd exception  : " + e);
        }

        // Callbacks get every end notification, on Wi-Fi or not.
        if (mNetworkFlowCallbacks != null && mNetworkFlowCallbacks.size() > 0) {
            for (NetworkFlowCallback networkFlowCallback : mNetworkFlowCallbacks) {
                networkFlowCallback.onDownloadFlow(isCache, downloadSize, extraData);
            }
        }

    }

    /**
     * Returns the cached speed if computed within the last second. Otherwise it copies the list
     * under its lock and computes outside it, then takes a weighted mean of per-sample rates,
     * weighted by sample age through weightAlgorithm. With no usable sample the main path returns
     * 2048, while the extra path returns its last stored speed, initially 0.
     */
    private static long networkSpeed(boolean isExtWiFi) {

        ProxyLog.debug(TAG2, "network speed start , is ext wifi : " + isExtWiFi);

        long speed = DEFAULT_SPEED;

        long now = System.currentTimeMillis();

        if (isExtWiFi) {

            speed = extWifiSpeed;

            if ((now - algExtWiFiTS) < 1000) {
                ProxyLog.debug(TAG2, "network speed return for ext wifi , speed : " + speed);
                return speed;
            }
        } else {

            if ((now - algMasterWiFiTS) < 1000) {
                ProxyLog.debug(TAG2, "network speed return for master wifi , speed : " + masterWifiSpeed);
                return masterWifiSpeed;
            }
        }

        ArrayList<NetSpeedInfo> calculateNetSpeedInfoArrayList = new ArrayList<NetSpeedInfo>();

        if (isExtWiFi) {
            synchronized (netSpeedInfoArrayListForExtWiFi) {
                calculateNetSpeedInfoArrayList = new ArrayList<NetSpeedInfo>(netSpeedInfoArrayListForExtWiFi);
            }
        } else {
            synchronized (netSpeedInfoArrayList) {
                calculateNetSpeedInfoArrayList = new ArrayList<NetSpeedInfo>(netSpeedInfoArrayList);
            }
        }

        int length = calculateNetSpeedInfoArrayList.size();

        ProxyLog.debug(TAG2, "network speed is ext wifi : " + isExtWiFi + ", size : " + length);

        // 计算替换，计算时间毫秒
        if (length > 0) {

            // 加权算法
            double weightA = 0;
            double weightB = 0;

            long downloadSizeS = 0;
            long downloadTimeS = 0;

            int count = 0;

            ProxyLog.debug(TAG2, "network speed alg before is ext wifi : " + isExtWiFi);

            for (int i = 0; i < length; i++) {

                NetSpeedInfo netSpeedInfo = calculateNetSpeedInfoArrayList.get(i);

                long downloadSize = 0;
                long downloadTime = 0;

                // Completed sample: rate is size over measured duration, with the duration floored
                // at 1 ms to avoid division by zero.
                if (netSpeedInfo.lastResponseTime > VALID_VALUE) {

                    if (now - netSpeedInfo.lastResponseTime >= MAX_NET_SPEED_CALCULATE_TIME_RESPONSE) {
                        continue;
                    }

                    try {
                        downloadTime = netSpeedInfo.lastResponseTime - netSpeedInfo.lastRequestTime;
                        if (downloadTime <= 0) {
                            downloadTime = 1;
                        }
                        downloadSize = netSpeedInfo.downloadSize;

                    } catch (Exception e) {
                        ProxyLog.error(TAG2, "network speed , is ext wifi : " + isExtWiFi + " , error : " + e.getMessage());
                        continue;
                    }
                    downloadSizeS += downloadSize;
                    downloadTimeS += downloadTime;
                    count++;

                    // Long division, so the age is truncated to whole seconds before weighting.
                    double timeRange = (now - netSpeedInfo.lastResponseTime) / 1000;
                    double weight = weightAlgorithm(timeRange);
                    weightA += weight;
                    // Integer division of long values. Example: 1,000,000 bytes over 500 ms gives
                    // 2000, weight 1 at age 0. A second sample of 300,000 bytes over 300 ms gives
                    // 1000, weight 0.5 at age 20 s. The result is (2000 + 500) / 1.5 = 1666.
                    weightB += (downloadSize / downloadTime) * weight;
                } else {
                    // Pending sample: used only between 5 s and 60 s after its request, timed up
                    // to now, so a stalled download lowers the estimate.
                    if (now - netSpeedInfo.lastRequestTime <= MAX_NET_SPEED_CALCULATE_TIME_REQUEST_VALID) {
                        continue;
                    }

                    if (now - netSpeedInfo.lastRequestTime >= MAX_NET_SPEED_CALCULATE_TIME_REQUEST) {
                        continue;
                    }

                    try {

                        downloadTime = now - netSpeedInfo.lastRequestTime;

                        if (downloadTime <= 0) {
                            downloadTime = 1;
                        }

                        downloadTimeS += downloadTime;

                        // Expected size is the range length, or 256 KiB when the range has no
                        // positive length.
                        downloadSize = netSpeedInfo.range.getEnd() - netSpeedInfo.range.getStart() > 0 ? netSpeedInfo.range.getEnd() - netSpeedInfo.range.getStart() : 256 * 1024;

                    } catch (Exception e) {
                        ProxyLog.error(TAG2, "network speed response un return , is ext wifi : " + isExtWiFi + " , error : " + e.getMessage());
                        continue;
                    }

                    count++;

                    double timeRange = (now - netSpeedInfo.lastResponseTime) / 1000;
                    double weight = weightAlgorithm(timeRange);

                    weightA += weight;
                    weightB += (downloadSize / downloadTime) * weight;

                }
            }

            ProxyLog.debug(TAG2, "network speed alg end is ext wifi : " + isExtWiFi + " , useWifiCount : " + count + ", download speed , downloadSizeSum " + downloadSizeS + " , speed : " +
                (downloadTimeS == 0 ? 0 : (downloadSizeS / downloadTimeS)));

            // Only a computed result is cached; with no sample the cache time is not moved, so the
            // next call recomputes.
            if (count > 0 && (weightA > 0)) {

                speed = (long) (weightB / weightA);

                if (isExtWiFi) {
                    extWifiSpeed = speed;
                    algExtWiFiTS = now;
                } else {
                    masterWifiSpeed = speed;
                    algMasterWiFiTS = now;
                }

                ProxyLog.info(TAG2, "network speed alg end is ext wifi : " + isExtWiFi + " , weight speed : " + speed);
            }
        }

        return speed;
    }

    /**
     * Weight is 1 - (2/π)·atan(0.05·x) for an age x in seconds, falling from 1 toward 0. Examples:
     * 0 s gives 1, 20 s gives atan(1)=π/4 and so 0.5, 60 s gives about 0.20.
     */
    private static double weightAlgorithm(double x) {

        if (x <= 0) {
            return 1;
        }
        x = 0.05 * x;

        return 1 - (2 * (Math.atan(x) / Math.PI));
    }

    /**
     * Callbacks are appended with no duplicate check, and nothing here removes them.
     */
    public static void setNetworkFlowCallback(NetworkFlowCallback networkFlowCallback) {
        mNetworkFlowCallbacks.add(networkFlowCallback);
    }

    /**
     * Loads the stored total once, using -1 as the unloaded marker, whatever day it was stored
     * under. When the current time is past the next midnight, it zeroes the total;
     * setDataDownloadSize(0) then writes today's date with size 0 and schedules the next reset.
     */
    public static long getDataDownloadSize() {
        if (mDataNetworkTotalSize == -1) {
            Context context = PlayContext.getAppCtx();
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_DATA_NETWORK_DOWNLOAD, Context.MODE_PRIVATE);
                mDataNetworkTotalSize = sharedPreferences.getLong(SP_KEY_DATA_NETWORK_DOWNLOAD_SIZE, -1);
            }
        }
        if (mDataNetworkTotalSize < 0) {
            mDataNetworkTotalSize = 0;
        }
        long curTime = System.currentTimeMillis();
        if (curTime > sNextUpdateNetworkFlowTime) {
            mDataNetworkTotalSize = 0;
            setDataDownloadSize(0);
        }
        ProxyLog.debug(TAG, "getDataDownloadSize has use DataNetwork TotalSize : " + mDataNetworkTotalSize
                           + " , Max Data Network Download Size : " + sMaxDataNetworkDownloadSize);
        return mDataNetworkTotalSize;
    }

    /**
     * Adds the requested range length, or 256 KiB when the range has no positive length, to
     * today's total. Example: limit 5,242,880, used 5,000,000, range 300,000 gives 5,300,000,
     * which exceeds the limit. byteRange must be non-null.
     */
    public static boolean isDataNetworkDownloadSizeExceed(RangeHeader.ByteRange byteRange) {
        long addDataUsageSize = 256 * 1024;
        long range = byteRange.getEnd() - byteRange.getStart();
        if (range > 0) {
            addDataUsageSize = range;
        }

        return NetworkStateInfo.getDataDownloadSize() + addDataUsageSize > sMaxDataNetworkDownloadSize;
    }

    /**
     * When the stored day differs from today, the total restarts at dataSize. On the same day,
     * dataSize is added to the stored value, not the in-memory one. Without an app context, only
     * the in-memory total grows. Either way the next reset time moves to the coming midnight.
     */
    private static void setDataDownloadSize(long dataSize) {
        if (mDataNetworkTotalSize < 0) {
            mDataNetworkTotalSize = 0;
        }
        Context context = PlayContext.getAppCtx();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_DATA_NETWORK_DOWNLOAD, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String day = sharedPreferences.getString(SP_KEY_DATA_NETWORK_DOWNLOAD_DAY, "");

            if (TextUtils.isEmpty(day) || !day.equals(getDateFormatDay())) {
                editor.putString(SP_KEY_DATA_NETWORK_DOWNLOAD_DAY, getDateFormatDay());
                mDataNetworkTotalSize = dataSize;
                editor.putLong(SP_KEY_DATA_NETWORK_DOWNLOAD_SIZE, dataSize);
            } else {
                mDataNetworkTotalSize = dataSize + sharedPreferences.getLong(SP_KEY_DATA_NETWORK_DOWNLOAD_SIZE, 0);
                editor.putLong(SP_KEY_DATA_NETWORK_DOWNLOAD_SIZE, mDataNetworkTotalSize);
            }

            editor.apply();
        } else {
            mDataNetworkTotalSize += dataSize;
        }
        sNextUpdateNetworkFlowTime = getNextUpdateNetworkFlowTime();
    }

    /**
     * Uses the default locale and time zone, the same clock getNextUpdateNetworkFlowTime uses, so
     * the day key and the reset time agree.
     */
    private static String getDateFormatDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        ProxyLog.debug(TAG, "getDateFormatDay : " + result);
        return result;
    }

    /**
     * Sets today's time to 23:59:59 and adds one second, which gives the next local midnight. The
     * millisecond field is not cleared, so the result can land up to a second past midnight.
     */
    private static long getNextUpdateNetworkFlowTime() {
        Calendar calendar = Calendar.getInstance();
        // next 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis() + 1000;
    }

    public static long getStartPlayTime() {
        return mStartPlayTime;
    }

    /**
     * size is in megabytes, for example 10 becomes 10,485,760 bytes; zero or negative values keep
     * the current limit.
     */
    public static void setMaxDataNetworkDownloadSize(int size) {
        ProxyLog.debug(TAG, "set max data network download size : " + size);
        if (size > 0) {
            sMaxDataNetworkDownloadSize = size * 1024 * 1024;
        }
    }

    /**
     * Zero or negative values keep the current threshold.
     */
    public static void setWeakNetworkSpeed(int speed) {
        ProxyLog.debug(TAG, "set weak network speed : " + speed);
        if (speed > 0) {
            sWeakNetworkSpeed = speed;
        }
    }

    public static int getMaxDataNetworkDownloadSize() {
        return sMaxDataNetworkDownloadSize;
    }

    /**
     * The secret is replaced even when ips is empty and the server list keeps its previous value.
     */
    public static void setServerIp(String ips, String secret) {
        parseServerIp(ips);
        mSecret = secret;
    }

    /**
     * Splits on commas without trimming, so "a, b" yields "a" and " b".
     */
    private static void parseServerIp(String ipStr) {
        if (!TextUtils.isEmpty(ipStr)) {
            String[] ips = ipStr.split(",");
            mServerIpList = new ArrayList<>(Arrays.asList(ips));
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public static ArrayList<String> getServerIpList() {
        return mServerIpList;
    }

    public static String getSecret() {
        return mSecret;
    }

    public static void setApiNetworkIsWeak(boolean isWeak) {
        ProxyLog.debug(TAG2, "setApiNetworkIsWeak result : " + isWeak);
        isApiWeakNetwork = isWeak;
    }

    public static boolean isApiWeakNetwork() {
        return isApiWeakNetwork ? true : false;
    }

    /**
     * One download sample: the start fields come from notifyDownloadStart; downloadSize and
     * lastResponseTime stay 0 until notifyDownloadEnd fills them, while holding its list's lock.
     */
    static class NetSpeedInfo {

        private String url;
        private long lastRequestTime;
        private long downloadSize;
        private long lastResponseTime;
        private RangeHeader.ByteRange range;
        private String requestId;

        public NetSpeedInfo(String url, long lastRequestTime, RangeHeader.ByteRange range, String requestId) {
            this.url = url;
            this.lastRequestTime = lastRequestTime;
            this.range = range;
            this.requestId = requestId;
        }
    }
}
