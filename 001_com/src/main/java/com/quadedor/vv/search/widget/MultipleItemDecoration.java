/*
 * Item decoration for a search result list that draws a one-pixel divider under each card and adds
 * a small top gap to the first item. It looks up each position's UgcSearchResultBean through the
 * caller's BeanProvider. Dividers are skipped for the last child, for items showing a pull-refresh
 * message and for game cards that have games. The paint color is fixed by night mode at
 * construction until refreshDividerColor re-reads it.
 */
package com.quadedor.vv.search.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

public class MultipleItemDecoration extends RecyclerView.ItemDecoration {
    private final BeanProvider beanProvider;

    public MultipleItemDecoration(Activity activity, boolean hasSeparator, BeanProvider beanProvider) {
        this.beanProvider = beanProvider;
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_divider_page_primary_dark : R.color.kxk_color_divider_page_primary_light));
    }

    public void refreshDividerColor() {
        if (mDividerPaint != null) {
            mDividerPaint.setColor(ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_divider_page_primary_dark : R.color.kxk_color_divider_page_primary_light));
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.top = ResourceUtils.dpToPx(5);
        } else {
            outRect.top = 0;
        }
        // The provider receives whatever position RecyclerView reports, including NO_POSITION (-1)
        // for a view being removed, so it has to handle out-of-range values.
        UgcSearchResultBean bean = beanProvider.getBean(pos);
        if (bean == null || !bean.hasPullRefreshMessage) {
            // 不含“提示语”，ItemBottom为0
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (beanProvider == null) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int count = group.getChildCount();
        // Exactly two attached children with no bean at position 1 are treated as a single card,
        // and nothing is drawn.
        if (count == 2 && beanProvider.getBean(1) == null) {
            // 一条卡片，会出现两个子View,默认无分割线
            return;
        }
        // 不画最后一个子View的线
        for (int i = 0; i < count - 1; i++) {
            View v = group.getChildAt(i);
            int adapterPos = parent.getChildAdapterPosition(v);
            // 包含“提示语”的item不画线
            UgcSearchResultBean bean = beanProvider.getBean(adapterPos);
            if (bean != null && bean.hasPullRefreshMessage) {
                continue;
            }
            // viewType 32 为游戏卡片
            if (bean != null && bean.viewType == 32 && bean.gameCard != null && !ListUtils.isEmpty(bean.gameCard.games)) {
                // 游戏卡片横向列表无分割线
                continue;
            }
            // 绘制分割线
            float y = v.getBottom();
            // The divider spans the full list width and runs one pixel down from the child's
            // bottom edge.
            c.drawRect(0, y, parent.getWidth(), y + 1f, mDividerPaint);
        }
    }

    private Paint mDividerPaint;

    public interface BeanProvider {
        UgcSearchResultBean getBean(int adapterPosition);
    }
}
