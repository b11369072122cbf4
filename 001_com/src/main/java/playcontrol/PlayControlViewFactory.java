package playcontrol;

import android.content.Context;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.widget.SmallImmersivePlayControlView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the play control views of the immersive detail pages and keeps track of them until
 * the pages are released.
 */
public class PlayControlViewFactory {

    private static final PlayControlViewFactory INSTANCE = new PlayControlViewFactory();

    private final List<WeakReference<SmallPlayControlView>> mCreated = new ArrayList<>();

    public static PlayControlViewFactory getInstance() {
        return INSTANCE;
    }

    public synchronized SmallPlayControlView createImmersiveView(Context context, PlayerBean playerBean,
            SmallPlayControlView.ActionListener actionListener) {
        SmallPlayControlView view = new SmallImmersivePlayControlView(context, playerBean, actionListener);
        mCreated.add(new WeakReference<>(view));
        return view;
    }

    /** Forgets the views built so far (their pages are gone). */
    public synchronized void release() {
        mCreated.clear();
    }
}
