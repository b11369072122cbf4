package event;

/**
 * Posted when the data flow used by the app passes its threshold.
 */
public class FlowOverThresholdMessage {
}
