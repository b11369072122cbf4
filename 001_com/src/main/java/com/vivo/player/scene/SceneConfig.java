/*
 * Holds one scene's tuning values, filled by Gson from JSON fields with the serialized names;
 * buffer values are milliseconds, the rest are sizes and counts.
 */
package com.vivo.player.scene;

import com.google.gson.annotations.SerializedName;

public class SceneConfig {

    @SerializedName("bufferStart")
    public int bufferStart;//最小缓冲毫秒数

    @SerializedName("bufferEnd")
    public int bufferEnd;//最大缓冲毫秒数

    @SerializedName("blockSize")
    public int blockSize;//下载分段大小

    @SerializedName("cacheCount")
    public int cacheCount;//预缓存视频数

    @SerializedName("bufferLevelLow")
    public int bufferLevelLow;//缓冲水位下限

    @SerializedName("bufferLevelHigh")
    public int bufferLevelHigh;//缓冲水位上限
}
