/*
 * Singleton storage state with a restricted flag that only changes from false to true. Below API
 * 29 it also treats a missing device id as a missing external path.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

import com.quadedor.news.base.utils.DeviceIdUtils;

public class ScopedStorageState {

    private static final ScopedStorageState instance = new ScopedStorageState();

    public static ScopedStorageState getInstance() {
        return instance;
    }

    public boolean isExternalPathMissing() {

        if (Build.VERSION.SDK_INT >= 29) {
            return false;
        }

        return TextUtils.isEmpty(DeviceIdUtils.getDeviceId());
    }

    public boolean isRestricted() {
        return restricted;
    }

    private boolean restricted;

    private ScopedStorageState() {
    }

    public void markRestricted() {
        restricted = true;
    }
}
