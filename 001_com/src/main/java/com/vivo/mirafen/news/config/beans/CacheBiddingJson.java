/*
 * Holds a bidding JSON string together with its cacheTime value.
 */
package com.vivo.mirafen.news.config.beans;

public class CacheBiddingJson {

    public long cacheTime;
    public String biddingJson;
}
