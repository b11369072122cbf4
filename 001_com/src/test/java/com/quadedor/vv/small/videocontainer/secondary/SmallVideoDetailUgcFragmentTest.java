/*
 * Checks that the detail fragment, created with a page-from value of "5" plus a user id, a user
 * source and key source 11, writes "-1" as the page-from extra into its host activity's intent on
 * creation.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A detail page opened from an uploader entrance hands page-from -1 to its host page. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoDetailUgcFragmentTest {

    @Test
    public void uploaderEntranceSetsPageFromMinusOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("video_detail_page_from", "5");
        args.putString("user_id", "u1");
        args.putString("user_source", "s1");
        args.putInt("key_source", 11);
        SmallVideoDetailUgcFragment fragment = SmallVideoDetailUgcFragment.newInstance(args);

        // Capping the lifecycle at CREATED runs only the creation steps, so the assertion sees
        // what creation alone writes, before the page starts or resumes.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "detail")
                .setMaxLifecycle(fragment, Lifecycle.State.CREATED)
                .commitNow();

        // Read from the host activity's intent, not the fragment's arguments, because that intent
        // is where the value is handed over.
        assertEquals("-1", activity.getIntent().getStringExtra("video_detail_page_from"));
    }
}
