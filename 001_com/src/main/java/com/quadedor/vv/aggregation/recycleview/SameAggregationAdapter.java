/*
 * Adapter that lists related aggregations by name, shortening long names and passing clicks and
 * first-time exposures to an ItemEventListener. Exposure is recorded on each bean's mIsExpose
 * flag, so rebinding the same bean after scrolling or recycling does not report it again. The
 * adapter keeps the caller's list by reference, so changes to that list show up only after the
 * caller notifies the adapter.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.export.R;

import com.quadedor.news.base.utils.ResourceUtils;
import utils.StringUtils2;

import java.util.List;

public class SameAggregationAdapter extends RecyclerView.Adapter<SameAggregationAdapter.ViewHolder> {
    private Context mContext;
    private List<SameAggregationBean> mItems;
    private ItemEventListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameView;

        public ViewHolder(View view) {
            super(view);
            this.mNameView = (TextView) view.findViewById(R.id.aggregation_same_name);
        }
    }

    /**
     * The list must not be null, because getItemCount and onBindViewHolder use it directly; the
     * listener may be null.
     */
    public SameAggregationAdapter(Context context, List<SameAggregationBean> list, ItemEventListener itemEventListener) {
        this.mContext = context;
        this.mItems = list;
        this.mListener = itemEventListener;
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A final copy of the position for the click handler; it reports the position as of this
        // bind.
        final int i2 = i;
        final SameAggregationBean sameAggregationBean = this.mItems.get(i);
        String str = this.mItems.get(i).mAggregationName;
        // mAggregationName must not be null here. Names longer than 7 characters are cut by
        // StringUtils2.truncate to 7 and followed by the ugc_point string resource, so a
        // 10-character name shows 7 characters plus that suffix.
        if (str.length() > 7) {
            str = StringUtils2.truncate(str, 7) + ResourceUtils.getStringSafe(R.string.ugc_point);
        }
        viewHolder.mNameView.setText(str);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SameAggregationAdapter.this.mListener != null) {
                    SameAggregationAdapter.this.mListener.onItemClick(i2, sameAggregationBean.mAggregationId);
                }
            }
        });
        // The flag is set even when no listener is registered, so an exposure that happens before
        // a listener exists is never reported later.
        if (!sameAggregationBean.mIsExpose) {
            if (this.mListener != null) {
                this.mListener.onItemExpose(i2, sameAggregationBean.mAggregationId);
            }
            sameAggregationBean.mIsExpose = true;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.aggregation_item, viewGroup, false));
    }

    public interface ItemEventListener {
        void onItemClick(int i, String str);

        void onItemExpose(int i, String str);
    }
}
