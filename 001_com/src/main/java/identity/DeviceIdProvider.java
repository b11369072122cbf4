package identity;

import app.environment.EnvironmentInfo;

/** The device id sent with the ad and list requests. */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    /** The device's OAID. */
    public static String getId() {
        return EnvironmentInfo.getOaid();
    }
}
