/*
 * A per-playback report bean. Fields with @SerializedName are written to JSON by Gson, while
 * transient fields are skipped by Gson and hold working data. transformShowInfo turns both into an
 * ordered label-to-string map for display: proxy and cache flags, two start-up costs taken from
 * the state list, and then the AV, proxy, network and state beans flattened under prefixes.
 * copyFromCacheData takes the network list, proxy bean and error list from another bean.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.single.PlayerSdkNetworkBean;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class SinglePlayerFullBean {

    /**
     * State names that getCostTimes looks for in playerSdkStateBeans; BEGIN_PLAY and STARTED both
     * mark the start of playback.
     */
    private static final String CALL_START_PLAY = "CALL_START_PLAY";
    private static final String RENDER_STARTED = "RENDER_STARTED";
    private static final String BEGIN_PLAY = "BEGIN_PLAY";
    private static final String STARTED = "STARTED";

    public static final String DEFAULT_STRING = "-1";
    public static final float DEFAULT_FLOAT = -1;

    @SerializedName("private_trace_id")
    public String traceId;

    @SerializedName("file_id")
    public String videoDetailId;

    //视频内容ID，便于定位问题内容
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("scene_type")
    public int sceneType;

    @SerializedName("scene_time")
    public int sceneTime;

    @SerializedName("is_play")
    public int isPlay;

    @SerializedName("position")
    public int position;

    @SerializedName("is_exit")
    public boolean isExit;

    @SerializedName("is_preload")
    public boolean isPreload;

    @SerializedName("c_width")
    public int cWidth;

    @SerializedName("c_height")
    public int cHeight;

    @SerializedName("c_bitrate")
    public float cBitrate;

    @SerializedName("c_fps")
    public int cFps;

    @SerializedName("c_codec")
    public String cVideoFormat;

    //音视频信息
    @SerializedName("av_info")
    public String avInfo;

    @SerializedName("state_info")
    public String stateInfo;

    @SerializedName("network_info")
    public String netwokInfo;

    @SerializedName("use_proxy")
    public String useProxy;

    @SerializedName("proxy_info")
    public String proxyInfo;

    @SerializedName("wifi_strength")
    public int wifiStrength;


    @SerializedName("err_msgs")
    public String errMsg;

    @SerializedName("caton_count_1s")
    public int catonCount1s;

    @SerializedName("caton_time_1s")
    public int catonTime1s;

    @SerializedName("caton_count_seek_1s")
    public int catonCountSeek1s;

    @SerializedName("caton_time_seek_1s")
    public int catonTimeSeek1s;

    @SerializedName("caton_count_replay_1s")
    public int catonCountReplay1s;
    @SerializedName("caton_time_replay_1s")
    public int catonTimeReplay1s;
    @SerializedName("caton_count_noseek_1s")
    public int catonCountNoSeek1s;

    @SerializedName("caton_time_noseek_1s")
    public int catonTimeNoSeek1s;

    @SerializedName("leave_duration")
    public long leaveDuration;

    @SerializedName("first_render_time")
    public long firstRenderTime;
    @SerializedName("cache_size_when_open")
    public long cacheSizeWhenOpen;

    /**
     * Transient fields below stay out of the Gson JSON; some are shown through transformShowInfo
     * instead.
     */
    public transient String cAudioFormat;

    public transient List<PlayerSdkNetworkBean> playSDKNetworkBeans = new ArrayList<>();
    public transient PlayerSdkAVBean playerSdkAVBean = new PlayerSdkAVBean();
    public transient NetSpeedBean netSpeedBean = new NetSpeedBean();

    public transient PlayerSdkProxyBean playerSdkProxyBean = new PlayerSdkProxyBean();
    public transient List<String> errorMsgs = new ArrayList<>();

    /**
     * A CopyOnWriteArrayList lets getCostTimes and transformListBean iterate a snapshot while
     * states are still being appended.
     */
    public transient List<PlayerStateBean> playerSdkStateBeans = new CopyOnWriteArrayList<>();

    public transient long prepareAsyncTime;

    public transient long firstStartPlayTime;

    public transient boolean isPlayCompleted;

    // 单次播放过程中，卡顿次数
    public transient int catonCount = 0;

    // 单次播放过程中，卡顿时间
    public transient int catonTime = 0;

    public transient int startCurrentPosition;

    public transient int finalFail = 0;
    public transient int replaceSurfaceCount = 0;
    public transient float bitrate;

    /**
     * Takes the time of the first occurrence of each marker and returns {render minus call, play
     * minus call}. A cost is -1 when its marker is missing, and both are -1 when CALL_START_PLAY
     * is missing. For CALL_START_PLAY at 1000, RENDER_STARTED at 1350 and STARTED at 1600, the
     * result is {350, 600}.
     */
    private long[] getCostTimes(List<PlayerStateBean> playerSdkStateBeans) {
        long[] longs = {-1, -1, -1};
        long receiveStateTime;
        for (PlayerStateBean playerStateBean : playerSdkStateBeans) {
            if (CALL_START_PLAY.equals(playerStateBean.state)) {
                if (longs[0] == -1) {
                    receiveStateTime = NumberUtils.getLong(playerStateBean.receiveStateTime);
                    longs[0] = receiveStateTime;
                }
            } else if (RENDER_STARTED.equals(playerStateBean.state)) {
                if (longs[1] == -1) {
                    receiveStateTime = NumberUtils.getLong(playerStateBean.receiveStateTime);
                    longs[1] = receiveStateTime;
                }
            } else if (BEGIN_PLAY.equals(playerStateBean.state) || STARTED.equals(playerStateBean.state)) {
                if (longs[2] == -1) {
                    receiveStateTime = NumberUtils.getLong(playerStateBean.receiveStateTime);
                    longs[2] = receiveStateTime;
                }
            }
        }
        long[] costTime = {-1, -1};
        if (longs[0] == -1) {
            return costTime;
        } else {
            if (longs[1] != -1) {
                costTime[0] = longs[1] - longs[0];
            }
            if (longs[2] != -1) {
                costTime[1] = longs[2] - longs[0];
            }
        }
        return costTime;
    }

    /**
     * 将各个状态转化成map，key 以给定前缀开头
     *
     * @param key
     * @param obj
     * @param map
     */
    private void transformBean(String key, Object obj, Map<String, String> map) {
        if (obj instanceof PlayerStateBean) {
            PlayerStateBean stateBean = (PlayerStateBean) obj;
            String stringBuffer = stateBean.state + "=" + stateBean.receiveStateTime;
            map.put(key, stringBuffer);

        } else {
            Map<?, ?> tmp = JsonUtils.toMap(obj);
            for (Map.Entry<?, ?> entry : tmp.entrySet()) {
                String value = (String) entry.getValue();
                map.put(key + (String) entry.getKey(), value);
            }
        }

    }

    /**
     * 对于数组的操作，每个数组中存入索引
     *
     * @param dataKey
     * @param dataList
     * @param map
     */
    private void transformListBean(String dataKey, List dataList, Map<String, String> map) {
        int key = 0;
        for (Object obj : dataList) {
            String keys = dataKey + key + "_";
            transformBean(keys, obj, map);
            key++;
        }
    }

    /**
     * Assigns references, so this bean and playerCacheBean then share the same network list, proxy
     * bean and error list. The current proxy bean is saved before it is replaced so that its
     * proxyStartPlay can be carried over. Because the proxy bean is shared, playerCacheBean also
     * sees the new proxyStartPlay.
     */
    public void copyFromCacheData(SinglePlayerFullBean playerCacheBean) {
        playSDKNetworkBeans = playerCacheBean.playSDKNetworkBeans;
        PlayerSdkProxyBean currentProxyBean = playerSdkProxyBean;
        playerSdkProxyBean = playerCacheBean.playerSdkProxyBean;
        // 保留当前的 proxyStartPlay
        playerSdkProxyBean.proxyStartPlay = currentProxyBean.proxyStartPlay;
        errorMsgs = playerCacheBean.errorMsgs;
    }

    /**
     * LinkedHashMap keeps insertion order, so entries show in the order added below. useProxy
     * shows true only for "1"; null or any other value shows false. A missing cost shows as "-1
     * ms".
     */
    public Map<String, String> transformShowInfo() {
        Map<String, String> map = new LinkedHashMap<>();
        String key = "";

        key = "本地代理";
        boolean isUseProxy = false;
        if ("1".equals(useProxy)) {
            isUseProxy = true;
        }
        map.put(key, String.valueOf(isUseProxy));

        key = "播放缓存大小";
        String value = String.valueOf(cacheSizeWhenOpen);
        map.put(key, value);

        key = "双缓冲";
        map.put(key, String.valueOf(isPreload));

        long[] times = getCostTimes(playerSdkStateBeans);
        key = "首帧耗时";
        map.put(key, String.valueOf(times[0]) + " ms");
        key = "起播耗时";
        map.put(key, String.valueOf(times[1]) + " ms");

        key = "AV_Info_";
        transformBean(key, playerSdkAVBean, map);

        key = "ProxyInfo_Info_";
        transformBean(key, playerSdkProxyBean, map);

        key = "Network_Info_";
        transformListBean(key, playSDKNetworkBeans, map);

        key = "State_Info_";
        transformListBean(key, playerSdkStateBeans, map);

        return map;
    }

}
