package events;

/** Posted when the user has sent a comment, for the recommendation side's report. */
public class AlgCommentEvent {
}
