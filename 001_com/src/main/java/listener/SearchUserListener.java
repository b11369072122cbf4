package listener;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * User rows of the search results: a row was clicked, or a user came into view.
 */
public interface SearchUserListener {
    void onUserClick(UgcSearchResultBean data, int position);

    void onUserExpose(Videos.User user, int videoPosition, int itemPosition);
}
