/*
 * Subclass of the railway filter that inherits its lock-screen allow list and shouldShow behavior
 * unchanged.
 */
package notifications;

public class LabeledNotificationFilter extends ChinaRailwayNotificationFilter {
    private String label = "";
}
