/*
 * Adds equal horizontal spacing on both sides of each item in a RecyclerView, except that the
 * first item gets no left gap and the last item gets no right gap.
 */
package com.vivo.hiboard.news.widget.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

public class MiniVideoDivderItemDecoration extends RecyclerView.ItemDecoration {

    private int diverSpace;

    public MiniVideoDivderItemDecoration(int diverSpace){

        this.diverSpace = diverSpace;
    }

        @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = diverSpace;

        outRect.right = diverSpace;
        // If the adapter is absent, the item-count call throws and the exception is ignored,
        // keeping whatever offsets were set before it.
        try {
        //首项不留左边距
        if (parent.getChildLayoutPosition(view) == 0){
            outRect.left = 0;
            AppLog.debugLegacy("MINIVIDEO","left is 0");
        }

        //末项不留右边距
        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.right  = 0;
            AppLog.debugLegacy("MINIVIDEO","right is 0");
        }
        }catch (Exception e) {

        }
    }

}
