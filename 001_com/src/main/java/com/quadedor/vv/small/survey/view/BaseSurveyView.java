/*
 * Abstract FrameLayout base for survey cards. The constructor fixes the build order: store the
 * inputs, inflate the subclass layout into this view, turn the questionnaire's options into
 * SurveyOptionItem rows, create the adapter, let the subclass bind its views, then apply the
 * shared view style. Subclasses supply the layout, view binding, click handling and selection
 * state. checkAutoDismiss, resetAutoScroll and onConfigurationChanged are empty hooks here.
 */
package com.quadedor.vv.small.survey.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;
import com.quadedor.vv.small.survey.ItemClickListener;
import com.quadedor.vv.small.survey.SurveyListener;
import com.quadedor.vv.small.survey.SurveyOptionUtils;
import com.quadedor.vv.small.survey.adapter.InformationSurveyOptionAdapter;

import utils.ViewUtils;
import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用问卷基类
 * <p>
 * 后续若需实现新问卷类型，只需创建继承此类的子类。
 */
public abstract class BaseSurveyView extends FrameLayout {

    protected Context mContext;

    protected MultiItemTypeAdapter<SurveyOptionItem> mAdapter;

    /**
     * Starts empty and is replaced by initData; the adapter keeps the list reference it is given.
     */
    protected List<SurveyOptionItem> data = new ArrayList<>();

    protected View mRootView;

    protected RecyclerView mRecyclerView;

    protected SurveyListener mListener;

    protected OnlineVideo mOnlineVideo;

    protected QuestionnaireV2 mQuestionnaireV2;

    /**
     * Set and cleared by subclasses to mark that an auto-scroll countdown has been scheduled.
     */
    protected boolean isStartCutDown = false;

    //--------------------------------------------------------------------------------
    // constructor
    //--------------------------------------------------------------------------------

    public BaseSurveyView(Context context, OnlineVideo onlineVideo, SurveyListener listener, QuestionnaireV2 questionnaireV2) {
        super(context);
        mContext = context;
        mOnlineVideo = onlineVideo;
        mListener = listener;
        mQuestionnaireV2 = questionnaireV2;
        // Runs inside the superclass constructor, so getLayoutId and initView execute before
        // subclass field initializers and must not rely on subclass fields that have initializers.
        mRootView = inflate(getContext(), getLayoutId(), this);
        // Must come before initAdapter, because the adapter captures the data list; replacing data
        // afterwards would leave the adapter showing the old list.
        initData();
        // Comes before initView so the subclass can attach mAdapter to its RecyclerView.
        initAdapter();
        initView();
        ViewUtils.applyViewStyle(this);
    }

    //--------------------------------------------------------------------------------
    // abstract
    //--------------------------------------------------------------------------------

    abstract int getLayoutId();

    abstract void initView();

    abstract void handleItemClick(SurveyOptionItem optionItem, int position);

    public abstract boolean isOptionSelected();

    //--------------------------------------------------------------------------------
    // public
    //--------------------------------------------------------------------------------

    /**
     * 获取问卷数据
     */
    public QuestionnaireV2 getQuestionnaireV2() {
        return mQuestionnaireV2;
    }

    /**
     * 根据问卷实际类型返回类型值，无类型时返回 0。
     * 避免直接访问 mQuestionnaireV2 导致空指针。
     */
    public int getSurveyType() {
        // Checks both levels for null, so a missing questionnaire or investigate block yields type
        // 0.
        if (mQuestionnaireV2 != null
            && mQuestionnaireV2.investigateQuestionnaire != null) {
            return mQuestionnaireV2.investigateQuestionnaire.questionnaireType;
        }
        return 0;
    }

    public void checkAutoDismiss(int time) {
    }

    public void resetAutoScroll() {
    }

    public void onConfigurationChanged() {
    }

    //--------------------------------------------------------------------------------
    // protected
    //--------------------------------------------------------------------------------

    private void initAdapter() {

        // 标签点击监听
        ItemClickListener itemClickListener = this::handleItemClick;

        // Only types 1 and 2 get an adapter; any other type leaves mAdapter null.
        int surveyType = getSurveyType();
        if (surveyType == 1
             || surveyType == 2) {
            mAdapter = new InformationSurveyOptionAdapter(mContext, data, itemClickListener);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    protected void initData() {
        List<QuestionnaireV2.InvestigateQuestionnaireOptionBO> list = SurveyOptionUtils.getOptions(mQuestionnaireV2);
        // Empty options leave data as the initial empty list.
        if (ListUtils.isEmpty(list)) return;

        data = new ArrayList<>();
        // Copies text, id, icon and link from each option; selectStatus keeps its default.
        for (QuestionnaireV2.InvestigateQuestionnaireOptionBO bo : list) {
            SurveyOptionItem item = new SurveyOptionItem();
            item.optionStr = bo.buttonContent;
            item.optionId = bo.tabNo;
            item.iconUrl = bo.emojiName;
            item.optionUrl = bo.jumpUrl;
            data.add(item);
        }
    }
}
