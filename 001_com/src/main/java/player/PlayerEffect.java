/*
 * Base class for player effects; it stores the player entity given at construction in a protected
 * field for subclasses.
 */
package player;

import com.quadedor.news.player.model.KNPlayerEntity;

import autoplay.PlayerError;

/**
 *描述： 播放器效果基类
 */
public class PlayerEffect {

    /**
     * Assigned once in the constructor and not reassigned in this class.
     */
    protected KNPlayerEntity entity;

    public PlayerEffect(KNPlayerEntity entity) {
        this.entity = entity;
    }

    public void seekTo(long time) {
        throw null;
    }

    public void setCallback(PlayerError callback) {
        throw null;
    }

    public void setSizeRatio(float layoutRatio, float videoRatio) {
        throw null;
    }

    public void release() {
        throw null;
    }

    public void updateProgress(float ratio, long duration) {
        throw null;
    }
}
