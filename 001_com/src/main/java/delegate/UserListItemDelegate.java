/*
 * Fills a user row of item type 1 with the username, the description and an avatar loaded through
 * the shared image manager. Other delegates use the same item_attention_user layout for item types
 * 2 and 3, so the item type alone decides which delegate binds a row.
 */
package delegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.model.UserAvatar;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

/** A followed user of the follows tab (item type 1): avatar, name and description. */
public class UserListItemDelegate implements ExtraViewDelegate<UgcUser> {

    private final Context context;
    private final ImageOptions imageOptions;

    public UserListItemDelegate(Context context, ImageOptions imageOptions, String source, String pageSource) {
        this.context = context;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_user;
    }

    @Override
    public boolean isForViewType(UgcUser item, int position) {
        // Matches only item type 1; item types 2 and 3 are left to other delegates.
        return item != null && item.getItemType() == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcUser item, int position) {
        ((TextView) holder.getView(R.id.user_name)).setText(item.getUsername());
        ((TextView) holder.getView(R.id.user_desc)).setText(item.getDescription());
        // No null checks: the layout must provide the name, description and avatar views.
        ImageView avatar = holder.getView(R.id.user_avatar);
        // The avatar URL is taken at the NORMAL level and loaded with the options given to the
        // constructor.
        ImageLoadManager.getInstance().loadImage(context, item.getAvatarByLevel(UserAvatar.NORMAL), avatar, imageOptions);
    }
}
