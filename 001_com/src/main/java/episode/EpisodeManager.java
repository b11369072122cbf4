package episode;

/**
 * The episode settings of a series: whether the next episode plays by itself at the end of one.
 */
public class EpisodeManager {
    private static final EpisodeManager INSTANCE = new EpisodeManager();

    private volatile boolean autoPlayNextEnabled = true;

    public static EpisodeManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoPlayNextEnabled() {
        return autoPlayNextEnabled;
    }

    public void setAutoPlayNextEnabled(boolean enabled) {
        autoPlayNextEnabled = enabled;
    }
}
