/*
 * Builds a vertical index panel: a square title label on top and, below it, a scrollable column of
 * clickable section labels rebuilt from two parallel lists. setSections stores the section texts
 * and their counts, then rebuilds the column. Each item carries its count as a view tag, so the
 * shared section click listener can read it from the clicked view. Title clicks, drags over the
 * scroll area and raw touches go to listeners set by the caller. The panel as a whole and the
 * section area are shown or hidden separately.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.logging.HiLogger;

import java.util.List;

public class HBSecondaryIndexer extends LinearLayout {
    private static final String TAG = "HBSecondaryIndexer";
    /**
     * Dimensions and the color are read once from resources in the constructor and applied to
     * every view built later, including each section item.
     */
    private final int mTitleHeight;
    private final int mTitleTextSize;
    private final int mSectionItemHeight;
    private final int mSectionTextSize;
    private final int mSectionTextColor;
    private Context mContext;
    /**
     * Parallel lists: the count at index i becomes the tag of the item showing the section at i.
     * Both are null until setSections is called.
     */
    private List<String> mSections;
    private List<Integer> mSectionCounts;
    private String mTitle;
    private TextView mTitleView;
    private LinearLayout mSectionsView;
    private View.OnClickListener mOnSectionClickListener;
    /**
     * Wraps the section column so a long list scrolls. showSections toggles only this view, so the
     * title stays visible.
     */
    ScrollView mScrollView;
    /**
     * Gets each touch event that reaches this panel through dispatchTouchEvent. Its return value
     * is ignored, so it cannot consume events.
     */
    private View.OnTouchListener mOnTouchListener;

    public HBSecondaryIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        Resources resources = this.mContext.getResources();
        // These sizes are already in pixels, which is why setTextSize below is given
        // COMPLEX_UNIT_PX rather than scaled units.
        this.mTitleHeight = resources.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_height);
        this.mTitleTextSize = resources.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_text_size);
        this.mSectionItemHeight = resources.getDimensionPixelOffset(R.dimen.secondary_indexer_section_item_height);
        this.mSectionTextSize = resources.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_section_text_size);
        this.mSectionTextColor = resources.getColor(R.color.secondry_indexer_section_text_color);
        mTitleView = new TextView(mContext);
        // The title is a square with mTitleHeight on both sides.
        final LayoutParams params = new LayoutParams(this.mTitleHeight, this.mTitleHeight);
        mTitleView.setLayoutParams(params);
        this.mTitleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mTitleView.setBackgroundResource(R.drawable.contacts_secondary_indexer);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTitleTextSize);
        mTitleView.setTextColor(resources.getColor(R.color.contacts_secondary_indexer_title_text_color));
        mTitleView.setTypeface(null, Typeface.BOLD);
        mTitleView.getPaint().setAntiAlias(true);
        addView(mTitleView);
        mSectionsView = new LinearLayout(mContext);
        final LayoutParams sectionsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // topMargin is a raw 8 pixels, while the bottom padding below is 8 dp converted to pixels,
        // so the two differ on screens whose density is not 1.
        sectionsParams.topMargin = 8;
        sectionsParams.gravity = Gravity.CENTER_VERTICAL;
        mSectionsView.setPadding(0, 0, 0, BaseUtils.dip2px(mContext, 8.0f));
        mSectionsView.setLayoutParams(sectionsParams);
        mSectionsView.setBackgroundResource(R.drawable.contacts_secondary_indexer_under);
        mSectionsView.setOrientation(LinearLayout.VERTICAL);
        mScrollView = new ScrollView(mContext);
        final LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(scrollParams);
        mScrollView.setVerticalScrollBarEnabled(false);
        // A ScrollView takes a single direct child, so all section items go into mSectionsView and
        // not into the scroll view.
        mScrollView.addView(mSectionsView);
        addView(mScrollView);
    }

    /**
     * mTitle is kept so notifyDataSetChanged can compare it with a lone section. Calling this
     * after setSections does not rebuild the list.
     */
    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
    }

    /**
     * Replaces both lists and rebuilds the items at once. The lists are held by reference, so
     * later changes to them show only after another call.
     */
    public void setSections(List<String> sections, List<Integer> sectionCounts) {
        mSections = sections;
        mSectionCounts = sectionCounts;
        notifyDataSetChanged();
    }

    /**
     * Looks up the count by position in the last list passed to setSections. It throws if no lists
     * were set or the position is out of range.
     */
    public int getSectionCount(int section) {
        return mSectionCounts.get(section);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
    }

    /**
     * Each item reads the listener at click time, so it can be set before or after setSections.
     * The listener receives the clicked item, whose tag holds its count.
     */
    public void setOnSectionClickListener(View.OnClickListener listener) {
        mOnSectionClickListener = listener;
    }
    public void setOnSectionsDragListener(View.OnDragListener listener) {
        mScrollView.setOnDragListener(listener);
    }

    public void setOnSectionsTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE also frees the area's space, so the panel shrinks to the title alone.
     */
    public void showSections(boolean show) {
        mScrollView.setVisibility(show ? VISIBLE : GONE);
    }
    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Clears the old items, then rebuilds. With either list null, the section area is hidden. A
     * single section equal to the title hides it too: for example, title "A" with sections ["A"].
     * With an empty list, the inner column is set GONE but the scroll area is still shown.
     */
    private void notifyDataSetChanged() {
        resetSectionList();
        if(mSections != null && mSectionCounts !=null) {
            int count = mSections.size();
            // A single section equal to the title needs no section list
            if (count == 1 && mSections.get(0).equals(mTitle)) {
                showSections(false);
                return;
            }
            for (int i = 0; i < count; i++) {
                // The loop bound comes from mSections alone, so building stops when the shorter
                // list runs out. For example, 3 sections with 2 counts gives 2 items and returns
                // before showSections(true), so the area keeps its previous visibility.
                if (i >= mSections.size() || i >= mSectionCounts.size()) {
                    return;
                }
                String section = mSections.get(i);
                final int index = mSectionCounts.get(i);
                HiLogger.Logger.log(TAG, "notifyDataSetChanged: =========================================index= " + index + ", section = " + section);
                SectionItemView item = new SectionItemView(mContext, section);
                // The count becomes the item's tag, which a section click listener can read from
                // the view it receives.
                item.setTag(Integer.valueOf(index));
                mSectionsView.addView(item);
                // Set on each pass, so a column hidden by an earlier empty list becomes visible
                // again.
                mSectionsView.setVisibility(VISIBLE);
            }
            if (count == 0) {
                mSectionsView.setVisibility(GONE);
            }
            showSections(true);
        } else {
            showSections(false);
        }
    }

    private void resetSectionList() {
        mSectionsView.removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One clickable, checkable label in the section column. Every item shares the panel's text
     * size, color and section click listener.
     */
    private class SectionItemView extends AppCompatTextView implements OnClickListener, Checkable {

        private boolean checked;

        SectionItemView(Context context, String text) {
            super(context, null);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mSectionTextSize);
            setTextColor(mSectionTextColor);
            setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            setClickable(true);
            setText(text);
            setOnClickListener(this);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // Asks for one extra state slot so that state_checked can be merged into the array
            // without overflowing it.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, new int[]{android.R.attr.state_checked});
            }
            return drawableState;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        /**
         * Refreshes the drawable state only when the value actually changes.
         */
        @Override
        public void setChecked(boolean isChecked) {
            if (checked != isChecked) {
                checked = isChecked;
                refreshDrawableState();
            }
        }

        @Override
        public void onClick(View v) {
            // Each click flips this item's checked state. Items do not uncheck one another, so
            // several can be checked at once.
            toggle();
            // Notifies the section click listener, if one has been set.
            if (mOnSectionClickListener != null) {
                mOnSectionClickListener.onClick(v);
            }
        }
    }
}
