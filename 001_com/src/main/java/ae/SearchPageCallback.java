package ae;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * What the video cards of a search result page tell the page. As the list's item click listener
 * it turns a tap on a row holding a video into onItemClick.
 */
public interface SearchPageCallback extends MultiItemTypeAdapter.OnItemClickListener<Object> {
    /** The card at the list position was tapped. */
    void onItemClick(int absPosition, OnlineVideo video, View view);

    /** The card asks the page to play (playType says how it was started). */
    void onItemPlay(View view, OnlineVideo lastVideo, int playType);

    /** Like/collect state of a video changed on another page. */
    void onVideoUpdated(OnlineVideo video);

    /** A comment was added to the video. */
    void onCommentUpdated(Comment comment, OnlineVideo video);

    @Override
    default void onItemClick(View view, BaseViewHolder holder, Object data, int position) {
        if (data instanceof UgcSearchResultBean && ((UgcSearchResultBean) data).onlineVideo != null) {
            onItemClick(position, ((UgcSearchResultBean) data).onlineVideo, view);
        }
    }
}
