/*
 * Holds the exposure bookkeeping for one list entry: when it became visible, its total visible
 * time, whether it may be reported, whether it already was, and where and how it was shown. The
 * adapter sets these fields as items scroll on and off screen. It reads them back when it hands
 * reported items to its callback.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UserAvatar;

@Keep
public class BaseVideo extends UserAvatar {

  // item 开始曝光的时间，计算曝光时长后重置为 0
  long attachedTime = 0L;

  /**
   * 首次开始曝光的时间。
   */
  long startReportTime = 0L;

  // 累计的曝光时长
  long showTime = 0L;

  // 是否可以上报
  boolean isCanReport = false;

  /**
   * Set once the item has been queued for delivery. While it is true, attach, detach and start
   * events skip the item.
   */
  boolean isReported = false;

  /**
   * Filled with the adapter's view type for this position at the moment the item is reported.
   */
  int itemType = -1;

  /**
   * Only its accessors read or write it here.
   */
  int from = -1;

  // item 在数据中的实际位置（已去除 header 偏移）
  int position = -1;

  /**
   * Only its accessors read or write it here.
   */
  int retryExposeCnt = 0;



  public long getAttachedTime() {
    return attachedTime;
  }

  public int getFrom() {
    return from;
  }

  public int getItemType() {
    return itemType;
  }

  /**
   * 上报对象的标识
   */
  String objectTag;

  public String getObjectTag() {
    return objectTag;
  }

  public int getPosition() {
    return position;
  }

  public int getRetryExposeCnt() {
    return retryExposeCnt;
  }

  public long getShowTime() {
    return showTime;
  }

  public long getStartReportTime() {
    return startReportTime;
  }

  public boolean isCanReport() {
    return isCanReport;
  }

  public boolean isReported() {
    return isReported;
  }

  public void setAttachedTime(long attachedTime) {
    this.attachedTime = attachedTime;
  }

  public void setCanReport(boolean canReport) {
    isCanReport = canReport;
  }

  public void setFrom(int from) {
    this.from = from;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setObjectTag(String objectTag) {
    this.objectTag = objectTag;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setReported(boolean reported) {
    isReported = reported;
  }

  public void setRetryExposeCnt(int retryExposeCnt) {
    this.retryExposeCnt = retryExposeCnt;
  }

  public void setShowTime(long showTime) {
    this.showTime = showTime;
  }

  public void setStartReportTime(long startReportTime) {
    this.startReportTime = startReportTime;
  }
}
