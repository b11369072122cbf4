/*
 * Registers a fake installed widget provider in package com.example.weather with the shadow of the
 * AppWidgetManager that MirafenWidgetManager holds. It then builds an exception whose only stack
 * frame is a class in a subpackage of that package, and expects parseWidgetPackage to return the
 * provider's package.
 */
package belvadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A crash thrown from an installed widget's code is traced back to that widget's package. */
@RunWith(RobolectricTestRunner.class)
public class WidgetExceptionUtilsTest {

    @Test
    public void aCrashInAWidgetsClassNamesItsPackage() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.WeatherWidget");
        shadowOf(MirafenWidgetManager.INSTANCE.getAppWidgetManager()).addInstalledProvider(provider);

        IllegalStateException crash = new IllegalStateException("draw failed");
        // The frame's class is not the provider class, so the package is found even though the
        // class names differ.
        crash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.example.weather.ui.WeatherView", "onDraw", "WeatherView.java", 42)});

        assertEquals("com.example.weather", WidgetExceptionUtils.INSTANCE.parseWidgetPackage(crash));
    }
}
