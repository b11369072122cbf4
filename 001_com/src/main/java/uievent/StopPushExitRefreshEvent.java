package uievent;

/** The feed is not to refresh when the push-opened page is left. */
public class StopPushExitRefreshEvent {
}
