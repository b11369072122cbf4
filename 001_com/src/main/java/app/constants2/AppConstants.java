/*
 * Holds appCode, the int 2130 converted once to the string "2130".
 */
package app.constants2;

public class AppConstants {
    public static final String appCode = String.valueOf(2130);
}
