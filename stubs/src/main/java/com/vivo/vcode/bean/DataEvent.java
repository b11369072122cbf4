// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// an event that carries a file (bytes or a path) to upload with its params.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps an upload event's ids, start time and its own copy of the params (null gives an empty
 * map), plus file, rid and retry fields set after construction.
 */
public class DataEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final Map<String, String> params;
    private byte[] data;
    private String fileName;
    private String filePath;
    private String uri;
    private String rid;
    private int retryCount;

    public DataEvent(String moduleId, String eventId, long startTime, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getModuleId() { return moduleId; }
    public String getEventId() { return eventId; }
    public long getStartTime() { return startTime; }
    public Map<String, String> getParams() { return params; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
}
