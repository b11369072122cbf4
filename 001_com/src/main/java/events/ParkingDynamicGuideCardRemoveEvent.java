package events;

/**
 * Posted when the parking widget's dynamic guide card should be taken off the recommend cards.
 */
public class ParkingDynamicGuideCardRemoveEvent {
}
