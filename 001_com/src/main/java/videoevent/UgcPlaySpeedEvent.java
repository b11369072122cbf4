package videoevent;

/** The play speed was changed on the detail page. */
public class UgcPlaySpeedEvent {
}
