package ae;

import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;

/** A card opened its comment popup. */
public interface CommentPopupListener {
    void onPopupCreated(SmallCommentDetailPopupView popupView);
}
