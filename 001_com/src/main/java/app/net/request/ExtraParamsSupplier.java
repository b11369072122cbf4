/*
 * Contract for a source that returns extra request parameters as a string map.
 */
package app.net.request;

import java.util.Map;

public interface ExtraParamsSupplier {
    Map<String, String> fetch();
}
