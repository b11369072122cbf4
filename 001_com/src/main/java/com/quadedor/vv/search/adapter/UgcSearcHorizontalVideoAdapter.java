/*
 * Horizontal video list with exposure support, enabled by true in the base constructor. It
 * registers one HorizontalVideoDelegate on view type 2, then the base class's release delegate.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoProxy;

import provider.ContextProvider;

import java.util.List;

import delegate.HorizontalVideoDelegate;

/**
 * @Description:横向视频适配器
 */
public class UgcSearcHorizontalVideoAdapter extends CommonExposeAdapter<OnlineVideo> {
    public UgcSearcHorizontalVideoAdapter(Context context, List onlineVideoList, ContextProvider onContextProvider,
                                          String pageName, int listType, SearchVideoProxy videoProxy, String uuid, int displayMode) {
        super(context, onlineVideoList, true);
        // size() is read once here, so onlineVideoList must be non-null, and the delegate keeps
        // the count from construction time.
        addItemViewDelegate(2,
                new HorizontalVideoDelegate(context, onContextProvider, pageName, listType, videoProxy,
                        onlineVideoList.size(), uuid, displayMode));
        addReleaseDelegate();
    }
}
