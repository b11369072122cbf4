package feedevent;

/**
 * Posted when the user gave feedback on the feed, so the feed preloads the videos that replace the
 * ones the feedback removes.
 */
public class UserFeedbackPreloadEvent {
}
