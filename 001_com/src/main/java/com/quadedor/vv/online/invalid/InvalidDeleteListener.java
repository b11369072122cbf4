package com.quadedor.vv.online.invalid;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Told how the removal of invalid items ended: how many were deleted, or why it failed.
 */
public interface InvalidDeleteListener {

    void onDeleteSuccess(int deletedCount);

    void onDeleteFailed(NetException exception);

    /** One item of the list was taken out of the user's collection; the page drops its row. */
    default void onItemRemoved(int position) {
    }
}
