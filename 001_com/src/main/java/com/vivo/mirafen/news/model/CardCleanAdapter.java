/*
 * Supplies the rows of a list in which the user ticks cards, each row showing a card's name, an
 * icon loaded from a URL through ImageLoader, and a checkbox. setCardInfos fills the backing list
 * and getView binds each row from it by position. Ticking a checkbox writes the new state back
 * into the matching CardCleanInfo, so whoever holds those objects can read the selection from
 * them.
 */
package com.vivo.mirafen.news.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.CardCleanInfo;

import java.util.ArrayList;

public class CardCleanAdapter extends BaseAdapter {
    private ArrayList<CardCleanInfo> mCardLists = new ArrayList<>();
    private Context mContext;

    public CardCleanAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return mCardLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call but is kept only when a row is inflated; for a
        // recycled row it is replaced by the holder stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply layout params from a
            // parent to the row's root view.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.clean_up_list_item, null);
            holder.cardIcon = convertView.findViewById(R.id.card_icon);
            holder.cardName = convertView.findViewById(R.id.card_name);
            holder.checkBox = convertView.findViewById(R.id.card_choice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes straight into mCardLists, so the list must not shrink between getCount
        // and binding, or get throws IndexOutOfBoundsException.
        holder.cardName.setText(mCardLists.get(position).getCardName());
        ImageLoader.getInstance().displayImage(mCardLists.get(position).getIconUrl(), holder.cardIcon);
        // The listener is replaced on every bind so a recycled row writes to the item at this
        // position, not the one it was first bound to. The checkbox state is set from the item
        // while no listener is attached.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(mCardLists.get(position).isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCardLists.get(position).setChecked(isChecked);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView cardIcon;
        public TextView cardName;
        public CheckBox checkBox;
    }

    /**
     * Clears first, so null leaves the adapter empty. addAll copies only the element references:
     * later changes to the caller's list don't reach the adapter, but checks made in getView
     * change the caller's CardCleanInfo objects.
     */
    public void setCardInfos(ArrayList<CardCleanInfo> all) {
        mCardLists.clear();
        if (all != null) {
            mCardLists.addAll(all);
        }
    }
}
