/*
 * Lists UgcUser rows using three view delegates registered under the keys 1, 2 and 3. Only the
 * delegate under key 2 receives the exposure helper and the type. Under key 3, rows get the image
 * options only, without source or page source.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import imageloader.ImageOptions;

import delegate.UserListItemDelegate;
import delegate.UserExposeItemDelegate;
import delegate.UserSimpleItemDelegate;

import expose.ExposeUtils;

public class AttentionFansListAdapter extends MultiItemTypeAdapter<UgcUser>{
    public AttentionFansListAdapter(Context context, ImageOptions imageOptions, ExposeUtils exposeUtils, int type, String source, String pageSource) {
        super(context);
        addItemViewDelegate(1, new UserListItemDelegate(context, imageOptions, source, pageSource));
        addItemViewDelegate(2, new UserExposeItemDelegate(context, imageOptions, exposeUtils, type, source, pageSource));
        addItemViewDelegate(3, new UserSimpleItemDelegate(context, imageOptions));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
