/*
 * Receives the collected flag that CollectedNewsManager posts on the main thread.
 */
package com.vivo.mirafen.news.datacenter;

public interface CollectedStateCallback {
    void getCollectedState(boolean hasCollected);
}
