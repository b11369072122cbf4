/*
 * Shows a ShareSheetFragment made with the no-argument constructor on a plain FragmentActivity,
 * and runs the pending transaction so the dialog exists. It then unwraps the dialog's context
 * through ContextWrapper layers and checks that it reaches the activity.
 */
package com.quadedor.vv.share;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sheet made through the empty constructor, as the system recreates it, builds its dialog on the host page. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetFragmentTest {

    @Test
    public void recreatedSheetBuildsOnHostPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareSheetFragment sheet = new ShareSheetFragment();
        sheet.show(activity.getSupportFragmentManager(), "share");
        // show only commits the transaction; executing pending transactions creates the dialog
        // now.
        activity.getSupportFragmentManager().executePendingTransactions();

        Context context = sheet.getDialog().getContext();
        // Stops at the activity or at the first context that is not a wrapper; in the second case
        // assertSame fails.
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(activity, context);
    }
}
