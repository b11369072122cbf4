/*
 * Bottom dialog where the user types a free-text accusation description of at most 500 characters
 * and sends it. The fragment acts as the edit field's TextWatcher. beforeTextChanged records the
 * previous length, onTextChanged warns when the text crosses 500 and refreshes the count label,
 * and afterTextChanged enables or disables the send controls. The accusation data and a style flag
 * arrive through the arguments bundle that newInstance builds. On send, the trimmed text is
 * submitted, a negative feedback event may be posted on the event bus, and the data is reported
 * before the dialog closes.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationReporter;
import com.quadedor.vv.online.accusation.AccusationUtil;

import utils.ResourceUtils;
import utils.ToastUtils2;

import logging.Logger;

public class AccusationEditDialogFragment extends BaseDialogFragment implements TextWatcher {
    private TextView editTextCount;

    private TextView sendBtn;
    private ConstraintLayout sendBtnLayout;

    private EditText editText;

    private AccusationData mAccusationData;

    /**
     * Read from the arguments; sending posts a NegativeFeedbackEvent only when this value is 1.
     */
    private int mAccusationStyle;

    /**
     * Returns at once for empty text, so the label keeps whatever it showed before.
     */
    private void updateCountText(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // Below 500 the whole label is gray; for example, 42 characters gives "42/500" entirely in
        // gray.
        if (s.length() < 500) {
            spanBuilder.append(String.valueOf(s.length())).append("/500");
            spanBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.kxk_sdk_lib_gray)), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (s.length() >= 500 && s.length() < 1000) {
            spanBuilder.append(String.valueOf(s.length())).append("/500");
            // Only the first three characters, the digits of the count, take the theme color; for
            // example, 612 colors "612" and leaves "/500" plain.
            spanBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.kxk_sdk_lib_theme_color)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (s.length() >= 1000) {
            // counts of four digits or more are shown capped
            spanBuilder.append("999+/500");
            // The span of 4 covers the whole "999+" part.
            spanBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.kxk_sdk_lib_theme_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editTextCount.setText(spanBuilder);
    }

    public static AccusationEditDialogFragment newInstance(AccusationData accusationData, int accusationStyle) {
        AccusationEditDialogFragment accusationEditDialogFragment = new AccusationEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("accusation_data", accusationData);
        bundle.putInt("accusation_style", accusationStyle);
        accusationEditDialogFragment.setArguments(bundle);
        return accusationEditDialogFragment;
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected boolean isMatchParentWidth() {
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is measured before trimming, so text made only of spaces still enables send; the
        // click handler rejects that case.
        boolean isEnable = s.toString().length() > 0 && s.toString().length() <= 500;
        sendBtn.setEnabled(isEnable);
        sendBtnLayout.setEnabled(isEnable);
    }

    /**
     * Holds the text length before the current edit, so onTextChanged can tell when 500 is first
     * crossed.
     */
    private int textLength = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textLength = s.length();
        Logger.log("AccusationEditDialogFragment", "BeforeTextChanged, text length is " + textLength);
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher so that later text changes no longer call into this fragment once
        // its view is gone.
        editText.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log("AccusationEditDialogFragment", "OnTextChanged, text length is "
                + s.length() + " s: " + s);
        // The toast appears only on the edit that takes the length from 500 or less to above 500,
        // such as 500 to 501, and not on later edits that stay above 500.
        if (s.length() > 500 && textLength <= 500) {
            ToastUtils2.showToast(R.string.kxk_sdk_accusation_edit_too_many);
        }
        // The counter appears only once the text wraps past a single line.
        if (editText.getLineCount() > 1) {
            editTextCount.setVisibility(View.VISIBLE);
            updateCountText(s);
        } else {
            editTextCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_accusation_edit_dialog_fragment;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        editText = (EditText) findViewSafe(R.id.edit_text);
        sendBtn = (TextView) findViewSafe(R.id.send_btn);
        sendBtnLayout = (ConstraintLayout) findViewSafe(R.id.send_btn_layout);
        editTextCount = (TextView) findViewSafe(R.id.edit_text_count);

        // Send stays disabled until afterTextChanged sees between 1 and 500 characters.
        sendBtn.setEnabled(false);
        sendBtnLayout.setEnabled(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Shows the keyboard when the dialog opens and pans the window so the field stays in
            // view.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccusationData = (AccusationData) bundle.getSerializable("accusation_data");
            mAccusationStyle = bundle.getInt("accusation_style");
        }
        // From this point every edit runs the three watcher callbacks above.
        editText.addTextChangedListener(this);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection nothing is submitted and the dialog stays open.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
                    return;
                }
                // The trimmed text is the one that is submitted and stored, so leading and
                // trailing whitespace is dropped.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils2.showToast(R.string.kxk_sdk_accusation_edit_empty);
                } else if (editText.getText().length() > 500) {
                    ToastUtils2.showToast(R.string.kxk_sdk_accusation_edit_too_many);
                } else {
                    AccusationUtil.submitVideoAccusation(mAccusationData, content);
                    // The event is posted only when needDispatch is set, accusationType is 0 or 1,
                    // and the style is 1.
                    if (mAccusationData.needDispatch &&
                            (mAccusationData.accusationType == 0 ||
                                    mAccusationData.accusationType == 1)) {
                        if (mAccusationStyle == 1) {
                            eventbus.EventBus.c().l(new NegativeFeedbackEvent(
                                    mAccusationData.videoId, mAccusationData.type,
                                    mAccusationData.dbId, true));
                        }
                    }
                    // description is assigned only after submitVideoAccusation has run, just
                    // before the data is reported.
                    mAccusationData.description = content;
                    AccusationReporter.report(mAccusationData);
                    // Allowing state loss lets the dialog close even after the host's state has
                    // been saved.
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
