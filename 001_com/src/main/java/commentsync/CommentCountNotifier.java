/*
 * Fans out CommentCountEvents from the default EventBus to registered listeners. addListener
 * stores a weak reference and registers this singleton with the bus on the first add; nothing here
 * unregisters it. Each event arrives on the main thread. The handler copies the live listeners
 * under the lock, dropping cleared references. It then calls them outside the lock, so a callback
 * can add or remove listeners without deadlock or concurrent modification.
 */
package commentsync;

import com.quadedor.vv.comment.model.CommentCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the comment count changes (CommentCountEvent, posted through CommentCountBus) to the pages
 * that registered for them. Pages are held weakly, so a page that goes away drops out by itself.
 */
public class CommentCountNotifier {

    /** A page that shows comment counts of its videos. */
    public interface Listener {
        void onCommentChanged(CommentCountEvent event);
    }

    private static final CommentCountNotifier INSTANCE = new CommentCountNotifier();

    private final List<WeakReference<Listener>> listeners = new ArrayList<>();

    public static CommentCountNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        // Duplicates are found by identity through indexOf, so adding the same listener twice
        // leaves one entry.
        if (listener == null || indexOf(listener) >= 0) {
            return;
        }
        listeners.add(new WeakReference<>(listener));
        // The isRegistered guard is needed because EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void removeListener(Listener listener) {
        int index = indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountEvent(CommentCountEvent event) {
        List<Listener> targets = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<Listener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Listener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    targets.add(listener);
                }
            }
        }
        for (Listener listener : targets) {
            listener.onCommentChanged(event);
        }
    }

    /**
     * Compares referents by identity, so equals overrides on listeners play no part.
     */
    private int indexOf(Listener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).get() == listener) {
                return i;
            }
        }
        return -1;
    }
}
