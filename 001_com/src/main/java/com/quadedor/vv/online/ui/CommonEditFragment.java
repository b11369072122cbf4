/*
 * A screen for writing a text description of up to 300 characters, with optional media
 * attachments, that is sent either as feedback or as a video or comment accusation. newInstance
 * packs the options into arguments, readIntentData reads them back, and initContentView wires the
 * views and the submit listener. In play-problem mode, a category list is filled from the network
 * or, if that fails, from a bundled asset. On the feedback path, a submit uploads logs in the
 * background; onLogUploaded builds and submits the FeedbackInput, and onFeedbackSubmitted closes
 * the activity. selectedCategory, imageCount, videoCount and uploadedFiles are shared by the
 * listeners and callbacks.
 */
package com.quadedor.vv.online.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.CommonVToolbar;
import com.quadedor.vv.baselibrary.view.os.CommonEditVButton;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationReporter;
import com.quadedor.vv.online.accusation.AccusationUtil;
import com.quadedor.vv.online.feedback.ClassifyChildDTO;
import com.quadedor.vv.online.feedback.FeedbackButtonResp;
import com.quadedor.vv.online.feedback.FeedbackCallback;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.feedback.FeedbackInputExt;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.widget.StateListenNestedScrollView;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.torviria.core.utils.VViewUtils;

import utils.TextViewUtils;
import utils.ViewUtils;
import util.ViewRadiusUtils;
import utils.ToastUtils2;
import utils.ResourceUtils;
import utils.ListUtils;
import utils.LegacySoftKeyboardListener;
import utils.StatusBarUtils;
import utils.KeyboardUtils;
import utils.ViewUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import algreport.AlgReportManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import imageloader.ImageLoadManager;
import provider.ContextProvider;

import theme.ColorUtils2;

import hc.MediaSelectManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import listener.OnViewClickListener;

public class CommonEditFragment extends BaseFragment implements FeedbackCallback {

    /**
     * Read from "from_play_problem_feedback" through isPlayProblemFeedback. It switches to the
     * bottom commit button, the category list, the 140 dp input box and the playback-problem hint.
     */
    private boolean fromPlayProblemFeedback;
    /**
     * When true, a submit uploads logs and continues through the FeedbackCallback methods; when
     * false, it files an accusation instead. readIntentData defaults it to true if the argument is
     * missing.
     */
    private boolean fromFeedback;
    /**
     * In dislike mode no category is required, the category list is not set up, the title is the
     * "other issues" one, and onLogUploaded forces case type 11.
     */
    private boolean fromDislike;
    /**
     * Set only when the argument really is a NegativeFeedbackEvent. When it stays null in dislike
     * mode, onLogUploaded posts an event of its own.
     */
    private NegativeFeedbackEvent negativeFeedbackEvent;
    private AccusationData accusationData;
    private FeedbackInput feedbackInput;
    /**
     * 1 submits a video accusation and 2 a comment accusation; for any other value the
     * non-feedback path submits nothing but still finishes the activity.
     */
    private int accusationType;
    private AccusationCommentParams accusationCommentParams;
    /**
     * Null until a list item is tapped. It must be set before a play-problem submission outside
     * dislike mode, and its id becomes the feedback case type.
     */
    private ClassifyChildDTO selectedCategory;
    private CommonVToolbar toolbar;
    private RecyclerView contentRecyclerView;
    private CommonEditAdapter categoryAdapter;
    private View inputContainer;
    private LinearLayout commitButtonLayout;
    private CommonEditVButton commitButton;
    private TextView limitTextView;
    private CommonVEditText editText;
    private LinearLayout mediaCoversLayout;
    private ImageView mediaSelectView;
    private TextView descriptionTitleView;
    private View rootView;
    private TextView uploadPhotoView;
    private TextView uploadTipsView;
    private LinearLayout uploadEvidenceLayout;
    private View loadingView;
    private int videoType;
    /**
     * Counts every attached item, videos included. The picker is asked for 4 - imageCount more
     * items and is hidden once this reaches 4.
     */
    private int imageCount;
    /**
     * Counts attachments whose fileType is 2, so the picker is asked for 1 - videoCount more
     * videos; with one video attached it may return none.
     */
    private int videoCount;
    /**
     * Holds the picked media beans plus the log bean from onLogUploaded. They are copied without
     * their local paths into the attachment JSON of the submission.
     */
    private List<FileUploadBean> uploadedFiles = new ArrayList<>();
    private FeedbackReportBean reportBean;

    private ContextProvider mediaLoader;

    /**
     * Checks run in order: network, then category (play-problem without dislike), then non-empty
     * text. The first check that fails shows a toast and returns without submitting.
     */
    private OnViewClickListener submitClickListener = new OnViewClickListener() {
        @Override
        public void onSingleClick(View view) {
            super.onSingleClick(view);
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
                return;
            }
            // 播放问题
            if (isPlayProblemFeedback()) {
                if (selectedCategory == null && !fromDislike) {
                    ToastUtils2.showToast(R.string.kxk_sdk_input_category_empty);
                    return;
                }
            }

            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                if (fromFeedback) {
                    KeyboardUtils.hideKeyboard(editText);
                    loadingView.setVisibility(View.VISIBLE);
                    // The upload runs on a background executor and reports back through
                    // onLogUploaded. The loading view stays visible until onFeedbackSubmitted
                    // hides it.
                    ThreadUtils2.getExecutor().execute(() -> uploadLog());
                } else {
                    String ctext = editText.getText().toString();
                    if (accusationType == 1) {
                        AccusationUtil.submitVideoAccusation(accusationData, ctext);
                        if (accusationData != null) {
                            // The accusation call already got the text directly; it is also copied
                            // into accusationData so that the reporter on the next line sends the
                            // description too.
                            accusationData.description = ctext;
                        }
                        AccusationReporter.report(accusationData);
                        // The event is posted only when the data asks for dispatch and is itself a
                        // video accusation (its own type 1).
                        if (accusationData != null && accusationData.needDispatch && accusationData.accusationType == 1) {
                            eventbus.EventBus.c().l(new NegativeFeedbackEvent(accusationData.videoId, accusationData.type, accusationData.dbId, accusationData.needFeedDelete));
                        }
                    } else if (accusationType == 2) {
                        AccusationUtil.submitCommentAccusation(accusationCommentParams, ResourceUtils.getString(R.string.kxk_sdk_accusation_others_ugc), ctext);
                    }
                    // Unlike the feedback path, both accusation paths close the screen at once,
                    // without waiting for any result.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtils2.showToast(R.string.kxk_sdk_input_desc_empty);
            }
        }

        private void uploadLog() {
            FeedbackUtil.uploadLogInBackground(CommonEditFragment.this);
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // When the text does not overflow its box, the touch is left entirely to normal
            // handling.
            if (!canScroll(editText)) {
                return false;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        // Keeps the enclosing scroll view from taking the gesture, so a drag
                        // scrolls the text inside the EditText. Returning false below lets the
                        // EditText still handle the event itself.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ViewParent parent1 = view.getParent();
                    if (parent1 != null) {
                        parent1.requestDisallowInterceptTouchEvent(true);
                    }
            }
            return false;
        }
    };

    /**
     * 上报曝露
     */
    private void reportExposure() {
        // Exposure time is measured from the start time of the current algorithm data; nothing is
        // reported when that data is absent or its start time is not positive. Example: start
        // 10,000 and now 13,500 give 3,500 ms.
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        if (algVideoData == null) {
            return;
        }
        if (algVideoData.startTime <= 0) {
            return;
        }
        long mexposureTime = System.currentTimeMillis() - algVideoData.startTime;
        ActionExpoItem expoItem = AlgReportManager.getInstance().createExpoItem(algVideoData, mexposureTime, -1);
        AlgReportManager.getInstance().addExpoItem(expoItem);
    }

    private boolean canScroll(EditText editText) {
        if (editText == null) return false;
        // Compares the text layout height with the visible text area. Example: layout 600, view
        // 300 and paddings 20 + 20 give 600 - 260 = 340, so at scrollY 0 the check 0 < 339 is
        // true. Text shorter than the box gives a negative value, e.g. -100, and 0 < -101 is
        // false.
        int scrollY = editText.getScrollY();
        Layout layout = editText.getLayout();
        if (layout == null) {
            return false;
        }
        int height = layout.getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (height == 0) return false;
        return ((scrollY > 0) || (scrollY < (height - 1)));
    }

    private void applyTitleStyle(TextView titleView, @StringRes int resId) {
        if (titleView == null) {
            return;
        }
        FontTypeFaceUtils.setTypefaceByWeight(titleView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        SpannableStringBuilder style = new SpannableStringBuilder(ResourceUtils.getString(resId));
        // Colors only the character at index 4 red, so any string resource passed in must have at
        // least five characters, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(style);
    }

    private void updateCommitButtonState() {
        if (editText == null) {
            return;
        }
        if (commitButton == null) {
            return;
        }
        boolean enable = false;
        // Play-problem mode outside dislike needs both text and a chosen category; every other
        // mode needs only text.
        if (isPlayProblemFeedback() && !fromDislike) {
            enable = editText.getText() != null && !TextUtils.isEmpty(editText.getText()) && selectedCategory != null;
        } else {
            enable = editText.getText() != null && !TextUtils.isEmpty(editText.getText());
        }
        commitButton.setClickable(enable);
        // A disabled button stays on screen but is dimmed to 0.3 alpha and ignores taps.
        commitButton.setAlpha(enable ? 1f : 0.3f);
    }

    /**
     * 获取文件上传的bean对象
     */
    private FileUploadBean parseFileUploadBean(String fileBeanString) {
        // Expects exactly five fields, separated by a comma and a space, in the order name, url,
        // id, type, path. For example "a.jpg, u, 7, 1, p" gives fileType 1. Any other field count,
        // including one caused by a field that itself contains ", ", returns null. A fourth field
        // that is not numeric throws NumberFormatException instead.
        if (TextUtils.isEmpty(fileBeanString)) {
            return null;
        }
        FileUploadBean fileUploadBean = new FileUploadBean();
        String[] split = fileBeanString.split(", ");
        if (split.length != 5) {
            return null;
        }
        fileUploadBean.fileName = split[0];
        fileUploadBean.fileUrl = split[1];
        fileUploadBean.fileId = split[2];
        fileUploadBean.fileType = Integer.valueOf(split[3]);
        fileUploadBean.filePath = split[4];
        return fileUploadBean;
    }

    public static CommonEditFragment newInstance(boolean fromFeedback, boolean fromVideo, AccusationData accusationData,
                                                 int accusationType, FeedbackInput feedbackInput,
                                                 AccusationCommentParams accusationCommentParams,
                                                 FeedbackReportBean reportData, boolean fromDislike,
                                                 boolean playProblem, int videoType, NegativeFeedbackEvent is_need_feedback_event) {
        // The bundle keys must match the ones readIntentData reads. The Serializable objects come
        // back from the bundle and are cast to their types there.
        CommonEditFragment fragment = new CommonEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_play_problem_feedback", playProblem);
        bundle.putBoolean("from_feedback", fromFeedback);
        bundle.putBoolean("from_dislike", fromDislike);
        bundle.putBoolean("from_video", fromVideo);
        bundle.putSerializable("accusation_data", accusationData);
        bundle.putInt("accusation_type", accusationType);
        bundle.putInt("video_type", videoType);
        bundle.putSerializable("feedback_input", feedbackInput);
        bundle.putSerializable("accusation_comment_params", accusationCommentParams);
        bundle.putSerializable("report_data", reportData);
        bundle.putSerializable("is_need_feedback_event", is_need_feedback_event);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupFeedbackLayout() {
        if (toolbar != null) {
            // The toolbar starts fully transparent in every mode. The scroll listener below raises
            // its alpha only in play-problem mode.
            toolbar.setVToolbarBlureAlpha(.0f);
            toolbar.setVToolBarBackgroundAlpha(.0f);
        }
        // The rest applies only to play-problem mode outside dislike, and only while an activity
        // is attached.
        if (!isPlayProblemFeedback()) {
            return;
        }
        if (fromDislike) {
            return;
        }
        if (activity == null) {
            return;
        }
        TextView categoryTitle = (TextView) findContentViewById(R.id.category_title);
        if (categoryTitle == null) {
            return;
        }
        categoryTitle.setVisibility(View.VISIBLE);
        applyTitleStyle(categoryTitle, R.string.kxk_sdk_feedback_category_title);
        VViewUtils.z0(categoryTitle, StatusBarUtils.getStatusBarHeight());
        StateListenNestedScrollView mnsView = (StateListenNestedScrollView) findContentViewById(R.id.scroll_view);
        if (mnsView == null) {
            return;
        }
        if (limitTextView != null && limitTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) limitTextView.getLayoutParams();
            // Sets the bottom margin of the character counter for this layout only.
            params.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_feed_back_text_limit_margin_botoom);
        }

        // Raises the commit bar by the keyboard height while the keyboard is shown, so the button
        // stays above it, and resets the margin to 0 when it hides.
        new LegacySoftKeyboardListener(activity).setListener(new LegacySoftKeyboardListener.Listener() {
            @Override
            public void onKeyboardHide(int keyBoardHeight) {
                if (commitButtonLayout == null) {
                    return;
                }
                if (commitButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commitButtonLayout.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    commitButtonLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onKeyboardShow(int keyBoardHeight) {
                if (commitButtonLayout == null || editText == null) {
                    return;
                }
                if (!(commitButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commitButtonLayout.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                layoutParams.bottomMargin = keyBoardHeight;
                commitButtonLayout.setLayoutParams(layoutParams);
            }
        });

        contentRecyclerView = (RecyclerView) findContentViewById(R.id.content_items);
        contentRecyclerView.setOverScrollMode(0);
        // With nested scrolling off, the outer scroll view moves the whole page; a zero change
        // duration makes the notifyDataSetChanged on each selection redraw without animating.
        contentRecyclerView.setNestedScrollingEnabled(false);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator animator = contentRecyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
        }
        // loadCategories needs contentRecyclerView, which is set just above; setupCategoryAdapter
        // drops the result while it is null.
        loadCategories();
        View view = findContentViewById(R.id.empty_view);
        if (view != null && view.getLayoutParams() != null) {
            int toolbarHeight = this.toolbar.getVToolbarMeasureHeight();
            // A measured toolbar height below 30 is replaced by the default toolbar height
            // dimension, so the spacer above the content never collapses.
            if (toolbarHeight < 30) {
                toolbarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_toolbar_height_default);
            }
            view.getLayoutParams().height = toolbarHeight;
        }
        if (toolbar != null) {
            float maxScrollY = (float) (ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_dimen_recycler_item_category_title));
            mnsView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Alpha grows with scroll distance over the category-title height. Example:
                    // 100 px max and scrollY 40 give 0.4; scrollY 150 is clamped to 1, and only at
                    // 1 is the title divider shown.
                    float alpha = scrollY / maxScrollY;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    if (toolbar == null) {
                        return;
                    }
                    toolbar.setVToolbarBlureAlpha(alpha);
                    toolbar.setVToolBarBackgroundAlpha(alpha);
                    toolbar.setTitleDividerVisibility(alpha == 1f);
                }
            });
        }
    }

    private void setupToolbar() {
        // Must run before setupFeedbackLayout, which reads the toolbar's height and adds the
        // scroll listener. Back navigation goes through onNavigationClick to the activity's
        // onBackPressed.
        toolbar = (CommonVToolbar) findContentViewById(R.id.title_view);
        updateTitle();
        toolbar.setTitleDividerVisibility(false);
        toolbar.setMaxLines(1);
        toolbar.setMaxEms(10);
        toolbar.setHeadingLevel(2, true);
        toolbar.disableToolbarNightMode();
        toolbar.setFollowSystemColor(false);
        toolbar.setVToolBarHeightType(56);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    public void loadCategories() {
        // Categories exist only in play-problem mode, so other modes make no request.
        if (!isPlayProblemFeedback()) {
            return;
        }
        EasyNet.startRequest(AccusationUrls.FEEDBACK_BUTTON_URL, null, new INetCallback<FeedbackButtonResp>() {
            @Override
            public void onSuccess(NetResponse<FeedbackButtonResp> response) {
                if (response == null) {
                    return;
                }
                FeedbackButtonResp data = response.getData();
                if (data == null) {
                    return;
                }
                setupCategoryAdapter(data.functionTab);
            }

            @Override
            public void onFailure(NetException e) {
                // On failure, the bundled play_feedback.json is read and decoded off the main
                // thread, and the list is handed back on the main executor to build the adapter.
                ThreadUtils2.getExecutor().execute(() -> {
                    Type type = new TypeToken<List<ClassifyChildDTO>>() {
                    }.getType();
                    List<ClassifyChildDTO> data = (List<ClassifyChildDTO>) JsonUtils.decode(ResourceUtils.readAsset("play_feedback.json"), type);
                    ThreadUtils2.getMainExecutor().execute(() -> {
                        setupCategoryAdapter(data);
                    });
                });
            }
        });
    }

    private void setupCategoryAdapter(List<ClassifyChildDTO> categories) {
        // An empty or missing list leaves the category area without an adapter, so in play-problem
        // mode the submit stays disabled.
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        if (contentRecyclerView == null) {
            return;
        }
        categoryAdapter = new CommonEditAdapter(getContext(), categories, new CommonEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, ClassifyChildDTO categoryDO) {
                if (categoryDO == null) {
                    return;
                }
                // Keeps exactly one item selected: the tapped position is flagged and every other
                // item is cleared, then the whole list is redrawn.
                for (int i = 0; i < categories.size(); i++) {
                    if (i == postion) {
                        categories.get(i).selected = true;
                    } else {
                        categories.get(i).selected = false;
                    }
                }
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                    // The hint switches to the chosen category's own description.
                    editText.setHint(categoryDO.describe);
                }
                selectedCategory = categoryDO;
                updateCommitButtonState();
                // Focus and the keyboard move to the text box right after a category is picked,
                // ready for the description.
                editText.requestFocus();
                KeyboardUtils.showKeyboard(editText);
            }
        });
        contentRecyclerView.setAdapter(categoryAdapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentRecyclerView.getLayoutParams();
        if (layoutParams != null) {
            // The list is sized to its contents at 50 dp per row (6 categories give 300 dp in
            // pixels), since its own scrolling is off inside the page scroll view.
            layoutParams.height = categories.size() * ResourceUtils.dpToPx(50);
        }
    }

    private void updateTitle() {
        if (toolbar == null) {
            return;
        }
        // Dislike mode keeps the "other issues" title even when it also comes from play-problem
        // feedback.
        if (isPlayProblemFeedback() && !fromDislike) {
            toolbar.setTitle(ResourceUtils.getString(R.string.kxk_play_feedback));
        } else {
            toolbar.setTitle(ResourceUtils.getString(R.string.kxk_other_issues));
        }

    }

    private void updateEditHint() {
        // The upload tips, upload photo and evidence views are hidden in every mode. Only the hint
        // depends on the mode: play-problem, then feedback, then accusation.
        uploadTipsView.setVisibility(View.GONE);
        uploadPhotoView.setVisibility(View.GONE);
        uploadEvidenceLayout.setVisibility(View.GONE);
        if (isPlayProblemFeedback()) {
            editText.setHint(R.string.kxk_sdk_feedback_play_problem_edit_hint);
        } else {
            if (fromFeedback) {
                editText.setHint(R.string.kxk_sdk_feedback_reason_hint);
            } else {
                editText.setHint(R.string.ugc_video_accusation_reason_hint);
            }
        }
    }

    private boolean isPlayProblemFeedback() {
        return fromPlayProblemFeedback;
    }

    private static void noOpClick(View view) {
        //点击事件
    }

    private void openMediaSelector(View v) {
        // Requests at most 4 - imageCount items and 1 - videoCount videos with request code 2, the
        // code onActivityResult handles. Example: three items including one video give 1 and 0.
        MediaSelectManager.getInstance().startMediaSelectForResult(this, 4 - imageCount, 1 - videoCount, 2);
    }

    private void onNavigationClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.vv_online_fragment_common_edit;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        // Without arguments, every field keeps its default (false, null or 0); fromFeedback is
        // then false, not the true used for a bundle missing that key.
        if (bundle != null) {
            fromPlayProblemFeedback = bundle.getBoolean("from_play_problem_feedback", false);
            fromFeedback = bundle.getBoolean("from_feedback", true);
            fromDislike = bundle.getBoolean("from_dislike", false);
            Object is_need_feedback_event = bundle.getSerializable("is_need_feedback_event");
            if (is_need_feedback_event instanceof NegativeFeedbackEvent) {
                negativeFeedbackEvent = (NegativeFeedbackEvent) is_need_feedback_event;
            }
            accusationData = (AccusationData) bundle.getSerializable("accusation_data");
            accusationType = bundle.getInt("accusation_type");
            feedbackInput = (FeedbackInput) bundle.getSerializable("feedback_input");
            accusationCommentParams = (AccusationCommentParams) bundle.getSerializable("accusation_comment_params");
            reportBean = (FeedbackReportBean) bundle.getSerializable("report_data");
            videoType = bundle.getInt("video_type");
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initContentView() {
        super.initContentView();
        setupToolbar();
        mediaLoader = new ContextProvider(this);
        loadingView = findContentViewById(R.id.loading_view);
        // A click listener makes the loading overlay consume taps, so nothing underneath can be
        // pressed while logs upload.
        loadingView.setOnClickListener(CommonEditFragment::noOpClick);
        uploadTipsView = (TextView) findContentViewById(R.id.upload_tips);
        uploadEvidenceLayout = (LinearLayout) findContentViewById(R.id.upload_evidence);
        descriptionTitleView = (TextView) findContentViewById(R.id.description_title);
        ViewUtils.applyViewStyle(descriptionTitleView);
        inputContainer = findContentViewById(R.id.rl_input_container);
        rootView = findContentViewById(R.id.root_view);
        ViewUtils.applyViewStyle(rootView);
        uploadPhotoView = (TextView) findContentViewById(R.id.upload_photo);
        TextViewUtils.setMaxFontScale(uploadPhotoView, 1.3f);
        editText = (CommonVEditText) findContentViewById(R.id.edit_text);
        if (inputContainer != null && inputContainer.getLayoutParams() != null) {
            // Play-problem mode uses a 140 dp input box, leaving room for the category list; other
            // modes use 200 dp.
            inputContainer.getLayoutParams().height = ResourceUtils.dp2px(isPlayProblemFeedback() ? 140 : 200);
        }
        editText.setEditTextCursorTint(ColorStateList.valueOf(ColorUtils2.getThemeColor()), PorterDuff.Mode.SRC_IN);
        FontTypeFaceUtils.setTypefaceByWeight(editText, FontTypeFaceUtils.FontWeight.REGULAR_400);
        limitTextView = (TextView) findContentViewById(R.id.edit_limit);
        // Play-problem mode uses the bottom commit bar that the keyboard listener moves; other
        // modes use the regular one.
        if (isPlayProblemFeedback()) {
            commitButton = (CommonEditVButton) findContentViewById(R.id.commit_btn_bottom);
            commitButtonLayout = (LinearLayout) findContentViewById(R.id.commit_btn_layout_bottom);
        } else {
            commitButton = (CommonEditVButton) findContentViewById(R.id.commit_btn);
            commitButtonLayout = (LinearLayout) findContentViewById(R.id.commit_btn_layout);
        }
        commitButton.bringToFront();
        commitButtonLayout.setVisibility(View.VISIBLE);
        if (submitClickListener != null) {
            submitClickListener.setClickInterval(1000);
            ViewUtils2.setClickWithMantle(commitButton, commitButtonLayout, submitClickListener);
        }
        // The counter shows the current length over the 300-character limit, e.g. "0/300" for
        // empty text.
        limitTextView.setText(String.format("%d/%d", editText.getText().length(), 300));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                boolean enabled = false;
                if (len > 0) {
                    enabled = true;
                }
                // This clickable state is immediately replaced by updateCommitButtonState at the
                // end of this method, which also checks the category.
                commitButton.setClickable(enabled);
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // Over 300 characters, a toast shows and the text from the character before the
                // cursor to the end of the selection is deleted. Example: typing a 301st character
                // at the end removes that character.
                if (editText.getText().length() > 300) {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_feedback_description_max_length, 300));
                    s.delete(selectionStart - 1, selectionEnd);
                    // Setting the text runs this watcher again with the shortened text, and the
                    // cursor is then moved to the end.
                    editText.setText(s);
                    editText.setSelection(editText.getText().length());
                }
                limitTextView.setText(String.format("%d/%d", s.toString().length(), 300));
                updateCommitButtonState();
            }
        });
        editText.setOnTouchListener(touchListener);


        mediaCoversLayout = (LinearLayout) findContentViewById(R.id.media_covers);
        mediaSelectView = (ImageView) findContentViewById(R.id.media_select);
        mediaSelectView.setOnClickListener(this::openMediaSelector);
        updateEditHint();
        applyTitleStyle(descriptionTitleView, R.string.kxk_sdk_feedback_description_title);
        ViewUtils.applyViewStyle(inputContainer);
        ViewRadiusUtils.setCornerRadius(inputContainer, 4f);
        setupFeedbackLayout();
        updateCommitButtonState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code are ignored; request code 2 is the media picker
        // request from openMediaSelector.
        if (resultCode != 810) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (data == null) {
                    return;
                }
                ArrayList<String> fileUploadList = data.getStringArrayListExtra("file_upload_bean");
                if (ListUtils.isEmpty(fileUploadList)) {
                    return;
                }
                ArrayList<FileUploadBean> fileUploadBeans = new ArrayList<>();
                // Entries that do not parse are skipped; if none parse, no view or counter
                // changes.
                for (String fileUpload : fileUploadList) {
                    FileUploadBean fileUploadBean = parseFileUploadBean(fileUpload);
                    if (fileUploadBean != null) {
                        fileUploadBeans.add(fileUploadBean);
                    }
                }
                if (ListUtils.isEmpty(fileUploadBeans)) {
                    return;
                }

                for (FileUploadBean fileUploadBean : fileUploadBeans) {
                    View coverItem = LayoutInflater.from(getContext()).inflate(R.layout.vv_online_item_upload_image, null);
                    ImageView images = coverItem.findViewById(R.id.desc_img_item);
                    ImageView imageDelete = coverItem.findViewById(R.id.image_delete);
                    ViewUtils.applyViewStyle(imageDelete);
                    // The bean is stored as the view's tag so the delete button can remove the
                    // same bean from uploadedFiles and tell whether it was a video.
                    coverItem.setTag(fileUploadBean);
                    imageDelete.setOnClickListener(new OnViewClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            mediaCoversLayout.removeView(coverItem);
                            uploadedFiles.remove(coverItem.getTag());
                            // Every removed item lowers imageCount, and a removed fileType 2 item
                            // also lowers videoCount, mirroring the increments when it was added.
                            imageCount--;
                            if (((FileUploadBean) coverItem.getTag()).fileType == 2) {
                                videoCount--;
                            }
                            updateMediaSelectVisibility();
                        }
                    });
                    ImageLoadManager.getInstance().loadImage(getContext(), mediaLoader, fileUploadBean.filePath, images);
                    coverItem.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            // Clips each cover to a rectangle with 5 dp rounded corners, using the
                            // view's current size.
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5));
                        }
                    });
                    coverItem.setClipToOutline(true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMarginEnd(ResourceUtils.dp2px(4));
                    coverItem.setLayoutParams(layoutParams);
                    // New covers are appended after the existing ones, so the displayed order
                    // follows the order of selection.
                    mediaCoversLayout.addView(coverItem, mediaCoversLayout.getChildCount());
                    imageCount++;
                    if (fileUploadBean.fileType == 2) {
                        videoCount++;
                    }
                    uploadedFiles.add(fileUploadBean);
                }
                updateMediaSelectVisibility();
                break;
            default:
                break;
        }
    }

    private void updateMediaSelectVisibility() {
        // The picker button hides only at exactly four attachments and shows again as soon as one
        // is deleted.
        if (imageCount == 4) {
            mediaSelectView.setVisibility(View.GONE);
        } else {
            mediaSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Exposure is reported on back unless this gray config value is 1.
        if (ConfigReader.getGrayValue(KxkGrayConfig.kxkSupportDislikeReport) != 1) {
            reportExposure();
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the ui mode is kept; the toolbar then re-applies its resources for the new
        // configuration.
        uiMode2 = newConfig.uiMode;
        if (toolbar != null) {
            toolbar.applyResource();
        }
    }

    @SuppressFBWarnings("URF_UNREAD_FIELD")
    private int uiMode2;

    @Override
    public void onFeedbackSubmitted() {
        // Final step of the feedback path: hides the overlay shown by the submit click and closes
        // the activity.
        loadingView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLogUploaded(FileUploadBean fileUploadBean, FeedbackInputExt feedbackInputExt) {
        if (fileUploadBean != null) {
            uploadedFiles.add(fileUploadBean);
        }
        // Dislike mode always uses case type 11. Otherwise the chosen category id is used, or 0
        // when no category was picked.
        if (fromDislike) {
            feedbackInput.caseType = 11;
        } else {
            if (selectedCategory != null) {
                feedbackInput.caseType = selectedCategory.id;
            } else {
                feedbackInput.caseType = 0;
            }
        }
        if (editText != null) {
            feedbackInput.description = editText.getText().toString();
        }
        if (feedbackInputExt != null) {
            feedbackInput.ext = JsonUtils.encode(feedbackInputExt);
        }

        // The attachment list sent is made of copies without filePath, so only id, url, type and
        // name are encoded into attachmentRequestsString.
        List<FileUploadBean> temp = new ArrayList<>();
        for (FileUploadBean item : uploadedFiles) {
            FileUploadBean uploadBean = new FileUploadBean();
            uploadBean.fileId = item.fileId;
            uploadBean.fileUrl = item.fileUrl;
            uploadBean.fileType = item.fileType;
            uploadBean.fileName = item.fileName;
            temp.add(uploadBean);
        }

        reportExposure();

        // In dislike mode without a passed-in event, a fresh event is posted with the report's
        // content id and the argument's video type, and the manager is told about the same content
        // id.
        if (fromDislike && negativeFeedbackEvent == null) {
            eventbus.EventBus.c().l(new NegativeFeedbackEvent(reportBean.contentId, videoType, 0L, false));
            NegativeFeedbackManager.getInstance().onNegativeFeedback(reportBean.contentId);
        }

        feedbackInput.attachmentRequestsString = JsonUtils.encode(temp);
        // submitFeedback receives this fragment as the callback, which is how onFeedbackSubmitted
        // later closes the screen; reportProblem is then sent with the same case type.
        FeedbackUtil.submitFeedback(feedbackInput, this, fromDislike);
        if (reportBean != null) {
            reportBean.problemDescription = feedbackInput.description;
        }
        FeedbackUtil.reportProblem(reportBean, feedbackInput.caseType);
        // The description is reported separately only outside play-problem mode and only when a
        // report bean was passed in.
        boolean notPlayProblem = !isPlayProblemFeedback();
        if (reportBean != null && editText != null && notPlayProblem) {
            FeedbackReportBean bean = this.reportBean;
            com.quadedor.vv.share.dislike.DislikeReportUtil.reportDescription(bean.upId, bean.contentId, editText.getText().toString());
        }
    }

    @Override
    public void onFragmentVisible() {
    }
}
