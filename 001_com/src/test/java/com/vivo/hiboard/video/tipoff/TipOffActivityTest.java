/*
 * Starts a LocalServer and sets the mirafen.server property to its base URL. It opens the tip-off
 * page for article v42, picks the first reason and presses select. The page must finish with
 * RESULT_OK, and the server must have recorded a negativeResp request carrying the article number
 * and the reason text. tearDown clears the property and stops the server after the test.
 */
package com.vivo.hiboard.video.tipoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;

import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tip-off page lists the reasons; a chosen reason is sent for the video and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class TipOffActivityTest {
    /**
     * Created inside the test and stopped in tearDown.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        // Clearing the property keeps the server address from reaching later tests in the same
        // JVM.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void sendsTheChosenReason() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // the manifest entry's component with the "artNo" extra initView reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipOffActivity.class).putExtra("artNo", "v42");
        TipOffActivity activity = Robolectric.buildActivity(TipOffActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_feedback);
        // measure(0, 0) passes unspecified size specs. The fixed 1080 by 1920 layout then makes
        // the list bind its first rows, so getChildAt(0) has a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first entry of the reasons array is expected both as the first row's text and as the
        // reportContent sent.
        String reason = activity.getResources().getStringArray(R.array.news_feedback_reason)[0];
        assertEquals(reason, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Button select = activity.findViewById(R.id.bt_select);
        // The select button stays disabled until a reason has been picked.
        assertFalse(select.isEnabled());

        list.getChildAt(0).performClick();
        select.performClick();
        // Up to 100 passes of 50 ms, about five seconds. Each pass sleeps so the request thread
        // can run, then idles the main looper so the result is delivered.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the data report SDK's uploads are kept there too: take the tip-off call
        Map<String, Object> report = server.reports().stream()
                .filter(r -> "/articlecore/recommend/negativeResp".equals(r.get("path"))).findFirst().orElseThrow();
        assertEquals("/articlecore/recommend/negativeResp", report.get("path"));
        Map<?, ?> params = (Map<?, ?>) report.get("params");
        // String.valueOf makes the comparison hold whatever type the recorded parameter was parsed
        // into.
        assertEquals("v42", String.valueOf(params.get("articleNo")));
        assertEquals(reason, String.valueOf(params.get("reportContent")));
    }
}
