/*
 * Exact string match against the linked ad SDK's reported version.
 */
package sdk.version;

import com.kwad.sdk.api.KsAdSDK;

public class KsVersionChecker {
    public static boolean isMatchingVersion() {
        return "3.3.72.1".equals(KsAdSDK.getSDKVersion());
    }
}
