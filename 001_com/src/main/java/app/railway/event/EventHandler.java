/*
 * Contract for one link of the event chain: it takes raw event JSON and a context.
 */
package app.railway.event;

import android.content.Context;

public interface EventHandler {
    void handleEvent(String dataParam, Context context);


}
