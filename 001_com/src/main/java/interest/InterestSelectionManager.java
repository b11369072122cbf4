package interest;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest tags the user has picked on the "more interests" screen, in the order picked.
 */
public class InterestSelectionManager {
    private static final InterestSelectionManager INSTANCE = new InterestSelectionManager();

    private final List<String> selectedInterests = new ArrayList<>();

    private InterestSelectionManager() {
    }

    public static InterestSelectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getSelectedInterests() {
        return new ArrayList<>(selectedInterests);
    }

    /** Picks the tag, or drops it when it is already picked. */
    public synchronized void toggleInterest(String tag) {
        if (tag == null) {
            return;
        }
        if (!selectedInterests.remove(tag)) {
            selectedInterests.add(tag);
        }
    }
}
