/*
 * Drives the comment section below a note. init binds the activity and video, creates the
 * CommentPanel from the video's id and count, and finds the comment list view. preload and count
 * events then keep one comment total in both the video and the panel, and expandComments reveals
 * the list. release cuts the activity and the list view so that late network answers are dropped.
 */
package notecomment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.model.CommentCountEvent;
import com.quadedor.vv.comment.model.CommentQueryNetDataSource;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import logging.Logger;
import notecore.CommentPanel;

/**
 * The comment area of the note page: loads the first page of comments ahead, keeps the comment
 * count, and opens the comment list once the user scrolls to it.
 */
public class NoteCommentHelper {

    private static final String TAG = "NoteCommentHelper";

    private Activity activity;
    private OnlineVideo video;
    private CommentPanel commentPanel;
    private RecyclerView commentList;
    private CommentQueryOutput firstPage;
    private boolean released;

    public NoteCommentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the activity given to the constructor. The panel exists only for a non-null video,
     * and the list is found only if the activity's layout holds R.id.kxk_comment_list, so either
     * may stay null.
     */
    public void init(Activity activity, OnlineVideo video) {
        this.activity = activity;
        this.video = video;
        if (video != null) {
            commentPanel = new CommentPanel(video.videoId, video.commentCount);
        }
        if (activity != null) {
            commentList = activity.findViewById(R.id.kxk_comment_list);
        }
    }

    public CommentPanel getCommentPanel() {
        return commentPanel;
    }

    /** Loads the first comment page; its total count replaces the count the note came with. */
    public void preload() {
        // Skips when there is no video or the first page is already kept; after a failure
        // firstPage stays null, so a later call tries again.
        if (video == null || firstPage != null) {
            return;
        }
        CommentQueryInput input = new CommentQueryInput(video.userId, video.upSource, video.source,
                video.videoId, video.videoType, 0, 0, null, false);
        new CommentQueryNetDataSource().loadData(new BaseDataSource2.ResultCallbackListener<CommentQueryOutput>() {
            @Override
            public void onSuccess(CommentQueryOutput data) {
                // An answer arriving after release changes nothing.
                if (released || data == null) {
                    return;
                }
                firstPage = data;
                setCount(data.totalCommentCount);
            }

            @Override
            public void onFailure(NetException exception) {
                Logger.d(TAG, "preload comments failed");
            }
        }, input);
    }

    public void onCommentCountChange(CommentCountEvent event) {
        // Only events for this note's video count; TextUtils.equals also treats two null ids as
        // equal.
        if (event == null || video == null || !TextUtils.equals(event.videoId, video.videoId)) {
            return;
        }
        setCount(event.commentCount);
    }

    /** Opens the comment list below the note. */
    public void expandComments() {
        if (commentPanel != null) {
            commentPanel.setExpanded(true);
        }
        if (commentList != null) {
            commentList.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        // video and commentPanel are kept, so expandComments still marks the panel expanded
        // afterwards but no longer shows the list.
        released = true;
        activity = null;
        commentList = null;
    }

    private void setCount(long count) {
        if (video != null) {
            // The video field is an int, so the count is narrowed here while the panel gets the
            // full long.
            video.commentCount = (int) count;
        }
        if (commentPanel != null) {
            commentPanel.setCommentCount(count);
        }
    }
}
