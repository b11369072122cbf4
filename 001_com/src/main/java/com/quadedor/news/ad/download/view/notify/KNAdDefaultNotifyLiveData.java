/*
 * A lazily created singleton of KNAdNotifyLiveData with no ad data, built with double-checked
 * locking on a volatile field. Its lifecycle hooks and unregisterListener are overridden as empty,
 * so becoming active never registers download listeners.
 */
package com.quadedor.news.ad.download.view.notify;

/**
 * 不监听下载状态的单例实现
 */
public class KNAdDefaultNotifyLiveData extends KNAdNotifyLiveData {
    private static volatile KNAdDefaultNotifyLiveData instance;

    private KNAdDefaultNotifyLiveData() {
        super(null);
    }

    public static KNAdDefaultNotifyLiveData getInstance() {
        if (instance == null) {
            synchronized (KNAdDefaultNotifyLiveData.class) {
                if (instance == null) {
                    instance = new KNAdDefaultNotifyLiveData();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onActive() {

    }

    @Override
    protected void onInactive() {

    }

    @Override
    public void unregisterListener() {

    }
}
