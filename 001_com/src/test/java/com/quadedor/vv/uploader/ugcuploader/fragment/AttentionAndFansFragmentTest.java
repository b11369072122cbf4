/*
 * Hosts the fragment in a Robolectric activity and hands it one followed user through its success
 * callback as page 1. It then posts a follow-change event for that user on the default event bus
 * and expects the user's follow type to drop to 0. The event comes only after the fragment is
 * attached and filled.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import static org.junit.Assert.assertEquals;

import android.R;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansQueryOutput;

import eventbus.EventBus;
import interest.FollowChangedEvent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Unfollowing a listed user elsewhere shows that row as not followed. */
@RunWith(RobolectricTestRunner.class)
public class AttentionAndFansFragmentTest {

    @Test
    public void unfollowElsewhereClearsFollowedRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AttentionAndFansFragment fragment = AttentionAndFansFragment.newInstance("me", "1", 0, 0);
        // commitNow attaches the fragment synchronously, so it is in place before data arrives.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content, fragment).commitNow();
        UgcUser user = new UgcUser();
        user.setUserId("u1");
        user.setFollowType(1);
        AttentionFansQueryOutput output = new AttentionFansQueryOutput();
        output.users = new ArrayList<>();
        output.users.add(user);
        output.count = 1;
        // The assertion reads this original user object, so it passes only if the fragment updates
        // this very instance.
        fragment.onSuccess(output, 1);

        EventBus.getDefault().post(new FollowChangedEvent("u1", false, true));

        assertEquals(0, user.getFollowType());
    }
}
