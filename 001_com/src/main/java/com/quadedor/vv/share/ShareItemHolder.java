/*
 * Binds one share option into a recycler row: its icon, label, rounded background and text colour,
 * and forwards taps on the row to a share listener. The constructor looks up the child views and
 * sets the label typeface. bindItem then fills them from a ShareItem and stores it in the `item`
 * field. setClickListener reads that field only when a tap arrives, so the listener receives
 * whichever item was bound last. bindItem resets every colour, background and icon it touches, so
 * a recycled holder keeps nothing from the previous item that bindItem sets.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.vbaseres.token.SymbolType;

import d9.FontManager;

import utils.ResourceUtils;
import util.ThemeColorUtils;
import util.ThemeIconUtils;
import util.ViewRadiusUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import drawable.DrawableFactory;

import listener.OnViewClickListener;

public class ShareItemHolder extends RecyclerView.ViewHolder {

    private ImageView itemImage;
    private TextView itemText;
    private FrameLayout shareImageArea;
    private View imageMantle;
    private ShareItem item;

    /**
     * Finds the icon, label, mantle and image-area views by id and applies the shared typeface
     * with a weight. bindItem later sets the weight again to REGULAR_400.
     */
    public ShareItemHolder(View itemView, boolean compactLayout) {
        super(itemView);
        itemImage = itemView.findViewById(R.id.ItemImage);
        itemText = itemView.findViewById(R.id.ItemText);
        itemText.setTypeface(FontManager.getTypeface());
        FontTypeFaceUtils.applyTypefaceWeight(itemText, 55, 0);
        imageMantle = itemView.findViewById(R.id.item_image_mantle);
        shareImageArea = itemView.findViewById(R.id.share_image_area);
    }

    /**
     * Returns a fixed code for each of the five ids that isSpecialItem accepts, and -1 for any
     * other id. The code is passed to ThemeIconUtils.setThemeIcon, so this list must stay in step
     * with isSpecialItem.
     */
    private int getReportCode(int itemId) {
        if (itemId == R.id.accusation) {
            return 1060968;
        }
        if (itemId == R.id.negative_feedback) {
            return 1061031;
        }
        if (itemId == R.id.feedback) {
            return 1061046;
        }
        if (itemId == R.id.share_copy) {
            return 1061435;
        }
        if (itemId == R.id.kxk_sdk_personal_center) {
            return 1061015;
        }
        return -1;
    }

    public void bindItem(ShareItem item, boolean lastItem) {
        // On a null or invalid item, or a layout without the image area, nothing is rebound and
        // `item` keeps its previous value, so a later tap reports that earlier item, or null.
        if (item == null || !item.isValid() || shareImageArea == null) {
            return;
        }
        Context ctx = shareImageArea.getContext();
        if (ctx == null) {
            return;
        }
        this.item = item;
        // Special ids get a themed icon built from the report code, the theme icon colour and the
        // background colour, with iconRes passed alongside; all other items show iconRes directly.
        if (isSpecialItem(item.id)) {
            ThemeIconUtils.setThemeIcon(itemImage, SymbolType.VTABLAYOUT_TITLE_ICON, getReportCode(item.id),
                    ThemeColorUtils.getIconColor(), item.iconRes, ThemeColorUtils.getIconBgColor());
        } else {
            itemImage.setImageResource(item.iconRes);
        }
        ViewUtils.applyTheme(itemImage);
        itemText.setText(item.labelId);
        FontTypeFaceUtils.setTypefaceByWeight(itemText, FontTypeFaceUtils.FontWeight.REGULAR_400);

        boolean isNightMode = ViewUtils.isNightMode();
        // The background defaults to the secondary page container colour for the current mode, and
        // each of the five share ids below replaces it with its own colour resource.
        int containerColorRes = isNightMode ? R.color.kxk_color_bg_container_page_secondary_dark : R.color.kxk_color_bg_container_page_secondary_light;
        int shareBgColorRes = containerColorRes;
        if (item.id == R.id.share_wx) {
            shareBgColorRes = R.color.kxk_color_share_wechat_bg;
        } else if (item.id == R.id.share_wx_timeline) {
            shareBgColorRes = R.color.kxk_color_share_wx_timeline_bg;
        } else if (item.id == R.id.share_qq) {
            shareBgColorRes = R.color.kxk_color_share_qq_bg;
        } else if (item.id == R.id.share_qzone) {
            shareBgColorRes = R.color.kxk_color_share_qzone_bg;
        } else if (item.id == R.id.share_weibo) {
            shareBgColorRes = R.color.kxk_color_share_weibo_bg;
        }
        int solidColor = ResourceUtils.getColor(shareBgColorRes);
        // A stroke colour and width of 0 mean the drawable gets no visible border unless the copy
        // item sets one below.
        int strokeColor = 0;
        int strokeWidth = 0;
        //图标背景及框的处理
        if (item.id == R.id.share_copy) {
            boolean isTabletMode =  WindowUtils.isTablet();
            // The copy item gets a 0.8dp border. On a tablet the fill takes the stroke colour;
            // otherwise the fill is colour int 0, which is fully transparent, so only the outline
            // shows.
            strokeWidth = ResourceUtils.dp2px(0.8f);
            strokeColor = ResourceUtils.getColor(isTabletMode ? R.color.kxk_color_bg_container_common_white_dark : isNightMode ? R.color.kxk_color_bg_container_page_primary_dark : R.color.kxk_color_bg_container_page_primary_light);
            //设置内部背景颜色
            solidColor = isTabletMode ? strokeColor : 0;
        }
        // The drawable is rebuilt on every bind from the computed fill, stroke colour and width,
        // and it replaces the image area's background.
        VRoundedCornerDrawable roundedCornerDrawable = DrawableFactory.createRoundedDrawable(ctx, 3, solidColor, strokeColor, strokeWidth);
        shareImageArea.setBackground(roundedCornerDrawable);
        // 不公开设置项使用单独的文字颜色
        if (item.iconRes == R.drawable.vv_share_icon_set_private_gray) {
            // Keyed on the icon resource rather than the item id, so any item that uses this icon
            // gets this colour.
            itemText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_share_pop_item_color_set_private));
        } else {
            int textColorRes = isNightMode ? R.color.kxk_color_ic_page_primary_dark : R.color.kxk_color_ic_page_primary_light;
            itemText.setTextColor(ResourceUtils.getColor(textColorRes));
        }
        // A positive textColor is treated as a colour resource id and overrides the colour set
        // above; 0 or a negative value keeps the default.
        if (item.textColor > 0) {
            itemText.setTextColor(ResourceUtils.getColor(item.textColor));
        }

        // The mantle view is optional in the layout. When it is present it gets its shape drawable
        // and a 12dp radius on each bind.
        if (imageMantle != null) {
            imageMantle.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_item_mantle_shape));
            ViewRadiusUtils.setRadius(imageMantle, 12.0f);
        }
    }

    public FrameLayout getShareImageArea() {
        return shareImageArea;
    }

    /**
     * These are the same five ids that getReportCode maps to non-negative codes.
     */
    public boolean isSpecialItem(int itemId) {
        return itemId == R.id.accusation || itemId == R.id.negative_feedback || itemId == R.id.feedback || itemId == R.id.share_copy || itemId == R.id.kxk_sdk_personal_center;
    }

    public void setClickListener(ShareDialogBuilder.ShareItemClickListener listener) {
        final View common = super.itemView;
        final View mantleView = imageMantle;
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    // Posting to the row's message queue runs the callback after the current click
                    // dispatch has finished, and `item` is read at that moment.
                    common.post(() -> listener.onShareItemClick(item));
                }
            }
        };
        // The row, its mantle view and the single-click listener are passed together to
        // ViewUtils2.setClickWithMantle.
        ViewUtils2.setClickWithMantle(common, mantleView, onViewClickListener);
    }
}
