package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the {@link ResponsiveState} of one component ({@link GridDelegateApi}) up to date: it is
 * measured when the component is bound and again on each configuration change, and handed to
 * the component's callbacks.
 */
public class BaseStateManager {
    private GridDelegateApi mHost;
    private ResponsiveState mResponsiveState;
    private Configuration mConfiguration;

    private static Context contextOf(GridDelegateApi host) {
        Context context = host.getResponsiveContext();
        if (context == null) {
            Activity activity = host.getResponsiveSubject();
            context = activity;
        }
        return context;
    }

    /** Binds {@code host} and gives it the current state through onBindResponsive. */
    public void bind(GridDelegateApi host) {
        mHost = host;
        if (host == null) {
            return;
        }
        Context context = contextOf(host);
        mResponsiveState = ResponsiveStateManager.getResponsiveState(context);
        if (context != null) {
            mConfiguration = new Configuration(context.getResources().getConfiguration());
        }
        host.onBindResponsive(mResponsiveState);
    }

    public void init(GridDelegateApi host) {
        bind(host);
    }

    public void register(GridDelegateApi host) {
        bind(host);
    }

    /** Measures again for {@code host} and tells it through onResponsiveLayout. */
    public void refresh(GridDelegateApi host) {
        if (host != mHost) {
            mHost = host;
        }
        if (host == null) {
            return;
        }
        Context context = contextOf(host);
        ResponsiveState old = mResponsiveState;
        mResponsiveState = ResponsiveStateManager.getResponsiveState(context);
        Configuration conf = mConfiguration;
        if (conf == null && context != null) {
            conf = context.getResources().getConfiguration();
        }
        host.onResponsiveLayout(conf, mResponsiveState, mResponsiveState == null || !mResponsiveState.sameAs(old));
    }

    /** Remembers {@code conf} as the component's configuration without measuring. */
    public void updateConfiguration(Configuration conf) {
        if (conf != null) {
            mConfiguration = new Configuration(conf);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateConfiguration(newConfig);
        refresh(mHost);
    }

    public ResponsiveState getResponsiveState() {
        return mResponsiveState;
    }
}
