package videoevent;

/**
 * Leaves the mute mode of the short-video pages: the playing page turns its sound back on.
 */
public class CloseMuteModelEvent {
}
