/*
 * Checks that the proxy activity, started with a widget id, opens the provider's configure screen
 * and finishes once that screen returns a result. The Host shadow stands in for the platform call:
 * it issues a plain startActivityForResult for ACTION_APPWIDGET_CONFIGURE aimed at the provider's
 * configure component, so the started intent can be read back from the proxy's shadow. The test
 * registers a provider that has a configure component, allocates and binds an id, then builds the
 * proxy. It reads the next intent started for a result, feeds back RESULT_OK and checks
 * isFinishing.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowActivity;

/** A widget's "edit" shortcut opens the widget's own configure screen through the proxy, which closes on its result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransparentStartWidgetConfigAcProxyActivityTest.Host.class)
public class TransparentStartWidgetConfigAcProxyActivityTest {
    /** The host's part: the widget service starts the provider's configure activity for the caller's result. */
    @Implements(AppWidgetHost.class)
    public static class Host extends ShadowAppWidgetHost {
        @Implementation
        protected void startAppWidgetConfigureActivityForResult(Activity activity, int appWidgetId, int intentFlags,
                int requestCode, Bundle options) {
            // Finds the provider by widget id, so the id must already be bound. For an unbound id,
            // info is null and reading info.configure throws.
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(activity).getAppWidgetInfo(appWidgetId);
            activity.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), requestCode);
        }
    }

    @Test
    public void theProxyOpensTheWidgetsConfigureScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName weather = new ComponentName("com.example.weather", "com.example.weather.Widget");
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = weather;
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = weather.getPackageName();
        provider.configure = new ComponentName("com.example.weather", "com.example.weather.Configure");
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        // The id is allocated from the app's own widget host rather than a fresh one.
        int widgetId = MirafenWidgetManager.INSTANCE.getAppWidgetHost().allocateAppWidgetId();
        // Binding ties the id to the weather provider, which is how the Host shadow later finds
        // the configure component.
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(widgetId, weather);

        // as MiraFenWidgetWrapperView starts a shortcut's intent
        ActivityController<TransparentStartWidgetConfigAcProxyActivity> proxy = Robolectric.buildActivity(
                TransparentStartWidgetConfigAcProxyActivity.class,
                new Intent(app, TransparentStartWidgetConfigAcProxyActivity.class).putExtra("widget_id", widgetId)).setup();
        // The request code recorded with this intent is the one receiveResult uses to route the
        // result back to the proxy.
        ShadowActivity.IntentForResult configure = shadowOf(proxy.get()).getNextStartedActivityForResult();
        assertEquals(provider.configure, configure.intent.getComponent());
        // The result carries no data intent. Only the RESULT_OK code reaches the proxy.
        shadowOf(proxy.get()).receiveResult(configure.intent, Activity.RESULT_OK, null);
        assertTrue(proxy.get().isFinishing());
    }
}
