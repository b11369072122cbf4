/*
 * Describes the audio side of a media source: whether audio and video tracks exist, its sample
 * rate, bitrate and codec name, and an error message if gathering them failed.
 */
package com.vivo.playengine.monitor.audio;

public class SourceAudioInfo {
    SourceAudioInfo() {
        this.hasSourceAudioTrack = false;
        this.hasSourceVideoTrack = false;
        this.sampleRate = 0;
        this.bitrate = 0;
        this.audioCodec = null;
        this.errorMessage = null;
    }

    SourceAudioInfo(int sampleRate, int channels, int bitDepth) {
        this.hasSourceAudioTrack = true;
        this.hasSourceVideoTrack = false;

        this.sampleRate = sampleRate;
        // A bit depth of 16 yields the codec name PCM_16bit, and bitrate keeps its default of
        // zero.
        this.audioCodec = String.format("PCM_%dbit", bitDepth);
    }

    // 媒体轨道信息
    volatile boolean hasSourceAudioTrack = false;
    volatile boolean hasSourceVideoTrack = false;

    // 通用音频信息
    volatile int sampleRate = 0;
    volatile int bitrate = 0;
    volatile String audioCodec = null;

    // 错误信息
    volatile String errorMessage = null;
}
