package videoevent;

/** A long press changed the transparency of the detail page's overlay views. */
public class ChangeViewAlphaEvent {
}
