/*
 * Shows a list of interest categories, one row per category. Each row has a title, an optional
 * emoji icon and a nested grid of tag chips backed by its own InterestAdapter. The grid has three
 * columns on wide screens and two otherwise. A spacing decoration with the same column count is
 * swapped in on each bind. The style provider and listener given here are passed to every nested
 * adapter, so all chips share one look and one click callback.
 */
package com.quadedor.vv.small.interest.interestmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.GridSpacingItemDecoration;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestMore;

import utils.ListUtils;
import utils.ResourceUtils;

import java.util.List;

import interest.InterestSelectListener;

import style.InterestStyleProvider;

public class InterestTypeAdapter extends RecyclerView.Adapter<InterestTypeAdapter.InterestTypeHolder> {

    private Context context;

    private List<InterestMore> types;

    private InterestStyleProvider styleProvider;

    private InterestSelectListener listener;

    /**
     * Built once and reused, so removeItemDecoration can find this same instance on a recycled
     * row.
     */
    private GridSpacingItemDecoration twoColumnDecoration;

    private GridSpacingItemDecoration threeColumnDecoration;

    public InterestTypeAdapter(Context context, List<InterestMore> types, InterestStyleProvider styleProvider, InterestSelectListener listener) {
        this.listener = listener;
        this.types = types;
        this.context = context;
        this.styleProvider = styleProvider;

        // Both decorations use 10dp spacing (across and between rows) and differ only in column count, matching the 3 or 2
        // spans in onBindViewHolder.
        twoColumnDecoration = new GridSpacingItemDecoration(2, ResourceUtils.dp2px(10.0F), 0);
        threeColumnDecoration = new GridSpacingItemDecoration(3, ResourceUtils.dp2px(10.0F), 0);
    }


    /**
     * Both decorations are removed before one is added, so a recycled nested list never piles up
     * decorations across binds; without this, each bind would add another and the spacing would
     * grow. The wide-screen test matches the one in onBindViewHolder, so the decoration's column
     * count equals the grid's span count.
     */
    private void applyItemDecoration(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if(threeColumnDecoration != null) {
            recyclerView.removeItemDecoration(threeColumnDecoration);
        }
        if(twoColumnDecoration != null) {
            recyclerView.removeItemDecoration(twoColumnDecoration);
        }

        if (WindowUtils.isWideScreen(context)) {
            recyclerView.addItemDecoration(threeColumnDecoration);
        } else {
            recyclerView.addItemDecoration(twoColumnDecoration);
        }
    }

    /**
     * Character.toChars returns two chars (a surrogate pair) for code points above 0xFFFF, such as
     * 0x1F600. It throws IllegalArgumentException for an invalid code point.
     */
    private String codePointToString(int codePoint) {
        char[] chars = Character.toChars(codePoint);
        return new String(chars);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (types != null)
            return types.size();
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull InterestTypeHolder holder, int position) {
        // A null category, or one with no tags, returns before any binding, so a recycled holder
        // keeps its previous content.
        if (types.get(position) == null || ListUtils.isEmpty(types.get(position).tags))
            return;
        InterestMore interest = types.get(position);

        holder.titleView.setText(interest.tagType);
        holder.titleView.setTextColor(styleProvider.getTitleTextColor());

        // Declared as LinearLayoutManager because GridLayoutManager extends it, so either span
        // count fits one variable.
        LinearLayoutManager recyclerViewLayoutManager;
        if (WindowUtils.isWideScreen(context)) {
            recyclerViewLayoutManager = new GridLayoutManager(context, 3);
        } else {
            recyclerViewLayoutManager = new GridLayoutManager(context, 2);
        }
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.tagList.setLayoutManager(recyclerViewLayoutManager);

        // A new nested adapter is created on each bind, over this category's own tag list.
        InterestAdapter adapter = new InterestAdapter(context, types.get(position).tags, styleProvider, listener);
        // The decoration is set before the adapter, so the first layout of the nested list already
        // uses it.
        applyItemDecoration(holder.tagList);
        holder.tagList.setAdapter(adapter);
        String emoji = interest.emoji;
        // Emoji is read as a hex code point after a two character prefix; for example "U+1F600"
        // becomes 0x1F600. A non-hex remainder or an invalid code point leaves the icon empty.
        String iconText = "";
        if (!TextUtils.isEmpty(emoji) && emoji.length() > 2) {
            try {
                // parseInt also rejects values that overflow int. The trailing space separates the
                // icon from the text that follows it.
                iconText = codePointToString(Integer.parseInt(emoji.substring(2), 16)) + " ";
            } catch (IllegalArgumentException e) {
                iconText = "";
            }
        }
        holder.iconView.setText(iconText);
    }

    @NonNull
    @Override
    public InterestTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.interest_type_item, parent, false);
        return new InterestTypeHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class InterestTypeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public RecyclerView tagList;

        public TextView iconView;

        public InterestTypeHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.interest_type_title);
            // The typeface is set once, when the holder is created, rather than on every bind.
            FontTypeFaceUtils.setTypeface(titleView, 65, 1.0F);
            tagList = itemView.findViewById(R.id.interest_items);
            iconView = itemView.findViewById(R.id.interest_type_icon);
        }
    }
}
