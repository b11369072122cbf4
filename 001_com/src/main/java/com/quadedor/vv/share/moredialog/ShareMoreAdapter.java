/*
 * RecyclerView adapter that inflates a caller-given layout for each ShareItem and shows its icon
 * and label. A tap starts the item's intent and a long press starts its longClickIntent. If the
 * start fails, a failure toast is shown, and the optional ShareItemClickListener is told
 * afterwards, with a success flag on taps. The listener must be set before view holders are
 * created, because each holder copies it only once, in onCreateViewHolder.
 */
package com.quadedor.vv.share.moredialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import font.FontManager;

import utils.ToastUtils2;

import java.util.List;

import listener.OnViewClickListener;

public class ShareMoreAdapter extends RecyclerView.Adapter<ShareMoreAdapter.ShareItemViewHolder> {
    private List<ShareItem> mItems;
    private Context mContext;
    private int mLayoutId;
    private ShareItemClickListener mItemClickListener;

    public ShareMoreAdapter(Context context, List<ShareItem> items, int layoutId) {
        mContext = context;
        mItems = items;
        mLayoutId = layoutId;
    }

    private ShareItem getItem(int position) {
        // Returns null for a null list or a position out of range: with 3 items, position 3 or -1
        // gives null.
        if (mItems != null && position < mItems.size() && position >= 0) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareItemViewHolder holder, int position) {
        // bind ignores a null item, so a holder given a bad position keeps whatever it showed
        // before.
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(mLayoutId, parent, false);
        ShareItemViewHolder holder = new ShareItemViewHolder(view, mContext);
        // The listener is copied at creation time, so setItemClickListener calls made later never
        // reach holders that already exist.
        holder.setItemClickListener(mItemClickListener);
        return holder;
    }

    public void setItemClickListener(ShareItemClickListener listener) {
        mItemClickListener = listener;
    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ShareItem mItem;
        private ImageView mIconView;
        private TextView mTextView;
        private ShareItemClickListener mItemClickListener;

        public ShareItemViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mIconView = itemView.findViewById(R.id.ItemImage);
            mTextView = itemView.findViewById(R.id.ItemText);
            mTextView.setTypeface(FontManager.getDefaultTypeface());
        }

        /**
         * Returns true to consume the long press, so no tap is also fired. The listener hears of
         * the long press whether or not the start worked.
         */
        private boolean handleLongClick(View v) {
            // As on the tap path, a failed start here is caught and a toast is shown.
            Intent intent = mItem.longClickIntent;
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                ToastUtils2.showToast(R.string.vv_share_dialog_fail);
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(mItem);
            }
            return true;
        }

        public void bind(ShareItem item) {
            if (item == null) {
                return;
            }
            // The item is stored so that both click handlers read the item bound most recently
            // when they run. The handlers are set again on every bind.
            mItem = item;
            mIconView.setImageDrawable(item.icon);
            mTextView.setText(item.labelId);
            super.itemView.setOnLongClickListener(v -> handleLongClick(v));
            super.itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = mItem.intent;
                    // success stays true unless startActivity throws. For example, with no
                    // activity to handle the intent, the error is caught, a toast is shown, and
                    // onItemClick gets false.
                    boolean success = true;
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        success = false;
                        ToastUtils2.showToast(R.string.vv_share_dialog_fail);
                    }

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mItem, success);
                    }
                }
            });
        }

        public void setItemClickListener(ShareItemClickListener listener) {
            mItemClickListener = listener;
        }
    }
}
