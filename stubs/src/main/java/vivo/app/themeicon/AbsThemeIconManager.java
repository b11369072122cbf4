// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it):
// the client API the ROM's theme service offers (colors, fillet, shadow, font size of the system theme and icons).
package vivo.app.themeicon;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Declares the theme client API with no method bodies, so every getter, setter, color pick and
 * listener register or unregister call is left to a subclass.
 */
public abstract class AbsThemeIconManager {
    public abstract int getMaskType(String packageName);
    public abstract boolean isMaskToastString(String packageName);
    public abstract String getThemePath();
    public abstract boolean isInThemeCustomPrimaryColor(String packageName);
    public abstract List<String> getThemeCustomPrimaryColorList();
    public abstract boolean isInThemeCustomSecondaryColor(String packageName);
    public abstract List<String> getThemeCustomSecondaryColorList();
    public abstract boolean isInThemeCustomFillet(String packageName);
    public abstract List<String> getThemeCustomFilletList();
    public abstract boolean isInThemeCustomShadow(String packageName);
    public abstract boolean isInThemeCustomFontSize(String packageName);
    public abstract boolean pickColorForIcon(Bitmap srcBitmap);
    public abstract boolean pickColorForSystem(Bitmap srcBitmap);
    public abstract boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle);
    public abstract boolean setColorModeForIcon(int mode);
    public abstract boolean setColorForSystem(int systemPrimaryColor, int systemSecondaryColor);
    public abstract boolean setColorModeForSystem(int mode);
    public abstract boolean setFilletForSystem(int level, int fillete);
    public abstract boolean setShadowForSystem(int shadow);
    public abstract boolean setFontSizeForSystem(int level);
    public abstract int getSystemPrimaryColor();
    public abstract int getSystemSecondaryColor();
    public abstract int getSystemFillet();
    public abstract int getSystemFilletLevel();
    public abstract int getSystemShadow();
    public abstract int getSystemFontSize();
    public abstract int getIconBackColor();
    public abstract int getIconForeColor();
    public abstract int getIconMainColor();
    public abstract boolean getIconIsBackColorBright();
    public abstract boolean getIconIsMonoStyle();
    public abstract int getSystemColorMode();
    public abstract int getSystemColorPreMode();
    public abstract int getIconColorMode();
    public abstract int getIconColorPreMode();
    public abstract boolean registerSystemColorChangeListener(SystemColorListener listener);
    public abstract boolean unregisterSystemColorChangeListener(SystemColorListener listener);
    public abstract boolean registerIconColorChangeListener(IconColorListener listener);
    public abstract boolean unregisterIconColorChangeListener(IconColorListener listener);
    public abstract boolean registerSystemFilletChangeListener(SystemFilletListener listener);
    public abstract boolean unregisterSystemFilletChangeListener(SystemFilletListener listener);
    public abstract boolean registerSystemShadowChangeListener(SystemShadowListener listener);
    public abstract boolean unregisterSystemShadowChangeListener(SystemShadowListener listener);
    public abstract boolean registerSystemFontSizeChangeListener(SystemFontSizeListener listener);
    public abstract boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener listener);
}
