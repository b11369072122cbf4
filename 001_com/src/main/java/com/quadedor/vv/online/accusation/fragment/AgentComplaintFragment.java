/*
 * Collects the agent's details for an infringement complaint and passes one shared input object on
 * to the next step. The input comes in serialized in the fragment arguments, and initContentView
 * reads input.agentType straight away, so the argument has to be present. Every change is written
 * into that same object: the subject choice, the saved details and the typed fields. The next-step
 * button stays disabled until all three text fields hold non-blank text. A tap copies the fields
 * over and starts SelfComplaintFragment with request code 2.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.BbkMoveBoolButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.dialog.ModifyAgentSubjectDialog;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.accusation.storage.AgentInfoBean;
import com.quadedor.vv.online.storage.StorageManager;
import com.quadedor.vv.online.util.UgcSupportFragment;

import utils.ResourceUtils;

import listener.OnViewClickListener;

/**
 * 侵权投诉 代办人信息: a complaint made by an agent for the right holder. The agent's subject
 * (person or company), name and contacts go into the input (isAgent 1), then the facts are told
 * on SelfComplaintFragment. The details an earlier complaint saved ("agentInfo") are filled in.
 */
public class AgentComplaintFragment extends UgcSupportFragment {
    /**
     * The complaint input shared with the following steps; showSubject, loadSavedAgentInfo and
     * fillInput all write into it, so the next fragment receives these values.
     */
    private InfringeVideoAccusationInput input;
    /**
     * Enabled only while every observed field is filled; see observe.
     */
    private CheckStateObserverTextView nextStepButton;
    private TextView subjectText;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText phoneEdit;
    private BbkMoveBoolButton saveCheckButton;

    public static AgentComplaintFragment newInstance(InfringeVideoAccusationInput accusationInput) {
        AgentComplaintFragment fragment = new AgentComplaintFragment();
        Bundle bundle = new Bundle();
        // The key "infringe_input" must match the one readIntentData reads back.
        bundle.putSerializable("infringe_input", accusationInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_agent_complaint_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Restored from the arguments before the views are set up; a missing bundle leaves
            // input unset.
            input = (InfringeVideoAccusationInput) bundle.getSerializable("infringe_input");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        nextStepButton = findContentViewById(R.id.next_step);
        subjectText = findContentViewById(R.id.agent_subject_text);
        nameEdit = findContentViewById(R.id.et_agent_name);
        emailEdit = findContentViewById(R.id.et_agent_email);
        phoneEdit = findContentViewById(R.id.et_agent_phone);
        saveCheckButton = findContentViewById(R.id.agent_save_check);
        // Registering a field marks it as not filled, so the button starts disabled until each
        // field gets text.
        observe(nameEdit);
        observe(emailEdit);
        observe(phoneEdit);
        // Shows the subject the input carries in first; the saved details loaded at the end of
        // this method may replace it.
        showSubject(input.agentType);

        findContentViewById(R.id.agent_subject_title).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(android.view.View view) {
                ModifyAgentSubjectDialog dialog = new ModifyAgentSubjectDialog();
                // The button id btn_company maps to type 1 (company); any other item maps to 0
                // (person).
                dialog.setItemClickListener(id -> showSubject(id == R.id.btn_company ? 1 : 0));
                dialog.showDialog(getFragmentManager(), "ModifyAgentSubjectDialog");
            }
        });
        nextStepButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(android.view.View view) {
                if (!fillInput()) {
                    return;
                }
                // Hands on the same input object, now holding the agent fields, with request code
                // 2.
                startFragmentForResult(SelfComplaintFragment.newInstance(input), 2);
            }
        });
        // Runs after the watchers are attached, so the setText calls inside fire onTextChanged and
        // mark the fields filled. The button is enabled when all three saved values are non-blank.
        loadSavedAgentInfo();
    }

    /** The next step waits on the field until it holds more than blanks. */
    private void observe(EditText edit) {
        nextStepButton.registerObserver(edit);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: "  " trims to length 0 and keeps the
                // button off.
                nextStepButton.updateObserver(edit, s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 0 a person, 1 a company. */
    private void showSubject(int agentType) {
        input.agentType = agentType;
        subjectText.setText(ResourceUtils.getString(agentType == 1 ? R.string.enterprise : R.string.personal));
    }

    private void loadSavedAgentInfo() {
        // The empty-string default means nothing was saved, and the decode is skipped then.
        String saved = StorageManager.getInstance().getPreferences().getString("agentInfo", "");
        AgentInfoBean agentInfo = TextUtils.isEmpty(saved) ? null : JsonUtils.decode(saved, AgentInfoBean.class);
        if (agentInfo == null) {
            return;
        }
        showSubject(agentInfo.agentType);
        nameEdit.setText(agentInfo.agentName);
        emailEdit.setText(agentInfo.agentEmail);
        phoneEdit.setText(agentInfo.agentTel);
        // The certificate type, images and letter have no fields on this page, so they go straight
        // into the input.
        input.agentSubjectCertificateType = agentInfo.agentSubjectCertificateType;
        input.agentImages = agentInfo.agentImages;
        input.agentLetter = agentInfo.agentLetter;
        // The save switch comes on because saved details were found.
        saveCheckButton.setChecked(true);
    }

    /** Copies the fields into the input; false while one of them is blank. */
    private boolean fillInput() {
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Checked again on tap as well, even though the button stays disabled until all three
        // fields are filled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(phone)) {
            return false;
        }
        input.isAgent = 1;
        input.agentName = name;
        input.agentEmail = email;
        input.agentTel = phone;
        // The switch state is carried on in the input; this page itself only reads the saved
        // "agentInfo" copy.
        input.agentInfoSave = saveCheckButton.isChecked();
        return true;
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        FragmentActivity activity = getActivity();
        // Sets the title only when the host is InfringeComplaintActivity; other hosts keep their
        // own title.
        if (activity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity) activity).setTitleText(ResourceUtils.getString(R.string.infringement_complaint));
        }
    }
}
