/*
 * Static entry point for the traffic logger. init creates a single LogManager from an Application,
 * and log forwards to it. Calls made before init are dropped silently.
 */
package app.trafficlog;

import android.app.Application;

public class LogFacade {
    private static LogManager manager;

    public static void log(String str, String str2, String str3, Throwable th) {
        // Reads the field once into a local, so the null check and the call see the same manager.
        LogManager logManager = manager;
        if (logManager != null) {
            logManager.log(str, str2, str3, th);
        }
    }

    public static void init(Application application) {
        if (application != null && manager == null) {
            synchronized (LogFacade.class) {
                if (manager == null) {
                    manager = new LogManager(application);
                }
            }
        }
    }
}
