package icontint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Tints menu icon drawables in place with a color state list.
 */
public class IconTintManager {

    private static final IconTintManager INSTANCE = new IconTintManager();

    private IconTintManager() {
    }

    public static IconTintManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drawable tint lists follow the view state reliably from API 23 on.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean canTint(Drawable drawable) {
        return drawable != null && drawable.getConstantState() != null;
    }

    /**
     * @param mode 0 tints with SRC_IN, any other value with SRC_ATOP
     */
    public void tint(Drawable drawable, int mode, ColorStateList tint) {
        if (drawable == null) {
            return;
        }
        Drawable target = drawable.mutate();
        target.setTintMode(mode == 0 ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_ATOP);
        target.setTintList(tint);
    }
}
