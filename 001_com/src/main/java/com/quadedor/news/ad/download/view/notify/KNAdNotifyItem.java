/*
 * Mutable download snapshot, with id, sizes, progress and status, that KNAdNotifyLiveData fills
 * and republishes.
 */
package com.quadedor.news.ad.download.view.notify;

import androidx.annotation.Keep;

/**
 * 自定义广告通知条信息，主要是进度，下载状态等信息
 */
@Keep
public class KNAdNotifyItem {
    public long notifyId;
    public long currentSize;
    public long totalSize;
    public int progress;
    public int status;
}
