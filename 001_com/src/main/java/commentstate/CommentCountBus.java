package commentstate;

import com.quadedor.vv.comment.model.CommentCountEvent;

import org.greenrobot.eventbus.EventBus;

/** Tells the pages that show a video's comment count that the count changed. */
public class CommentCountBus {
    private static final CommentCountBus INSTANCE = new CommentCountBus();

    public static CommentCountBus getInstance() {
        return INSTANCE;
    }

    public void post(CommentCountEvent event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
