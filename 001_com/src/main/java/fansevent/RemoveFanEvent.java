package fansevent;

import fans.FansDeleteEvent;

/** Posted when the remove-fan dialog took a fan off; subscribers of FansDeleteEvent get it too. */
public class RemoveFanEvent extends FansDeleteEvent {

    public RemoveFanEvent(String userId, String source) {
        super(userId, source);
    }
}
