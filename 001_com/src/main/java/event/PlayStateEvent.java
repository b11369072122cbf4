package event;

/** Posted when a short video finished playing (its complete report was built). */
public class PlayStateEvent {
}
