/*
 * Callbacks for a fetcher's lifecycle events, typed to the concrete fetcher so handlers can read
 * its segments and response info.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.consts.StateDetail;

public interface FetchListener<T extends Fetcher> {
    void onStop2(T fetcher);

    void onError3(T fetcher, StateDetail stateDetail);

    void onFinish2(T fetcher);

    void onStart2(T fetcher);

    void onRedirect(T fetcher);

    void onProgress(T fetcher);

    void onSuccess2(T fetcher);

    void onBegin(T fetcher);
}
