/*
 * Shared base for HTTP results, holding response headers and a redirect flag; both are null and
 * false for failed requests.
 */
package network2;

import java.util.Map;

public abstract class BaseResult2 {
    public final Map<String, String> headers;
    public final boolean redirected;

    public BaseResult2(Map<String, String> headers, boolean redirected) {
        this.headers = headers;
        this.redirected = redirected;
    }
}
