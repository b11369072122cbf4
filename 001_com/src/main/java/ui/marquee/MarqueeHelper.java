package ui.marquee;

import android.widget.TextView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.b0_2;
import com.torviria.core.utils.h_2;

public class MarqueeHelper {
    /**
     * Read once at class load; changing the property later has no effect until the process
     * restarts.
     */
    public static final boolean debugCollapse = b0_2.a("com.torviria.debug.collapse", 0) == 1;

    public static boolean collapseEnabled = false;

    public static final float defaultScale;

    static {
        defaultScale = 1f;
    }

    private  static boolean allSet(float[] padding) {
        // -9999 marks an unset value; a single unset entry rejects the whole array.
        for (int i = 0; i < h_2.l(padding); i++) {
            float value = h_2.c(padding, i, -9999.0F);
            if (value == -9999.0F) {
                return false;
            }
        }
        return true;
    }

    /*
     * Compute mask to indicate usability of the passed values. Values equal to
     * -9999 or NaN are considered not usable.
     *
     * @param values list of values to be computed
     * @return a mask with true for usable values, or a single false for an empty array.
     */
    public static boolean[] validMask(float[] values) {
        // An empty or null array yields one false entry so callers reading index 0 treat it as
        // invalid.
        if (h_2.l(values) == 0) {
            boolean[] mask = new boolean[1];
            mask[0] = false;
            return mask;
        }
        boolean[] mask = new boolean[values.length];
        for (int i = 0; i < h_2.l(values); i++) {
            boolean nextValid = !Float.isNaN(values[i])
                    && values[i] != -9999.0F;
            if (nextValid) {
                mask[i] = true;
            } else {
                mask[i] = false;
            }

        }
        return mask;
    }

    public static boolean nearlyEqual(float a, float b) {
        // Absolute tolerance of 0.001 suits pixel-scale values; for very large floats it behaves
        // like exact equality.
        return Math.abs(a - b) < 0.001f;
    }

    public static void setTextOffsets(MarqueeConfig marqueeConfig, float[] offsets, int gravity) {
        if (!(marqueeConfig.getView() instanceof TextView)) {
            return;
        }
        // Offsets are applied only when every entry is set, never partially.
        if (!allSet(offsets)) {
            return;
        }
        // Both a set minimum size and a set gravity are required before offsets are pushed to the
        // view.
        if (marqueeConfig.getMinSize() != -9999 && gravity != -9999) {
            VViewUtils.d0(marqueeConfig.getView(), offsets, gravity);
        }
    }
}
