package event;

/** A survey card was shown on (or removed from) the detail page. */
public class SurveyShowEvent {
    public boolean isShowing;

    public SurveyShowEvent(boolean isShowing) {
        this.isShowing = isShowing;
    }
}
