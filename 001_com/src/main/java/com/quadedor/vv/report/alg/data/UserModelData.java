/*
 * Collects the user-side data sent to the recommendation algorithm: device and location info,
 * flags, and lists of recent action payloads, each under a short Gson key. The lists hold the
 * BaseActionItem subclasses from this package, while diversion, reqParams and upData nest the
 * other data classes. A caller can clone an instance and change the copy's fields before sending
 * it.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.floatview.DeepLinkExtraBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * 给算法的用户数据
 */
@Keep
public class UserModelData implements Cloneable {

    /**
     * 设备标识来源
     */
    @SerializedName("i_source")
    public String imeiSource;

    @SerializedName("tid")
    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public String clientUserId; // 用户id

    /**
     * Boxed Boolean rather than boolean, so it can stay null for unset instead of defaulting to
     * false.
     */
    @SerializedName("hit_focus_exp")
    public Boolean hitFocusExp;

    @SerializedName("lu")
    public List<ActionUploader> likeUploaderList;

    @SerializedName("ou")
    public List<ActionUploader> openUploaderList;

    @SerializedName("li")
    public List<ActionExpoItem> likeItemList;

    @SerializedName("si")
    public List<ActionShareItem> shareItemList;

    @SerializedName("ei")
    public List<ActionExpoItem> expoItemList;

    @SerializedName("di")
    public List<ActionExpoItem> dislikeItemList;


    @SerializedName("ci")
    public List<ActionExpoItem> complainItemList;

    @SerializedName("comm")
    public List<ActionComment> commentList;

    @SerializedName("r")
    public List<ActionRefresh> refreshList;

    /**
     * Also boxed, so an unset value differs from false; the explicit null only restates the
     * default.
     */
    @SerializedName("filter_col")
    public Boolean filterCol = null;

    @SerializedName("dislike_up_list")
    public List<UpData> upData;

    @SerializedName("live_ei")
    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public List<ActionExpoItem> liveExposeList; // feed流卡片中直播卡片视频的曝光信息

    /**
     * Holds the int from AlgVideoRecmdPreloadType.value(), not the enum itself, and starts at
     * DEFAULT, which is 0.
     */
    @SerializedName(value = "cold_start_preload")
    public int videoRecmdPreloadType = AlgVideoRecmdPreloadType.DEFAULT.value();  // 视频推荐预加载标识

    @SerializedName("preload_scene")
    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public String preloadScene;

    @SerializedName("loc_p")
    public String province; // 省份code

    @SerializedName("loc_c")
    public String city;

    @SerializedName("loc_a")
    public String area;

    @SerializedName("res_ratio")
    public String resRatio;

    @SerializedName("close_recom")
    public int closeRecommend;

    public String sensorData;

    public Diversion diversion; // 推荐场景特有字段

    @SerializedName("req_params")
    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public ReqParams reqParams;

    public String from;

    @SerializedName("show_list")
    public List<DeepLinkExtraBean.DataBean> showList;

    /**
     * Object.clone copies field references only, so the lists, diversion and reqParams stay shared
     * with the copy; because the class is Cloneable, the exception is not thrown here.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
