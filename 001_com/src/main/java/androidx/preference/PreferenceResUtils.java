package androidx.preference;

/**
 * Colour resources the preference rows fall back to when they do not follow the system colour.
 */
public class PreferenceResUtils {

    private PreferenceResUtils() {
    }

    /** 分组标题颜色 */
    public static int getCategoryTitleColorResID() {
        return R.color.torviria_vlistitem_heading_title_color_rom13_0;
    }

    /** 列表项标题颜色 */
    public static int getTitleColorResID() {
        return R.color.torviria_vlistitem_content_title_color_rom13_0;
    }

    /** 列表项副标题颜色；vos 6.0 以上用新版颜色 */
    public static int getSubTitleColorResID(boolean isVos60) {
        return isVos60 ? R.color.torviria_vlistitem_subtitle_color_rom16_0
                : R.color.torviria_vlistitem_subtitle_color_rom13_0;
    }
}
