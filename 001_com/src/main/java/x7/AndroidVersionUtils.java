package x7;

/**
 * Font drawing support of the system below API 28.
 */
public class AndroidVersionUtils {

    /** Whether the ROM thickens fill-and-stroke text below API 28; a device without the vendor font engine does not. */
    public static boolean isSupportedVersion() {
        return false;
    }
}
