/*
 * Chooses snackbar resource ids from the widget library: a fixed layout, plus a snackbar style and
 * a content-layout style. Each style defaults to Rom15_0 and is replaced by Vos7_0 or Rom16_0 when
 * isRom16OrVos7Style holds, with isOverseas picking between the two. Subclasses may override any
 * of the three getters.
 */
package ui.snackbar;

import android.content.Context;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.snackbar.R;

public class SnackbarStyleProvider {


    public int getLayoutRes(Context context) {
        return R.layout.torviria_snackbar_mtrl_layout_snackbar_include_rom13_5;
    }

    /**
     * Defaults to the Rom15_0 style. When VRomVersionUtils.isRom16OrVos7Style is true, VRomVersionUtils.isOverseas chooses between Vos7_0 and Rom16_0.
     */
    public int getStyleRes(Context context) {
        int style = R.style.VSnackbarStyleCommon_Domestic_Rom15_0;
        if (VRomVersionUtils.isRom16OrVos7Style(context)) {
            style = VRomVersionUtils.isOverseas(context) ? R.style.VSnackbarStyleCommon_Overseas_Vos7_0 : R.style.VSnackbarStyleCommon_Domestic_Rom16_0;
        }
        return style;
    }



    /**
     * Applies the same rule as getStyleRes to the content layout; for example, a Rom16-style
     * device that is not overseas gets VSnackbarContentLayoutStyle_Rom16_0.
     */
    public int getContentLayoutStyleRes(Context context) {
        int style = R.style.VSnackbarContentLayoutStyle_Rom15_0;
        if (VRomVersionUtils.isRom16OrVos7Style(context)) {
            style = VRomVersionUtils.isOverseas(context) ? R.style.VSnackbarContentLayoutStyle_Vos7_0 : R.style.VSnackbarContentLayoutStyle_Rom16_0;
        }
        return style;
    }
}
