/*
 * Binds title/content rows to a RecyclerView for the ad popups. Rows whose title equals the
 * function string have their content parsed as HTML and shown as plain text; other rows show the
 * content as given.
 */
package com.quadedor.news.ad.sixelements;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;

import java.util.List;

public class KNAdPopAdapter extends RecyclerView.Adapter<KNAdPopAdapter.UgcAdPopViewHolder> {
    private final List<KNAdPopItemBean> mItems;
    private final Context mContext;
    /**
     * Read once when the adapter is built. Matching is on the displayed text, so any row with this
     * exact title, including a permission row, gets the HTML treatment.
     */
    private final String functionTitle = ResourceUtils.getStringSafe(R.string.kn_ad_string_list_item_function);

    public KNAdPopAdapter(Context context, List<KNAdPopItemBean> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never called for it.
        return CollectionUtils.isCollectionEmpty(mItems) ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UgcAdPopViewHolder holder, int position) {
        KNAdPopItemBean data = mItems.get(position);
        holder.titleView.setText(data.mTitle);
        if (TextUtils.equals(data.mTitle, functionTitle)) {
            // Example: "<b>Edit</b> photos" becomes "Edit photos", because toString drops the
            // formatting spans.
            String desc = Html.fromHtml(data.mContent).toString();
            holder.contentView.setText(desc);
        } else {
            holder.contentView.setText(data.mContent);
        }
    }

    @NonNull
    @Override
    public UgcAdPopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UgcAdPopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kn_ad_layout_recyclerview_item, parent, false));
    }

    public static class UgcAdPopViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView contentView;

        public UgcAdPopViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            contentView = itemView.findViewById(R.id.item_content);
        }
    }
}
