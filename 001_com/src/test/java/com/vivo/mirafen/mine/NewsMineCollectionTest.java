/*
 * Signs a user in through the system AccountManager, collects an article through NewsMineUtils
 * against a local server, and then walks from the mine centre to the collection page to look for
 * the article's title on screen. Before that, each test sets two global settings and waits for the
 * settings store's permission state to reach 1. The second test then routes the collection-list
 * call to a failing reply and checks the article is still shown. Waits sleep briefly and idle the
 * main looper, where the callbacks and UI updates land. tearDown clears the server property and
 * stops the server after either test.
 */
package com.vivo.mirafen.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.hiboard.mine.MineCenterActivity;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Signed in, a collected article reaches the server, and the mine centre's collection tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class NewsMineCollectionTest {
    /**
     * Assigned at the start of each test so tearDown can stop whichever server that test started.
     */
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
        // Both global settings are written before the wait below; the loop polls for the
        // permission state the app's start derives. Its result is never asserted, so the test goes
        // on after about 2 s (100 rounds of 20 ms) even if the state never reaches 1.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Host part: the system account app signs the user in (its account in the system's account store).
        Bundle data = new Bundle();
        data.putString("openid", "open42");
        data.putString("vivotoken", "token42");
        // The account is added with a null password; its user data carries the open id and token
        // under the keys "openid" and "vivotoken".
        AccountManager.get(app).addAccountExplicitly(new Account("user42", "BBKOnLineService"), null, data);

        NewsInfo news = new NewsInfo();
        news.setNewsArticlrNo("a42");
        news.setNewsTitle("Collected article 42");
        news.setNewsFrom("Local news");
        news.setNewsOriginalUrl("https://news.example/a42");
        // The latch is counted down only on success. A failed add leaves it at 1, so the assertion
        // after the wait fails instead of the test hanging.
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
        // Up to 3000 rounds of 20 ms, about 60 s, ending as soon as the success callback has run.
        for (int i = 0; i < 3000 && added.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, added.getCount());

        // gotoMineCenter only queues an intent; the activity is then built from that intent by
        // hand.
        NewsDataManager.getInstance().gotoMineCenter(app);
        MineCenterActivity mine = Robolectric.buildActivity(MineCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the page ignores taps within 500 ms of the last one
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        mine.findViewById(R.id.collect).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Built from the intent that the collect click queued on the application.
        NewsMineActivity page = Robolectric.buildActivity(NewsMineActivity.class, intent).setup().get();
        // Up to 500 rounds of 20 ms. The list may fill only after a server reply, so the title is
        // searched for again each round.
        for (int i = 0; i < 500 && !shows(page.getWindow().getDecorView(), "Collected article 42"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(page.getWindow().getDecorView(), "Collected article 42"));
    }

    @Test
    public void failedListAnswerKeepsTheStoredArticle() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Bundle data = new Bundle();
        data.putString("openid", "open43");
        data.putString("vivotoken", "token43");
        AccountManager.get(app).addAccountExplicitly(new Account("user43", "BBKOnLineService"), null, data);

        NewsInfo news = new NewsInfo();
        news.setNewsArticlrNo("a43");
        news.setNewsTitle("Collected article 43");
        news.setNewsFrom("Local news");
        news.setNewsOriginalUrl("https://news.example/a43");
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
        for (int i = 0; i < 3000 && added.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, added.getCount());
        // the server is busy: the list call fails with a code other than the account one
        AtomicInteger listCalls = new AtomicInteger();
        // The route is set only after the add has succeeded, so the add goes through the default
        // handling and only the list call gets the failing reply. Each call is counted so the test
        // can prove the page actually asked the server.
        server.route("/articlecore/favor/list", call -> {
            listCalls.incrementAndGet();
            return LocalServer.Reply.json(Map.of("success", false, "code", 10001));
        });

        NewsDataManager.getInstance().gotoMineCenter(app);
        MineCenterActivity mine = Robolectric.buildActivity(MineCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        mine.findViewById(R.id.collect).performClick();
        NewsMineActivity page = Robolectric.buildActivity(NewsMineActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the page has made at least one list call, so the later check runs after the
        // failure has happened.
        for (int i = 0; i < 500 && listCalls.get() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(listCalls.get() > 0);
        // A fixed 50 rounds, about 1 s, gives the failed reply time to be handled before the title
        // is checked.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(page.getWindow().getDecorView(), "Collected article 43"));
    }

    /**
     * Searches depth first and returns at the first match. A view counts only if it is a TextView,
     * isShown() is true (it and all its ancestors are visible and it is attached) and its text
     * equals the given string exactly; contentEquals also compares styled CharSequence text by its
     * characters.
     */
    private static boolean shows(View view, String text) {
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
