/*
 * Shows one rounded, clickable image for each card category in an adapter-backed list.
 * setCategories replaces the data with a copy and asks the view to redraw. getView reuses rows
 * through a ViewHolder stored as the view's tag and loads each image asynchronously with shared
 * cache options. Each bind also sets a click handler that opens the category list screen and
 * records the tap, then sets the corner radius from the current theme style.
 */
package app.card;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import card.CardCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.appletstore.cardrecommand.CardCategoryActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.ui.widget.imageview.ClickableRoundImageViewAlpha;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardCategoryAdapter extends BaseAdapter {
    /**
     * Built once in the constructor and shared by every row. It caches images in memory and on
     * disk, and with reset turned off a reused view keeps its old image until the new one arrives.
     */
    private DisplayImageOptions imageOptions;
    private CardCategoryActivity context;
    private ArrayList<CardCategory> categories;

    public CardCategoryAdapter(CardCategoryActivity activity) {
        context = activity;
        // new Handler() with no argument binds to the calling thread's Looper, so the adapter must
        // be built on a thread that has one, such as the activity's main thread.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler())
                .build();
    }

    /**
     * Maps the value from VThemeIconUtils.u() to a radius in dp: 0 gives 3, 1 gives 10, 2 gives
     * 14, 3 gives 20, and any other value gives 10. The result goes through BaseUtils.dpToPx
     * before it is returned.
     */
    private int getThumbnailRadius() {
        int style = VThemeIconUtils.u();
        int radius = 3;
        if (style != 0) {
            if (style == 1) {
                radius = 10;
            } else if (style == 2) {
                radius = 14;
            } else if (style == 3) {
                radius = 20;
            } else {
                radius = 10;
            }
        }
        return BaseUtils.dpToPx(context, radius);
    }

    /**
     * Copies the list so later changes to the caller's list don't reach the adapter until this is
     * called again; a null argument throws here.
     */
    public void setCategories(ArrayList<CardCategory> categories) {
        this.categories = new ArrayList<>(categories);
        AppLog.debugLegacy("CardCategoryAdapter", "set data:"+categories.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setCategories has run, the count is 0, so no rows are requested.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No bounds check: a position outside the list throws from ArrayList.get.
        return categories != null ? categories.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup adapter) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder comes
        // back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_category_item_layout, adapter, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // On a bad position only a log is written, so a reused view keeps showing the previous
        // row's image and description.
        if (categories != null && categories.size() > position) {
            ImageLoader.getInstance().displayImage(categories.get(position).getImageUrl(), viewHolder.imageView, imageOptions);
            viewHolder.imageView.setContentDescription(categories.get(position).getName());
        } else {
            AppLog.error("CardCategoryAdapter", "invalid position, position: " + position);
        }
        // A new listener is set on every bind so that it captures this row's position. At click
        // time it reads the current list, which may have been replaced since the bind.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Guards against the list having shrunk between the bind and the click.
                    if (position >= categories.size() || categories.get(position) == null) {
                        AppLog.error("CardCategoryAdapter", "position is out of mCardCategoryList size");
                        return;
                    }
                    // Explicit action plus package: extra "card_list_activity_res" is 2, followed
                    // by this category's id and name.
                    Intent intent = new Intent();
                    intent.putExtra("card_list_activity_res", 2);
                    intent.putExtra("card_category_id", categories.get(position).getCategoryId());
                    intent.putExtra("card_category_name", categories.get(position).getName());
                    intent.setAction("com.vivo.mirafen.cardlist.activity.action");
                    intent.setPackage("com.vivo.mirafen");
                    context.startActivity(intent);
                    // The report is sent only after startActivity returns. If no activity matches,
                    // the exception jumps past it. listpos is 1-based, so position 0 is reported
                    // as "1", and card_id holds the category name.
                    Map<String,String> data = new HashMap<>();
                    data.put("card_id",categories.get(position).getName());
                    data.put("listpos",String.valueOf(position+1));
                    data.put("page","3");
                    DataReporter.getInstance().reportEntrance(1,1,"046|002|01|035",data);
                } catch (ActivityNotFoundException e) {
                    AppLog.error("CardCategoryAdapter", "start card list activity fail");
                }
            }
        });
        // Worked out again on every bind, so a theme change shows up as rows are redrawn.
        int radius = getThumbnailRadius();
        viewHolder.imageView.setCornerRadius(radius, radius, radius, radius);
        return convertView;
    }

    /**
     * Caches the image view lookup so a reused row doesn't call findViewById again.
     */
    class ViewHolder {
        ClickableRoundImageViewAlpha imageView;

        ViewHolder(View view) {
            imageView = view.findViewById(R.id.card_category_item_image);
        }
    }
}
