package interest;

/**
 * Told when a tag on the "more interests" screen has been picked or dropped.
 */
public interface InterestSelectListener {
    void onInterestClick(String tag);
}
