/*
 * Shows toasts from any thread by posting the work to the main looper through BackgroundExecutor.
 * All three methods share one static Toast: a new message cancels the current toast and replaces
 * it with a freshly made one, so messages replace each other instead of queueing.
 */
package app.common2;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    /**
     * The resource id is turned into a string with the passed context's resources inside the
     * posted task, on the main thread.
     */
    public static void showToastResId(Context context, int resId, int duration) {
        BackgroundExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread when the task executes; a null context
                // shows nothing.
                if(context==null){
                    return;
                }
                if (toast == null) {
                    // Toasts are built with the application context rather than the passed one.
                    toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(resId), duration);
                } else {
                    toast.cancel();
                    toast.setText(context.getResources().getString(resId));
                    toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(resId), duration);
                    toast.setDuration(duration);
                }
                toast.show();
            }

        });
    }

    public static void showToast(Context context, String text, int duration) {
        BackgroundExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if(context==null){
                    return;
                }
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), text, duration);
                } else {
                    toast.cancel();
                    toast.setText(text);
                    toast = Toast.makeText(context.getApplicationContext(), text, duration);
                    toast.setDuration(duration);
                }
                toast.show();
            }

        });
    }

    /**
     * @param isLongDuration true为Toast.LENGTH_LONG
     */
    public static void showToastWithFlag(Context context, String text, boolean isLongDuration) {
        BackgroundExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if(context==null){
                    return;
                }
                // true maps to Toast.LENGTH_LONG and false to LENGTH_SHORT, so only the two
                // standard lengths are possible here.
                int duration = isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), text, duration);
                } else {
                    toast.cancel();
                    toast.setText(text);
                    toast = Toast.makeText(context.getApplicationContext(), text, duration);
                }
                toast.show();
            }

        });
    }
}
