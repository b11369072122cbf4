/*
 * Implements PlayerControl by forwarding each call to a player view and, for playback state, to
 * the PlayerController2 that the view returns from controller(). Every method first checks that
 * the view exists and, where it uses the controller, that the controller is non-null. A missing
 * view or controller turns commands into no-ops and makes queries return zero or false, except
 * isReleased, which returns true.
 */
package autoplay;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;

import player.listener.PlaybackListener;
import player.PlayerEffect;

public class PlayerControlImpl implements PlayerControl {
    /**
     * Fixed at construction and may be null, which the guard at the top of every method allows
     * for.
     */
    protected final KNPlayerAutoPlayBasePlayControlView view;

    public PlayerControlImpl(KNPlayerAutoPlayBasePlayControlView playerView) {
        this.view = playerView;
    }

    @Override
    public void setPlayerControllerListener(PlaybackListener listener) {
        if (this.view == null) {
            return;
        }
        this.view.setPlayerControllerListener(listener);
    }

    @Override
    public void attachToView(ViewGroup container, KNPlayerBean data, boolean shouldPlay) {
        ViewParent parent;
        // Null data, a null container or a null view leave everything unchanged, including
        // playback.
        if (data == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (this.view == null) {
            return;
        }
        // The view moves only when needed: with no parent it is added; with a different ViewGroup
        // parent it is removed there first, since Android rejects adding a child that already has
        // a parent; when already inside container it stays put.
        ViewParent parent2 = this.view.getParent();
        if (parent2 == null) {
            // Index 0 places the view beneath the container's existing children, and -1 by -1 is
            // MATCH_PARENT in both directions.
            container.addView(this.view, 0, new FrameLayout.LayoutParams(-1, -1));
        } else if (parent2 != container && (parent = this.view.getParent()) != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this.view);
            container.addView(this.view, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        // Runs in all three placement cases; the flag handed to the view is the inverse of
        // shouldPlay, so shouldPlay=true passes false.
        this.view.startPlayWithData(data, !shouldPlay);
    }

    @Override
    public void resetWith(KNPlayerBean data) {
        if (data == null) {
            return;
        }
        if (this.view == null) {
            return;
        }
        // The controller is reset before the view takes the new data, so its released flag is
        // already cleared and its state is IDLE by then.
        if (this.view.controller() != null) {
            this.view.controller().reset();
        }
        this.view.reset(data);
    }

    @Override
    public void setReportHandler(PlayerEffect reportHandler) {
        if (this.view == null) {
            return;
        }
        this.view.setReportHandler(reportHandler);
    }

    @Override
    public int getCurrentPosition() {
        if (this.view == null) {
            return 0;
        }
        if (this.view.controller() != null) {
            return this.view.controller().getPosition();
        }
        return 0;
    }

    @Override
    public boolean isPaused() {
        if (this.view == null) {
            return false;
        }
        if (this.view.controller() != null) {
            return this.view.controller().isPaused();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (this.view == null) {
            return false;
        }
        if (this.view.controller() != null) {
            return this.view.controller().isStarted();
        }
        return false;
    }

    /**
     * Without a view or a controller nothing can play, so the player counts as released.
     */
    @Override
    public boolean isReleased() {
        if (this.view == null) {
            return true;
        }
        if (this.view.controller() != null) {
            return this.view.controller().isReleased();
        }
        return true;
    }

    @Override
    public void pause() {
        if (this.view == null) {
            return;
        }
        this.view.pause();
    }

    @Override
    public void release() {
        if (this.view == null) {
            return;
        }
        // The view's hash code serves as the host tag, so PlayerController2.release skips the
        // release when another host is bound and two or more hosts are registered. The listener is
        // detached after the call whatever it returns; a controller that is already released keeps
        // its listener.
        PlayerController2 controller = this.view.controller();
        if (controller != null && !controller.isReleased()) {
            controller.release(String.valueOf(this.view.hashCode()));
            controller.setListener(null);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (this.view == null) {
            return;
        }
        if (this.view.controller() != null) {
            this.view.controller().setLooping(looping);
        }
    }

    @Override
    public void start() {
        if (this.view == null) {
            return;
        }
        if (this.view.controller() != null) {
            this.view.controller().start();
        }
    }
}
