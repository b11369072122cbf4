/*
 * Runs a bottom-anchored comment composer dialog for one video: a text box with emoji spans, a
 * horizontal bar of emoji and quick-comment chips, an image-emoji panel hosted in a child
 * fragment, an image search pane and a send button. Arguments travel through newInstance's Bundle
 * and are read back in initData. The base dialog then calls initListeners, which finds views,
 * picks the opening panel and sets the soft-input mode, and initObservers, which wires clicks,
 * restores the draft and requests quick comments. Panel state is shared between emojiPanelState,
 * quickCommentMode and emojiPanelOpen, and the keyboard listener reads them to decide whether a
 * hidden keyboard means the user closed the dialog. Sending runs sendComment, submitComment,
 * postComment and then CommentPublisher, while the text and the chosen image emoji are kept as a
 * draft in CommentManager under the video id.
 */
package com.quadedor.vv.comment.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.CacheManager;

import algreport.AlgReportManager;

import com.quadedor.vv.baselibrary.common.view.KxkChangeIconImageView;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.LoadCallback;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.ui.view.flowlayout.FlowLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVDivider;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.comment.edit.fragment.CommentEmojiTabFragment;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentEditArgs;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.ImageSearchCallback;
import com.quadedor.vv.comment.edit.network.ImageSearchRequest;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.comment.edit.search.CommentImageSearchAdapter;
import com.quadedor.vv.comment.model.Comment;
import api.CommentApi;
import com.quadedor.vv.comment.model.CommentPublisher;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;
import com.quadedor.vv.comment.model.DynamicEmojiBean;
import com.quadedor.vv.comment.model.EmojiParseResult;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.network.input.QuickCommentInput;
import com.quadedor.vv.comment.network.output.QuickCommentOutput;
import com.quadedor.vv.comment.recyclerview.base.AllQuickCommentAdapter;
import com.quadedor.vv.comment.recyclerview.base.UGCEmojiCommonAdapter;
import com.quadedor.vv.comment.report.bean.CommentEmojiReportBean;
import com.quadedor.vv.comment.report.bean.QuickCommentClickReportBean;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.comment.widget.CommonEmojiEditText;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import commentcallback.CommentDialogCallback;
import commentcallback.EmojiInputListener;
import commentcallback.ImageEmojiClickListener;
import commentcallback.ImageEmojiListener;

import commentdraft.CommentManager;

import commentevent.CommentDialogEvent;

import commentinput.CommentInputUtils;

import commentreport.ImageSearchReporter;
import commentreport.QuickCommentReporter;

import drawable.DrawableFactory;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import emoji.EmojiConfigManager;

import history.SearchHistory;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import listener.OnViewClickListener;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import page.ConfigManager;

import sendbutton.SendButtonTheme;

import theme.ConfigChangeDispatcher;

import theme.ColorUtils2;

import event.DismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.ActivityUtils;
import util.ActivityUtils2;
import util.DemoModeUtils;
import utils.EmojiTextUtils;
import utils.FeatureSwitch;
import util.FoldScreenUtils;
import util.FoldScreenUtils2;
import util.CutoutUtils;
import helper.ImmersiveUtils;
import util.InsetsUtils;
import utils.KeyboardUtils;
import utils.LegacySoftKeyboardListener;
import utils.ListUtils;
import commonutils.PlayletUtils;
import utils.ResourceUtils;
import util.ScreenFoldUtils;
import util.SoftKeyboardListener;
import utils.StatusBarUtils;
import utils.StringUtils2;
import util.ThemeColorUtils;
import util.ThemeIconUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import utils.ToastUtils2;
import util.ViewAnimationUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

/**
 * The dialog is its own TextWatcher for the comment box, its own LoadCallback for the
 * quick-comment request, and the listener for the emoji tab fragment's text and image-emoji
 * events, so all of those callbacks change the fields below directly. setCompactMode, setMode,
 * setQuickCommentsEnabled, setTags and setCallback must be called before the dialog is shown,
 * because initListeners and initObservers read those values once while the views are built.
 */
public class CommentEditDialogFragment extends BaseDialogFragment implements TextWatcher, LoadCallback<QuickCommentOutput>,
        CommentEditCallback, EmojiInputListener, ImageEmojiListener {

    /**
     * 本地置底表情：哭笑、玫瑰、点赞、爱心、爱慕
     */
    private static final String[] defaultEmojiTexts =
            new String[]{"[\u00DF" + "\u54ED\u7B11]", "[\u00DF" + "\u73ab\u7470]", "[\u00DF" + "\u70b9\u8d5e]", "[\u00DF" + "\u7231\u5fc3]", "[\u00DF" + "\u7231\u6155]" };

    /**
     * 标记评论编辑框是否存在
     */
    @SuppressFBWarnings(value = {"MS_PKGPROTECT", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    public static boolean sShowing = false;
    /**
     * Enabled only while canSend holds; updateSendButton, loadDraft and onEmojiPreviewSelected
     * keep it in step with the text and the selected image emoji.
     */
    private TextView sendButton;
    private CommonVDivider inputAreaDivider;
    private String videoId;
    /**
     * Keyboard detector used on API 30 and above; it is released and nulled in onDestroyView.
     */
    private SoftKeyboardListener softInputWatcher;
    private CommonVDivider quickCommentDivider;
    private int videoType;
    /**
     * Keyboard detector used below API 30 in place of softInputWatcher; both forward to the same
     * show and hide handlers.
     */
    private LegacySoftKeyboardListener legacySoftInputWatcher;
    private String playletInfo;
    /**
     * 状态
     */
    private int mode;
    /**
     * Request model for the quick-comment API; created anew each time loadQuickComments runs, with
     * this dialog as its LoadCallback.
     */
    private Loader2<QuickCommentInput> quickCommentLoader;
    private QuickCommentInput quickCommentInput;
    // 用户输入的评论内容
    private String pendingContent;
    private List<String> tagList;
    private List<String> secondTagList;
    /**
     * Image emoji chosen from the panel or from search. While it is non-null the comment can be
     * sent with empty text, and buildImageEmojiText wraps its data into the content at send time.
     */
    private CommentEditImageEmoji selectedEmoji;
    /**
     * Comment being replied to, read from the "comment" argument; null means a top-level comment.
     * It drives the hint, the reply depth in reports and the target fields of the add request.
     */
    private Comment replyComment;
    private String topCategory;
    /**
     * Set once dismissAllowingStateLoss has done its bookkeeping and reset in initListeners.
     * afterTextChanged also reads it so that an emptied box after dismissal does not wipe the
     * stored draft.
     */
    private boolean dismissed;
    private Comment firstComment;
    private String subCategory;
    // 判断是否由用户主动关闭
    private boolean dismissRequested;
    /**
     * Content type from the arguments; it feeds CommentInputUtils and the player and playlet
     * fields of reports.
     */
    private int type;
    private String hintText;
    private String title;
    private String hostSource;
    private String source;
    // 作者id
    private String uploaderId;
    private String quickCommentParam;
    private boolean selfView;
    private String quickCommentPageSource;
    private String traceId;
    /**
     * Configuration uiMode captured in onAttach; onConfigurationChanged dismisses the dialog when
     * the new value differs.
     */
    private int uiMode;
    private String ugcReqId;
    // 快捷评论切换
    private ImageView quickCommentMoreIcon;
    private boolean hostFirstVideo;
    private String ugcReqTime;
    private RelativeLayout seeMoreQuickCommentLayout;
    private String commentStrategy;
    private String ksReqId;
    private AllQuickCommentAdapter quickCommentAdapter;
    private String sensitiveLevel;
    private String ksExpTag;
    private ImageView defaultCommentIcon;
    private boolean political;
    private int sceneType;
    /**
     * Only the collapse animator is kept in a field so onDestroy can cancel it; expandEmojiBar
     * uses a local animator.
     */
    private ValueAnimator heightAnimator;
    private String realCpSource;
    private int entryType;
    /**
     * Paint with a DST_IN transfer mode used by the fade decoration to mask the emoji bar's
     * trailing edge.
     */
    private Paint gradientPaint;
    private int positionInData;
    /**
     * Horizontal gradient for the fade; rebuilt in onDrawOver whenever the list width differs from
     * lastGradientWidth.
     */
    private LinearGradient fadeGradient;
    private int commentNum;
    /**
     * Canvas layer id saved in the fade decoration's onDraw and restored in its onDrawOver, so
     * each draw pass opens and closes exactly one offscreen layer.
     */
    private int savedLayerId;
    private String inputBoxSrc;
    /**
     * 评论回调
     */
    private CommentDialogCallback callback;
    private UGCEmojiCommonAdapter emojiAdapter;
    // 表情栏
    private RelativeLayout emojiCommonArea;
    private CommentPublisher commentPublisher;
    private LinearLayoutManager emojiLayoutManager;
    // 图片表情面板
    private RelativeLayout commentImageLayout;
    private KxkChangeIconImageView emojiToggleIcon;
    private CommentEmojiTabFragment emojiTabFragment;
    /**
     * Timer started by onInputStarted; it ticks every 100 ms while input is held, counted in
     * pollingTicks, and stopPolling cancels it.
     */
    private Timer pollingTimer;
    // 已选图片表情的显示区域
    private FrameLayout emojiInputLayout;
    /**
     * Checked by the timer task before counting, so ticks stop at once even before the timer is
     * cancelled.
     */
    private boolean pollingStopped;
    // 图片显示
    private ImageView emojiInputImage;
    /**
     * Ticks since the current input session started; stopPolling and onPollingTick compare it
     * against 5.
     */
    private int pollingTicks;
    // 关闭按钮
    private ImageView emojiInputClose;
    /**
     * True between onInputStarted and onInputStopped; while true, onTextChanged reports the box as
     * having no text.
     */
    private boolean inputActive;
    private RelativeLayout commentInputArea;
    private CommentAddInput addInput;
    private RelativeLayout imageSearchArea;
    private RelativeLayout contentView;
    private ImageView imageSearchBack;
    private RecyclerView emojiRecycler;
    private ImageView imageSearchClear;
    private NestedScrollLayout emojiScrollLayout;
    private CommonVEditText imageSearchEdit;
    // 快捷评论
    private RecyclerView quickCommentRecycler;
    private TextView imageSearchText;
    private FrameLayout emojiAndTemplateArea;
    // 图片搜索结果
    private RecyclerView collectionRecycler;
    /**
     * True while the image-emoji panel or a quick-comment panel stands in for the keyboard;
     * onKeyboardHidden then keeps the dialog open instead of closing it.
     */
    private boolean emojiPanelOpen;
    private View noDataView;
    private View errorView;
    private View refreshView;
    private String shareUrl;
    // 表情点击动画图片
    private ImageView emojiClickAnimView;
    /**
     * Window soft-input mode from before adjustSoftInputMode ran, put back by restoreSoftInputMode
     * after dismissal.
     */
    private int originalSoftInputMode;
    private AnimatorSet emojiFlyAnimator;
    /**
     * True when the latest preview selection was the first one, that is no emoji was selected
     * before; playEmojiFlyAnimation then adds 62 dp to its vertical values.
     */
    private boolean justSelectedEmoji;
    /**
     * Drawable handed to the symbol-icon helper for the emoji state; chosen for day or night in
     * initListeners.
     */
    int emojiIconRes;
    /**
     * Drawable handed to the symbol-icon helper when the toggle shows the keyboard state.
     */
    int keyboardIconRes;
    private RelativeLayout commentEditLayout;
    /**
     * Guards the emoji click-count report so it is sent at most once per showing; reset in
     * initObservers.
     */
    private boolean statReported;
    /**
     * Built in showImageSearch; searchImages and loadMoreImages depend on it existing.
     */
    private ImageSearchRequest imageSearchRequest;
    private CommonEmojiEditText editText;
    private CommentImageSearchAdapter imageSearchAdapter;
    /**
     * Tap target around the send button; a click sends directly, alongside the touch listener on
     * sendButtonLayout.
     */
    private FrameLayout sendContainer;
    private DefaultLoadMoreWrapper imageSearchWrapper;
    private FrameLayout sendButtonLayout;
    /**
     * Read from "isImageSet"; passed to CommentInputUtils.getContentType for every report's
     * content type.
     */
    private boolean isImageSet;
    private boolean shouldFocusInput;
    private View sendButtonMantle;
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    private boolean isToutiao;
    private View contentRootView;
    /**
     * Set to 1 for the emoji bar or 2 for the quick-comment panel when a chip is sent directly in
     * compact mode; postComment picks the send report by this value, and -1 picks neither.
     */
    public int quickCommentSource = -1;
    /**
     * In-flight flag for publishing: set in submitComment and cleared by the publisher's success
     * or failure callback; a second send while it is set shows a poor-network toast.
     */
    private boolean sending = false;
    /**
     * Box length before the current edit, so onTextChanged can toast only at the moment the text
     * first passes 500 characters.
     */
    private int lastTextLength = 0;
    /**
     * Height used for the image panel and quick-comment list. It starts from a dimension resource,
     * is replaced by the saved keyboard height in initListeners when one exists, and is updated on
     * each keyboard show.
     */
    private int emojiAreaHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_all_emoji_layout_area_height);
    // 1 表示表情面板已打开
    private int emojiPanelState = 0;
    /**
     * Number of type-1 emoji chips tapped in the bar, reported once on dismissal when non-zero and
     * then reset.
     */
    private int emojiClickCount = 0;
    /**
     * True when the box has text and no input session is running; it gates the send button's press
     * animation and is forwarded to the emoji tab.
     */
    private boolean hasText = false;
    /**
     * Set through setCompactMode. In compact mode chips send at once, the emoji bar sits above the
     * input and has a transparent background, and the quick-comment toggle replaces the
     * default-comment toggle.
     */
    private boolean compactMode = false;
    // 1 表示快评面板已打开
    private int quickCommentMode = 0;
    // 快捷评论，由接口下发
    private List<DefaultEmojiAndComment> quickComments = new ArrayList<>();
    // 区域化快评数据
    private List<DefaultEmojiAndComment> regionQuickComments = new ArrayList<>();
    /**
     * Passed through the add request to the local comment and saved to CommentManager on dismiss;
     * -1 until setFirstCommentPos is called.
     */
    private int firstCommentPos = -1;
    private int lastGradientWidth = 0;
    /**
     * Set through setQuickCommentsEnabled and turned off when the server returns no quick
     * comments. In non-compact mode it enables the default-comment toggle and the fade on the bar.
     */
    private boolean quickCommentsEnabled = false;
    /**
     * Makes showDefaultComments run its refill only once per dialog instance.
     */
    private boolean defaultCommentsShown = false;
    /**
     * Sent with the quick-comment request; no code here changes it from 0.
     */
    private int strategyType = 0;
    /**
     * Lets only the first fly animation apply its extra offsets; cleared before the animators are
     * built.
     */
    private boolean firstOpen = true;
    /**
     * True while the image search pane is open and for 300 ms after it closes, so keyboard-hide
     * callbacks in that window do not close the dialog.
     */
    private boolean searchMode = false;
    /**
     * Day and night image options are built once in the constructor and chosen at every load by
     * ViewUtils.isNightMode.
     */
    private final ImageOptions emojiImageOptions;
    private final ImageOptions emojiImageOptionsDark;
    /**
     * 图片搜索回调
     */
    private ImageSearchCallback searchCallback = new ImageSearchCallback() {
        @Override
        public void onSuccess(CommentImageQueryOutput output, int currentPage) {
            onImageSearchResult(output, currentPage);
        }

        // type 0 replaces the result list with the error view; type 2 only marks the load-more
        // footer as failed; any other type is ignored.
        @Override
        public void onFailed(int type, NetException e) {
            switch (type) {
                case 0:
                    showSearchError();
                    break;
                case 2:
                    if (imageSearchWrapper != null) {
                        imageSearchWrapper.showLoadMoreError();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShowList() {
            showSearchResult();
        }

        // Marks the footer as having no more results; imageSearchWrapper is set in showImageSearch
        // before any request can report back.
        @Override
        public void onNoMoreData() {
            imageSearchWrapper.showNoMore(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
        }
    };
    /**
     * Posted 150 ms after the keyboard is hidden in keyboard-compat mode so the image panel
     * appears after the keyboard goes. It keeps the emoji bar in compact mode and hides the
     * quick-comment list.
     */
    private Runnable hideEmojiTask = new Runnable() {
        @Override
        public void run() {
            if (!compactMode) {
                ViewUtils2.setVisibility(emojiCommonArea, View.GONE);
            }
            if (commentImageLayout != null) {
                ViewUtils2.setVisibility(commentImageLayout, View.VISIBLE);
            }
            if (quickCommentRecycler != null) {
                ViewUtils2.setVisibility(quickCommentRecycler, View.GONE);
            }
        }
    };
    /**
     * The bar adapter calls this when it runs short of items, which swaps the bar to the default
     * emoji set.
     */
    private UGCEmojiCommonAdapter.LowDataListener emojiItemListener = new UGCEmojiCommonAdapter.LowDataListener() {
        @Override
        public void onLowData() {
            showDefaultComments();
        }
    };
    /**
     * Delayed show of the quick-comment list, posted 150 ms after hiding the keyboard in
     * keyboard-compat mode; the pending post is removed in onDestroy.
     */
    private Runnable showQuickCommentTask = new Runnable() {
        @Override
        public void run() {
            if (quickCommentRecycler != null) {
                ViewUtils2.setVisibility(quickCommentRecycler, View.VISIBLE);
            }
        }
    };

    /**
     * The two option sets differ only in their placeholder and error drawable, day and night; both
     * cache in memory and on disk and crop to fill the slot.
     */
    public CommentEditDialogFragment() {
        super();
        ImageOptions.Builder builder = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        ImageOptions.Builder vvCommentShapeBgEditEmoji = builder.placeholder(R.drawable.vv_comment_shape_bg_edit_emoji).errorImage(R.drawable.vv_comment_shape_bg_edit_emoji);
        emojiImageOptions = vvCommentShapeBgEditEmoji.scaleType(ImageView.ScaleType.CENTER_CROP).build();
        emojiImageOptionsDark =
                new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).placeholder(R.drawable.vv_comment_shape_bg_edit_emoji_night).errorImage(R.drawable.vv_comment_shape_bg_edit_emoji_night).scaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    /**
     * Inserts emoji text at the caret or over the selection, with spans drawn at 1.2 times the
     * text size. The insert is dropped without notice if the result would exceed 500 characters:
     * with 498 characters already present, a 4-character token is refused. Each accepted token is
     * recorded in SearchHistory.
     */
    private void appendEmojiText(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Editable editableText = ((EditText) editText).getText();
        if (editableText.length() + str.length() > 500) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        // Spans are a fifth larger than the text; at a 45 px text size they render at 54 px.
        int emojiSize = (int) (((TextView) editText).getTextSize() * 1.2);
        EmojiSpanProcessor.getInstance().addEmojiSpans(getContext(), sb, emojiSize, false);

        int start = ((TextView) editText).getSelectionStart();
        int end = ((TextView) editText).getSelectionEnd();
        // A negative selection start means the box has no caret yet, so the text is appended at
        // the end.
        if (start < 0) {
            ((TextView) editText).append(sb);
        } else {
            ((EditText) editText).getText().replace(Math.min(start, end), Math.max(start, end), sb, 0, sb.length());
        }
        SearchHistory.getInstance().record(str);
    }

    /**
     * Uses ADJUST_PAN in both modes; mode 0 asks for the keyboard visible and mode 1, which opens
     * on the image panel, asks for it hidden. Nothing changes when the dialog or its window is not
     * yet available.
     */
    private void adjustSoftInputMode() {
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        if (mode == 1) {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        }
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The mode in force before this change is stored so restoreSoftInputMode can put it back
        // after dismissal.
        if (attrs != null) {
            originalSoftInputMode = attrs.softInputMode;
        }
        window.setSoftInputMode(softInputMode);
    }

    /**
     * i is the page index: 0 means a fresh search that replaces the list and scrolls to the start,
     * and any other value is a load-more page appended under a success footer.
     */
    private void onImageSearchResult(CommentImageQueryOutput commentImageQueryOutput, int i) {
        if (commentImageQueryOutput == null) {
            return;
        }
        List<CommentEditImageEmoji> emojiList = commentImageQueryOutput.emojiList;
        if (ListUtils.isEmpty(emojiList)) {
            // An empty page shows the no-data view when nothing is listed yet or when it was a
            // fresh search; otherwise it only marks the footer as having no more, leaving earlier
            // results visible.
            if (imageSearchWrapper.getRealItemCount() == 0 || i == 0) {
                showSearchEmpty();
            } else {
                imageSearchWrapper.showNoMore(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
            }
            return;
        }
        // Each result is tagged as a search result with its query word and request id; these
        // fields reach the send report once the emoji is chosen.
        for (CommentEditImageEmoji emoji : emojiList) {
            emoji.commentEditImageType = 1;
            emoji.searchWord = commentImageQueryOutput.searchWord;
            emoji.reqId = commentImageQueryOutput.reqId;
        }
        showSearchResult();
        if (i == 0) {
            collectionRecycler.scrollToPosition(0);
            imageSearchWrapper.setData(emojiList);
        } else {
            imageSearchWrapper.addData(emojiList);
            imageSearchWrapper.notifyDataAdded();
            imageSearchWrapper.showLoadMoreSuccess(ResourceUtils.getString(R.string.vv_comment_edit_image_load_success));
        }
    }

    /**
     * Chooses the symbol by emojiPanelState: state 1 uses the symbol id that toggleEmojiPanel
     * pairs with the keyboard drawable, any other state the emoji one. emojiIconRes is passed in
     * both cases.
     */
    private void updateEmojiIcon() {
        if (emojiToggleIcon == null) {
            return;
        }
        if (emojiPanelState == 1) {
            ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061374, ThemeColorUtils.getIconColor(), emojiIconRes);
        } else {
            ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061186, ThemeColorUtils.getIconColor(), emojiIconRes);
        }
    }

    /**
     * A keyboard hide while no panel is open and no search is running is taken as the user closing
     * the keyboard, so the whole dialog is dismissed as a user close.
     */
    private void onKeyboardHidden() {
        if (!emojiPanelOpen && !searchMode) {
            this.dismissByUser();
        }
    }

    /**
     * Builds the emoji bar at once when the emoji config is loaded, otherwise after the config
     * file loads; a failed load leaves the bar unbuilt. Each build creates a new adapter from the
     * current quickComments.
     */
    private void loadEmojiConfig() {
        if (EmojiConfigManager.getInstance().isLoaded()) {
            initEmojiBar();
        } else {
            EmojiConfigManager.getInstance().load(this.getContext(), "vv_emoji/config/emoji_config.json", new EmojiConfigManager.LoadCallback() {
                @Override
                public void onLoadSuccess() {
                    initEmojiBar();
                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }
    }

    /**
     * The keyboard height is saved globally and given to the image panel and quick-comment list,
     * so swapping keyboard and panel keeps the input row at the same height.
     */
    private void onKeyboardShown(int height) {
        KeyboardUtils.saveKeyboardHeight(height);
        emojiAreaHeight = height;
        commentImageLayout.getLayoutParams().height = height;
        commentImageLayout.requestLayout();

        if (quickCommentRecycler != null) {
            quickCommentRecycler.getLayoutParams().height = height;
            quickCommentRecycler.requestLayout();
        }

        // On screens with a cutout the root view is padded by the cutout width each time the
        // keyboard appears.
        if (CutoutUtils.hasCutout(getActivity())) {
            CutoutUtils.adjustCutoutPadding(contentRootView, CutoutUtils.getCutoutWidth());
        }
    }

    /**
     * Flies a copy of the tapped image emoji from its cell to the selected-emoji slot over 300 ms
     * while shrinking it to 48 dp. width and height are the cell's size and location its window
     * position; the copy is pinned over the cell by margins, then moved by negative translations
     * toward the slot. Any running flight is cancelled first.
     */
    private void playEmojiFlyAnimation(int width, int height, int[] location) {
        if (emojiFlyAnimator != null) {
            emojiFlyAnimator.cancel();
        }
        int screenWidth = WindowUtils.getScreenWidth();

        // The copy is anchored by right margin: screen width minus cell left minus width. With a
        // 1080 px screen, a cell at x 200 and 150 px wide, the margin is 730, putting the copy's
        // right edge on the cell's.
        int animStartMarginRight = screenWidth - location[0] - width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiClickAnimView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        if (!isKeyboardCompatMode()) {
            layoutParams.topMargin = location[1];
        } else {
            // In keyboard-compat mode a first selection places the copy 62 dp lower; otherwise the
            // cell's own top is used.
            if (justSelectedEmoji) {
                layoutParams.topMargin = location[1] + ResourceUtils.dp2px(62.0f);
            } else {
                layoutParams.topMargin = location[1];
            }
        }


        layoutParams.rightMargin = animStartMarginRight;
        emojiClickAnimView.setLayoutParams(layoutParams);

        int[] emojiInputLayout222 = new int[2];
        emojiInputLayout.getLocationInWindow(emojiInputLayout222);

        // Horizontal distance from the cell's centre to a point 24 dp in from the slot's left
        // edge; the animator moves by its negative. A cell at x 200, 150 px wide has centre 275;
        // with the slot at x 40 and 24 dp as 72 px the result is 163, so the copy moves 163 px
        // left.
        int translationX = location[0] + width / 2 - (emojiInputLayout222[0] + ResourceUtils.dp2px(24.0f));
        // The first flight of the dialog shifts the target 14 dp to the right and 24 dp down, the
        // extra vertical amount taken off via the positive adjustment below.
        if (firstOpen) {
            translationX -= ResourceUtils.dp2px(14.0f);
        }
        int translationY = location[1] + height / 2 - (emojiInputLayout222[1] + ResourceUtils.dp2px(24.0f));
        if (firstOpen) {
            translationY += ResourceUtils.dp2px(24.0f);
        } else if (justSelectedEmoji) {
            translationY += ResourceUtils.dp2px(62.0f);
        }


        // Cleared before building the animators so only one flight per dialog gets the first-open
        // offsets.
        firstOpen = false;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(emojiClickAnimView, View.TRANSLATION_X,  -translationX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(emojiClickAnimView, View.TRANSLATION_Y, -translationY);

        // Scale that shrinks the cell to 48 dp; a 240 px cell at density 3 gives 144 / 240 = 0.6.
        float scaleRatio = (float) ResourceUtils.dp2px(48.0f) / width;

        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(emojiClickAnimView, View.SCALE_X, 1.0f, scaleRatio);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(emojiClickAnimView, View.SCALE_Y, 1.0f, scaleRatio);

        emojiFlyAnimator = new AnimatorSet();
        emojiFlyAnimator.playTogether(animatorX, animatorY, scaleAnimX, scaleAnimY);
        emojiFlyAnimator.setDuration(300);
        emojiFlyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Start shows the copy with the emoji image; end loads the emoji into the slot. Both
        // cancel and end hide the copy and reset its translation and scale so the next flight
        // starts from identity.
        emojiFlyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                emojiClickAnimView.setVisibility(View.GONE);
                resetEmojiAnimView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // selectedEmoji may have been cleared by the slot's close button during the
                // flight, in which case the slot is left as it is.
                if (selectedEmoji != null) {
                    ImageOptions options = ViewUtils.isNightMode() ? emojiImageOptionsDark : emojiImageOptions;
                    ImageLoadManager.getInstance().loadImage(getContext(), selectedEmoji.emojiUrl, emojiInputImage, options);
                }
                emojiClickAnimView.setVisibility(View.GONE);
                resetEmojiAnimView();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                emojiClickAnimView.setVisibility(View.VISIBLE);
                if (selectedEmoji != null) {
                    ImageOptions options = ViewUtils.isNightMode() ? emojiImageOptionsDark : emojiImageOptions;
                    ImageLoadManager.getInstance().loadImage(getContext(), selectedEmoji.emojiUrl, emojiClickAnimView, options);
                }
            }
        });

        emojiFlyAnimator.start();
    }

    /**
     * Handles a pick from search: stores it as current and in the draft, leaves search mode and
     * refreshes the send button, then loads the thumbnail and shows the slot. A null emoji still
     * runs the first four steps.
     */
    private void selectSearchEmoji(CommentEditImageEmoji emoji) {
        selectedEmoji = emoji;
        CommentManager.getInstance().saveImageEmoji(videoId, emoji);
        exitImageSearch();
        updateSendButton();

        if (emoji == null) {
            return;
        }
        ImageOptions options = ViewUtils.isNightMode() ? emojiImageOptionsDark : emojiImageOptions;
        ImageLoadManager.getInstance().loadImage(getContext(), emoji.emojiUrl, emojiInputImage, options);
        emojiInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a restored draft emoji in the slot without animation; returns early if the slot views
     * are not set up yet.
     */
    private void showSelectedEmoji(CommentEditImageEmoji emoji) {
        if (emojiInputImage == null) {
            return;
        }
        emojiInputLayout.setVisibility(View.VISIBLE);
        ImageOptions options = ViewUtils.isNightMode() ? emojiImageOptionsDark : emojiImageOptions;
        ImageLoadManager.getInstance().loadImage(getContext(), emoji.emojiUrl, emojiInputImage, options);
    }

    /**
     * Send path for both the container click and the send button's ACTION_UP. Checks run in order:
     * demo mode, fast repeated click, then the send report, network, login and content. The report
     * comes before the network check, so an attempt is reported even when sending stops offline.
     */
    private void sendComment() {
        // demo版将无法评论
        if (DemoModeUtils.isDemoMode()) {
            ToastUtils2.showToast(getContext(), ResourceUtils.getString(R.string.kxk_demo_device_cant_send_comment), Toast.LENGTH_LONG);
            return;
        }

        if (ActivityUtils2.isFastClick()) {
            return;
        }

        String content = ((EditText) editText).getText().toString();
        // This trimmed length of the raw text, taken before spaces and newlines are collapsed, is
        // what the report and the 500-character limit in submitComment use.
        int filterStringLength = content.trim().length();
        // 合并评论内容中的连续空格
        String filterString = content.replaceAll(" +", " ");
        // 合并评论内容中的连续换行符
        filterString = filterString.replaceAll("\n+", "\n");
        // 最终评论内容
        String finalContent = convertEmojiText(filterString);
        reportCommentSend(filterStringLength);
        if (!NetworkUtils.isConnected()) {
            ToastUtils2.showToast(R.string.vv_comment_lib_network_error_comment_fail);
            return;
        }

        // 先检查登录
        if (!CacheManager.isLogin() && callback != null) {
            callback.requestLogin();
            return;
        }

        // An empty or whitespace-only box with no image emoji ends here with a toast.
        if (canSend()) {
            submitComment(filterStringLength, finalContent);
        } else {
            ToastUtils2.showToast(R.string.vv_comment_send_no_data_toast);
        }
    }

    /**
     * Shows the quick-comment toggle and the emoji scroll area; used in compact mode when the
     * keyboard returns.
     */
    private void showEmojiArea() {
        ViewUtils2.setVisibility(seeMoreQuickCommentLayout, View.VISIBLE);
        ViewUtils2.setVisibility(emojiScrollLayout, View.VISIBLE);
    }

    /**
     * Animates the emoji bar's height from heightDp to 0 over 200 ms while fading the visible
     * chips, then hides the keyboard and the quick-comment toggle. In compact mode nothing
     * animates: the image panel appears, quick comments hide and the keyboard is hidden at once.
     */
    private void collapseEmojiBar(int heightDp) {
        if (emojiCommonArea == null) {
            return;
        }
        if (compactMode) {
            commentImageLayout.setVisibility(View.VISIBLE);
            quickCommentRecycler.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(editText);
            return;
        }
        heightAnimator = ValueAnimator.ofInt(ResourceUtils.dp2px(heightDp), 0);
        // The visible range is captured before the bar shrinks; the end listener uses it to put
        // alpha back to 1 on those chips so they are opaque next time the bar opens.
        final int lastVisibleItem = emojiLayoutManager == null ? 0 : emojiLayoutManager.findLastVisibleItemPosition();
        final int firstVisibleItem = emojiLayoutManager == null ? 0 : emojiLayoutManager.findFirstVisibleItemPosition();
        heightAnimator.addUpdateListener(animation -> onCollapseAnimationUpdate(firstVisibleItem, lastVisibleItem, heightDp, animation));
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后收起键盘
                if (!isKeyboardCompatMode()) {
                    KeyboardUtils.hideKeyboard(editText);
                }
                // Only a range of two or more chips is faded and restored; a lone visible chip is
                // left at its alpha.
                if (firstVisibleItem < lastVisibleItem) {
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        View view = emojiLayoutManager.findViewByPosition(i);
                        if (view != null) {
                            view.setAlpha(1);
                        }
                    }
                }
                seeMoreQuickCommentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        heightAnimator.setDuration(200); // 设置动画持续时间
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * Reverse of collapseEmojiBar: height goes from 0 to heightDp over 200 ms. Does nothing in
     * compact mode or before the bar is found.
     */
    private void expandEmojiBar(int heightDp) {
        if (emojiCommonArea == null) {
            return;
        }
        if (compactMode) {
            return;
        }
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ResourceUtils.dp2px(heightDp));
        heightAnimator.addUpdateListener(animation -> onExpandAnimationUpdate(animation));
        heightAnimator.setDuration(200); // 设置动画持续时间
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * Success clears the box, hides the image panel, frees sending and counts a publish on the
     * close report; failure only frees sending so another attempt can start.
     */
    private void initCommentPublisher() {
        commentPublisher = new CommentPublisher(new CommentPublisher.Listener() {
            @Override
            public void onFailed(Comment comment, NetException exception) {
                sending = false;
            }

            @Override
            public void onSuccess(CommentAddOutput output, int position) {
                editText.setText("");
                if (commentImageLayout != null) {
                    ViewUtils2.setVisibility(commentImageLayout, View.GONE);
                }
                sending = false;
                UgcReportSmallVideoCommentCloseBean.publishNum++;
            }
        }, callback);
    }

    /**
     * The search pane has four exclusive states, loading (refreshView), error, no data and the
     * result list; each of these show methods sets all four.
     */
    private void showSearchResult() {
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        collectionRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the image-emoji tab fragment with the video id and whether the host source is "3",
     * and adds it into the image panel container. The dialog listens for both text and image emoji
     * events. commitAllowingStateLoss lets the add go through after state has been saved.
     */
    private void addEmojiTabFragment() {
        boolean isImageSource = isImageHostSource();
        emojiTabFragment = CommentEmojiTabFragment.newInstance(videoId, isImageSource);
        emojiTabFragment.setEmojiListener(this);
        emojiTabFragment.setImageEmojiListener(this);
        emojiTabFragment.setTags(tagList, secondTagList);

        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            fm.beginTransaction().add(R.id.comment_edit_image_layout, emojiTabFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Loading state: only the refresh view is visible.
     */
    private void showSearchLoading() {
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        collectionRecycler.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * 表情栏
     */
    private void initEmojiBar() {
        // Horizontal list with 300 ms move animations, so removing a used quick comment slides the
        // remaining chips across.
        emojiLayoutManager = new LinearLayoutManager(getContext());
        emojiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojiRecycler.setLayoutManager(emojiLayoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setMoveDuration(300);
        emojiRecycler.setItemAnimator(animator);

        // The adapter takes compactMode and the low-data listener; item clicks route to
        // onQuickItemClick with source 1.
        emojiAdapter = new UGCEmojiCommonAdapter(getContext(), null, compactMode, (adapterView, v, position, id) ->
                onEmojiItemClick(adapterView, v, position, id), emojiItemListener);
        emojiRecycler.setAdapter(emojiAdapter);
        ((MultiItemTypeAdapter) emojiAdapter).appendData(quickComments);
    }

    /**
     * Error state: only the error view is visible.
     */
    private void showSearchError() {
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        collectionRecycler.setVisibility(View.GONE);
    }

    /**
     * 本地置底表情
     */
    private void fillDefaultEmojis(boolean isFillDefaultQuickComment) {
        // Replaces the bar's items with type-1 emoji entries. true with isToutiao false selects
        // the eight-item set built here; false, or isToutiao true, selects the five entries of
        // defaultEmojiTexts.
        quickComments.clear();
        String[] commentDefaultText =
                "[\u7b11\u54ed],[\u73ab\u7470],[\u8d5e],[\u7231\u6155],[\u7231\u5fc3],[\u7b11\u6b6a],[\u6cea\u5954],[\u9f13\u638c]".split(",");
        List<String> defaultEmojiTextsNew = Arrays.asList(isFillDefaultQuickComment && !isToutiao ? commentDefaultText : defaultEmojiTexts);
        for (int i = 0; i < defaultEmojiTextsNew.size(); i++) {
            quickComments.add(new DefaultEmojiAndComment(1, defaultEmojiTextsNew.get(i)));
        }
    }

    /**
     * Empty state: only the no-data view is visible.
     */
    private void showSearchEmpty() {
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        collectionRecycler.setVisibility(View.GONE);
    }

    /**
     * Starts an input session when the emoji tab reports input started. The counter and stop flag
     * are reset every time, but a new 100 ms fixed-rate timer is made only when none is running.
     * The task runs on the timer's own thread and posts onPollingTick to the main executor.
     */
    private void startPolling() {
        pollingStopped = false;
        pollingTicks = 0;
        if (pollingTimer != null) {
            return;
        }
        pollingTimer = new Timer();
        pollingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (pollingStopped) {
                    return;
                }
                ++pollingTicks;
                ThreadUtils2.getMainExecutor().execute(() -> onPollingTick());
            }
        }, 0, 100);
    }

    /**
     * 图片表情输入区
     */
    private void initImageEmojiInput() {
        // Selected-emoji slot, its image, its close button and the copy used for the fly
        // animation.
        emojiInputLayout = (FrameLayout) findViewSafe(R.id.comment_edit_image_input_layout);
        emojiInputImage = (ImageView) findViewSafe(R.id.comment_edit_image_input);
        emojiInputClose = (ImageView) findViewSafe(R.id.comment_edit_image_input_close);
        emojiClickAnimView = (ImageView) findViewSafe(R.id.image_emoji_click_animation_view);
        // Both the slot image and the flying copy are clipped to a 4 dp rounded rectangle so the
        // copy lands with the same shape.
        emojiInputImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(4.0f));
            }
        });
        emojiInputImage.setClipToOutline(true);
        emojiClickAnimView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(4.0f));
            }
        });
        emojiClickAnimView.setClipToOutline(true);
        // Close clears the selection and the draft emoji, refreshes the send button, stops any
        // flight and puts back the empty placeholder for day or night.
        emojiInputClose.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                ViewUtils2.setVisibility(emojiInputLayout, View.GONE);
                selectedEmoji = null;
                // 清除草稿中的选中表情
                CommentManager.getInstance().clearImageEmoji();
                updateSendButton();
                if (emojiFlyAnimator != null) {
                    emojiFlyAnimator.cancel();
                }
                // 清除输入框表情图标显示
                if (emojiInputImage != null) {
                    int bgRes = ViewUtils.isNightMode() ? R.drawable.vv_comment_shape_bg_edit_emoji_night : R.drawable.vv_comment_shape_bg_edit_emoji;
                    emojiInputImage.setImageResource(bgRes);
                }
            }
        });
    }

    /**
     * Ends an input session. When it lasted 5 ticks or fewer, about half a second at 100 ms, one
     * delete key is sent, so a short press deletes once; a longer press has already deleted on
     * each tick after the fifth.
     */
    private void stopPolling() {
        pollingStopped = true;
        if (pollingTicks <= 5) {
            sendDeleteKey(editText);
        }
        if (pollingTimer == null) {
            return;
        }
        pollingTimer.cancel();
        pollingTimer = null;
    }

    /**
     * 图片搜索
     */
    private void initImageSearchViews() {
        // Looks up the search pane views; their listeners and adapters are attached later in
        // showImageSearch.
        imageSearchArea = (RelativeLayout) findViewSafe(R.id.image_search_area);
        ViewUtils.adaptNightMode(imageSearchArea);
        imageSearchBack = (ImageView) findViewSafe(R.id.image_search_back);
        imageSearchClear = (ImageView) findViewSafe(R.id.image_search_edit_clear);
        imageSearchEdit = (CommonVEditText) findViewSafe(R.id.image_search_edit);
        // Follows the system corner style on the search box.
        imageSearchEdit.setFollowSystemFillet(true);
        imageSearchText = (TextView) findViewSafe(R.id.image_search_text);
        collectionRecycler = (RecyclerView) findViewSafe(R.id.comment_edit_collection_recyclerview);
        noDataView = findViewSafe(R.id.no_data_view);
        errorView = findViewSafe(R.id.error_view);
        refreshView = findViewSafe(R.id.refresh_view);
    }

    /**
     * Swaps the search pane back to the input row and hides the search keyboard. searchMode stays
     * true for 300 ms so the keyboard-hidden callback that follows does not close the dialog.
     */
    private void exitImageSearch() {
        imageSearchArea.setVisibility(View.GONE);
        commentInputArea.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(imageSearchEdit);
        if (isKeyboardCompatMode()) {
            commentImageLayout.removeCallbacks(hideEmojiTask);
            commentImageLayout.postDelayed(hideEmojiTask, 150);
        }
        // With quick comments enabled the quick-comment list is hidden on the way back.
        if (quickCommentsEnabled) {
            quickCommentRecycler.setVisibility(View.GONE);
        }
        commentInputArea.postDelayed(() -> resetSearchMode(), 300);
    }

    /**
     * 键盘
     */
    private void initKeyboardListener() {
        // Picks the keyboard detector by API level; both report hide to onKeyboardHidden and show
        // with its height to onKeyboardShown. Without both an activity and a dialog nothing is set
        // up, and the dialog then does not close itself on keyboard hide.
        FragmentActivity activity = getActivity();
        final Dialog dialog = getDialog();
        if (activity == null || dialog == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            legacySoftInputWatcher = new LegacySoftKeyboardListener(activity);
            legacySoftInputWatcher.setListener(new LegacySoftKeyboardListener.Listener() {
                @Override
                public void onKeyboardHide(int lastSoftKeyboardHeight) {
                    onKeyboardHidden();
                }

                @Override
                public void onKeyboardShow(int softKeyboardHeight) {
                    onKeyboardShown(softKeyboardHeight);
                }
            });
        } else {
            softInputWatcher = new SoftKeyboardListener(dialog, activity);
            softInputWatcher.setListener(new SoftKeyboardListener.Listener() {
                @Override
                public void onKeyboardHide(int lastSoftKeyboardHeight) {
                    onKeyboardHidden();
                }

                @Override
                public void onKeyboardShow(int softKeyboardHeight) {
                    onKeyboardShown(softKeyboardHeight);
                }
            });
        }
    }

    /**
     * Runs when the text box or its layout is tapped: leaves whatever panel is open and brings the
     * keyboard back. The non-compact quick-comment case returns early; otherwise the image panel
     * state and then the compact quick-comment state are each undone if set.
     */
    private void switchToKeyboard(int emojiRes) {
        if (quickCommentsEnabled && !compactMode) {
            if (quickCommentMode == 1) {
                quickCommentMode = 0;
                emojiPanelOpen = false;
                defaultCommentIcon.setImageResource(R.drawable.vv_comment_default_more);

                if (!isKeyboardCompatMode()) {
                    KeyboardUtils.showKeyboard(editText);
                } else {
                    quickCommentRecycler.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(editText);
                }
                return;
            }
        }

        // Leaving the image panel: outside compat mode the keyboard is requested first, then the
        // bar is rebuilt and expanded back.
        if (emojiPanelState == 1) {
            emojiPanelState = 0;
            if (isKeyboardCompatMode()) {
                commentImageLayout.setVisibility(View.GONE);
                if (!compactMode) {
                    loadEmojiConfig();
                    emojiCommonArea.setVisibility(View.VISIBLE);
                }
                KeyboardUtils.showKeyboard(editText);
            } else {
                KeyboardUtils.showKeyboard(editText);
                if (!compactMode) {
                    loadEmojiConfig();
                    emojiCommonArea.setVisibility(View.VISIBLE);
                }
                // Bar height is 48 dp in compact mode and 43 dp otherwise; toggleEmojiPanel uses
                // the same values.
                int dp = compactMode ? 48 : 43;
                expandEmojiBar(dp);
            }
            ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061186, ThemeColorUtils.getIconColor(), emojiRes);
            AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_emoji_icon_talk_back);
            AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            emojiToggleIcon.setChangeMode(0);
            emojiPanelOpen = false;

        }

        // Compact quick-comment panel open: it is closed and its toggle goes back to the
        // open-panel icon.
        if (compactMode && quickCommentMode == 1) {
            if (isKeyboardCompatMode()) {
                if (quickCommentRecycler != null) {
                    quickCommentRecycler.setVisibility(View.GONE);
                }

            }
            emojiPanelOpen = false;
            quickCommentMode = 0;
            if (quickCommentMoreIcon != null) {
                // 关闭快评
                quickCommentMoreIcon.setImageResource(R.drawable.vv_comment_quick_comment_all);
            }
        }

    }

    /**
     * Returns false, so every caller takes its non-compat branch.
     */
    private boolean isKeyboardCompatMode() {
        return false;
    }

    /**
     * Runs its body once per dialog. It drops the list's first item decoration (addFadeDecoration
     * is the only one added in this file), refills the bar with the eight-item default emoji set
     * and scrolls to the start. Triggered by the adapter's low-data callback or by opening default
     * comments.
     */
    private void showDefaultComments() {
        if (!defaultCommentsShown) {
            defaultCommentsShown = true;
            if (emojiRecycler.getItemDecorationCount() > 0) {
                emojiRecycler.removeItemDecorationAt(0);
            }
            fillDefaultEmojis(true);
            ((MultiItemTypeAdapter) emojiAdapter).clearData();
            ((MultiItemTypeAdapter) emojiAdapter).appendData(quickComments);
            ((RecyclerView.Adapter) emojiAdapter).notifyDataSetChanged();
            emojiRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Height step of the collapse. Chip alpha is the current height over the full height: 43 dp at
     * density 3 is 129 px, so at 64 px the chips are at about 0.5.
     */
    private void onCollapseAnimationUpdate(int firstVisibleItem, int lastVisibleItem, int heightDp, ValueAnimator animation) {
        ViewGroup.LayoutParams params = emojiCommonArea.getLayoutParams();
        if (params != null) {
            int newHeight = (int) animation.getAnimatedValue();
            params.height = newHeight;

            // 在动画过程中逐渐透明
            if (firstVisibleItem < lastVisibleItem) {
                float fraction = (float) newHeight / ResourceUtils.dp2px(heightDp);
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    View view = emojiLayoutManager.findViewByPosition(i);
                    if (view != null) {
                        view.setAlpha(fraction);
                    }
                }

            }

            emojiCommonArea.requestLayout();
        }
    }

    /**
     * Flips between image-emoji panel and keyboard. Opening sets emojiPanelOpen before collapsing
     * the bar, so the keyboard hide that follows does not close the dialog. Closing shows the
     * keyboard, rebuilds or shows the bar and, in portrait, the toggle, and resets the
     * quick-comment state in both directions.
     */
    private void toggleEmojiPanel(int emojiRes, int keyboardRes) {
        if (!isKeyboardCompatMode()) {
            ViewUtils2.setVisibility(commentImageLayout, View.VISIBLE);
        }
        CommentEmojiReportBean bean = new CommentEmojiReportBean();
        bean.inputBoxSrc = inputBoxSrc;
        bean.requestId = ugcReqId;
        bean.contentType = CommentInputUtils.getContentType(isImageSet, type);
        // 点击表情按钮上报
        ReportFacade.onTraceImmediateEvent("053|003|01|203", bean);

        // Any state other than 1 counts as closed, so this branch opens the panel.
        if (emojiPanelState != 1) {
            // 打开表情面板
            emojiPanelOpen = true;
            emojiPanelState = 1;

            if (isKeyboardCompatMode()) {
                KeyboardUtils.hideKeyboard(editText);
                commentImageLayout.removeCallbacks(hideEmojiTask);
                commentImageLayout.postDelayed(hideEmojiTask, 150);
            } else {
                int dp = compactMode ? 48 : 43;
                collapseEmojiBar(dp);
            }
            if (quickCommentMoreIcon != null) {
                quickCommentMoreIcon.setImageResource(R.drawable.vv_comment_quick_comment_all);
            }
            if (quickCommentsEnabled) {
                ViewUtils2.setVisibility(quickCommentRecycler, View.GONE);
            }
            quickCommentMode = 0;
            ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061374, ThemeColorUtils.getIconColor(), keyboardRes);
            emojiToggleIcon.setChangeMode(1);
            AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_keyboard_icon_talk_back);
            AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        } else {
            // 打开键盘
            emojiPanelState = 0;
            if (isKeyboardCompatMode()) {
                ViewUtils2.setVisibility(commentImageLayout, View.GONE);
                ViewUtils2.setVisibility(quickCommentRecycler, View.GONE);

                if (!compactMode) {
                    loadEmojiConfig();
                }

                KeyboardUtils.showKeyboard(editText);
            } else {
                KeyboardUtils.showKeyboard(editText);
                if (compactMode) {
                    showEmojiArea();
                } else {
                    loadEmojiConfig();
                }
                int dp = compactMode ? 48 : 43;
                expandEmojiBar(dp);
            }
            // 键盘图标
            quickCommentMode = 0;
            // Quick-comment mode is reset whichever panel was open, and its toggle shows the
            // open-panel icon again.
            quickCommentMoreIcon.setImageResource(R.drawable.vv_comment_quick_comment_all);
            // In landscape the bar stays hidden, as initListeners hides it when not portrait.
            boolean isPortrait = WindowUtils.isPortrait(getContext());
            if (!compactMode && isPortrait) {
                ViewUtils2.setVisibility(emojiCommonArea, View.VISIBLE);
            }
            if (quickCommentsEnabled && isPortrait) {
                ViewUtils2.setVisibility(seeMoreQuickCommentLayout, View.VISIBLE);
            }

            AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_emoji_icon_talk_back);
            AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061186, ThemeColorUtils.getIconColor(), emojiRes);
            emojiToggleIcon.setChangeMode(0);
            emojiPanelOpen = false;
        }
    }

    /**
     * contentView starts INVISIBLE in initListeners and this fade, posted 200 ms later, brings it
     * in over 100 ms.
     */
    private void fadeInContent() {
        ViewUtils2.animateAlpha(contentView, 0.0F, 1.0F, (long) 100);
    }

    /**
     * Shared chip click handler: the bar passes isEmoji true and source 1, the panel false and 2.
     * Compact mode sends the chip's text at once. Otherwise the text goes in at the caret: type-1
     * emoji are counted when in the bar and recorded in history, and type-2 quick comments are
     * reported and, in the bar, removed so each is used once.
     */
    private void onQuickItemClick(MultiItemTypeAdapter<DefaultEmojiAndComment> adapter, int position, boolean isEmoji, int source) {
        List<DefaultEmojiAndComment> commentList = adapter.getDataList();
        // A position past the end of the list is ignored.
        if (position >= commentList.size()) {
            return;
        }
        String quickString = commentList.get(position).mString;
        if (TextUtils.isEmpty(quickString)) {
            return;
        }
        if (compactMode) {
            this.quickCommentSource = source;
            submitComment(quickString.length(), quickString);
        } else {
            // Only emoji chips tapped in the bar add to the count reported on dismissal.
            if (isEmoji && commentList.get(position).type == 1) {
                emojiClickCount++;
            }

            SpannableStringBuilder sb = new SpannableStringBuilder(quickString);
            int emojiSize = (int) (((TextView) editText).getTextSize() * 1.2);
            EmojiSpanProcessor.getInstance().addEmojiSpans(getContext(), sb, emojiSize, false);

            int start = ((TextView) editText).getSelectionStart();
            int end = ((TextView) editText).getSelectionEnd();
            if (start < 0) {
                ((TextView) editText).append(sb);
            } else {
                ((EditText) editText).getText().replace(Math.min(start, end), Math.max(start, end),
                        sb, 0, sb.length());
            }
            if (commentList.get(position).type == 1) {
                SearchHistory.getInstance().record(quickString);
            }

            // Type 2 marks a quick comment; bar taps and panel taps are reported under different
            // event ids.
            if (commentList.get(position).type == 2) {
                // 快评埋点
                QuickCommentClickReportBean bean = new QuickCommentClickReportBean();
                bean.hotWordName = String.valueOf(quickString);
                if (isEmoji) {
                    bean.requestId = String.valueOf(ugcReqId);
                    ReportFacade.onTraceImmediateEvent("053|006|01|203", bean);
                    //移除快评后，刷新数据源
                    emojiAdapter.removeData(position);
                    ((RecyclerView.Adapter) emojiAdapter).notifyItemRangeChanged(position, ((MultiItemTypeAdapter) emojiAdapter).getItemCount());
                    // quickComments is kept in step with the adapter so a later rebuild of the bar
                    // does not bring the used chip back.
                    quickComments.remove(position);
                } else {
                    ReportFacade.onTraceImmediateEvent("004|069|01|203", bean);
                }
            }
        }
    }

    /**
     * Toast shown by the box's length filter when an edit would pass 500 characters.
     */
    private static void showLengthExceedToast() {
        ToastUtils2.show(ResourceUtils.getString(R.string.vv_comment_input_text_lenght_exceed, String.valueOf(500)));
    }

    /**
     * Sets up the right-hand toggles and the quick-comment flow list, then arranges the emoji bar,
     * content and bottom area with RelativeLayout rules. Outside compat mode the bottom area is
     * pinned to the parent bottom; compact mode puts the bar above the content and hides it,
     * non-compact stacks content above the bar above the bottom area.
     */
    private void initQuickCommentViews() {
        // 右侧按钮
        emojiAndTemplateArea = (FrameLayout) findViewSafe(R.id.emoji_and_template_area);
        quickCommentMoreIcon = (ImageView) findViewSafe(R.id.iv_see_more_quick_comment);
        seeMoreQuickCommentLayout = (RelativeLayout) findViewSafe(R.id.rl_see_more_quick_comment_layout);
        ViewUtils.adaptNightMode(seeMoreQuickCommentLayout);
        defaultCommentIcon = (ImageView) findViewSafe(R.id.iv_see_default_comment);
        // Compact mode shows the quick-comment toggle; otherwise the default-comment toggle shows
        // only with quick comments enabled, and without them the whole toggle area is hidden.
        if (compactMode) {
            ViewUtils2.setVisibility(quickCommentMoreIcon, View.VISIBLE);
            ViewUtils2.setVisibility(defaultCommentIcon, View.GONE);
        } else {
            // 设置重叠图标右边距
            RelativeLayout.LayoutParams seeMoreQuickCommentLayoutParams = (RelativeLayout.LayoutParams) seeMoreQuickCommentLayout.getLayoutParams();
            // In non-compact mode the toggle area gets a 7 dp right margin.
            seeMoreQuickCommentLayoutParams.rightMargin = ResourceUtils.dp2px(7.0f);
            seeMoreQuickCommentLayout.setLayoutParams(seeMoreQuickCommentLayoutParams);

            ViewUtils2.setVisibility(quickCommentMoreIcon, View.GONE);
            if (quickCommentsEnabled) {
                ViewUtils2.setVisibility(defaultCommentIcon, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(defaultCommentIcon, View.GONE);
                ViewUtils2.setVisibility(seeMoreQuickCommentLayout, View.GONE);
            }
        }
        // 快捷评论
        quickCommentRecycler = (RecyclerView) findViewSafe(R.id.rv_quick_comment_all_area);
        // Flow layout for the regional quick-comment panel; clicks route to onQuickItemClick with
        // source 2.
        quickCommentAdapter = new AllQuickCommentAdapter(getContext(), null, (adapterView, v, position, id) -> onQuickCommentItemClick(adapterView, v, position, id));
        quickCommentRecycler.setLayoutManager(new FlowLayoutManager());
        quickCommentRecycler.setAdapter(quickCommentAdapter);
        initQuickCommentListeners();

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) emojiCommonArea.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) emojiAndTemplateArea.getLayoutParams();

        if (isKeyboardCompatMode()) {
            if (compactMode) {
                emojiCommonArea.setBackground(null);
                emojiCommonArea.setPadding(ResourceUtils.dp2px(8.0f), 0, ResourceUtils.dp2px(16.0f), ResourceUtils.dp2px(8.0f));
                layoutParams3.addRule(RelativeLayout.BELOW, R.id.content_view);
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.emoji_common_area);
            } else {
                layoutParams1.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_emoji_common_area_height);
                int moreBgColor = ViewUtils.isNightMode() ? R.color.vv_comment_edit_area_bg_color_night : R.color.vv_comment_edit_area_bg_color;
                emojiCommonArea.setBackgroundColor(ResourceUtils.getColor(moreBgColor));
                emojiCommonArea.setPadding(ResourceUtils.dp2px(8.0f), 0, ResourceUtils.dp2px(8.0f), ResourceUtils.dp2px(0.0f));
                layoutParams1.addRule(RelativeLayout.BELOW, R.id.content_view);
                layoutParams3.addRule(RelativeLayout.BELOW, R.id.emoji_common_area);
            }
        } else {
            if (compactMode) {
                layoutParams1.height = (int) ResourceUtils.getDimension(R.dimen.kxk_sdk_quick_emoji_common_area_height);
                emojiCommonArea.setBackground(null);
                emojiCommonArea.setPadding(ResourceUtils.dp2px(8.0f), 0, ResourceUtils.dp2px(16.0f), ResourceUtils.dp2px(8.0f));
                layoutParams1.addRule(RelativeLayout.ABOVE, R.id.content_view);
                layoutParams2.addRule(RelativeLayout.ABOVE, R.id.emoji_and_template_area);
                ViewUtils2.setVisibility(emojiCommonArea, View.GONE);
            } else {
                layoutParams1.height = (int) ResourceUtils.getDimension(R.dimen.kxk_sdk_emoji_common_area_height);
                int moreBgColor = ViewUtils.isNightMode() ? R.color.vv_comment_edit_area_bg_color_night : R.color.vv_comment_edit_area_bg_color;
                emojiCommonArea.setBackgroundColor(ResourceUtils.getColor(moreBgColor));
                emojiCommonArea.setPadding(ResourceUtils.dp2px(8.0f), 0, ResourceUtils.dp2px(8.0f), ResourceUtils.dp2px(0.0f));
                layoutParams1.addRule(RelativeLayout.ABOVE, R.id.emoji_and_template_area);
                layoutParams2.addRule(RelativeLayout.ABOVE, R.id.emoji_common_area);
            }
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        emojiCommonArea.setLayoutParams(layoutParams1);
        contentView.setLayoutParams(layoutParams2);
        emojiAndTemplateArea.setLayoutParams(layoutParams3);

        // Opening on the keyboard in compat mode hides the image panel.
        if (mode == 0 && isKeyboardCompatMode()) {
            ViewUtils2.setVisibility(commentImageLayout, View.GONE);
        }

        // Compact mode fades the right 100 dp of the emoji bar; non-compact fades 33 dp only when
        // quick comments are enabled, with 8 dp side margins on the scroll area.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) emojiScrollLayout.getLayoutParams();
        if (compactMode) {
            marginLayoutParams.setMargins(0, 0, 0, 0);
            x3Fade(emojiRecycler, ResourceUtils.dp2px(100.0f));//兼容模式下渐变宽度
            emojiCommonArea.setPadding(0, 0, 0, ResourceUtils.dp2px(8.0f));
        } else {
            if (quickCommentsEnabled) {
                x3Fade(emojiRecycler, ResourceUtils.dp2px(33.0f));
            }
            marginLayoutParams.setMargins(ResourceUtils.dp2px(8.0f), 0, ResourceUtils.dp2px(8.0f), 0);
            emojiCommonArea.setPadding(0, 0, 0, 0);
        }
        emojiScrollLayout.setLayoutParams(marginLayoutParams);
    }

    /**
     * Forwards to addFadeDecoration.
     */
    private void x3Fade(RecyclerView recyclerView, int fadeWidth) {
        addFadeDecoration(recyclerView, fadeWidth);
    }

    /**
     * A tap on the content area outside its children closes the dialog as a user close.
     */
    private void onContentViewClick(View v) {
        this.dismissByUser();
    }

    /**
     * A tap on the dimmed root also closes the dialog as a user close.
     */
    private void onRootViewClick(View v) {
        this.dismissByUser();
    }

    private void onSendContainerClick(View v) {
        sendComment();
    }

    /**
     * Consumes every touch on the send layout. The mantle press animation runs only when hasText;
     * the send fires on every ACTION_UP, including one outside the button, while CANCEL and
     * OUTSIDE only release the mantle.
     */
    private boolean onSendButtonTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasText) {
                    ViewAnimationUtils.pressDown(sendButtonMantle, 0.2f, 350L);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasText) {
                    ViewAnimationUtils.pressUp(sendButtonMantle, 0.2f, 500L);
                }
                sendComment();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (hasText) {
                    ViewAnimationUtils.pressUp(sendButtonMantle, 0.2f, 500L);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onEditTextClick(View v) {
        switchToKeyboard(emojiIconRes);
    }

    private void onEditLayoutClick(View v) {
        switchToKeyboard(emojiIconRes);
    }

    /**
     * Bar chip click: source 1 and isEmoji true.
     */
    private void onEmojiItemClick(AdapterView adapterView, View v, int position, long id) {
        onQuickItemClick(emojiAdapter, position, true, 1);
    }

    /**
     * Posted from onDestroy. Both this and dismissAllowingStateLoss null the callback after
     * calling it, so it hears about the dismissal once.
     */
    private void notifyDismissed() {
        if (callback != null) {
            callback.onDialogDismissed(dismissRequested);
            callback = null;
        }
    }

    /**
     * Height step of the expand; chips keep their alpha, restored by the collapse's end listener.
     */
    private void onExpandAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = emojiCommonArea.getLayoutParams();
        if (params != null) {
            int newHeight = (int) animation.getAnimatedValue();
            params.height = newHeight;
            emojiCommonArea.requestLayout();
        }
    }

    private void resetSearchMode() {
        searchMode = false;
    }

    /**
     * Panel chip click: source 2 and isEmoji false.
     */
    private void onQuickCommentItemClick(AdapterView adapterView, View v, int position, long id) {
        onQuickItemClick(quickCommentAdapter, position, false, 2);
    }

    /**
     * Footer's load-more request: shows "no more" when the request reports no further pages, else
     * asks for the next one.
     */
    private void loadMoreImages() {
        if (imageSearchRequest == null) {
            return;
        }
        if (!imageSearchRequest.hasMore()) {
            imageSearchWrapper.showNoMore(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
            return;
        }
        imageSearchRequest.loadMore();
    }

    /**
     * Shows loading and starts a fresh query; imageSearchRequest must already exist, which
     * showImageSearch ensures.
     */
    private void searchImages() {
        showSearchLoading();
        imageSearchRequest.search(getActivity());
    }

    /**
     * Copies the arguments into a Bundle under string keys that initData reads back, so each key
     * here must match one there. The first comment is stored only when a reply comment is given.
     */
    public static CommentEditDialogFragment newInstance(CommentEditArgs arguments) {
        CommentEditDialogFragment fragment = new CommentEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_id", arguments.videoId);
        bundle.putInt("video_type", arguments.videoType);
        bundle.putInt("from", arguments.from);
        bundle.putInt("type", arguments.type);
        bundle.putString("long_video_drama_id", arguments.dramaId);
        bundle.putInt("long_video_num", arguments.videoNum);
        bundle.putInt("resource", arguments.resource);
        if (arguments.comment != null) {
            bundle.putParcelable("comment", arguments.comment);
            bundle.putParcelable("first_comment", arguments.firstComment);
        }
        bundle.putString("title", arguments.title);
        bundle.putBoolean("self_view", arguments.selfView);
        bundle.putString("source", arguments.source);
        bundle.putString("uploaderId", arguments.uploaderId);
        bundle.putString("traceId", arguments.traceId);
        bundle.putString("ugcReqId", arguments.ugcReqId);
        bundle.putString("ugcReqTime", arguments.ugcReqTime);
        bundle.putString("ksReqId", arguments.ksReqId);
        bundle.putString("shareUrl", arguments.shareUrl);
        bundle.putString("ksExpTag", arguments.ksExpTag);
        bundle.putInt("sceneType", arguments.sceneType);
        bundle.putInt("entry_type", arguments.entryType);
        bundle.putInt("positionindata", arguments.positionInData);
        bundle.putBoolean("isImageSet", arguments.isImageSet);
        bundle.putBoolean("is_toutiao", arguments.isToutiao);
        bundle.putString("host_source", arguments.hostSource);
        bundle.putBoolean("hostFirstVideo", arguments.hostFirstVideo);
        bundle.putString("commentStrategy", arguments.commentStrategy);
        bundle.putString("sensitiveLevel", arguments.sensitiveLevel);
        bundle.putBoolean("political", arguments.political);
        bundle.putString("realCpSource", arguments.realCpSource);
        bundle.putString("playlet_info", arguments.playletInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The toggle's click is used only in compact mode or without quick comments; in non-compact
     * mode with quick comments it opens default comments instead. Opening hides the keyboard and
     * shows the list, with emojiPanelOpen set first so the dialog stays open.
     */
    private void initQuickCommentListeners() {
        seeMoreQuickCommentLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                if (quickCommentsEnabled && !compactMode) {
                    toggleDefaultComments();
                    return;
                }
                // Report status "1" means the panel was opened, "0" closed.
                int reportStatus = 0;
                int moreIconRes;
                if (quickCommentMode == 0) {
                    // 打开快评面板
                    emojiPanelOpen = true;
                    quickCommentMode = 1;
                    emojiPanelState = 0;

                    // 表情按钮UI
                    int emoji = ViewUtils.isNightMode(getContext()) ? R.drawable.kxk_sdk_icon_comment_emoji_dark : R.drawable.kxk_sdk_icon_comment_emoji_light;
                    ThemeIconUtils.setSymbolIcon(emojiToggleIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061186, ThemeColorUtils.getIconColor(), emoji);
                    emojiToggleIcon.setChangeMode(0);
                    AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_emoji_icon_talk_back);
                    AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    // 键盘图标
                    moreIconRes = R.drawable.vv_comment_quick_comment_all_kayboard;
                    // 收起键盘
                    KeyboardUtils.hideKeyboard(editText);
                    if (!isKeyboardCompatMode()) {
                        ViewUtils2.setVisibility(quickCommentRecycler, View.VISIBLE);

                    } else {
                        quickCommentRecycler.removeCallbacks(showQuickCommentTask);
                        quickCommentRecycler.postDelayed(showQuickCommentTask, 150);
                    }
                    ViewUtils2.setVisibility(commentImageLayout, View.GONE);
                    reportStatus = 1;
                } else {
                    if (isKeyboardCompatMode()) {
                        ViewUtils2.setVisibility(quickCommentRecycler, View.GONE);
                    }
                    KeyboardUtils.showKeyboard(editText);
                    emojiPanelOpen = false;
                    quickCommentMode = 0;
                    moreIconRes = R.drawable.vv_comment_quick_comment_all;
                }
                // 点击上报
                QuickCommentReporter.reportQuickCommentClick(videoId, ugcReqId, String.valueOf(reportStatus), inputBoxSrc, "1");
                quickCommentMoreIcon.setImageResource(moreIconRes);
            }
        });

        // 滑动快评列表时更新分割线
        quickCommentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateQuickCommentDivider();
            }
        });
    }

    /**
     * True only for hostSource "3"; null or empty is false.
     */
    private boolean isImageHostSource() {
        if (TextUtils.isEmpty(hostSource)) {
            return false;
        }
        if (TextUtils.equals(hostSource, "3")) {
            return true;
        }
        return false;
    }

    /**
     * 评论发送埋点
     */
    private void reportCommentSend(int contentLength) {
        // Reply depth for the report: 1 for a top-level comment, otherwise the parent's replyType
        // plus one, capped at 3. Replying to a comment with replyType 2 gives 3.
        int replyType = replyComment != null ? replyComment.replyType + 1 : 1;
        // 最大为3
        replyType = Math.min(replyType, 3);
        String feedsCategory = AlgReportManager.getInstance().getFeedsCategory(sceneType);
        UgcReportSmallVideoCommentSendBean sendBean =
                new UgcReportSmallVideoCommentSendBean(ugcReqId, ugcReqTime, traceId, videoId, uploaderId, source, String.valueOf(replyType), feedsCategory,
                        String.valueOf(positionInData));
        sendBean.inputBoxSrc = inputBoxSrc;
        sendBean.commentNum = String.valueOf(commentNum);

        // Id defaults to empty for a top-level comment and is refined below for replies.
        sendBean.commentId = replyComment != null ? replyComment.commentId : "";
        sendBean.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(getContext()));
        sendBean.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(getContext()));
        sendBean.videoPlayerType = QuickCommentReporter.getVideoPlayerType(type);
        sendBean.commentWordCount = String.valueOf(contentLength);
        sendBean.isPlaylet = PlayletUtils.isPlaylet(type) ? "1" : "0";
        sendBean.playletReportInfo = playletInfo;

        // Depth 2 reports the parent's commentId and depth 3 its replyId.
        if (replyComment != null) {
            sendBean.commentId = replyType == 2 ? replyComment.commentId : replyComment.replyId;
        }
        if (selectedEmoji != null) {
            sendBean.emojiId = String.valueOf(selectedEmoji.emojiId);
            sendBean.emojiSrc = String.valueOf(selectedEmoji.emojiSrc);
            sendBean.searchWord = String.valueOf(selectedEmoji.searchWord);
        }
        sendBean.contentType = CommentInputUtils.getContentType(isImageSet, type);
        // 有文字或图片表情时上报
        if (hasText || selectedEmoji != null) {
            ReportFacade.onTraceImmediateEvent("053|001|01|203", sendBean);
        }
        // ugc sdk统一上报接口
        KsSdkReporter sdk = KsSdkReporter.getInstance();
        String videoId2 = videoId;
        SdkReportBean.ActionBean action = new SdkReportBean.ActionBean(ugcReqId, 11, videoId2,
                2, 0, 0, 0, pendingContent, uploaderId, 0, System.currentTimeMillis(), ksReqId,
                ksExpTag);
        sdk.report(videoId2, action);
    }

    /**
     * Puts the flying copy back to identity after a flight ends or is cancelled.
     */
    private void resetEmojiAnimView() {
        emojiClickAnimView.setTranslationX(0);
        emojiClickAnimView.setTranslationY(0);
        emojiClickAnimView.setScaleX(1.0f);
        emojiClickAnimView.setScaleY(1.0f);
    }

    /**
     * With an image emoji selected the text is wrapped with its data. Otherwise, when the parse
     * reports type 1 and exactly one emoji, and removing that emoji leaves nothing, the text is
     * rewritten into the dynamic emoji format; any other text is sent as typed.
     */
    private String convertEmojiText(String text) {
        DynamicEmojiBean bean;
        if (selectedEmoji != null) {
            return buildImageEmojiText(text);
        }
        EmojiParseResult result = EmojiSpanProcessor.getInstance().parse(text);
        if (result.type == 1 && result.count == 1) {
            // What remains after removing the emoji; any leftover text keeps the plain form.
            String textEmoji = text.replace(result.emojiText, "");
            if (!TextUtils.isEmpty(textEmoji)) {
                // 包含文字，不能显示动态表情
                return text;
            }
            bean = EmojiSpanProcessor.getInstance().getDynamicEmoji(result.emojiText);
            if (bean != null) {
                text = EmojiTextUtils.buildEmojiText(textEmoji, bean.emojiId, bean.emojiUrl, bean.fileType, bean.emojiSource, text);
            }
        }
        return text;
    }

    /**
     * Puts back the soft-input mode saved by adjustSoftInputMode; onDismiss calls it 500 ms after
     * dismissal.
     */
    private void restoreSoftInputMode() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(originalSoftInputMode);
        }
    }

    /**
     * Passes the text both as the body and as the fallback, along with the emoji's id, url, file
     * type and source.
     */
    private String buildImageEmojiText(String text) {
        CommentEditImageEmoji emoji = selectedEmoji;
        if (emoji == null) {
            return text;
        }
        return EmojiTextUtils.buildEmojiText(text, emoji.emojiId, emoji.emojiUrl, emoji.fileType, emoji.emojiSource, text);
    }

    /**
     * Enforces the 500-character limit on the given length and one send in flight at a time. With
     * isToutiao the in-flight check is skipped and the text goes to the callback without
     * publishing. sending is freed by the publisher's callbacks.
     */
    private void submitComment(int inputLength, String finalText) {
        if (inputLength <= 500) {
            if (sending && !isToutiao) {
                ToastUtils2.showToast(R.string.vv_comment_poor_network);
                return;
            }
            sending = true;
            pendingContent = finalText;
            if (isToutiao) {
                editText.setText("");
                if (callback != null) {
                    callback.onSendStartForTouTiao(pendingContent);
                }
                return;
            }
            postComment();
        } else {
            ToastUtils2.showToast(R.string.vv_comment_over_input_limit_toast);
        }
    }

    /**
     * Optimistic comment shown before the server answers, filled from the cached user profile,
     * with sendStatus 1 and the same hash string as the request.
     */
    private Comment createLocalComment(String hashCode) {
        // 本地构造的评论，用于展示
        Comment localComment = new Comment();
        localComment.content = pendingContent;
        localComment.videoId = videoId;
        localComment.hashCode = hashCode;
        localComment.superComment = replyComment;
        localComment.firstCommentPos = firstCommentPos;
        localComment.sendStatus = 1;
        localComment.commentTime = System.currentTimeMillis();

        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = CacheManager.getInstance().getNickName();
        userInfo.tinyAvatar = CacheManager.getInstance().getAvatar();
        userInfo.mPartnerUserId = CacheManager.getInstance().userId;
        userInfo.mSource = "VIVOUGC";
        localComment.userInfo = userInfo;

        return localComment;
    }

    /**
     * 提交评论
     */
    private void postComment() {
        // The draft is cleared first, since its text is about to be sent.
        CommentManager.getInstance().clear();
        this.addInput = CommentInputUtils.buildAddInput(replyComment, pendingContent, videoId, videoType, type);
        if (addInput == null) {
            return;
        }
        // Extra fields are sent only for the host's first video.
        if (hostFirstVideo) {
            addInput.hostFirstVideo = true;
            addInput.commentStrategy = commentStrategy;
            addInput.political = political;
            addInput.sensitiveLevel = sensitiveLevel;
            addInput.realCpSource = realCpSource;

        }
        addInput.shareUrl = shareUrl;
        addInput.uploaderId = uploaderId;
        addInput.selfView = selfView;
        // Author id and source of the thread's first comment are sent only when it has user info.
        if (firstComment != null) {
            Comment.UserInfo userInfo = firstComment.userInfo;
            if (userInfo != null) {
                addInput.commentUserId = firstComment.openid;
                addInput.commentUserSource = userInfo.mSource;
            }
        }
        // Title falls back to the video id.
        addInput.title = !TextUtils.isEmpty(title) ? title : videoId;
        if (replyComment != null && replyComment.userInfo != null) {
            addInput.source = replyComment.userInfo.mSource;
        } else {
            addInput.source = source;
        }

        // Reply type 1 addresses the uploader.
        if (addInput.replyType.intValue() == 1) {
            addInput.toOpenid = uploaderId;
        }
        // The request's identity hash doubles as the hash string shared with the local comment.
        String hashCode = String.valueOf(addInput.hashCode());
        addInput.hashcode = hashCode;
        // The local comment reaches the list through the callback before the request is published.
        if (callback != null) {
            // 由上层刷新列表
            Comment localComment = createLocalComment(hashCode);
            callback.onCommentAdded(videoId, localComment);
        }

        if (quickCommentSource == 1) {
            QuickCommentReporter.reportEmojiBarQuickCommentSend(videoId, ugcReqId, String.valueOf(entryType), isImageSet);
        }
        if (quickCommentSource == 2) {
            QuickCommentReporter.reportPanelQuickCommentSend(videoId, ugcReqId, String.valueOf(entryType), isImageSet);
        }
        // Clearing the box runs afterTextChanged, which clears the stored draft text too.
        editText.setText("");
        commentPublisher.setVideoId(videoId);
        commentPublisher.setSceneType(sceneType);
        commentPublisher.setReplyComment(replyComment);
        commentPublisher.publish(addInput);
    }

    /**
     * Sendable when the text is 1 to 500 characters and not only whitespace, or when an image
     * emoji is selected. Three spaces with no emoji is refused; an emoji with an empty box is
     * accepted.
     */
    private boolean canSend() {
        int length = ((EditText) editText).getText().toString().length();
        boolean availableText = length > 0 && length <= 500 && !((EditText) editText).getText().toString().trim().equals("");
        boolean availableEmoji = selectedEmoji != null;
        return availableText || availableEmoji;
    }

    /**
     * Non-compact default-comment toggle. Opening fills the defaults, sets emojiPanelOpen before
     * hiding the keyboard so onKeyboardHidden keeps the dialog open, and shows the list; closing
     * brings the keyboard back. The report sends "1" or "0" from emojiPanelOpen with source "2".
     */
    private void toggleDefaultComments() {
        if (quickCommentMode == 0) {
            showDefaultComments();
            // 打开快评
            quickCommentMode = 1;
            emojiPanelOpen = true;
            defaultCommentIcon.setImageResource(R.drawable.vv_comment_default_keyboard);
            // 收起键盘
            KeyboardUtils.hideKeyboard(editText);
            if (!isKeyboardCompatMode()) {
                ViewUtils2.setVisibility(quickCommentRecycler, View.VISIBLE);
            } else {
                quickCommentRecycler.removeCallbacks(showQuickCommentTask);
                quickCommentRecycler.postDelayed(showQuickCommentTask, 150);
            }
            ViewUtils2.setVisibility(commentImageLayout, View.GONE);
        } else {
            // 关闭快评
            quickCommentMode = 0;
            emojiPanelOpen = false;
            defaultCommentIcon.setImageResource(R.drawable.vv_comment_default_more);
            if (!isKeyboardCompatMode()) {
                KeyboardUtils.showKeyboard(editText);
            } else {
                ViewUtils2.setVisibility(quickCommentRecycler, View.GONE);
                KeyboardUtils.showKeyboard(editText);
            }
        }
        QuickCommentReporter.reportQuickCommentClick(videoId, ugcReqId, emojiPanelOpen ? "1" : "0", inputBoxSrc, "2");
    }

    /**
     * Compact mode gives the bar a transparent background; otherwise it takes the themed list
     * background.
     */
    private void applyBackground() {
        if (compactMode) {
            //设置透明背景
            ConfigChangeDispatcher.getInstance().applyTheme(emojiCommonArea, R.color.kxk_sdk_transparent,
                    R.color.kxk_sdk_transparent);
            return;
        }
        ConfigChangeDispatcher.getInstance().applyTheme(
                emojiCommonArea,
                R.color.kxk_sdk_small_video_comment_list_view_bg_color_browser,
                R.color.kxk_sdk_lib_white);
    }

    /**
     * 按视频类型设置评论框hint
     */
    private void updateHint() {
        // Only video types 1 and 2 get the hint and a 15 dp text size; other types keep the
        // layout's values.
        if (videoType != 1 && videoType != 2) {
            return;
        }
        String hint;
        if (StringUtils2.isEmpty(hintText)) {
            hint = ResourceUtils.getString(R.string.vv_comment_text_hint);
        } else {
            hint = hintText;
        }
        ((TextView) editText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ((TextView) editText).setHint(hint);
    }

    /**
     * From the sixth tick on, every tick sends one delete. A press held for 1 s gives about 10
     * ticks and 5 deletes.
     */
    private void onPollingTick() {
        if (pollingTicks > 5) {
            sendDeleteKey(editText);
        }
    }

    /**
     * Tints the comment box cursor with the theme colour.
     */
    private void tintEditCursor() {
        if (editText == null) {
            return;
        }
        editText.setEditTextCursorTint(ColorStateList.valueOf(ColorUtils2.getThemeColor()),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * shouldFocusInput gates this keyboard request.
     */
    private void showKeyboardIfNeeded() {
        if (editText == null) {
            return;
        }
        if (shouldFocusInput) {
            KeyboardUtils.showKeyboard(editText);
        }
    }

    /**
     * Tints the search box cursor with the theme colour.
     */
    private void tintSearchCursor() {
        if (imageSearchEdit == null) {
            return;
        }
        imageSearchEdit.setEditTextCursorTint(ColorStateList.valueOf(ColorUtils2.getThemeColor()),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sends a down and up pair of KEYCODE_DEL to the box, as a hardware delete key would.
     */
    private static void sendDeleteKey(EditText et) {
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent del2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        et.onKeyDown(KeyEvent.KEYCODE_DEL, del);
        et.onKeyUp(KeyEvent.KEYCODE_DEL, del2);
    }

    /**
     * Marks the close as user-initiated before dismissing, so the callback receives true.
     */
    private void dismissByUser() {
        dismissRequested = true;
        dismissAllowingStateLoss();
    }

    /**
     * Shows the divider above the panel once its content height reaches 30 dp.
     */
    private void updateQuickCommentDivider() {
        if (quickCommentRecycler == null) {
            return;
        }

        if (!(quickCommentRecycler.getLayoutManager() instanceof FlowLayoutManager)) {
            return;
        }

        FlowLayoutManager layoutManager = (FlowLayoutManager) quickCommentRecycler.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 设置分割线显示
        final int totalVerticalSpacing = layoutManager.getContentHeight();
        boolean show = totalVerticalSpacing >= ResourceUtils.dp2px(30.0f);
        ViewUtils2.setVisibility(quickCommentDivider, show ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新发送按钮可用状态
     */
    private void updateSendButton() {
        // Reflects canSend, so an image emoji alone also enables the button.
        sendButton.setEnabled(canSend());
    }

    public void onKeyboardStateChange(boolean isShowing, int softKeyboardHeight) {
    }

    /**
     * The dialog spans the full screen width.
     */
    @Override
    protected boolean isMatchParentWidth() {
        return true;
    }

    /**
     * Comment count sent with the send report.
     */
    @Override
    public void setCommentNum(int num) {
        commentNum = num;
    }

    /**
     * Switches from the input row to the search pane, shows its keyboard, and builds a new
     * adapter, footer wrapper and request on each opening. Tags from setTags are passed as their
     * list toString. A first search runs with no word set on this new request.
     */
    @Override
    public void showImageSearch() {
        searchMode = true;
        if (isKeyboardCompatMode()) {
            commentImageLayout.setVisibility(View.GONE);
            quickCommentRecycler.setVisibility(View.GONE);
        }
        commentInputArea.setVisibility(View.GONE);
        emojiCommonArea.setVisibility(View.GONE);
        imageSearchArea.setVisibility(View.VISIBLE);

        KeyboardUtils.showKeyboard(imageSearchEdit);
        imageSearchBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                exitImageSearch();
            }
        });
        imageSearchClear.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                ((TextView) imageSearchEdit).setText("");
            }
        });
        imageSearchText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                searchImages();
                ImageSearchReporter.reportSearchClick();
            }
        });
        ((TextView) imageSearchEdit).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every change, including clearing to empty, sets the word and runs a fresh search.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchWord = s.toString();
                if (searchWord.length() > 0) {
                    imageSearchClear.setVisibility(View.VISIBLE);
                } else {
                    imageSearchClear.setVisibility(View.GONE);
                }
                imageSearchRequest.setSearchWord(searchWord);
                searchImages();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        collectionRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        imageSearchAdapter = new CommentImageSearchAdapter(getContext(), null, new ImageEmojiClickListener() {
            @Override
            public void onImageEmojiClick(CommentEditImageEmoji emoji, int id, int type, int[] outLocation) {
                emoji.emojiSrc = "3";
                CommentEditDialogFragment.this.selectSearchEmoji(emoji);

            }
        }, videoId);
        imageSearchWrapper = new DefaultLoadMoreWrapper(getContext(), imageSearchAdapter);
        imageSearchWrapper.setLoadMoreEnabled(true);
        imageSearchWrapper.setFooterPaddingStart(ResourceUtils.dp2px(8.0f));
        imageSearchWrapper.setFooterPaddingEnd(ResourceUtils.dp2px(10.0f));
        imageSearchWrapper.setOnLoadMoreListener(new DefaultLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested(int position) {
                loadMoreImages();
            }
        });
        collectionRecycler.setAdapter(imageSearchWrapper);

        // Results load 10 per page.
        imageSearchRequest = new ImageSearchRequest(searchCallback, 3);
        imageSearchRequest.setPageSize(10);
        if (!ListUtils.isEmpty(tagList)) {
            imageSearchRequest.setTags(tagList.toString());
        }
        if (!ListUtils.isEmpty(secondTagList)) {
            imageSearchRequest.setSecondTags(secondTagList.toString());
        }
        searchImages();
    }

    /**
     * Input session ended by the emoji tab; stopPolling may send a final delete.
     */
    @Override
    public void onInputStopped() {
        inputActive = false;
        stopPolling();
    }

    /**
     * Restores the saved text with the caret at its end and the saved image emoji; with no draft
     * both are cleared. Then sets the hint for the video type and, for a reply, replaces it with
     * the reply prefix, the nickname without line breaks, and a colon.
     */
    public void loadDraft() {
        // 加载草稿
        String comment = CommentManager.getInstance().getDraft(videoId);
        if (CommentManager.getInstance().hasDraft(videoId)) {
            if (comment != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder(comment);
                ((TextView) editText).setText(sb);
                ((EditText) editText).setSelection(comment.length());
            }
            CommentEditImageEmoji emoji = CommentManager.getInstance().getImageEmoji(videoId);
            if (emoji != null) {
                selectedEmoji = emoji;
                showSelectedEmoji(emoji);
                // The restored emoji alone is enough to send, so the button is enabled here.
                sendButton.setEnabled(true);
            }
        } else {
            CommentManager.getInstance().clear();
            ((TextView) editText).setText("");
        }
        updateHint();
        if (replyComment != null && replyComment.userInfo != null) {
            String name = replyComment.userInfo.mNickName;
            String replayString;
            if (StringUtils2.isEmpty(name)) {
                replayString = ResourceUtils.getString(R.string.vv_comment_string_replay);
            } else {
                replayString = ResourceUtils.getString(R.string.vv_comment_string_replay) + name.replace("\n", "");
            }
            ((TextView) editText).setHint(replayString + ":");
        }
    }

    /**
     * 表情选择回调
     */
    @Override
    public void onEmojiPreviewSelected(CommentEditImageEmoji emoji) {
        // Null selections are ignored.
        if (emoji == null) {
            return;
        }
        // Records whether this is the first selection; playEmojiFlyAnimation uses it to add 62 dp.
        if (selectedEmoji == null) {
            justSelectedEmoji = true;
        } else {
            justSelectedEmoji = false;
        }
        selectedEmoji = emoji;
        CommentManager.getInstance().saveImageEmoji(videoId, emoji);
        updateSendButton();
        emojiInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Below API 30 the base style is used; otherwise a unified style or a day or night style is
     * applied.
     */
    @Override
    public void setTranslucentStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            super.setTranslucentStyle();
        } else {
            if (FoldScreenUtils2.useUnifiedStyle()) {
                int style;
                style = R.style.UgcCommentEditDialogStyle;
                setStyle(STYLE_NORMAL, style);
            } else {
                setStyle(STYLE_NORMAL, ViewUtils.isNightMode() ? R.style.UgcCommentEditDialogStyleDark : R.style.UgcCommentEditDialogStyleLight);
            }
        }
    }

    /**
     * Adjusts the window for insets, cutouts and fold screens; onResume calls it each time the
     * dialog comes back.
     */
    @Override
    protected void onWindowReady(Window window) {
        if (window == null || getActivity() == null) {
            return;
        }

        FeatureSwitch featureSwitch = FeatureSwitch.INSTANCE;
        // Edge-to-edge insets are handled only when the feature switch is on.
        if (featureSwitch.isEnabled() && WindowUtils.isEdgeToEdge()) {
            InsetsUtils.addInsetsListener(getActivity(), window.getDecorView(), new InsetsUtils.InsetsListener() {
                @Override
                public void onInsetsChanged(int inset, boolean applied, View view) {
                    if (applied) {
                        VViewUtils.M0(view,
                                !FoldScreenUtils.isFoldDevice(getActivity()) && !ScreenFoldUtils.getInstance().isFoldState()
                                        ? 0 : inset);
                    }
                    if (contentRootView != null
                            && contentRootView.getWidth() != 0
                            && contentRootView.getParent() != null
                            && contentRootView.getParent().getParent() != null
                            && !InsetsUtils.hasInsetsApplied(contentRootView)) {
                        VViewUtils.N0((View) contentRootView.getParent().getParent(), 0, 0);
                    }
                }
            });
        }

        // On cutout screens the navigation bar is coloured for day or night, and with the switch
        // off the window and root padding are adjusted too.
        if (CutoutUtils.hasCutout(getActivity())) {
            if (!featureSwitch.isEnabled()) {
                FoldScreenUtils.adjustWindow(window);
                if (contentRootView != null) {
                    int holeWidth = CutoutUtils.getCutoutWidth();
                    CutoutUtils.adjustCutoutPadding(contentRootView, holeWidth);
                }
            }
            // 设置导航栏底色
            int navBarColorResId = ViewUtils.isNightMode() ? R.color.kxk_color_comment_navbar_dark : R.color.kxk_color_comment_navbar_light;
            int navBarColor = ResourceUtils.getColor(navBarColorResId);
            window.setNavigationBarColor(navBarColor);
        }

        // Fold devices or folded state get the same navigation bar colour through ImmersiveUtils.
        if (FoldScreenUtils.isFoldDevice(getActivity()) || ScreenFoldUtils.getInstance().isFoldState()) {
            int navBarColorResId = ViewUtils.isNightMode() ? R.color.kxk_color_comment_navbar_dark : R.color.kxk_color_comment_navbar_light;
            int navBarColor = ResourceUtils.getColor(navBarColorResId);
            ImmersiveUtils.setNavigationBarColor(getActivity(), navBarColor);
        }
    }

    @Override
    public void setInputBoxSrc(String source) {
        inputBoxSrc = source;
    }

    /**
     * rawX and rawY are used as the flying copy's width and height.
     */
    @Override
    public void playEmojiClickAnimation(int rawX, int rawY, int[] location) {
        playEmojiFlyAnimation(rawX, rawY, location);
    }

    /**
     * Empty string when the box is not created.
     */
    @Override
    public String getInputText() {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    /**
     * The emoji tab reports a held input; polling repeats deletes while it lasts.
     */
    @Override
    public void onInputStarted() {
        inputActive = true;
        startPolling();
    }

    /**
     * Shows the divider above the input once the scroll value reaches 18 dp.
     */
    @Override
    public void onInputScrollChanged(int renderMode) {
        ViewUtils2.setVisibility(inputAreaDivider, renderMode >= ResourceUtils.dp2px(18.0f) ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the send button and draft in step with every edit; whitespace-only text clears the
     * stored draft text. After dismissal an emptied box is ignored so the saved draft survives.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int filterStringLength = s.toString().trim().length();
        if (dismissed && filterStringLength <= 0) {
            return;
        }
        updateSendButton();
        if (filterStringLength <= 0) {
            CommentManager.getInstance().clearText();
        } else {
            CommentManager.getInstance().saveText(videoId, s.toString());
        }
    }

    /**
     * Keeps the length before the edit for the crossing check in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastTextLength = s.length();
        Logger.info("CommentEditDialogFg", "BeforeTextChanged, text length is "
                + lastTextLength);
    }

    /**
     * Quick-comment request failure hides the quick-comment list and toggle. Outside compact mode
     * the bar falls back to the eight default emojis so commenting still works.
     */
    @Override
    public void onLoadFailed(int result, NetException exception) {
        quickCommentRecycler.setVisibility(View.GONE);
        seeMoreQuickCommentLayout.setVisibility(View.GONE);
        quickCommentRecycler.setVisibility(View.GONE);
        if (isKeyboardCompatMode() && mode == 0) {
            commentImageLayout.setVisibility(View.GONE);
        }
        if (compactMode) {
            return;
        }
        // 不影响评论使用
        fillDefaultEmojis(true);

        // Mode 0 builds or refreshes the bar and shows it; mode 1 leaves it hidden.
        if (mode == 0) {
            if (emojiAdapter == null) {
                loadEmojiConfig();
            } else {
                ((MultiItemTypeAdapter) emojiAdapter).clearData();
                ((MultiItemTypeAdapter) emojiAdapter).appendData(quickComments);
                ((RecyclerView.Adapter) emojiAdapter).notifyDataSetChanged();
            }
            emojiCommonArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position handed to the local comment and saved on dismiss.
     */
    @Override
    public void setFirstCommentPos(int pos) {
        firstCommentPos = pos;
    }

    /**
     * Logs and returns when the fragment has no fragment manager instead of dismissing.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            Logger.warn("CommentEditDialogFg", "dismiss: " + this
                    + " not associated with a fragment manager.");
            return;
        } else {
            super.dismiss();
        }
    }

    /**
     * Every close path reaches here: dismissByUser, DismissEvent and a uiMode change. The
     * dismissed flag makes the rest run once: the emoji count is reported, search history saved,
     * panel state and selection cleared, and the callback told whether the user closed the dialog.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();

        if (dismissed) {
            return;
        }
        dismissed = true;

        if (!statReported && emojiClickCount != 0) {
            CommentEmojiReportBean bean = new CommentEmojiReportBean();
            bean.emojiClickNum = String.valueOf(emojiClickCount);
            bean.inputBoxSrc = inputBoxSrc;
            bean.requestId = String.valueOf(ugcReqId);
            bean.contentType = CommentInputUtils.getContentType(isImageSet, type);
            // 表情点击次数上报
            ReportFacade.onTraceImmediateEvent("053|004|01|203", bean);
            statReported = true;
        }

        SearchHistory.getInstance().save();

        emojiPanelState = 0;
        emojiPanelOpen = false;
        emojiClickCount = 0;
        selectedEmoji = null;

        if (callback != null) {
            callback.onDialogDismissed(dismissRequested);
            emojiPanelState = 0;
            callback = null;
        }
    }

    /**
     * Posts a CommentDialogEvent with code 1 when shown; onDismiss posts code 2.
     */
    @Override
    public void showDialog(FragmentManager manager, String tag) {
        super.showDialog(manager, tag);
        EventBus.getDefault().post(new CommentDialogEvent(this.getContext(), 1, videoId));
    }

    @Override
    public void insertText(String word) {
        // Emoji text from the tab goes through the 500-character check in appendEmojiText.
        appendEmojiText(word);
    }

    /**
     * 请求快评数据
     */
    public void loadQuickComments() {
        // Request carries topCategory and subCategory from setQuickCommentParams plus
        // strategyType; results return to onQuickCommentLoaded or onLoadFailed.
        quickCommentLoader = new DefaultRequestModel<>(this, CommentApi.getQuickCommentApi());
        quickCommentInput = new QuickCommentInput();
        quickCommentInput.topCategory = topCategory;
        quickCommentInput.subCategory = subCategory;
        quickCommentInput.strategyType = strategyType;
        quickCommentLoader.load(quickCommentInput, 1);
    }

    /**
     * True only while added, not detached and not being removed; guards event-driven dismissal.
     */
    @Override
    public boolean isActive() {
        if (!isDetached() && isAdded() && !isRemoving()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the bar list and the regional panel list from the response. An empty list turns
     * quick comments off and falls back to the eight defaults. Otherwise the server strings follow
     * as type-2 items, after the five local emojis in non-compact mode with quick comments; in
     * compact mode the last is flagged isLastItem.
     */
    @Override
    public void onQuickCommentLoaded(QuickCommentOutput data, int style) {
        quickComments.clear();
        regionQuickComments.clear();
        if (data.quickCommentList == null || data.quickCommentList.size() == 0) {
            if (emojiRecycler.getItemDecorationCount() > 0) {
                emojiRecycler.removeItemDecorationAt(0);
            }
            seeMoreQuickCommentLayout.setVisibility(View.GONE);
            quickCommentsEnabled = false;
            fillDefaultEmojis(true);
            if (mode == 0) {
                initEmojiBar();
            } else {
                commentImageLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (quickCommentsEnabled && !compactMode) {
            fillDefaultEmojis(false);
        }
        for (int i = 0; i < data.quickCommentList.size(); i++) {
            String quickCommentTag = data.quickCommentList.get(i);
            DefaultEmojiAndComment defaultQuickComment = new DefaultEmojiAndComment(2, quickCommentTag);
            defaultQuickComment.isLastItem = compactMode && i == (data.quickCommentList.size() - 1) ? true : false;
            quickComments.add(defaultQuickComment);
        }

        if (!ListUtils.isEmpty(data.regionQuickCommentList)) {
            for (String quickCommentTag : data.regionQuickCommentList) {
                regionQuickComments.add(new DefaultEmojiAndComment(2, quickCommentTag));
            }
        }

        // Mode 0 rebuilds the bar so it picks up the new quickComments.
        if (mode == 0) {
            loadEmojiConfig();
        }

        // Without regional items the panel and its toggle are hidden.
        if (!ListUtils.isEmpty(regionQuickComments)) {
            if (!isKeyboardCompatMode() && compactMode) {
                quickCommentRecycler.setVisibility(View.VISIBLE);
            }

            seeMoreQuickCommentLayout.setVisibility(View.VISIBLE);
            if (mode != 1) {
                if (isKeyboardCompatMode()) {
                    commentImageLayout.setVisibility(View.GONE);
                }
            }
            ((MultiItemTypeAdapter) quickCommentAdapter).clearData();
            ((MultiItemTypeAdapter) quickCommentAdapter).appendData(regionQuickComments);
            ((RecyclerView.Adapter) quickCommentAdapter).notifyDataSetChanged();
        } else {
            quickCommentRecycler.setVisibility(View.GONE);
            seeMoreQuickCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A host activity that implements the callback becomes the callback; setCallback can replace
     * it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        uiMode = context.getResources().getConfiguration().uiMode;

        if (context instanceof CommentDialogCallback) {
            callback = (CommentDialogCallback) context;
        }
    }

    /**
     * A day or night switch closes the dialog.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.uiMode != uiMode) {
            dismissAllowingStateLoss();
        }
        uiMode = newConfig.uiMode;
    }

    /**
     * Registers for EventBus once and marks the dialog as showing.
     */
    @SuppressFBWarnings(value = {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sShowing = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Light dim of 0.1 behind the dialog.
        setDimAmount(0.1f);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Stops the collapse animator, the polling timer and posted tasks, unregisters from EventBus,
     * and tells the callback 100 ms later unless it was already told.
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }

        if (commentImageLayout != null) {
            commentImageLayout.removeCallbacks(hideEmojiTask);
        }
        if (quickCommentRecycler != null) {
            quickCommentRecycler.removeCallbacks(showQuickCommentTask);
        }

        new Handler().postDelayed(() -> notifyDismissed(), 100);
        sShowing = false;
    }

    /**
     * Stops watching the box before its view goes away.
     */
    @Override
    public void onDestroyView() {
        editText.removeTextChangedListener(this);
        if (softInputWatcher != null) {
            softInputWatcher.release();
            softInputWatcher = null;
        }
        super.onDestroyView();
    }

    /**
     * Restores the soft-input mode 500 ms later and saves the first-comment position and reply
     * target for this video.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new CommentDialogEvent(this.getContext(), 2, videoId));
        new Handler().postDelayed(() -> restoreSoftInputMode(), 500);
        CommentManager.getInstance().saveFirstCommentPos(videoId, firstCommentPos);
        CommentManager.getInstance().saveReplyComment(videoId, replyComment);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A global DismissEvent closes the dialog while it is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        if (isActive()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Refocuses the box when visible and reapplies window adjustments.
     */
    @SuppressFBWarnings(value = {"NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE"})
    @Override
    public void onResume() {
        super.onResume();
        if (editText != null && editText.getVisibility() == View.VISIBLE) {
            editText.requestFocus();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            onWindowReady(dialog.getWindow());
        }
    }

    /**
     * Toasts only on crossing the limit: previous length 500 or less and new length over 500.
     * Going from 499 to 503 toasts once; 503 to 504 does not.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.info("CommentEditDialogFg", "OnTextChanged, text length is " + s.length()
                + " s: " + s);
        if (s.length() > 500
                && lastTextLength <= 500) {
            ToastUtils2.show(ResourceUtils.getString(R.string.vv_comment_input_text_lenght_exceed,
                                  String.valueOf(500)));
        }
        // The box counts as empty while an input session is active.
        hasText = !inputActive && s.length() > 0;
        if (emojiTabFragment != null) {
            emojiTabFragment.setHasText(hasText);
        }
    }

    /**
     * Any UiModeChangeEvent closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_comment_video_comment_edit_view;
    }

    /**
     * Reads back the Bundle written by newInstance; missing keys take Bundle defaults.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bdl = getArguments();
        if (bdl != null) {
            videoId = bdl.getString("video_id");
            videoType = bdl.getInt("video_type");
            replyComment = bdl.getParcelable("comment");
            firstComment =
                    bdl.getParcelable("first_comment");
            type = bdl.getInt("type");
            title = bdl.getString("title");
            source = bdl.getString("source");
            uploaderId = bdl.getString("uploaderId");
            selfView = bdl.getBoolean("self_view");
            traceId = bdl.getString("traceId");
            ugcReqId = bdl.getString("ugcReqId");
            ugcReqTime = bdl.getString("ugcReqTime");
            ksReqId = bdl.getString("ksReqId");
            shareUrl = bdl.getString("shareUrl");
            ksExpTag = bdl.getString("ksExpTag");
            sceneType = bdl.getInt("sceneType");
            entryType = bdl.getInt("entry_type");
            positionInData = bdl.getInt("positionindata");
            isImageSet = bdl.getBoolean("isImageSet");
            isToutiao = bdl.getBoolean("is_toutiao");
            hostSource = bdl.getString("host_source");
            hostFirstVideo = bdl.getBoolean("hostFirstVideo");
            commentStrategy = bdl.getString("commentStrategy");
            sensitiveLevel = bdl.getString("sensitiveLevel");
            political = bdl.getBoolean("political");
            realCpSource = bdl.getString("realCpSource");
            playletInfo = bdl.getString("playlet_info");
        }
    }

    /**
     * Tags passed to the emoji tab and image search; set before they are created.
     */
    public void setTags(List<String> tags, List<String> secondTags) {
        tagList = tags;
        secondTagList = secondTags;
    }

    public void setCallback(@NonNull CommentDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * -1 below API 30 or in multi-window; otherwise screen height minus status bar, e.g. 2400
     * minus 80 gives 2320.
     */
    @Override
    protected int getWindowHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ActivityUtils.isMultiWindow(getContext())) {
            return -1;
        }
        int windowHeight = WindowUtils.getScreenHeight();
        int barHeight = StatusBarUtils.getStatusBarHeight();
        return windowHeight - barHeight;
    }

    /**
     * Hint used by updateHint when non-empty.
     */
    public void setHintText(String hint) {
        hintText = hint;
    }

    @Override
    protected int getAnimationStyle() {
        return super.getAnimationStyle();
    }

    /**
     * Finds views and sets the opening state. Order matters: the image panel container is found
     * before the tab fragment is added, the publisher and soft-input mode are set before the
     * quick-comment views, and the toggle icon is found before mode 1 adjusts it.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        dismissed = false;
        // A saved keyboard height from an earlier showing replaces the default panel height.
        if (KeyboardUtils.getKeyboardHeight() > 0) {
            emojiAreaHeight = KeyboardUtils.getKeyboardHeight();
        }
        commentEditLayout = (RelativeLayout) findViewSafe(R.id.comment_edit_layout);
        commentInputArea = (RelativeLayout) findViewSafe(R.id.comment_edit_input_area);

        editText = (CommonEmojiEditText) findViewSafe(R.id.edit_text);
        editText.setFollowSystemFillet(true);
        sendContainer = (FrameLayout) findViewSafe(R.id.fl_send_container);
        sendButton = (TextView) findViewSafe(R.id.send_btn);
        initImageEmojiInput();
        initImageSearchViews();
        emojiCommonArea = (RelativeLayout) findViewSafe(R.id.emoji_common_area);
        // In landscape the emoji bar starts hidden.
        if (!WindowUtils.isPortrait(getContext())) {
            ViewUtils2.setVisibility(emojiCommonArea, View.GONE);
        }
        emojiRecycler = (RecyclerView) findViewSafe(R.id.emoji_common);
        emojiScrollLayout = (NestedScrollLayout) findViewSafe(R.id.nested_scroll_emoji_common);

        sendButton.setEnabled(false);
        contentView = (RelativeLayout) findViewSafe(R.id.content_view);
        // Hidden until fadeInContent runs 200 ms later.
        ViewUtils2.setVisibility(contentView, View.INVISIBLE);

        tintEditCursor();
        tintSearchCursor();
        commentImageLayout = (RelativeLayout) findViewSafe(R.id.comment_edit_image_layout);
        // Mode 1 opens on the image panel, so its fragment is added now.
        if (mode != 0) {
            addEmojiTabFragment();
        }
        initCommentPublisher();
        adjustSoftInputMode();

        contentView.postDelayed(() -> fadeInContent(), 200);
        initQuickCommentViews();

        // Box gets focus; the keyboard opens only in mode 0.
        editText.requestFocus();
        if (mode == 0) {
            KeyboardUtils.showKeyboard(editText);
        }
        // 设置EditText的最大长度
        InputFilter[] filters = { new LengthLimitFilter(500, () -> showLengthExceedToast()) };
        ((TextView) editText).setFilters(filters);

        sendButton.setText(R.string.vv_comment_publish_text);
        SendButtonTheme.getInstance().apply(sendButton);

        // Non-compact without quick comments fills the bar with the eight defaults.
        if (!compactMode && !quickCommentsEnabled) {
            fillDefaultEmojis(true);
        }

        // Mode 0 or no quick comments builds the bar now.
        if (mode == 0 || !quickCommentsEnabled) {
            loadEmojiConfig();
        }

        sendButtonLayout = (FrameLayout) (findViewSafe(R.id.send_btn_layout));
        sendButtonMantle = findViewSafe(R.id.send_btn_mantle);
        emojiToggleIcon = (KxkChangeIconImageView) findViewSafe(R.id.emoji_icon);
        inputAreaDivider = (CommonVDivider) findViewSafe(R.id.v_input_area_divider);
        ViewUtils2.setVisibility(inputAreaDivider, View.GONE);
        quickCommentDivider = (CommonVDivider) findViewSafe(R.id.quick_comment_divider);
        ViewUtils2.setVisibility(quickCommentDivider, View.GONE);
        emojiIconRes = ViewUtils.isNightMode(getContext()) ? R.drawable.kxk_sdk_icon_comment_emoji_dark : R.drawable.kxk_sdk_icon_comment_emoji_light;
        keyboardIconRes = R.drawable.vv_comment_keyboard_icon;
        AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_emoji_icon_talk_back);
        AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // Mode 1 hides the bar, marks the image panel open and shows it, with the toggle in its
        // keyboard state.
        if (mode == 1) {
            ViewUtils2.setVisibility(emojiCommonArea, View.GONE);
            emojiPanelState = 1;
            ViewUtils2.setVisibility(commentImageLayout, View.VISIBLE);
            emojiToggleIcon.setChangeMode(1);
            AccessibilityUtils2.setDescription(emojiToggleIcon, R.string.vv_comment_keyboard_icon_talk_back);
            AccessibilityUtils2.setAccessibilityAction(emojiToggleIcon, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        updateEmojiIcon();

        initKeyboardListener();
        // Send button colours: theme colour when enabled (grey in demo mode), grey when disabled.
        int[][] states = new int[][] { {android.R.attr.state_enabled}, new int[]{} };
        int[] colors = new int[] { DemoModeUtils.isDemoMode() ? ResourceUtils.getColor(
                R.color.kxk_sdk_color_btn_disable)
                                     : ColorUtils2.getThemeColor(), ResourceUtils.getColor(R.color.kxk_sdk_color_btn_disable)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        VRoundedCornerDrawable drawable =
                DrawableFactory.createRoundedDrawable(DrawableFactory.getCornerRadius(4), colorStateList);

        // Theme background resource is used unless it is 0 or the device is in demo mode;
        // otherwise the rounded drawable is used.
        int themeBtnId = SendButtonTheme.getInstance().getBackgroundRes();
        if (themeBtnId != 0){
            if (!DemoModeUtils.isDemoMode()) {
                sendButton.setBackgroundResource(themeBtnId);
            }else {
                sendButton.setBackground(drawable);
            }
        }else {
            sendButton.setBackground(drawable);
        }
        showKeyboardIfNeeded();

        // Root view inset handling; only fold devices keep the inset value.
        InsetsUtils.addInsetsListener(getActivity(), findViewSafe(R.id.content_root_view), new InsetsUtils.InsetsListener() {
            @Override
            public void onInsetsChanged(int rawX, boolean isShowing, View renderMode) {
                if (isShowing) {
                    VViewUtils.M0(renderMode, !FoldScreenUtils.isFoldDevice(getActivity()) ? 0 : rawX);
                }
            }
        });
    }

    /**
     * Wires clicks and restores the draft. The text watcher is attached before loadDraft so
     * restoring text updates the send button and draft.
     */
    @Override
    protected void initObservers() {
        super.initObservers();
        contentRootView = findViewSafe(R.id.content_root_view);
        contentView.setOnClickListener(v -> onContentViewClick(v));
        contentRootView.setOnClickListener(v -> onRootViewClick(v));
        editText.addTextChangedListener(this);
        sendContainer.setOnClickListener(v -> onSendContainerClick(v));
        loadDraft();
        sendButtonLayout.setOnTouchListener((v, event) -> onSendButtonTouch(v, event));
        // Compact mode or enabled quick comments request the server list.
        if (compactMode || quickCommentsEnabled) {
            loadQuickComments();
        }
        if (mode == 0 && compactMode) {
            ViewUtils2.setVisibility(emojiCommonArea, View.INVISIBLE);
        }
        statReported = false;

        // Panel and quick-comment list take the saved height.
        if (emojiAreaHeight > 0) {
            commentImageLayout.getLayoutParams().height = emojiAreaHeight;
            quickCommentRecycler.getLayoutParams().height = emojiAreaHeight;
        }

        ViewUtils2.setClickWithMantle(emojiToggleIcon, emojiToggleIcon, new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onClick(v);
                // The tab fragment is added on first use if not already present.
                if (emojiTabFragment == null || !emojiTabFragment.isAdded()) {
                    addEmojiTabFragment();
                }

                toggleEmojiPanel(emojiIconRes, keyboardIconRes);
            }
        });
        editText.setOnClickListener(v -> onEditTextClick(v));
        commentEditLayout.setOnClickListener(v -> onEditLayoutClick(v));

        applyBackground();
    }

    /**
     * Set before the views are built.
     */
    public void setCompactMode(boolean compact) {
        this.compactMode = compact;
    }

    /**
     * 0 opens with the keyboard, 1 with the image panel; set before the views are built.
     */
    public void setMode(int i) {
        mode = i;
    }

    /**
     * Dialog is anchored to the bottom.
     */
    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    /**
     * Fades the list's trailing edge. onDraw opens an offscreen layer before items draw;
     * onDrawOver paints a black-to-transparent gradient across the last paddingBottomGradient px
     * with DST_IN, keeping item pixels by the gradient's alpha, then restores. With width 1000 and
     * 100 px the fade runs from x 900 to 1000.
     */
    public void addFadeDecoration(RecyclerView recyclerView, int paddingBottomGradient) {
        if (recyclerView == null) {
            return;
        }
        gradientPaint = new Paint();
        final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        gradientPaint.setXfermode(xfermode);
        // 动态创建 LinearGradient 对象
        fadeGradient = new LinearGradient(0, 0, 0, 100, new int[]{0, 0}, null, Shader.TileMode.CLAMP);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                savedLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);

                // Create gradient for fade effect
                if (fadeGradient == null || lastGradientWidth != parent.getWidth()) {
                    fadeGradient = new LinearGradient(parent.getWidth() - paddingBottomGradient, 0, parent.getWidth(), 0,
                            new int[]{ 0xFF000000, 0}, null, Shader.TileMode.CLAMP);
                    lastGradientWidth = parent.getWidth();
                }

                gradientPaint.setXfermode(xfermode);
                gradientPaint.setShader(fadeGradient);

                // 设置绘制区域
                c.drawRect(0, 0, parent.getRight(), parent.getBottom(), gradientPaint);

                // Restore the canvas and overlay
                gradientPaint.setXfermode(null);
                c.restoreToCount(savedLayerId);
            }
        });
    }

    /**
     * Only topCategory and subCategory reach the quick-comment request.
     */
    public void setQuickCommentParams(String crawlerPageSource, String crawlerPageParams, String originTraceInfo,
            String crawlerTraceInfo) {
        quickCommentPageSource = crawlerPageSource;
        topCategory = crawlerPageParams;
        quickCommentParam = crawlerTraceInfo;
        subCategory = originTraceInfo;
        Logger.info("CommentEditDialogFg", "setQuickCommentParams : " + crawlerPageSource);
    }

    public String getInputBoxSrc() {
        return inputBoxSrc;
    }

    /**
     * Set before the views are built; onQuickCommentLoaded turns it off when the server sends
     * none.
     */
    public void setQuickCommentsEnabled(boolean value) {
        quickCommentsEnabled = value;
    }
}
