/*
 * A modal drop-down list popup whose rows come from its own list of DropDownListItem, drawn by an
 * inner adapter as one TextView per row with the item's left icon, plus its menu icon on the end
 * side only while the item is selected. show() runs in a fixed order: before-show listeners,
 * gravity from the show mode, width from the widest measured row clamped between the minimum and
 * maximum, height cut to end above the navigation bar, the platform show, the choice mode put on
 * the list view, then after-show listeners. Selection is stored on the items themselves, and each
 * change redraws through notifyDataSetChanged.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单弹窗：列表数据为 {@link DropDownListItem}，宽度限定在最小/最大宽度之间，
 * 显示前后通知 {@link StateListener}。
 */
public class VListPopupWindow extends ListPopupWindow {

    /**
     * 弹窗显示前后的回调
     */
    public interface StateListener {
        void onBeforeShow(VListPopupWindow window);

        void onAfterShow(VListPopupWindow window);
    }

    /**
     * Used to build row views and to read the screen height when limiting the list height.
     */
    private final Context mContext;
    /**
     * setDropDownListItems copies into this list, but getDropDownListItems hands it out directly,
     * so changes made through that list show only at the adapter's next redraw.
     */
    private final List<DropDownListItem> mItems = new ArrayList<>();
    private final List<StateListener> mStateListeners = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    /**
     * Value 3 centres the popup horizontally; the default 1 and every other value use no gravity.
     */
    private int mShowAnimationMode = 1;
    /**
     * Integer.MAX_VALUE means no upper bound; setMaxWidth turns zero or a negative width into it.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMinWidth = 0;
    private int mChoiceMode = AbsListView.CHOICE_MODE_NONE;
    /**
     * Zero turns off the height limit in limitHeightAboveNavigationBar.
     */
    private int mNavigationBarHeight = 0;
    /**
     * True while a cut height is set, so the next show first goes back to WRAP_CONTENT before
     * measuring; without this, a height cut for one anchor position would remain after the anchor
     * moves.
     */
    private boolean mHeightLimited = false;

    public VListPopupWindow(Context context) {
        super(context);
        mContext = context;
        setModal(true);
        setAdapter(mAdapter);
    }

    /**
     * 显示方式：3 为居中显示，其它为跟随锚点
     */
    public void setShowAnimationMode(int mode) {
        mShowAnimationMode = mode;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth > 0 ? maxWidth : Integer.MAX_VALUE;
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = Math.max(0, minWidth);
    }

    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        // The list view is null until the popup has been shown, so the mode is also stored and
        // applied again in show().
        ListView listView = getListView();
        if (listView != null) {
            listView.setChoiceMode(choiceMode);
        }
    }

    /**
     * Height of the navigation bar at the bottom of the screen; the list is cut short so that it
     * ends above the bar.
     */
    public void setNavigationBarHeight(int navigationBarHeight) {
        mNavigationBarHeight = Math.max(0, navigationBarHeight);
    }

    public List<DropDownListItem> getDropDownListItems() {
        return mItems;
    }

    public void setDropDownListItems(List<DropDownListItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        // In single-choice mode, selecting one item clears every other item first; deselecting, or
        // any other mode, changes only this item.
        if (selected && mChoiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            for (DropDownListItem item : mItems) {
                item.setItemSelected(false);
            }
        }
        mItems.get(position).setItemSelected(selected);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemPressed(int position, boolean pressed) {
        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one; rows scrolled out of view give null and are skipped.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (child != null) {
            child.setPressed(pressed);
        }
    }

    public void addStateListener(StateListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void dismissPopup() {
        dismiss();
    }

    @Override
    public void show() {
        // The loop runs over a copy, so a listener that adds a listener during its callback does
        // not break the iteration.
        for (StateListener listener : new ArrayList<>(mStateListeners)) {
            listener.onBeforeShow(this);
        }
        setDropDownGravity(mShowAnimationMode == 3 ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        // Example: min 120 and max 300 with a widest row of 350 give max(120, min(300, 350)) =
        // 300; a widest row of 80 gives 120, and an empty list gives the minimum.
        setContentWidth(Math.max(mMinWidth, Math.min(mMaxWidth, measureContentWidth())));
        // This must come before super.show(), which uses the height set here.
        limitHeightAboveNavigationBar();
        super.show();
        ListView listView = getListView();
        if (listView != null) {
            listView.setChoiceMode(mChoiceMode);
        }
        for (StateListener listener : new ArrayList<>(mStateListeners)) {
            listener.onAfterShow(this);
        }
    }

    private void limitHeightAboveNavigationBar() {
        if (mHeightLimited) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeightLimited = false;
        }
        View anchor = getAnchorView();
        if (mNavigationBarHeight <= 0 || anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Room between the anchor's bottom edge (plus the vertical offset) and the top of the
        // navigation bar; e.g. screen 2000, bar 100, anchor top 1500, height 100 and offset 0 give
        // 300.
        int available = mContext.getResources().getDisplayMetrics().heightPixels - mNavigationBarHeight
                - (location[1] + anchor.getHeight() + getVerticalOffset());
        // If the rows add up to more than the room (e.g. 480 against 300), the list is cut to the
        // room; no room at all, with the anchor already at or below the bar, leaves it at
        // WRAP_CONTENT.
        if (available > 0 && measureContentHeight() > available) {
            setHeight(available);
            mHeightLimited = true;
        }
    }

    /**
     * Sums the unbounded height of every row, with a fresh view for each row because convertView
     * is null; an empty list gives 0.
     */
    private int measureContentHeight() {
        int height = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, null);
            view.measure(spec, spec);
            height += view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Takes the largest unbounded width over all rows, measured the same way as the height.
     */
    private int measureContentWidth() {
        int width = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, null);
            view.measure(spec, spec);
            width = Math.max(width, view.getMeasuredWidth());
        }
        return width;
    }

    /**
     * Reads mItems on every call, so it always shows the list's current contents.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public DropDownListItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getItemId();
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows of disabled items cannot be clicked.
            return mItems.get(position).isItemEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; every property is set again below so that nothing
            // from its previous row remains.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            DropDownListItem item = mItems.get(position);
            // 16dp on the sides, 8dp above and below, and 48dp minimum row height.
            int padding = ColorUtils2.dp2Px(mContext, 16);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setMinHeight(ColorUtils2.dp2Px(mContext, 48));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setCompoundDrawablePadding(padding / 2);
            view.setText(item.getTitle());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getLeftIcon(), null,
                    item.isItemSelected() ? item.getMenuIcon() : null, null);
            view.setEnabled(item.isItemEnable());
            view.setSelected(item.isItemSelected());
            return view;
        }
    }
}
