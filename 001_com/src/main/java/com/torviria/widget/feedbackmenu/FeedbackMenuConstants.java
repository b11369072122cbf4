/*
 * Declares an empty final class with no members.
 */
package com.torviria.widget.feedbackmenu;

public final class FeedbackMenuConstants {

}
