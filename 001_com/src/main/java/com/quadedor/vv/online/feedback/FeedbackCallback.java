package com.quadedor.vv.online.feedback;

/** The feedback page's side of FeedbackUtil: it hears the submit and the log upload. */
public interface FeedbackCallback extends FeedbackResultListener {
}
