/*
 * Horizontal strip of text tabs, one per lexicon type, each a fixed screenWidth/visibleTabCount
 * wide, that follows a ViewPager. setTabs builds the tabs and their click listeners. bindViewPager
 * attaches a PageChangeListener and selects the first page to show. selectTab and resetTabs switch
 * tabs between the highlighted look (selected colour plus an indicator drawable under the text)
 * and the normal one. scrollToTab shifts the strip sideways as the pager moves across later tabs.
 */
package com.vivo.hiboard.ui.word;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.util.CardViewUtils;
import com.vivo.hiboard.util.LexiconNames;

import java.util.List;

public class CollectionTabView extends LinearLayout {

    private int normalColor;
    private int selectedColor;
    private int textSize;
    /**
     * Up to five tabs fit across the screen; any more make the strip scroll.
     */
    private static final int DEFAULT_VISIBLE_TAB_COUNT = 5;
    private int visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;

    private Context mContext;
    private List tabTitles;
    public ViewPager viewPager;
    TabClickListener tabListener;

    public CollectionTabView(Context context) {
        this(context, null);
    }

    public CollectionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (visibleTabCount < 0) {
            visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
        }

        mContext = context;
        normalColor = context.getColor(R.color.word_collection_tab_color_normal);
        selectedColor = context.getColor(R.color.word_collection_tab_color_selected);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.collection_top_bar_text_size);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.word_setting_item_bg, null));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Moves the pager to initial and highlights that tab; only that tab is restyled, so no other
     * tab should be highlighted yet.
     */
    public void bindViewPager(ViewPager viewPager, int initial) {
        this.viewPager = viewPager;
        viewPager.aug(new PageChangeListener(this));
        viewPager.aua(initial);
        selectTab(initial);
    }

    public void setTabListener(TabClickListener listener){
        this.tabListener = listener;
    }

    /**
     * An out-of-range index returns no child and is ignored. Only this child changes, so resetTabs
     * must run first to clear the previous highlight. setBounds is needed because
     * setCompoundDrawables draws with the bounds the drawable already has.
     */
    protected void selectTab(int index) {
        View child = getChildAt(index);
        if (child instanceof TextView) {
            ((TextView)child).setTextColor(selectedColor);
            Drawable drawable = getResources().getDrawable(R.drawable.lexicon_selected, null);
            if(drawable != null){
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                ((TextView) child).setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.collection_top_bar_drawable_padding));
                ((TextView) child).setCompoundDrawables(null,null,null,drawable);
                ((TextView) child).setPadding(0,getResources()
                        .getDimensionPixelSize(R.dimen.collection_top_bar_text_padding_top),0,0);
            }
        }
    }

    final void resetTabs(){
        for (int i=0;i<getChildCount();i++){
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView)child).setTextColor(normalColor);
                ((TextView) child).setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.collection_top_bar_drawable_padding));
                ((TextView) child).setCompoundDrawables(null, null, null, null);
                ((TextView) child).setPadding(0, getResources()
                        .getDimensionPixelSize(R.dimen.collection_top_bar_text_normal_padding_top), 0, 0);
            }
        }
    }

    /**
     * n is one tab width. Scrolling happens only when the pager is between pages (offset > 0),
     * position is at least visibleTabCount - 2, and there are more tabs than fit. On a 1080 px
     * screen n is 216; at position 4 with offset 0.5 the strip scrolls to 108 + (4 - 3) * 216 =
     * 324 px. With a single visible tab the subtraction would go negative, so that case scrolls by
     * position * n instead.
     */
    public void scrollToTab(int position, float offset) {
        int n = CardViewUtils.getScreenWidth(mContext)/visibleTabCount;
        if (offset > 0.f && position >= visibleTabCount - 2 && getChildCount() > visibleTabCount) {
            if (visibleTabCount != 1) {
                scrollTo((int) (n * offset) + (position - (visibleTabCount - 2)) * n, 0);
            } else {
                scrollTo((int) (n * offset) + position * n, 0);
            }
        }
        invalidate();
    }

    //show tabviews
    public void setTabs(List list) {
        // A null or empty list keeps the existing tabs, but the loop below still re-applies their
        // widths and listeners.
        if (list != null && list.size() > 0) {
            removeAllViews();
            tabTitles = list;
            for (int i = 0; i < tabTitles.size(); i++) {
                int lexiconType = (int) tabTitles.get(i);
                addView(createTabView(lexiconType));
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Weight 0 lets the fixed width take effect; each click listener captures its index i,
            // which matches the page index.
            LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.weight = 0;
            lp.width = CardViewUtils.getScreenWidth(mContext) / visibleTabCount;
            child.setLayoutParams(lp);
            child.setOnClickListener(new TabItemClickListener(this,i));
        }
    }
    //build one tab view
    private View createTabView(Integer lexiconType) {
        TextView textView = new TextView(mContext);
        // lexiconType indexes LexiconNames.NAME_RES_IDS; the size is set in pixels because
        // textSize came from getDimensionPixelSize.
        textView.setText(getResources().getString(LexiconNames.NAME_RES_IDS[lexiconType]));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(normalColor);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }
}
