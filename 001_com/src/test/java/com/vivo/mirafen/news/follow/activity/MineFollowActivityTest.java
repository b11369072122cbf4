/*
 * Runs the follow activity against a LocalServer whose base URL goes into the "mirafen.server"
 * system property. It first waits until the log shows the signed-out account login. It then clicks
 * the square icon, builds the author square from the intent that click started, and waits until
 * that page lists six authors. The server and the property are set and cleared inside one
 * try/finally. waitFor advances the main looper and sleeps so server replies get posted back, and
 * authors finds the FollowListAdapter inside the page's ConcatAdapter.
 */
package com.vivo.mirafen.news.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter;

import localserver.LocalServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * My follows, opened as the mine centre opens it, asks the server for the user's authors (signed
 * out, the answer sends the user to the account login); its square icon opens the author square,
 * which lists the server's authors.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFollowActivityTest {

    @Test
    public void myFollowsAndTheAuthorSquareComeFromTheServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl carries the port it got.
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.follow.activity.MineFollowActivity");
            intent.putExtra("picture_mode", 1);
            MineFollowActivity mine = Robolectric.buildActivity(MineFollowActivity.class, intent).setup().get();
            // The signed-out answer is seen only through this log line under the tag AccountInfo2,
            // so the test polls the captured logs for it.
            waitFor(() -> ShadowLog.getLogsForTag("AccountInfo2").stream()
                    .anyMatch(item -> item.msg.startsWith("accountLogin com.vivo.mirafen mirafen_homepage")));

            View square = mine.findViewById(R.id.square_icon);
            // The icon view itself may not be clickable, so the loop walks up the parents to the
            // first clickable view and clicks that one.
            while (!square.isClickable()) {
                square = (View) square.getParent();
            }
            square.performClick();
            // getNextStartedActivity only returns the intent the click started; the test builds
            // the author square itself from that intent below.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(AuthorSquareActivity.class.getName(), opened.getComponent().getClassName());

            AuthorSquareActivity page = Robolectric.buildActivity(AuthorSquareActivity.class, opened).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_content);
            // authors(list) is null until the page installs its ConcatAdapter, so the null check
            // must come before getItemCount.
            waitFor(() -> authors(list) != null && authors(list).getItemCount() == 6);
            assertEquals("Science Weekly", ((AuthorInfo) authors(list).getItem(0)).getName());
        } finally {
            // Stopping the server and clearing the property in finally keeps a failed assertion
            // from leaving them set for later tests.
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }

    /**
     * Returns null when the list has no ConcatAdapter yet (a null adapter also fails instanceof)
     * or when no child adapter is a FollowListAdapter; otherwise returns the first match.
     */
    private static FollowListAdapter authors(RecyclerView list) {
        if (!(list.getAdapter() instanceof ConcatAdapter)) {
            return null;
        }
        for (RecyclerView.Adapter<?> adapter : ((ConcatAdapter) list.getAdapter()).getAdapters()) {
            if (adapter instanceof FollowListAdapter) {
                return (FollowListAdapter) adapter;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each advancing the looper clock 100 ms and sleeping 50 ms of real
        // time for server threads: at most 20 s of looper time and 10 s of wall time. The final
        // assert turns a timeout into a test failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
