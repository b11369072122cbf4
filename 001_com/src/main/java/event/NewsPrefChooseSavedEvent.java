package event;

/**
 * Posted when the chosen news preferences have been saved; ready is false when the news is not
 * ready after the save, and the settings screen then closes.
 */
public class NewsPrefChooseSavedEvent {
    public final boolean ready;

    public NewsPrefChooseSavedEvent(boolean ready) {
        this.ready = ready;
    }
}
