/*
 * Binds the note page's like icon, like count and collect icon to an OnlineVideo. init looks the
 * views up in the activity and paints them; the refresh methods and updateLikeState repaint them;
 * release drops them. init must come first, since the view fields start null and painting skips a
 * null view. A video set by updateVideo or updateLikeData shows only at the next refreshSkin or
 * updateLikeState.
 */
package bottombar;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

import notecore.LikeState;
import utils.ViewHelper;

/** The note page's bottom bar: the like button with its count and the collect button. */
public class NoteBottomBarHelper {

    private Activity activity;
    private OnlineVideo video;
    private View likeIcon;
    private TextView likeCount;
    private View collectIcon;
    private PopupWindow popup;

    public NoteBottomBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void init(Activity activity, OnlineVideo video) {
        this.activity = activity;
        this.video = video;
        if (activity != null) {
            likeIcon = activity.findViewById(R.id.liked_icon);
            likeCount = activity.findViewById(R.id.liked_num);
            collectIcon = activity.findViewById(R.id.collect_icon);
        }
        // Paints at once; with a null video both refresh methods change nothing.
        refreshLikeView(video);
        refreshCollectView(video);
    }

    public void updateVideo(OnlineVideo video) {
        this.video = video;
    }

    public void updateLikeData(OnlineVideo video) {
        this.video = video;
    }

    public void refreshLikeView(OnlineVideo video) {
        if (video == null) {
            return;
        }
        if (likeIcon != null) {
            likeIcon.setSelected(video.userLiked == 1);
        }
        // A negative count shows as 0: a likedCount of -1 shows "0".
        ViewHelper.setText(likeCount, String.valueOf(Math.max(video.likedCount, 0)));
    }

    public void refreshCollectView(OnlineVideo video) {
        if (video != null && collectIcon != null) {
            collectIcon.setSelected(video.userCollected == 1);
        }
    }

    /** Shows the state the server reported. */
    public void updateLikeState(LikeState state) {
        if (state == null) {
            return;
        }
        if (likeIcon != null) {
            likeIcon.setSelected(state.liked);
        }
        if (collectIcon != null) {
            collectIcon.setSelected(state.collected);
        }
        // The number comes from the held video, not from the state, so it stays stale unless the
        // video was updated first.
        if (video != null) {
            ViewHelper.setText(likeCount, String.valueOf(Math.max(video.likedCount, 0)));
        }
    }

    /** Repaints the buttons after a day/night switch. */
    public void refreshSkin() {
        refreshLikeView(video);
        refreshCollectView(video);
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public void release() {
        dismissPopup();
        // With the views cleared, later refresh calls change nothing until init runs again.
        activity = null;
        likeIcon = null;
        likeCount = null;
        collectIcon = null;
    }
}
