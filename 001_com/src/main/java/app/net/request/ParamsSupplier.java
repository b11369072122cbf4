/*
 * Contract for a source that returns request parameters as a string map.
 */
package app.net.request;

import java.util.Map;

public interface ParamsSupplier {
    Map<String, String> fetch();
}
