/*
 * Keeps the latest status value delivered to a listener that is registered, through reflection, on
 * the system PowerManager, and answers whether that value has reached 100. getInstance lazily
 * creates the single shared object; startMonitoring must run first, because until the listener
 * fires powerStatus stays -1 and isFullyCharged returns false.
 */
package app.thermal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import app.log.AppLog;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.lang.reflect.Method;
import java.util.function.IntConsumer;

@SuppressLint("SecDev_Quality_DR_43")
public class TemperatureMonitor {
    private static TemperatureMonitor instance;
    private int powerStatus = -1;
    private final IntConsumer powerListener = new IntConsumer() {
        @Override
        public void accept(int status) {
            AppLog.debugLegacy("TemperatureMonitorManager", "power monitor status: " + status);
            powerStatus = status;
        }
    };

    public static TemperatureMonitor getInstance() {
        if (instance == null) {
            instance = new TemperatureMonitor();
        }
        return instance;
    }

    private TemperatureMonitor() {
    }

    // Registers the listener through the vendor's hidden PowerManager method via reflection
    public boolean registerListener(IntConsumer listener, int statusType, int[] status) {
        try {
            final Application application = BaseModuleApplication.getApplication();
            PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                @SuppressLint("SoonBlockedPrivateApi") Method methodListener = PowerManager.class.getDeclaredMethod("addVivoThermalStatusListener", IntConsumer.class, int.class, int[].class);
                methodListener.setAccessible(true);
                // Returns false when the power service is unavailable or when lookup or invocation
                // fails, for example when the method does not exist on the device and
                // getDeclaredMethod throws NoSuchMethodException.
                return (boolean) methodListener.invoke(powerManager, new Object[]{listener, statusType, status});
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("TemperatureMonitorManager", "registerListener error!", e);
        }
        return false;
    }

    public void startMonitoring() {
        AppLog.debugLegacy("TemperatureMonitorManager", "startMonitorTemperature");
        int value[] = new int[]{
                10, 20, 30, 40, 60, 70, 80, 90, 100, 120
        };
        // The registration result is ignored, so a failed registration only shows up as
        // powerStatus staying at -1.
        registerListener(powerListener, 1001, value);
    }

    public boolean isFullyCharged() {
        return powerStatus >= 100;
    }
}
