/*
 * Declares how an event id is recorded with a string argument, with or without Bundle extras.
 */
package railway3;

import android.os.Bundle;

public interface RailwayEventRecorder {
    void recordEventWithExtras(String eventId, Bundle extras, String param);

    void recordEvent(String eventId, String param);
}
