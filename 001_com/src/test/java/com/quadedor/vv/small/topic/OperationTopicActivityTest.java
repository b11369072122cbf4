package com.quadedor.vv.small.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.export.R;
import com.vivo.mirafen.news.plugin.PluginLightLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import router.Router;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The topic page, opened by its route, shows the topic in its Material app bar, laid out across the page, and
 * the topic's videos in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationTopicActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void topicShowsInAppBar() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Host part: the light loader would load the short-video module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        assertTrue(Router.open(app, "ugcvideo://ugc_operation_topic_activity?topic_id=t42", null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        OperationTopicActivity activity = Robolectric.buildActivity(OperationTopicActivity.class, intent).setup().get();
        AppBarLayout appBar = activity.findViewById(R.id.operation_topic_appbar);
        for (int i = 0; i < 100 && !appBar.isShown(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(appBar.isShown());
        assertTrue(appBar.isLaidOut());
        assertEquals(((View) appBar.getParent()).getWidth(), appBar.getWidth());
        assertTrue(appBar.getHeight() > 0);
        // the topic's title sits in the app bar's header (after the two places of the topic icon)
        assertEquals("  Topic t42", ((TextView) appBar.findViewById(R.id.tv_topic_main_title)).getText().toString());
        // the topic's videos (the server's light list), each item with its title
        RecyclerView list = activity.findViewById(R.id.operation_topic_videos);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.size() < 3; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            titles.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView title = list.getChildAt(c).findViewById(R.id.title);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        assertEquals(Arrays.asList("Morning tide at the harbour", "Sunrise from the ridge", "Kite festival"), titles);
    }
}
