/*
 * Maps a double-column layout tag to a numeric column id and to a recommend tag, with fixed
 * fallbacks for empty or unknown tags.
 */
package app.log4;

import android.text.TextUtils;

public class DoubleColumnMapper {
    /**
     * Null, empty and unrecognized tags all give 33, so a caller cannot tell them apart. For
     * example, "magazine_double_column_recommend" gives 32.
     */
    public static Integer toColumnId(String tag) {
        if(TextUtils.isEmpty(tag)) return 33;
        switch (tag) {
            case "picture_text_dps_double_column":
                return 74;
            case "magazine_slide_rec_tab_double_column":
                return 56;
            case "magazine_double_column_recommend":
                return 32;
            case "mirafen_double_column":
                return 48;
            default:
                return 33;
        }
    }

    /**
     * Only three tags map here. "magazine_double_column_recommend" has a column id but returns
     * null, as do empty and unknown tags.
     */
    public static String toRecommendTag(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        switch (tag) {
            case "mirafen_double_column":
                return "find_double_recommend";
            case "magazine_slide_rec_tab_double_column":
                return "m_slide_rec_tab_double_column";
            case "picture_text_dps_double_column":
                return "picture_text_double_recommend";
            default:
                return null;
        }
    }
}
