/*
 * Runs as a proxy activity inside a host ContainerProxyActivity. The host is stored on attach()
 * and is used as the real Activity for an AppCompatDelegate, which is created lazily. attach()
 * must come before getDelegate(), and the host must implement AppCompatCallback. On a
 * configuration change it pushes the new configuration into the resources using the current
 * display metrics.
 */
package proxy.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

import com.vivo.lightloader.activity.base.BaseProxyActivity;
import com.vivo.lightloader.activity.base.ContainerProxyActivity;

public class ProxyAppCompatActivity extends BaseProxyActivity {

    protected Activity activity;
    private AppCompatDelegate mDelegate;

    @Override
    public void attach(ContainerProxyActivity containerActivity){
        super.attach(containerActivity);
        // The host is what AppCompat works against. Until attach runs, activity is null.
        activity = containerActivity;
    }

    @NonNull
    public AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            // Created once on first use. The cast throws ClassCastException if the host does not
            // implement AppCompatCallback.
            mDelegate = AppCompatDelegate.create(activity, (AppCompatCallback) activity);
        }
        return mDelegate;
    }

    @Override
    public String getName(){
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources() != null) {
            DisplayMetrics dm = super.getResources().getDisplayMetrics();
            // Updates the resources in place so that later lookups follow the new configuration.
            getResources().updateConfiguration(newConfig, dm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
