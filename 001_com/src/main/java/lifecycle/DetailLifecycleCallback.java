/*
 * Lets the host follow the small-video detail activity through its lifecycle. Each callback
 * receives the activity and its intent; onCreate also gets the saved state, which is null on a
 * fresh start.
 */
package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host callback for the lifecycle of the small-video detail activity.
 */
public interface DetailLifecycleCallback {
    void onCreate(Activity activity, Intent intent, Bundle savedInstanceState);

    void onStart(Activity activity, Intent intent);

    void onResume(Activity activity, Intent intent);

    void onPause(Activity activity, Intent intent);

    void onStop(Activity activity, Intent intent);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity, Intent intent);
}
