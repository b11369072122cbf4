package violation;

/**
 * Whether the signed-in user may not comment because of a violation (set from the server's answer
 * to a comment request); off until it is set.
 */
public class ViolationChecker {
    private static volatile boolean sInvolved;

    public static void setInvolvedViolation(boolean involved) {
        sInvolved = involved;
    }

    public static boolean isInvolvedViolation() {
        return sInvolved;
    }
}
