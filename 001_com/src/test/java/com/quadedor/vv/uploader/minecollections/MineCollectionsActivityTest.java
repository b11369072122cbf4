/*
 * Checks the user's collections page against a local server: its tabs come from the server's tag
 * list, each tab's fragment lists that kind's collected items, and an intent extra chooses the
 * first tab. The setup points the app at the server through the mirafen.server property and turns
 * on the device settings the app waits for. Several tests replace one route to cover paged answers
 * and an unknown tag. Every check goes through waitFor, which sleeps and drains the main looper
 * until a condition holds. It then reads titles and footers straight from the laid-out rows of
 * each list.
 */
package com.quadedor.vv.uploader.minecollections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.aggregation.activity.AggregationDetailActivity;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.uploader.minecollections.fragment.AggregationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.TopicCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.VideoCollectionsFragment;
import com.vivo.mirafen.news.plugin.PluginLightLoader;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's collections page, started as Android starts its manifest entry, lists the server's
 * collected videos, topics and aggregations under their tabs; an aggregation's row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionsActivityTest {
    private LocalServer server;
    /**
     * The Robolectric application, used for settings, for building intents and for reading started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // The property is set before any page is built, so every request in these tests goes to
        // this server.
        System.setProperty("mirafen.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // the launcher has started the side screen (the program's start), so its modules are set up
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        // waitFor gives up after about 5 s without failing, so if the permission state never
        // reaches 1, a later assertion fails instead.
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        waitFor(() -> SettingsStore.getInstance().getInt("mirafen_permission_state") == 1);
        // Host part: the light loader would load the short-video module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
    }

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void collectionsListByTabAndOpenTheirPages() throws Exception {
        MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class,
                new Intent(app, MineCollectionsActivity.class)).setup().get();
        CommonTabsScrollView tabs = activity.findViewById(R.id.collections_tabs);
        // One tab view is added per tag in the server's answer, three here; texts ends each tab's
        // text with a bar.
        waitFor(() -> tabs.mContainer.getChildCount() == 3);
        assertEquals("Videos|Topics|Aggregations|", texts(tabs.mContainer));

        // the collected videos that are still there; the one taken down is told of in the footer
        RecyclerView videos = list(activity, VideoCollectionsFragment.class);
        // Waiting for a part of one title lets all rows arrive; the exact match below then checks
        // their full order.
        waitFor(() -> titles(videos).contains("snow"));
        assertEquals("A cat meets snow|Sunrise from the ridge|", titles(videos));
        assertEquals(View.VISIBLE, videos.getVisibility());
        waitFor(() -> footer(videos).startsWith("1 more"));
        // The footer counts the collected videos that are no longer there; the check covers only
        // its opening words.
        assertTrue(footer(videos), footer(videos).startsWith("1 more are no longer available. "));

        // the aggregations tab, then its row opens the aggregation's page
        tabs.mContainer.getChildAt(2).performClick();
        // After the third tab is clicked, the aggregations fragment gets a view and its list is
        // looked up again.
        RecyclerView aggregations = list(activity, AggregationCollectionsFragment.class);
        waitFor(() -> titles(aggregations).contains("Harbour"));
        assertEquals("Harbour and street days|", titles(aggregations));
        // Clicking the first row must start the aggregation page with the row's id, a1, as the
        // aggregation_id extra.
        aggregations.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AggregationDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("aggregation_id"));
    }

    @Test
    public void opensOnTheKindAskedFor() throws Exception {
        // With tag 10001 asked for, the pager must open on index 1, the second tab, once its
        // adapter is set.
        Intent intent = new Intent(app, MineCollectionsActivity.class).putExtra("collection_type", 10001);
        MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.collections_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        // the closed topic is not listed among the collected ones
        RecyclerView topics = list(activity, TopicCollectionsFragment.class);
        waitFor(() -> titles(topics).contains("guitar"));
        assertEquals("Cities in the rain|First guitar|", titles(topics));
    }

    @Test
    public void aTabOfAKindNotKnownHereKeepsTheOthersInStep() throws Exception {
        // the server lists a kind of collection this version does not show between the known ones
        server.route("/api/user/collect/tags", call -> data("{\"collectTags\":[{\"tagId\":10000,\"tagName\":\"Videos\"},"
                + "{\"tagId\":10005,\"tagName\":\"Music\"},{\"tagId\":10002,\"tagName\":\"Aggregations\"}]}"));
        // The tags route above puts an unknown id, 10005, in the middle. The third tab must still
        // open the aggregations list, so pages stay matched to tabs by position.
        MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class,
                new Intent(app, MineCollectionsActivity.class)).setup().get();
        CommonTabsScrollView tabs = activity.findViewById(R.id.collections_tabs);
        waitFor(() -> tabs.mContainer.getChildCount() == 3);
        // The unknown tag still gets a tab, showing the name the server sent.
        assertEquals("Videos|Music|Aggregations|", texts(tabs.mContainer));

        tabs.mContainer.getChildAt(2).performClick();
        RecyclerView aggregations = list(activity, AggregationCollectionsFragment.class);
        waitFor(() -> titles(aggregations).contains("Harbour"));
        assertEquals("Harbour and street days|", titles(aggregations));
    }

    @Test
    public void aPageOfTakenDownAggregationsIsFollowedByTheNextPage() throws Exception {
        // the first page holds only an aggregation taken down since; the one still there is on the second
        server.route("/api/user/collect/aggregation/list", call -> call.intParam("pageNo", 1) == 1
                ? data("{\"aggregations\":[{\"aggregationId\":\"a9\",\"aggregationName\":\"Old quay\",\"status\":2}],\"hasMore\":true}")
                : data("{\"aggregations\":[{\"aggregationId\":\"a1\",\"aggregationName\":\"Harbour and street days\","
                        + "\"status\":1,\"isStore\":1}],\"hasMore\":false}"));
        // The routed list answers pageNo 1, or a missing pageNo, with only a9 (status 2) and
        // hasMore true, and any other page with a1. A1 is listed only if the page asks for the
        // next page itself.
        MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class,
                new Intent(app, MineCollectionsActivity.class)).setup().get();
        CommonTabsScrollView tabs = activity.findViewById(R.id.collections_tabs);
        waitFor(() -> tabs.mContainer.getChildCount() == 3);

        tabs.mContainer.getChildAt(2).performClick();
        RecyclerView aggregations = list(activity, AggregationCollectionsFragment.class);
        waitFor(() -> titles(aggregations).contains("Harbour"));
        // The check uses contains, so whether the taken-down row is shown is left open.
        assertTrue(titles(aggregations), titles(aggregations).contains("Harbour and street days|"));
    }

    /** The server's usual answer around the given data. */
    private static LocalServer.Reply data(String json) {
        // Wraps the given data in the server's usual envelope, with code 0, and sends it as UTF-8
        // JSON with status 200.
        String body = "{\"code\":0,\"msg\":\"success\",\"data\":" + json + "}";
        return new LocalServer.Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pageOfClosedTopicsOnlyGoesOnToTheNextPage() throws Exception {
        // the first page holds only the closed topic and says more follow; the second holds the open ones
        List<Integer> pages = new CopyOnWriteArrayList<>();
        // The first page holds only a status 3 topic, and hasMore is true only on page 1. Pages
        // are recorded in a thread-safe list, as the route may run off the test thread.
        server.route("/api/user/collect/topic/list", call -> {
            int page = call.intParam("pageNo", 1);
            pages.add(page);
            List<Map<String, Object>> topics = page == 1
                    ? List.of(Map.of("topicId", "t44", "topicName", "Closed topic", "status", 3))
                    : List.of(Map.of("topicId", "t42", "topicName", "Cities in the rain", "status", 1),
                            Map.of("topicId", "t43", "topicName", "First guitar", "status", 1));
            return LocalServer.Reply.json(Map.of("code", 0, "msg", "success",
                    "data", Map.of("topics", topics, "hasMore", page == 1)));
        });
        Intent intent = new Intent(app, MineCollectionsActivity.class).putExtra("collection_type", 10001);
        MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class, intent).setup().get();
        RecyclerView topics = list(activity, TopicCollectionsFragment.class);
        waitFor(() -> titles(topics).contains("guitar"));
        assertEquals("Cities in the rain|First guitar|", titles(topics));
        // The page must have asked for page 1 and then page 2, each exactly once.
        assertEquals(List.of(1, 2), pages);
    }

    /**
     * Waits until a fragment of the given class has a view, keeping the last one found. The
     * one-slot array lets the lambda hand its result out, and the assertion fails if nothing
     * turned up in time.
     */
    private static RecyclerView list(MineCollectionsActivity activity, Class<? extends Fragment> page) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0].getView().findViewById(R.id.collections_recycler_view);
    }

    /** The titles of the list's collection rows, in order. */
    private static String titles(RecyclerView list) {
        // Rows without a collection title, such as the footer, are skipped; each title ends with a
        // bar, so an empty list gives an empty string.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.collection_title);
            if (title != null) {
                rows.append(title.getText()).append('|');
            }
        }
        return rows.toString();
    }

    /** The text of the list's load-more footer. */
    private static String footer(RecyclerView list) {
        // Returns the text of the first row holding the footer, or an empty string while no footer
        // row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View footer = list.getChildAt(i).findViewById(R.id.load_more_footer);
            if (footer != null) {
                return String.valueOf(((TextView) footer.findViewById(R.id.text)).getText());
            }
        }
        return "";
    }

    private static String texts(ViewGroup group) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the tab container is cast to TextView; any other child would throw.
            text.append(((TextView) group.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws Exception {
        // Tries up to 250 times at 20 ms, about 5 s in all, without failing when the condition
        // stays unmet. The extra idle afterwards runs whatever the last step posted before the
        // assertions.
        for (int i = 0; i < 250 && !condition.met(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
