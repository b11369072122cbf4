package thirdparam;

import java.util.HashMap;

/**
 * Common parameters the host passes for the third-party requests.
 */
public class ThirdParams {
    public static volatile HashMap<String, String> commonParams;
}
