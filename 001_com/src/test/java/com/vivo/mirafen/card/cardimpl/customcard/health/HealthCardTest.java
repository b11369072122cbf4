/*
 * Builds a health card from the layout CardHeightHelper gives for type 30 and checks it against an
 * installed Health package. The first test binds a SportCompatService instance through the shadow
 * application and waits for the step count it recorded to appear. The second only checks that
 * inflation succeeds when the package carries no metadata.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vivo.health.sport.compat.SportCompatService;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The health card shows the steps the Health app's sport service reports. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTest {

    @Test
    public void showsTheServicesSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // host: the Health app is installed and its sport service can be bound
        PackageInfo health = new PackageInfo();
        health.packageName = "com.vivo.health";
        health.applicationInfo = new android.content.pm.ApplicationInfo();
        health.applicationInfo.packageName = "com.vivo.health";
        // An empty metadata Bundle, unlike the second test, which leaves metaData null.
        health.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(health);
        SportCompatService service = new SportCompatService();
        // Any bindService to this component name is connected to the service object made here, so
        // the card talks to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.vivo.health", "com.vivo.health.sport.compat.SportCompatService"), service);
        service.setActive(true);
        // Only the first value, 4321, is asserted below, as the step text.
        service.recordSport(4321, 120.5, 3200);

        HealthCard card = (HealthCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(30), null);
        card.onCardInit(new CardInfo(30, 1, 0, "health"));
        TextView step = card.findViewById(R.id.tv_card_health_step);
        // Up to 50 rounds. Each drains the worker looper and moves the main clock 200 ms, so at
        // most 10 s of main-looper time passes before the assertion.
        for (int i = 0; i < 50 && !"4321".contentEquals(step.getText()); i++) {
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("4321", step.getText().toString());
    }

    @Test
    public void buildsWhenTheHealthAppDeclaresNoMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo health = new PackageInfo();
        health.packageName = "com.vivo.health";
        health.applicationInfo = new android.content.pm.ApplicationInfo();
        health.applicationInfo.packageName = "com.vivo.health";
        shadowOf(app.getPackageManager()).installPackage(health);

        // Inflation alone, with no onCardInit: the card's construction must cope with metaData
        // being null.
        HealthCard card = (HealthCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(30), null);
        assertNotNull(card.findViewById(R.id.tv_card_health_step));
    }
}
