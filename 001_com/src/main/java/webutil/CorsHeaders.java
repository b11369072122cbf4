/*
 * Shared header map that allows cross-origin access from any origin, filled once when the class
 * loads.
 */
package webutil;

import java.util.HashMap;

public class CorsHeaders {

    public static final HashMap<String, String> corsHeaders;

    static {
        corsHeaders = new HashMap<>();
        corsHeaders.put("Access-Control-Allow-Origin", "*");
    }
}
