/*
 * Implements the event callback by ignoring every event and all of its parameters.
 */
package app.analytics;

import java.util.HashMap;

public class NoopEventReporter implements EventReporter {

    @Override
    public void report(String key, HashMap<String, String> params) {

    }
}
