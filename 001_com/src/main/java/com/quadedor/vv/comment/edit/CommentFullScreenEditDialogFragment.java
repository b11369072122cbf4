/*
 * A bottom-anchored dialog where the user types a comment or a reply on a video and sends it.
 * newInstance packs the caller's parameters into arguments, which initObservers unpacks;
 * initObservers also uses the views that initListeners looks up, so initListeners has to run
 * first. Each edit is checked against the 500-character limit, enables or disables the send button
 * and saves a draft keyed by video id. A send passes demo-mode, fast-click, network and login
 * checks and normalizes whitespace. It then gives the listener a local Comment at once and hands a
 * CommentAddInput to CommentAddModel, whose callbacks clear the sending flag. Closing by outside
 * tap, keyboard hide, pause or DismissEvent tells the listener once, along with the cancelled
 * flag.
 */
package com.quadedor.vv.comment.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import event.DismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddModel;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.torviria.core.utils.VViewUtils;

import util.ActivityUtils2;
import util.DemoModeUtils;
import util.InsetsUtils;
import utils.KeyboardUtils;
import utils.LegacySoftKeyboardListener;
import commonutils.PlayletUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import utils.ToastUtils2;
import util.ViewAnimationUtils;
import utils.ViewUtils;

import page.ConfigManager;

import theme.ColorUtils2;

import algreport.AlgReportManager;

import d9.FontManager;

import input.CommentInputBuilder;

import java.lang.reflect.Field;
import java.util.Timer;

import commentdraft.CommentManager;

import log.Logger;

import listener.CommentEditListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import theme.AppThemeConfig;

import account.CacheManager;

/**
 * The fragment is its own TextWatcher: initObservers registers it on editText and onDestroyView
 * removes it.
 */
public class CommentFullScreenEditDialogFragment extends BaseDialogFragment implements TextWatcher,
        CommentEditCallback {
    private static final String TAG = "CommentFullScreenEditDialogFragment";
    /**
     * Counted in String.length() units; the input filter, the text watcher, onTextReady and the
     * limit toast text all use it.
     */
    private static final int COMMENT_TEXT_LIMIT = 500;

    private String content;
    private String videoId;
    private String title;
    private Comment superComment;
    private Comment firstComment;
    @Nullable
    private CommentEditListener listener;
    private CommentAddInput addInput;
    private CommentAddModel commentModel;
    private RelativeLayout contentView4;
    /**
     * Makes sure dismissAllowingStateLoss notifies the listener only once, however often it is
     * called.
     */
    private boolean dismissed;

    private int type;
    private int videoType;
    private int from;
    private int longVideoNum;
    private String longVideoDramaId;
    private TextView sendBtn;
    private String videoSource;
    private String uploaderId;
    private String traceId;
    private String ugcReqId;
    private String ksRequestId;
    private String ksExpTag;
    private String ugcReqTime;
    private int sceneType;
    private int positionInData;
    private boolean selfView;
    /**
     * Length before the current edit, captured in beforeTextChanged so onTextChanged can tell when
     * the text first crosses the limit.
     */
    private int lastTextLength = 0;
    // 如果输入内容有数据，即有效数据
    private boolean hasContent = false;
    private FrameLayout sendContainer;

    private CommonVEditText editText;
    private FrameLayout sendBtnLayout;
    private View sendBtnMantle;
    /**
     * True from onTextReady until a CommentAddModel callback arrives; while it is set, further
     * sends are ignored.
     */
    private boolean sending = false;
    /**
     * Set by dismissSelf and passed to listener.onDialogDismiss, so the listener can tell a user
     * cancel from other closes.
     */
    private boolean cancelled;
    private String shareUrl;
    private String avatarUrl;
    private String commentStrategy;
    private LegacySoftKeyboardListener keyboardWatcher;
    int keyboardIconRes;
    private Timer timer;
    private boolean hostFirstVideo;
    private boolean political;
    private String sensitiveLevel;
    private String realCpSource;
    private String playletInfo;

    /**
     * Stays at -1 unless setFirstCommentPos is called; it is copied into the local Comment built
     * for the listener.
     */
    private int firstCommentPos = -1;
    private int commentNum;
    private String inputBoxSrc;

    @Override
    protected int getLayoutId() {
        return R.layout.vv_comment_full_screen_video_comment_edit_view;
    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {
        lastTextLength = s.length();
        Logger.info(TAG,
                "BeforeTextChanged, text length is " + lastTextLength);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.info(TAG, "OnTextChanged, text length is " +
                s.length() + " s: " + s);
        // The toast only fires on the crossing. Example: a paste that takes the text from 499 to
        // 502 shows it (499 <= 500, 502 > 500), while a later edit from 502 to 503 does not.
        if (s.length() > COMMENT_TEXT_LIMIT && lastTextLength <= COMMENT_TEXT_LIMIT) {
            showLengthExceeded();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int textLength = s.toString().length();
        // Trimmed-empty text counts as invalid. Example: "   " has length 3 but trims to "", so
        // the button stays disabled; 501 characters also disable it.
        boolean hasValidText = textLength > 0 && textLength <= COMMENT_TEXT_LIMIT && !s.toString().trim().equals
                ("");
        sendBtn.setEnabled(hasValidText);
        // Runs on every change, including the setText("") calls after a submit, so the stored
        // draft for videoId follows what is in the box.
        CommentManager.getInstance().saveDraft(videoId, s.toString());
    }

    public void setListener(@NonNull CommentEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Picks up the host as the listener when it implements CommentEditListener; a later
        // setListener replaces it, and with neither the listener stays null.
        if (context instanceof CommentEditListener) {
            this.listener = (CommentEditListener) context;
        }
    }

    /**
     * Builds the optimistic local Comment shown before the server answers. It carries the same
     * hash string stored in addInput.hashcode, sendStatus 1, the current time and the user's
     * cached nickname, avatar and openId.
     */
    private Comment buildComment(String hash) {
        Comment comment = new Comment();
        comment.content = content;
        comment.videoId = videoId;
        comment.hashCode = hash;
        comment.superComment = superComment;
        comment.firstCommentPos = firstCommentPos;
        comment.sendStatus = 1;
        comment.commentTime = System.currentTimeMillis();
        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = CacheManager.getInstance().getNickName();
        userInfo.tinyAvatar = CacheManager.getInstance().getAvatar();
        userInfo.mPartnerUserId = CacheManager.getInstance().openId;
        userInfo.mSource = "VIVOUGC";
        comment.userInfo = userInfo;
        return comment;
    }

    private void dismissSelf() {
        // Marks the close as a user cancel before dismissing, so the listener receives cancelled =
        // true.
        cancelled = true;
        dismissAllowingStateLoss();
    }

    private static void showLengthExceeded() {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.vv_comment_input_text_lenght_exceed, String.valueOf(COMMENT_TEXT_LIMIT)));
    }

    private static WindowInsetsCompat onApplyInsets(View contentView2, View root, WindowInsetsCompat insets) {
        // When the insets are not legacy, it passes the content root's grandparent view and 0 to
        // VViewUtils.K0. The insets are returned unchanged either way.
        boolean legacy = InsetsUtils.isLegacyInsets(contentView2);
        if (!legacy) {
            View parent = (View) contentView2.getParent().getParent();
            VViewUtils.K0(parent, 0);
        }
        return insets;
    }

    private void onContentClick(View view) {
        dismissSelf();
    }

    private void onRootClick(View view) {
        dismissSelf();
    }

    private void onEditClick(View view) {
        showKeyboard();
    }

    private void onSendClick(View view) {
        sendComment();
    }

    /**
     * Consumes every event by returning true. Press and release animations on the mantle run only
     * while hasContent is set: 350 ms on down, 500 ms on cancel, outside and up.
     */
    private boolean onSendTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasContent) {
                    ViewAnimationUtils.startPressAnimation(sendBtnMantle, 0.2f,
                            350L);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (hasContent) {
                    ViewAnimationUtils.startReleaseAnimation(sendBtnMantle, 0.2f,
                            500L);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasContent) {
                    ViewAnimationUtils.startReleaseAnimation(sendBtnMantle, 0.2f,
                            500L);
                }
                // Sends on every ACTION_UP without checking where the finger lifted; the
                // ActivityUtils2.isFastClick check in sendComment filters rapid repeats.
                sendComment();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends the same notification as dismissAllowingStateLoss. Both null the listener afterwards,
     * so whichever runs first is the only one that reaches it.
     */
    private void releaseListener() {
        if (listener != null) {
            listener.onDialogDismiss(cancelled);
            listener = null;
        }
    }

    /**
     * Stores the parameters in the arguments Bundle so they survive fragment recreation. The keys
     * must match those read in initObservers.
     */
    public static CommentFullScreenEditDialogFragment newInstance(CommentEditParams model) {
        CommentFullScreenEditDialogFragment fragment = new CommentFullScreenEditDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("video_id", model.videoId);
        arguments.putInt("video_type", model.videoType);
        arguments.putInt("from", model.from);
        arguments.putInt("type", model.type);
        arguments.putString("long_video_drama_id", model.longVideoDramaId);
        arguments.putInt("long_video_num", model.longVideoNum);
        arguments.putInt("resource", model.resource);

        // first_comment is stored only together with comment, so a top-level comment never carries
        // a firstComment.
        if (model.comment != null) {
            arguments.putParcelable("comment", model.comment);
            arguments.putParcelable("first_comment", model.firstComment);
        }
        arguments.putString("title", model.title);
        arguments.putString("videoSource", model.videoSource);
        arguments.putString("uploaderId", model.uploaderId);
        arguments.putString("traceId", model.traceId);
        arguments.putString("ugcReqId", model.ugcReqId);
        arguments.putString("ugcReqTime", model.ugcReqTime);
        arguments.putString("ksReqId", model.ksReqId);
        arguments.putString("ksExpTag", model.ksExpTag);
        arguments.putInt("sceneType", model.sceneType);
        arguments.putInt("entry_type", model.entryType);
        arguments.putInt("positionindata", model.positionInData);
        arguments.putString("shareUrl", model.shareUrl);
        arguments.putString("avatarUrl", model.avatarUrl);
        arguments.putBoolean("self_view", model.selfView);
        arguments.putBoolean("hostFirstVideo", model.hostFirstVideo);
        arguments.putString("commentStrategy", model.commentStrategy);
        arguments.putString("sensitiveLevel", model.sensitiveLevel);
        arguments.putBoolean("political", model.political);
        arguments.putString("realCpSource", model.realCpSource);
        arguments.putString("playlet_info", model.playletInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setCommentNum(int num) {
        commentNum = num;
    }

    @Override
    public void setInputBoxSrc(String inputBoxSrc) {
        // Only passed through to reportComment's trace bean.
        this.inputBoxSrc = inputBoxSrc;
    }

    @Override
    public void setFirstCommentPos(int num) {
        firstCommentPos = num;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing when the fragment is detached, not added or already being removed.
        if (!isActive()) {
            return;
        }
        super.dismissAllowingStateLoss();

        // super is called on every pass, but only the first pass reaches the listener.
        if (dismissed) {
            return;
        }
        dismissed = true;

        if (listener != null) {
            listener.onDialogDismiss(cancelled);
            listener = null;
        }
    }

    private void reportComment(int length) {
        // Reply depth: 1 for a top-level comment, otherwise the parent's replyType + 1, capped at
        // 3. Example: replying to a comment with replyType 2 gives 3; replying to one with
        // replyType 3 gives 4, capped to 3.
        int replyType = 1;
        if (superComment != null) {
            replyType=1+superComment.replyType;
        }
        replyType = Math.min(replyType, 3);
        String type = AlgReportManager.getInstance().getSceneTypeName(sceneType);
        UgcReportSmallVideoCommentSendBean ugcReportBean = new UgcReportSmallVideoCommentSendBean(
                ugcReqId, ugcReqTime, traceId, videoId, uploaderId,
                videoSource, String.valueOf(replyType), type, String.valueOf(positionInData));
        ugcReportBean.inputBoxSrc = inputBoxSrc;
        ugcReportBean.commentNum = String.valueOf(commentNum);
        ugcReportBean.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(this.getContext()));
        ugcReportBean.pageSourceId = "null";
        ugcReportBean.commentId = superComment != null ? superComment.commentId : "";
        ugcReportBean.commentWordCount = String.valueOf(length);
        ugcReportBean.isPlaylet = PlayletUtils.isPlaylet(this.type) ? "1" : "0";
        ugcReportBean.playletReportInfo = playletInfo;
        // The in-house trace event is sent only when the last send had text; the KS SDK action
        // report below is sent on every send attempt.
        if (hasContent) {
            ReportFacade.onTraceImmediateEvent("053|001|01|203", ugcReportBean);
        }
        KsSdkReporter.getInstance().report(videoId, new SdkReportBean.ActionBean(ugcReqId, 11, videoId, 2, 0, 0,
                0, content, uploaderId, 0, System.currentTimeMillis(), ksRequestId, ksExpTag));
    }

    /**
     * Sets the cursor drawable through reflection on TextView's private mCursorDrawableRes, using
     * the theme's drawable or the default shape when the theme returns 0. Failures are only
     * logged, so the cursor keeps its current look when the field cannot be set.
     */
    private void setCursorTint() {
        if (editText == null) {
            return;
        }
        int cursorDrawableId = AppThemeConfig.getInstance().getCursorDrawableRes();

        if (cursorDrawableId == 0) {
            cursorDrawableId = R.drawable.vv_base_lib_edit_cursor_shape;
        }
        try {
            Field editorCursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (editorCursorDrawableResField == null) {
                return;
            }
            editorCursorDrawableResField.setAccessible(true);
            editorCursorDrawableResField.set(editText, cursorDrawableId);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * Gates run in this order: demo mode, fast click, network, then login. The login gate needs a
     * listener; with no listener the flow goes on to the text checks.
     */
    private void sendComment() {
        if (DemoModeUtils.isDemoMode()) {
            ToastUtils2.showToast(getContext(), ResourceUtils.getString(R.string.kxk_demo_device_cant_send_comment),
                    Toast.LENGTH_LONG);
            return;
        }
        if (ActivityUtils2.isFastClick()) return;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.showToast(R.string.vv_comment_lib_network_error_comment_fail);
            return;
        }
        // 用戶登陸判斷
        if (!CacheManager.isLogin() && listener != null) {
            listener.onNeedLogin();
            return;
        }
        String strV = editText.getText().toString();
        // The limit and emptiness checks use the trimmed length of the raw text, taken before
        // whitespace is collapsed. Example: "a   b\n\n" has trimmed length 5 and is sent as "a
        // b\n".
        int length = strV.trim().length();

        strV = strV.replaceAll(" +", " ");
        strV = strV.replaceAll("\n+", "\n");
        if (length > 0) {
            onTextReady(length, strV);
        } else {
            ToastUtils2.showToast(R.string.vv_comment_send_no_data_toast);
        }
        // Updated after dispatch, so reportComment sees whether this attempt had text.
        hasContent = length > 0;
        reportComment(length);
    }

    /**
     * Text over the limit only shows a toast. Otherwise the sending flag blocks a second submit,
     * and the normalized text becomes content before submitComment runs.
     */
    private void onTextReady(int textLength, String text) {
        if (textLength <= COMMENT_TEXT_LIMIT) {
            if (sending) return;
            sending = true;
            content = text;
            submitComment();
        } else {
            ToastUtils2.showToast(R.string.vv_comment_over_input_limit_toast);
        }
    }

    private void submitComment() {
        // The draft is cleared before the input is built. A null result from CommentInputBuilder
        // ends the submit before the listener or the model is called.
        CommentManager.getInstance().clearDraft();
        addInput = CommentInputBuilder.build(superComment, content, videoId, videoType, type);
        if (addInput == null) {
            return;
        }
        // The moderation-related fields are copied only for a host's first video.
        if (hostFirstVideo) {
            addInput.hostFirstVideo = true;
            addInput.commentStrategy = commentStrategy;
            addInput.political = political;
            addInput.sensitiveLevel = sensitiveLevel;
            addInput.realCpSource = realCpSource;
        }

        addInput.uploaderId = uploaderId;
        if (firstComment != null && firstComment.userInfo != null) {
            addInput.commentUserId = firstComment.openid;
            addInput.commentUserSource = firstComment.userInfo.mSource;
        }

        // An empty title falls back to the video id. The source comes from the replied-to user
        // when there is one, otherwise from the video.
        addInput.title = TextUtils.isEmpty(title) ? videoId : title;
        if (superComment != null && superComment.userInfo != null) {
            addInput.source = superComment.userInfo.mSource;
        } else {
            addInput.source = videoSource;
        }
        addInput.selfView = selfView;
        // For a top-level comment (replyType 1), the recipient is the video uploader.
        if (addInput.replyType == 1) {
            addInput.toOpenid = uploaderId;
        }

        // The hash is the input object's identity hash as a string, shared by the request and the
        // local Comment so both carry the same value.
        String hashCode = String.valueOf(addInput.hashCode());
        addInput.hashcode = hashCode;
        addInput.shareUrl = shareUrl;
        if (listener != null) {
            Comment commentItem = buildComment(hashCode);
            listener.onCommentAdded(videoId, commentItem);
        }

        // Clearing the text fires afterTextChanged, which saves an empty draft and disables the
        // send button before the request goes out.
        editText.setText("");
        // The model's video id and parent are set before addComment, which sends the request.
        commentModel.setVideoId(videoId);
        commentModel.setSuperComment(superComment);
        commentModel.addComment(addInput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Notifies the listener 100 ms later through a Handler on the current thread's looper. If
        // dismissAllowingStateLoss already notified it, the listener is null and this does
        // nothing.
        new Handler().postDelayed(() -> releaseListener(), 100);
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher and releases the keyboard listener before the view is torn down.
        editText.removeTextChangedListener(this);
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
            keyboardWatcher = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected boolean isLayoutNoLimits() {
        return true;
    }

    @Override
    protected boolean isMatchParentWidth() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        editText = (CommonVEditText) findViewSafe(R.id.edit_text);
        ViewUtils.initEditText(editText);
        editText.setEditTextCursorTint(ColorStateList.valueOf(ColorUtils2.getThemeColor()), PorterDuff.Mode.SRC_IN);
        sendContainer = (FrameLayout) findViewSafe(R.id.fl_send_container);
        sendBtn = (TextView) findViewSafe(R.id.send_btn);
        sendBtn.setEnabled(false);
        contentView4 = (RelativeLayout) findViewSafe(R.id.content_view);
        // Both callbacks clear sending so the user can send again. Success also clears the text
        // and bumps the static publish counter. The listener passed here is whatever is set at
        // this moment.
        commentModel = new CommentAddModel(new CommentAddModel.Callback() {
            @Override
            public void onAddFail(Comment comment, NetException e) {
                sending = false;
            }

            @Override
            public void onAddSuccess(CommentAddOutput output, int hashCode) {
                editText.setText("");
                sending = false;
                UgcReportSmallVideoCommentCloseBean.publishNum++;
            }
        }, listener);
        // Unless inputMode is 1, the host window is told not to resize for the keyboard and the
        // dialog window asks for the keyboard to be shown.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            if (inputMode != 1) {
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (inputMode != 1) {
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_VISIBLE);
                }
            }
        }
        setCursorTint();
        editText.requestFocus();
        // setFilters replaces the view's whole filter array with the length filter, which gets the
        // limit and the same toast as a callback.
        editText.setFilters(new InputFilter[]{
                new LengthLimitFilter(COMMENT_TEXT_LIMIT, () -> showLengthExceeded())
        });
        sendBtn.setText(R.string.vv_comment_publish_text);
        sendBtn.setBackground(ColorUtils2.createRoundBackground(ResourceUtils.dp2px(29.0f)));
        FontManager.getInstance().applyFont(sendBtn);
        sendBtnLayout = (FrameLayout) findViewSafe(R.id.send_btn_layout);
        sendBtnMantle = findViewSafe(R.id.send_btn_mantle);
        keyboardIconRes = R.drawable.vv_comment_keyboard_icon;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            keyboardWatcher = new LegacySoftKeyboardListener(activity);
            keyboardWatcher.setListener(new LegacySoftKeyboardListener.Listener() {
                @Override
                public void onKeyboardShow(int softKeyboardHeight) {

                }

                @Override
                public void onKeyboardHide(int hiddenKeyboardHeight) {
                    // Hiding the keyboard closes the dialog as a user cancel.
                    dismissSelf();
                }
            });
        }
        View view = findViewSafe(R.id.content_root_view);
        // The insets listener is installed only when both the root view and the dialog window
        // exist.
        if (view != null && dialog != null && dialog.getWindow() != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> onApplyInsets(view, v, insets));
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets a dim amount of 0.1 before the base class creates the dialog.
        setDimAmount(0.1f);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its default, and videoId stays null for the draft
        // lookups below.
        if (arguments != null) {
            longVideoNum = arguments.getInt("long_video_num");
            longVideoDramaId = arguments.getString("long_video_drama_id");
            videoId = arguments.getString("video_id");
            videoType = arguments.getInt("video_type");
            from = arguments.getInt("from");
            superComment = arguments.getParcelable("comment");
            firstComment = arguments.getParcelable("first_comment");
            type = arguments.getInt("type");
            title = arguments.getString("title");
            videoSource = arguments.getString("videoSource");
            uploaderId = arguments.getString("uploaderId");
            traceId = arguments.getString("traceId");
            ugcReqId = arguments.getString("ugcReqId");
            ugcReqTime = arguments.getString("ugcReqTime");
            ksRequestId = arguments.getString("ksReqId");
            ksExpTag = arguments.getString("ksExpTag");
            sceneType = arguments.getInt("sceneType");
            positionInData = arguments.getInt("positionindata");
            shareUrl = arguments.getString("shareUrl");
            avatarUrl = arguments.getString("avatarUrl");
            selfView = arguments.getBoolean("self_view");
            hostFirstVideo = arguments.getBoolean("hostFirstVideo");
            commentStrategy = arguments.getString("commentStrategy");
            sensitiveLevel = arguments.getString("sensitiveLevel");
            political = arguments.getBoolean("political");
            realCpSource = arguments.getString("realCpSource");
            // With no avatar passed in, the replied-to comment's avatar is used.
            if (StringUtils2.isEmpty(avatarUrl) && superComment != null) {
                avatarUrl = superComment.getNormalAvatar();
            }
            playletInfo = arguments.getString("playlet_info");
        }
        // Tapping the content view or the root closes the dialog as a cancel; tapping the edit box
        // shows the keyboard again.
        contentView4.setOnClickListener(this::onContentClick);
        findViewSafe(R.id.content_root_view).setOnClickListener(this::onRootClick
        );
        editText.addTextChangedListener(this);
        sendContainer.setOnClickListener(this::onSendClick
        );
        // Restores the saved draft for this video with the cursor at the end; otherwise the box
        // starts empty and the stored draft is cleared.
        if (CommentManager.getInstance().hasDraft(videoId)) {
            String commentDraft = CommentManager.getInstance().getDraft(videoId);
            if (commentDraft != null) {
                SpannableStringBuilder span = new SpannableStringBuilder(commentDraft);
                editText.setText(span);
                editText.setSelection(commentDraft.length());
            }
        } else {
            editText.setText("");
            CommentManager.getInstance().clearDraft();
        }
        // The default hint is set first; when replying, it is then replaced by the reply prefix
        // plus the parent's nickname with newlines removed.
        updateHint();
        if (superComment != null && superComment.userInfo != null) {
            String replay = ResourceUtils.getString(R.string.vv_comment_string_replay);
            String name = superComment.userInfo.mNickName;
            name = name.replace("\n", "");
            editText.setHint(replay + name + ":");
            editText.setHintTextColor(ResourceUtils.getColor(R.color.kxk_sdk_comment_hint_text_color));
        }
        sendBtnLayout.setOnTouchListener((v, event) -> onSendTouch(v, event));
        editText.setOnClickListener(this::onEditClick
        );

    }

    /**
     * Uses the hint from setHint2 when it is not empty, otherwise the default string. It also
     * fixes the text size at 15 dip.
     */
    private void updateHint() {
        String hint = StringUtils2.isEmpty(this.hint) ? ResourceUtils.getString(R.string
                .vv_comment_text_hint) : this.hint;
        int colorId = ResourceUtils.getColor(R.color.kxk_sdk_ugc_comment_hint_text_color);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        editText.setHint(hint);
        editText.setHintTextColor(colorId);
    }

    /**
     * Runs on the main thread. The subscription exists from onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        if (isActive()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Goes through dismiss() rather than the dismissAllowingStateLoss override, so cancelled is
     * not set here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismiss();
    }

    /**
     * Leaving the screen always closes the editor; cancelled keeps whatever value it already had.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Checked before dismissing so a detached or removing fragment is never dismissed twice.
     */
    public boolean isActive() {
        return !this.isDetached() && this.isAdded() && !this.isRemoving();
    }

    /**
     * A value of 1 leaves both windows' soft input modes alone; it must be set before
     * initListeners runs.
     */
    private int inputMode;

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setHint2(String hint) {
        // Must be called before initObservers for updateHint to use it.
        this.hint = hint;
    }

    private String hint;
}
