// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): an app download (its key and business data).
package com.qq.e.comm.plugin.apkmanager;

public class ApkDownloadTask {
    private final String key;
    private final String bizData;

    public ApkDownloadTask(String key, String bizData) {
        this.key = key;
        this.bizData = bizData;
    }

    public String getKey() { return key; }

    public String getBizData() { return bizData; }
}
