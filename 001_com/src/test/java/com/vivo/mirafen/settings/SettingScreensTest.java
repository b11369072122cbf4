/*
 * Covers the remaining settings screens. open builds a screen from a plain intent and returns the
 * first preference fragment it hosts, keeping the activity so tests can read the activities it
 * starts. flip asserts the switch's prior state before reporting the user's change, and stored
 * reads an int from the mirafen_setting_prefs file. Each test then checks the place the program
 * reads the value from: shared preferences, the settings store, the operation or recommend-service
 * manager, a started activity or a loaded web page. The weather tests wait on the heavy worker
 * thread because that switch is written in the background.
 */
package com.vivo.mirafen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.operation.OperationManager;
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.ui.OriginMainViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import settings.store.SettingsStore;

import app.threading.HeavyWorkerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The other preference screens: a flipped switch is stored where the program reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by each open call and read by tests that inspect the next started activity, so it
     * refers to the most recently opened screen.
     */
    private FragmentActivity activity;

    /** Opens the screen with the intent its caller builds and gives its preference page. */
    private PreferenceFragmentCompat open(Class<? extends FragmentActivity> screen) {
        activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        // Takes the first preference fragment in the fragment manager, whatever container it sits
        // in. If there is none, an AssertionError ends the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                return (PreferenceFragmentCompat) f;
            }
        }
        throw new AssertionError("no preference page");
    }

    /** What the switch button reports when the user flips it. */
    private void flip(PreferenceFragmentCompat page, String key, boolean on) {
        CheckBoxPreference box = page.findPreference(key);
        // The switch must start in the opposite state, so turning it off needs it checked first.
        // The key doubles as the failure message.
        assertEquals(key, !on, box.isChecked());
        box.performSwitchCheck(on);
        // Idling the main looper applies work the change posts to the main thread. Work handed to
        // other threads is not waited for here.
        ShadowLooper.idleMainLooper();
    }

    private int stored(String key) {
        return SharedPreferenceUtils.getIntPreference(app, "mirafen_setting_prefs", key);
    }

    @Test
    public void otherWlanUpdateSwitch() {
        flip(open(OtherSettingActivity.class), "set_basic_wlan", false);
        assertEquals(MiraFenSettingProvider.BOOLEAN_FALSE, stored("wlan_update_state"));
    }

    @Test
    public void operationSwitchTurnsBannerOff() throws Exception {
        Board.open();
        // the launcher's window draws until the board has loaded
        View window = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs up to 200 rounds. Each round draws the window into an off-screen ARGB bitmap of the
        // window's own size and runs the board one step, and the loop stops as soon as the widget
        // card adapter exists.
        for (int i = 0; i < 200 && OriginMainViewManager.INSTANCE.getWidgetCardAdapter() == null; i++) {
            window.draw(new Canvas(picture));
            Board.run(1);
        }
        // The banner must be allowed before the flip so that the later false shows the switch's
        // effect.
        assertTrue(OperationManager.INSTANCE.canShowBanner());
        flip(open(OperationSettingActivity.class), "operation_switch_name", false);
        assertFalse(OperationManager.INSTANCE.canShowBanner());
    }

    @Test
    public void personalRecommendSwitch() {
        flip(open(PersonalRecommendActivity.class), "service_recommend_switch_name", false);
        // This switch stores off as typeSecond in the settings store, not as BOOLEAN_FALSE in the
        // preference file.
        assertEquals(MirafenSettingUris.typeSecond, SettingsStore.getInstance().getInt("personal_recommend_state"));
    }

    @Test
    public void recommendServiceSwitch() {
        // The manager must report the switch on before the flip for the later false to mean
        // anything.
        assertTrue(RecommendServiceManager.INSTANCE.isSwitchOn());
        flip(open(RecommendServiceSettingActivity.class), "recommend_service_switch", false);
        assertFalse(RecommendServiceManager.INSTANCE.isSwitchOn());
    }

    @Test
    public void smartSuggestionOpensSchedule() {
        // Clicking the schedule entry starts an activity. Only the component class of the next
        // started intent is checked.
        open(JoviAdviceSettingActivity.class).findPreference("jovi_advice_my_schedule_pre").performClick();
        assertEquals(SettingMyScheduleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceBatterySwitchIsKept() {
        // This switch starts off, so flip turns it on, which is stored as BOOLEAN_TRUE under
        // vhome_switch.
        flip(open(SettingDeviceBatteryActivity.class), "device_battery", true);
        assertEquals(MiraFenSettingProvider.BOOLEAN_TRUE, stored("vhome_switch"));
        // a new visit shows it on, and the third-party switch usable
        PreferenceFragmentCompat again = open(SettingDeviceBatteryActivity.class);
        assertTrue(((CheckBoxPreference) again.findPreference("device_battery")).isChecked());
        // On the reopened screen, the third-party entry's enabled state follows the stored switch.
        assertTrue(again.findPreference("third_device_battery").isEnabled());
    }

    @Test
    public void scheduleSwitchWaitsForAssistantAuthorization() {
        // The old value is captured first because the switch may start in either state. The flip
        // below uses the negation of the current state for the same reason.
        int before = stored("jovi_advice_train_switch");
        CheckBoxPreference train = open(SettingMyScheduleActivity.class).findPreference("my_schedule_train");
        train.performSwitchCheck(!train.isChecked());
        // not authorized by the assistant: nothing is stored and the assistant's guide opens
        assertEquals(before, stored("jovi_advice_train_switch"));
        // The started intent's data URI must use the assistant scheme.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("assistant://"));
    }

    @Test
    public void weatherServiceSwitchOffIsStoredInTheBackground() throws Exception {
        flip(open(WeatherServiceSettingActivity.class), "weather_service_switch_name", false);
        // Polls up to 100 times at 50 ms, about five seconds, because the write happens off the
        // main thread and the main looper idle in flip does not cover it.
        for (int i = 0; i < 100 && stored("weather_services_switch") != MirafenSettingUris.typeSecond; i++) {
            Thread.sleep(50);
        }
        assertEquals(MirafenSettingUris.typeSecond, stored("weather_services_switch"));
    }

    @Test
    public void weatherServiceSwitchOffThenOnStaysOn() throws Exception {
        PreferenceFragmentCompat page = open(WeatherServiceSettingActivity.class);
        // the worker thread is still busy with earlier work while the user flips the switch twice
        CountDownLatch busy = new CountDownLatch(1);
        // A task blocked on the latch holds the worker thread, so both flips queue behind it in
        // the order they were made.
        HeavyWorkerThread.getInstance().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        flip(page, "weather_service_switch_name", false);
        flip(page, "weather_service_switch_name", true);
        // Releasing the latch lets the queued writes run. The done task is queued after them, so
        // its count reaching zero within five seconds means the earlier tasks have had their turn.
        busy.countDown();
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorkerThread.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The final flip to on must win, which stores TYPE_DEFAULT. An off write landing last
        // would leave typeSecond instead.
        assertEquals(MirafenSettingUris.TYPE_DEFAULT, stored("weather_services_switch"));
    }

    @Test
    public void serviceTermsLoadsLocalPage() throws Exception {
        // as the about page's privacy link starts it
        Intent intent = new Intent().setClassName("com.vivo.mirafen", ServiceTermsActivity.class.getName());
        // The page is built and read straight after setup, with no looper idle, so the URL must be
        // loaded during creation.
        WebView web = Robolectric.buildActivity(ServiceTermsActivity.class, intent).setup().get().findViewById(R.id.service_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL points into the app's assets with a background color query appended. The URL
        // itself is the failure message.
        assertTrue(url, url.startsWith("file:///android_asset/serviceterm/vivo_service_term_us.html?&bgColor=rgba("));
        // Opens and closes the asset path found between the asset prefix and the first '?', so a
        // missing file throws and fails the test.
        app.getAssets().open(url.substring("file:///android_asset/".length(), url.indexOf('?'))).close();
    }

    @Test
    public void faqLoadsFaqPage() {
        // The intent carries FLAG_ACTIVITY_NEW_TASK, as a start from a non-activity context needs.
        Intent intent = new Intent(app, FaqWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FaqWebActivity faq = Robolectric.buildActivity(FaqWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = faq.findViewById(R.id.fl_webview_content);
        // The web view is not in the layout but added to the container at runtime, so it is read
        // as the container's first child after the main looper idles.
        WebView web = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://faq.vendor.example/faqstatic/index.html?appCode="));
    }
}
