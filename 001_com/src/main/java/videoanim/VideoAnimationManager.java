package videoanim;

/** Whether the detail page's enter animation has completed. */
public class VideoAnimationManager {

    private static final VideoAnimationManager INSTANCE = new VideoAnimationManager();

    private volatile boolean enterAnimationComplete;

    public static VideoAnimationManager getInstance() {
        return INSTANCE;
    }

    public void onEnterAnimationComplete() {
        enterAnimationComplete = true;
    }
}
