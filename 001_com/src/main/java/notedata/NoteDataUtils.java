package notedata;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;

/** Reads a note's title and sizes its pictures for the screen. */
public class NoteDataUtils {

    /** The note's own title, else the video title. */
    public static String getTitle(OnlineVideo video) {
        if (video == null) {
            return null;
        }
        if (video.noteBO != null && !TextUtils.isEmpty(video.noteBO.noteTitle)) {
            return video.noteBO.noteTitle;
        }
        return video.title;
    }

    /**
     * A copy of the cover sized to the screen width, its height kept in proportion; a cover without
     * a size gets a square.
     */
    public static Cover scaleCover(Cover cover) {
        Cover scaled = new Cover();
        int screenWidth = WindowUtils.getScreenWidth();
        if (cover == null) {
            scaled.width = screenWidth;
            scaled.height = screenWidth;
            return scaled;
        }
        scaled.url = cover.url;
        scaled.width = screenWidth;
        scaled.height = cover.width > 0 && cover.height > 0
                ? (int) ((long) cover.height * screenWidth / cover.width) : screenWidth;
        return scaled;
    }
}
