// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// timing of one API call (start, local IPC start, end) and its type.
package com.vivo.aisdk.model;

public class ApiStat {
    private int apiType;
    private long start;
    private long localIpcStart;
    private long end;

    public ApiStat() { }

    public ApiStat(ApiStat other) {
        if (other != null) {
            apiType = other.apiType;
            start = other.start;
            localIpcStart = other.localIpcStart;
            end = other.end;
        }
    }

    public void setApiType(int apiType) { this.apiType = apiType; }
    public int getApiType() { return apiType; }
    public void setStart() { start = System.currentTimeMillis(); }
    public long getStart() { return start; }
    public void setLocalIpcStart() { localIpcStart = System.currentTimeMillis(); }
    public long getLocalIpcStart() { return localIpcStart; }
    public void setEnd() { end = System.currentTimeMillis(); }
    public long getEnd() { return end; }

    @Override public String toString() { return "ApiStat{type=" + apiType + ", cost=" + (end - start) + "}"; }
}
