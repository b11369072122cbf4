package event;

/**
 * Posted on the event bus when the developer picks another news server environment, just before
 * the processes are restarted to use it.
 */
public class DevelopEnvChangedEvent {
}
