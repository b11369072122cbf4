package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the collected-places page may show the places near the user. */
public class LocationModeChecker {

    /** Nearby mode needs the user's leave to read the location. */
    public static boolean isNearbyMode(Context context) {
        if (context == null) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
