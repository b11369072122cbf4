/*
 * Gson-serialized record for a page-exit report. It carries the content id under content_id and
 * the exit method under finish_type, whose values are the FINISH_TYPE constants 0 to 3.
 */
package com.quadedor.vv.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 离开上报实体类
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class FinishReportBean {

    /**
     * 离开上报枚举：当前页面的退出方式
     */
    public static final int FINISH_TYPE_OTHER = 0;
    public static final int FINISH_TYPE_BACK_PRESS = 1;
    public static final int FINISH_TYPE_BACK_BTN = 2;
    public static final int FINISH_TYPE_SWIPE_BACK = 3;

    @SerializedName("content_id")
    public String videoId;

    /**
     * 离开上报枚举：当前页面的退出方式。0：其它，1：返回键退出，2：标题栏左上角返回按钮退出， 3：侧滑退出
     */
    @SerializedName("finish_type")
    public int finishType;
}
