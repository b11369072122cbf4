package com.quadedor.vv.comment.edit.network;

import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.netlibrary.NetException;

/** Results of the comment box's image search. Failures carry the load type: 0 first page, 2 next page. */
public interface ImageSearchCallback {

    void onSuccess(CommentImageQueryOutput output, int currentPage);

    void onFailed(int type, NetException e);

    /** The first page of a search has arrived; the result list is shown. */
    void onShowList();

    /** A next page was asked for when the last one said there is none. */
    void onNoMoreData();
}
