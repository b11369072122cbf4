/*
 * Opens the article n001 page backed by a LocalServer and taps its comment icon. It polls until
 * the "bottom_comment_dialog" fragment's rv_comment list holds a DetailCommentAdapter with at
 * least ten items. It then checks that the adapter holds exactly ten and that some TextView in the
 * list reads the first comment. texts gathers every TextView's string depth-first.
 */
package com.vivo.hiboard.news.landingpage.bottomcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityTest;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.bottomcomment.DetailCommentAdapter;
import com.vivo.mirafen.testing.RomWindow;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The comment icon of an article's page opens the list of the server's comments on that article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class DetailCommentDialogTest {
    // Created inside the test; tearDown clears the property and stops this server.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheCommentsOfTheArticle() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        JSONObject article = new JSONObject("{\"articleNo\":\"n001\",\"title\":\"Researchers map a new layer of ocean currents\",\"originalUrl\":\""
                + server.baseUrl() + "/localserver/article/n001.html\"}");
        Intent intent = new Intent().putExtra("single_news_info", new NewsInfo(article, "req", "wlan", "newscard"))
                .putExtra("package_name", "newscard");
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailInternalActivity.class, intent).setup().get();

        // Tapping the icon shows the comment dialog as a fragment; the loop below waits for it.
        page.findViewById(R.id.comment_icon).performClick();
        DetailCommentAdapter comments = null;
        RecyclerView list = null;
        // Stops when ten items are present or after 200 tries of 50 ms; the dialog is looked up
        // again each round because it appears after the tap.
        for (int i = 0; i < 200 && (comments == null || comments.getItemCount() < 10); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            DetailCommentDialog dialog = (DetailCommentDialog) page.getSupportFragmentManager().findFragmentByTag("bottom_comment_dialog");
            // The list stays null until the fragment is added and its view created.
            list = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.rv_comment);
            // Only a ConcatAdapter is searched; of its parts, the last DetailCommentAdapter found
            // is kept.
            if (list != null && list.getAdapter() instanceof ConcatAdapter) {
                for (RecyclerView.Adapter<?> part : ((ConcatAdapter) list.getAdapter()).getAdapters()) {
                    if (part instanceof DetailCommentAdapter) {
                        comments = (DetailCommentAdapter) part;
                    }
                }
            }
        }
        // the first page: ten of the article's twelve comments
        assertEquals(10, comments.getItemCount());
        List<String> shown = new ArrayList<>();
        // Collects only the rows the RecyclerView has attached as child views.
        texts(list, shown);
        // shown.toString() is the failure message, so a failure lists every text found.
        assertTrue(shown.toString(), shown.contains("Comment 1 on n001"));
    }

    // A TextView adds its text; any other ViewGroup passes each child along in order, so the list
    // comes out in depth-first order.
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
