/*
 * Builds the toolbar row entirely in code: a hidden 48dp navigation button, a weighted single-line
 * title and a horizontal menu layout. Each menu item lives twice under one id, as a MenuItem in
 * mMenu and as its view in mMenuViews. addMenuItem fills both, a click resolves the id back to its
 * MenuItem, and removeMenuItem clears both.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torviria.core.utils.OsVersionUtils;

/**
 * The row of a VToolbar: the navigation button at the start, the title in the middle and the menu
 * items at the end. Menu items are kept in a {@link Menu} so that a click hands the listener the
 * {@link MenuItem} whose id {@code addMenuItem} returned.
 */
public class VToolbarInternal extends LinearLayout {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }
    }

    private final ImageButton mNavButton;
    private final TextView mTitleView;
    private final LinearLayout mMenuLayout;
    private final Menu mMenu;
    /**
     * Views of the menu items, keyed by the same ids as the items in mMenu.
     */
    private final SparseArray<View> mMenuViews = new SparseArray<>();
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Only ever incremented, so an id is never handed out twice, even after its item is removed.
     */
    private int mNextItemId = 1;

    public VToolbarInternal(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int buttonSize = dp(48);

        mNavButton = new ImageButton(context);
        mNavButton.setBackground(null);
        // Hidden at first; callers reach it through getNavButtonView to set an icon and show it.
        mNavButton.setVisibility(GONE);
        addView(mNavButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mTitleView.setPaddingRelative(dp(16), 0, dp(8), 0);
        // Width 0 with weight 1 makes the title take whatever space the button and menu leave. A
        // long title is ellipsized instead of pushing the menu items off the row.
        LayoutParams titleParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        titleParams.weight = 1f;
        addView(mTitleView, titleParams);

        mMenuLayout = new LinearLayout(context);
        mMenuLayout.setOrientation(HORIZONTAL);
        mMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mMenuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));

        // The PopupMenu serves only as a source of a Menu that can create MenuItems; it is never
        // shown.
        mMenu = new PopupMenu(context, this).getMenu();
    }

    private int dp(float value) {
        // Rounds the pixel size, e.g. 48dp at density 2.75 gives 132px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public ImageButton getNavButtonView() {
        return mNavButton;
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public View getMenuLayout() {
        return mMenuLayout;
    }

    public float getRomVersion() {
        return OsVersionUtils.getRomVersion(getContext());
    }

    /** The land style (a lower, denser bar) is used in landscape on a phone-sized screen. */
    public boolean canUseLandStyle() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && configuration.smallestScreenWidthDp < 600;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /** Adds an item showing {@code view}; the returned id names the item from now on. */
    public int addMenuItem(View view, CharSequence title, Drawable icon) {
        final int id = mNextItemId++;
        // Using the current size as the order keeps items in the order they were added.
        MenuItem item = mMenu.add(Menu.NONE, id, mMenu.size(), title);
        if (icon != null) {
            item.setIcon(icon);
        }
        // Replaces any id the view already had, so callers must not rely on that earlier id.
        view.setId(View.generateViewId());
        view.setOnClickListener(v -> {
            // The item is looked up at click time, so a view whose item was removed or disabled
            // ignores clicks. The listener's boolean result is not used.
            MenuItem clicked = mMenu.findItem(id);
            if (mMenuItemClickListener != null && clicked != null && clicked.isEnabled()) {
                mMenuItemClickListener.onMenuItemClick(clicked);
            }
        });
        mMenuViews.put(id, view);
        mMenuLayout.addView(view);
        return id;
    }

    public void removeMenuItem(int id) {
        // Tolerates an unknown or already removed id: the view lookup is null and the menu has no
        // item to remove.
        View view = mMenuViews.get(id);
        if (view != null) {
            mMenuLayout.removeView(view);
            mMenuViews.remove(id);
        }
        mMenu.removeItem(id);
    }

    /**
     * Null for an id never returned by addMenuItem or already removed.
     */
    public View getMenuItemView(int id) {
        return mMenuViews.get(id);
    }

    /**
     * Gives the same MenuItem a click hands the listener, so changes to it, such as disabling,
     * affect clicks.
     */
    public MenuItem getMenuItem(int id) {
        return mMenu.findItem(id);
    }
}
