/*
 * Binds the first entry of a hot-rank list as a picture row: a rounded card root, a cover image, a
 * rank badge, and a title with its tag. isForViewType pairs it with HotRankTitleItemDelegate, so
 * position 0 uses this layout and every other position uses the title layout.
 */
package com.quadedor.news.adapter.autocard.hotrank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.host.HostConfigHolder;

import com.quadedor.news.base.adapter.KNBaseViewHolder;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.ImageLoadHelper2;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.bundle.R;

import itemview.ItemViewDelegate;

public class HotRankPictureItemDelegate implements ItemViewDelegate<HotCardDTO.HotCardBannerDTO> {
    private final Context context;

    public HotRankPictureItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kn_hot_rank_card_picture_item_layout;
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
        // The 8dp radius is scaled by the icon factor before it is applied to the root view.
        RoundedCornerUtils.postCornerRadius(rootView, cornerScaledRadius);
        ViewUtils.setVisibilityIfChanged(rootView, View.VISIBLE);

        ImageView coverView = (ImageView) holder.getView(R.id.kn_hot_rank_card_item_cover);

        KNCommonTextView positionTv = (KNCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_position);
        KNCommonTextView titleTv = (KNCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_title);
        KNFontTypeFaceUtils.setFontWeight(titleTv, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
        KNFontTypeFaceUtils.setFontWeight(positionTv, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);

        float cornerRadius = RoundedCornerUtils.getCornerRadius(1);
        // Eight radius values with only the fifth and sixth set, so the badge background is
        // rounded on a single corner and square on the others.
        float radii[] = {0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
        positionTv.setBackground(RoundedCornerUtils.createRoundedDrawableWithRadii(context,
                radii,
                ResourceUtils.getColorValue(R.color.kn_news_hot_rank_position_one_bg_color)));

        // The cover is skipped in no-picture mode or when the banner has no picture URL; the
        // recycled ImageView then keeps its previous image.
        if (!HostConfigHolder.getHostConfig().isNoPictureMode() && !TextUtils.isEmpty(data.cardPicture)) {
            ImageLoadHelper2.load(context, data.cardPicture, -1, coverView, ImageLoadHelper2.defaultOptions, null);
        }

        KNDragDrops.INSTANCE.fitDragAndDrop(coverView);

        // Rank numbers start at 1: position 0 shows "1".
        ViewUtils.setTextSafe(positionTv, String.valueOf(pos + 1));

        // 处理pos+title
        float posSize = TextFontSizeUtils.scaleFontSizeByLevel(context, ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_sp_9), 5);
        // The 9sp and 13sp bases are both scaled by font level 5. They are passed to
        // setEllipsizedText together with the tag's background colour and radius, so the title and
        // its tag are laid out in one text view.
        float titleSize = TextFontSizeUtils.scaleFontSizeByLevel(context, ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_sp_13), 5);
        int bgColor = ResourceUtils.getColorValue(R.color.kn_news_hot_rank_tag_bg_color);
        float radius = RoundedCornerUtils.getCornerRadius(0);
        ViewUtils.setEllipsizedText(titleTv,
                data.rankTitle,
                data.tag,
                -1,
                posSize,
                titleSize,
                radius,
                bgColor,
                2);

    }

    @Override
    public boolean isForViewType(HotCardDTO.HotCardBannerDTO hotCardBannerDTO, int pos) {
        // Only position 0 matches, whatever the data; HotRankTitleItemDelegate covers every other
        // position.
        return pos == 0;
    }
}
