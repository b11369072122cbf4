package com.quadedor.vv.online.invalid;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Told how the removal of invalid items ended: how many were deleted, or why it failed.
 */
public interface InvalidDeleteListener {

    void onDeleteSuccess(int deletedCount);

    void onDeleteFailed(NetException exception);
}
