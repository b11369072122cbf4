/*
 * Opens the article n001 page, whose URL is served by a LocalServer, and asks NewsJumpUtils for
 * that article's report page. It checks that the manifest resolves the intent to
 * ReportFeedbackActivity, then taps the second reason and commits. It then polls the server's
 * recorded requests for one on the feedback path and compares its articleNo and reportContent with
 * the article and with the second entry of the reasons array.
 */
package com.vivo.hiboard.news.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.news.R;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityTest;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.testing.RomWindow;

import java.util.Map;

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

/** An article's report page sends the chosen reason for that article to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class ReportFeedbackActivityTest {
    // The request path compared exactly with the path of each report the server records.
    private static final String PATH = "/articlecore/recommend/negativeResp";
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void reportsTheArticleWithTheChosenReason() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // The article JSON gives the number, title and original URL on the local server; the other
        // three arguments are passed as given.
        NewsInfo article = new NewsInfo(new JSONObject("{\"articleNo\":\"n001\",\"title\":\"Researchers map a new layer of ocean currents\",\"originalUrl\":\""
                + server.baseUrl() + "/localserver/article/n001.html\"}"), "req", "wlan", "newscard");
        // The detail page, with the article under "single_news_info", serves as the activity that
        // starts the report page.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailInternalActivity.class,
                new Intent().putExtra("single_news_info", article).putExtra("package_name", "newscard")).setup().get();
        NewsJumpUtils.startToReportFeedbackActivity(detail, article, "detail", "newscard", false);
        // The report page was started from the detail activity, so its intent is taken from that
        // activity's shadow.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // the page the app names is the one the manifest declares
        assertEquals(ReportFeedbackActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ReportFeedbackActivity page = Robolectric.buildActivity(ReportFeedbackActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView reasons = page.findViewById(R.id.rv_feed_back_reason);
        // Child 1 is the second laid-out reason row, matching index 1 of the reasons array
        // compared below.
        reasons.getChildAt(1).findViewById(R.id.tv_news_feedback_reason).performClick();
        View commit = page.findViewById(R.id.feedback_commit);
        commit.performClick();
        Map<?, ?> params = null;
        // Up to 100 tries of 50 ms; if several reports on PATH are recorded, the last one wins.
        for (int i = 0; i < 100 && params == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Map<String, Object> report : server.reports()) {
                if (PATH.equals(report.get("path"))) {
                    params = (Map<?, ?>) report.get("params");
                }
            }
        }
        assertEquals("n001", params.get("articleNo"));
        // The server receives the reason's text, not its index.
        assertEquals(app.getResources().getStringArray(R.array.news_feedback_reason)[1], params.get("reportContent"));
    }
}
