package events;

/**
 * Posted when an item opened from the card store sends the user back to the board (MiraFen).
 */
public class MoveToMirafenEvent {
}
