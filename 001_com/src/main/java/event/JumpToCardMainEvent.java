package event;

/**
 * Posted by a card's detail page when it sends the user to the card on the board.
 */
public class JumpToCardMainEvent {
}
