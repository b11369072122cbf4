/*
 * Fills the find list from a local server, then scans the server's recorded requests for the first
 * one sent to the recommend feed path. The test checks that this request's parameters carry the
 * app's package name and its version name as reported by the package manager.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import java.util.Map;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The find channel's list request carries the feed's common device/app parameters, which the SDK's start hands to its network engine. */
@RunWith(RobolectricTestRunner.class)
public class FindCommonParamsTest {
    private LocalServer server;

    @Test
    @SuppressWarnings("unchecked")
    public void theListRequestCarriesTheCommonParameters() throws Exception {
        server = LocalServer.start(0);
        FindPagerItemTest.refreshedList(server);
        Map<String, Object> sent = null;
        for (Map<String, Object> report : server.reports()) {
            // The sent == null guard keeps the first matching request and ignores any later ones.
            if (sent == null && "/api/home/feeds/recommend/v2".equals(report.get("path"))) {
                sent = (Map<String, Object>) report.get("params");
            }
        }
        // Fails when no request reached the recommend path at all.
        assertNotNull(sent);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), sent.get("pName"));
        // Compared with the version name the package manager reports for the test app, so the
        // value sent must come from the installed package and not a fixed string.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, sent.get("vName"));
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }
}
