/*
 * Works out which directory holds the device's current launcher theme, then reads that theme's id
 * to decide whether theme icons should be skipped. Finding the root first asks a platform theme
 * class by reflection. If that gives nothing, it falls back through user-specific, color-specific,
 * OEM and system directories, mostly by testing whether a launcher/icon_mask.png file exists. The
 * chosen root sets the style directory and the location of theme.xml or description.xml, whose id,
 * edition, innertype and title tags fill shared static state. shouldSkipThemeIcons reads that
 * state and loads it through refreshCurrentThemeId on first use.
 */
package app.theme;

import android.content.Context;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeUtils {
    /**
     * Sentinel for an id that has not been loaded yet; shouldSkipThemeIcons compares against it to
     * trigger the first load.
     */
    private static final Long UNSET_THEME_ID = -2L;
    /**
     * Sentinel stored when the joined id text cannot be parsed or loading throws;
     * shouldSkipThemeIcons treats it as a reason to skip.
     */
    private static final Long INVALID_THEME_ID = -1L;
    /**
     * Holds the id and edition texts joined and parsed as one number, so id "5" with edition "1"
     * becomes 51.
     */
    private static long currentThemeId = UNSET_THEME_ID;
    /**
     * Like innerType, this keeps its previous value when a later config lacks the tag, because
     * loadCurrentThemeId never resets it.
     */
    private static String themeTitle = "";
    private static int innerType = -1;
    /**
     * Overwritten by each root resolution, so it holds whatever the most recent getRootThemePath
     * or getRootPathByVivoTheme call left.
     */
    public static String themeRootPath = "";
    /**
     * Null until the first getStyleDir call, which caches the result here.
     */
    private static String currentStyleDir;
    public static String xxxhdpiStyleDir = "style_xxxhdpi/";
    public static String defaultStyleDir = "style/";
    /**
     * Empty means not fetched yet; getFirstOsVersion fills it once.
     */
    private static String firstOsVersion = "";
    /**
     * Ids for which shouldSkipThemeIcons returns true whatever the innerType.
     */
    public final static ArrayList<Long> specialThemeIds = new ArrayList<Long>();

    static {
        specialThemeIds.add(21L);
        specialThemeIds.add(201L);
        specialThemeIds.add(211L);
        specialThemeIds.add(221L);
        specialThemeIds.add(231L);
        specialThemeIds.add(241L);
        specialThemeIds.add(31L);
        specialThemeIds.add(61L);
        specialThemeIds.add(71L);
    }

    /**
     * 获取主题路径
     */
    private static String resolveProjectThemePath(final String hbThemePath,
            int iconStyle, final String fileName) {
        // Returns hbThemePath when style/<iconStyle>/launcher/icon_mask.png exists under it, for
        // example /system/etc/custom/localtheme/style/1/launcher/icon_mask.png for icon style 1.
        // Otherwise it checks custom/<fileName>/launcher/icon_mask.png and returns hbThemePath
        // when that exists. Null means fileName is null or neither mask exists.
        String updateProjThemePath = null;
        String updateProjThemePathStyleDir = hbThemePath + "style/"
                + iconStyle + "/";
        boolean isUpdateProjThemeExists = new File(updateProjThemePathStyleDir
                + "launcher/icon_mask.png").exists();
        if (isUpdateProjThemeExists) {
            updateProjThemePath = hbThemePath;
            AppLog.debugLegacy("MirafenThemeUtils", "calcUpdateProjThemePath updateProjectThemePath:" + updateProjThemePath);
        } else if (fileName != null) {
            updateProjThemePath = hbThemePath + "custom/" + fileName + "/";
            String updateProjThemeCustomPathStyleDir = updateProjThemePath;
            isUpdateProjThemeExists = new File(
                    updateProjThemeCustomPathStyleDir
                            + "launcher/icon_mask.png").exists();
            if (isUpdateProjThemeExists) {
                updateProjThemePath = hbThemePath;
                AppLog.debugLegacy("MirafenThemeUtils", "calcUpdateProjThemePath path:" + updateProjThemeCustomPathStyleDir);
            } else {
                updateProjThemePath = null;
            }
        } else {
            updateProjThemePath = null;
        }
        return updateProjThemePath;
    }

    /**
     * Ignores null and swallows close failures, so the finally block in loadCurrentThemeId cannot
     * replace the parse outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception exception) {
            }
        }
    }


    /**
     * True only when the OS name is "Funtouch", the OS version parses to at least 13, and the
     * first OS version is "unknown" or parses below 12. A version string that is not a number
     * throws, which is caught and yields false.
     */
    private static boolean isThemeCustomSupported() {
        boolean isSupportThemeCustom = false;
        try {
            String currentOsName = getOsName();
            String currentOsVersion = getOsVersion();
            if (currentOsName != null && currentOsVersion != null) {
                if (("Funtouch".equals(currentOsName))
                        && Float.valueOf(currentOsVersion) >= 13) {
                    isSupportThemeCustom = true;
                }
            }
            // getFirstOsVersion substitutes "0" for an empty or unavailable value, so in that case
            // this check passes as 0 < 12.
            String firstOsVersionStr = getFirstOsVersion();
            AppLog.debugLegacy("MirafenThemeUtils", "firstOsVersion20. firstOsVersionStr: " + firstOsVersionStr + " isSupportThemeCustom: " + isSupportThemeCustom +
                    " osName: " + currentOsName +
                    " osVersion: " + currentOsVersion);
            if (isSupportThemeCustom && null != firstOsVersionStr &&
                    ("unknown".equals(firstOsVersionStr) ? "unknown".equals(firstOsVersionStr) : Float.valueOf(firstOsVersionStr) < 12)) {
                isSupportThemeCustom = true;
            } else {
                isSupportThemeCustom = false;
            }
        } catch (Exception e) {
            isSupportThemeCustom = false;
            AppLog.debugLegacy("MirafenThemeUtils", "init os info error, " + e);
        }
        return isSupportThemeCustom;
    }

    /**
     * A missing or empty file leaves the defaults "-1" and "1", which join to "-11" and parse to
     * -11 rather than INVALID_THEME_ID.
     */
    private static Long loadCurrentThemeId() {
        File configFile = getThemeConfigFile();
        String themeIdText = "-1";
        String editionText = "1";
        if (configFile.exists() && configFile.length() > 0L) {
            InputStream inputStream = null;
            try {
                inputStream = Files.newInputStream(configFile.toPath());
                XmlPullParser parser = XmlPullParserFactory.newInstance()
                        .newPullParser();
                parser.setInput(inputStream, "UTF-8");
                // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so the loop visits
                // every start tag until the document ends.
                for (int type = parser.getEventType(); type != 1; type = parser
                        .next()) {
                    switch (type) {
                        case 2:
                            String tagName = parser.getName();
                            if (tagName != null && tagName.equals("id")) {
                                // Moves to the text event after the start tag, so getText returns
                                // the element's content.
                                parser.next();
                                themeIdText = parser.getText();
                            } else if (tagName != null && tagName.equals("edition")) {
                                parser.next();
                                editionText = parser.getText();
                            } else if (tagName != null && tagName.equals("innertype")) {
                                parser.next();
                                // A non-numeric innertype throws, which ends parsing in the catch
                                // below and leaves any later tags unread.
                                innerType = Integer.parseInt(parser.getText());
                            } else if (tagName != null && tagName.equals("title")) {
                                parser.next();
                                themeTitle = parser.getText();
                            }
                    }
                }
            } catch (Exception e) {
                AppLog.debugLegacy("Launcher.IconCache",
                        "can not open file");
            } finally {
                closeQuietly(inputStream);
            }
        }
        if (!TextUtils.isEmpty(themeIdText)) {
            AppLog.debugLegacy("MirafenThemeUtils", "getCurrentThemeId id:" + themeIdText);
        }
        if (!TextUtils.isEmpty(editionText)) {
            AppLog.debugLegacy("MirafenThemeUtils", "getCurrentThemeId edition:" + editionText);
        }
        try {
            // Concatenates rather than adds, so id "12" and edition "3" give 123. A tag whose text
            // is null becomes "null" in the string, fails to parse and sets INVALID_THEME_ID.
            currentThemeId = Long.valueOf(themeIdText+editionText);
        } catch (Exception e) {
            AppLog.warnWithThrowable("MirafenThemeUtils", "sInnerType : " + innerType + ", sThemeTitle : " + themeTitle, e);
            currentThemeId = INVALID_THEME_ID;
        }
        AppLog.debugLegacy("MirafenThemeUtils",
                "sCurrentThemeID = " + currentThemeId + ", sInnerType = "
                        + innerType + ", sThemeTitle = " + themeTitle);
        return currentThemeId;
    }

    /**
     * Caches the FtBuild value; because an unavailable value is replaced by "0", later calls never
     * retry the reflection.
     */
    private static String getFirstOsVersion() {
        if (firstOsVersion.equals("")) {
            try {
                Method getFirstOsVersion = FtBuild.class.getMethod("getFirstOsVersion");
                firstOsVersion = (String) getFirstOsVersion.invoke(null);
                AppLog.debugLegacy("MirafenThemeUtils", "getFirstOsVersion: sFirstOsVersion " + firstOsVersion);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                AppLog.debugLegacyWithThrowable("MirafenThemeUtils", e.getMessage(), e);
            }
            if (TextUtils.isEmpty(firstOsVersion)) {
                firstOsVersion = "0";
                AppLog.debugLegacy("MirafenThemeUtils", "getFirstOsVersion: sFirstOsVersion " + firstOsVersion);
            }
        }
        return firstOsVersion;
    }

    private static int getThemeIconsStyle(Context context) {
        // Returns 1 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(),
                "theme_icons_style_explore", 1);
    }


    /**
     * Defaults to "Funtouch" when reflection fails, unlike getOsVersion, which returns null.
     */
    private static String getOsName() {
        String currentOsName = "Funtouch";
        try {
            Method field = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName");
            currentOsName = (String) field.invoke(null);
            AppLog.debugLegacy("MirafenThemeUtils", "getOsName: currentOsName " + currentOsName);
        } catch (Exception e) {

        }
        return currentOsName;
    }

    /**
     * Picks /oem/etc/theme/ when its launcher/icon_mask.png exists. Otherwise it picks
     * /system/etc/custom/localtheme/ if style/<iconStyle>/launcher/icon_mask.png exists there, and
     * /system/etc/theme/ if not.
     */
    private static synchronized void setOsThemePath(File updateConfigFile, int iconStyle) {
        themeRootPath = "/oem/etc/theme/";
        AppLog.debugLegacy("MirafenThemeUtils",
                "getOsThemePath.  mThemeRootPath:" + themeRootPath);
        boolean isOemExists = new File(themeRootPath
                + "launcher/icon_mask.png").exists();
        if (!isOemExists) {
            themeRootPath = "/system/etc/custom/localtheme/";
            File customLocalThemeIcon = new File(
                    themeRootPath + "style/"
                            + iconStyle
                            + "/launcher/icon_mask.png");
            AppLog.debugLegacy("MirafenThemeUtils",
                    "getOsThemePath."
                            + " oem is not exists. mThemeRootPath:"
                            + themeRootPath);
            if (!customLocalThemeIcon
                    .exists()) {
                themeRootPath = "/system/etc/theme/";
            }
        }
    }

    /**
     * Returns null when FtBuild or its method is unavailable, which makes isThemeCustomSupported
     * return false.
     */
    private static String getOsVersion() {
        String currentOsVersion = null;
        try {
            Method field = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsVersion");
            currentOsVersion = (String) field.invoke(null);
            AppLog.debugLegacy("MirafenThemeUtils", "getOsVersion: currentOsVersion " + currentOsVersion);
        } catch (Exception e) {

        }
        return currentOsVersion;
    }

    /**
     * Gets the platform theme path by reflection and cuts it at the first style directory. For
     * example, "/a/theme/style/2/" splits on "style/" into "/a/theme/" and "2/", leaving
     * "/a/theme/". On any exception it returns whatever themeRootPath already held.
     */
    private static String getRootPathByVivoTheme() {
        try {
            Class<?> clazz = Class.forName("com.vivo.content.VivoTheme");
            Object instance = clazz.newInstance();
            String[] xxxhdpiSpilt = null;
            Method getThemePath = clazz.getDeclaredMethod("getThemePath");
            themeRootPath = (String) getThemePath.invoke(instance);
            if (!TextUtils.isEmpty(themeRootPath)) {
                if (themeRootPath.contains(xxxhdpiStyleDir)) {
                    xxxhdpiSpilt = themeRootPath.split(xxxhdpiStyleDir);
                } else if (themeRootPath.contains(defaultStyleDir)) {
                    xxxhdpiSpilt = themeRootPath.split(defaultStyleDir);
                }

                if (xxxhdpiSpilt != null && xxxhdpiSpilt.length > 0) {
                    themeRootPath = xxxhdpiSpilt[0];
                }
                // A path that begins with the style directory splits to an empty first part, so
                // the root ends up empty and getRootThemePath falls back.
                if (TextUtils.isEmpty(themeRootPath)) {
                    HashMap map = new HashMap();
                    map.put(1,
                            "getRootPathByVivoTheme paths is null");
                    AppLog.debugLegacy("MirafenThemeUtils",
                            "getRootPathByVivoTheme paths " + xxxhdpiSpilt);
                }
            } else {
                AppLog.debugLegacy("MirafenThemeUtils",
                        "getRootPathByVivoTheme is null");
            }
            AppLog.debugLegacy("MirafenThemeUtils", " getRootPathByVivoTheme " + themeRootPath);
        } catch (Exception e) {
            AppLog.errorWithThrowable("MirafenThemeUtils", "getRootPathByVivoTheme:", e);
        }
        return themeRootPath;
    }

    /**
     * Recomputes on every call with no caching, and synchronized serializes its callers. A
     * non-empty platform path wins outright.
     */
    private static synchronized String getRootThemePath() {
        themeRootPath = getRootPathByVivoTheme();
        if (TextUtils.isEmpty(themeRootPath)) {
            String themeColor = SystemPropertyUtil2.getSystemPropertyTyped(
                    "persist.sys.theme.color", "unknown");
            int iconStyle = getThemeIconsStyle(BaseModuleApplication
                    .getApplication());
            // First fallback: when custom themes are supported and /data/bbkcore/theme/style
            // exists, the local theme directory is tried with the color property as the custom
            // folder name. A null result moves on.
            if (isThemeCustomSupported()
                    && new File("/data/bbkcore/theme/style").exists()) {
                String updateProjectThemePath = resolveProjectThemePath(
                        "/system/etc/custom/localtheme/", iconStyle,
                        themeColor);
                themeRootPath = updateProjectThemePath;
                AppLog.debugLegacy("MirafenThemeUtils",
                        "getRootThemePath mThemeRootPath:"
                                + themeRootPath);
                if (themeRootPath != null) {
                    updateProjectThemePath = themeRootPath;
                    return updateProjectThemePath;
                }
            }

            String customPath = null;
            // User 0 uses /data/bbkcore/theme/ directly; other users get a subfolder by id, so
            // user 10 gives /data/bbkcore/theme/10/. A color of "unknown" or empty gives no custom
            // path.
            if (ReflectUtils2.getCurrentUserId() == 0) {
                if (!"unknown".equals(themeColor)
                        && !TextUtils.isEmpty(themeColor)) {
                    customPath = "oem/etc/theme/custom/" + themeColor + "/";
                }
                themeRootPath = "/data/bbkcore/theme/";
            } else {
                if (!"unknown".equals(themeColor)
                        && !TextUtils.isEmpty(themeColor)) {
                    customPath = "oem/etc/theme/custom/" + themeColor + "/"
                            + ReflectUtils2.getCurrentUserId() + "/";
                }
                themeRootPath = "/data/bbkcore/theme/"
                        + ReflectUtils2.getCurrentUserId() + "/";
            }

            File updateConfigFile = new File(themeRootPath
                    + "launcher/icon_mask.png");
            // The user root is kept only when its launcher/icon_mask.png exists. Otherwise the
            // color-specific custom path is tried, then the cases below.
            if (!updateConfigFile.exists()) {
                if (customPath != null
                        && new File(customPath
                        + "/launcher/icon_mask.png")
                        .exists()) {
                    themeRootPath = customPath;
                } else {
                    if (isThemeCustomSupported()) {
                        File configFile = new File(themeRootPath
                                + "content/config.xml");
                        boolean isConfigFileExist = configFile.exists();
                        // Without config.xml, the setup_wizard_has_run setting decides. Any value
                        // but 1, including the default -1 when unset, selects the local theme or
                        // /system/etc/theme/; 1 defers to setOsThemePath.
                        if (!isConfigFileExist) {
                            int isBootPerformed = Settings.System.getInt(
                                    BaseModuleApplication.getApplication()
                                            .getContentResolver(),
                                    "setup_wizard_has_run", -1);
                            AppLog.debugLegacy("MirafenThemeUtils",
                                    "getRootThemePath. " + "config.xml"
                                            + " is not exist." + " mThemeRootPath:"
                                            + themeRootPath + " isBootPerformed "
                                            + isBootPerformed);
                            if (isBootPerformed != 1) {
                                themeRootPath = "/system/etc/custom/localtheme/";
                                File customLocalThemeIcon = new File(
                                        themeRootPath
                                                + "style/"
                                                + iconStyle
                                                + "/launcher/icon_mask.png");
                                if (!customLocalThemeIcon
                                        .exists()) {
                                    themeRootPath = "/system/etc/theme/";
                                    AppLog.debugLegacy("MirafenThemeUtils",
                                            "getRootThemePath."
                                                    + " localtheme is not exist."
                                                    + " mThemeRootPath:"
                                                    + themeRootPath);
                                }
                            } else {
                                AppLog.debugLegacy("MirafenThemeUtils",
                                        "getRootThemePath."
                                                + " isBootPerformed:"
                                                + isBootPerformed);
                                setOsThemePath(updateConfigFile, iconStyle);
                            }
                        } else {
                            // With config.xml present, the local theme directory is tried, and
                            // /oem/etc/theme/ is used when that yields null.
                            themeRootPath = resolveProjectThemePath(
                                    "/system/etc/custom/localtheme/",
                                    iconStyle, themeColor);
                            AppLog.debugLegacy("MirafenThemeUtils",
                                    "getRootThemePath."
                                            + " config.xml is exist."
                                            + " mThemeRootPath:"
                                            + themeRootPath);
                            if (themeRootPath == null) {
                                themeRootPath = "/oem/etc/theme/";
                            }
                        }
                    } else {
                        AppLog.debugLegacy("MirafenThemeUtils",
                                "getRootThemePath." + " firstOsVersion20 is false." + " mThemeRootPath:" + themeRootPath);
                        setOsThemePath(updateConfigFile, iconStyle);
                    }
                }
            }
        }
        return themeRootPath;
    }

    /**
     * Resolves once and caches the result. The high-density directory is used only when it exists
     * under the theme root and the screen width is exactly 1440. Any other width, or no such
     * directory, gives "style/". Later changes to the root or screen do not update the cache.
     */
    public static String getStyleDir() {
        if (currentStyleDir == null) {
            String themeRoot = getRootThemePath();
            if (new File(themeRoot + xxxhdpiStyleDir).exists()) {
                int screenWidth = ScreenUtils.INSTANCE.getScreenWidth(BaseModuleApplication.getApplication());
                if (screenWidth == 1440) {
                    currentStyleDir = xxxhdpiStyleDir;
                } else {
                    currentStyleDir = defaultStyleDir;
                }
            } else {
                currentStyleDir = defaultStyleDir;
            }
        }
        return currentStyleDir;
    }

    /**
     * For the two flat roots, /data/bbkcore/theme/ and /oem/etc/theme/, the file sits directly
     * under the root. Any other root nests it under the style directory and icon style, for
     * example root + "style/" + 1 + "/theme.xml". theme.xml is preferred; when it is missing,
     * description.xml is returned whether or not it exists. Each getRootThemePath call here
     * recomputes the root.
     */
    private static File getThemeConfigFile() {
        String themeXMLPath = "";
        File file;
        if ("/data/bbkcore/theme/".equals(getRootThemePath()) || "/oem/etc/theme/".equals(getRootThemePath())) {
                themeXMLPath = getRootThemePath() + "theme.xml";
                file = new File(themeXMLPath);
                if (file.exists()) {
                } else {
                    themeXMLPath = getRootThemePath() + "description.xml";
                    file = new File(themeXMLPath);
                }
        } else {
            int iconStyle = ThemeUtils.getThemeIconsStyle(BaseModuleApplication
                    .getApplication());
            themeXMLPath = getRootThemePath() + ThemeUtils.getStyleDir()
                    + iconStyle + "/theme.xml";
            file = new File(themeXMLPath);
            if (file.exists()) {
            } else {
                themeXMLPath = getRootThemePath() + ThemeUtils.getStyleDir()
                        + iconStyle + "/description.xml";
                file = new File(themeXMLPath);
            }
        }
        AppLog.debugLegacy("MirafenThemeUtils", "theme path is :" + themeXMLPath);
        return file;
    }

    @WorkerThread
    public static boolean shouldSkipThemeIcons() {
        // Below OS 13, icons are always skipped and no theme id is loaded.
        if (!SystemPropertyUtil2.isOsAtLeast13()) {
            return true;
        }
        // Loads lazily on the first call; later calls reuse the stored id until
        // refreshCurrentThemeId runs again.
        if (currentThemeId == UNSET_THEME_ID) {
            refreshCurrentThemeId();
        }
        if (currentThemeId == INVALID_THEME_ID) {
            AppLog.debugLegacy("MirafenThemeUtils", "theme id is invalid");
            return true;
        }
        // The tens part of the id picks a category. Id 51 gives 5, which is in 1..50, so innerType
        // 0 or 1 skips. The default id -11 gives -1 and falls through to the list check.
        long category = currentThemeId / 10;
        if (category > 0 && category <= 50) {
            if (innerType == 1 || innerType == 0) {
                return true;
            }
        }
        // Ids outside that rule, or with another innerType, skip only when listed, so 21 skips
        // even with innerType -1.
        return specialThemeIds.contains(currentThemeId);
    }

    @WorkerThread
    public static void refreshCurrentThemeId() {
        if (!SystemPropertyUtil2.isOsAtLeast13()) {
            return;
        }
        try {
            currentThemeId = loadCurrentThemeId();
        } catch (Exception e) {
            AppLog.error("MirafenThemeUtils", "update theme id error = " + e);
            currentThemeId = INVALID_THEME_ID;
        }
    }

}
