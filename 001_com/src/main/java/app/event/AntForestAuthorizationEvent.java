package app.event;

/**
 * Posted on the event bus when the Alipay (Ant Forest) authorization or the charity page state of
 * the Jovi advice settings changes; the Ant Forest card then re-reads its state.
 */
public class AntForestAuthorizationEvent {
}
