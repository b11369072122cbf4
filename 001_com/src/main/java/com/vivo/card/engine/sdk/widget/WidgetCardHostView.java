/*
 * Host view for widget cards that logs each RemoteViews update with its widget id and passes
 * animation requests to the shared WidgetAnimManger instance.
 */
package com.vivo.card.engine.sdk.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger;

import java.util.Collection;

public class WidgetCardHostView extends AppWidgetHostView {

    private static String TAG = WidgetCardHostView.class.getSimpleName();

    public WidgetCardHostView(Context context) {
        super(context);
    }

    public WidgetCardHostView(Context context, int animationIn, int animationOut) {
        super(context, animationIn, animationOut);
    }

    @Override
    public void updateAppWidget(RemoteViews remoteViews) {
        // Logs the widget id and then leaves the update itself to AppWidgetHostView.
        VivoLog.d(TAG, "updateAppWidget " + getAppWidgetId());
        super.updateAppWidget(remoteViews);
    }

    public void updateWidgetViewAnimation(Collection<View> view,
                                          Collection<Bundle> bundles) {
        VivoLog.d(TAG, "updateWidgetViewAnimation----------");
        // Both collections are passed to the animation manager singleton as they are.
        WidgetAnimManger.getInstance().updateWidgetViewAnimation(view,bundles);
    }
}
