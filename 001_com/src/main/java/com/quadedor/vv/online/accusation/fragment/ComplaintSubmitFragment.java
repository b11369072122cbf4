/*
 * Collects the rights holder's email, phone, certificate photos and agreement to the statement,
 * then submits the complaint carried in the InfringeVideoAccusationInput passed in the arguments.
 * Each input field reports its filled state to the submit view (stateObserver), and the
 * certificate-type choice decides which image views are registered with it. On first visibility,
 * details saved from an earlier complaint are restored from preferences. Submitting runs a fixed
 * order of steps: validate and copy the fields into the input, show a one-time confirmation
 * dialog, require login, persist or clear the saved details, then send the request. After a
 * successful send, events are posted and the host activity is finished.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.model.ImageUploadBean;
import android.widget.BbkMoveBoolButton;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.dialog.ModifyIdentityCardOptionDialog;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.accusation.storage.AgentInfoBean;
import com.quadedor.vv.online.accusation.storage.RightPersonInfoBean;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.storage.StorageManager;
import com.quadedor.vv.online.util.UgcSupportFragment;

import utils.ListUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils;

import provider.ContextProvider;
import imageloader.ImageLoadManager;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.ProcessDialog;

import imagepicker.ImagePicker;

import account.CacheManager;

import tracker.ReportTracker;

import appinfo.AppInfo2;

import listener.OnViewClickListener;

/**
 * 投诉流程: 填写信息以及签署承诺书
 */
public class ComplaintSubmitFragment extends UgcSupportFragment implements ProcessDialog.ConfirmListener {
    /**
     * Certificate type values. They are written to rightSubjectCertificateType and read back from
     * saved info, so both ends must use the same numbers. ID card is 0, which is also the int
     * field's default, so a fresh fragment starts in ID-card mode.
     */
    private static final int CERTIFICATE_TYPE_ID_CARD = 0;
    private static final int CERTIFICATE_TYPE_PASSPORT = 1;

    /**
     * Request codes for the image picker. onActivityResult uses them to route the returned image
     * to the front, back or passport slot.
     */
    private static final int REQUEST_CODE_IDENTITY_CARD_FRONT = 2;
    private static final int REQUEST_CODE_IDENTITY_CARD_BACK = 3;
    private static final int REQUEST_CODE_PASSPORT = 4;

    /**
     * The shared complaint payload. validateAndFillInput writes the rights holder's fields into it
     * before it is sent.
     */
    private InfringeVideoAccusationInput accusationInput;

    /**
     * Tracks which registered views are filled, by calls to registerObserver, updateObserver and
     * removeObserver.
     */
    private CheckStateObserverTextView stateObserver;

    private EditText emailInput;
    private EditText phoneInput;
    private View identityCardUpload;
    private View passportUpload;

    private TextView cardTypeTitle;
    private TextView imageSelectText;
    private ImageView identityCardFront;
    private ImageView identityCardBack;
    private ImageView passportImage;

    private View agreeContainer;
    private ImageView agreeIcon;

    private TextWatcher emailWatcher;
    private TextWatcher phoneWatcher;

    private ImagePicker imagePicker;
    private ContextProvider imageLoadHelper;

    private BbkMoveBoolButton saveCheckButton;

    /**
     * Holds CERTIFICATE_TYPE_ID_CARD or CERTIFICATE_TYPE_PASSPORT. It changes only through the
     * type dialog or through restored saved info.
     */
    private int certificateType;
    /**
     * Image URLs in submit order: front then back for an ID card, or a single passport image.
     * Restored saved info replaces this list.
     */
    private List<String> certificateImages = new ArrayList<>();

    /**
     * 已经上传图片标志
     */
    private boolean frontUploaded;
    /**
     * Each flag is set once an image for that slot has been picked or restored. Validation and
     * re-registration on a type switch depend on these flags.
     */
    private boolean backUploaded;
    private boolean passportUploaded;

    /**
     * 网路图片url
     */
    private String frontImageUrl;
    /**
     * Remote URLs returned by the picker or taken from saved info. These, not the local paths, are
     * sent in rightSubjectImages.
     */
    private String backImageUrl;
    private String passportImageUrl;

    /**
     * 本地存储证件信息是否已经加入
     */
    private boolean infoLoaded;

    /**
     * 本地存储证件保存
     */
    private String emailText;
    private String phoneText;
    private boolean agreedToStatement;

    /**
     * processDialogShown ensures the confirmation dialog appears only on the first submit that
     * passes validation. Later submits go straight on to the login check.
     */
    private ProcessDialog processDialog;
    private boolean processDialogShown;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_complaint_submit_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The picker is created only when arguments exist. Without arguments, tapping an
            // upload slot would have no picker to use.
            imagePicker = new ImagePicker(getContext());
            // Key "infringe_input" must match the key used in newInstance.
            accusationInput = (InfringeVideoAccusationInput) arguments.getSerializable("infringe_input");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        imageLoadHelper = new ContextProvider(this);

        stateObserver = findContentViewById(R.id.submit_text);
        ViewUtils.applyStyle(stateObserver);
        ViewUtils.applyStyle(findContentViewById(R.id.v_divider1));
        ViewUtils.applyStyle(findContentViewById(R.id.v_divider2));
        ViewUtils.applyStyle(findContentViewById(R.id.v_divider3));
        ViewUtils.applyStyle(findContentViewById(R.id.v_divider4));
        ViewUtils.applyStyle(findContentViewById(R.id.v_divider5));

        emailInput = findContentViewById(R.id.right_subject_email);
        phoneInput = findContentViewById(R.id.right_subject_phone);
        identityCardUpload = findContentViewById(R.id.identity_card_upload);
        passportUpload = findContentViewById(R.id.passport_upload);
        // Rounds the corners by 5dp and clips the content to that shape. The same outline is
        // applied to both ID-card image views below.
        passportUpload.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5.0f));
            }
        });
        passportUpload.setClipToOutline(true);
        cardTypeTitle = findContentViewById(R.id.right_personal_text);

        identityCardFront = findContentViewById(R.id.identity_card_a_upload);
        ResourceUtils.setViewSize(identityCardFront, R.dimen.vv_online_identity_card_width, R.dimen.vv_online_identity_card_height);
        ViewUtils.applyStyle(identityCardFront);
        identityCardFront.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5.0f));
            }
        });
        identityCardFront.setClipToOutline(true);
        identityCardBack = findContentViewById(R.id.identity_card_b_upload);
        ResourceUtils.setViewSize(identityCardBack, R.dimen.vv_online_identity_card_width, R.dimen.vv_online_identity_card_height);
        ViewUtils.applyStyle(identityCardBack);
        identityCardBack.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5.0f));
            }
        });
        identityCardBack.setClipToOutline(true);
        passportImage = findContentViewById(R.id.image_select);
        ViewUtils.applyStyle(passportImage);
        imageSelectText = findContentViewById(R.id.image_select_text);
        ViewUtils.applyStyle(imageSelectText);

        agreeContainer = findContentViewById(R.id.complaint_statement_agree_container);
        agreeIcon = findContentViewById(R.id.agree_icon);

        // The fragment's own onClick routes these taps by view id.
        stateObserver.setOnClickListener(this);
        identityCardFront.setOnClickListener(this);
        identityCardBack.setOnClickListener(this);
        passportUpload.setOnClickListener(this);

        TextView complaintStatementText = findContentViewById(R.id.complaint_statement_text);
        complaintStatementText.setText(ResourceUtils.getString(R.string.complaint_statement_text, AppInfo2.getAppName()));
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input made only of whitespace counts as empty, matching
                // the trimmed check in validateAndFillInput.
                int inputLength = s.toString().trim().length();
                stateObserver.updateObserver(emailInput, inputLength > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        emailInput.addTextChangedListener(emailWatcher);
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int inputLength = s.toString().trim().length();
                stateObserver.updateObserver(phoneInput, inputLength > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneInput.addTextChangedListener(phoneWatcher);
        // Only the ID-card images are registered here, not the passport image, because the default
        // certificateType is the ID card.
        stateObserver.registerObserver(emailInput);
        stateObserver.registerObserver(phoneInput);
        stateObserver.registerObserver(identityCardFront);
        stateObserver.registerObserver(identityCardBack);
        stateObserver.registerObserver(agreeIcon);

        //添加点击事件
        findContentViewById(R.id.right_personal_card_choice_title).setOnClickListener(new OnViewClickListener() {
            // Reselecting the current type returns early. The layout switch runs before
            // certificateType is updated, and the layout methods only read the uploaded flags, so
            // this order has no effect on them.
            private void selectCardType(int cardType) {
                if (cardType == R.id.btn_identity_card) {
                    if (certificateType == CERTIFICATE_TYPE_ID_CARD) {
                        return;
                    }
                    showIdentityCardLayout();
                    certificateType = CERTIFICATE_TYPE_ID_CARD;
                } else {
                    if (cardType == R.id.btn_passport) {
                        if (certificateType == CERTIFICATE_TYPE_PASSPORT) {
                            return;
                        }
                        showPassportLayout();
                        certificateType = CERTIFICATE_TYPE_PASSPORT;
                    }
                }
            }

            @Override
            public void onSingleClick(View v) {
                ModifyIdentityCardOptionDialog modifyIdentityCardOptionDialog = new ModifyIdentityCardOptionDialog();
                // The dialog passes back the id of the chosen button. Ids other than the two
                // buttons are ignored.
                modifyIdentityCardOptionDialog.setItemClickListener(cardType -> {
                    selectCardType(cardType);
                });
                modifyIdentityCardOptionDialog.showDialog(ComplaintSubmitFragment.this.getFragmentManager(), "ModifyIdentityCardOptionDialog");
            }
        });

        // Toggles the agreement and mirrors it on the icon's selected state. agreedToStatement is
        // the value that validateAndFillInput checks.
        agreeContainer.setOnClickListener(v -> {
            if (agreedToStatement) {
                agreeIcon.setSelected(false);
                agreedToStatement = false;
            } else {
                agreeIcon.setSelected(true);
                agreedToStatement = true;
            }
            stateObserver.updateObserver(agreeIcon, agreedToStatement);
        });

        saveCheckButton = findContentViewById(R.id.save_check_button);
    }

    /**
     * 显示身份证布局
     */
    private void showIdentityCardLayout() {
        identityCardUpload.setVisibility(View.VISIBLE);
        passportUpload.setVisibility(View.GONE);
        cardTypeTitle.setText(ResourceUtils.getString(R.string.identity_card));

        // Re-registers each image with its current uploaded flag, so an image picked before a type
        // switch still counts as filled. The passport image is dropped so it no longer affects the
        // state.
        stateObserver.registerObserver(identityCardFront, frontUploaded);
        stateObserver.registerObserver(identityCardBack, backUploaded);
        stateObserver.removeObserver(passportImage);
    }

    /**
     * 显示护照布局
     */
    private void showPassportLayout() {
        identityCardUpload.setVisibility(View.GONE);
        passportUpload.setVisibility(View.VISIBLE);
        cardTypeTitle.setText(ResourceUtils.getString(R.string.passport));

        // The mirror of showIdentityCardLayout: the ID-card images stop counting, and the passport
        // image counts according to passportUploaded.
        stateObserver.removeObserver(identityCardFront);
        stateObserver.removeObserver(identityCardBack);
        stateObserver.registerObserver(passportImage, passportUploaded);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visible callback, but the infoLoaded guard makes the restore happen once.
        loadSavedRightPersonInfo();
    }

    /**
     * 读取本地存储的证件信息
     */
    private void loadSavedRightPersonInfo() {
        // infoLoaded is set only at the end. If nothing is stored, or decoding yields null, the
        // method returns early without setting it and tries again on the next visibility.
        if (infoLoaded) {
            return;
        }
        String savedRightPersonInfoStr = StorageManager.getInstance().getPreferences().getString("rightPersonInfo", "");
        if (TextUtils.isEmpty(savedRightPersonInfoStr)) {
            return;
        }

        RightPersonInfoBean rightPersonInfoBean = JsonUtils.decode(savedRightPersonInfoStr, RightPersonInfoBean.class);
        if (rightPersonInfoBean == null) {
            return;
        }

        emailText = rightPersonInfoBean.rightSubjectEmail;
        phoneText = rightPersonInfoBean.rightSubjectTel;
        certificateType = rightPersonInfoBean.rightSubjectCertificateType;
        // rightSubjectImages is stored as a JSON string list, the same form validateAndFillInput
        // encodes with JsonUtils.encode.
        certificateImages = JsonUtils.jsonToList(rightPersonInfoBean.rightSubjectImages, String.class);

        emailInput.setText(emailText);
        phoneInput.setText(phoneText);
        // Setting the text also fires the watchers. These explicit calls mark both fields as
        // filled whatever the restored text is.
        stateObserver.updateObserver(emailInput, true);
        stateObserver.updateObserver(phoneInput, true);

        if (certificateType == CERTIFICATE_TYPE_PASSPORT) {
            if (!ListUtils.isEmpty(certificateImages)) {
                imageSelectText.setVisibility(View.GONE);
                passportImage.setVisibility(View.VISIBLE);
                passportImageUrl = certificateImages.get(0);
                ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, passportImageUrl, passportImage);
                passportUploaded = true;
            }
            showPassportLayout();
        } else {
            if (!ListUtils.isEmpty(certificateImages)) {
                // An ID card needs at least two saved URLs, taken as index 0 = front and 1 = back.
                // With only one URL, neither image is restored, and both slots must be picked
                // again.
                if (certificateImages.size() > 1) {
                    frontImageUrl = certificateImages.get(0);
                    ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, frontImageUrl, identityCardFront);
                    frontUploaded = true;
                    backImageUrl = certificateImages.get(1);
                    ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, backImageUrl, identityCardBack);
                    backUploaded = true;
                }
            }
            showIdentityCardLayout();
        }
        // The layout methods run only after the uploaded flags are set, so they register the image
        // views with the restored state.
        infoLoaded = true;
    }

    /**
     * 保存填写的个人信息
     */
    private void saveAccusationInfo(InfringeVideoAccusationInput accusation) {
        // agentInfoSave arrives already set on the passed input; only selfInfoSave is set in this
        // fragment, just before this call. Saving runs on a background executor, while clearing
        // writes an empty string on the calling thread.
        if (accusation.agentInfoSave) {
            ThreadUtils2.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AgentInfoBean agentInfo = new AgentInfoBean();
                    agentInfo.agentType = accusation.agentType;
                    agentInfo.agentName = accusation.agentName;
                    agentInfo.agentEmail = accusation.agentEmail;
                    agentInfo.agentTel = accusation.agentTel;
                    agentInfo.agentSubjectCertificateType = accusation.agentSubjectCertificateType;
                    agentInfo.agentImages = accusation.agentImages;
                    agentInfo.agentLetter = accusation.agentLetter;
                    StorageManager.getInstance().getPreferences().putString("agentInfo", JsonUtils.encode(agentInfo));
                }
            });
        } else {
            // An empty string is what loadSavedRightPersonInfo treats as "nothing saved", so this
            // turns off restore for the next complaint.
            StorageManager.getInstance().getPreferences().putString("agentInfo", "");
        }
        if (accusation.selfInfoSave) {
            ThreadUtils2.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RightPersonInfoBean rightPersonInfo = new RightPersonInfoBean();
                    rightPersonInfo.rightSubjectEmail = accusation.rightSubjectEmail;
                    rightPersonInfo.rightSubjectTel = accusation.rightSubjectTel;
                    rightPersonInfo.rightSubjectCertificateType = accusation.rightSubjectCertificateType;
                    // The images are stored in the same JSON string form they are submitted in,
                    // which lets loadSavedRightPersonInfo decode them with jsonToList.
                    rightPersonInfo.rightSubjectImages = accusation.rightSubjectImages;
                    StorageManager.getInstance().getPreferences().putString("rightPersonInfo", JsonUtils.encode(rightPersonInfo));
                }
            });
        } else {
            StorageManager.getInstance().getPreferences().putString("rightPersonInfo", "");
        }
    }

    /**
     * Returns true only when email, phone, the required images and the agreement are all present.
     * The fields are copied into accusationInput as each check passes, so a failed call can still
     * leave email, phone and images written. For example, a filled form that is not agreed still
     * has rightSubjectImages set.
     */
    private boolean validateAndFillInput() {
        emailText = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(emailText)) {
            return false;
        }
        accusationInput.rightSubjectEmail = emailText;

        phoneText = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneText)) {
            return false;
        }
        accusationInput.rightSubjectTel = phoneText;

        if (certificateType == CERTIFICATE_TYPE_ID_CARD) {
            if (!(frontUploaded && backUploaded)) {
                return false;
            }
            // The list is rebuilt on every call, so switching type and submitting again never
            // leaves stale URLs. An ID card gives [frontUrl, backUrl]; a passport gives
            // [passportUrl].
            certificateImages.clear();
            certificateImages.add(frontImageUrl);
            certificateImages.add(backImageUrl);
        } else {
            if (!passportUploaded) {
                return false;
            }
            certificateImages.clear();
            certificateImages.add(passportImageUrl);
        }

        accusationInput.rightSubjectImages = JsonUtils.encode(certificateImages);
        accusationInput.rightSubjectCertificateType = certificateType;

        if (!agreedToStatement) {
            return false;
        }

        return true;
    }

    private void pickIdentityCardFront() {
        // Each slot asks the picker for exactly one image, and onActivityResult reads only the
        // first result.
        imagePicker.pickImages(this, 1, REQUEST_CODE_IDENTITY_CARD_FRONT);
    }

    private void pickIdentityCardBack() {
        imagePicker.pickImages(this, 1, REQUEST_CODE_IDENTITY_CARD_BACK);
    }

    private void pickPassport() {
        imagePicker.pickImages(this, 1, REQUEST_CODE_PASSPORT);
    }

    /**
     * On a first valid tap this only shows the confirmation dialog and returns; confirm() then
     * calls this method again, which skips the dialog. If the user is not logged in, the login
     * prompt starts and the user must tap again to submit.
     */
    private void submitAccusation() {
        if (!validateAndFillInput()) {
            return;
        }
        if (!processDialogShown && getContext() != null) {
            processDialog = new ProcessDialog(getContext(), ResourceUtils.getString(R.string.appeal_deal_process), this);
            processDialog.show();
            processDialogShown = true;
            return;
        }
        if (!CacheManager.isLogin()) {
            showUgcShareDialog();
            return;
        }
        // The switch state decides whether the rights holder's details are saved for next time or
        // cleared.
        accusationInput.selfInfoSave = saveCheckButton.isChecked();
        saveAccusationInfo(accusationInput);
        final UrlConfig url;
        // Input with type 1 goes to a separate endpoint and also posts an extra event on success.
        if (accusationInput.type == 1) {
            url = AccusationUrls.URL_ACCUSATION_TYPE_ONE;
        } else {
            url = AccusationUrls.URL_ACCUSATION;
        }
        EasyNet.startRequest(url, accusationInput, new INetCallback<Object>() {
            @Override
            public void onSuccess(NetResponse<Object> response) {
                // getActivity() can be null if the fragment has already been detached when the
                // callback arrives.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                if (accusationInput.type == 1) {
                    EventBus.c().l(new DividerItemDelegate());
                }

                // Sent for every successful complaint, carrying the complained video's id.
                EventBus.c().l(new NegativeFeedbackEvent(accusationInput.videoId, 1, -1L, true));
                ToastUtils2.showToast(R.string.kxk_sdk_accusation_success);
            }

            @Override
            public void onFailure(NetException e) {
                // Error code 20007 gets its own toast string; any other failure shows the generic
                // network-error toast.
                if (e.getErrorCode() == 20007) {
                    ToastUtils2.showToast(R.string.kxk_sdk_accusation_duplication);
                } else {
                    ToastUtils2.showToast(R.string.kxk_sdk_net_error_tip);
                }
            }
        });
    }

    @Override
    public void confirm() {
        submitAccusation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 80 is handled; other results leave the slots unchanged.
        switch (resultCode) {
            case 80:
                switch (requestCode) {
                    case REQUEST_CODE_IDENTITY_CARD_FRONT:
                    case REQUEST_CODE_IDENTITY_CARD_BACK:
                    case REQUEST_CODE_PASSPORT:

                        if (data == null) {
                            return;
                        }

                        ArrayList<ImageUploadBean> imageUploadBeans = data.getParcelableArrayListExtra("image_upload_bean");
                        if (ListUtils.isEmpty(imageUploadBeans)) {
                            return;
                        }
                        if (requestCode == REQUEST_CODE_IDENTITY_CARD_FRONT) {
                            // The local imagePath is used for display, while the imageUrl is
                            // stored for submission. The slot is then marked filled so the submit
                            // state updates at once.
                            ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, imageUploadBeans.get(0).imagePath, identityCardFront);
                            frontUploaded = true;
                            frontImageUrl = imageUploadBeans.get(0).imageUrl;
                            stateObserver.updateObserver(identityCardFront, true);
                        } else if (requestCode == REQUEST_CODE_IDENTITY_CARD_BACK) {
                            ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, imageUploadBeans.get(0).imagePath, identityCardBack);
                            backUploaded = true;
                            backImageUrl = imageUploadBeans.get(0).imageUrl;
                            stateObserver.updateObserver(identityCardBack, true);
                        } else {
                            // The placeholder text is hidden and the image view shown in its
                            // place, the same swap loadSavedRightPersonInfo does for a restored
                            // passport.
                            imageSelectText.setVisibility(View.GONE);
                            passportImage.setVisibility(View.VISIBLE);
                            ImageLoadManager.getInstance().loadImage(getContext(), imageLoadHelper, imageUploadBeans.get(0).imagePath, passportImage);
                            passportUploaded = true;
                            passportImageUrl = imageUploadBeans.get(0).imageUrl;
                            stateObserver.updateObserver(passportImage, true);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.identity_card_a_upload) {
            pickIdentityCardFront();
        } else if (id == R.id.identity_card_b_upload) {
            pickIdentityCardBack();
        } else if (id == R.id.passport_upload) {
            pickPassport();
        } else if (id == R.id.submit_text) {
            submitAccusation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The watchers are removed before super tears down the view. initContentView creates and
        // adds new watchers when the view is rebuilt.
        emailInput.removeTextChangedListener(emailWatcher);
        phoneInput.removeTextChangedListener(phoneWatcher);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        // Reloads the checkbox drawable so it matches the new UI mode. The annotation delivers the
        // event on the main thread, where touching the view is allowed.
        agreeIcon.setBackground(ResourceUtils.getDrawable(R.drawable.ugc_accusation_checkbox));
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity) fragmentActivity).setTitleText(ResourceUtils.getString(R.string.infringement_right_info));
        }
    }

    /**
     * Despite its name, this starts the login flow with a source tag and records a tracking event.
     * It stops if there is no context, the context is not an Activity, or the Activity is already
     * destroyed.
     */
    private void showUgcShareDialog() {
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (activity.isDestroyed()) {
            return;
        }
        CacheManager.login(activity, "ugc_video_share_dialog");
        ReportTracker.trackStart("8");
    }

    /**
     * Pairs with readIntentData: the input travels as a Serializable under "infringe_input".
     */
    public static ComplaintSubmitFragment newInstance(InfringeVideoAccusationInput accusationInput) {
        ComplaintSubmitFragment complaintSubmitFragment = new ComplaintSubmitFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("infringe_input", accusationInput);
        complaintSubmitFragment.setArguments(arguments);
        return complaintSubmitFragment;
    }
}
