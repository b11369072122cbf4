// Stand-in for Android-skin-support's delegate (androidx.appcompat.app.SkinAppCompatDelegateImpl from
// skin-support-appcompat; served only by JCenter): get answers one AppCompat delegate per activity (made by
// AppCompatDelegate.create and kept while the activity lives); no skin is applied to the views it inflates.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class SkinAppCompatDelegateImpl {
    private static final Map<Object, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl() { }

    public static AppCompatDelegate get(Context context, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate d = DELEGATES.get(context);
            if (d == null) {
                if (context instanceof Activity) {
                    d = AppCompatDelegate.create((Activity) context, callback);
                } else {
                    throw new IllegalArgumentException("an Activity is needed: " + context);
                }
                DELEGATES.put(context, d);
            }
            return d;
        }
    }
}
