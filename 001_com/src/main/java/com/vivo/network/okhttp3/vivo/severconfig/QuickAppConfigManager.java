/*
 * Holds the quick-app IP and domain lists plus an intercept flag, starting from built-in defaults
 * and replaced by server configuration. initQuickAppConfig clears both lists and refills them from
 * comma-separated server strings. The getters fall back to the default lists when a list ended up
 * empty, so callers always get a non-empty list. The intercept flag stays false until a non-null
 * config is applied.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class QuickAppConfigManager {
    public static final ArrayList<String> DEFAULT_QUICK_APP_IP = new ArrayList<>(Arrays.asList("203.0.113.7", "127.168.123.234"));
    public static final ArrayList<String> DEFAULT_QUICK_APP_DOMAIN = new ArrayList<>(Arrays.asList("v2.quickapp-one.example", "quickapp-one.example", "cdn.quickapp-two.example"));

    private static volatile QuickAppConfigManager sInstance = null;

    private ArrayList<String> mQuickIpArrayList = new ArrayList<>();    //存储server下发的quickapp地址列表
    private ArrayList<String> mQuickDomainArrayList = new ArrayList<>();    //存储server下发的quickapp domain地址列表
    private boolean mQuickAppInterceptEnable = false;

    private QuickAppConfigManager() {
        mQuickIpArrayList.addAll(DEFAULT_QUICK_APP_IP);
        mQuickDomainArrayList.addAll(DEFAULT_QUICK_APP_DOMAIN);
        mQuickAppInterceptEnable = false;
    }

    /**
     * Double-checked lazy creation: the volatile field keeps a half-built instance from being
     * seen, and the lock used here is the NetworkSDKConfig class object.
     */
    public static QuickAppConfigManager getInstance() {
        if (null == sInstance) {
            synchronized (NetworkSDKConfig.class) {
                if (null == sInstance) {
                    sInstance = new QuickAppConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the live list rather than a copy, so a later init call changes what earlier callers
     * hold; an empty server list yields DEFAULT_QUICK_APP_DOMAIN instead.
     */
    public ArrayList<String> getQuickAppDomainArrayList() {
        if (mQuickDomainArrayList.size() == 0) {
            return DEFAULT_QUICK_APP_DOMAIN;
        }
        return mQuickDomainArrayList;
    }

    public ArrayList<String> getQuickAppIpArrayList() {
        if (mQuickIpArrayList.size() == 0) {
            return DEFAULT_QUICK_APP_IP;
        }
        return mQuickIpArrayList;
    }

    public boolean getServerQuickAppInterceptEnable() {
        return mQuickAppInterceptEnable;
    }

    /**
     * @param yunConfigItems 存储了从server获取到的所有的配置项
     */
    public void initQuickAppConfig(Config yunConfigItems) {
        if (yunConfigItems == null) {
            return;
        }
        // Clearing first means a config with no IP or domain string leaves that list empty, which
        // the getters then turn into the defaults.
        mQuickIpArrayList.clear();
        mQuickDomainArrayList.clear();

        mQuickAppInterceptEnable = yunConfigItems.quickAppInterceptEnable;

        if (!TextUtils.isEmpty(yunConfigItems.quickAppIpList)) {
            // Entries are not trimmed: "a,,a, b" yields "a" and " b", skipping the empty piece and
            // the repeated "a".
            String[] domainArray = yunConfigItems.quickAppIpList.split(",");
            for (String item : domainArray) {
                if (!item.isEmpty() && !mQuickIpArrayList.contains(item)) mQuickIpArrayList.add(item);
            }
        }

        if (!TextUtils.isEmpty(yunConfigItems.quickAppDomainList)) {
            String[] domainArray = yunConfigItems.quickAppDomainList.split(",");
            for (String domain : domainArray) {
                if (!domain.isEmpty() && !mQuickDomainArrayList.contains(domain)) mQuickDomainArrayList.add(domain);
            }
        }
    }

}
