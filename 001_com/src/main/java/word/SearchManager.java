package word;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.online.util.UgcSupportActivity;
import com.quadedor.vv.search.fragment.UgcSearchAssociateFragment;

import storage.SearchHistoryStore;

/**
 * Typing on the search page: opens the associate (suggestion) page for the typed text a moment
 * after the last key stroke, and saves searched words to the history.
 */
public class SearchManager {

    /** Suggestions are asked for once typing pauses this long. */
    private static final long ASSOCIATE_DELAY_MS = 200L;
    /** The associate page replaces any page above the history (fragmentation's SINGLETASK). */
    private static final int LAUNCH_SINGLE_TASK = 2;

    private EditText pendingEdit;
    private Runnable pendingAssociate;

    public void requestAssociate(FragmentActivity activity, String text, EditText edit) {
        cancelAssociate();
        if (!(activity instanceof UgcSupportActivity) || TextUtils.isEmpty(text) || edit == null) {
            return;
        }
        UgcSupportActivity host = (UgcSupportActivity) activity;
        pendingEdit = edit;
        pendingAssociate = () -> {
            pendingAssociate = null;
            pendingEdit = null;
            if (!host.isFinishing()) {
                host.startFragment(UgcSearchAssociateFragment.newInstance(text), LAUNCH_SINGLE_TASK);
            }
        };
        edit.postDelayed(pendingAssociate, ASSOCIATE_DELAY_MS);
    }

    public void cancelAssociate() {
        if (pendingEdit != null && pendingAssociate != null) {
            pendingEdit.removeCallbacks(pendingAssociate);
        }
        pendingEdit = null;
        pendingAssociate = null;
    }

    public void saveWord(String word, Object lock) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        synchronized (lock) {
            SearchHistoryStore.getInstance().insert(word.trim());
        }
    }
}
