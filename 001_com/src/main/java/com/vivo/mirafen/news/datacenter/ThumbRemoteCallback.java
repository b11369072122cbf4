package com.vivo.mirafen.news.datacenter;

/**
 * Receives the like (thumb) count of a news item read from the main process.
 */
public interface ThumbRemoteCallback {
    void getThumbSuccess(long thumbCount);
}
