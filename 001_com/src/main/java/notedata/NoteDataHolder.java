package notedata;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.Map;

/**
 * The video the note page opens with, handed over by the launcher before the page starts.
 */
public class NoteDataHolder {
    private volatile OnlineVideo video;

    private static final class Holder {
        static final NoteDataHolder INSTANCE = new NoteDataHolder();
    }

    public static NoteDataHolder getInstance() {
        return Holder.INSTANCE;
    }

    public OnlineVideo getVideo() {
        return video;
    }

    public void setVideo(OnlineVideo video) {
        this.video = video;
    }

    public void clear() {
        video = null;
    }

    private volatile Target<Drawable> preloadTarget;
    private Runnable commentListener;
    private Runnable likeListener;

    /** The first picture loading ahead of the page, kept so it is not dropped before the page shows. */
    public void setPreloadTarget(Target<Drawable> target) {
        this.preloadTarget = target;
    }

    public void setCommentListener(Runnable listener) {
        this.commentListener = listener;
    }

    public void setLikeListener(Runnable listener) {
        this.likeListener = listener;
    }

    /**
     * Shows the note's text (else the video description) in the detail view, laid out for the page
     * scene; with a map, the text size used (in sp) is put under "detail_font_size".
     */
    public void bindDetailText(Activity activity, int pageScene, EmojiExpandableTextView view,
            OnlineVideo video, Map<String, Integer> fontSizeMap) {
        if (view == null || video == null) {
            return;
        }
        String content = video.noteBO == null ? null : video.noteBO.noteContent;
        if (TextUtils.isEmpty(content)) {
            content = video.desc;
        }
        view.setContent(content == null ? "" : content, pageScene);
        if (fontSizeMap != null && activity != null) {
            float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
            fontSizeMap.put("detail_font_size", Math.round(view.getTextSize() / scaledDensity));
        }
    }
}
