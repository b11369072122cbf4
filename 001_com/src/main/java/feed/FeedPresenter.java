package feed;

/** Presenter of a detail page opened from the feed-stream list (its videos start muted). */
public interface FeedPresenter {
}
