// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one monitor-url report of an ad (exposure, click...) with the touch coordinates and params.
package com.vivo.adsdk.common.model;

import java.util.HashMap;
import java.util.Map;

public class ReporterInfo implements java.io.Serializable, Comparable<ReporterInfo> {
    public interface OnPlatformAdShowReportSucListener { void onReportSuccess(); }

    private int type, level, retryTime, viewStatus;
    private long reportUrlRowID;
    private String materialId, subPuuid, topViewPart;
    private float adLeftTopX, adLeftTopY, adRightBottomX, adRightBottomY, realX, realY, touchX, touchY;
    private final Map<String, String> params = new HashMap<>();
    private transient OnPlatformAdShowReportSucListener sucListener;

    public ReporterInfo() { }
    public ReporterInfo(int type, int level) { this.type = type; this.level = level; }

    public int getType() { return type; }
    public int getLevel() { return level; }
    /** Queued reports go out by level, lowest first. */
    @Override public int compareTo(ReporterInfo o) { return Integer.compare(level, o.level); }
    public int getRetryTime() { return retryTime; }
    public long getReportUrlRowID() { return reportUrlRowID; }
    public void setMaterialId(String v) { materialId = v; }
    public void setSubPuuid(String v) { subPuuid = v; }
    public void setTopViewPart(String v) { topViewPart = v; }
    public void setViewStatus(int v) { viewStatus = v; }
    public void setAdLeftTopX(float v) { adLeftTopX = v; }
    public void setAdLeftTopY(float v) { adLeftTopY = v; }
    public void setAdRightBottomX(float v) { adRightBottomX = v; }
    public void setAdRightBottomY(float v) { adRightBottomY = v; }
    public void setRealX(float v) { realX = v; }
    public void setRealY(float v) { realY = v; }
    public void setTouchX(float v) { touchX = v; }
    public void setTouchY(float v) { touchY = v; }
    public void put(String key, String value) { params.put(key, value); }
    public Map<String, String> getParams() { return params; }
    public void setOnPlatformAdShowReportSucListener(OnPlatformAdShowReportSucListener l) { sucListener = l; }
    public OnPlatformAdShowReportSucListener getOnPlatformAdShowReportSucListener() { return sucListener; }
}
