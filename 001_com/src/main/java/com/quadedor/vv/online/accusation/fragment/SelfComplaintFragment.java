/*
 * Collects the self-statement step of an infringement complaint: the rights holder name, up to
 * four evidence images, a written account and, only for infringement type 0, either one chosen
 * video or one or more pasted links. The complaint input arrives through the fragment arguments
 * and is filled in as the user edits; a valid next-step tap hands that same input to
 * TransferPreviewFragment. Each required view is registered with nextStepButton. Text watchers,
 * the image list and the video selection then report whether that view has content, and switching
 * the work form swaps which video view is registered. Images come back through onActivityResult
 * and the video through setSelectedVideo, while the watchers and the keyboard helper are released
 * in onDestroyView.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import appinfo.AppInfo2;

import com.quadedor.vv.baselibrary.model.ImageUploadBean;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.dialog.ModifyRightSubjectDialog;
import com.quadedor.vv.online.accusation.dialog.ModifyWorkFormDialog;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.UgcSupportFragment;

import util.time2.TimeFormatter;

import utils.LegacySoftKeyboardListener;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils;

import provider.ContextProvider;
import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import imagepicker.ImagePicker;

import listener.OnViewClickListener;

/**
 * 侵权投诉 自述事实界面
 */
public class SelfComplaintFragment extends UgcSupportFragment {
    private ScrollView scrollView;
    private EditText accusationEdit;
    private EditText rightSubjectNameEdit;
    private EditText originVideoEdit;
    /**
     * Receives registerObserver, updateObserver and removeObserver calls for each required input;
     * the boolean passed each time says whether that view currently holds content.
     */
    private CheckStateObserverTextView nextStepButton;
    private InfringeVideoAccusationInput input;
    private View uploadEvidenceView;
    private TextView addImageButton;
    private LinearLayout imageContainer;
    /**
     * Counts the image tiles in imageContainer and moves in step with imageUploads: it rises once
     * per bean added and falls once per deleted tile. The picker is only asked for 4 minus this
     * value.
     */
    private int imageCount;
    private int infringeType;
    private ContextProvider imageLoadCallback;
    private ImagePicker imagePicker;
    /**
     * Holds the beans from image results in display order. isInputValid sends their imageUrl
     * values, and delete buttons remove entries by the bean stored as the tile's tag.
     */
    private List<ImageUploadBean> imageUploads = new ArrayList<>();
    private TextWatcher rightNameWatcher, accusationWatcher, originWatcher;
    //0-视频 1-链接
    private int workFormType = 0;
    private ImageView selectVideoImage;
    /**
     * Rebuilt on every isInputValid call for type 0, then JSON-encoded into input.videoEvidence.
     */
    private List<String> videoEvidenceList = new ArrayList<>();
    private ImageView deleteVideoButton;
    private TextView selectVideoText;
    private TextView videoDurationText;
    private TextView accusationLimitText;
    /**
     * Holds the untrimmed length before the current edit, captured in beforeTextChanged, so
     * onTextChanged can tell when the limit was just reached.
     */
    private int accusationPrevLength = 0;
    private TextView originLimitText;
    private int originPrevLength = 0;
    private RelativeLayout editLayout;
    private LegacySoftKeyboardListener keyboardHelper;
    /**
     * Shared by the accusation edit and the link edit, so the last focus event from either one
     * wins; onKeyboardShow only scrolls while it is true.
     */
    private boolean isEditFocused;
    /**
     * hasVideo and hasOriginText remember each mode's content while its view is unregistered, so
     * switching the work form can re-register that view with its real state.
     */
    private boolean hasVideo;
    private boolean hasOriginText;
    /**
     * Used only for the selected video cover in setSelectedVideo; the evidence image tiles load
     * without these options.
     */
    private ImageOptions displayOptions = new ImageOptions.Builder()
            .cacheInMemory(true)
            .placeholder(R.drawable.icon_collection_invalid)
            .errorImage(R.drawable.icon_collection_invalid)
            .cacheOnDisk(true)
            .build();
    private TextView rightSubjectText;
    private View rightSubjectTitle;
    /**
     * Set by setSelectedVideo and cleared by resetVideo; in video mode isInputValid fails while it
     * is empty.
     */
    private String videoId;

    /**
     * 重置选择的视频
     */
    private void resetVideo() {
        // Undoes what setSelectedVideo showed: hides the cover, delete button and duration, brings
        // the prompt back, clears the id and reports the video view as empty to nextStepButton.
        selectVideoImage.setVisibility(View.GONE);
        deleteVideoButton.setVisibility(View.GONE);
        videoDurationText.setVisibility(View.GONE);
        selectVideoText.setVisibility(View.VISIBLE);
        videoId = null;
        hasVideo = false;
        nextStepButton.updateObserver(selectVideoImage, false);
    }

    /**
     * Picks one material text by infringeType from 0 to 5, with any other value falling to the
     * not-sure text, then appends the shared public text formatted with the app name. For example,
     * type 3 yields the portrait text followed by the public text.
     */
    private String buildMaterialText() {
        StringBuffer content = new StringBuffer();
        switch (infringeType) {
            case 0:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_copyright));
                break;
            case 1:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_trademark));
                break;
            case 2:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_reputation));
                break;
            case 3:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_portrait));
                break;
            case 4:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_privacy));
                break;
            case 5:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_patent));
                break;
            default:
                content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_not_sure));
                break;
        }
        content.append(ResourceUtils.getString(R.string.infringement_complaint_text_material_public, AppInfo2.getAppName()));
        return content.toString();
    }

    /**
     * Checks, in order, the name, the images, the video evidence for type 0 and the accusation
     * text, returning false at the first missing item without any message. Fields of input are
     * written as each check passes, so a false result can still leave earlier fields such as
     * rightSubjectName updated.
     */
    private boolean isInputValid() {
        String rightSubjectName = rightSubjectNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(rightSubjectName)) {
            return false;
        }
        input.rightSubjectName = rightSubjectName;
        // Both the counter and the list must be non-empty. They change together in
        // onActivityResult and in the tile delete handler.
        if (imageCount == 0 || ListUtils.isEmpty(imageUploads)) {
            return false;
        }
        List<String> imgEvidences = new ArrayList<>();
        for (int i = 0; i < imageUploads.size(); i++) {
            imgEvidences.add(imageUploads.get(i).imageUrl);
        }
        input.imageEvidences = JsonUtils.encode(imgEvidences);

        // Only type 0 carries video evidence; for other types, videoEvidence and
        // videoEvidenceOriginType keep whatever values came in with the input.
        if (infringeType == 0) {
            // Cleared first so that repeated taps do not append the same evidence twice.
            videoEvidenceList.clear();
            if (workFormType == 1) {
                String originVideoEvidence = originVideoEdit.getText().toString().trim();
                if (TextUtils.isEmpty(originVideoEvidence)) {
                    return false;
                }
                // Each line of the link field becomes one entry, so "a\nb" gives two entries.
                // Trimming beforehand drops leading and trailing blank lines.
                String[] videoArray = originVideoEvidence.split("\n");
                for (int i = 0; i < videoArray.length; i++) {
                    videoEvidenceList.add(videoArray[i]);
                }
            } else {
                if (TextUtils.isEmpty(videoId)) {
                    return false;
                }
                videoEvidenceList.add(videoId);
            }
            if (ListUtils.isEmpty(videoEvidenceList)) {
                return false;
            }

            input.videoEvidence = JsonUtils.encode(videoEvidenceList);
            // Records whether the entries are links (1) or a single video id (0), matching the
            // mode chosen in the work form dialog.
            input.videoEvidenceOriginType = workFormType;
        }

        String accusationEvidence = accusationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(accusationEvidence)) {
            return false;
        }
        input.textEvidence = accusationEvidence;

        return true;
    }

    /**
     * This handler and onOriginFocusChange write the same flag, which the keyboard listener set up
     * in initContentView reads.
     */
    private void onAccusationFocusChange(View view, boolean hasFocus) {
        isEditFocused = hasFocus;
    }

    private void onOriginFocusChange(View view, boolean hasFocus) {
        isEditFocused = hasFocus;
    }

    /**
     * Stores the input under "infringe_input", the key readIntentData reads back.
     */
    public static SelfComplaintFragment newInstance(InfringeVideoAccusationInput accusationInput) {
        SelfComplaintFragment fragment = new SelfComplaintFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infringe_input", accusationInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the count over the limit of 4: a count of 3 gives "3/4" with the add button visible,
     * and a count of 4 hides the button. The container is reported as filled whenever at least one
     * image remains.
     */
    private void refreshImageCount() {
        addImageButton.setText(String.format("%d/%d", imageCount, 4));
        if (imageCount == 4) {
            addImageButton.setVisibility(View.GONE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }
        nextStepButton.updateObserver(imageContainer, imageCount != 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_self_complaint_layout;
    }

    @Override
    protected void readIntentData() {
        // Runs before initContentView, which depends on input and infringeType being set here. The
        // image picker is created here too, with the fragment's context.
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle == null) return;
        input = (InfringeVideoAccusationInput) bundle.getSerializable("infringe_input");
        infringeType = input.infringementType;
        imagePicker = new ImagePicker(getContext());
    }

    @Override
    protected void initContentView() {
        // Registers the accusation edit, the image container and the name edit with
        // nextStepButton, and the video image only for type 0. The link edit is registered only
        // once the link work form is chosen, because workFormType starts at 0.
        super.initContentView();
        imageLoadCallback = new ContextProvider(this);
        scrollView = findContentViewById(R.id.scroll_view);
        nextStepButton = findContentViewById(R.id.next_step);
        ViewUtils.applyStyle(nextStepButton);

        TextView infringeText = findContentViewById(R.id.text_title);
        infringeText.setText(ResourceUtils.getString(R.string.infringement_complaint_text_title, AppInfo2.getAppName()));
        originVideoEdit = findContentViewById(R.id.origin_video_edit_text);
        originLimitText = findContentViewById(R.id.edit_limit_link);
        originWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                originPrevLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int count1 = s.toString().trim().length();
                // Uses the trimmed length, so text made only of whitespace counts as empty.
                nextStepButton.updateObserver(originVideoEdit, count1 > 0);

                // Toasts when the trimmed length is at least 200 and the previous untrimmed length
                // was at most 200. So going from 199 to 200 or from 200 to 201 toasts, but 201 to
                // 202 does not.
                if (count1 >= 200 && originPrevLength <= 200) {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.input_max_length, 200));
                }

                originLimitText.setText(ResourceUtils.getString(R.string.input_max_length_hint, count1, 200));
                // Kept for the work form switch, which re-registers the link edit with this state.
                hasOriginText = count1 > 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        originVideoEdit.addTextChangedListener(originWatcher);
        originVideoEdit.setOnTouchListener(new EditTouchListener(originVideoEdit));
        editLayout = findContentViewById(R.id.edit_layout);
        ViewUtils.applyStyle(editLayout);

        accusationEdit = findContentViewById(R.id.ugc_accusation_edit_text);
        accusationEdit.setOnTouchListener(new EditTouchListener(accusationEdit));
        nextStepButton.registerObserver(accusationEdit);
        accusationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                accusationPrevLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int count1 = s.toString().trim().length();
                nextStepButton.updateObserver(accusationEdit, count1 > 0);

                // Same limit check as the link field, using accusationPrevLength.
                if (count1 >= 200 && accusationPrevLength <= 200) {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.input_max_length, 200));
                }

                // accusationLimitText is assigned just after this watcher is attached; no text is
                // set on the edit in between, so it is already set by the time this runs.
                accusationLimitText.setText(ResourceUtils.getString(R.string.input_max_length_hint, count1, 200));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        accusationEdit.addTextChangedListener(accusationWatcher);
        accusationEdit.setOnFocusChangeListener((v, hasFocus) -> onAccusationFocusChange(v, hasFocus));
        accusationLimitText = findContentViewById(R.id.edit_limit);

        imageContainer = findContentViewById(R.id.image_covers);
        nextStepButton.registerObserver(imageContainer);

        rightSubjectNameEdit = findContentViewById(R.id.et_right_name);
        nextStepButton.registerObserver(rightSubjectNameEdit);

        originVideoEdit.setOnFocusChangeListener((v, hasFocus) -> onOriginFocusChange(v, hasFocus));
        rightNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int count1 = s.toString().trim().length();
                // The name has no length limit here; the watcher only reports whether it is empty.
                nextStepButton.updateObserver(rightSubjectNameEdit, count1 > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        rightSubjectNameEdit.addTextChangedListener(rightNameWatcher);

        rightSubjectTitle = findContentViewById(R.id.right_subject_title);
        rightSubjectText = findContentViewById(R.id.right_subject_title_text);

        rightSubjectTitle.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                ModifyRightSubjectDialog modifyRightSubjectDialog = new ModifyRightSubjectDialog();
                // The chosen button id maps personal to rightSubjectType 0 and enterprise to 1 and
                // updates the label; any other id changes nothing.
                modifyRightSubjectDialog.setItemClickListener(id -> selectSubject(id));
                modifyRightSubjectDialog.showDialog(getFragmentManager(), "ModifyRightSubjectDialog");
            }

            private void selectSubject(int id) {
                if (id == R.id.btn_personal) {
                    rightSubjectText.setText(ResourceUtils.getString(R.string.personal));
                    input.rightSubjectType = 0;
                } else if (id == R.id.btn_enterprise) {
                    rightSubjectText.setText(ResourceUtils.getString(R.string.enterprise));
                    input.rightSubjectType = 1;
                }
            }
        });

        FrameLayout chooseVideoLayout = findContentViewById(R.id.origin_video_upload_video);
        chooseVideoLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Together with setClipToOutline below, this keeps the selected cover inside
                // rounded corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.getDimension(R.dimen.explore_channel_cover_radius));
            }
        });
        chooseVideoLayout.setClipToOutline(true);
        addImageButton = findContentViewById(R.id.image_select);
        ViewUtils.applyStyle(addImageButton);
        selectVideoImage = findContentViewById(R.id.iv_select_video);
        // Only type 0 asks for a video, so other types never wait on this view.
        if (infringeType == 0) {
            nextStepButton.registerObserver(selectVideoImage);
        }
        selectVideoText = findContentViewById(R.id.tv_select_video);
        ViewUtils.applyStyle(selectVideoText);
        videoDurationText = findContentViewById(R.id.tv_video_duration);
        deleteVideoButton = findContentViewById(R.id.image_delete);
        ViewUtils.applyStyle(deleteVideoButton);
        deleteVideoButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                resetVideo();
            }
        });
        RelativeLayout originEditLink = findContentViewById(R.id.origin_video_edit_link);
        View workFormView = findContentViewById(R.id.select_work_form);
        TextView workFormText = findContentViewById(R.id.select_work_form_text);
        workFormView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                ModifyWorkFormDialog modifyWorkFormDialog = new ModifyWorkFormDialog();
                modifyWorkFormDialog.setItemClickListener(id -> selectWorkForm(workFormText, originEditLink, chooseVideoLayout, id));
                modifyWorkFormDialog.showDialog(getFragmentManager(), "ModifyWorkFormDialog");
            }

            // Switches the visible input between the video chooser and the link field and sets
            // workFormType. It also swaps which view nextStepButton watches, passing hasVideo or
            // hasOriginText so the button state matches what was entered before the switch.
            private void selectWorkForm(TextView workFormText, RelativeLayout originEditLink, FrameLayout chooseVideoLayout, int id) {
                if (id == R.id.btn_work_video) {
                    workFormText.setText(ResourceUtils.getString(R.string.select_origin_work_video));
                    originEditLink.setVisibility(View.GONE);
                    chooseVideoLayout.setVisibility(View.VISIBLE);
                    workFormType = 0;

                    nextStepButton.registerObserver(selectVideoImage, hasVideo);
                    nextStepButton.removeObserver(originVideoEdit);
                } else if (id == R.id.btn_work_link) {
                    workFormText.setText(ResourceUtils.getString(R.string.select_origin_work_link));
                    originEditLink.setVisibility(View.VISIBLE);
                    chooseVideoLayout.setVisibility(View.GONE);
                    workFormType = 1;

                    nextStepButton.registerObserver(originVideoEdit, hasOriginText);
                    nextStepButton.removeObserver(selectVideoImage);
                }
            }
        });

        ExpandableTextView expandableTextView = findContentViewById(R.id.expandable_text);
        expandableTextView.setContext(getContext());
        expandableTextView.setContent(buildMaterialText(), 100);
        expandableTextView.setContractText(new SpannableStringBuilder(""));

        chooseVideoLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Uses request code 2, the same code the preview fragment is started with.
                startFragmentForResult(new InfringeVideoSelectFragment(), 2);
            }
        });

        nextStepButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With invalid input the tap does nothing and shows no message.
                if (!isInputValid()) return;
                startFragmentForResult(TransferPreviewFragment.newInstance(input), 2);
            }
        });
        uploadEvidenceView = findContentViewById(R.id.upload_evidence);
        addImageButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Asks only for the remaining slots; for example, with three images shown it
                // requests one.
                imagePicker.pickImages(SelfComplaintFragment.this, 4 - imageCount, 1);
            }
        });

        FragmentActivity activity = getActivity();
        if (activity != null) {
            keyboardHelper = new LegacySoftKeyboardListener(activity);
            keyboardHelper.setListener(new LegacySoftKeyboardListener.Listener() {
                @Override
                public void onKeyboardHide(int height) {

                }

                @Override
                public void onKeyboardShow(int height) {
                    // Scrolls only while one of the two tracked edits has focus; the scroll is
                    // posted 50 ms later rather than run inside the callback.
                    if (isEditFocused) {
                        scrollView.postDelayed(() -> scrollToEditLayout(), 50);
                    }
                }

                private void scrollToEditLayout() {
                    // A relative scroll by editLayout's height, so each keyboard show moves the
                    // view further down until the end of the content.
                    scrollView.smoothScrollBy(0, editLayout.getHeight());
                }
            });
        }

        LinearLayout linearLayout = findContentViewById(R.id.video_evidence_title_layout);
        View videoDivider = findContentViewById(R.id.divider_video_evidence);
        ViewUtils.applyStyle(videoDivider);
        View divider1 = findContentViewById(R.id.v_divider1);
        ViewUtils.applyStyle(divider1);
        View divider2 = findContentViewById(R.id.v_divider2);
        ViewUtils.applyStyle(divider2);
        View divider3 = findContentViewById(R.id.v_divider3);
        ViewUtils.applyStyle(divider3);
        // Hides the video evidence title, chooser, link field and divider for every type except 0,
        // matching isInputValid skipping the video checks.
        if (input.infringementType != 0) {
            linearLayout.setVisibility(View.GONE);
            chooseVideoLayout.setVisibility(View.GONE);
            originEditLink.setVisibility(View.GONE);
            videoDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on resultCode 80 with requestCode 1, which carries the picked images; every
        // other combination falls through to the empty defaults.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 80:
                switch (requestCode) {
                    case 1:
                        if (data == null) return;

                        List<ImageUploadBean> resultImageList = data.getParcelableArrayListExtra("image_upload_bean");
                        if (ListUtils.isEmpty(resultImageList)) return;
                        for (int i = 0; i < resultImageList.size(); i++) {
                            ImageUploadBean imagePath = resultImageList.get(i);

                            // Each bean becomes one tile appended at the end of imageContainer.
                            // The tile's tag holds the bean so the delete handler can remove it
                            // from imageUploads.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.accusation_complaint_upload_img_item, null);
                            ImageView imageView = view.findViewById(R.id.desc_img_item);
                            ImageView deleteImage = view.findViewById(R.id.image_delete);
                            ViewUtils.applyStyle(deleteImage);
                            view.setTag(imagePath);
                            deleteImage.setOnClickListener(new OnViewClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    // Removes the tile, its bean and one count, then refreshes so
                                    // the add button shows again once the count is below 4.
                                    imageContainer.removeView(view);
                                    imageUploads.remove(view.getTag());
                                    imageCount--;
                                    refreshImageCount();
                                }
                            });
                            ImageLoadManager.getInstance().loadImage(getContext(), imageLoadCallback, imagePath.imagePath, imageView);
                            view.setOutlineProvider(new ViewOutlineProvider() {
                                @Override
                                public void getOutline(View view, Outline outline) {
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dpToPx(5.0F));
                                }
                            });
                            view.setClipToOutline(true);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMarginEnd(ResourceUtils.dpToPx(6.0F));
                            view.setLayoutParams(params);
                            imageContainer.addView(view, imageContainer.getChildCount());

                            // The counter and the list grow by one per bean; refreshImageCount
                            // runs once, after the loop.
                            imageCount++;
                            imageUploads.add(imagePath);
                        }
                        refreshImageCount();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // All three watchers are taken off their edits before the view is torn down, and the
        // keyboard helper is released and set to null.
        rightSubjectNameEdit.removeTextChangedListener(rightNameWatcher);
        accusationEdit.removeTextChangedListener(accusationWatcher);
        originVideoEdit.removeTextChangedListener(originWatcher);

        if (null != keyboardHelper) {
            keyboardHelper.release();
            keyboardHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();

        FragmentActivity activity = getActivity();
        // The title is set only when the host is InfringeComplaintActivity.
        if (activity instanceof InfringeComplaintActivity) {
            ((InfringeComplaintActivity) activity).setTitleText(ResourceUtils.getString(R.string.infringement_complaint));
        }
    }

    /**
     * Shows the chosen video's cover, delete button and duration, stores its id for isInputValid
     * and reports the video view as filled. The duration is multiplied by 1000L before formatting,
     * so 75 becomes 75000, computed as a long.
     */
    public void setSelectedVideo(OnlineVideo onlineVideo) {
        selectVideoText.setVisibility(View.GONE);
        selectVideoImage.setVisibility(View.VISIBLE);
        deleteVideoButton.setVisibility(View.VISIBLE);
        videoDurationText.setVisibility(View.VISIBLE);
        int duration1 = onlineVideo.getDuration();
        videoDurationText.setText(TimeFormatter.formatDuration(duration1 * 1000L));

        ContextProvider contextProvider = new ContextProvider(this);
        String imageUrl = onlineVideo.getCoverUrl();
        ImageLoadManager.getInstance().loadImage(getContext(), contextProvider, imageUrl, selectVideoImage, displayOptions);
        videoId = onlineVideo.getVideoId();
        hasVideo = true;
        nextStepButton.updateObserver(selectVideoImage, true);
    }
}
