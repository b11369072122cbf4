package theme;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.MiraFenApplication;

/**
 * The phone's current theme.
 */
public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * Whether the phone's own colour theme is on; the quick function setting page takes its
     * "my" title colours under the same check.
     */
    public boolean isMyTheme() {
        Context context = MiraFenApplication.getAppContext();
        return context != null && VThemeIconUtils.s(context);
    }
}
