/*
 * Adapter that builds popup menu rows, each with a text label and optionally an icon. It picks one
 * of six row layouts by position: top, middle, bottom, single-item, and two splitter variants used
 * at divider positions when icons are set. New rows get their content area sized and padded when
 * setItemSize supplied positive values, and their label text rescaled. Every bind restyles the
 * group divider and label color for dark mode, realtime blur and the value of OsVersionUtils.c.
 * Dimensions come from scaleDimen, which divides resource sizes by the ratio of display density to
 * ScreenDensity's scale.
 */
package com.vivo.mirafen.ui.widget.listpopupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.OsVersionUtils;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.ui.widget.utils.WidgetUtilsKt;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgets.R;

import app.display3.FontSizeUtils;
import app.display3.ThemeColorUtils;
import ui.textsize.ScreenDensity;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {
    private int selectedIndex = 0;
    private int pressedIndex = 0;
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private List<Drawable> icons;
    int scrollOffset = 0;
    private int firstIndex = -1, lastIndex = -1;

    /**
     * -1 means no fixed size; getView applies a size only when both are positive.
     */
    private int itemWidth = -1;
    private int itemHeight = -1;

    /**
     * View type ids 4 and 5 sit next to 0 to 3, which is why getViewTypeCount returns 6.
     */
    private final int splitterViewType = 4;
    private final int bottomSplitterViewType = 5;
    private final int dividerMarginVertical;
    private final int paddingStart;
    private final int paddingEnd;
    /**
     * Positions count as dividers only while the icon list is non-empty.
     */
    private List<Integer> dividerPositions;
    private View divider;
    private boolean isDark;

    public PopupMenuAdapter(Context context, List<String> items, boolean isDark) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isDark = isDark;
        dividerMarginVertical = scaleDimen(R.dimen.vivo_popup_menu_item_divider_margin_vertical);
        paddingStart = scaleDimen(R.dimen.vivo_popup_menu_item_padding_start);
        paddingEnd = scaleDimen(R.dimen.vivo_popup_menu_item_padding_end);
    }

    /**
     * Example: a 30 px dimension with density 3.0 and density scale 1.5 gives ratio 2, so 15 px.
     */
    private int scaleDimen(@DimenRes int resId) {
        float densityScale = ScreenDensity.getDensityScale();
        float currentDensity = context.getResources().getDisplayMetrics().density;
        float densityRatio = currentDensity / densityScale;
        return Math.round(context.getResources().getDimensionPixelSize(resId) / densityRatio);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void setIcons(List<Drawable> icons) {
        this.icons = icons;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    private boolean isDividerPosition(int position) {
        if (dividerPositions == null) {
            return false;
        }
        for (int i = 0; i < dividerPositions.size(); i++) {
            if (dividerPositions.get(i) == position && icons != null && !icons.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position 0 is tested first, so it never becomes a splitter type. Example with 4 items,
     * dividers at 2 and icons set: types 0, 1, 4, 2; a single item gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        }
        if (position == getCount() - 1) {
            if (isDividerPosition(position)) {
                return bottomSplitterViewType;
            }
            return 2;
        }

        if (isDividerPosition(position)) {
            return splitterViewType;
        }

        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // True at any divider position, including middle splitter rows, not only the last row.
        boolean isBottomSplitter = isDividerPosition(position);
        // Layouts are inflated only for new rows; ListView reuses rows by view type, so a recycled
        // row already has the matching layout.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_top, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_bottom, null);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_top_and_bottom, null);
                    break;
                case splitterViewType:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_splitters, null);
                    break;
                case bottomSplitterViewType:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_bottom_splitters, null);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_title_popup_menu_null, null);
                    break;
            }
            // Top and bottom rows get one extra dividerMarginVertical and a single row gets two,
            // only when icons are set. Example: height 48 and margin 6 give 60 for a single row.
            if (itemWidth > 0 && itemHeight > 0) {
                ViewGroup contentViewGroup = convertView.findViewById(R.id.action_content);
                int setItemHeight = itemHeight;
                if (icons != null && !icons.isEmpty()) {
                    if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
                        setItemHeight += dividerMarginVertical;
                    } else if (getItemViewType(position) == 3) {
                        setItemHeight += 2 * dividerMarginVertical;
                    }
                }
                if (contentViewGroup != null) {
                    ViewGroup.LayoutParams layoutParams = contentViewGroup.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = itemWidth;
                        layoutParams.height = setItemHeight;
                        contentViewGroup.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, setItemHeight);
                        ((ViewGroup) contentViewGroup).setLayoutParams(params);
                    }
                    contentViewGroup.setPadding(paddingStart, 0, paddingEnd, 0);
                }
            }
            // Icons are hidden only when a row is created; a recycled row keeps its earlier icon
            // visibility.
            if (icons == null) {
                if (convertView.findViewById(R.id.action_btn_icon) != null) {
                    convertView.findViewById(R.id.action_btn_icon).setVisibility(View.GONE);
                }
            }
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.action_btn_label);
            // Scaling runs only on newly inflated labels, so the size is not scaled again when a
            // row is reused.
            applyTextScale(viewHolder.label);
            viewHolder.icon = convertView.findViewById(R.id.action_btn_icon);
            ReflectUtils2.setNightMode(viewHolder.icon, 0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The shared divider field is reassigned on every bind, and updateDividerColor reads it,
        // so that call is only valid right after this line.
        divider = convertView.findViewById(R.id.group_divider);
        ReflectUtils2.setNightMode(divider, 0);
        if (divider != null) {
            // The first row never shows a divider.
            divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            if (isBottomSplitter && BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
                // Blur mode and vibrancy values differ by model and by dark mode; they apply only
                // at divider positions when realtime blur is allowed.
                int blurMode = SystemPropertyUtil2.isSpecialModel() ? 3 : 1;
                ViewBlurKt.setMaterial(divider, 0, blurMode);
                if (isDark) {
                    ViewBlurKt.setVibrancyEffect(divider, 158);
                } else {
                    ViewBlurKt.setVibrancyEffect(divider, 108);
                }
            }
            // Below 15 the divider gets an explicit color; at 15 and above the label color is set
            // instead further down.
            if (OsVersionUtils.c(context) < 15) {
                updateDividerColor(isBottomSplitter);
            }
        }
        if (icons != null) {
            // The icon list must have an entry for every item position, or this lookup throws.
            viewHolder.icon.setImageDrawable(icons.get(position));
        }
        viewHolder.label.setText(items.get(position));
        if (OsVersionUtils.c(context) >= 15) {
            if (isDark) {
                viewHolder.label.setTextColor(context.getColor(R.color.color_white_alpha_94));
            } else {
                viewHolder.label.setTextColor(context.getColor(R.color.vivo_popup_menu_item_text_color));
            }
        }
        // Rows are announced to accessibility as text views with a click action.
        WidgetUtilsKt.setAccessibilityInfoWithAction(convertView, TextView.class.getName(), null,
                (info) -> {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                    return null;
                });

        return convertView;
    }

    private void applyTextScale(TextView actionTextView){
        if(context == null || actionTextView == null){
            return;
        }
        float widgetZoomScale = ScreenDensity.getDensityScale();
        // Pixel size is converted back to sp and rounded. Example: 42 px at scaled density 3 gives
        // 14 sp; with zoom scale 1.0 and font level 6 the new size is 14 × 1.38 = 19.32, set in
        // pixels.
        int sourceSpTextSize = (int) (actionTextView.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        int fontLevel = FontSizeUtils.getSystemFontLevel(context);
        float scaleSize = fontLevel == 7 ? 1.5f : (fontLevel == 6 ? 1.38f : context.getResources().getConfiguration().fontScale);
        actionTextView.setTextSize(0, sourceSpTextSize * widgetZoomScale * scaleSize);
    }

    public void setDividerPositions(List<Integer> positions) {
        this.dividerPositions = positions;
        this.firstIndex = firstIndex;
    }

    /**
     * At divider positions a fainter color resource is used than on other rows, in both the dark
     * and the light branch.
     */
    public void updateDividerColor(boolean isBottomSplitter) {
        if (isDark) {
            int colorRes = isBottomSplitter ? R.color.color_0DFFFFFF : R.color.color_26FFFFFF;
            divider.setBackgroundColor(ThemeColorUtils.getThemeColor(context, 7, colorRes, 50));
        } else {
            int colorRes = isBottomSplitter ? R.color.color_0D000000 : R.color.color_26000000;
            divider.setBackgroundColor(ThemeColorUtils.getThemeColor(context, 12, colorRes, 0xFFFFFFFF));
        }
    }

    /**
     * Cached in each row view's tag so rebinding avoids repeated findViewById lookups.
     */
    class ViewHolder {
        private ImageView icon;
        private TextView label;
    }
}
