/*
 * Read-only set of services passed to AppContextHolder.init: a device identifier supplier and an
 * EventReporter. Instances come only from Builder. build requires the reporter, while the
 * identifier supplier may be left null, in which case the identifier getters in EnvironmentInfo
 * return "".
 */
package app.environment;

import ads.event.EventReporter;
import device.identifier.IdentifierSupplier;
import device.identifier.ReportCallback;

public class SdkConfig2 {
  
    private IdentifierSupplier deviceIds;
    
    private EventReporter skinResource;

    
    /**
     * Always returns null; this class stores no report callback.
     */
    public ReportCallback getReportCallback() {
        return null;
    }
    public IdentifierSupplier getDeviceIds() {
        return deviceIds;
    }
    
    public EventReporter getSkinResource() { return skinResource; }

    public static class Builder {
        
        IdentifierSupplier deviceIds;
        
        EventReporter skinResource;

        public Builder setDeviceIds(IdentifierSupplier deviceIds){
            this.deviceIds = deviceIds;
            return this;
        }

        public Builder setSkinResource(EventReporter skinResource){
            this.skinResource = skinResource;
            return this;
        }

        public SdkConfig2 build() {
            SdkConfig2 sdkConfig = new SdkConfig2();
            if(skinResource == null){
                // Only skinResource is checked here; a missing deviceIds passes through as null.
                throw new RuntimeException("please implement reportCallback and skinResource fist!!!");
            }
            sdkConfig.deviceIds = deviceIds;
            sdkConfig.skinResource = skinResource;
            return sdkConfig;
        }
    }

    private SdkConfig2() {}
}
