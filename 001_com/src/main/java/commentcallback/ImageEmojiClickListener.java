package commentcallback;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

/** A tap on an image emoji of the search results: the emoji, its position, its file type and the cell's screen location. */
public interface ImageEmojiClickListener {

    void onImageEmojiClick(CommentEditImageEmoji emoji, int position, int fileType, int[] outLocation);
}
