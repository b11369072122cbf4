package noteexport;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashMap;
import java.util.Map;

import bus.MessageBus;
import events.MoveToMirafenEvent;
import logging.Logger;
import netapi.NoteUrls;
import notecore.LikeState;

/**
 * What the note page tells the outside (the board that opened it) and asks the server for: the
 * note shown now, the way back to the board, and the user's like state of the note.
 */
public class NoteExportBridge {

    private static final String TAG = "NoteExportBridge";

    private static final NoteExportBridge INSTANCE = new NoteExportBridge();

    /** Receives the like state of a note. */
    public interface LikeStateCallback {
        void onLikeState(LikeState state);
    }

    private volatile String openedVideoId;
    private volatile boolean entered;

    public static NoteExportBridge getInstance() {
        return INSTANCE;
    }

    public void onVideoOpened(OnlineVideo video) {
        openedVideoId = video == null ? null : video.videoId;
        entered = false;
    }

    public void onEnterAnimationComplete() {
        entered = true;
    }

    public void onPageDestroy(String pageFromFlag) {
        Logger.d(TAG, "onPageDestroy " + pageFromFlag + ", entered " + entered);
        openedVideoId = null;
        entered = false;
    }

    /**
     * A page opened with moveOutMirafen 0 goes back to the board when left: the board is told to
     * show. The page still finishes as usual, so this never takes the back press itself.
     */
    public boolean exportOnBackPressed(int pageFrom, Boolean moveOutMirafen) {
        if (Boolean.FALSE.equals(moveOutMirafen)) {
            MessageBus.getDefault().post(new MoveToMirafenEvent());
        }
        return false;
    }

    /** Asks the server for the like state; a failed request leaves the page's state as it is. */
    public void queryLikeState(String videoId, LikeStateCallback callback, int type, Map<String, String> params) {
        if (videoId == null || callback == null) {
            return;
        }
        Map<String, String> input = params == null ? new HashMap<>() : new HashMap<>(params);
        input.put("videoId", videoId);
        input.put("type", String.valueOf(type));
        EasyNet.startRequest(NoteUrls.NOTE_INTERACT_STATE, input, new INetCallback<LikeState>() {
            @Override
            public void onSuccess(NetResponse<LikeState> response) {
                LikeState state = response == null ? null : response.getData();
                // A reply for a note that is no longer open is dropped.
                if (state != null && videoId.equals(openedVideoId)) {
                    callback.onLikeState(state);
                }
            }

            @Override
            public void onFailure(NetException e) {
                Logger.d(TAG, "query like state failed " + videoId);
            }
        });
    }
}
