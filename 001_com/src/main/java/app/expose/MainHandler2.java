/*
 * Holds one Handler bound to the main looper, so runDelayed runs its runnable on the main thread
 * after j milliseconds.
 */
package app.expose;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MainHandler2 {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler()
    {
        return handler;
    }

    public static void runDelayed(@NonNull Runnable runnable,long j) {
        handler.postDelayed(runnable, j);
    }
}
