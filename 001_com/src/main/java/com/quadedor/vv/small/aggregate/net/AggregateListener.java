package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

/**
 * The aggregate page as the AggregateLoader sees it: the topic head loaded or failed, the collect
 * request done (the page then flips its collect state) or not sent for want of network.
 */
public interface AggregateListener {

    void onTopicLoaded(AggregateOutput aggregateOutput);

    void onRequestFailed(int reqType, NetException exception);

    void onFollowClicked();

    void onNetErrorTips();
}
