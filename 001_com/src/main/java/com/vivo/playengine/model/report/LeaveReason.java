package com.vivo.playengine.model.report;

/**
 * Codes for the stage the player was in when the user left. 1000xx codes are stages before the
 * first frame, 2000xx codes come after playback has begun, and -1 means the data could not be
 * parsed.
 */
public interface LeaveReason {


    // -1 解析数据异常
    int LEAVE_REASON_PARSE_EXCEPTION = -1;
    //==========开启播放状态============

    //开始播放阶段
    //进入开始播放阶段
    int LEAVE_REASON_BEFORE_OPEN_PLAY = 100001;
    //开启URL设置进度
    int LEAVE_REASON_BEFORE_OPEN_URL_START = 100002;
    //离开URL设置进度
    int LEAVE_REASON_BEFORE_OPEN_URL_END = 100003;
    //开始Sniiff格式探测
    int LEAVE_REASON_BEFORE_SNIFF_START = 100004;
    //读取数据开始
    int LEAVE_REASON_BEFORE_SNIFF_READ_DATA_START = 100005;
    //读取数据结束
    int LEAVE_REASON_BEFORE_SNIFF_READ_DATA_END = 100006;
    //探测数据格式完毕离开
    int LEAVE_REASON_BEFORE_SNIFF_END = 100007;

    //解包阶段
    //进入格式解包阶段
    int LEAVE_REASON_BEFORE_FORMAT_UNPACK = 100008;
    //初始化视频编码器开始
    int LEAVE_REASON_BEFORE_VIDEO_CODEC_INIT_START = 100009;
    //初始化视频编码器结束
    int LEAVE_REASON_BEFORE_VIDEO_CODEC_INIT_END = 100010;
    //视频解码 codec start 开始阶段
    int LEAVE_REASON_BEFORE_DECODE_V_START = 100011;
    //音频编码器初始化开始
    int LEAVE_REASON_BEFORE_AUDIO_CODEC_INIT_START = 100012;
    //音频编码器初始化结束
    int LEAVE_REASON_BEFORE_AUDIO_CODEC_INIT_END = 100013;
    //音频编码器解码开始
    int LEAVE_REASON_BEFORE_DECODE_A_START = 100014;
    //音频编码器解码结束
    int LEAVE_REASON_BEFORE_DECODE_A_END = 100015;
    //视频解码结束
    int LEAVE_REASON_BEFORE_DECODE_V_END = 100016;
    //进入用户配置 surface 阶段
    int LEAVE_REASON_BEFORE_USER_SET_SURFACE = 100017;
    //codec 配置 surface 阶段
    int LEAVE_REASON_BEFORE_CODEC_SET_SURFACE = 100018;
    //等待解码器第一帧阶段
    int LEAVE_REASON_BEFORE_CODEC_FIRST_FRAME = 100019;
    //等待用户首帧阶段
    int LEAVE_REASON_BEFORE_USER_FIRST_FRAME = 100020;


    //==========播放状态============

    //播放状态切换信息
    int LEAVE_REASON_AFTER_PLAYING = 200001;


    //==========seek============
    int LEAVE_REASON_AFTER_SEEKING = 200002;
    //==========网络加载============
    int LEAVE_REASON_AFTER_NET_LOADING = 200003;


}
