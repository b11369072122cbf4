/*
 * Variant of the information survey that uses its own layout and, after the parent binds its
 * views, sets the submit button's bottom margin: 20 dp on compact screens and 24 dp otherwise.
 */
package com.quadedor.vv.small.survey.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.survey.SurveyListener;

import com.quadedor.news.base.utils.ResourceUtils;
import utils.ScreenUtils;

/**
 * 资讯视频问卷
 * 仅调整底部按钮边距
 */
@SuppressLint("ViewConstructor")
public class InformationVideoSurveyView extends InformationSurveyView {

    //--------------------------------------------------------------------------------
    // constructor
    //--------------------------------------------------------------------------------

    public InformationVideoSurveyView(Context context, OnlineVideo onlineVideo, SurveyListener listener, QuestionnaireV2 questionnaireV2) {
        super(context, onlineVideo, listener, questionnaireV2);
    }

    //--------------------------------------------------------------------------------
    // override
    //--------------------------------------------------------------------------------

    @Override
    int getLayoutId() {
        return R.layout.information_video_survey_layout;
    }

    @Override
    void initView() {
        // Called first so mCompleteSelect is bound before its margin is changed.
        super.initView();

        // 设置底部距离
        if (mCompleteSelect != null) {
            ViewGroup.LayoutParams layoutParams = mCompleteSelect.getLayoutParams();
            // The margin changes only when the button sits in a RelativeLayout and the context is
            // an Activity; otherwise the layout's own margin stays.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParamsNew = (RelativeLayout.LayoutParams) layoutParams;
                if (mContext instanceof Activity) {
                    if (ScreenUtils.isCompactScreen((Activity) mContext)) {
                        layoutParamsNew.bottomMargin = ResourceUtils.dpToPx(20);
                    } else {
                        layoutParamsNew.bottomMargin = ResourceUtils.dpToPx(24);
                    }
                    // The edited params are set back on the view so the new margin takes effect in
                    // layout.
                    mCompleteSelect.setLayoutParams(layoutParamsNew);
                }
            }
        }
    }
}
