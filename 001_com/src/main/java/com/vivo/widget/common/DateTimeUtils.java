package com.vivo.widget.common;

/**
 * Feature checks for the common widgets: whether the ROM offers the system corner (fillet) level
 * that AnimLinearLayout follows.
 */
public class DateTimeUtils {
    private static Boolean filletSupported;

    /** True when the framework's theme icon manager has the system fillet query. Checked once. */
    public static synchronized boolean isFilletSupported() {
        if (filletSupported == null) {
            try {
                Class.forName("com.vivo.framework.themeicon.ThemeIconManager").getMethod("getSystemFilletLevel");
                filletSupported = true;
            } catch (Throwable e) {
                filletSupported = false;
            }
        }
        return filletSupported;
    }
}
