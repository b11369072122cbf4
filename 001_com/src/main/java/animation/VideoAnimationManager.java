package animation;

/**
 * State of the enter animation of a video page opened from an ad: the ad json the page shows once
 * the animation is over.
 */
public class VideoAnimationManager {
    private static final VideoAnimationManager INSTANCE = new VideoAnimationManager();

    private volatile String mAdJson;

    public static VideoAnimationManager getInstance() {
        return INSTANCE;
    }

    public String getAdJson() {
        return mAdJson;
    }
}
