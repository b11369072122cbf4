// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the tree's name for PlayerBase's assist.OnAssistPlayEventHandler: turns the request event codes of the covers
// (BaseCover.CODE_REQUEST_*) into calls on the AssistEvent player. Subclasses override onAssistHandle for the
// app's own codes and call super for these.
package assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.receiver.BaseCover;

public class AssistEventHandler {
    /** PlayerBase's EventKey.INT_DATA: the seek position of a seek request, in ms. */
    public static final String KEY_INT_DATA = "int_data";

    public void onAssistHandle(AssistEvent assist, int eventCode, Bundle bundle) {
        if (assist == null) {
            return;
        }
        switch (eventCode) {
            case BaseCover.CODE_REQUEST_PAUSE:
                requestPause(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_RESUME:
                requestResume(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_SEEK:
                requestSeek(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_STOP:
                requestStop(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_RESET:
                requestReset(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_RETRY:
                requestRetry(assist, bundle);
                break;
            case BaseCover.CODE_REQUEST_REPLAY:
                requestReplay(assist, bundle);
                break;
            default:
                break;
        }
    }

    public void requestPause(AssistEvent assist, Bundle bundle) {
        assist.pause();
    }

    /** Resumes a prepared player; one without a prepared source plays it again from where it was. */
    public void requestResume(AssistEvent assist, Bundle bundle) {
        if (assist.isInPlaybackState()) {
            assist.resume();
        } else {
            requestRetry(assist, bundle);
        }
    }

    public void requestSeek(AssistEvent assist, Bundle bundle) {
        int pos = bundle != null ? bundle.getInt(KEY_INT_DATA) : 0;
        assist.seekTo(pos);
    }

    public void requestStop(AssistEvent assist, Bundle bundle) {
        assist.stop();
    }

    public void requestReset(AssistEvent assist, Bundle bundle) {
        assist.reset();
    }

    public void requestRetry(AssistEvent assist, Bundle bundle) {
        int pos = 0;
        if (bundle != null) {
            pos = bundle.getInt(KEY_INT_DATA);
        }
        assist.rePlay(pos);
    }

    public void requestReplay(AssistEvent assist, Bundle bundle) {
        assist.rePlay(0);
    }
}
