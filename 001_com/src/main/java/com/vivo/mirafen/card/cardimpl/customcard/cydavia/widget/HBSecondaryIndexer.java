/*
 * Builds a vertical indexer with a bold title label on top and, below it, a scrollable column of
 * clickable section labels made from two parallel lists. Callers set the title with setTitle and
 * then pass section names and their counts to setSections, which rebuilds the column. Each section
 * view carries its count as its view tag, so the section click listener can read the count back
 * from the clicked view. A section click toggles that view's checked state before the click is
 * forwarded. Every touch on the widget is first reported to the optional touch listener; show,
 * dismiss and isShowing only change or read the widget's own visibility.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.util.List;

public class HBSecondaryIndexer extends LinearLayout
{
    private static final String TAG = "HBSecondaryIndexer";

    /**
     * Holds the section column so a long list can scroll; showSections hides or shows this whole
     * area while the title stays visible.
     */
    ScrollView mScrollView;
    private Context mContext;
    private LinearLayout mSectionsView;
    private TextView mTitleView;

    /**
     * Parallel to mSections: entry i becomes the tag of the view for section i, and
     * getSectionCount reads it back by the same index.
     */
    private List<Integer> mSectionCounts;
    private List<String> mSections;
    private String mTitle;
    private OnClickListener mOnSectionClickListener;
    private OnTouchListener mOnTouchListener;
    /**
     * Sizes in pixels and one color, read once from resources in the constructor; every
     * SectionView reuses the section text size and color.
     */
    private final int mTitleHeight,mTitleTextSize,mSectionTextSize,mSectionTextColor,mSectionItemHeight;

    public HBSecondaryIndexer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);

        Resources res = mContext.getResources();
        mTitleHeight = res.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_height);
        mTitleTextSize = res.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_text_size_new);

        mSectionItemHeight = res.getDimensionPixelOffset(R.dimen.secondary_indexer_section_item_height);
        mSectionTextSize = res.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_section_text_size);
        mSectionTextColor = res.getColor(R.color.secondry_indexer_section_text_color);

        mTitleView = new TextView(mContext);
        LayoutParams lParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(lParams1);
        mTitleView.setGravity(Gravity.CENTER);

        mTitleView.setBackgroundResource(R.drawable.contacts_secondary_indexer);
        mTitleView.setMinHeight(BaseUtils.dpToPx(mContext, 34.0F));
        mTitleView.setMinWidth(BaseUtils.dpToPx(mContext, 34.0F));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        mTitleView.setTextColor(res.getColor(R.color.contacts_secondary_indexer_title_text_color));
        ReflectUtils2.setNightMode(mTitleView, 0);
        mTitleView.setTypeface(null, Typeface.BOLD);
        mTitleView.getPaint().setAntiAlias(true);

        // The title is added before the scroll view, so the vertical layout always keeps it above
        // the sections.
        addView(mTitleView);

        mSectionsView = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This margin is a raw pixel value, while the bottom padding below is converted from dp.
        lParams.topMargin = 8;
        lParams.gravity = Gravity.CENTER_VERTICAL;
        mSectionsView.setPadding(0,0,0,BaseUtils.dpToPx(mContext, 8.0F));

        mSectionsView.setLayoutParams(lParams);
        mSectionsView.setBackgroundResource(R.drawable.contacts_secondary_indexer_under);
        mSectionsView.setOrientation(LinearLayout.VERTICAL);

        mScrollView = new ScrollView(context);
        LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(lParams3);
        mScrollView.setVerticalScrollBarEnabled(false);
        // A ScrollView takes a single child, so all section labels go into mSectionsView rather
        // than into the scroll view directly.
        mScrollView.addView(mSectionsView);
        addView(mScrollView);
    }

    /**
     * Rebuilds the column from scratch. Old labels are removed first. The section area is hidden
     * when either list is null, or when the only section equals the title; for example, title "A"
     * with sections ["A"] would only repeat the title. Otherwise it adds one label per index.
     */
    private void notifyDataSetChanged()
    {
        resetSectionList();
        if ((mSections == null) || (mSectionCounts == null))
        {
            showSections(false);
            return;
        }
        int sectionSize = mSections.size();
        // mTitle must already be set for this comparison to apply, so setTitle should be called
        // before setSections.
        if ((sectionSize == 1) && (mSections.get(0).equals(mTitle)))
        {
            showSections(false);
            return;
        }
        for (int i = 0; i < sectionSize; i++) {
            // Stops when either list runs out, so 3 names with 2 counts produce only two labels.
            if ((i >= mSections.size()) || (i >= mSectionCounts.size())) return;
            String section = mSections.get(i);
            int index = mSectionCounts.get(i);
            AppLog.debugLegacy(TAG, "notifyDataSetChanged: " + "=========================================" +
                    "index= " + index + ", section = " + section);
            SectionView sectionText = new SectionView(mContext, section);
            // Boxing the count as the tag lets the section click listener get it back with
            // getTag() on the clicked view.
            sectionText.setTag(Integer.valueOf(index));
            mSectionsView.addView(sectionText);

            mSectionsView.setVisibility(View.VISIBLE);
        }
        // A non-null empty list hides the column itself, while the scroll view is still made
        // visible below.
        if (sectionSize == 0){
            mSectionsView.setVisibility(View.GONE);
        }
        showSections(true);
    }

    private void resetSectionList() {
        mSectionsView.removeAllViews();
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    /**
     * The listener sees every event dispatched to this widget, including those headed for child
     * views. Its return value is ignored, so it can only observe events and cannot consume them.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * List.get throws when the index is out of range, and the call fails with a
     * NullPointerException if setSections has not yet supplied counts.
     */
    public int getSectionCount(int sectionIndex) {
        return (mSectionCounts.get(sectionIndex).intValue());
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setOnSectionClickListener(OnClickListener listener) {
        mOnSectionClickListener = listener;
    }

    public void setOnSectionsDragListener(OnDragListener listener) {
        // The drag listener is attached to the scroll view, so it only gets drag events over the
        // section area, not over the title.
        mScrollView.setOnDragListener(listener);
    }

    public void setOnSectionsTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
    }

    /**
     * The lists are kept by reference and only read here; later changes to them appear only after
     * another call to setSections.
     */
    public void setSections(List<String> sections, List<Integer> counts) {
        mSections = sections;
        mSectionCounts = counts;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(mTitle);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showSections(boolean display) {
        mScrollView.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * A centered, clickable label for one section. Its checked flag adds state_checked to its
     * drawable state, so state-list backgrounds and colors can react to it.
     */
    private class SectionView extends TextView implements Checkable,
            View.OnClickListener {

        private boolean checked;

        SectionView(Context context, String text) {
            super(context, null);
            LayoutParams lParams = new LinearLayout
                    .LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

            setLayoutParams(lParams);

            setTextSize(TypedValue.COMPLEX_UNIT_PX, mSectionTextSize);
            setTextColor(mSectionTextColor);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setText(text);
            setOnClickListener(this);
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * The view toggles first, so the listener sees the view's new checked state.
         */
        public void onClick(View view) {
            toggle();
            // Notifies the section click listener, if one has been set.
            if (mOnSectionClickListener != null) {
                mOnSectionClickListener.onClick(view);
            }
        }

        public int[] onCreateDrawableState(int extraSpace) {
            // one extra slot for the checked state
            int extSpace=extraSpace+1;
            int[] drawableStates = super.onCreateDrawableState(extSpace);
            // mergeDrawableStates writes into the slot reserved above; without it, the array would
            // have no room for the checked state.
            if (isChecked())
                mergeDrawableStates(drawableStates, new int[] { android.R.attr.state_checked });
            return drawableStates;
        }

        public void setChecked(boolean flag) {
            // The drawable state is refreshed only on a real change, so setting the same value
            // again does not redraw.
            if (checked != flag) {
                checked = flag;
                refreshDrawableState();
            }
        }

        public void toggle() {
            setChecked(!checked);
        }
    }

}
