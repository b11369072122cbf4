package exportevents;

/**
 * Asks the playing short video's controls to redraw their seek bar.
 */
public class UgcRefreshSeekBarEvent {
}
