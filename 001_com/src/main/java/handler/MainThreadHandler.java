package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of the main thread, one per owner so each can drop its own pending messages.
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
