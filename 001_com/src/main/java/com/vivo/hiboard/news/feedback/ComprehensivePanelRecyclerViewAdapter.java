/*
 * Shows a list of PanelDisplayInfo entries, each as an icon and a name, and reports taps back to
 * one listener. setData swaps in the list and rebinds everything. getItemViewType returns each
 * entry's icon type, which onCreateViewHolder uses to pick between two item layouts and
 * onBindViewHolder uses again to decide how the icon is drawn. Each bound position is stored as
 * the item view's tag, and onClick reads it back to find the entry to pass on. Colours and
 * drawables come from SkinManager when the flag given at construction is set, and from plain
 * resources otherwise.
 */
package com.vivo.hiboard.news.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.MainHandlerHolder;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import log.Logger;
import com.vivo.hiboard.news.skinmanager.SkinManager;
import com.vivo.mirafen.basemodules.util.BitmapUtils;

import java.util.ArrayList;

public class ComprehensivePanelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Fixed at construction. It picks SkinManager or plain resources in getDrawable and getColor,
     * but not the icon background choice in onBindViewHolder, which asks NightModeManager
     * directly.
     */
    private boolean mIsNeedNightMode;
    private static final String TAG = "NewsSearchResultRecyclerViewAdapter";
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private ArrayList<DetailComprehensivePanelPopupWindow.PanelDisplayInfo> mNewsInfoList = new ArrayList<>();

    void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    interface OnItemClickListener {
        void onItemClicked(DetailComprehensivePanelPopupWindow.PanelDisplayInfo info);
    }

    ComprehensivePanelRecyclerViewAdapter(Context context, boolean isNeedNightMode) {
        mContext = context;
        mIsNeedNightMode = isNeedNightMode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes show up
     * on the next bind; notifyDataSetChanged rebinds every row.
     */
    public void setData(ArrayList<DetailComprehensivePanelPopupWindow.PanelDisplayInfo> newsInfoList) {
        mNewsInfoList = newsInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView;

        // 根据 viewType 选择不同的布局
        Logger.d(TAG, "onCreate ViewHolder, viewType: " + viewType);
        // Type 0 gets the system app layout; every other type, including 1 and any unknown value,
        // gets the custom layout.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.news_news_detail_more_pannel_system_app_item_layout, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.news_news_detail_more_pannel_custom_item_layout, parent, false);
        }
        //Store the view in a ViewHolder object
        ViewHolder mViewHolder = new ViewHolder(itemView);

        // 传递点击事件到外层
        mViewHolder.itemView.setOnClickListener(this);

        // Width is reset on each attach so the row fills its cell under a grid and wraps its
        // content under a linear list. GridLayoutManager is checked first because it is itself a
        // LinearLayoutManager and would otherwise match the second branch.
        mViewHolder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
                    v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager){
                    v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        return mViewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
         // 将位置保存在view的tag中，之后有用
        viewHolder.itemView.setTag(position);

        Logger.d(TAG, "onBindViewHolder:" + position);
        if (mNewsInfoList == null || mNewsInfoList.size() <= position) {
            Logger.e(TAG, "invalid position, position: " + position);
            return;
        }
        final DetailComprehensivePanelPopupWindow.PanelDisplayInfo info = mNewsInfoList.get(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.name.setTextColor(getColor(R.color.news_news_detail_share_item_color));
        holder.name.setText(info.getName());

        // Type 1 shows the entry's drawable centred over a background chosen by night mode. Type 0
        // loads an adjusted icon later. Any other type leaves the image as the recycled view last
        // had it.
        if (info.getIconType() == 1) {
            if (NightModeManager.getInstance().isNightMode()) {
                holder.image.setBackgroundDrawable(getDrawable(R.drawable.news_news_detail_more_panel_custom_icon_bg_night));
            } else {
                holder.image.setBackgroundDrawable(getDrawable(R.drawable.news_news_detail_more_panel_custom_icon_bg));
            }
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageDrawable(info.getDrawable());
        } else if (info.getIconType() == 0) {
            // The icon is shown only if the holder is still bound to this item when the post runs.
            holder.image.setTag(info);
            // Building the icon is deferred by posting to the MainHandlerHolder handler. If
            // createIconDrawable returns null, the original drawable is converted instead, and a
            // BitmapDrawable result is used directly without making a new bitmap.
            MainHandlerHolder.getHandler().post(() -> {
                Drawable drawable = ImageUtils.createIconDrawable(mContext, info.getDrawable(), false, true);
                Bitmap bitmap;
                if (drawable == null) {
                    bitmap = BitmapUtils.drawableToBitmap(info.getDrawable());
                } else {
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        bitmap = BitmapUtils.drawableToBitmap(drawable);
                    }
                }
                // Posting to the view runs the update on the UI thread; the background is cleared
                // so only the bitmap shows.
                holder.image.post(() -> {
                    if (holder.image.getTag() != info) {
                        return;
                    }
                    holder.image.setBackground(null);
                    holder.image.setImageBitmap(bitmap);
                });
            });
        }
    }

    public Drawable getDrawable(int res) {
        return mIsNeedNightMode ? SkinManager.INSTANCE.getDrawable(mContext, res) : mContext.getResources().getDrawable(res, null);
    }

    public int getColor(int res){
        return mIsNeedNightMode ? SkinManager.INSTANCE.getColor(mContext, res) : mContext.getResources().getColor(res, null);
    }

    @Override
    public int getItemViewType(int position) {
        return mNewsInfoList.get(position).getIconType();
    }

    @Override
    public int getItemCount() {
        return mNewsInfoList.size();
    }

    @Override
    public void onClick(View view) {
        Logger.d(TAG, "onClick");
        // Reads the position stored by onBindViewHolder; a position left stale by a smaller list
        // is caught by the size check below.
        int position = (int) view.getTag();
        if (mNewsInfoList == null || mNewsInfoList.size() <=  position
                || mNewsInfoList.get(position) == null) {
            Logger.w(TAG, "position is out of mNewsList size: " + position);
            return;
        }

        DetailComprehensivePanelPopupWindow.PanelDisplayInfo info = mNewsInfoList.get(position);
        // The listener is optional; taps that arrive before setItemClickListener is called are
        // only logged.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClicked(info);
        }
    }

    //Provide a reference to the type of views you are using
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Both item layouts must provide the ids name and icon, because every holder is built
            // the same way whatever its view type.
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.icon);
        }
    }
}
