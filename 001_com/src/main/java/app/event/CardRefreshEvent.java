package app.event;

/**
 * Posted on the event bus when the server sets a refresh control for a card type: the refresh
 * interval on mobile data and the control duration.
 */
public class CardRefreshEvent {
    private final int cardType;
    private final int refreshDuration;
    private final int controlDuration;

    public CardRefreshEvent(int cardType, int refreshDuration, int controlDuration) {
        this.cardType = cardType;
        this.refreshDuration = refreshDuration;
        this.controlDuration = controlDuration;
    }

    public int getCardType() {
        return cardType;
    }

    public int getRefreshDuration() {
        return refreshDuration;
    }

    public int getControlDuration() {
        return controlDuration;
    }
}
