package utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/** The decor view and the content view (android.R.id.content) of an activity's window. */
public class ActivityDecorHelper {

    public static View getDecorView(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        return window == null ? null : window.getDecorView();
    }

    public static View getContentView(Activity activity) {
        View decor = getDecorView(activity);
        return decor == null ? null : decor.findViewById(android.R.id.content);
    }
}
