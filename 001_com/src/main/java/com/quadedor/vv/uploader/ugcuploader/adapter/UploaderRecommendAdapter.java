/*
 * Lists UploaderRecommendBean items through a single delegate. That delegate gets the listener,
 * which supplies the recommend source and is told when an item is dismissed.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UploaderRecommendBean;

import delegate.UploaderRecommendItemDelegate;

public class UploaderRecommendAdapter extends MultiItemTypeAdapter<UploaderRecommendBean> {

    /**
     * The interface Click listener.
     */
    public interface OnRecommendActionListener {
        /**
         * Gets recommend source.
         *
         * @return the recommend source
         */
        public String getRecommendSource();
        /**
         * Called when the item at the index is dismissed.
         *
         */
        public void onItemDismissed(int index);
    }

    public UploaderRecommendAdapter(Context context, OnRecommendActionListener listener) {
        super(context);
        addItemViewDelegate(new UploaderRecommendItemDelegate(context, listener));
        addReleaseDelegate();
        addDebugDelegate();
    }

    @Override
    public void removeData(int index){
        // The item is removed only when index is below the list size. For example, with 3 items,
        // index 1 removes the middle one and notifies position 1.
        if(getDataList().size() > index){
            getDataList().remove(index);
        }
        notifyItemRemoved(index);

    }

}
