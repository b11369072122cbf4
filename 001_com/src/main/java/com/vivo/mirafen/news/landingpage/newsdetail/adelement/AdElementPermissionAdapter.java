/*
 * Shows a list of permission entries, each as a title over a description. setData replaces the
 * list and refreshes every row. Each bind applies the colours and title typeface before setting
 * the text.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.adelement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class AdElementPermissionAdapter extends RecyclerView.Adapter<AdElementPermissionAdapter.ViewHolder> {

    /**
     * Starts empty, so the adapter shows zero rows until setData is called.
     */
    private List<AdPermissionBean> adPermissionBeanArrayList = new ArrayList<>();


    @Override
    public int getItemCount() {
        return adPermissionBeanArrayList.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it need another notify call.
     */
    public void setData(List<AdPermissionBean> list) {
        this.adPermissionBeanArrayList = list;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AdPermissionBean adPermissionBean = adPermissionBeanArrayList.get(i);
        Context context = viewHolder.title.getContext();
        // Colours and typeface are set again on every bind, so a recycled row picks them up too.
        viewHolder.title.setTextColor(context.getColor(R.color.news_ad_element_item_title_color));
        viewHolder.content.setTextColor(context.getColor(R.color.news_ad_element_item_content_color));
        viewHolder.title.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));

        viewHolder.title.setText(adPermissionBean.getTitle());
        viewHolder.content.setText(adPermissionBean.getDescribe());

    }

    @NonNull
    @Override
    public AdElementPermissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false leaves attaching the inflated row to the RecyclerView.
        View singleItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_ad_element_permission_item, viewGroup, false);
        return new ViewHolder(singleItemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
