package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A component that lays itself out by the responsive state of its window, through a
 * {@link BaseStateManager}.
 */
public interface GridDelegateApi {
    /** The activity whose window is measured (null when the component has none). */
    Activity getResponsiveSubject();

    /** The context to measure when there is no activity; null means the subject's. */
    default Context getResponsiveContext() {
        return null;
    }

    /** Called once when the component is bound, with the state of that moment. */
    void onBindResponsive(ResponsiveState responsiveState);

    /** Called after a configuration change; {@code changed} tells whether the state changed. */
    void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean changed);
}
