package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.FollowRecordInfo;

/**
 * Result of the head of an inspiration (follow record) aggregate page.
 */
public interface FollowCallback {

    void onFollowLoaded(FollowRecordInfo followRecordInfo);

    void onRequestFailed(int reqType, NetException exception);
}
