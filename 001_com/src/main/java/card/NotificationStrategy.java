package card;

/**
 * How a Jovi notification shows its card; type 1 highlights the card.
 */
public class NotificationStrategy {
    private int mStrategyType;

    public NotificationStrategy(int strategyType) {
        mStrategyType = strategyType;
    }

    public int getStrategyType() {
        return mStrategyType;
    }
}
