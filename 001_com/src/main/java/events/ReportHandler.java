package events;

/**
 * Posted when a survey insert of the detail pager comes on screen (true) or leaves it (false),
 * so the page's reporting knows whether a survey is showing.
 */
public class ReportHandler {
    public final boolean surveyShowing;

    public ReportHandler(boolean surveyShowing) {
        this.surveyShowing = surveyShowing;
    }
}
