package device.identifier;

/**
 * Callback type a device-identifier SDK config can hand out for its reports. No caller in the app
 * invokes it: SdkConfig2 never supplies one, so it declares no members.
 */
public interface ReportCallback {
}
