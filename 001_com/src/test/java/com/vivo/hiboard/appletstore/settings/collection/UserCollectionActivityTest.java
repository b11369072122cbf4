/*
 * Checks that the old collection page, launched with only its class name, shows an article the
 * signed-in user collected. The test waits for the stored permission state to become 1, signs a
 * user in through AccountManager, and stores an article with NewsMineUtils. It then builds
 * UserCollectionActivity and polls until a shown TextView carries the article title. The
 * LocalServer answers the app's requests through the mirafen.server property and is stopped in
 * tearDown.
 */
package com.vivo.hiboard.appletstore.settings.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.testing.RomWindow;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** The old collection page, started as Android starts its manifest entry, lists the signed-in user's collected article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class UserCollectionActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void collectedArticleIsListed() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // Waits up to 100 × 20 ms = 2 s for the permission state to become 1, idling the main
        // looper so the app can store it.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Host part: the system account app signs the user in (its account in the system's account store).
        Bundle data = new Bundle();
        data.putString("openid", "open7");
        data.putString("vivotoken", "token7");
        // The openid and token go in the account's user data, where a lookup of the signed-in user
        // would read them.
        AccountManager.get(app).addAccountExplicitly(new Account("user7", "BBKOnLineService"), null, data);

        NewsInfo news = new NewsInfo();
        news.setNewsArticlrNo("a7");
        news.setNewsTitle("Harbour lights return");
        news.setNewsFrom("Coast news");
        news.setNewsOriginalUrl("https://news.example/a7");
        // The latch turns the asynchronous add callback into a condition the test can poll.
        CountDownLatch added = new CountDownLatch(1);
        NewsMineUtils.addNewsWithCurrentTime(app, TabType.COLLECTION, news, new NewsMineUtils.AddSuccessCallback() {
            @Override
            public void onAddSuccess() {
                added.countDown();
            }

            @Override
            public void onAddFailed() {
            }
        });
        // Up to 3000 × 20 ms = 60 s; onAddFailed leaves the latch at 1, so the assertion after the
        // loop fails.
        for (int i = 0; i < 3000 && added.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, added.getCount());

        // No extras are set, matching a launch from the manifest entry.
        Intent intent = new Intent().setClassName(app, UserCollectionActivity.class.getName());
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        // Polls up to 500 × 20 ms = 10 s for the title to appear once the page loads the
        // collection.
        for (int i = 0; i < 500 && !shows(page.getWindow().getDecorView(), "Harbour lights return"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(page.getWindow().getDecorView(), "Harbour lights return"));
    }

    // Searches the view tree depth first and returns true on the first visible TextView whose text
    // equals the given string; a group with no match returns false.
    private static boolean shows(View view, String text) {
        // isShown requires the view and every ancestor to be visible, so hidden rows do not count;
        // contentEquals compares styled text by its characters.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
