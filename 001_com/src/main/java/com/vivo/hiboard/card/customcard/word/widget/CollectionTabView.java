/*
 * A horizontal tab strip that mirrors a ViewPager: each child TextView stands for one page,
 * tapping a child selects that page, and page events from the pager recolor the tabs and slide the
 * strip. The expected order of calls is setVisibleTabCount, then setTabItemTitles, then
 * setViewPager. Tab widths are fixed from the visible count when titles are set, and tab clicks
 * use the pager field. On selection every child is repainted in the normal style, and then the
 * chosen one gets the selected color, an underline drawable and a different top padding. Pager
 * events are passed on to an optional PageChangeListener after the strip has updated itself.
 */
package com.vivo.hiboard.card.customcard.word.widget;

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
import com.vivo.hiboard.basemodules.util.LexiconConstants;
import com.vivo.hiboard.basemodules.util.ViewUtils;

import java.util.List;

public class CollectionTabView extends LinearLayout {
    /**
     * Default number of tabs that fit across the screen; each tab is given the screen width
     * divided by the current visible count.
     */
    private static final int COUNT_DEFAULT_TAB = 5;
    /** tab数量 */
    private int mTabVisibleCount = COUNT_DEFAULT_TAB;
    private int mTextColorNormal;
    private int mTextColorSelected;
    /** 文字正常字体大小 */
    private int mTextSize;
    private Context mContext;
    /**
     * Lexicon type ids of the current tabs, each used as an index into
     * LexiconConstants.LEXICON_NAME_RES_IDS.
     */
    private List<Integer> mTabTitles;
    /**
     * Pager driven by the tabs; it stays null until setViewPager runs, so a tab click before that
     * call fails.
     */
    public ViewPager mViewPager;
    private PageChangeListener onPageChangeListener;

    public CollectionTabView(Context context) {
        this(context, null);
    }

    public CollectionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mTabVisibleCount < 0) {
            mTabVisibleCount = COUNT_DEFAULT_TAB;
        }

        mContext = context;
        mTextColorNormal = context.getColor(R.color.word_collection_tab_color_normal);
        mTextColorSelected = context.getColor(R.color.word_collection_tab_color_selected);
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.collection_top_bar_text_size);
        setBackgroundColor(getContext().getResources().getColor(R.color.word_setting_item_bg, null));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setViewPager(ViewPager mViewPager, int pos) {
        this.mViewPager = mViewPager;

        // The listener keeps the strip in step with swipes as well as with tab taps.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing every tab first means only one tab carries the selected style
                // afterwards.
                resetTextViewColor();
                highLightTextView(position);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                scroll(position, positionOffset);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged2(state);
                }
            }
        });
        this.mViewPager.setCurrentItem(pos);
        // Highlights pos directly so the tab is marked even when no selection event arrives from
        // the pager for it.
        highLightTextView(pos);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }

    /**
     * 自定義页码监听接口
     */
    public interface PageChangeListener {
        /**
         * Called after the strip has scrolled itself for the same event.
         */
        void onPageScrolled2(int position, float positionOffset,
                             int positionOffsetPixels);

        void onPageSelected2(int position);

        void onPageScrollStateChanged2(int state);
    }

    /**
     * description:高亮选中的tab
     */
    protected void highLightTextView(int position) {
        // An out-of-range position yields a null child, which fails the instanceof test, so
        // nothing changes.
        View view = getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mTextColorSelected);
            Drawable drawable = getResources().getDrawable(R.drawable.lexicon_selected, null);
            if (drawable != null) {
                // Bounds are set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws with the drawable's existing bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ((TextView) view).setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                        R.dimen.collection_top_bar_drawable_padding));
                ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                ((TextView) view).setPadding(0,
                        getResources().getDimensionPixelSize(R.dimen.collection_top_bar_text_padding_top), 0, 0);
            }
        }
    }

    /**
     * description:重置颜色
     */
    private void resetTextViewColor() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(mTextColorNormal);
                ((TextView) view).setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                        R.dimen.collection_top_bar_drawable_padding));
                ((TextView) view).setCompoundDrawables(null, null, null, null);
                ((TextView) view).setPadding(0,
                        getResources().getDimensionPixelSize(R.dimen.collection_top_bar_text_normal_padding_top), 0, 0);
            }
        }
    }

    /**
     * 滚动
     */
    public void scroll(int position, float offset) {
        // The strip slides only mid-swipe (offset above 0), only from position visibleCount-2 on,
        // and only when there are more tabs than fit; otherwise the scroll offset is left as is.
        int tabWidth = ViewUtils.getScreenWidth(mContext) / mTabVisibleCount;
        // 不断改变偏移量，invalidate
        if (offset > 0 && position >= (mTabVisibleCount - 2)
                && getChildCount() > mTabVisibleCount) {
            if (mTabVisibleCount != 1) {
                // With 5 visible tabs on a 1080 px screen, tabWidth is 216. At position 3 and
                // offset 0.5 the strip scrolls to 0*216+108 = 108 px, and at position 4 to 216+108
                // = 324 px, so sliding starts as the page nears the last visible slot.
                this.scrollTo((position - (mTabVisibleCount - 2))
                        * tabWidth + (int) (tabWidth * offset), 0);
            } else
            // 为count为1时 的特殊处理
            {
                // With one visible tab the general formula would work out to position+1, so here
                // the strip follows the page directly: position times tabWidth plus the swiped
                // fraction.
                this.scrollTo(
                        position * tabWidth + (int) (tabWidth * offset), 0);
                }
            }
        invalidate();
    }

    /**
     * description:设置可见的tab数量
     */
    public void setVisibleTabCount(int count) {
        // Only later setTabItemTitles and scroll calls use the new count; existing tab widths keep
        // the old one. A count of zero would make those divisions throw.
        mTabVisibleCount = count;
    }

    /**
     * description:动态设置标题
     */
    public void setTabItemTitles(List<Integer> datas) {
        // 如果传入的list有值，则移除布局文件中设置的view
        if (datas != null && datas.size() > 0) {
            // Layout-declared tabs are dropped only when a non-empty list arrives; otherwise they
            // stay and still get widths and click handlers below.
            this.removeAllViews();
            this.mTabTitles = datas;

            for (Integer title : mTabTitles) {
                // 添加view
                addView(generateTextView(title));
            }
        }

        // 设置item的click事件
        for (int i = 0; i < getChildCount(); i++) {
            // Effectively final copy of i for the click listener.
            int index = i;
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            lp.weight = 0;
            // Weight 0 with a fixed width lets extra tabs overflow the strip, so scroll() can
            // bring them into view; for example 1080 / 5 = 216 px per tab.
            lp.width = ViewUtils.getScreenWidth(mContext) / mTabVisibleCount;
            view.setLayoutParams(lp);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }

    }

    /**
     * description: 根据标题生成对应的Item
     */
    private View generateTextView(Integer lexiconType){
        TextView tv = new TextView(mContext);
        // lexiconType must be a valid index into LEXICON_NAME_RES_IDS, or this throws
        // ArrayIndexOutOfBoundsException.
        String title = getResources().getString(LexiconConstants.LEXICON_NAME_RES_IDS[lexiconType]);

        tv.setText(title);
        // mTextSize holds a pixel dimension, so the unit is set to PX to keep it from being scaled
        // again.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setTextColor(mTextColorNormal);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
