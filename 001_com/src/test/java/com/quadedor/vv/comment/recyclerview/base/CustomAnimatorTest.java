/*
 * Builds a RecyclerView over three text rows with CustomAnimator as its item animator and lays it
 * out once. It then removes the middle row, notifies the adapter, lays out again and expects two
 * children. The layout helper always measures and places the list at 400 by 800 and then drains
 * the main looper, so posted layout and animation work has run before the next step reads the
 * list.
 */
package com.quadedor.vv.comment.recyclerview.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A row removed from a list using this animator leaves the list at once. */
@RunWith(RobolectricTestRunner.class)
public class CustomAnimatorTest {

    @Test
    public void removedRowLeavesList() {
        // A mutable copy, because the list that Arrays.asList returns is fixed-size and remove(1)
        // on it would throw.
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setItemAnimator(new CustomAnimator());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        layout(list);

        rows.remove(1);
        // This must come after the list change, so the adapter's count (3 minus 1 = 2) and the
        // notified position agree; removing index 1 drops "b" and leaves "a" and "c".
        list.getAdapter().notifyItemRemoved(1);
        layout(list);

        // A view still being animated out stays a child of the ViewGroup, so a lingering removal
        // animation would give 3 here.
        assertEquals(2, list.getChildCount());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // Runs the work posted to the main looper, such as pending animator runnables, before the
        // helper returns.
        ShadowLooper.idleMainLooper();
    }
}
