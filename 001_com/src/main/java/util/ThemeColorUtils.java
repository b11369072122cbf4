package util;

/** Icon colour of the comment editor: the system's primary accent at the day/night tone. */
public class ThemeColorUtils {

    public static int getIconColor() {
        return theme.ThemeColorUtils.getThemeColor();
    }

    /** Colour of the symbol icons: the same accent as the other icons. */
    public static int getSymbolColor() {
        return getIconColor();
    }
}
