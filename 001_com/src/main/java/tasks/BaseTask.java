package tasks;

import android.content.Context;

/**
 * An init task of the short-video module: named by its tag, run once with the application
 * context when the module starts (see com.quadedor.vv.export.init.TaskManager).
 */
public abstract class BaseTask {

    public abstract String tag();

    public abstract void onInit(Context context);
}
