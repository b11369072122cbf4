package utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** A short tip to the user about the view they touched. */
public class TipUtils {

    public static void showTip(Context context, View anchor, String text) {
        Context ctx = context != null ? context : (anchor != null ? anchor.getContext() : null);
        if (ctx == null || text == null) {
            return;
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
