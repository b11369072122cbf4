/*
 * Last link in the handler chain. It first forwards to any successor, then always logs that no
 * handler claimed the event, because accepts always returns true.
 */
package app.railway.event;

import android.content.Context;

import app.logging.LogUtils2;

public class DefaultEvent extends AbstractEvent {

    @Override
    public void handleEvent(String dataParam, Context context) {
        super.handleEvent(dataParam,context);
        if (accepts(dataParam)) {
            LogUtils2.debug("DefaultDevEvent","the event don't have class to handle");
        }
    }

    protected boolean accepts(String s) {
        return true;
    }
}
