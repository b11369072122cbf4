/*
 * Finds the running Application object through reflection on the platform's ActivityThread class,
 * so code that has no Context can still reach one. The class and its method are looked up once, in
 * the static block. getApplication calls that method each time and returns null if either step
 * failed.
 */
package app.storage2;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
final class ApplicationHolder {
    private static Class<?> activityThreadClass;
    private static Method currentApplicationMethod;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Application getApplication() {
        if (activityThreadClass == null || currentApplicationMethod == null) {
            return null;
        }
        Application app = null;

        try {
            app = (Application) currentApplicationMethod.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return app;
    }
}
