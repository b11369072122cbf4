package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands the answer to a permission request to the callback registered for its request code. */
public class PermissionHelper {

    public interface Callback {
        void onResult(Activity activity, boolean allGranted, String[] permissions, int[] grantResults);
    }

    private static final Map<Integer, Callback> CALLBACKS = new ConcurrentHashMap<>();

    /** Registers the callback of a request (replacing an earlier one of the same code). */
    public static void register(int requestCode, Callback callback) {
        if (callback != null) {
            CALLBACKS.put(requestCode, callback);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        Callback callback = CALLBACKS.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        callback.onResult(activity, allGranted, permissions, grantResults);
    }
}
