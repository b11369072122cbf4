/*
 * Binds a list of title and content pairs to rows inflated from kxk_ad_render_recyclerview_item,
 * one row per UgcAdPopItemBean. The row whose title matches the localized function label has its
 * content parsed as HTML and shown as plain text; every other row shows its content unchanged.
 * Title and content share one colour, chosen from the dark or light resource by the theme mode
 * given at construction.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;

import java.util.List;

import utils.DarkModeUtils;
import utils.ListUtils;
import utils.ResourceUtils;

public class UgcAdPopAdapter extends RecyclerView.Adapter<UgcAdPopAdapter.UgcAdPopViewHolder> {

    private List<UgcAdPopItemBean> items;
    /**
     * Read from resources once when the adapter is created; rows match it only by exact string
     * equality.
     */
    private String functionLabel = ResourceUtils.getString(R.string.kxk_ad_render_list_item_function);
    private Context context;
    private int themeMode;


    public UgcAdPopAdapter(Context context, List<UgcAdPopItemBean> items) {
        // Passes theme mode 0 when the caller gives none.
        this(context, items, 0);
    }

    public UgcAdPopAdapter(Context context, List<UgcAdPopItemBean> items, int themeMode) {
        this.context = context;
        this.items = items;
        this.themeMode = themeMode;
    }

    @Override
    public int getItemCount() {
        // Reports no rows when ListUtils treats the list as empty, so onBindViewHolder is never
        // reached for it.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UgcAdPopViewHolder holder, int position) {
        UgcAdPopItemBean itemBean = items.get(position);
        holder.titleView.setText(itemBean.mTitle);

        // 标题为功能项时，内容按html解析后显示，否则原样显示
        if (TextUtils.equals(itemBean.mTitle, functionLabel)) {
            // Html.fromHtml turns the markup into styled text, and toString keeps only its
            // characters, so tags disappear and no styling reaches the TextView.
            Spanned spanned = Html.fromHtml(itemBean.mContent);
            String toString = spanned.toString();
            holder.contentView.setText(toString);
        } else {
            holder.contentView.setText(itemBean.mContent);
        }

        int titleColor;
        // The same colour is applied to title and content.
        titleColor = DarkModeUtils.isDarkMode(themeMode) ? ResourceUtils.getColor(R.color.kxk_ad_render_six_element_pop_view_title_color_dark)
                : ResourceUtils.getColor(R.color.kxk_ad_render_six_element_pop_view_title_color_light);
        holder.titleView.setTextColor(titleColor);
        holder.contentView.setTextColor(titleColor);
    }

    @NonNull
    @Override
    public UgcAdPopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UgcAdPopViewHolder(LayoutInflater.from(context).inflate(R.layout.kxk_ad_render_recyclerview_item, parent, false));
    }


    public class UgcAdPopViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;

        public UgcAdPopViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            contentView = (TextView) itemView.findViewById(R.id.item_content);
        }
    }
}
