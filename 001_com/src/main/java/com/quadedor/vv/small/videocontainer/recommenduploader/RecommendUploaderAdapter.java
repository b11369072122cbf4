/*
 * Adapter with two item types: type 1 draws an UploaderHeaderDelegate and type 2 an
 * UploaderFooterDelegate, both bound to the same host, with only the footer receiving videoFrom.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;

public class RecommendUploaderAdapter extends CommonExposeAdapter {


    public RecommendUploaderAdapter(Context context, UploaderHeaderDelegate.Host host, int videoFrom) {
        super(context, "RecommendUploaderAdapter", true);

        addItemViewDelegate(1, new UploaderHeaderDelegate(context, host));

        addItemViewDelegate(2, new UploaderFooterDelegate(context, host, videoFrom));
         addReleaseDelegate();
    }
}
