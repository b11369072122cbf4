package locale;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app's resources use, as language_COUNTRY (for example lv_LV).
 */
public class LocaleUtils {
    public static String getLanguage(Context context) {
        return getLocale(context);
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
