/*
 * Gives a VRecyclerView a two-column grid layout manager. It then sends the same responsive GridOp
 * through onBreakPointChange twice and reads the first item decoration after each call.
 */
package com.torviria.widget.recyclerview;

import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.responsive.IndentCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.grid.responsive.GridOp;

/** A grid list follows the responsive break points. */
@RunWith(RobolectricTestRunner.class)
public class VRecyclerViewTest {

    @Test
    public void gridBreakPointSetsSpacingOnce() {
        Context context = RuntimeEnvironment.getApplication();
        VRecyclerView list = new VRecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        // The op's span of 2 matches the layout manager's two columns, and withModeAndLayout adds
        // mode 2 and an IndentCalculator.
        GridOp op = new GridOp.GridOpBuilder(1).withSpan(2).build().withModeAndLayout(2, new IndentCalculator(1080, 3f));

        list.onBreakPointChange(op);
        RecyclerView.ItemDecoration spacing = list.getItemDecorationAt(0);
        list.onBreakPointChange(op);

        // assertSame compares identity, so a second, equal decoration put in place of the first
        // would not pass.
        assertSame(spacing, list.getItemDecorationAt(0));
    }
}
