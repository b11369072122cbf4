package note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.note.ui.NoteActivity;
import com.quadedor.vv.online.storage.OnlineVideo;

import notedata.NoteDataHolder;

/**
 * Opens the note (image-text) page for a video: the video goes to NoteDataHolder, the entrance
 * and page source go into the intent extras NoteActivity reads.
 */
public class NotePageLauncher {

    public static void open(Context context, View targetView, FragmentParam fragmentParam, OnlineVideo video,
                            boolean fromHost, boolean withAnimation, ActivityOptionsCompat options) {
        start(context, fragmentParam, video, fromHost, withAnimation ? options : null);
    }

    /** Opens from the center of the screen: no reveal from the clicked view. */
    public static void openFromCenter(Context context, View targetView, FragmentParam fragmentParam, OnlineVideo video,
                                      boolean fromHost, boolean withAnimation, ActivityOptionsCompat options) {
        start(context, fragmentParam, video, fromHost, null);
    }

    private static void start(Context context, FragmentParam fragmentParam, OnlineVideo video, boolean fromHost,
                              ActivityOptionsCompat options) {
        if (context == null || video == null) {
            return;
        }
        NoteDataHolder.getInstance().setVideo(video);
        Intent intent = new Intent(context, NoteActivity.class);
        if (fragmentParam != null) {
            intent.putExtra("video_detail_host_entrance", fragmentParam.hostEntrance);
            intent.putExtra("video_detail_page_from", fragmentParam.pageFrom);
        }
        intent.putExtra("key_from_host", fromHost);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options == null ? null : options.toBundle());
    }
}
