package uievent;

/** A video page opened from a push was left: the feed behind it may refresh. */
public class PushExitRefreshEvent {
}
