package commentevent;

import android.content.Context;

/** The comment edit dialog of a video was shown (state 1) or went away (state 2). */
public class CommentDialogEvent {

    public final Context context;
    public final int state;
    public final String videoId;

    public CommentDialogEvent(Context context, int state, String videoId) {
        this.context = context;
        this.state = state;
        this.videoId = videoId;
    }
}
