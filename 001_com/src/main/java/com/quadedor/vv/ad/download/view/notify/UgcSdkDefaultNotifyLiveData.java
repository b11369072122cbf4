/*
 * Process-wide LiveData with no download info behind it. getInstance builds one instance lazily,
 * using double-checked locking on the volatile field. cancelDownload, onActive and onInactive do
 * nothing, so it never tracks a download.
 */
package com.quadedor.vv.ad.download.view.notify;

/**
 * @Description 默认不跟进下载信息的
 *
 *
 */
public class UgcSdkDefaultNotifyLiveData extends UgcSdkNotifyLiveData {

    private volatile static UgcSdkDefaultNotifyLiveData instance;

    private UgcSdkDefaultNotifyLiveData() {
        super(null);
    }

    public static UgcSdkDefaultNotifyLiveData getInstance() {
        if (null == instance) {
            synchronized (UgcSdkDefaultNotifyLiveData.class) {
                if (null == instance) {
                    instance = new UgcSdkDefaultNotifyLiveData();
                }
            }
        }
        return instance;
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    protected void onActive() {
    }

    @Override
    protected void onInactive() {
    }
}
