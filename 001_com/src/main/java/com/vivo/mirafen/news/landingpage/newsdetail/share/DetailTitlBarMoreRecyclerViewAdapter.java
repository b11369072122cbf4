/*
 * Feeds a RecyclerView with title-bar sheet entries, each shown as a name and an icon, and
 * forwards taps to one OnItemClickListener. iconType picks both the item layout and the icon path.
 * Type 1 shows the entry's drawable directly, while type 0 turns an app icon into a bitmap on a
 * background executor and then has Glide load it with a DarkIconTransformation on the image view's
 * thread. Items store their adapter position as a tag, which onClick uses to look up the entry.
 * Item width follows the parent's layout manager, filling the cell in a grid and wrapping in a
 * linear list.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.DarkIconTransformation;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import java.util.ArrayList;

import app.common2.BackgroundExecutor;
import com.vivo.mirafen.basemodules.util.BitmapUtils;

public class DetailTitlBarMoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DetailTitlBarMoreRecyclerViewAdapter";
    private Context mContext;
    /**
     * Replaced as a whole by setData; it starts empty so getItemCount works before any data is
     * set.
     */
    private ArrayList<DetailTitleBarMoreSheetDialog.PanelDisplayInfo> mNewsInfoList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private boolean mIsNeedNightMode;

    public DetailTitlBarMoreRecyclerViewAdapter(Context mirafenContext, boolean isNeedNightMode) {
        this.mContext = mirafenContext;
        mIsNeedNightMode = isNeedNightMode;
    }

    /**
     * Both resource helpers use the constructor's context and pass no theme.
     */
    public int getColor(int id) {
        return ResourcesCompat.getColor(mContext.getResources(), id, null);
    }

    public Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(mContext.getResources(), id, null);
    }

    @Override
    public int getItemCount() {
        return mNewsInfoList.size();
    }

    /**
     * The view type equals the entry's iconType, which onCreateViewHolder maps to a layout: 0 to
     * the system-app item and anything else to the custom item.
     */
    @Override
    public int getItemViewType(int position) {
        return mNewsInfoList.get(position).getIconType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Written before the range check, so every bound item view carries an int position for
        // onClick.
        holder.itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);
        if (mNewsInfoList == null || mNewsInfoList.size() <= position) {
            AppLog.debugLegacy(TAG, "invalid position, position: " + position);
            return;
        }
        DetailTitleBarMoreSheetDialog.PanelDisplayInfo info = mNewsInfoList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.name.setTextColor(getColor(R.color.news_news_detail_share_title_color));
        viewholder.name.setText(info.getName());
        holder.itemView.setContentDescription(info.getName());
        // Type 1 entries are shown unchanged; a symbol drawable also gets the sheet item
        // background.
        if (info.getIconType() == 1) {
            if (FontSymbolHelper.isSymbolDrawable(info.getDrawable())) {
                viewholder.image.setBackground(getDrawable(R.drawable.news_detail_sheet_item_bg));
            }
            viewholder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewholder.image.setImageDrawable(info.getDrawable());
        } else if (info.getIconType() == 0) {
            // Process the app icon off the main thread, then load it on the view's thread
            BackgroundExecutor.getInstance().post(() ->
            {
                // When processing yields null, the original drawable is converted. A processed
                // BitmapDrawable's bitmap is reused, and any other drawable is rendered to a
                // bitmap.
                Drawable processDrawable = AppUtils2.getProcessedAppIconFromDrawable(this.mContext, info.getDrawable(), false, true);
                Bitmap bitmap = processDrawable == null ? BitmapUtils.drawableToBitmap(info.getDrawable())
                        : (processDrawable instanceof BitmapDrawable) ? ((BitmapDrawable) processDrawable).getBitmap() : BitmapUtils.drawableToBitmap(processDrawable);
                viewholder.image.post(() ->
                {
                    // Skips the load unless the context is an Activity that is not destroyed,
                    // because Glide does not accept requests for a destroyed Activity. No tag
                    // comparison is made here; each into() on the same ImageView cancels the
                    // request it started before.
                    if (!(mContext instanceof Activity) || ((Activity) mContext).isDestroyed()) {
                        return;
                    }
                    viewholder.image.setBackground(null);
                    // Loading the bitmap through Glide lets DarkIconTransformation be applied as a
                    // bitmap transform.
                    Glide.with(viewholder.image).load(bitmap).apply(RequestOptions.bitmapTransform(new DarkIconTransformation())).into(viewholder.image);
                });
            });
        }
    }

    @Override
    public void onClick(View v) {
        AppLog.debugLegacy(TAG, "onClick");
        // Reads the position that onBindViewHolder stored as the view's tag.
        int position = (int) v.getTag();
        // Ignores taps whose position no longer fits the list or whose entry is null.
        if (mNewsInfoList == null || mNewsInfoList.size() <= position || mNewsInfoList.get(position) == null) {
            AppLog.error(TAG, "position is out of mNewsList size: " + position);
            return;
        }
        DetailTitleBarMoreSheetDialog.PanelDisplayInfo entity = mNewsInfoList.get(position);
        // Without a registered listener, the tap has no effect beyond the log line.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClicked(entity);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        View view;
        // Type 0 app icon entries get the system-app layout; every other type uses the custom
        // layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_more_pannel_system_app_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_more_pannel_custom_item_layout, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        // The layout manager is checked on attach. GridLayoutManager must be tested before
        // LinearLayoutManager, since it is a subclass and would otherwise match the linear branch.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
                    // In a grid the item fills its cell, and the name wraps its text.
                    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.name.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
                    // In a linear list the item wraps its content.
                    view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
        return holder;
    }

    /**
     * Stores the given list by reference and rebinds all items; a null list would break
     * getItemCount.
     */
    public void setData(ArrayList<DetailTitleBarMoreSheetDialog.PanelDisplayInfo> items) {
        mNewsInfoList = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(DetailTitleBarMoreSheetDialog.PanelDisplayInfo entity);
    }

    /**
     * Sets the item's accessibility class to Button and limits the name's font scaling via
     * FontSizeUtils with the argument 4.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;


        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.icon);
            AccessibilityUtils.INSTANCE.setAccessibilityClassName(itemView, Button.class.getName(), null);
            FontSizeUtils.limitFontSize(itemView.getContext(), name, 4);
        }

    }
}
