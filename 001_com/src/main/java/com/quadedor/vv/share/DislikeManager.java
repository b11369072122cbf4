package com.quadedor.vv.share;

import android.text.TextUtils;

import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.ShareData;

import java.util.ArrayList;
import java.util.List;

import ttfeedback.FeedbackItem2;

/** Builds and records dislike / negative-feedback submissions for a shared video. */
public final class DislikeManager {
    /** Host source whose videos use the toutiao feedback dialog (plain value). */
    private static final String TT_HOST_SOURCE = "3";

    private static final DislikeManager INSTANCE = new DislikeManager();

    private DislikeRequest lastRequest;

    private DislikeManager() {
    }

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    /** Builds a dislike request describing the video. */
    public DislikeRequest buildDislikeRequest(ShareData shareData) {
        DislikeRequest request = new DislikeRequest();
        if (shareData != null) {
            fill(request, shareData);
        }
        return request;
    }

    /** Fills the request from the video and records it as sent. */
    public void sendDislikeRequest(DislikeRequest request, ShareData shareData) {
        if (request == null || shareData == null) {
            return;
        }
        fill(request, shareData);
        lastRequest = request;
        NegativeFeedbackManager.getInstance().onNegativeFeedback(shareData.id);
    }

    /** Whether the video needs the toutiao feedback dialog (its host source is "3"). */
    public boolean needTtFeedbackDialog(ShareData shareData) {
        return shareData != null && TextUtils.equals(shareData.hostSource, TT_HOST_SOURCE);
    }

    /** Submits feedback for a partner-source video; {@code partner} marks the partner flag. */
    public void submitPartnerFeedback(ShareData shareData, List<FeedbackItem2> feedbackList,
            boolean partner) {
        submit(shareData, feedbackList, partner);
    }

    /** Submits feedback for a normal video. */
    public void submitFeedback(ShareData shareData, List<FeedbackItem2> feedbackList,
            boolean partner) {
        submit(shareData, feedbackList, partner);
    }

    /** The last request recorded. */
    public DislikeRequest getLastRequest() {
        return lastRequest;
    }

    private void submit(ShareData shareData, List<FeedbackItem2> feedbackList, boolean partner) {
        if (shareData == null) {
            return;
        }
        DislikeRequest request = buildDislikeRequest(shareData);
        List<String> titles = new ArrayList<>();
        if (feedbackList != null) {
            for (FeedbackItem2 item : feedbackList) {
                if (item != null && item.checked && item.title != null) {
                    titles.add(item.title);
                }
            }
        }
        request.disLikeData = TextUtils.join(",", titles);
        if (partner) {
            request.partnerSource = shareData.source;
        }
        lastRequest = request;
        NegativeFeedbackManager.getInstance().onNegativeFeedback(shareData.id);
    }

    private static void fill(DislikeRequest request, ShareData shareData) {
        request.videoId = shareData.id;
        request.dbId = shareData.mDbId;
        request.videoType = shareData.mVideoType;
        request.source = shareData.source;
        request.title = shareData.mTitle;
    }
}
