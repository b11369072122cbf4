/*
 * Wraps a three-item MultiItemTypeAdapter in a HeaderAndFooterWrapper with only a footer delegate
 * set, then appends two items through replaceAllTimed. An observer records the inserted range: it
 * must start at 3, after a, b and c and before the footer, and span 2 rows. That makes 6 rows in
 * all, five items plus the footer.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Appended rows are reported as inserted ahead of the footer. */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterWrapperTest {

    @Test
    public void replaceAllTimedInsertsBeforeFooter() {
        MultiItemTypeAdapter<String> inner = new MultiItemTypeAdapter<>(
                RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("a", "b", "c")));
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(RuntimeEnvironment.getApplication(), inner);
        wrapper.setFooterDelegate(new ExtraViewDelegate() {
            public int getLayoutId() { return 0; }
            public boolean isForViewType(Object item, int position) { return false; }
            public void bind(BaseViewHolder holder, Object item, int position) { }
        });
        // Both slots start at -1, so a missing callback fails the first assertion.
        final int[] inserted = {-1, -1};
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        wrapper.replaceAllTimed(Arrays.asList("d", "e"));

        assertEquals(3, inserted[0]);
        assertEquals(2, inserted[1]);
        assertEquals(6, wrapper.getItemCount());
    }
}
