package videoevent;

/** The detail page switched to another video. */
public class ChangeVideoEvent {
}
