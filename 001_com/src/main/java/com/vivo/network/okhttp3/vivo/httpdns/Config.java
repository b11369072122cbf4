/*
 * Holds settings as plain public fields with no logic of their own. Fields without initializers
 * start at null, 0 or false, so code that reads them before they are filled sees those defaults.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

public class Config {
    public int dnsCacheTime = 0;
    public int httpDnsProvider = 1;
    public String accountId = "";
    public int httpDnsEnable = 0;
    public boolean https = false;
    public SpManager.LocalPreference severConfig;
    public String httpDnsBlackList;
    public boolean alternateDomainEnable = false;
    public String secret = "";
    public int ipRetryThreshold = 0;
    public boolean quickAppInterceptEnable = false;
    public String quickAppDomainList;
    public String quickAppIpList;
    public int checkPingStatusTime;
    public String httpServerIpList;
    public String httpsServerIpList;
    public String hijackIpList;
    public String uid;
    public int confidenceNumber;
    public String httpHeaderDomainWhiteList;
    public boolean connectMultiplexModelEnable = false;
    public boolean optimalRoutingModelEnable = false;
    public String popIpList;
    /**
     * brEnable is the only boolean here that defaults to true.
     */
    public boolean brEnable = true;

    public boolean ipDirectGuaranteedEnable;

    public boolean ipDirectFirstEnable;

    public String ipDirectString;

    public boolean popAccelerationEnable;
    public String backDomainsString;

    /**
     * The default limit of 20 is paired with retryMaxNumEnable, which starts false.
     */
    public int retryMaxNum = 20;

    public boolean retryMaxNumEnable = false;

    public boolean cancelNotRecoverEnable = false;
}
