/*
 * True only when the integrated ad SDK reports exactly this version string.
 */
package sdk.version;

import com.qq.e.comm.managers.status.SDKStatus;

public class GdtVersionChecker {
    public static boolean isMatchingVersion() {
        return "4.671.1541".equals(SDKStatus.getIntegrationSDKVersion());
    }
}
