package broadcast;

/**
 * Posted when the system font changes.
 */
public class FontChangeEvent {
}
