package channel;

/** Presenter of a detail page opened from the channel list (its videos start muted). */
public interface ChannelPresenter {
}
