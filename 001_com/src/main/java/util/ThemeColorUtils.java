package util;

/** Icon colour of the comment editor: the system's primary accent at the day/night tone. */
public class ThemeColorUtils {

    public static int getIconColor() {
        return theme.ThemeColorUtils.getThemeColor();
    }

    /** Background colour behind a themed icon: the system's secondary accent at the day/night tone. */
    public static int getIconBgColor() {
        return theme.ThemeColorUtils.getSecondaryColor();
    }

    /** Colour of the symbol icons: the same accent as the other icons. */
    public static int getSymbolColor() {
        return getIconColor();
    }
}
