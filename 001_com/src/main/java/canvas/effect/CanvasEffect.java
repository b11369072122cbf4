package canvas.effect;

import android.content.Context;

import animation.AnimationConfig;
import animation.AnimationDispatcher;
import animation.AnimationManager;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import log.Logger;

/**
 * Renderer that drives its animations through one AnimationManager; the playing flag and group id
 * are only recorded here and never read by the play or stop methods.
 */
public class CanvasEffect extends CanvasRenderer {
    protected boolean playing = false;
    protected int groupId;
    private final AnimationManager effectManager = new AnimationManager();
    /**
     * Set by EffectBinder to match where the drawable was attached, using the same 0 to 3 codes.
     */
    private int attachPosition; //0: background 1:afterBackground 2:foreground 3: afterForeground

    public CanvasEffect(Context context) {
        super(context);
    }
    /**
     * Add a animation to group.
     */
    public void addEffectToGroup(int group, AnimationConfig animation) {
        effectManager.addConfig(group, animation);
    }

    /**
     * Add a animation to default group.
     */
    public void addEffect(AnimationConfig animation) {
        effectManager.addConfigToDefault(animation);
    }

    /**
     * Add a animationDispatcher to receive message.
     */
    public void addCallback(AnimationDispatcher callback) {
        effectManager.setDispatcher(callback);
    }

    /**
     * Set the draw position of the animation.
     */
    public void setAttachPosition(int position) {
        attachPosition = position;
    }

    /**
     * Set playing state and tagged group.
     */
    public void setStateAndGroup(boolean playing, int groupId) {
        // Only stores the values; it neither starts nor stops anything, so callers must keep it in
        // step with play and stop themselves.
        this.playing = playing;
        this.groupId = groupId;
    }

    /**
     * Stop all animations.
     */
    public void stop() {
        Logger.debug("BaseCanvasEffect", "stop id:" + getName());
        effectManager.cancelAll();
    }

    /**
     * Stop all animations within the specified group.
     */
    public void stopGroup(int groupId) {
        Logger.debug("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + getName());
        effectManager.cancelGroup(groupId);
    }

    /**
     * Insert a animation to the specified position.
     */
    public void insertEffect(int index, AnimationConfig animation) {
        effectManager.addConfig(index, animation);
    }

    /**
     * Remove animation.
     */
    public void removeEffect(AnimationConfig animation) {
        effectManager.removeConfig(animation);
    }

    /**
     * Set frame listener.
     */
    public void setEffectListener(AnimationManager.FrameListener listener) {
        effectManager.setFrameListener(listener);
    }

    /**
     * get effectState.
     * */
    public AnimationDispatcher getState() {
        return effectManager.getDispatcher();
    }

    /**
     * Get animation tagged group.
     * */
    public int getGroupId() {
        return groupId;
    }

    /**
     * Get the playing state.
     * */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * EffectDrawable skips drawing on a canvas that is not hardware accelerated while this returns
     * true; override with false to draw on software canvases too.
     */
    public boolean requiresHardwareCanvas() {
        return true;
    }

    /**
     * Play animations in sequence.
     */
    public void play() {
        Logger.debug("BaseCanvasEffect", "play id:" + getName());
        effectManager.start();
    }

    /**
     * Play the animations of the specified group in sequence.
     */
    public void playGroup(int groupId) {
        Logger.debug("BaseCanvasEffect", "play groupId:" + groupId + " id:" + getName());
        // Runs the group's animations one after another, unlike playGroupTogether.
        effectManager.startGroup(groupId);
    }

    /**
     * Play the animations of the specified group at the same time.
     */
    public void playGroupTogether(int groupId) {
        Logger.debug("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + getName());
        // Despite the name of the manager call, this is the path that plays the whole group at
        // once.
        effectManager.startGroupDelayed(groupId);
    }
}
