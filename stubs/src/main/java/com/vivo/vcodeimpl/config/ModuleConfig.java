// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// a module's server-sent report configuration. The stand-in SDK receives none, so no ModuleConfig exists unless one
// is built; the defaults are "disabled". Obfuscated names the tree calls: b()=getStorageConfig; on EventConfig
// u()=isEnabled, h()=getEventType, o()=getRegularReportTime; on StorageConfig A()=getMaxStoreCount,
// g()=getUploadCount.
package com.vivo.vcodeimpl.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleConfig {
    public static class PageConfig {
        private final String pageName;
        private final String exposureTiming;

        /** exposureTiming "0": on entering the page, "1": on leaving it. */
        public PageConfig(String pageName, String exposureTiming) {
            this.pageName = pageName;
            this.exposureTiming = exposureTiming;
        }

        public String getPageName() { return pageName; }

        public String getExposureTiming() { return exposureTiming; }
    }

    public static class EventConfig {
        private final String eventId;
        private boolean enabled;
        private String autoFlag = "0";
        private int eventType;
        private int regularReportTime;
        private long uploadDelay;
        private final List<PageConfig> pageConfigs = new ArrayList<>();

        public EventConfig(String eventId) { this.eventId = eventId; }

        public String getEventId() { return eventId; }
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public String getAutoFlag() { return autoFlag; }
        public void setAutoFlag(String autoFlag) { this.autoFlag = autoFlag; }
        public int getEventType() { return eventType; }
        public void setEventType(int eventType) { this.eventType = eventType; }
        public int getRegularReportTime() { return regularReportTime; }
        public void setRegularReportTime(int time) { this.regularReportTime = time; }
        public long getUploadDelay() { return uploadDelay; }
        public void setUploadDelay(long uploadDelay) { this.uploadDelay = uploadDelay; }
        public List<PageConfig> getPageConfigs() { return pageConfigs; }

        public boolean u() { return isEnabled(); }
        public int h() { return getEventType(); }
        public int o() { return getRegularReportTime(); }
    }

    public static class StorageConfig {
        private int maxStoreCount = 1000;
        private int uploadCount = 100;

        public int getMaxStoreCount() { return maxStoreCount; }
        public void setMaxStoreCount(int count) { maxStoreCount = count; }
        public int getUploadCount() { return uploadCount; }
        public void setUploadCount(int count) { uploadCount = count; }

        public int A() { return getMaxStoreCount(); }
        public int g() { return getUploadCount(); }
    }

    private final String moduleId;
    private final StorageConfig storageConfig = new StorageConfig();
    private final Map<String, EventConfig> events = new ConcurrentHashMap<>();
    private boolean fileUploadEnabled;

    public ModuleConfig(String moduleId) { this.moduleId = moduleId; }

    public String getModuleId() { return moduleId; }

    public StorageConfig getStorageConfig() { return storageConfig; }

    public StorageConfig b() { return storageConfig; }

    public EventConfig getEventConfig(String eventId) { return eventId == null ? null : events.get(eventId); }

    public void putEventConfig(EventConfig config) { if (config != null) events.put(config.getEventId(), config); }

    public boolean isFileUploadEnabled() { return fileUploadEnabled; }

    public void setFileUploadEnabled(boolean enabled) { fileUploadEnabled = enabled; }
}
