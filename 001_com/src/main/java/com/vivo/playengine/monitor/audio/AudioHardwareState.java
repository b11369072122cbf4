/*
 * Holds a snapshot of audio output state in two groups, one for the AudioTrack and one for the
 * renderer, each with its own valid flag. Every field is volatile, so one thread's write is seen
 * by readers on other threads, but a group of fields is not updated as a single unit.
 */
package com.vivo.playengine.monitor.audio;

/**
 * 音频硬件状态数据结构
 */
class AudioHardwareState {
    AudioHardwareState() {
        this.audioTrackValid = false;
        this.audioTrackState = 1;
        this.underrunCount = 0;
        this.sampleRate = 0;
        this.channelCount = 0;
        this.encoding = 0;
        this.rendererValid = false;
        this.rendererSampleRate = 0;
        this.rendererChannelCount = 0;
    }

    /**
     * Field initializers run before this body, so fields not set here, such as audioTrackState and
     * rendererValid, keep their declared defaults.
     */
    AudioHardwareState(int streamType, int mode, int sampleRate, int channelCount, int encoding) {
        this.audioTrackValid = true;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
    // AudioTrack 相关状态
    volatile boolean audioTrackValid = false;
    volatile int audioTrackState = 1;
    volatile int underrunCount = 0;
    volatile int sampleRate = 0;
    volatile int channelCount = 0;
    volatile int encoding = 0;
    volatile String errorMessage = null; // 记录状态获取错误信息

    volatile String rendererCodec;

    // 音频渲染器相关状态
    volatile boolean rendererValid = false;
    volatile int rendererSampleRate = 0;
    volatile int rendererChannelCount = 0;
}
