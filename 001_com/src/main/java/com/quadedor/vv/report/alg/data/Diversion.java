/*
 * Scene-specific settings carried in UserModelData.diversion; fields without @SerializedName use
 * their Java names as keys.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
public class Diversion {
    /**
     * These match two of the three divMode values; DEFAULT has no constant and is only the field's
     * initial value.
     */
    public static final String DIV_MODE_IN_FLOW = "IN_FLOW";
    public static final String DIV_MODE_BROWSER_IN_FLOW = "BROWSER_IN_FLOW";

    @SerializedName("div_mode")
    public String divMode = "DEFAULT"; // 流模式（{"DEFAULT","IN_FLOW","BROWSER_IN_FLOW"}）

    public List<String> items;  // 二级频道下的视频ID列表

    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public List<String> cate2;  //二级频道下的三级频道列表

    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public String cate1;  //一级频道的推荐场景标识

    /**
     * Starts at 1 rather than 0, so a new Diversion sends 1 unless a caller changes it.
     */
    public int rc = 1;    //推荐场景下单二级频道请求刷新次数
}
