/*
 * Five string fields serialize under their annotated keys; the roomId key stays camelCase while
 * the others are snake_case.
 */
package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报中的重复数据
 */
@Keep
public class ReportDuplicateDataBean {
  @SerializedName(value = "first_page_tab")
  public String firstPageTab;
  @SerializedName(value = "cur_real_req_id")
  public String curReqId;
  @SerializedName(value = "pre_real_req_id")
  public String preReqId;
  @SerializedName(value = "content_id")
  public String contentId;
  @SerializedName(value = "roomId")
  public String roomId;

  /**
   * FROM_FOLLOW "1" and FROM_RECOMMEND "2" are static, so Gson does not write them into the
   * payload by default.
   */
  public static final String FROM_FOLLOW = "1";
  public static final String FROM_RECOMMEND = "2";

}
