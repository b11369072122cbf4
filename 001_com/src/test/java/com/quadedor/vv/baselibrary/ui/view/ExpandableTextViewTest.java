/*
 * Lays out an ExpandableTextView 400 px wide whose attributes allow two lines folded and four
 * unfolded, with native graphics so that text is measured for real. After setExtract(false) it
 * sets a long comment and waits for text to appear. The text shown must end with the collapse text
 * and be shorter than the comment.
 */
package com.quadedor.vv.baselibrary.ui.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.export.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** An expanded comment longer than its expanded line limit is cut there and ends with the collapse text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandableTextViewTest {

    @Test
    public void expandedCommentIsCutAtItsLineLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The line limits are passed as attributes, as a layout would pass them, because the view
        // takes them through its constructor.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.foldMaxLine, "2")
                .addAttribute(R.attr.unFoldMaxLine, "4")
                .build();
        ExpandableTextView view = new ExpandableTextView(activity, attrs);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling lets the first layout pass run before any content is set.
        ShadowLooper.idleMainLooper();
        view.setExtract(false);
        StringBuilder comment = new StringBuilder();
        // Sixty parts of the form "comment i " come to 650 characters: 10 parts of 10 and 50 parts
        // of 11.
        for (int i = 0; i < 60; i++) {
            comment.append("comment ").append(i).append(' ');
        }

        view.setContent(new SpannableString(comment), 0);
        // The layout is built on a worker thread and applied on the main thread.
        for (int i = 0; i < 250 && view.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        String shown = view.getText().toString();
        assertTrue(shown, shown.endsWith("...收起"));
        assertTrue(shown, shown.length() < comment.length());
    }
}
