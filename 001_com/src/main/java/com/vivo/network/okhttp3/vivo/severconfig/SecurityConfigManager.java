/*
 * Keeps security and routing settings received from the server: a ping-check time, a confidence
 * number, two mode flags and a domain whitelist for HTTP headers. initSecurityConfig overwrites
 * all of them from a Config, and the two setters can change the mode flags afterwards until the
 * next init. Before any init the numbers are 0, the flags false and the whitelist empty.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;

import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityConfigManager {

    private static volatile SecurityConfigManager sInstance = null;

    private CopyOnWriteArrayList<String> mHttpHeaderDomainWhiteList;
    /**
     * The constructor sets both boxed flags to false, so the unboxing getters do not start from
     * null.
     */
    private Boolean mConnectMultiplexModelEnable;
    private Boolean mOptimalRoutingModelEnable;
    private int mCheckPingStatusTime;
    private int mConfidenceNum;

    public SecurityConfigManager() {
        mHttpHeaderDomainWhiteList = new CopyOnWriteArrayList<String>();
        mCheckPingStatusTime = 0;
        mConnectMultiplexModelEnable = mOptimalRoutingModelEnable = false;
    }

    public static SecurityConfigManager getInstance() {
        if (null == sInstance) {
            synchronized (SecurityConfigManager.class) {
                if (null == sInstance) {
                    sInstance = new SecurityConfigManager();
                }
            }
        }
        return sInstance;
    }

    public int getCheckPingStatusTime() {
        return mCheckPingStatusTime;
    }

    public int getConfidenceNum() {
        return mConfidenceNum;
    }

    public boolean getConnectMultiplexModelEnable() {
        return mConnectMultiplexModelEnable;
    }

    public CopyOnWriteArrayList<String> getHttpHeaderDomainWhiteList() {
        return mHttpHeaderDomainWhiteList;
    }

    public boolean getOptimalRoutingModelEnable() {
        return mOptimalRoutingModelEnable;
    }

    /**
     * @param yunConfigItems 存储了从server获取到的所有的配置项
     */
    public void initSecurityConfig(Config yunConfigItems) {
        if (yunConfigItems == null) {
            return;
        }

        // Values are copied as they are, with no range check; a non-null Config replaces every
        // setting, including flags changed earlier through the setters.
        mCheckPingStatusTime = yunConfigItems.checkPingStatusTime;
        mConnectMultiplexModelEnable = yunConfigItems.connectMultiplexModelEnable;
        mOptimalRoutingModelEnable = yunConfigItems.optimalRoutingModelEnable;
        mConfidenceNum = yunConfigItems.confidenceNumber;

        // The whitelist is split on semicolons, not commas: "a;;a;b" gives "a" and "b". Because
        // the list is copy-on-write, a reader iterating the list returned by
        // getHttpHeaderDomainWhiteList keeps a consistent snapshot while it is cleared and
        // refilled.
        mHttpHeaderDomainWhiteList.clear();
        if (!TextUtils.isEmpty(yunConfigItems.httpHeaderDomainWhiteList)) {
            String[] domainArray = yunConfigItems.httpHeaderDomainWhiteList.split(";");
            for (String item : domainArray) {
                if (!item.isEmpty() && !mHttpHeaderDomainWhiteList.contains(item)) mHttpHeaderDomainWhiteList.add(item);
            }
        }
    }

    public void setConnectMultiplexModelEnable(boolean isenable) {
        mConnectMultiplexModelEnable = isenable;
    }

    public void setOptimalRoutingModelEnable(boolean isenable) {
        mOptimalRoutingModelEnable = isenable;
    }
}
