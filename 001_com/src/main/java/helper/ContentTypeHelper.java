package helper;

import android.widget.TextView;

/** Report content type of a commented video and the look of the author tag in comment rows. */
public class ContentTypeHelper {

    /** "2" for an offline (local) video, "1" for an online one, as the comment popup reports it. */
    public static String resolveContentType(boolean isOffline, int uploadType) {
        return isOffline ? "2" : "1";
    }

    /** The author tag is drawn in the system accent colour. */
    public static void applyAuthorTagStyle(TextView authorTag) {
        if (authorTag != null) {
            authorTag.setTextColor(theme.ThemeColorUtils.getThemeColor());
        }
    }
}
