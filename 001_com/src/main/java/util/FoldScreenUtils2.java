package util;

/**
 * Whether dialogs use one style for day and night (the style follows the system) instead of the
 * separate day and night styles: the app picks the style by its own night mode.
 */
public class FoldScreenUtils2 {

    public static boolean useUnifiedStyle() {
        return false;
    }
}
