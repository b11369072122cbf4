/*
 * Adapter that lays out every item through one FollowUniDelegate registered under view type 1. The
 * delegate receives the host, video source, page source, request id and home-follow flag
 * unchanged. The exposure and release handling come from CommonExposeAdapter.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;

public class FollowUniRecommendUploaderAdapter extends CommonExposeAdapter {

    public FollowUniRecommendUploaderAdapter(Context context,
                                             UploaderHeaderDelegate.Host host,
                                             int videoFrom,
                                             int pageSource,
                                             String reqId,
                                             boolean isHomeFollow) {
        super(context, "FollowUniRecommendUploaderAdapter", true);

        // This is the only registered delegate, so each item must be handled by view type 1.
        addItemViewDelegate(1,
                new FollowUniDelegate(context, host, videoFrom, pageSource, reqId, isHomeFollow));

        addReleaseDelegate();
    }

}
