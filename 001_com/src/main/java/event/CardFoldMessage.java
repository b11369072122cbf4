package event;

/**
 * Posted when a card's fold state changes; an applet card redraws on it.
 */
public class CardFoldMessage {
}
