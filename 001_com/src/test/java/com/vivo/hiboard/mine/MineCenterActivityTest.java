/*
 * Opens the user centre through NewsDataManager.gotoMineCenter with no account signed in. It
 * checks the default name and slogan, and that both the account entry and the history entry log an
 * account login under tag "AccountInfo2" instead of opening a page. It also checks that the
 * signed-out store forgets a collected article after a batch remove. Adding and removing are both
 * awaited by polling the store with real sleeps.
 */
package com.vivo.hiboard.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.hiboard.news.R;
import com.vivo.mirafen.mine.NewsMineUtils2;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The news pages' "mine" entry opens the user centre; signed out, it shows the sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class MineCenterActivityTest {
    @Test
    public void opensSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        MineCenterActivity mine = open(app);
        assertEquals(app.getString(R.string.user_account_title_default),
                ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals(app.getString(R.string.user_account_title_slogon),
                ((TextView) mine.findViewById(R.id.user_sign)).getText().toString());
    }

    @Test
    public void signInEntryAndHistoryGoToTheAccountLogin() {
        Application app = RuntimeEnvironment.getApplication();
        MineCenterActivity mine = open(app);
        // the page ignores taps within 500 ms of the last one (the host's clock starts near zero)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        mine.findViewById(R.id.user_account_layout).performClick();
        // The two login lines differ only in the package after "accountLogin": com.vivo.hiboard
        // for the account entry and com.vivo.mirafen for history.
        assertTrue(loggedLogin("accountLogin com.vivo.hiboard mirafen_homepage"));
        // Clearing the captured log stops the first login line from satisfying the second check.
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // the reading history is behind sign-in: the login comes instead of the history page
        mine.findViewById(R.id.history).performClick();
        assertTrue(loggedLogin("accountLogin com.vivo.mirafen mirafen_homepage"));
        // open() already took the user centre intent, so null means no further page was started
        // and the history page never opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signedOutBatchRemovalDropsTheCollectedArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsInfo news = new NewsInfo();
        news.setNewsArticlrNo("a44");
        news.setNewsTitle("Collected article 44");
        // Stores the article under the collection tab with the current time.
        NewsMineUtils.addNewsWithCurrentTime(app, TabType.COLLECTION, news);
        ArrayList<WrapperNewsInfo> stored = new ArrayList<>();
        // Polls up to 500 times at 20 ms, about 10 s, until the signed-out store lists the
        // article.
        for (int i = 0; i < 500 && stored.isEmpty(); i++) {
            Thread.sleep(20);
            stored = NewsMineUtils2.NoUserNewsStore.getNewsCollectionInfoList(app, TabType.COLLECTION);
        }
        // Exactly one stored entry confirms that a single add created a single record.
        assertEquals(1, stored.size());
        // the collection page's batch delete of the selected articles
        NewsMineUtils2.removeAllNews(app, TabType.COLLECTION, stored);
        // Up to 100 tries of 20 ms, idling the main looper each time so that work the removal
        // posted there can run.
        for (int i = 0; i < 100 && !stored.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            stored = NewsMineUtils2.NoUserNewsStore.getNewsCollectionInfoList(app, TabType.COLLECTION);
        }
        assertTrue(stored.isEmpty());
    }

    /**
     * Calls gotoMineCenter, takes the intent it recorded, builds the activity from it and idles
     * the main looper so that work posted during setup has run.
     */
    private static MineCenterActivity open(Application app) {
        NewsDataManager.getInstance().gotoMineCenter(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MineCenterActivity mine = Robolectric.buildActivity(MineCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return mine;
    }

    /**
     * Matches by prefix among the "AccountInfo2" lines, so anything logged after the package and
     * source is ignored.
     */
    private static boolean loggedLogin(String text) {
        return ShadowLog.getLogsForTag("AccountInfo2").stream().anyMatch(item -> item.msg.startsWith(text));
    }
}
