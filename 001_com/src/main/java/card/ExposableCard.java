package card;

/**
 * A card view that a Jovi notification can point at: it highlights the card the notification
 * names (JoviNotificationManager.highLightNotification).
 */
public interface ExposableCard {
    void highLight();
}
