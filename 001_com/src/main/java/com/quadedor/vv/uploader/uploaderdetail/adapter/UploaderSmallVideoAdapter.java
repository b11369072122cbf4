/*
 * Binds an uploader's video list, registering UploaderFullSpanDelegate for view type 8 and
 * UploaderSmallVideoDelegate for 106. Most constructor arguments are passed straight through to
 * these two delegates. When attached to a RecyclerView with a GridLayoutManager, it installs a
 * span lookup that widens type-8 rows to three columns. It also forwards item actions to
 * ExposeReporter. In spanMode 3, it notifies an optional listener when the view tagged with
 * itemTag is attached to the window.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adaptercallback.AdapterCallback;
import videoconfig.VideoItemOptions;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.ExposeListener;
import com.quadedor.vv.uploader.uploaderdetail.delegate.UploaderFullSpanDelegate;
import com.quadedor.vv.uploader.uploaderdetail.delegate.UploaderSmallVideoDelegate;

import provider.ContextProvider;

import report.ExposeReporter;

/**
 * Description : 上传者小视频列表的Adapter
 */
public class UploaderSmallVideoAdapter extends CommonExposeAdapter<OnlineVideo> implements ExposeListener{
    private String itemTag;//与该 tag 匹配的 item 在 onViewAttachedToWindow 时回调

    /**
     * Passed to the small-video delegate as well; only the value 3 enables the attach callback.
     */
    private int spanMode;

    public UploaderSmallVideoAdapter(Context context,
                                     String mUpId,
                                     String fromId,
                                     int spanMode,
                                     String upCatCode,
                                     ContextProvider adProvider,
                                     String recommendFrom,
                                     String traceId,
                                     VideoItemOptions bhOptions,
                                     String callbackFrom,
                                     String itemTag,
                                     String extra,
                                     String routeId,
                                     boolean showUpFollowCountLayout,
                                     AdapterCallback videoAdConfig
    ) {
        super(context, "UploaderSmallVideoAdapter", true);
        this.itemTag = itemTag;
        this.spanMode = spanMode;

        addItemViewDelegate(8, new UploaderFullSpanDelegate(context,fromId,callbackFrom,routeId,showUpFollowCountLayout));
        addItemViewDelegate(106, new UploaderSmallVideoDelegate(this.context,
                mUpId,
                spanMode,
                recommendFrom,
                fromId,
                upCatCode,
                traceId,
                bhOptions,
                adProvider,
                itemTag,
                extra,
                videoAdConfig,
                showUpFollowCountLayout
                ));

        addReleaseDelegate();
        addDebugDelegate();
    }

    @Override
    public void onItemAction(String action, int position) {
        // Forwards the action and position together with the current data list to ExposeReporter.
        ExposeReporter.handleItemAction(action, position, getDataList());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the custom lookup; any other layout manager keeps its own
        // span handling.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup gets the load-more wrapper's positions, which count its header
                    // row first, so position - 1 is this item's own index in the list.
                    int type = getItemViewType(position - 1);    // 按前一位置的类型决定跨列数
                    // Type 8 rows take three columns and all others take one; the 3 is fixed
                    // rather than read from the grid's span count.
                    return (type == 8) ? 3 : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Returns early unless a listener has been set and spanMode is 3.
        if (null == attachListener) {
            return;
        }

        if (spanMode != 3){
            return;
        }
        // A null itemTag never matches. String.equals is true only for another String, so a match
        // guarantees the tag cast below succeeds.
        if (null != itemTag && null != holder.itemView && itemTag.equals(holder.itemView.getTag())) {
            attachListener.onViewAttached(holder.itemView, (String) holder.itemView.getTag());
        }
    }

    /**
     * Set through setAttachListener and may stay null, in which case attach events are ignored.
     */
    private UploaderSmallVideoAdapter.OnViewAttachedListener attachListener;

    public void setAttachListener(UploaderSmallVideoAdapter.OnViewAttachedListener attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * Receives the attached item view together with its tag, which equals the adapter's itemTag.
     */
    public interface OnViewAttachedListener{
        public void onViewAttached(View view,String itemTag);
    }

}
