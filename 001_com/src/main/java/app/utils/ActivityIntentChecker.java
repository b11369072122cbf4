/*
 * Tests whether an activity's launch intent can be unpacked, and reports false when unparceling
 * its extras fails.
 */
package app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.BadParcelableException;

import com.vivo.utils.VALog;

public class ActivityIntentChecker {
    private final static String tag = "g";

    /**
     * Reading any extra forces the extras bundle to unparcel, which is where malformed data
     * throws.
     */
    void checkIntent(Intent intent) {
        intent.getStringExtra("");
    }

    public boolean checkActivity(Activity activity) {
        if(activity == null || activity.getIntent() == null) {
            return true;
        }
        Intent intent = new Intent(activity.getIntent());
        try {
            checkIntent(intent);
            return true;
        } catch (BadParcelableException e) {
            VALog.w(tag, "fail checking ParcelableAttack for Activity "+activity.getClass().getName());
            return false;
        } catch (RuntimeException e) {
            if(e.getCause() instanceof ClassNotFoundException) {
                VALog.w(tag, "fail checking SerializableAttack for Activity "+activity.getClass().getName());
                return false;
            }
        }
        return true;
    }
}
