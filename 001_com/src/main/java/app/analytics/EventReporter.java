/*
 * Declares the one callback that receives a named event with its string parameters.
 */
package app.analytics;

import java.util.HashMap;

public interface EventReporter {
    void report(String key, HashMap<String, String> params);
}
