package upgrade;

/**
 * Ids of the notifications the app posts.
 */
public class NotificationConstants {
    /** The upgrade notification, the id the upgrade library posts it under (UpgradeWorkingBack). */
    public static final int UPGRADE_NOTIFICATION_ID = 10000000;
}
