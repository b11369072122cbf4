/*
 * Adapts a list of Function items into rows for a ListView, each with an icon, a title and an
 * introduction. setFunctions copies at most the first three items and refreshes the list. getView
 * inflates an LTR or RTL row layout, sets the row height from a dimension resource and fills the
 * row through a ViewHolder kept in the view's tag. Icons are loaded by URL through the shared
 * ImageLoader at a size read from dimension resources.
 */
package tips.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tips.util.ImageLoader;
import tips.util.LibUtil;
import tips.util.TipsLog;

import com.vivo.tipssdk.data.bean.Function;

import java.util.ArrayList;
import java.util.List;

public final class FunctionAdapter extends BaseAdapter {
    private List<Function> functions = new ArrayList<>();

    /**
     * A null or empty input keeps the current rows. For example, five items become items 0 to 2,
     * copied into this list, so later edits to the caller's list do not change the rows.
     */
    void setFunctions(List<Function> funs) {
        if (funs == null || funs.isEmpty()) {
            return;
        }
        functions.clear();
        List<Function> list = funs.size() > 3 ? funs.subList(0, 3) : funs;
        functions.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Function getItem(int position) {
        return functions.get(position);
    }

    @Override
    public int getCount() {
        return (functions == null) ? 0 : functions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view reuses the ViewHolder from its tag; a new view is inflated from the RTL
     * layout when the context is right-to-left.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = parent.getContext();
        if (context == null) {
            return null;
        }
        ViewHolder viewHolder;
        if (view == null) {
            int id = LibUtil.getResourceId(context, "layout", "tips_sdk_layout_dialog_item");
            if (LibUtil.isRtl(context)) {
                id = LibUtil.getResourceId(context, "layout", "tips_sdk_layout_dialog_item_rtl");
            }
            view = LayoutInflater.from(context)
                    .inflate(id, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            // A freshly inflated row may have no layout params yet, so full width and wrap height
            // are created before the fixed height is set.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int dimenId = LibUtil.getResourceId(context, "dimen", "tips_sdk_dialog_item_height");
            layoutParams.height = (int) context.getResources().getDimension(dimenId);
            view.setLayoutParams(layoutParams);
        } catch (Exception exception) {
            TipsLog.logError("DiologAdapter", exception);
        }
        int iconWidth = LibUtil.getResourceId(context, "dimen", "tips_sdk_dialog_item_icon_width");
        int iconHeight = LibUtil.getResourceId(context, "dimen", "tips_sdk_dialog_item_icon_height");
        // getDimension returns pixels for the current screen, and the cast truncates them; this
        // size is passed to the image loader.
        int width = (int) context.getResources()
                .getDimension(iconWidth);
        int height = (int) context.getResources()
                .getDimension(iconHeight);
        Function function = functions.get(position);
        if (function != null) {
            String name = function.getFunName();
            String introduction = function.getFunIntroduction();
            String icon = function.getFunIcon();
            // Blank or whitespace-only values are skipped, and the text is trimmed before it is
            // set.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
                viewHolder.setTextIfNotEmpty(viewHolder.title, name.trim());
            }
            if (!TextUtils.isEmpty(introduction) && !TextUtils.isEmpty(introduction.trim())) {
                viewHolder.setTextIfNotEmpty(viewHolder.content, introduction.trim());
            }
            // The icon view is null-checked because the ViewHolder leaves its fields null when the
            // view has no context.
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(icon.trim()) && viewHolder.icon != null) {
                ImageLoader.getInstance().loadImage(viewHolder.icon, icon.trim(), width, height);
            }
        }
        return view;
    }

    private static final class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;

        ViewHolder(View view) {
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            icon = (ImageView) view.findViewById(
                    LibUtil.getResourceId(context, "id", "tips_sdk_item_icon"));
            title = (TextView) view.findViewById(
                    LibUtil.getResourceId(context, "id", "tips_sdk_item_title"));
            content = (TextView) view.findViewById(
                    LibUtil.getResourceId(context, "id", "tips_sdk_item_content"));
        }

        /**
         * Ignores a missing view or empty text, so such a row keeps whatever text the view already
         * shows.
         */
        private void setTextIfNotEmpty(TextView textView, String text) {
            if (textView != null && !TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
    }
}
