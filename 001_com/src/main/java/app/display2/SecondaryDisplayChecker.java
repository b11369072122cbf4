/*
 * Reports whether a Context is shown on display id 1 (Display.DEFAULT_DISPLAY + 1). It is true
 * only on API 30 or later and only when l_2.k() also returns true. Any exception from getDisplay()
 * gives false, and older releases always give false because display stays null.
 */
package app.display2;

import android.content.Context;
import android.os.Build;
import android.view.Display;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.l_2;

/**
 * 判断当前 Context 是否位于副屏（displayId 为 1）
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SecondaryDisplayChecker {


    public static boolean isOnSecondaryDisplay(Context context) {
        Display display;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            } else {
                display = null; // 不考虑低版本情况了
            }
        } catch (Exception e) {
            return false;
        }
        if (display != null && l_2.k() && display.getDisplayId() == Display.DEFAULT_DISPLAY + 1) {
            return true;
        }
        return false;
    }



}
