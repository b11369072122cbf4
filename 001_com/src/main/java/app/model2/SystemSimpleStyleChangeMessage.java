package app.model2;

/**
 * Posted when the system simple style setting changes.
 */
public class SystemSimpleStyleChangeMessage {
}
