package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

/**
 * Download speed estimates (bytes per second) taken at the stages of one playback; -1 where the
 * stage was not reached.
 */
@Keep
public class NetSpeedBean {
    public float prerenderSpeed = -1;   //预加载时网速
    public float startPlaySpeed = -1;   //开始播放时网速
    public float firstFrameSpeed = -1;  //首帧时网速
    public float releaseSpeed = -1;     //释放时网速
}
