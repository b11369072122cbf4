/*
 * Binds each hot-rank row after the first as a text-only row with a rank number, a title with its
 * tag, and a bottom margin. Rank 2 gets its own number colour and every later rank shares another
 * one. The row at position 2 gets a larger bottom margin, so each row's look depends only on the
 * position passed in.
 */
package com.quadedor.news.adapter.autocard.hotrank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadedor.news.base.adapter.KNBaseViewHolder;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.bundle.R;

import itemview.ItemViewDelegate;

public class HotRankTitleItemDelegate implements ItemViewDelegate<HotCardDTO.HotCardBannerDTO> {
    private final Context context;

    public HotRankTitleItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kn_hot_rank_card_title_item_layout;
    }

    @Override
    public void bindViewHolder(KNBaseViewHolder holder, HotCardDTO.HotCardBannerDTO data, int pos) {
        // When the data or the holder is null, the recycled row stays as it was last bound.
        if (data == null || holder == null) {
            return;
        }

        View rootView = holder.getView(R.id.kn_hot_rank_card_item_root);

        float cornerScaledRadius = RoundedCornerUtils.scaleByIconFactor(
                ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_8));
        RoundedCornerUtils.postCornerRadius(rootView, cornerScaledRadius);
        ViewUtils.setVisibilityIfChanged(rootView, View.VISIBLE);

        KNCommonTextView positionTv = (KNCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_position);
        // Rank numbers start at 1, so position 1 shows "2".
        ViewUtils.setTextSafe(positionTv, String.valueOf(pos + 1));
        KNFontTypeFaceUtils.setFontWeight(positionTv, KNFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        // 处理 second/third
        if (pos == 1) {
            positionTv.setTextColor(ResourceUtils.getColorValue(R.color.kn_news_hot_rank_position_two_text_color));
        } else {
            positionTv.setTextColor(ResourceUtils.getColorValue(R.color.kn_news_hot_rank_position_three_text_color));
        }

        KNCommonTextView titleTv = (KNCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_title);
        KNFontTypeFaceUtils.setFontWeight(titleTv, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);

        // 第三项使用较大的底边距
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The margin is applied only when the root's params are LinearLayout params; otherwise
        // they are left untouched. Left, top and right margins are kept and only the bottom
        // changes: 22dp at position 2, 4dp elsewhere. Rows are recycled, so the bottom margin is
        // set on every bind, not only at position 2.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            int bottomMargin = ResourceUtils.getDimenPixelSize(pos == 2 ? R.dimen.kn_common_dimen_dp_22
                    : R.dimen.kn_common_dimen_dp_4);
            rootLayoutParams.setMargins(rootLayoutParams.leftMargin, rootLayoutParams.topMargin, rootLayoutParams.rightMargin, bottomMargin);
        }

        // 处理 title
        final float titleFontSize = TextFontSizeUtils.scaleFontSizeByLevel(context,
                ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_sp_9), 5);
        // The 9sp and 13sp bases are passed in the same order as in HotRankPictureItemDelegate, so
        // both row types size their title and tag alike.
        final float subTitleFontSize = TextFontSizeUtils.scaleFontSizeByLevel(context,
                ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_sp_13), 5);
        final int tagBgColor = ResourceUtils.getColorValue(R.color.kn_news_hot_rank_tag_bg_color);
        final float tagBgRadius = RoundedCornerUtils.getCornerRadius(0);

        ViewUtils.setEllipsizedText(titleTv,
                data.rankTitle,
                data.tag,
                -1,
                titleFontSize,
                subTitleFontSize,
                tagBgRadius,
                tagBgColor,
                2);

    }

    @Override
    public boolean isForViewType(HotCardDTO.HotCardBannerDTO hotCardBannerDTO, int pos) {
        // Every position except 0 matches, the exact complement of HotRankPictureItemDelegate.
        return pos != 0;
    }
}
