package event;

/**
 * Posted when a schedule-type card (such as the official express card) got new data, so the shown
 * update time is refreshed.
 */
public class UpdateScheduleTimeEvent {
}
