/*
 * Binds the first page of a dislike-reason list, one row per FirstPageReason, each inflated from
 * first_page_item into a FirstPageItemViewHolder. When the list is null or empty, getItemCount
 * reports one row and onBindViewHolder fills it with a fixed not-interested entry. Otherwise the
 * reason's type picks the left icon, whether the right arrow and description show and whether the
 * row is hidden; a missing category, type or description also hides it. Each bind sets a new click
 * listener holding that row's action string.
 */
package com.vivo.content.base.communication.dislike.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.communication.R;

import java.util.List;

import model.FirstPageReason;
import util.ClickCallback2;
import util.ListUtils;

public class FirstPageAdapter extends RecyclerView.Adapter<FirstPageItemViewHolder> {
    private List<FirstPageReason> items;
    private Drawable reportIcon;
    private Drawable shieldIcon;
    private Drawable delAuthorIcon;
    private Drawable notInterestIcon;
    private Drawable rubbishIcon;
    private Drawable adIcon;
    /**
     * Decides whether a "report" reason is shown or its row hidden.
     */
    private boolean reportEnabled;
    private int categoryColor;
    private int descriptionColor;
    private int dividerColor;

    @Override
    @NonNull
    public FirstPageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.first_page_item, parent, false);
        return new FirstPageItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstPageItemViewHolder holder, int position) {
        // getItemCount returns 1 under the same condition, so this fallback only ever binds
        // position 0.
        if (items == null || items.size() == 0) {
            holder.categoryText.setText(R.string.not_interested);

            holder.categoryText.setTextColor(categoryColor);

            holder.reasonIcon.setImageDrawable(notInterestIcon);

            holder.rightIcon.setVisibility(View.INVISIBLE);

                holder.descriptionText.setText(R.string.reduce_this_category);
                holder.descriptionText.setTextColor(descriptionColor);
            holder.dividerLine.setBackgroundColor(dividerColor);
            // Replaces any listener a recycled holder carried from a real reason.
            holder.reasonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return;

        }

        FirstPageReason item = ListUtils.get(this.items, position);
        // A null reason leaves the holder as it was last bound.
        if (item == null) {
            return;
        }

        item.getId();
        // Reset because earlier binds of this recycled holder may have set these to GONE.
        holder.reasonContainer.setVisibility(View.VISIBLE);
        holder.descriptionText.setVisibility(View.VISIBLE);

        String category = item.getCategory();
        String description = item.getDescription();
        String type = item.getType();
        String action = item.getAction();
        // Type and description are both required; without either the row is hidden and only the
        // category and divider are still set.
        if (type != null && description != null) {
            if ("not_interest".equals(type)) {
                holder.reasonIcon.setImageDrawable(notInterestIcon);
                // INVISIBLE keeps the arrow's space in the layout, unlike GONE, so rows without an
                // arrow stay aligned with those that have one.
                holder.rightIcon.setVisibility(View.INVISIBLE);
                holder.descriptionText.setText(description);
                holder.descriptionText.setTextColor(descriptionColor);
            } else if ("del_author".equals(type)) {
                holder.reasonIcon.setImageDrawable(delAuthorIcon);
                holder.rightIcon.setVisibility(View.INVISIBLE);
                holder.descriptionText.setText(description);
                holder.descriptionText.setTextColor(descriptionColor);
            } else if ("rubbish".equals(type)) {
                holder.reasonIcon.setImageDrawable(rubbishIcon);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageResource(R.drawable.right_icon);
                holder.descriptionText.setText(description);
                holder.descriptionText.setTextColor(descriptionColor);
            } else if ("shield".equals(type)) {
                holder.reasonIcon.setImageDrawable(shieldIcon);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageResource(R.drawable.right_icon);
                holder.descriptionText.setText(description);
                holder.descriptionText.setTextColor(descriptionColor);
            } else if ("report".equals(type)) {
                // With reporting off the whole row is removed, though the category may still be
                // written into it below.
                if (reportEnabled) {
                    holder.reasonIcon.setImageDrawable(reportIcon);
                    holder.descriptionText.setVisibility(View.GONE);
                    holder.rightIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.reasonContainer.setVisibility(View.GONE);
                }
            } else {
                if ("ad".equals(type)) {
                    holder.reasonIcon.setImageDrawable(adIcon);
                    // Report and ad rows show only the category line, so the description is
                    // removed rather than left blank.
                    holder.descriptionText.setVisibility(View.GONE);
                    holder.rightIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.reasonContainer.setVisibility(View.GONE);
        }

        // Checked after the type, so a null category hides the row even when the type matched.
        if (category != null) {
            holder.categoryText.setText(category);
            holder.categoryText.setTextColor(categoryColor);
        } else {
            holder.reasonContainer.setVisibility(View.GONE);
        }

        holder.dividerLine.setBackgroundColor(dividerColor);
        // A new listener per bind stops a recycled row from keeping the action of the row it
        // showed before.
        holder.reasonContainer.setOnClickListener(new ClickCallback2() {
            @Override
            public void onViewClick(View v) {
                if (action != null) {
                    if ("click".equals(action)) {
                    } else if ("jump".equals(action)) {
                    } else if ("jump_report".equals(action)) {
                    } else {
                        if ("jump_ad".equals(action)) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Keeps the one-row placeholder in step with the fallback branch of onBindViewHolder.
        if (items == null || items.size() == 0) {
            return 1;
        }
        return ListUtils.size(items);
    }

    public interface ClickHandler {
    }

    public interface JumpHandler {
    }

    public interface JumpReportHandler {
    }

    public interface JumpAdHandler {
    }
}
