package event;

/**
 * Posted on EventBus2 when the system corner radius changes; operation cards redraw their rounded
 * corners on it.
 */
public class SystemRadiusChangeEvent {
}
