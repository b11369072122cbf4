/*
 * Tracks issued requests so they can be dropped when the owner is destroyed. addCalls prunes every
 * enabled or canceled request, including one just added. onDestroy detaches each callback and
 * cancels only requests that are not yet enabled.
 */
package com.vivo.hiboard.network;

import java.io.Serializable;
import com.vivo.mirafen.network.HttpRequest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestManager implements Serializable {
    private List<HttpRequest> mCalls = new ArrayList<>();

    public void addCalls(HttpRequest request) {
        if (request == null) {
            return;
        }

        mCalls.add(request);
        Iterator<HttpRequest> iterator = mCalls.iterator();
        while (iterator.hasNext()) {
            HttpRequest movedCall = iterator.next();
            if (movedCall.isEnabled() || movedCall.isCanceled()) {
                iterator.remove();
            }
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        for (HttpRequest request : mCalls) {
            request.callback = null;
            if (!request.isEnabled()) {
                request.cancel();
            }
        }
    }
}
