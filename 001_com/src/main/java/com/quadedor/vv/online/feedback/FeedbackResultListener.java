package com.quadedor.vv.online.feedback;

import com.quadedor.vv.baselibrary.model.FileUploadBean;

/** Told when the feedback was sent and when the log upload ended (file null when it failed). */
public interface FeedbackResultListener {

    void onFeedbackSubmitted();

    void onLogUploaded(FileUploadBean fileUploadBean, FeedbackInputExt feedbackInputExt);
}
