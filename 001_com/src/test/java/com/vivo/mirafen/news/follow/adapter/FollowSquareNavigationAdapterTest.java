/*
 * Puts the author square's tab adapter into a bare RecyclerView with a LinearLayoutManager and
 * records each clicked position through its click listener. The test loads five tabs and taps the
 * fifth, then reloads with two tabs and taps the second. It checks that both taps reached the
 * listener and that the second tab is marked selected. tap lays out the bar before each tap so the
 * tapped row has a view holder, and advances the looper so the tap is not dropped.
 */
package com.vivo.mirafen.news.follow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.follow.bean.NavigationItemBean;
import com.vivo.mirafen.testing.RomWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The author square's tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class FollowSquareNavigationAdapterTest {

    /** The user picks the fifth tab, the bar is reloaded with two tabs, and the user taps the second. */
    @Test
    public void tapAfterAShorterTabListSelectsTheTappedTab() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView bar = new RecyclerView(app);
        bar.setLayoutManager(new LinearLayoutManager(app));
        FollowSquareNavigationAdapter adapter = new FollowSquareNavigationAdapter(app);
        List<Integer> clicked = new ArrayList<>();
        // clicked::add keeps positions in call order, so the List.of(4, 1) check also checks the
        // order of the taps.
        adapter.setItemClickListener(clicked::add);
        bar.setAdapter(adapter);

        adapter.setDataList(tabs("Recommend", "Tech", "Food", "Travel", "Sport"));
        tap(bar, 4);
        adapter.setDataList(tabs("Recommend", "Tech"));
        // Position 4 was selected before the reload and no longer exists in the two-tab list; this
        // tap checks that selection still moves to the tapped row.
        tap(bar, 1);

        assertEquals(List.of(4, 1), clicked);
        assertTrue(adapter.getDataList().get(1).isSelected);
    }

    private static List<NavigationItemBean> tabs(String... names) {
        List<NavigationItemBean> list = new ArrayList<>();
        for (String name : names) {
            list.add(new NavigationItemBean(name));
        }
        return list;
    }

    private static void tap(RecyclerView bar, int position) {
        // Measuring and laying out again after setDataList is needed because
        // findViewHolderForAdapterPosition only finds rows that have been laid out; without it the
        // call returns null.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 2000);
        // taps closer than 500 ms to the last one are ignored
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
