/*
 * Starts a LocalServer, points the app at it through "mirafen.server", and opens
 * CommentDetailActivity for a MainCommentBean with the given id on topic n001. It then polls the
 * main looper while replies arrive. One test finds the ReplyAdapter inside the list's
 * ConcatAdapter and expects 20 replies, then 25 after scrolling to the end. The other walks the
 * view tree for a NetWorkErrorLayout and expects it visible with the empty-replies text.
 */
package com.vivo.hiboard.news.comment.detail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.comment.bean.MainCommentBean;
import com.vivo.mirafen.news.comment.bean.ReplyBean;
import com.torviria.widget.blank.VBlankView;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.testing.RomWindow;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A comment's page lists the server's replies to it, twenty a page, and loads the rest at the end of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class CommentDetailActivityTest {
    // Set by open(); tearDown stops it, so every test calls open before it ends.
    private LocalServer server;

    // Runs after each test to clear the property and stop the server that open() started.
    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheRepliesOfAComment() throws Exception {
        CommentDetailActivity page = open(7);
        RecyclerView list = page.findViewById(R.id.recycler);
        ReplyAdapter replies = null;
        // The list's adapter is a ConcatAdapter; of its parts, the last ReplyAdapter found is
        // kept.
        for (RecyclerView.Adapter<?> part : ((ConcatAdapter) list.getAdapter()).getAdapters()) {
            if (part instanceof ReplyAdapter) {
                replies = (ReplyAdapter) part;
            }
        }
        // waitFor asserts the exact count, so 20 means the first page arrived and nothing more.
        waitFor(replies, 20);
        assertEquals("Reply 1 to comment 7", ((ReplyBean) replies.getList().get(0)).getText());

        // the user scrolls to the end: the next page starts after the last reply shown
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The second page adds five more, replies 21 to 25, and index 24 is the last of them.
        waitFor(replies, 25);
        assertEquals("Reply 25 to comment 7", ((ReplyBean) replies.getList().get(24)).getText());
    }

    /** The article's last comment has no replies yet: below it the list's loader row shows the empty tip. */
    @Test
    public void aCommentWithNoRepliesShowsTheEmptyTip() throws Exception {
        // article n001's twelfth comment, its last
        CommentDetailActivity page = open(112);
        RecyclerView list = page.findViewById(R.id.recycler);
        NetWorkErrorLayout empty = null;
        // The search is repeated each round, up to 200 tries of 50 ms, because the layout may
        // appear late and become visible later still.
        for (int i = 0; i < 200 && (empty == null || empty.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            empty = find(list, NetWorkErrorLayout.class);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Compares the blank view's text with the empty-list tip resource.
        assertEquals(page.getString(R.string.comment_reply_list_empty_tips_new),
                ((VBlankView) empty.findViewById(R.id.blank)).getBlankTextView().getText().toString());
    }

    // Depth-first search that returns the view itself when it has the type, otherwise the first
    // match among its children in order, or null.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Starts the server and sets the property, sets two global settings to 1, and opens the page
    // for a comment with this id on topic n001.
    private CommentDetailActivity open(long commentId) throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);

        MainCommentBean comment = new MainCommentBean();
        comment.setId(commentId);
        comment.setBizTopicId("n001");
        // The comment travels to the page under CommentDetailActivity.KEY_COMMENT.
        Intent intent = new Intent(app, CommentDetailActivity.class).putExtra(CommentDetailActivity.KEY_COMMENT, comment);
        return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
    }

    // Waits up to 200 × 50 ms, idling the main looper each round, then asserts that the reply list
    // has exactly count entries.
    private static void waitFor(ReplyAdapter replies, int count) throws InterruptedException {
        for (int i = 0; i < 200 && replies.getList().size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, replies.getList().size());
    }
}
