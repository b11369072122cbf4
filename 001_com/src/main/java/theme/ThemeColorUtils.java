package theme;

import com.torviria.core.utils.VThemeIconUtils;

import appcontext.AppContextHolder;
import utils.ViewUtils;

/**
 * The system's secondary accent colour, at the tone of the current day/night mode.
 */
public class ThemeColorUtils {

    public static int getSecondaryColor() {
        int tone = ViewUtils.isNightMode() ? VThemeIconUtils.SECONDARY_COLOR_NIGHT : VThemeIconUtils.SECONDARY_COLOR_DAY;
        return VThemeIconUtils.getSystemColor(AppContextHolder.getContext(), VThemeIconUtils.PALETTE_SECONDARY, tone);
    }

    /** The system's primary accent colour, at the tone of the current day/night mode. */
    public static int getThemeColor() {
        int tone = ViewUtils.isNightMode() ? VThemeIconUtils.PRIMARY_COLOR_NIGHT : VThemeIconUtils.PRIMARY_COLOR_DAY;
        return VThemeIconUtils.getSystemColor(AppContextHolder.getContext(), VThemeIconUtils.PALETTE_PRIMARY, tone);
    }
}
