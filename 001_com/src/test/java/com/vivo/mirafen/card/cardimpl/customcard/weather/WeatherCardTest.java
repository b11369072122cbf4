/*
 * Installs the weather package, adds the weather card to the Board and locates it by walking the
 * service feed. With no weather to show, the card must put the set-up prompt in its error view and
 * hide the weather content. On tap it must start the weather app's LauncherSkipActivity.
 */
package com.vivo.mirafen.card.cardimpl.customcard.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather card when the weather provider gives no weather: it asks to set weather up and opens the weather app. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    @Test
    public void noWeatherShowsSetupPromptThatOpensWeatherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.vivo.weather";
        weather.applicationInfo = new ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        // Only the package is registered; nothing else is set up for it, matching the no-weather
        // case.
        shadowOf(app.getPackageManager()).installPackage(weather);
        Board.open();
        CardInfo info = new CardInfo();
        info.setType(2);
        info.setCardStyle(2);
        ((IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService"))
                .addStaticCard(info, new Bundle(), 0, null);
        WeatherCard card = null;
        // Scrolling to the end each round brings the newly added card into the feed, for up to 200
        // rounds.
        for (int i = 0; i < 200 && card == null; i++) {
            Board.scrollToEnd();
            Board.run(5);
            card = find(OriginMainViewManager.INSTANCE.getServiceFeed());
        }
        assertNotNull(card);
        TextView error = card.findViewById(R.id.weather_card_error_layout);
        String setup = app.getString(R.string.click_setup_weather);
        // The error view's text changes once the card finds no weather, so the board runs until it
        // equals the prompt.
        for (int i = 0; i < 200 && !setup.contentEquals(error.getText()); i++) {
            Board.run(5);
        }
        assertEquals(setup, error.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.weather_content_layout).getVisibility());
        // Cleared so that the activity read below is the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        error.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.weather.LauncherSkipActivity", started.getComponent().getClassName());
    }

    /**
     * Depth-first search in child order that returns the first WeatherCard, or null. Views that
     * are not ViewGroups end the loop at once.
     */
    private static WeatherCard find(View view) {
        if (view instanceof WeatherCard) {
            return (WeatherCard) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WeatherCard found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
