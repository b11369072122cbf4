/*
 * Row holder for the bottom card with show-more and refresh buttons; the constructor finds both
 * buttons and styles them identically, and no click handling is set in this class.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

/**
 * 功能描述： 新闻底部卡片ViewHolder
 */
public class ViewHolderBottomCard extends BaseViewHolder {
    /**
     * 外层view
     */
    public View mNewsCardBottomView;

    /**
     * 点击更多
     */
    public TextView mShowMoreBtn;

    /**
     * 点击刷新
     */
    public TextView mClickUpdateBtn;

    public ViewHolderBottomCard(View view) {
        super(view);
        mNewsCardBottomView = view.findViewById(R.id.news_card_state_bottom);
        mShowMoreBtn = view.findViewById(R.id.click_show_more);
        mClickUpdateBtn = view.findViewById(R.id.click_update);
        // Each step is applied to both buttons: the press alpha effect, a typeface of weight 65,
        // the FontSizeUtils limit of 5 and Button's class name for accessibility.
        ViewExtensionsKtKt.setPressAlphaEffect(mShowMoreBtn);
        ViewExtensionsKtKt.setPressAlphaEffect(mClickUpdateBtn);

        mShowMoreBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mClickUpdateBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        FontSizeUtils.limitFontSize(AppContextHolder.getContext(),mShowMoreBtn, 5);
        FontSizeUtils.limitFontSize(AppContextHolder.getContext(),mClickUpdateBtn, 5);
        // These are TextViews, so the Button class name is what lets accessibility present them as
        // buttons.
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mShowMoreBtn, Button.class.getName(), null);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mClickUpdateBtn, Button.class.getName(), null);
    }
}
