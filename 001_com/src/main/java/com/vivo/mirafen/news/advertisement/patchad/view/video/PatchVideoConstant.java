/*
 * Groups player constants: an enum of player kinds and integer codes for stages of playback.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

public class PatchVideoConstant {
    public static enum PlayerType {
        ANDROID, EXO;
    }

    /**
     * The codes are distinct but not contiguous (there is no 3), so don't use them as an index
     * range.
     */
    public static interface Status {
        public static final int INIT = 1; // 初始化
        public static final int PREPARE = 2; // 准备
        public static final int START = 4; // 开始播放
        public static final int PAUSE = 5; // 暂停
        public static final int RESUME = 6; // 恢复
        public static final int STOP = 7; // 停止
        public static final int ERROR = 8; // 出错
        public static final int LOADING = 9; // 视频加载
        public static final int COMPLETION = 10; // 播放结束
        public static final int RELEASE = 11; // 释放
    }
}
