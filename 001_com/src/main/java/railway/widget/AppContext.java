package railway.widget;

import android.content.Context;

import com.vivo.railwaysdk.common.BusinessType;

import appcontext.AppContextHolder;

/**
 * The application context of the railway cards, and the card scale their text styles follow.
 * As everywhere in these cards (see CommonUtils2.isFontScaleLarge and AssistantCardUtils2), the
 * "font scale" is the card style level, i.e. the ROM version, not the user's text size ratio.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return AppContextHolder.get();
    }

    public static float getFontScale() {
        return AssistantCardUtils2.getScale(BusinessType.ASSISTANT);
    }
}
