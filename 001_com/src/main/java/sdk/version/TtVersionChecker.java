/*
 * Compares the ad manager's SDK version with one exact string.
 */
package sdk.version;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtVersionChecker {
    public static boolean isMatchingVersion() {
        return "6.7.3.7".equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
