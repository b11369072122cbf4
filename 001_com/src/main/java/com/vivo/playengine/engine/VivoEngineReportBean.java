/*
 * Holds one playback report as a flat set of fields, each tied by Gson's SerializedName to a JSON
 * key, so the object can be written out as a single JSON record. Most fields start at the marker
 * -1 or "-1", so a value that was never filled in stays apart from a real zero. Two collections
 * are kept as transient objects and mirrored into string fields: addExtra re-encodes the extra map
 * into extraContent through finishExtra, and addPlayInfo re-encodes the play-info list into
 * playArray, on every call. Anyone who edits the map from getExtra directly must call finishExtra
 * again for the text to match. The rest is getters and code constants.
 */
package com.vivo.playengine.engine;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.util.Log;
import com.google.gson.annotations.SerializedName;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.ErrorInfo;
import com.vivo.popcorn.BuildInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, which Gson
 * reaches by reflection; the JSON key names themselves come from the SerializedName annotations.
 */
@Keep
public class VivoEngineReportBean {
    /**
     * Shared "not set" markers: most fields below start at one of these, so an unfilled value is
     * written as -1 instead of null or 0.
     */
    public static final String DEFAULT_STRING = "-1";
    public static final int DEFAULT_INT = -1;
    /**
     * Player type codes for playerType; note playerType starts at DEFAULT_INT (-1), not
     * PLAYER_TYPE_DEFAULT (0), so -1 and 0 show up as different values in a report.
     */
    public static final int PLAYER_TYPE_DEFAULT = 0;
    public static final int PLAYER_TYPE_ORI_MEDIA_PLAYER = 1;
    public static final int PLAYER_TYPE_MEDIA_PLAYER = 2;
    public static final int PLAYER_TYPE_EXO_PLAYER = 3;
    public static final int PLAYER_TYPE_IJK_PLAYER = 4;
    /**
     * Preload type codes; preloadType likewise starts at -1 rather than PRELOAD_TYPE_DEFAULT (0).
     */
    public static final int PRELOAD_TYPE_DEFAULT = 0;
    public static final int PRELOAD_TYPE_ONLY_DATA = 1;
    public static final int PRELOAD_TYPE_ONLY_PLAYER = 2;
    public static final int PRELOAD_TYPE_ALL = 3;
    /**
     * 横屏
     */
    public static final int H_VIDEO = 2;
    /**
     * 中长视频
     */
    public static final int LONG_VIDEO = 3;
    /**
     * 直播流（直播间）
     */
    public static final int LIVE_VIDEO = 4;
    /**
     * 未知
     */
    public static final int UNKNOW_VIDEO = -1;
    /**
     * 竖屏
     */
    public static final int V_VIDEO = 1;
    /**
     * Start value for def1, def2 and def3, so those keys read ALL rather than -1 until a caller
     * assigns them.
     */
    public static final String FIELD_ALL = "ALL";
    /**
     * headers
     */

    @SerializedName("content_id")
    protected String contentId = DEFAULT_STRING;
    @SerializedName("is_fail")
    public int isFailed = DEFAULT_INT;//-1表示没完成,0表示成功,1表示失败
    @SerializedName("pkg_name")
    public String pkgName;
    /**
     * Has no initializer, so it reads 0 rather than -1 when never set; the same holds for other
     * primitives without one, such as surfaceType, downloadSize, endPosition and bufferPosition.
     */
    @SerializedName("first_render_time")
    public long firstRenderCostTime;//首帧耗时
    @SerializedName("is_play")
    protected boolean isPlay;//是否在播放中
    @SerializedName("p_duration")
    protected long playDuration = DEFAULT_INT;//累积播放时长
    @SerializedName("surface_err")
    protected int surfaceError = 0;
    @SerializedName("format")
    protected String videoFormat = DEFAULT_STRING;//视频格式
    @SerializedName("moov_size")
    protected long moovSize = DEFAULT_INT;//moov 大小
    @SerializedName("moov_position")
    protected long moovPosition = DEFAULT_INT;//moov 位置
    /**
     * fileSize and playedSize carry no SerializedName, so Gson writes them under their Java field
     * names instead of the snake_case keys used around them.
     */
    protected long fileSize;//文件大小
    protected long playedSize;//已播放大小
    @SerializedName("resolution")
    protected String resolution = DEFAULT_STRING;//视频分辨率
    /**
     * A float seeded from the int marker, so an unset bitrate is written as -1.0; cpuInfo,
     * inferRate, the rate fields and sar behave the same.
     */
    @SerializedName("v_bitrate")
    protected float bitrate = DEFAULT_INT;//视频码率 byte/duration
    @SerializedName("v_width")
    protected int width = DEFAULT_INT;//视频宽度
    @SerializedName("v_height")
    protected int height = DEFAULT_INT;//视频高度
    @SerializedName("v_codec")
    protected String codec = DEFAULT_STRING;//视频编码
    @SerializedName("v_frame")
    protected int frame = DEFAULT_INT;//视频帧率
    @SerializedName("v_profile")
    protected String profile = DEFAULT_STRING;//视频配置
    @SerializedName("v_level")
    protected String level = DEFAULT_STRING;//视频层数
    @SerializedName("v_tier")
    protected String tier = DEFAULT_STRING;
    /**
     * No initializer, so it starts at 0, which matches none of the video type constants above
     * (UNKNOW_VIDEO is -1); the VIDEO_TYPE annotation only marks the intended range.
     */
    @SerializedName("video_type")
    @VIDEO_TYPE
    public int videoType;//视频类型 (see: V_VIDEO H_VIDEO LONG_VIDEO)
    @SerializedName("v_bit_depth")
    protected String bitDepth = DEFAULT_STRING;//视频色深
    @SerializedName("v_color_gamut")
    protected String colorGamut = DEFAULT_STRING;//视频色域
    @SerializedName("v_duration")
    protected long vidoeDuration = DEFAULT_INT;//视频时长
    @SerializedName("v_first_pts")
    protected String firstVideoPts = DEFAULT_STRING;//视频第一个pts
    @SerializedName("v_first_offset")
    protected long firstVideoOffset = DEFAULT_INT;//视频第一帧偏移
    @SerializedName("v_end_offset")
    protected long endVideoOffset = DEFAULT_INT;//视频结束偏移
    @SerializedName("a_mime_type")
    protected String audioMimeType = DEFAULT_STRING;//音频类型
    @SerializedName("a_sample_rate")
    protected String audioSampleRate = DEFAULT_STRING;//音频采样率
    @SerializedName("a_bit_depth")
    protected String audioBitDepth = DEFAULT_STRING;//音频色深
    @SerializedName("a_channel_count")
    protected String audioChannelCount = DEFAULT_STRING;//音频声道数
    @SerializedName("a_duration")
    protected long audioDuration = DEFAULT_INT;//音频时长
    @SerializedName("a_first_pts")
    protected String firstAudioPts = DEFAULT_STRING;//音频第一个pts
    @SerializedName("a_first_offset")
    protected long firstAudioOffset = DEFAULT_INT;//音频第一帧偏移
    @SerializedName("a_end_offset")
    protected long endAudioOffset = DEFAULT_INT;//音频结束偏移

    /**
     * info
     */
    @SerializedName("start_pos")
    protected int startPosition = DEFAULT_INT;//起始播放位置
    @SerializedName("surface_type")
    protected int surfaceType;//surface类型
    @SerializedName("preload_type")
    protected int preloadType = DEFAULT_INT;//预加载类型
    @SerializedName("cache_size")
    protected long cacheSize = DEFAULT_INT;
    @SerializedName("cache_seg")
    protected String cacheSegment = DEFAULT_STRING;//缓存片段
    @SerializedName("download_size")
    protected long downloadSize;
    @SerializedName("local_size")
    protected long localSize = DEFAULT_INT;//本地文件大小
    @SerializedName("end_position")
    protected long endPosition;//播放结束位置
    @SerializedName("switch_size")
    protected long switchSize = DEFAULT_INT;//地址切换流量
    @SerializedName("buffer_size")
    protected long bufferSize = DEFAULT_INT;//buffer时流量
    @SerializedName("start_buffer_name")
    protected String startBufferName = DEFAULT_STRING;//开始buffer名字
    @SerializedName("end_buffer_name")
    protected String endBufferName = DEFAULT_STRING;//结束buffer名字
    @SerializedName("player_type")
    protected int playerType = DEFAULT_INT;//播放器类型
    @SerializedName("buffer_position")
    protected long bufferPosition;//buffer 点
    @SerializedName("start_play_ts")
    protected long startPlayTime = DEFAULT_INT;//开始播放时间戳
    @SerializedName("first_render_ts")
    protected long firstRenderTs = DEFAULT_INT;//首帧渲染时间戳
    @SerializedName("prepared_ts")
    protected long preparedTs = DEFAULT_INT;//prepared时间戳
    @SerializedName("end_ts")
    protected long endTs = DEFAULT_INT;//结束时间戳
    @SerializedName("is_hard")
    protected boolean isHard;//是否硬解
    /**
     * failList below is transient and skipped by Gson, so error details reach the JSON only
     * through this string under the fail_list key.
     */
    @SerializedName("fail_list")
    protected String faileInfo;//播放错误信息, 在构造json时转换
    /**
     * Capacity 3 is just a sizing hint; the list grows past it. It is created with the object, so
     * getFailList returns a list rather than null unless a subclass replaces it.
     */
    protected transient List<ErrorInfo> failList = new ArrayList<>(3);//暂存错误状态
    @SerializedName("state_list")
    public String stateList = DEFAULT_STRING;//状态列表, 在构造json时转换
    @SerializedName("av_info")
    public String avInfo = DEFAULT_STRING;//视频音频信息
    @SerializedName("strategy")
    protected String strategy = DEFAULT_STRING;//策略
    @SerializedName("sdk_ver")
    protected String version = DEFAULT_STRING;//版本
    @SerializedName("play_scene")
    public String playScene;//播放场景
    @SerializedName("cache_key")
    protected String cacheKey = DEFAULT_STRING;
    @SerializedName("play_key")
    protected String playKey = DEFAULT_STRING;
    @SerializedName("video_score")
    public String videoScore = DEFAULT_STRING;//视频打分
    @SerializedName("scene_ab")
    public int sceneAB;
    @SerializedName("scene_type")
    public int sceneType;
    @SerializedName("scene_time")
    public int sceneTime;
    @SerializedName("scene_func")
    public int sceneFunction;
    /**
     * JSON text of playInfoArray; only addPlayInfo writes it here, and it stays "-1" until the
     * first successful encode.
     */
    @SerializedName("play_array")
    protected String playArray = DEFAULT_STRING;
    @SerializedName("local_proxy")
    protected boolean useProxy;                  //是否使用本地代理
    @SerializedName("location")
    protected String location = DEFAULT_STRING; //上报位置信息
    @SerializedName("operator")
    protected String operator = DEFAULT_STRING;
    @SerializedName("start_play_exception")
    public String startPlayException;         //起播异常
    /**
     * All the caton counts and times start at -1, which marks a value never written and keeps it
     * apart from a real 0.
     */
    @SerializedName("caton_count_noseek_1s")
    protected int catonCountOfNoSeekPerSecond = DEFAULT_INT; //单位1s内连续卡顿RST无拖动卡顿次数
    @SerializedName("caton_time_noseek_1s")
    protected int catonTimeOfNoSeekPerSecond = DEFAULT_INT; //单位1s内连续卡顿RST无拖动卡顿时长
    @SerializedName("caton_count_replay_1s")
    protected int catonCountOfReplayPerSecond = DEFAULT_INT; //单位1s内连续卡顿ReplayCount卡顿次数
    @SerializedName("caton_time_replay_1s")
    protected int catonTimeOfReplayPerSecond = DEFAULT_INT; //单位1s内连续卡顿Replay卡顿时长
    @SerializedName("caton_count_seek_1s")
    protected int catonCountOfSeekPerSecond = DEFAULT_INT; //单位1s内连续卡顿SeekCount卡顿次数
    @SerializedName("caton_time_seek_1s")
    protected int catonTimeOfSeekPerSecond = DEFAULT_INT; //单位1s内连续卡顿Seek卡顿时长
    @SerializedName("caton_time_1s")
    protected int catonTimePerSecond = DEFAULT_INT; //每秒卡顿耗时
    @SerializedName("caton_count_1s")
    protected int catonCountPerSecond = DEFAULT_INT; //每秒卡顿次数
    @SerializedName("caton_time")
    protected int catonTime = DEFAULT_INT; //实时卡顿耗时
    @SerializedName("caton_count")
    protected int catonCount = DEFAULT_INT; //实时卡顿次数

    @SerializedName("def1")
    public String def1 = FIELD_ALL; //潜客def1字段
    @SerializedName("def2")
    public String def2 = FIELD_ALL; //潜客def2字段
    @SerializedName("def3")
    public String def3 = FIELD_ALL; //潜客def3字段

    @SerializedName("request_id")
    public String requestId = DEFAULT_STRING;     //请求ID
    @SerializedName("request_ts")
    public long requestTs = DEFAULT_INT;    //客户端请求时间戳

    @SerializedName("alg_id")
    public String algId = DEFAULT_STRING;         //算法ID

    @SerializedName("up_id")
    public String upSourceId = DEFAULT_STRING;     //up主ID
    @SerializedName("up_source")
    public String upSource;     //up地址
    @SerializedName("play_url")
    protected String playUrl = DEFAULT_STRING;        //播放地址
    @SerializedName("v_time")
    public long videoTime = DEFAULT_INT;        //视频时间戳
    /**
     * 以下是转码分发相关上报信息
     */
    @SerializedName("video_detail_id")
    public String videoDetailId = DEFAULT_STRING;   //视频挂载ID
    @SerializedName("is_transCoding")
    public String isTransCoding = DEFAULT_STRING;   //是否转码
    @SerializedName("definition")
    public String definition = DEFAULT_STRING;      //视频清晰度
    /**
     * These distribution fields take the bare keys width, height, bitrate, codec and frame, while
     * the stream values above use the v_ keys; keep the two sets distinct, since Gson rejects a
     * class that declares the same JSON key twice.
     */
    @SerializedName("width")
    public String sWidth = DEFAULT_STRING;          //分发的宽
    @SerializedName("height")
    public String sHeight = DEFAULT_STRING;          //分发的高
    @SerializedName("bitrate")
    public String sBitrate = DEFAULT_STRING;        //分发的码率
    @SerializedName("codec")
    public String sCodec = DEFAULT_STRING;          //分发的编码
    @SerializedName("frame")
    public String sFrame = DEFAULT_STRING;          //分发的帧率
    /**
     * Private and written only by finishExtra; holds the JSON text of the extra map, or "-1" if no
     * map was ever created.
     */
    @SerializedName("extra")
    private String extraContent = DEFAULT_STRING;     //extra字段的json内容

    @SerializedName("prerender_add_err")
    protected String prerenderAddError = DEFAULT_STRING;     //预加载添加失败
    /**
     * These three timestamps have no default, so they stay null, and Gson leaves null fields out
     * unless its instance is set to keep them; proxyForbidden, proxyPlayError, releaseTs and
     * exposeTime are the same.
     */
    @SerializedName("prerender_call_ts")
    protected String preRenderCallTs;         //预加载调用时间戳
    @SerializedName("prerender_start_ts")
    protected String preRenderStartTs;        //预加载开始时间戳
    @SerializedName("prerender_end_ts")
    protected String preRenderEndTs;          //预加载结束时间戳
    @SerializedName("proxy_add_err")
    protected String proxyAddTaskError = DEFAULT_STRING;    //边下边播添加失败
    @SerializedName("proxy_add_task")
    protected String proxyAddTask = DEFAULT_STRING;         //边下边播添加任务时长
    @SerializedName("proxy_forbidden")
    protected String proxyForbidden;        //地址不可用
    @SerializedName("proxy_start_task")
    protected String proxyStartTask = DEFAULT_STRING;       //边下边播启动任务时长
    @SerializedName("proxy_ready")
    protected String proxyReady = DEFAULT_STRING;           //边下边播ready时间戳
    @SerializedName("proxy_finish")
    protected String proxyFinished = DEFAULT_STRING;        //边下边播结束时间戳
    @SerializedName("proxy_error")
    protected String proxyError = DEFAULT_STRING;          //边下边播错误码
    @SerializedName("proxy_error_msg")
    protected String proxyErrorMsg = DEFAULT_STRING;        //边下边播错误信息
    @SerializedName("proxy_play_error")
    protected String proxyPlayError;            //边下边播播放错误
    @SerializedName("play_time")
    protected long playTime = DEFAULT_INT;               //快进快退实时播放时长
    @SerializedName("preload_pattern")
    protected int preloadPattern = DEFAULT_INT;           //预加载类型
    @SerializedName("preload_size")
    protected long preloadSize = DEFAULT_INT;            //预加载大小
    @SerializedName("preload_duration")
    protected long preloadDuration = DEFAULT_INT;        //预加载时长

    @SerializedName("click_ts")
    public long clickTs = DEFAULT_INT;        //点击播放时间戳

    @SerializedName("mem_info")
    protected String memInfo = DEFAULT_STRING;            //实时内存使用
    @SerializedName("cpu_info")
    protected float cpuInfo = DEFAULT_INT;            //实时CPU使用
    @SerializedName("infer_rate")
    protected float inferRate = DEFAULT_INT;
    @SerializedName("quick_rate")
    protected float quickRate = DEFAULT_INT;              // 1s内第一个播放速度
    @SerializedName("slow_rate")
    protected float slowRate = DEFAULT_INT;               // 1s内最后一个播放速度
    @SerializedName("buffer_rate")
    protected float bufferRate = DEFAULT_INT;             //动态buffer的定时下发缓存长度
    @SerializedName("cache_rate")
    public float cacheRate = DEFAULT_INT;                //视频结束时候的预载了百分比
    @SerializedName("cache_count")
    public int cacheCount = DEFAULT_INT;                //视频结束时候的预载cache文件个数
    @SerializedName("dynamic_buffer")
    protected boolean dynamicBuffer;
    @SerializedName("start_buffer_pos")
    protected long startBufferPos = DEFAULT_INT;
    @SerializedName("expose_ts")
    public String exposeTime;
    @SerializedName("v_sar")
    protected float sar = DEFAULT_INT;//视频sar
    @SerializedName("v_degree")
    protected int degree = DEFAULT_INT;//视频角度
    @SerializedName("total_cache")
    protected long totalCache = DEFAULT_INT;//视频总缓存大小
    /**
     * No SerializedName here either, so under Gson the key is the field name listPos.
     */
    protected String listPos;//列表位置
    /**
     * 网络信息
     */
    @SerializedName("first_play")
    public boolean firstPlay;
    @SerializedName("net_info")
    public String netInfo = DEFAULT_STRING;
    @SerializedName("ai_buffer")
    public String aiBuffer = DEFAULT_STRING;//AI buffer算法
    /**
     * 探针信息
     */
    @SerializedName("wifi_strength")
    public int wifiStrength;//wifi信号强度
    /**
     * The probe cost fields default to 0, not -1, so a stage that was never recorded reads the
     * same as one that took no time.
     */
    @SerializedName("sniff_cost")
    public long sniffCost;
    @SerializedName("conn_cost")
    public long connCost;
    @SerializedName("unpack_cost")
    public long unpackCost;
    @SerializedName("decode_cost")
    public long decodeCost;
    @SerializedName("render_cost")
    public long renderCost;
    @SerializedName("set_surface_cost")
    public long setSurfaceCost;
    @SerializedName("is_exit")
    protected boolean isExit;               //播放器是否已经退出
    /**
     * 双wifi加速
     */
    @SerializedName("double_wifi_ab")
    public int doubleWiFiAB;
    @SerializedName("double_wifi")
    public int doubleWiFi;
    @SerializedName("double_wifi_switch")
    public int doubleWiFiSwitch;
    @SerializedName("release_ts")
    protected String releaseTs;               //播放器释放时间戳
    /**
     * Created lazily by addExtra and transient, so Gson skips it; its entries reach the report
     * only as the text in extraContent.
     */
    private transient Map<String, Object> extra;            //文档中的extra字段, 在构造json时转换
    /**
     * Also transient and lazy; addPlayInfo appends to it and mirrors the whole list into
     * playArray.
     */
    private transient List<InnerPlayInfo> playInfoArray;
    /**
     * 缓存长度控制类型
     */
    @SerializedName("cache_control_type")
    protected int cacheControlType = 0;

    /**
     * Stamps sdk_ver with the library's build version name, so every report carries it without the
     * caller setting it; every other field keeps its declared start value.
     */
    public VivoEngineReportBean() {
        // 默认版本号
        version = BuildInfo.versionName();
    }

    /**
     * 添加到extra字段
     */
    public void addExtra(String key, Object value) {
        // The map is created even when key or value is null, so after any addExtra call getExtra
        // returns a map rather than null.
        if (extra == null) {
            extra = new HashMap<>();
        }
        // A null key or value is dropped without notice; a repeated key replaces the earlier
        // value, as HashMap put does.
        if (key != null && value != null) {
            extra.put(key, value);
        }
        // Re-encodes the whole map on each call so extraContent matches it afterwards; for example
        // addExtra("a", 1) then addExtra("b", 2) first writes a one-entry map, then a two-entry
        // map whose text replaces the first.
        finishExtra();
    }

    /**
     * Appends one entry and refreshes playArray; a null info returns at once and leaves both the
     * list and playArray as they were.
     */
    public void addPlayInfo(InnerPlayInfo info) {
        if (info == null) {
            return;
        }
        if (playInfoArray == null) {
            playInfoArray = new ArrayList<>();
        }
        // Duplicates are kept: adding the same object twice lists it twice in the JSON.
        playInfoArray.add(info);
        try {
            // Encodes the full list each time, so work grows with its length; on the third call
            // all three entries are encoded again.
            playArray = JsonUtils.encode(playInfoArray);
        } catch (Exception exception) {
            // On failure the entry stays in playInfoArray but playArray keeps its previous text,
            // so the two differ until a later call encodes successfully.
            Log.d("InnerPlayInfo", "addPlayInfo err: " + exception.getMessage());
        }
    }

    /**
     * Callers that change the map through getExtra can call this to bring extraContent back in
     * line; with no map yet it returns early and extraContent stays "-1".
     */
    public void finishExtra() {
        try {
            if (extra == null) {
                return;
            }
            extraContent = JsonUtils.encode(extra);
        } catch (Exception exception) {
            // Encoding errors are only printed; extraContent then keeps its last successfully
            // encoded text.
            exception.printStackTrace();
        }
    }

    public String getAlgId() {
        return algId;
    }

    public String getAudioBitDepth() {
        return audioBitDepth;
    }

    public String getAudioChannelCount() {
        return audioChannelCount;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getAvInfo() {
        return avInfo;
    }

    public String getBitDepth() {
        return bitDepth;
    }

    public float getBitrate() {
        return bitrate;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public int getCatonCount() {
        return catonCount;
    }

    public int getCatonCountOfNoSeekPerSecond() {
        return catonCountOfNoSeekPerSecond;
    }

    public int getCatonCountOfReplayPerSecond() {
        return catonCountOfReplayPerSecond;
    }

    public int getCatonCountOfSeekPerSecond() {
        return catonCountOfSeekPerSecond;
    }

    public int getCatonCountPerSecond() {
        return catonCountPerSecond;
    }

    public int getCatonTime() {
        return catonTime;
    }

    public int getCatonTimeOfNoSeekPerSecond() {
        return catonTimeOfNoSeekPerSecond;
    }

    public int getCatonTimeOfReplayPerSecond() {
        return catonTimeOfReplayPerSecond;
    }

    public int getCatonTimeOfSeekPerSecond() {
        return catonTimeOfSeekPerSecond;
    }

    public int getCatonTimePerSecond() {
        return catonTimePerSecond;
    }

    public String getCodec() {
        return codec;
    }

    public String getColorGamut() {
        return colorGamut;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDef1() {
        return def1;
    }

    public String getDef2() {
        return def2;
    }

    public String getDef3() {
        return def3;
    }

    public String getDefinition() {
        return definition;
    }

    public long getEndTs() {
        return endTs;
    }

    /**
     * Returns the live map, not a copy; it is null before the first addExtra, and edits made
     * through it reach extraContent only after finishExtra runs.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Returns the live transient list, so entries added through it change the bean but are not
     * written by Gson themselves.
     */
    public List<ErrorInfo> getFailList() {
        return failList;
    }

    public long getFirstAudioOffset() {
        return firstAudioOffset;
    }

    public String getFirstAudioPts() {
        return firstAudioPts;
    }

    public long getFirstRenderCostTime() {
        return firstRenderCostTime;
    }

    public long getFirstRenderTs() {
        return firstRenderTs;
    }

    public long getFirstVideoOffset() {
        return firstVideoOffset;
    }

    public String getFirstVideoPts() {
        return firstVideoPts;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Returns null when Utils.isEmpty treats the map as empty; otherwise the map's value for key,
     * which is also null when the key is absent.
     */
    public Object getFromExtraByKey(String key) {
        if (!Utils.isEmpty(extra)) {
            return extra.get(key);
        }
        return null;
    }

    public int getHeight() {
        return height;
    }

    public int getIsFailed() {
        return isFailed;
    }

    public String getIsTransCoding() {
        return isTransCoding;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public long getMoovPosition() {
        return moovPosition;
    }

    public long getMoovSize() {
        return moovSize;
    }

    public String getOperator() {
        return operator;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public String getPlayScene() {
        return playScene;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Reads -1 until assigned; compare it with the PLAYER_TYPE_ constants.
     */
    public int getPlayerType() {
        return playerType;
    }

    public String getPreRenderEndTs() {
        return preRenderEndTs;
    }

    public String getPreRenderStartTs() {
        return preRenderStartTs;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public long getPreparedTs() {
        return preparedTs;
    }

    public String getProfile() {
        return profile;
    }

    public String getProxyAddTask() {
        return proxyAddTask;
    }

    public String getProxyError() {
        return proxyError;
    }

    public String getProxyFinished() {
        return proxyFinished;
    }

    public String getProxyForbidden() {
        return proxyForbidden;
    }

    public String getProxyPlayError() {
        return proxyPlayError;
    }

    public String getProxyReady() {
        return proxyReady;
    }

    public String getProxyStartTask() {
        return proxyStartTask;
    }

    public String getReleaseTs() {
        return releaseTs;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTs() {
        return requestTs;
    }

    public String getResolution() {
        return resolution;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getStateList() {
        return stateList;
    }

    public String getTier() {
        return tier;
    }

    public String getUpSource() {
        return upSource;
    }

    public String getUpSourceId() {
        return upSourceId;
    }

    public String getVideoDetailId() {
        return videoDetailId;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getVideoType() {
        return videoType;
    }

    public long getVidoeDuration() {
        return vidoeDuration;
    }

    public int getWidth() {
        return width;
    }

    public String getsBitrate() {
        return sBitrate;
    }

    public String getsCodec() {
        return sCodec;
    }

    public String getsFrame() {
        return sFrame;
    }

    public String getsHeight() {
        return sHeight;
    }

    public String getsWidth() {
        return sWidth;
    }

    public boolean isExit() {
        return isExit;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    public boolean isHard() {
        return isHard;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    /**
     * One-method hook that turns any object into JSON text; the encoding in this class itself goes
     * through JsonUtils.
     */
    public interface JSONConvert {
        String toJson(Object object);
    }

    /**
     * These marker annotations declare no members and no retention, so Java keeps them in the
     * class file only and reflection cannot read them at run time; within this class only
     * VIDEO_TYPE is placed on a field.
     */
    public @interface PLAYER_TYPE {
    }

    public @interface PRELOAD_TYPE {
    }

    /**
     * Placed on videoType to mark that it takes the video type constants.
     */
    public @interface VIDEO_TYPE {
    }
}
