package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;

/**
 * Result of the music head of a music aggregate page.
 */
public interface MusicCallback {

    void onMusicLoaded(AggregateMusicOutput aggregateMusicOutput);

    void onRequestFailed(int reqType, NetException exception);
}
