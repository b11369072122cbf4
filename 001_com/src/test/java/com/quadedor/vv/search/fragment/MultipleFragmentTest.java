/*
 * Puts one search result into a MultiItemTypeAdapter wrapped by DefaultLoadMoreWrapper on a fresh,
 * unattached MultipleFragment. The result's user row already has follow type 1 and 10 followers.
 * The test then delivers a follow event for that user that repeats this state, and checks that
 * follow type and follower count are unchanged.
 */
package com.quadedor.vv.search.fragment;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.bean.MultiResultUserVideosBean;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import interest.FollowChangedEvent;

/** A follow event repeating the current state leaves the user row as it is. */
@RunWith(RobolectricTestRunner.class)
public class MultipleFragmentTest {

    @Test
    public void followedEventKeepsFollowedUser() {
        UgcSearchResultBean bean = new UgcSearchResultBean();
        bean.userVideosBean = new MultiResultUserVideosBean();
        bean.userVideosBean.userId = "u1";
        // The current follow state, which the event below repeats.
        bean.userVideosBean.followType = 1;
        bean.userVideosBean.followers = 10;
        MultipleFragment fragment = new MultipleFragment();
        // The fragment is never attached, so its recycler view and wrapper are assigned directly
        // for the handler to find.
        fragment.recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        fragment.loadMoreWrapper = new DefaultLoadMoreWrapper(RuntimeEnvironment.getApplication(),
                new MultiItemTypeAdapter(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Collections.singletonList(bean))), fragment.presenter);

        // Same user id u1 as the row; the two booleans are passed as they stand.
        fragment.onInterestChanged(new FollowChangedEvent("u1", true, true));

        assertEquals(1, bean.userVideosBean.followType);
        // A handler that counted the repeated event as a new follow would raise this to 11.
        assertEquals(10, bean.userVideosBean.followers);
    }
}
