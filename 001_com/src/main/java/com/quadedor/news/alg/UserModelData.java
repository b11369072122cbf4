/*
 * Gson payload describing the user for recommendation requests: action lists (likes, dislikes,
 * complaints, exposures, clicks), user id, personalization switch, diversion instruction, sensor
 * data and preload settings.
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UserModelData implements Cloneable {
    // 用户点赞数据
    @SerializedName("li")
    public List<ActionExpoItem> likeItemList;
    // 用户不喜欢的数据
    @SerializedName("di")
    public List<ActionExpoItem> dislikeItemList;
    // 用户投诉数据
    @SerializedName("ci")
    public List<ActionExpoItem> complainItemList;
    // 用户曝光数据
    @SerializedName("ei")
    public List<ActionExpoItem> expoItemList;
    // 用户点击数据
    @SerializedName("cli_item")
    public List<ActionExpoItem> clickItemList;

    @SerializedName("tid")
    public String clientUserId; // 用户id

    @SerializedName("close_recom")
    public int closeRecommend; // 是否关闭个性化推荐

    /**
     * Boxed and null by default, so Gson's default behavior leaves the key out until it is set.
     */
    @SerializedName("filter_col")
    public Boolean filterCol = null;

    // 分流指令
    public Diversion diversion;

    // 附加的传感器数据
    public String sensorData;
    // 视频推荐流预加载请求类型
    @SerializedName("cold_start_preload")
    public int videoRecmdPreloadType;
    // 预加载请求场景
    @SerializedName("preload_scene")
    public String preloadScene;
    // 封面图分辨率
    @SerializedName("res_ratio")
    public String resRatio;

    @SerializedName("is_full_screen")
    public String isFullScreen;

    /**
     * Sets the preload type to the code of DEFAULT, which is 0, the same as an int field's
     * default.
     */
    public UserModelData() {
        // 默认的视频预拉类型
        this.videoRecmdPreloadType = AlgVideoRecmdPreloadType.DEFAULT.value();
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the action lists and the Diversion
     * with the original.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
