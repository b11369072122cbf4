/*
 * Catch-all link: it first forwards to any next link, then logs that no specific handler took the
 * message, because canHandle accepts everything.
 */
package event.dispatch;

import android.content.Context;

import app.util2.Logger;

/**
 * Description：默认事件处理
 */

public class DefaultEventHandler extends AbstractEventHandler{

    @Override
    public void handle(String message, Context context) {
        super.handle(message, context);
        if (canHandle(message)){
            Logger.debug("DefaultDevEvent", "the event don't have class to handle");
        }
    }

    protected boolean canHandle(String message) {
        return true;
    }


}
