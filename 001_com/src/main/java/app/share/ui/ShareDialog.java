/*
 * Builds the target list from the flags, shows it as a list or a four-column grid, and passes
 * clicks on to a listener that may be set at any time after construction. Positions shift with the
 * flags that are set, so a listener should tell targets apart by the id argument, not by the
 * position.
 */
package app.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Share target picker. Each item's id is its target code, which the item click listener receives
 * as the id argument: 1 WeChat, 2 WeChat moments, 3 Weibo, 4 QQ, 5 QQ zone, 6 more (system
 * share), 7 copy link. The old style shows the targets as a list, the new one as a grid.
 */
public class ShareDialog extends Dialog {
    private static final int GRID_COLUMNS = 4;

    private final AbsListView targetsView;
    private AdapterView.OnItemClickListener itemClickListener;

    public ShareDialog(Activity activity, boolean showWeixin, boolean showWeibo, boolean showQQ,
                       boolean showQQZone, boolean oldStyle) {
        super(activity);
        // The order is fixed: the WeChat pair, Weibo, QQ, QQ zone, then more and copy link, which
        // are always added. With every flag false the list is codes 6 and 7 at positions 0 and 1;
        // with only showQQ it is codes 4, 6 and 7.
        final List<Target> targets = new ArrayList<>();
        if (showWeixin) {
            targets.add(new Target(1, activity.getString(R.string.share_sdk_share_to_weixin)));
            targets.add(new Target(2, activity.getString(R.string.share_sdk_share_to_weixin_friend)));
        }
        if (showWeibo) {
            targets.add(new Target(3, activity.getString(R.string.share_sdk_share_to_weibo)));
        }
        if (showQQ) {
            targets.add(new Target(4, activity.getString(R.string.share_sdk_share_to_qq)));
        }
        if (showQQZone) {
            targets.add(new Target(5, activity.getString(R.string.share_sdk_share_to_qqZone)));
        }
        targets.add(new Target(6, activity.getString(R.string.share_sdk_more)));
        targets.add(new Target(7, activity.getString(R.string.share_sdk_copy_link)));

        if (oldStyle) {
            targetsView = new ListView(activity);
        } else {
            GridView grid = new GridView(activity);
            grid.setNumColumns(GRID_COLUMNS);
            grid.setGravity(Gravity.CENTER);
            targetsView = grid;
        }
        targetsView.setAdapter(new TargetAdapter(activity, targets));
        // The field is read at click time, so a listener set later is used, and while none is set
        // clicks do nothing.
        targetsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(targetsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch outside the content cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private static final class Target {
        final int code;
        final String label;

        Target(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * ArrayAdapter shows each item's toString in the row's TextView, so this supplies the
         * visible label.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    private static final class TargetAdapter extends ArrayAdapter<Target> {
        TargetAdapter(Context context, List<Target> targets) {
            super(context, android.R.layout.simple_list_item_1, targets);
        }

        @Override
        public long getItemId(int position) {
            // This becomes the id passed to onItemClick; for example, with only showQQ set,
            // position 0 gives 4.
            return getItem(position).code;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are the target codes, and each code is added at most once.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Centres the label in its cell; the check leaves any row that is not a TextView
            // unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
            return view;
        }
    }
}
