package input;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.network.input.CommentAddInput;

import commentinput.CommentInputUtils;

/** Builds the add request of the full-screen comment editor. */
public class CommentInputBuilder {

    /** The add request for the text; see CommentInputUtils.buildAddInput. */
    public static CommentAddInput build(Comment superComment, String content, String videoId, int videoType, int type) {
        return CommentInputUtils.buildAddInput(superComment, content, videoId, videoType, type);
    }
}
