// Stand-in for the vivo HTTP DNS SDK (com.vivo.httpdns; no registry serves it; BaseCollector/DnsOptions stand in the tree):
// the server-sent monitoring configuration; none arrives here, so monitoring is off by default.
package com.vivo.httpdns.config;

public class Config {
    private boolean monitorAvailable;
    private int sampleRatio;
    private int strategy;

    public boolean isMonitorAvailable() { return monitorAvailable; }
    public void setMonitorAvailable(boolean available) { monitorAvailable = available; }
    /** Percent of events kept (0-100). */
    public int getSampleRatio() { return sampleRatio; }
    public void setSampleRatio(int ratio) { sampleRatio = ratio; }
    public int getStrategy() { return strategy; }
    public void setStrategy(int strategy) { this.strategy = strategy; }
}
