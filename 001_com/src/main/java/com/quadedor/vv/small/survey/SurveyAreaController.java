package com.quadedor.vv.small.survey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.survey.view.BaseSurveyView;
import com.quadedor.vv.small.survey.view.InformationSurveyView;
import com.quadedor.vv.small.survey.view.InformationVideoSurveyView;

/**
 * Puts the survey of a detail-page insert into its parent view and follows the page's lifecycle:
 * shows it, folds the option list away when there is little room, and tells the host when the
 * survey closes (submitted or timed out).
 */
public class SurveyAreaController {

    /**
     * Host side of the survey area.
     */
    public interface SurveyAreaCallback {
        void onShow();

        void onComplete();
    }

    private final Context mContext;
    private BaseSurveyView mSurveyView;
    private QuestionnaireV2 mQuestionnaire;
    private SurveyAreaCallback mCallback;
    private boolean mShown;
    private boolean mResumed;

    public SurveyAreaController(Context context) {
        mContext = context;
    }

    /**
     * Builds the survey view of the item's questionnaire (the video layout when {@code isVideo})
     * and adds it to {@code parent}; it stays hidden until {@link #setAreaVisibility} shows it.
     */
    public void bindView(ViewGroup parent, SmallVideoDetailPageItem item, boolean isVideo, SurveyAreaCallback callback) {
        mCallback = callback;
        if (parent == null || item == null || item.onlineVideo == null) {
            return;
        }
        OnlineVideo video = item.onlineVideo;
        mQuestionnaire = video.getQuestionnaireV2();
        if (mQuestionnaire == null) {
            return;
        }
        SurveyListener listener = submitted -> {
            if (mCallback != null) {
                mCallback.onComplete();
            }
        };
        mSurveyView = isVideo
                ? new InformationVideoSurveyView(mContext, video, listener, mQuestionnaire)
                : new InformationSurveyView(mContext, video, listener, mQuestionnaire);
        mSurveyView.setVisibility(View.GONE);
        parent.addView(mSurveyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAreaVisibility(int visibility) {
        if (mSurveyView == null) {
            return;
        }
        mSurveyView.setVisibility(visibility);
        if (visibility == View.VISIBLE && !mShown) {
            mShown = true;
            SurveyDataManager.getInstance().markShown(mQuestionnaire);
            if (mCallback != null) {
                mCallback.onShow();
            }
            if (mResumed) {
                mSurveyView.checkAutoDismiss(mQuestionnaire.questionnaireShowTime);
            }
        }
    }

    /**
     * Folds the option list away (collapsed) or shows it again; {@code animate} fades it.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        if (mSurveyView == null) {
            return;
        }
        View options = mSurveyView.findViewById(R.id.interest_card_recycler_view);
        if (options == null) {
            return;
        }
        options.animate().cancel();
        if (!animate) {
            options.setAlpha(1f);
            options.setVisibility(expanded ? View.VISIBLE : View.GONE);
            return;
        }
        if (expanded) {
            options.setAlpha(0f);
            options.setVisibility(View.VISIBLE);
            options.animate().alpha(1f).setDuration(200).start();
        } else {
            options.animate().alpha(0f).setDuration(200)
                    .withEndAction(() -> options.setVisibility(View.GONE)).start();
        }
    }

    public void onConfigurationChanged() {
        if (mSurveyView != null) {
            mSurveyView.onConfigurationChanged();
        }
    }

    public void onResume() {
        mResumed = true;
        if (mSurveyView != null && mShown && mSurveyView.getVisibility() == View.VISIBLE) {
            mSurveyView.checkAutoDismiss(mQuestionnaire.questionnaireShowTime);
        }
    }

    public void onPause() {
        mResumed = false;
        if (mSurveyView != null) {
            mSurveyView.resetAutoScroll();
        }
    }

    public void onDestroy() {
        mResumed = false;
        if (mSurveyView != null) {
            mSurveyView.resetAutoScroll();
            if (mSurveyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mSurveyView.getParent()).removeView(mSurveyView);
            }
            mSurveyView = null;
        }
        mCallback = null;
    }
}
