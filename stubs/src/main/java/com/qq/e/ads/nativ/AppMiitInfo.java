// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): an app ad's registration details.
package com.qq.e.ads.nativ;

public interface AppMiitInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();
}
