/*
 * Fills a user row of item type 3 with the username, the description and an avatar loaded through
 * the shared image manager. It shares the item_attention_user layout with the delegates for item
 * types 1 and 2.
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

/** The signed-in user's own row (item type 3): avatar, name and description. */
public class UserSimpleItemDelegate implements ExtraViewDelegate<UgcUser> {

    private final Context context;
    private final ImageOptions imageOptions;

    public UserSimpleItemDelegate(Context context, ImageOptions imageOptions) {
        this.context = context;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_user;
    }

    @Override
    public boolean isForViewType(UgcUser item, int position) {
        // Matches only item type 3; item types 1 and 2 are left to other delegates.
        return item != null && item.getItemType() == 3;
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
