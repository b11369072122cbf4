package app.environment;

import android.app.Application;

import ads.event.EventReporter;
import device.identifier.IdentifierSupplier;

/**
 * Process-wide holder for the services set by AppContextHolder.init. Both getters return null
 * before that.
 */
public class SdkManager {
    
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static SdkManager sdkManager;
    
    private IdentifierSupplier deviceIds;
    
    private EventReporter skinResource;

    private Application application;

    private SdkManager() {}
    
    public static SdkManager getInstance() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }
    
    /** The application the web view SDK was attached to, or null. */
    public Application getApplication() {
        return application;
    }

    /** Attaches the web view SDK to the application that hosts it. */
    public void attach(Application application) {
        this.application = application;
    }

    /** Detaches the application given to attach; another application is left attached. */
    public void detach(Application application) {
        if (this.application == application) {
            this.application = null;
        }
    }

    /** Drops the services set by applyConfig. */
    public void release() {
        deviceIds = null;
        skinResource = null;
    }

    public IdentifierSupplier getDeviceIds() {
        return deviceIds;
    }

    public EventReporter getSkinResource() {
        return skinResource;
    }

    /**
     * Replaces both services each time it is called. The report callback is fetched but never
     * stored.
     */
    void applyConfig(SdkConfig2 sdkConfig) {
        sdkConfig.getReportCallback();
        deviceIds = sdkConfig.getDeviceIds();
        skinResource = sdkConfig.getSkinResource();
    }
}
