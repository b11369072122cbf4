/*
 * Tells whether each of three third-party ad SDKs is present and matches the version its checker
 * expects. Each private check first loads a marker class by name, so a missing SDK makes
 * Class.forName throw and the check returns false; only then is the version checker consulted. The
 * public methods build on these checks, and two of them add further class lookups.
 */
package ads.support;

import sdk.version.GdtVersionChecker;
import sdk.version.KsVersionChecker;
import sdk.version.TtVersionChecker;

public class SdkAvailability {
    private static boolean isGdtVersionMatched() {
        try {
            Class.forName("com.qq.e.comm.managers.status.SDKStatus");
            return GdtVersionChecker.isMatchingVersion();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isKsVersionMatched() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return KsVersionChecker.isMatchingVersion();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isTtVersionMatched() {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return TtVersionChecker.isMatchingVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Availability here rests only on the class lookup and version check; no extra class is looked
     * up.
     */
    public static boolean isAvailable() {
        if (!isGdtVersionMatched()) {
            return false;
        }
        return true;
    }

    /**
     * Also requires KsLoadManager to load. KsAdSDK is looked up a second time, and a missing class
     * gives false.
     */
    public static boolean isKsSdkAvailable() {
        if (!isKsVersionMatched()) {
            return false;
        }
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            Class.forName("com.kwad.sdk.api.KsLoadManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * After the version check, the marker class is loaded again; any exception gives false.
     */
    public static boolean isTtSdkAvailable() {
        if (!isTtVersionMatched()) {
            return false;
        }
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
