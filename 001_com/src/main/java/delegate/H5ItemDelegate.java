/*
 * Binds a rights-protection reason row, type 3, of the report list. bind shows the row's title,
 * and a tap calls openPage. openPage searches the report's raw titles for the first non-empty
 * openUrl and starts a VIEW intent for it.
 */
package delegate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationTitleData;

import model.AccusationType;

import logging.Logger;

/** The rights-protection reason (row type 3): a tap opens its web page for the reported video. */
public class H5ItemDelegate implements ExtraViewDelegate<AccusationType> {
    private final Context context;
    private final AccusationData data;

    public H5ItemDelegate(Context context, AccusationData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_accusation_item_content;
    }

    @Override
    public boolean isForViewType(AccusationType item, int position) {
        return item != null && item.itemType == 3;
    }

    @Override
    public void bind(BaseViewHolder holder, AccusationType item, int position) {
        TextView title = holder.getView(R.id.accusation_item_tag_tv);
        title.setText(item.title);
        holder.getItemView().setOnClickListener(v -> openPage());
    }

    /** The page is the link of the reason that carries one (see AccusationUtil.buildVideoAccusationTitles). */
    private void openPage() {
        // With no report data or title list, the tap does nothing.
        if (data == null || data.rawTitleList == null) {
            return;
        }
        // The tapped row is not read here; every type 3 row opens the first title that has a
        // non-empty openUrl.
        for (AccusationTitleData title : data.rawTitleList) {
            if (!TextUtils.isEmpty(title.openUrl)) {
                // startActivity throws when no activity can handle the URI. The exception is
                // logged so the tap does not crash.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(title.openUrl)));
                } catch (Exception e) {
                    Logger.e("H5ItemDelegate", "no page for " + title.openUrl);
                }
                // Returns after the first link whether or not it opened, so each tap tries at most
                // one page.
                return;
            }
        }
    }
}
