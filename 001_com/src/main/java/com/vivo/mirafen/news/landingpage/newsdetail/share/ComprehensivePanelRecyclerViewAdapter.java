/*
 * Feeds a RecyclerView with panel entries, each shown as a name and an icon, and forwards taps to
 * a single OnItemClickListener. An entry's iconType chooses both the item layout and how the icon
 * is drawn. Type 1 shows the drawable as is, while type 0 converts an app icon to a bitmap on a
 * background executor and posts it back to the image view. Each item view carries its adapter
 * position as its tag, which onClick reads to find the entry. Item width adapts to whether the
 * parent uses a grid or a linear layout manager.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share;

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

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import java.util.ArrayList;

import app.common2.BackgroundExecutor;
import com.vivo.mirafen.basemodules.util.BitmapUtils;

public class ComprehensivePanelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "NewsSearchResultRecyclerViewAdapter";
    private Context mContext;
    /**
     * Replaced wholesale by setData; it starts empty so counting works before any data arrives.
     */
    private ArrayList<DetailComprehensivePanelDialog.PanelDisplayInfo> mNewsInfoList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private boolean mIsNeedNightMode;

    public ComprehensivePanelRecyclerViewAdapter(Context mirafenContext, boolean isNeedNightMode) {
        this.mContext = mirafenContext;
        mIsNeedNightMode = isNeedNightMode;
    }

    /**
     * Colors and drawables resolve against the constructor's context rather than the parent's,
     * with a null theme.
     */
    public int getColor(int id) {
        return ResourcesCompat.getColor(mContext.getResources(), id, null);
    }

    public Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(mContext.getResources(), id, null);
    }


    /**
     * The iconType doubles as the view type, so onCreateViewHolder picks the system-app layout for
     * 0 and the custom layout for every other value.
     */
    @Override
    public int getItemViewType(int position) {
        return mNewsInfoList.get(position).iconType;
    }

    @Override
    public int getItemCount() {
        return mNewsInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before the guard below, so onClick still finds an int tag even on an item
        // whose bind returned early.
        holder.itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);
        if (mNewsInfoList == null || mNewsInfoList.size() <= position) {
            AppLog.debugLegacy(TAG, "invalid position, position: " + position);
            return;
        }
        DetailComprehensivePanelDialog.PanelDisplayInfo info = mNewsInfoList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.name.setTextColor(getColor(R.color.news_news_detail_share_title_color));
        viewholder.name.setText(info.name);
        holder.itemView.setContentDescription(info.name);
        // Type 1 drawables are shown directly; only symbol drawables get the sheet item background
        // behind them.
        if (info.iconType == 1) {
            if (FontSymbolHelper.isSymbolDrawable(info.drawable)) {
                viewholder.image.setBackground(getDrawable(R.drawable.news_detail_sheet_item_bg));
            }
            viewholder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewholder.image.setImageDrawable(info.drawable);
        } else if (info.iconType == 0) {
            // Process the app icon off the main thread, then show it on the view's thread
            viewholder.image.setTag(info);
            // The entry was just stored as the image's tag, so the posted callback can tell
            // whether the holder was rebound to another entry while the bitmap was being made and
            // drop the stale result.
            BackgroundExecutor.getInstance().post(() ->
            {
                // If processing returns null, the original drawable is converted. A processed
                // BitmapDrawable's bitmap is used directly, and any other processed drawable is
                // rendered to a bitmap.
                Drawable processDrawable = AppUtils2.getProcessedAppIconFromDrawable(this.mContext, info.drawable, false, true);
                Bitmap bitmap = processDrawable == null ? BitmapUtils.drawableToBitmap(info.drawable)
                        : (processDrawable instanceof BitmapDrawable) ? ((BitmapDrawable) processDrawable).getBitmap() : BitmapUtils.drawableToBitmap(processDrawable);
                viewholder.image.post(() ->
                {
                    // This is an identity check: a rebind has replaced the tag, so this bitmap
                    // belongs to an older entry.
                    if (viewholder.image.getTag() != info) {
                        return;
                    }
                    // Clears any background so the processed icon is drawn on its own.
                    viewholder.image.setBackground(null);
                    viewholder.image.setImageBitmap(bitmap);
                });
            });
        }
    }

    @Override
    public void onClick(View v) {
        AppLog.debugLegacy(TAG, "onClick");
        // The position comes from the tag written in onBindViewHolder, not from the holder's
        // adapter position.
        int position = (int) v.getTag();
        // Guards against a list that shrank since binding, or a null entry, before the listener is
        // notified.
        if (mNewsInfoList == null || mNewsInfoList.size() <= position || mNewsInfoList.get(position) == null) {
            AppLog.error(TAG, "position is out of mNewsList size: " + position);
            return;
        }
        DetailComprehensivePanelDialog.PanelDisplayInfo entity = mNewsInfoList.get(position);
        // With no listener set, a tap is only logged.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClicked(entity);
        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        View view;
        // View type 0 means iconType 0, the app icon entries; all other types share the custom
        // item layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_more_pannel_system_app_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_more_pannel_custom_item_layout, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        // Width is set when the view attaches, using the parent's layout manager at that moment.
        // GridLayoutManager is tested first because it extends LinearLayoutManager; in the reverse
        // order, grids would fall into the linear branch.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
                    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // In a grid the cell fills its span, while the name only wraps its text.
                    holder.name.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
                    // In a linear list the item takes only the width of its content.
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
     * Keeps the caller's list itself, not a copy, and rebinds everything. The list must not be
     * null, because getItemCount reads its size.
     */
    public void setData(ArrayList<DetailComprehensivePanelDialog.PanelDisplayInfo> items) {
        mNewsInfoList = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(DetailComprehensivePanelDialog.PanelDisplayInfo entity);
    }

    /**
     * Marks the item as a Button for accessibility services and caps the name's font scaling
     * through FontSizeUtils with the argument 4.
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
