/*
 * Gives the indicator's RecyclerView one plain dot view per page. The count comes from
 * setPageCount, and nothing is bound per position, because HotSpotIndicator's item decoration sets
 * each dot's margins and background.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.DotViewHolder> {

    private int pageCount;

    @NonNull
    @Override
    public DotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DotViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_spot_indicator_dot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DotViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * Follow this with a notify call so the RecyclerView sees the new count, as initIndicatorCount
     * does.
     */
    public void setPageCount(int count) {
        pageCount = count;
    }

    class DotViewHolder extends RecyclerView.ViewHolder {
        public DotViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
