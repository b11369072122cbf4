/*
 * Fills a user search result of view type 7 with a round avatar and the nickname. A tap goes to
 * the user listener through an OnViewClickListener, whose onSingleClick receives the tap. Results
 * without a user get no views set and no click listener.
 */
package delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import listener.OnViewClickListener;
import listener.SearchUserListener;
import provider.ContextProvider;

/**
 * A user row (view type 7) of the uploader search results: avatar and nickname. A tap goes to the
 * page's user listener.
 */
public class UserDelegate implements ExtraViewDelegate<UgcSearchResultBean> {

    /**
     * Results with this viewType are bound here; any other value is left to other delegates.
     */
    public static final int VIEW_TYPE = 7;

    private final Context context;
    private final SearchUserListener userListener;

    public UserDelegate(Context context, ContextProvider contextProvider, SearchUserListener userListener,
            String pageName) {
        this.context = context;
        this.userListener = userListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(UgcSearchResultBean item, int position) {
        return item != null && item.viewType == VIEW_TYPE;
    }

    @Override
    public void bind(BaseViewHolder holder, UgcSearchResultBean item, int position) {
        Videos.User user = item.user;
        if (user == null) {
            // Returning here also skips the click listener, so a recycled view keeps the listener
            // it had before.
            return;
        }
        ImageView avatar = holder.getView(R.id.cover);
        // A missing view or a null or empty avatar URL skips the load and leaves the image view as
        // it was.
        if (avatar != null && !TextUtils.isEmpty(user.avatar)) {
            // circleCrop crops the avatar into a circle. The load is tied to the constructor's
            // context.
            Glide.with(context).load(user.avatar).circleCrop().into(avatar);
        }
        TextView name = holder.getView(R.id.title);
        if (name != null) {
            // The nickname is set only when the layout has a title view.
            name.setText(user.nickname);
        }
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (userListener != null) {
                    // The listener gets the whole result bean and the bind position, not just the
                    // user.
                    userListener.onUserClick(item, position);
                }
            }
        });
    }
}
