/*
 * Shows a toast with a string resource's text; a null context shows nothing.
 */
package app.util3;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int stringId, int duration) {
        if (context != null) {
            Toast.makeText(context, context.getString(stringId), duration).show();
        }
    }
}
