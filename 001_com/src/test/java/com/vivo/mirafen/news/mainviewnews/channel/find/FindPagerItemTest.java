package com.vivo.mirafen.news.mainviewnews.channel.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import settings.store.SettingsStore;

/**
 * The find channel's page (as the news pager makes it) shows the double-column feed from the
 * server: a refresh asks for the first page and the list's cards carry its titles; at the end of
 * the list the next page is appended.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPagerItemTest {
    private LocalServer server;

    @Test
    public void aRefreshShowsTheServersItemsAndTheListEndLoadsMore() throws Exception {
        server = LocalServer.start(0);
        RecyclerView list = refreshedList(server);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("Five quick noodle dinners"));
        // at the list's end the footer asks for the next page, which is appended
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() == firstPage; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertEquals(firstPage + 10, list.getAdapter().getItemCount());
    }

    /** The find channel's page, made as the news pager makes it, after a refresh has shown the first page. */
    static RecyclerView refreshedList(LocalServer server) throws Exception {
        System.setProperty("mirafen.server", server.baseUrl());
        // the user has let the side screen use the network (the workspace sets this at its start)
        SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
        // Host part: the device's font link; Robolectric's readlink answers null where a phone
        // answers its font file.
        ReflectionHelpers.setStaticField(KNFontTypeFaceUtils.class, "vivoFontChecked", Boolean.FALSE);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout pager = new FrameLayout(activity);
        activity.setContentView(pager);
        FindPagerItem item = new FindPagerItem();
        for (int i = 0; i < 3000 && !DoubleColumnSDKKt.isInitDoubleColumnSDK(); i++) {
            Thread.sleep(10);
        }
        pager.addView(item.onCreateView(pager), new ViewGroup.LayoutParams(1080, 2200));
        item.onRefreshNeeded(16);
        RecyclerView list = item.getRecyclerView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1000 && !shown.contains("Morning light over the harbour"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
            shown.clear();
            texts(list, shown);
        }
        assertTrue(shown.toString(), shown.contains("Morning light over the harbour"));
        return list;
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
