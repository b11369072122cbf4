package feedbackconfig;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote switch of the dislike (negative feedback) button: the scene types whose pages always
 * offer it, as set from the online config. No scene until the config sets some.
 */
public class FeedbackSwitch {
    private static final FeedbackSwitch INSTANCE = new FeedbackSwitch();

    private final Set<Integer> enabledScenes = ConcurrentHashMap.newKeySet();

    public static FeedbackSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabledScenes(Set<Integer> scenes) {
        enabledScenes.clear();
        if (scenes != null) {
            enabledScenes.addAll(scenes);
        }
    }

    public boolean isEnabled(int sceneType) {
        return enabledScenes.contains(sceneType);
    }
}
