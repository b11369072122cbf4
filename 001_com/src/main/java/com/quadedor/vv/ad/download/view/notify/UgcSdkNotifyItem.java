package com.quadedor.vv.ad.download.view.notify;

import androidx.annotation.Keep;

/**
 * @Description 通知栏跟进实体
 *
 *
 */
@Keep
public class UgcSdkNotifyItem {
    /**
     * 通知栏id
     */
    public long notifyId;
    /**
     * 当前大小
     */
    public long currentSize;
    /**
     * 总大小
     */
    public long totalSize;
    /**
     * 更新百分比
     */
    public int progress;
    /**
     * 状态
     */
    public int status;
}
