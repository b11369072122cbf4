/*
 * Calls the handlers of CommentQueryNetDataSource directly, with no network. The first test passes
 * an output with an empty comment list, cursor 20 and no more pages. It checks that the output
 * reaches onSuccess and that the input's cursor becomes 20, its page number 1 and its has-more
 * flag false. The second test sends a response with no data through filterPreSuccess and then
 * handleSuccess, and counts the onFailure calls across both.
 */
package com.quadedor.vv.comment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page that comes back with no comments still moves the caller's paging on. */
@RunWith(RobolectricTestRunner.class)
public class CommentQueryNetDataSourceTest {

    @Test
    public void emptyPageAdvancesPaging() {
        CommentQueryInput input = new CommentQueryInput("up", "src", "vsrc", "v1", 3, 0L, 0, null, false);
        CommentQueryOutput output = new CommentQueryOutput();
        output.comments = new ArrayList<>();
        output.pcursor = 20L;
        output.hasMore = false;
        final CommentQueryOutput[] delivered = new CommentQueryOutput[1];

        new CommentQueryNetDataSource().handleSuccess(
                new BaseDataSource2.ResultCallbackListener<CommentQueryOutput>() {
                    @Override
                    public void onSuccess(CommentQueryOutput data) {
                        delivered[0] = data;
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                }, input, new NetResponse<>("url", "", output, "key", null, 0));

        // The same output object reaches the callback even though it holds no comments.
        assertEquals(output, delivered[0]);
        assertEquals(20L, input.mPcursor);
        assertEquals(1, input.mPageNumber);
        assertFalse(input.mHasMore);
    }

    @Test
    public void pageWithoutDataFailsOnlyOnSuccess() {
        CommentQueryInput input = new CommentQueryInput("up", "src", "vsrc", "v1", 3, 0L, 0, null, false);
        final int[] failures = new int[1];
        BaseDataSource2.ResultCallbackListener<CommentQueryOutput> callback = new BaseDataSource2.ResultCallbackListener<CommentQueryOutput>() {
            @Override
            public void onSuccess(CommentQueryOutput data) {
            }

            @Override
            public void onFailure(NetException exception) {
                failures[0]++;
            }
        };
        // The response carries null data, which both handlers receive in turn.
        NetResponse<CommentQueryOutput> response = new NetResponse<>("url", "", null, "key", null, 0);
        CommentQueryNetDataSource source = new CommentQueryNetDataSource();

        source.filterPreSuccess(callback, input, response);
        source.handleSuccess(callback, input, response);

        // The callback hears of the missing data only once, although the same response went
        // through both handlers.
        assertEquals(1, failures[0]);
    }
}
