package resume;

import android.os.Bundle;

import event.EventBase;

/**
 * A list presenter that waits for the page's real resume (the resume event whose tag matches the
 * mark the page set while it kept off the network) before it loads.
 */
public interface ResumeAware {

    void onReallyResume(Bundle extras, EventBase event);
}
