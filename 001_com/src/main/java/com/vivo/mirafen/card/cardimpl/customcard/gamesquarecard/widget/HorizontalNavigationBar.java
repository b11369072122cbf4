/*
 * A horizontally scrolling strip of tabs for a list of items. setItems copies the items, builds
 * one HorizontalNavigationItemView per item inside a horizontal LinearLayout, and then has the
 * subclass render every tab through renderingItemView. The selected index is the shared state.
 * Tapping a tab or calling setCurrentChannelItem stores it and re-renders all tabs with it, and a
 * tap also notifies the listeners in the order they were added. Tab names are read back from the
 * rendered views, not from the items.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向导航栏：每个数据项一个tab，点击tab选中并通知监听者
 *
 * @param <T> 数据项类型，由子类渲染到tab上
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {

    /** 导航选中监听 */
    public interface NavigationSelectListener {
        void select(int index);
    }

    protected ViewGroup mItemViewContainer;
    private final List<T> mItems = new ArrayList<>();
    private final List<NavigationSelectListener> mListeners = new ArrayList<>();
    /**
     * -1 means no tab is selected; setItems keeps whatever value is here.
     */
    private int mCurrentPosition = -1;

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        mItemViewContainer = container;
        // WRAP_CONTENT width lets the container grow past the visible width, which is what makes
        // the strip scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 渲染第index项的tab
     */
    public abstract void renderingItemView(HorizontalNavigationItemView itemView, int index, int currentIndex);

    public void setItems(List<T> items) {
        // The items are copied, so later changes to the caller's list do not reach the tabs; a
        // null list clears every tab.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mItemViewContainer.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            // The index is captured per tab so that each click reports its own position.
            final int index = i;
            HorizontalNavigationItemView itemView = new HorizontalNavigationItemView(getContext());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and rendered before the listeners run, so a listener
                    // calling getCurrentPositionName sees the tapped tab.
                    setCurrentChannelItem(index);
                    for (NavigationSelectListener listener : mListeners) {
                        listener.select(index);
                    }
                }
            });
            mItemViewContainer.addView(itemView);
        }
        renderItems();
    }

    public T getItem(int index) {
        // An out-of-range index, such as -1 before any selection, returns null instead of
        // throwing.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public int getItemCount() {
        return mItems.size();
    }

    /**
     * 第index项tab上显示的名字
     */
    public String getItemName(int index) {
        // Bounds are checked against the child views, which the subclass titles in
        // renderingItemView, so an index with no tab returns null.
        if (index < 0 || index >= mItemViewContainer.getChildCount()) {
            return null;
        }
        return ((HorizontalNavigationItemView) mItemViewContainer.getChildAt(index)).getChannelTitle();
    }

    /**
     * 当前选中tab的名字
     */
    public String getCurrentPositionName() {
        return getItemName(mCurrentPosition);
    }

    public void setCurrentChannelItem(int index) {
        mCurrentPosition = index;
        renderItems();
    }

    public void addOnHorizontalNavigationSelectListener(NavigationSelectListener listener) {
        // Null listeners and listeners already added are ignored, so each one is notified once per
        // tap.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void renderItems() {
        for (int i = 0; i < mItemViewContainer.getChildCount(); i++) {
            // Every tab is rendered again on each change with the same currentIndex, so the
            // subclass sets the checked state by comparing index with currentIndex.
            renderingItemView((HorizontalNavigationItemView) mItemViewContainer.getChildAt(i), i, mCurrentPosition);
        }
    }
}
