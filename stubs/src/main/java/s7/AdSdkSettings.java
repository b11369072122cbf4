// Stand-in for the ad render SDK's settings (the maker's ad SDK, not served by any registry):
// the media type the app sets, and the SDK's feature modes. The stand-in SDK has no server
// switches, so every mode is off.
package s7;

public final class AdSdkSettings {
    private static volatile int sMediaType;

    private AdSdkSettings() {
    }

    public static void setMediaType(int mediaType) {
        sMediaType = mediaType;
    }

    public static int getMediaType() {
        return sMediaType;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isNewsExtParamDisabled() {
        return false;
    }

    public static boolean isNoSixElementMode() {
        return false;
    }

    public static boolean isFullUnlockMode() {
        return false;
    }

    public static boolean isPartUnlockMode() {
        return false;
    }
}
