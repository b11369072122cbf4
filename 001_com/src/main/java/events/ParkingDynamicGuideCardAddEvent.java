package events;

/**
 * Posted when the parking widget's dynamic guide card should be shown among the recommend cards.
 */
public class ParkingDynamicGuideCardAddEvent {
}
