package event;

/**
 * Posted on the event bus when the dialog activity started on the board is closed together with the overlay.
 */
public class DialogActivityCloseEvent {
}
