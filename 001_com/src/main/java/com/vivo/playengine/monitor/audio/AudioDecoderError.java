package com.vivo.playengine.monitor.audio;

/**
 * 音频解码器错误类型
 */
public class AudioDecoderError {
    // 成功
    public static final int ERROR_NONE = 0;
    // 解码器初始化失败
    public static final int ERROR_DECODER_INIT_FAILED = 1;
    // 解码器配置失败
    public static final int ERROR_DECODER_CONFIG_FAILED = 2;
    // 解码器启动失败
    public static final int ERROR_DECODER_START_FAILED = 3;
    // 解码失败
    public static final int ERROR_DECODE_FAILED = 4;
    // 缓冲区溢出
    public static final int ERROR_BUFFER_OVERFLOW = 5;
    // 缓冲区为空
    public static final int ERROR_BUFFER_UNDERFLOW = 6;
    // 未知错误
    public static final int ERROR_UNKNOWN = 7;
}
