/*
 * Gives a bottom sheet dialog a content view, a separate subtitle view and one action button, and
 * then calls build twice. It checks that the subtitle still has a parent and that the left button
 * id can still be found in the sheet.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VBottomSheetDialogTest {

    /** A sheet built again keeps its subtitle view and the action buttons set before the build. */
    @Test
    public void buildAgainKeepsSubtitleAndButtons() {
        Context context = RuntimeEnvironment.getApplication();
        VBottomSheetDialog dialog = new VBottomSheetDialog(context);
        dialog.setContentView(new TextView(context));
        TextView subtitle = new TextView(context);
        dialog.setSubTitleView(subtitle);
        dialog.setSheetActionButton("OK", null);
        dialog.build();
        // This second build runs over a sheet that is already built, and the checks below look at
        // what it left in place.
        dialog.build();
        // A null parent here would mean the rebuild detached the subtitle view.
        assertNotNull(subtitle.getParent());
        assertNotNull(dialog.getBottomSheet().findViewById(R.id.sheet_dialog_button_left));
    }
}
