package event;

/**
 * Posted on EventBus2 when the operation manager starts a request for operation data.
 */
public class OperationRequestEvent {
}
