package callback;

/**
 * Told when a detail page becomes visible to the user.
 */
public interface VisibleListener {

    void onVisible();
}
