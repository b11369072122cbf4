package playevent;

/**
 * Posted when playback switches from one page's player to another's; pages that must not react
 * to the switch subscribe to it and ignore it.
 */
public class PlaySwitchEvent {
}
