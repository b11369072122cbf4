package layoutpreload;

import android.content.Context;

import com.quadedor.news.base.utils.ThreadUtils2;

/**
 * Loads the app fonts the preloaded layouts use into the font cache, off the main thread.
 */
public class FontUtils {

    public static void init(Context context) {
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                com.vivo.mirafen.util.FontUtils.INSTANCE.getTypeface(400);
                com.vivo.mirafen.util.FontUtils.INSTANCE.getBebasTypeface();
            }
        });
    }
}
