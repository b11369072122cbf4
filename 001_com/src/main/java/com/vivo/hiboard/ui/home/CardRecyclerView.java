/*
 * A RecyclerView for the card list that narrows which child views take part in nested scrolling. A
 * child that the parent class accepts as a target is kept only when it is not a ViewGroup, or when
 * its scrollable descendant is the news list.
 */
package com.vivo.hiboard.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.news.widget.NewsRecycleView;
import com.vivo.hiboard.widget.nestscroll.NestScrollUtils;
import com.vivo.mirafen.ui.widget.nested.NestedParentRecyclerView;

/**
 * 卡片View，handle嵌套事件时，根据view处理
 *
 * @hide
 */
public class CardRecyclerView extends NestedParentRecyclerView {
    public CardRecyclerView(Context context) {
        super(context);
    }

    public CardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context ,attrs, defStyleAttr);
    }

    @Override
    protected boolean isTargetPosition(View targetView) {
        boolean canDealing = super.isTargetPosition(targetView);
        if (!canDealing) return canDealing;
        // For a ViewGroup, the answer rests only on the first scrollable child found inside it,
        // and any other scrollable type turns the target down.
        if (targetView instanceof ViewGroup) {
            if (NestScrollUtils.ChildFinder.findScrollableChild((ViewGroup) targetView) instanceof NewsRecycleView) {
                //如果是资讯，上下滑动，垂直返回重置true
                canDealing = true;
            } else {
                canDealing = false;
            }
        }
        return canDealing;
    }
}
