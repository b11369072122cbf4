/*
 * Backs a list of apps that can be added, binding each AppInfo2 to a row with its icon, name and a
 * plus badge, and answering section lookups by each item's first letter. getView reuses rows
 * through a ViewHolder kept in the row tag. It tags the icon view with the app name, and
 * loadIconAsync loads missing icons on the shared worker thread and sets one only if the row still
 * carries that name when the load finishes. Loaded icons are stored on the item itself. setItems
 * replaces the list and the selected count together, and nothing here calls notifyDataSetChanged.
 */
package app.cydavia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.text.TextUtils;
import android.widget.TextView;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.torviria.core.utils.ViewStateUtils;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.WidgetCardApplication;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.AppInfo2;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

public class CydaViaAddMoreAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * getItems returns this same list and setItems stores the caller's list without copying, so
     * changes made on either side show up in the adapter.
     */
    List<AppInfo2> items = new ArrayList<AppInfo2>();
    private Context context;
    /**
     * Number of services already chosen; at 9 or more every row shows the disabled plus icon
     * instead of the enabled one.
     */
    private int selectedCount = 0;

    /**
     * Runs on the worker thread and caches the loaded icon on the item, so later binds of this
     * position skip the load. The item is captured when the load is scheduled, so replacing the
     * list through setItems while a load is pending does not change which item it reads or
     * writes. Items without a component name are skipped.
     */
    private void loadIconAsync(final int position, final ImageView view, final String tag, final boolean isOutOfTime) {
        final AppInfo2 item = items.get(position);
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (item.getComponentName() == null) {
                    return;
                }
                final Drawable drawable =
                        AppUtils2.getProcessedAppIconByComponent(WidgetCardApplication.getInstance(),
                                item.getComponentName().getPackageName(),
                                item.getComponentName().getClassName(),
                                false,
                                true);
                item.setIcon(drawable);
                if (view != null) {
                    AppLog.debugLegacy("QFAddMoreAdapter", "iconView.getTag():" + view.getTag().toString() + " iconView.getTag()::" + tag + "getPackageName::" + item.getComponentName().getPackageName());
                }
                // Only apply the icon if the view still shows the same item
                if (view != null && view.getTag() instanceof String && TextUtils.equals(tag, (String) view.getTag()) ) {
                    // The runnable around this runs on the worker thread, so the drawable is
                    // posted to the view's thread before it is set.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // isOutOfTime was fixed at bind time, so an icon loaded here is
                            // darkened the same way getView darkens an icon that was already
                            // cached.
                            if (isOutOfTime) {
                                view.setImageDrawable(OutOfTimeAppManager.getInstance().getDrakIcon(drawable));
                            } else {
                                view.setImageDrawable(drawable);
                            }
                        }
                    });
                }
            }
        });
    }

    public CydaViaAddMoreAdapter(Context context) {
        this.context = context;
    }

    public List<AppInfo2> getItems() {
        return items;
    }

    public void setItems(List<AppInfo2> items, int selectedCount) {
        this.items = items;
        this.selectedCount = selectedCount;
    }

    /**
     * Row views are looked up once when the row is inflated and then kept in the row's tag, so
     * recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView plusIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AppInfo2; getItemId returns the same value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first item whose first letter equals section. For example, first
        // letters A, A, B give 2 for B. It returns -1 when no item matches, which includes an
        // empty list.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getFirstLetter() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).getFirstLetter();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This new holder is used only when a row is inflated; for a recycled row it is replaced
        // by the holder from the tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.quick_service_add_more_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.quick_function_item_app_image);
            holder.name = (TextView) convertView.findViewById(R.id.quick_function_item_app_name);
            holder.plusIcon = (ImageView) convertView.findViewById(R.id.icon_plus);
            convertView.setTag(holder);

            // The typeface and background are set only at inflation because they stay on the view
            // when the row is recycled.
            holder.name.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
                convertView.setBackground(null);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This tag is the key that loadIconAsync compares against. Rewriting it on every bind
        // makes a pending load for the row's previous item drop its result.
        holder.icon.setTag(items.get(position).getAppName());
        // With a null component name the item is treated as not out of time. The async icon load
        // skips such items.
        boolean isOutOfTime = items.get(position).getComponentName() != null
                && OutOfTimeAppManager.getInstance().isInOutOfTimeApps(
                        items.get(position).getComponentName().getPackageName());
        Drawable icon = items.get(position).getIcon();
        // A cached icon is set at once. Otherwise a recycled row keeps its old image until the
        // async load posts, and it keeps it for good if the item has no component name.
        if (icon != null) {
            holder.icon.setImageDrawable(
                    isOutOfTime ? OutOfTimeAppManager.getInstance().getDrakIcon(icon) : icon);
        } else {
            loadIconAsync(position, holder.icon, items.get(position).getAppName(), isOutOfTime);
        }
        CharSequence title = items.get(position).getAppName();
        holder.name.setText(
                isOutOfTime
                        ? OutOfTimeAppManager.getInstance().getLabelWithTimeIcon(
                                title.toString(), true)
                        : title);

        // The threshold is checked against the count passed to setItems, not items.size(), and
        // night mode picks the matching drawable of each pair.
        if (selectedCount >= 9) {
            if (ViewStateUtils.isNightMode(context)) {
                holder.plusIcon.setImageResource(R.drawable.icon_qs_add_more_disable_night);
            } else {
                holder.plusIcon.setImageResource(R.drawable.icon_qs_add_more_disable);
            }
        } else {
            if (ViewStateUtils.isNightMode(context)) {
                holder.plusIcon.setImageResource(R.drawable.icon_qs_add_more_enable_night);
            } else {
                holder.plusIcon.setImageResource(R.drawable.icon_qs_add_more_enable);
            }
        }
        return convertView;
    }
}
