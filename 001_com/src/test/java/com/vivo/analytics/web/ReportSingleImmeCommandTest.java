/*
 * Creates the command with the application context and null, parses a JSON object holding an
 * event_id and a params map, and runs doExcute. It then expects the newest event kept by the
 * reporting singleton to have that id.
 */
package com.vivo.analytics.web;

import static org.junit.Assert.assertEquals;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.core.event.Event;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A command created for a web call reports the single event it parsed. */
@RunWith(RobolectricTestRunner.class)
public class ReportSingleImmeCommandTest {

    @Test
    public void parsedEventIsReported() throws Exception {
        ReportSingleImmeCommand command = new ReportSingleImmeCommand(RuntimeEnvironment.getApplication(), null);

        command.doParser(new JSONObject("{\"event_id\":\"imme_1\",\"params\":{\"k\":\"v\"}}"));
        command.doExcute();

        List<Event> kept = VivoDataReport.getInstance().getKeptEvents();
        // Only the last kept event is compared, so entries already in the singleton's list do not
        // affect the result.
        assertEquals("imme_1", kept.get(kept.size() - 1).getEventId());
    }
}
