package speed;

import android.text.TextUtils;

import com.quadedor.vv.player.PlayerBean;

/**
 * The playback speed a player starts a video at: the speed chosen for the video (SpeedConfig). A
 * bean that plays under its own speed key takes over the speed chosen under its video id.
 */
public class SpeedMemory {

    private static final SpeedMemory INSTANCE = new SpeedMemory();
    private static final float NORMAL_SPEED = 1.0f;

    public static SpeedMemory getInstance() {
        return INSTANCE;
    }

    public void update(PlayerBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.speedKey) || TextUtils.equals(bean.speedKey, bean.videoId)) {
            return;
        }
        SpeedConfig config = SpeedConfig.getInstance();
        float byId = config.getSpeed(bean.videoId, bean.sourceFrom);
        if (byId != NORMAL_SPEED && config.getSpeed(bean.speedKey, bean.sourceFrom) == NORMAL_SPEED) {
            config.setSpeed(bean.speedKey, byId);
        }
    }

    public float getSpeed(String videoId, int sourceFrom) {
        return SpeedConfig.getInstance().getSpeed(videoId, sourceFrom);
    }
}
