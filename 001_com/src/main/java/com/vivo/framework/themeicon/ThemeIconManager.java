package com.vivo.framework.themeicon;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;

import com.vivo.common.utils.VLog;

import java.util.List;

import vivo.app.themeicon.AbsThemeIconManager;
import vivo.app.themeicon.IThemeIconManager;
import vivo.app.themeicon.IconColorListener;
import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;
import vivo.app.themeicon.SystemFontSizeListener;
import vivo.app.themeicon.SystemShadowListener;

/**
 * Client-side singleton that forwards every theme icon query and setting to the
 * "theme_icon_service" binder service. No method here throws: when the service is missing or a
 * call fails, the method logs and returns a fixed default instead, so callers must check for that
 * default.
 */
public class ThemeIconManager extends AbsThemeIconManager {
    private static final String TAG = "ThemeIconManager";
    /**
     * Both debug flags are read once, when the single instance is built. Changing these properties
     * later has no effect until the process restarts.
     */
    private final boolean DEBUG_THEME_CUSTOM = SystemProperties.getBoolean("persist.sys.debug.themeCustom", false);
    private final boolean DEBUG_THEME_CUSTOM_TRACE = SystemProperties.getBoolean("persist.sys.debug.themeCustom.trace", false);
    /**
     * Cached proxy to the remote service. It stays null while the lookup has not yet found a
     * binder, and every public method looks it up again through getService() before each call.
     */
    private static IThemeIconManager sService;
    private static ThemeIconManager sInstance = null;
    private static final int MASK_TYPE_UNKNOWN = -1;

    /**
     * The lookup here may leave sService null if the service is not yet registered. That is
     * allowed, because each public method retries through getService().
     */
    private ThemeIconManager() {
        //Make construct function to be private for get instance from static function getInstance.
        sService = getService();
    }

    /**
     * Get instance function, which provides the singleton.
     *
     * @return the instance of ThemeIconManager.
     */
    public static ThemeIconManager getInstance() {
        // The unlocked check keeps the common path free of locking. The second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (ThemeIconManager .class) {
                if (sInstance == null) {
                    sInstance = new ThemeIconManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the binder lazily and caches the proxy. A null binder is not cached, so the next
     * call tries the lookup again rather than failing for good.
     */
    private static IThemeIconManager getService() {
        if (sService == null) {
            // Locks on the same class monitor as getInstance(), so the constructor's lookup and a
            // concurrent method call cannot both assign sService.
            synchronized (ThemeIconManager.class) {
                if (sService == null) {
                    IBinder b = ServiceManager.getService("theme_icon_service");
                    if (b != null) {
                        // asInterface returns a local object when caller and service share a
                        // process, and a binder proxy otherwise.
                        sService = IThemeIconManager.Stub.asInterface(b);
                    }
                }
            }
        }
        return sService;
    }

    @Override
    public int getMaskType(String packageName) {
        // Returns -1 when there is no service or the call fails, so callers must treat -1 as
        // "unknown" rather than as a real mask type.
        int maskType = MASK_TYPE_UNKNOWN;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                maskType = service.getMaskType(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "getMaskType exception", e);
            }
        }
        return maskType;
    }

    @Override
    public boolean isMaskToastString(String packageName) {
        // The fallback here is true, not false. If the service is unreachable or throws, the
        // package is treated as masked.
        boolean isMaskToastString = true;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isMaskToastString = service.isMaskToastString(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInToastWhiteAppList exception", e);
            }
        }
        return isMaskToastString;
    }

    @Override
    public String getThemePath() {
        // Returns null, not an empty path, when the service is missing or the call fails.
        String path = null;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                path = service.getThemePath();
            } catch (Exception e) {
                VLog.e(TAG, "getThemePath exception", e);
            }
        }
        return path;
    }

    @Override
    public boolean isInThemeCustomPrimaryColor(String packageName) {
        // Returns false both when the package is absent and when the service cannot be reached.
        // The two cases are not told apart.
        boolean isExist = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isExist = service.isInThemeCustomPrimaryColor(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomPrimaryColor exception", e);
            }
        }
        return isExist;
    }

    /**
     * Get primary color list.
     *
     * @return list of primary color.
     */
    @Override
    public List<String> getThemeCustomPrimaryColorList() {
        // Returns null rather than an empty list on failure, so callers must check for null before
        // iterating.
        List<String> colorList = null;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorList = service.getThemeCustomPrimaryColorList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomPrimaryColorList exception", e);
            }
        }
        return colorList;
    }

    @Override
    public boolean isInThemeCustomSecondaryColor(String packageName) {
        boolean isExist = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isExist = service.isInThemeCustomSecondaryColor(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomSecondaryColor exception", e);
            }
        }
        return isExist;
    }

    /**
     * Get secondary color list.
     *
     * @return list of secondary color.
     */
    @Override
    public List<String> getThemeCustomSecondaryColorList() {
        // Returns null rather than an empty list when the service is missing or throws.
        List<String> colorList = null;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorList = service.getThemeCustomSecondaryColorList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomSecondaryColorList exception", e);
            }
        }
        return colorList;
    }

    /**
     * Method to query whether fillet exists.
     *
     * @param packageName name of fillet.
     * @return true for exist and false non-exist.
     */
    @Override
    public boolean isInThemeCustomFillet(String packageName) {
        boolean isExist = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isExist = service.isInThemeCustomFillet(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomFillet exception", e);
            }
        }
        return isExist;
    }

    /**
     * Get list of fillet.
     *
     * @return list of fillet.
     */
    @Override
    public List<String> getThemeCustomFilletList() {
        // Returns null on failure, which differs from an empty list sent back by the service.
        List<String> filletList = null;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                filletList = service.getThemeCustomFilletList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomFilletList exception", e);
            }
        }
        return filletList;
    }

    /**
     * Method to query whether shadow exists.
     *
     * @param packageName name of shadow.
     * @return true for exist and false for non-exist.
     */
    @Override
    public boolean isInThemeCustomShadow(String packageName) {
        boolean isExist = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isExist = service.isInThemeCustomShadow(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomShadow exception", e);
            }
        }
        return isExist;
    }

    /**
     * Method to query whether font size exists.
     *
     * @param packageName name of font size.
     * @return true for exist and false for non-exist.
     */
    @Override
    public boolean isInThemeCustomFontSize(String packageName) {
        boolean isExist = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isExist = service.isInThemeCustomFontSize(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomFontSize exception", e);
            }
        }
        return isExist;
    }

    /**
     * Method to calculate type of background color.
     *
     * @param srcBitmap bitmap to be calculate.
     * @return true for calculate success and false for not.
     */
    @Override
    public boolean pickColorForIcon(Bitmap srcBitmap) {
        // Defaults to false. A null bitmap is rejected here and never sent across the binder.
        boolean success = false;
        IThemeIconManager service = getService();
        if (srcBitmap != null && service != null) {
            try {
                debugThemeCustom("pickColorForIcon", ", srcBitmap = " + srcBitmap);
                // The bitmap is parcelled to the service, so its pixel data counts toward the
                // binder transaction size limit.
                success = service.pickColorForIcon(srcBitmap);
            } catch (Exception e) {
                VLog.e(TAG, "pickColorForIcon exception", e);
            }
        }
        return success;
    }

    /**
     * Method to calculate type of background color.
     *
     * @param srcBitmap bitmap to be calculate.
     * @return true for calculate success and false for not.
     */
    @Override
    public boolean pickColorForSystem(Bitmap srcBitmap) {
        // Same guard as pickColorForIcon: a null bitmap or missing service returns false without
        // any remote call.
        boolean success = false;
        IThemeIconManager service = getService();
        if (srcBitmap != null && service != null) {
            try {
                debugThemeCustom("pickColorForSystem", ", srcBitmap = " + srcBitmap);
                success = service.pickColorForSystem(srcBitmap);
            } catch (Exception e) {
                VLog.e(TAG, "pickColorForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set icon color
     *
     * @param backColor          calculate out to be set.
     * @param foreColor          calculate out to be set.
     * @param mainColor          calculate out to be set.
     * @param isBackColorBright  calculate out to be set.
     * @param isMonoStyle        calculate out to be set.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setColorForIcon(int backColor, int foreColor, int mainColor,
                boolean isBackColorBright, boolean isMonoStyle) {
        // Returns false when the service is missing, so the caller cannot assume the colors were
        // stored.
        boolean success = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                // The log line is built from every argument, so it shows exactly what was sent
                // even if the remote call then fails.
                debugThemeCustom("setColorForIcon",
                        ", backColor = " + backColor
                                + ", foreColor = " + foreColor
                                + ", mainColor = " + mainColor
                                + ", isBackColorBright = " + isBackColorBright
                                + ", isMonoStyle = " + isMonoStyle);
                // The values read back through getIconBackColor, getIconForeColor,
                // getIconMainColor, getIconIsBackColorBright and getIconIsMonoStyle come from the
                // service, not from any state kept here.
                success = service.setColorForIcon(backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
            } catch (Exception e) {
                VLog.e(TAG, "setColorForIcon exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set mode for icon.
     *
     * @param mode of icon.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setColorModeForIcon(int mode) {
        // The mode value is passed through unchecked. Any range rule is left to the service.
        boolean success = false ;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setColorModeForIcon", ", mode = " + mode);
                success = service.setColorModeForIcon(mode);
            } catch (Exception e) {
                VLog.e(TAG, "setColorModeForIcon exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set system color
     *
     * @param systemPrimaryColor      color of theme might be set.
     * @param systemSecondaryColor    color of theme might be set.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setColorForSystem(int systemPrimaryColor, int systemSecondaryColor) {
        // Both colors are sent in one call, so the service receives them as a pair.
        boolean success = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setColorForSystem",
                        ", primaryColor = " + systemPrimaryColor
                                + ", secondaryColor = " + systemSecondaryColor);
                success = service.setColorForSystem(systemPrimaryColor, systemSecondaryColor);
            } catch (Exception e) {
                VLog.e(TAG, "setColorForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set mode for system.
     *
     * @param mode of system.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setColorModeForSystem(int mode) {
        boolean success = false ;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setColorModeForSystem", ", mode = " + mode);
                success = service.setColorModeForSystem(mode);
            } catch (Exception e) {
                VLog.e(TAG, "setColorModeForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set fillet for system.
     *
     * @param level level of fillet.
     * @param fillete fillet of theme might be set.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setFilletForSystem(int level, int fillete) {
        // Level and fillet are forwarded as given. No range is checked on this side.
        boolean success = false ;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setFilletForSystem", ", level = " + level + ", fillet = " + fillete);
                success = service.setFilletForSystem(level, fillete);
            } catch (Exception e) {
                VLog.e(TAG, "setFilletForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set shadow for system.
     *
     * @param shadow shadow of theme might be set.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setShadowForSystem(int shadow) {
        boolean success = false ;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setShadowForSystem", ", shadow = " + shadow);
                success = service.setShadowForSystem(shadow);
            } catch (Exception e) {
                VLog.e(TAG, "setShadowForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Method to set font size for system.
     *
     * @param level level of font size.
     * @return true for set success and false for not.
     */
    @Override
    public boolean setFontSizeForSystem(int level) {
        boolean success = false ;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                debugThemeCustom("setFontSizeForSystem", ", fontSize = " + level);
                success = service.setFontSizeForSystem(level);
            } catch (Exception e) {
                VLog.e(TAG, "setFontSizeForSystem exception", e);
            }
        }
        return success;
    }

    /**
     * Get color of theme.
     *
     * @return color of theme.
     */
    @Override
    public int getSystemPrimaryColor() {
        // -1 is the fallback when the service is unreachable. As an ARGB int, -1 is also
        // 0xFFFFFFFF, opaque white, so a caller cannot tell this fallback from a real white value
        // by the number alone.
        int systemPrimaryColor = (int) -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                systemPrimaryColor = service.getSystemPrimaryColor();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemPrimaryColor exception", e);
            }
        }
        return systemPrimaryColor;
    }

    /**
     * Get color of theme.
     *
     * @return color of theme.
     */
    @Override
    public int getSystemSecondaryColor() {
        // Same fallback as getSystemPrimaryColor. -1 equals opaque white as an ARGB int.
        int systemSecondaryColor = (int) -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                systemSecondaryColor = service.getSystemSecondaryColor();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemSecondaryColor exception", e);
            }
        }
        return systemSecondaryColor;
    }

    /**
     * Get fillet of system.
     *
     * @return fillet of system.
     */
    @Override
    public int getSystemFillet() {
        // -1 means no value could be read from the service.
        int filletId = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                filletId = service.getSystemFillet();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFillet exception", e);
            }
        }
        return filletId;
    }

    /**
     * Get fillet level of system.
     *
     * @return fillet level of system.
     */
    @Override
    public int getSystemFilletLevel() {
        // -1 means no value could be read from the service.
        int filletLevelId = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                filletLevelId = service.getSystemFilletLevel();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFilletLevel exception", e);
            }
        }
        return filletLevelId;
    }

    /**
     * Get shadow of system.
     *
     * @return shadow of system.
     */
    @Override
    public int getSystemShadow() {
        // -1 means no value could be read from the service.
        int shadowId = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                shadowId = service.getSystemShadow();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemShadow exception", e);
            }
        }
        return shadowId;
    }

    /**
     * Get font size of system.
     *
     * @return font size of system.
     */
    @Override
    public int getSystemFontSize() {
        // -1 means no value could be read from the service, not a font size.
        int fontSize = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                fontSize = service.getSystemFontSize();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFontSize exception", e);
            }
        }
        return fontSize;
    }

    /**
     * Get color set by setColorForIcon.
     *
     * @return background color of icon
     */
    @Override
    public int getIconBackColor() {
        // -1 fallback. As an ARGB int this equals opaque white, so it cannot be told apart from a
        // stored white back color.
        int iconBackColor = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                iconBackColor = service.getIconBackColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconBackColor exception", e);
            }
        }
        return iconBackColor;
    }

    /**
     * Get color set by setColorForIcon.
     *
     * @return foreground color of icon
     */
    @Override
    public int getIconForeColor() {
        // -1 fallback. As an ARGB int this equals opaque white.
        int foreColor = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                foreColor = service.getIconForeColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconForeColor exception", e);
            }
        }
        return foreColor;
    }

    /**
     * Get color set by setColorForIcon.
     *
     * @return main color of icon
     */
    @Override
    public int getIconMainColor() {
        // -1 fallback. As an ARGB int this equals opaque white.
        int mainColor = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                mainColor = service.getIconMainColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconMainColor exception", e);
            }
        }
        return mainColor;
    }

    /**
     * Get color set by setColorForIcon.
     *
     * @return type of background color,
     * whether it is bright or deep
     */
    @Override
    public boolean getIconIsBackColorBright() {
        // false is returned both for a dark back color and for an unreachable service.
        boolean isBackColorBright = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isBackColorBright = service.getIconIsBackColorBright();
            } catch (Exception e) {
                VLog.e(TAG, "getIconIsBackColorBright exception", e);
            }
        }
        return isBackColorBright;
    }

    /**
     * Get color set by setColorForIcon.
     *
     * @return type of icon, whether it is multicolor or mono
     */
    @Override
    public boolean getIconIsMonoStyle() {
        // false is returned both for a multicolor style and for an unreachable service.
        boolean isMonoStyle = false;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                isMonoStyle = service.getIconIsMonoStyle();
            } catch (Exception e) {
                VLog.e(TAG, "getIconIsMonoStyle exception", e);
            }
        }
        return isMonoStyle;
    }

    /**
     * Method to get mode of system.
     *
     * @return mode of system.
     */
    @Override
    public int getSystemColorMode() {
        // -1 marks a failed read. Valid modes come from the service.
        int colorMode = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorMode = service.getSystemColorMode();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemColorMode exception", e);
            }
        }
        return colorMode;
    }

    /**
     * Method to get pre-mode of system.
     *
     * @return pre-mode of system.
     */
    @Override
    public int getSystemColorPreMode() {
        // -1 marks a failed read of the previous mode.
        int colorPreMode = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorPreMode = service.getSystemColorPreMode();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemColorPreMode exception", e);
            }
        }
        return colorPreMode;
    }

    /**
     * Method to get mode of icon.
     *
     * @return mode of icon.
     */
    @Override
    public int getIconColorMode() {
        // -1 marks a failed read of the icon mode.
        int colorMode = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorMode = service.getIconColorMode();
            } catch (Exception e) {
                VLog.e(TAG, "getIconColorMode exception", e);
            }
        }
        return colorMode;
    }

    /**
     * Method to get pre-mode of icon.
     *
     * @return pre-mode of icon.
     */
    @Override
    public int getIconColorPreMode() {
        // -1 marks a failed read of the previous icon mode.
        int colorPreMode = -1;
        IThemeIconManager service = getService();
        if (service != null) {
            try {
                colorPreMode = service.getIconColorPreMode();
            } catch (Exception e) {
                VLog.e(TAG, "getIconColorPreMode exception", e);
            }
        }
        return colorPreMode;
    }

    /**
     * Method to register callback.
     *
     * @param listener callback to be registered.
     * @return true for registered success and false for not.
     */
    @Override
    public boolean registerSystemColorChangeListener(SystemColorListener listener) {
        // A null listener returns false without contacting the service.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("registerSystemColorChangeListener", ", callback = " + listener);
                // The listener is handed to the remote service. The same instance must later be
                // passed to the matching unregister call.
                success = service.registerSystemColorChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemColorChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to unregister callback.
     *
     * @param listener callback to be unregistered.
     * @return true for unregister success and false for not.
     */
    @Override
    public boolean unregisterSystemColorChangeListener(SystemColorListener listener) {
        // A null listener or missing service returns false, and nothing is removed.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("unregisterSystemColorChangeListener", ", callback = " + listener);
                success = service.unregisterSystemColorChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemColorChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to register callback.
     *
     * @param listener callback to be registered.
     * @return true for registered success and false for not.
     */
    @Override
    public boolean registerIconColorChangeListener(IconColorListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("registerIconColorChangeListener", ", callback = " + listener);
                success = service.registerIconColorChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "registerIconColorChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to unregister callback.
     *
     * @param listener callback to be unregistered.
     * @return true for unregister success and false for not.
     */
    @Override
    public boolean unregisterIconColorChangeListener(IconColorListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("unregisterIconColorChangeListener", ", callback = " + listener);
                success = service.unregisterIconColorChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterIconColorChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to register callback for system.
     *
     * @param listener callback to be registered.
     * @return true for registered success and false for not.
     */
    @Override
    public boolean registerSystemFilletChangeListener(SystemFilletListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("registerSystemFilletChangeListener", ", callback = " + listener);
                success = service.registerSystemFilletChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemFilletChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to unregister callback for system.
     *
     * @param listener callback to be unregistered.
     * @return true for unregister success and false for not.
     */
    @Override
    public boolean unregisterSystemFilletChangeListener(SystemFilletListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("unregisterSystemFilletChangeListener", ", callback = " + listener);
                success = service.unregisterSystemFilletChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemFilletChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to register callback for system.
     *
     * @param listener callback to be registered.
     * @return true for registered success and false for not.
     */
    @Override
    public boolean registerSystemShadowChangeListener(SystemShadowListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("registerSystemShadowChangeListener", ", callback = " + listener);
                success = service.registerSystemShadowChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemShadowChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to unregister callback for system.
     *
     * @param listener callback to be unregistered.
     * @return true for unregister success and false for not.
     */
    @Override
    public boolean unregisterSystemShadowChangeListener(SystemShadowListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("unregisterSystemShadowChangeListener", ", callback = " + listener);
                success = service.unregisterSystemShadowChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemShadowChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to register callback for system.
     *
     * @param listener callback to be registered.
     * @return true for registered success and false for not.
     */
    @Override
    public boolean registerSystemFontSizeChangeListener(SystemFontSizeListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("registerSystemFontSizeChangeListener", ", callback = " + listener);
                success = service.registerSystemFontSizeChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemFontSizeChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Method to unregister callback for system.
     *
     * @param listener callback to be unregistered.
     * @return true for unregister success and false for not.
     */
    @Override
    public boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener listener) {
        // A null listener is rejected locally and gives false.
        boolean success = false;
        IThemeIconManager service = getService();
        if (listener != null && service != null) {
            try {
                debugThemeCustom("unregisterSystemFontSizeChangeListener", ", callback = " + listener);
                success = service.unregisterSystemFontSizeChangeListener(listener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemFontSizeChangeListener exception", e);
            }
        }
        return success;
    }

    /**
     * Logs an outgoing call only when a debug property is set. The plain flag wins. Only when it
     * is off does the trace flag log the same line with a stack trace, which shows the caller.
     */
    private void debugThemeCustom(String methodName, String methodParams) {
        if (DEBUG_THEME_CUSTOM) {
            VLog.i(TAG, methodName + methodParams);
        } else if (DEBUG_THEME_CUSTOM_TRACE) {
            // The exception is created only to capture the current stack for the log and is never
            // thrown.
            VLog.i(TAG, methodName + methodParams, new RuntimeException().fillInStackTrace());
        }
    }
}
