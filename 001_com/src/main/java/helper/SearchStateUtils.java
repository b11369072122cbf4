package helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Back handling of the search page.
 */
public final class SearchStateUtils {

    private SearchStateUtils() {
    }

    /** With the keyboard up, back only closes the keyboard: true when it did so. */
    public static boolean consumeBack(boolean keyboardShown, Object searchView) {
        if (!keyboardShown || !(searchView instanceof View)) {
            return false;
        }
        View view = (View) searchView;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A page opened as a related search (relate_search source given). */
    public static boolean isRelateSearch(String relateSearch) {
        return !TextUtils.isEmpty(relateSearch);
    }
}
