/*
 * Mutable record of an IP address with a hit count and an average elapsed value. toString prints
 * all three.
 */
package com.qq.ads.comm.plugin;

public class IpCachedItem {

    public String ip;
    public int hitTime;
    public double avgElapse;

    public IpCachedItem(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "IpCachedItem{" +
                "ip='" + ip + '\'' +
                ", hitTime=" + hitTime +
                ", avgElapse=" + avgElapse +
                '}';
    }
}
