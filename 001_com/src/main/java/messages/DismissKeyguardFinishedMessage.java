package messages;

/**
 * Posted on the event bus when dismissing the keyguard has finished.
 */
public class DismissKeyguardFinishedMessage {
}
