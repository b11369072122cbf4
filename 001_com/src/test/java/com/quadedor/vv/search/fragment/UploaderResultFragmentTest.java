/*
 * Puts one search result into a MultiItemTypeAdapter wrapped by DefaultLoadMoreWrapper on a fresh,
 * unattached UploaderResultFragment. The result's uploader already has follow type 1 and 10
 * followers. The test then delivers a follow event for uploader u1 that repeats this state, and
 * checks that follow type and follower count stay as they were.
 */
package com.quadedor.vv.search.fragment;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import interest.FollowChangedEvent;

/** A follow event repeating the current state leaves the uploader row as it is. */
@RunWith(RobolectricTestRunner.class)
public class UploaderResultFragmentTest {

    @Test
    public void followedEventKeepsFollowedUploader() {
        UgcSearchResultBean bean = new UgcSearchResultBean();
        bean.user = new Videos.User();
        bean.user.userId = "u1";
        // The current follow state, which the event below repeats.
        bean.user.followType = 1;
        bean.user.followers = 10;
        UploaderResultFragment fragment = new UploaderResultFragment();
        // Only loadMoreWrapper is assigned on the unattached fragment before the event.
        fragment.loadMoreWrapper = new DefaultLoadMoreWrapper(RuntimeEnvironment.getApplication(),
                new MultiItemTypeAdapter(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Collections.singletonList(bean))), fragment.presenter);

        // Same user id u1 as the uploader row; the two booleans are passed as they stand.
        fragment.onInterestChanged(new FollowChangedEvent("u1", true, true));

        assertEquals(1, bean.user.followType);
        // Counting the repeated event as a new follow would make this 11.
        assertEquals(10, bean.user.followers);
    }
}
