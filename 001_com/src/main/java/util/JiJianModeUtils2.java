/*
 * Reads JiJianMode parameters through the callback host of the ASSISTANT business wrapper and
 * turns them into a mode flag and a foreground color. getJiJianMode returns null when the wrapper
 * or the host is missing, and the other two mode helpers map that null to false or to a fallback
 * color. drawableToBitmap is independent of the mode and renders a drawable into a new bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.event.data.JiJianMode;
import app.util2.Logger;
import railway3.RailwayScheduleHost;

public class JiJianModeUtils2 {

    /**
     * Renders at the drawable's intrinsic size, which Bitmap.createBitmap needs to be positive;
     * only an opacity of -1 picks RGB_565, which has no alpha channel.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    public static int getForeColor(boolean translucent) {
        JiJianMode jiJianMode = getJiJianMode();
        // Without mode data the result is -1, which as an ARGB int is opaque white.
        if (jiJianMode == null) {
            Logger.debug("JiJianModeUtils", "getForeColor jiJianMode == null");
            return -1;
        }
        // The mask below ANDs each alpha bit with 0x99, so an opaque 0xFF alpha becomes 0x99 while
        // an alpha of 0x66 becomes 0x00; the RGB bits pass through unchanged.
        int foreColor = jiJianMode.getForeColor();
        // Caps the alpha channel at 0x99
        int translucentColor = foreColor & 0x99ffffff;
        Logger.debug("JiJianModeUtils", "jiJianMode.getForeColor() : " + foreColor + "---foreColor alpha" + translucentColor);
        return translucent ? translucentColor : foreColor;
    }

    public static JiJianMode getJiJianMode() {
        BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            return null;
        }
        RailwayScheduleHost callback2 = businessWrapper.getCallback2();
        if (callback2 == null) {
            return null;
        }
        return callback2.getJiJianModeParams();
    }

    public static boolean isJiJianMode() {
        Logger.debug("JiJianModeUtils", "jiJianMode.isJiJianMode()");
        JiJianMode jiJianMode = getJiJianMode();
        if (jiJianMode != null) {
            Logger.debug("JiJianModeUtils", "jiJianMode.isJiJianMode() : " + jiJianMode.isJiJianMode());
            return jiJianMode.isJiJianMode();
        }
        return false;
    }
}
