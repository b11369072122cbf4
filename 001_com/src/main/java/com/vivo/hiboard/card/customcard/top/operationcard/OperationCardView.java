/*
 * Shows one operation card at a time inside a FrameLayout that switches among three inner layouts:
 * a recommended-card layout for op types 1 to 3, a topic layout for type 4 and a festival layout
 * for type 5. refreshView takes an OperationCardInfo, stores its id and types in fields, expands
 * the view through showOperationView and fills the matching layout. Clicks go through one shared
 * listener to the OperationCardPresenter built in the constructor, which opens, adds or ignores
 * the card. hideOperationView collapses the view, resets the type fields and clears the operation
 * state in PushUtils, which showOperationView sets and may wait on. The festival layout folds and
 * expands by animating its height between two dimensions, using a blurred background copy loaded
 * on a worker thread, and exposure and click reports go to ReportManager.
 */
package com.vivo.hiboard.card.customcard.top.operationcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.anim.CardAnimationUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.event.AddCardEvent;
import com.vivo.hiboard.basemodules.event.OperationShowEvent;
import com.vivo.hiboard.basemodules.event.CardHideEvent;
import com.vivo.hiboard.basemodules.event.ShowCardMessage;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.basemodules.util.PushUtils;
import com.vivo.mirafen.basemodules.util.BitmapUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.plugincard.PluginCardInfo;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.basemodules.publicwidgets.ClickableViewGroupAlpha;
import com.vivo.hiboard.festival.FestivalUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationCardView extends FrameLayout {
    private static final String TAG = "OperationCardView";

    /**
     * Set to this view in onFinishInflate; every visibility check and height animation goes
     * through it, so the show, hide and fold methods expect inflation to have finished.
     */
    private OperationCardView mOperationCardView;
    private FrameLayout mCardRecommandLayout;
    private TextView mOperationTypeTv;
    private TextView mAddOrCheckTv;
    private ProgressBar mProgressBar;

    private TextView mIgnoreTv;
    private TextView mTopicIgnoreTv;
    private TextView mTitleTv;
    private TextView mIntroductionTv;

    private TextView mTopicTextView;
    private ImageView mTopicImg;
    private FrameLayout mTopicLayout;
    private FrameLayout mFestivalLayout;

    private ClickableRelatvieLayoutAlpha mCardContentLayout;

    private ClickableViewGroupAlpha mTopicContentLayout;

    private ImageView mIconImageView;
    private ImageView mCardBgImg;
    private ImageView mTopicBgImg;

    private ImageView mFestivalBg;

    private Context mContext;

    private OperationCardPresenter mPresenter;

    private TextView mTopicOneTitle;
    private TextView mTopicTwoTitle;
    private RelativeLayout mTopicOneTitleLayout;
    private RelativeLayout mTopicTwoTitleLayout;

    private LinearLayout mFestivalContent;
    private ImageView foldBtn;
    private LinearLayout mFoldBtnLayout;
    /**
     * Last info accepted by refreshView; the click listener, the report helpers and
     * getOperationInfo all read it, so they expect at least one refresh to have run.
     */
    private OperationCardInfo mOperationCardViewInfo;

    private ListView mTopicOneListView;
    private ListView mTopicTwoListView;

    /**
     * Holds the last accepted id; hideOperationView does not reset it, so refreshView can still
     * tell when the same id arrives again.
     */
    private int mOpId = -1;
    /**
     * Zero means no card is shown; hideOperationView resets it to 0, and fromLauncherInOut and
     * onVisibilityChanged skip exposure reports while it is 0.
     */
    private int mOpType = 0;
    private int mCardType = -1;
    /**
     * Blurred copy of the festival background at folded height, written by a getTopFestivalBitmap
     * worker; the fold animation shows it once the card has collapsed, and it stays null until a
     * load succeeds.
     */
    private Bitmap mBitmap;
    /**
     * True once the full festival background counts as shown for the current card; the expand end
     * of the fold animation loads the full background only while it is false.
     */
    private Boolean isEverShow = false;

    /**
     * Curve from the two control points; the hide and fold animations wrap it in a
     * PathInterpolator to ease their linear progress.
     */
    private static Path mAnimPath = PathUtils.createBezierPath(new PointF(0.2f, 0.0f),
            new PointF(0.1f, 1.0f));
    private String festivalBgUrl;
    /**
     * Joined tab titles sent as subject_id in the festival exposure report; it starts as the two
     * default titles and refreshTopicContent rebuilds it from the title views.
     */
    private String mReportFestivalTab = "聊天话题 | 春节攻略";
    /**
     * Makes reportFestivalExpose send only once; reportExposed clears it before each call for type
     * 5, so each new exposure of a festival card can report again.
     */
    private boolean mHasReportFestivalExposed = false;

    /**
     * Button codes sent as the button value by reportClickButton.
     */
    private static final int CLICK_ADD_BUTTON = 1;
    private static final int CLICK_IGNORE_BUTTON = 2;
    private static final int CLICK_CHECK_BUTTON = 3;
    /**
     * Rounds corners with radius 36 and is used for the recommended-card background and icon.
     */
    private DisplayImageOptions mImageOptions;
    /**
     * Same settings with corner radius 12, used for the topic and festival images.
     */
    private DisplayImageOptions mTopicImageOptions;

    /**
     * Topic name kept for reports; only type 4 sets it, and the report helpers read it only for
     * type 4.
     */
    private String mReportTopicName;
    //record the click again num when jump
    private int mHasClick = 0;

    public OperationCardView(Context context) { this(context, null); }

    public OperationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Creates the presenter with this view, then builds two image option sets that differ only in
     * corner radius; both hand their callbacks to a Handler on the main looper.
     */
    public OperationCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        mContext = context;
        mPresenter = new OperationCardPresenter(context,this);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false)
                .b(true)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .a((new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(36)))
                .handler(new Handler(Looper.getMainLooper()));
        mImageOptions = builder.build();

        DisplayImageOptions.Builder builderTopic = new DisplayImageOptions.Builder()
                .a(false)
                .b(true)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .a((new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(12)))
                .handler(new Handler(Looper.getMainLooper()));
        mTopicImageOptions = builderTopic.build();
    }

    /**
     * One listener serves all six clickable views wired in onFinishInflate and picks the branch by
     * identity, so any new clickable view needs its own branch here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug(TAG,"onClick: ");
            if (view == mCardContentLayout) {
                // Op type 3 opens the detail screen with true as the first argument; other types
                // open the card itself. Both pass -1 as the last argument.
                boolean isTypeUpdateCard = mOperationCardViewInfo.getOpType() == 3;
                if (isTypeUpdateCard) {
                    // 点击更新卡片后，跳转到详情界面
                    mPresenter.openCardDetail(true,mOperationCardViewInfo,-1);
                } else {
                    // 正常跳转
                    mPresenter.openCard(mOperationCardViewInfo, -1);
                }
                // Besides reporting, this counts the click and may schedule the delayed hide, just
                // as the topic branch does below.
                reportJumpCardDetail();
            } else if (view == mTopicContentLayout) {
                // Only a null URL is rejected; an empty string still counts as a click and opens
                // the topic.
                if(mOperationCardViewInfo.getJumpUrl() == null){
                    Logger.debug(TAG,"invalid url,just return," + mOperationCardViewInfo.getJumpUrl());
                }else {
                    mHasClick++;
                    mPresenter.openTopic(mOperationCardViewInfo);
                    // Example: with a max click count of 2, the first click only opens the topic;
                    // the second also schedules the hide and ignore 1000 ms later.
                    if (mHasClick >= mOperationCardViewInfo.getMaxClickCount()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideOperationView(true);
                                mPresenter.ignoreCard(mOperationCardViewInfo);
                            }
                        }, 1000);
                    }
                    reportJumpOpTopic();
                }
            } else if (view == mAddOrCheckTv) {
                // For type 3 the button acts as check: it opens detail, then hides and ignores the
                // card at once, unlike the content click, which waits for the click limit.
                if (mOperationCardViewInfo.getOpType() == 3){
                    mPresenter.openCardDetail(true,mOperationCardViewInfo,-1);
                    hideOperationView(true);
                    mPresenter.ignoreCard(mOperationCardViewInfo);
                    reportClickButton(CLICK_CHECK_BUTTON);
                } else {
                    // Starts the add and swaps the button for the progress bar; updateAddView
                    // later sets the view from the new status, and status 2 hides the card.
                    mPresenter.addCard(mOperationCardViewInfo);
                    mAddOrCheckTv.setVisibility(GONE);
                    mProgressBar.setVisibility(VISIBLE);
                    reportClickButton(CLICK_ADD_BUTTON);
                    // 通知用户操作了卡片运营的添加按钮，即将添加该卡
                    operatedAddCard(mOperationCardViewInfo.getCardType());
                }
            } else if (view == mIgnoreTv || view == mTopicIgnoreTv) {
                // The ignore buttons of the card and topic layouts share this path: animated hide
                // first, then the presenter records the ignore.
                hideOperationView(true);
                mPresenter.ignoreCard(mOperationCardViewInfo);
                reportClickButton(CLICK_IGNORE_BUTTON);
            } else if(view == mFoldBtnLayout){
                // isFastClick(500) drops taps that come too close together; each fold animation
                // takes its start height from the current one, so an overlapping start would move
                // from a half-way height.
                if (!ViewUtils.isFastClick(500)) {
                    // 防止快速点击
                    foldFestivalCardAnimation();
                }
            }
        }
    };
    /**
     * Applies the same click limit as the topic branch, sharing the mHasClick counter, then sends
     * the jump report for card content.
     */
    private void reportJumpCardDetail(){
        mHasClick++;
        if(mHasClick >= mOperationCardViewInfo.getMaxClickCount()){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideOperationView(true);
                    mPresenter.ignoreCard(mOperationCardViewInfo);
                }
            }, 1000);
        }
        // subject carries the op type and card_id the card type; subject_name is left empty for
        // card jumps.
        Map<String, String> params = new HashMap<String, String>();
        params.put("subject", String.valueOf(mOpType));
        params.put("card_id", String.valueOf(mCardType));
        params.put("subject_name","");
        params.put("operation_id",String.valueOf(mOpId));
        ReportManager.getInstance().report(0, 1, "009|006|01|035", params);
    }
    /**
     * Uses the same event id as card jumps but sends an empty card_id and the topic subject name,
     * so the two jumps differ by those fields.
     */
    private void reportJumpOpTopic(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("subject", String.valueOf(mOpType));
        params.put("card_id","");
        params.put("subject_name",mOperationCardViewInfo.getSubjectName());
        params.put("operation_id",String.valueOf(mOpId));
        ReportManager.getInstance().report(0, 1, "009|006|01|035", params);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOperationTypeTv = (TextView)findViewById(R.id.operation_type_title_text);
        mAddOrCheckTv = (TextView)findViewById(R.id.operation_add_or_check_text);
        mProgressBar = (ProgressBar)findViewById(R.id.operation_add_progressbar);
        mIgnoreTv = (TextView)findViewById(R.id.operation_ignore_text);
        mTopicIgnoreTv = (TextView)findViewById(R.id.operation_topic_ignore_text);

        mCardBgImg = (ImageView)findViewById(R.id.op_card_img_bg);
        mTopicBgImg = (ImageView)findViewById(R.id.op_topic_img_bg);

        mCardContentLayout = (ClickableRelatvieLayoutAlpha)findViewById(R.id.operation_card_content_layout);
        mTopicContentLayout = (ClickableViewGroupAlpha)findViewById(R.id.topic_content);

        mIconImageView = (ImageView)findViewById(R.id.operation_card_icon_image);
        mTitleTv = (TextView)findViewById(R.id.operation_card_title_text);
        mIntroductionTv = (TextView)findViewById(R.id.operation_card_introduction_text);

        mTopicTextView = (TextView) findViewById(R.id.topic_text);
        mTopicImg = (ImageView) findViewById(R.id.topic_image);

        mOperationCardView = (OperationCardView)this;
        mCardRecommandLayout = (FrameLayout) findViewById(R.id.op_recommand_card_layout);
        mTopicLayout = (FrameLayout) findViewById(R.id.op_topic_card_layout);
        mFestivalLayout = (FrameLayout) findViewById(R.id.op_festival_card_layout);
        mFestivalBg = findViewById(R.id.op_festival_img_bg);
        mTopicOneTitle = findViewById(R.id.topic_one_title);
        mTopicTwoTitle = findViewById(R.id.topic_two_title);

        // Default tab titles, replaced by refreshTopicContent when it gets at least two topics.
        mTopicOneTitle.setText("聊天话题");
        mTopicTwoTitle.setText("春节攻略");

        mTopicOneTitleLayout = findViewById(R.id.title_one);
        mTopicTwoTitleLayout = findViewById(R.id.title_two);

        mFoldBtnLayout = findViewById(R.id.btn_fold_layout);
        foldBtn = findViewById(R.id.btn_fold);
        mFestivalContent = findViewById(R.id.content_festival);

        mTopicOneListView = findViewById(R.id.topic_one);
        mTopicTwoListView = findViewById(R.id.topic_two);

        mPresenter.init(mContext);

        mFoldBtnLayout.setOnClickListener(mOnClickListener);
        mCardContentLayout.setOnClickListener(mOnClickListener);
        mTopicContentLayout.setOnClickListener(mOnClickListener);
        mAddOrCheckTv.setOnClickListener(mOnClickListener);
        mIgnoreTv.setOnClickListener(mOnClickListener);
        mTopicIgnoreTv.setOnClickListener(mOnClickListener);
        // Applies the current night mode once, so the backgrounds start with the right alpha
        // before any later change call.
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());
    }

    /**
     * Dims the three layout backgrounds to alpha 217 of 255, about 85 percent, at night and sets
     * them back to full 255 by day; a layout with no background drawable is skipped.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        int alpha;
        Drawable backgroundCard = mCardRecommandLayout.getBackground();
        Drawable backgroundTopic = mTopicLayout.getBackground();
        Drawable backgroundFestival = mFestivalLayout.getBackground();
        if(isNightModeOn){
            alpha = 217;
        } else {
            alpha = 255;
        }
        changeDrawableAlpha(backgroundCard, alpha);
        changeDrawableAlpha(backgroundTopic, alpha);
        changeDrawableAlpha(backgroundFestival, alpha);
    }

    private void changeDrawableAlpha(Drawable drawable, int alpha) {
        if(drawable != null){
            drawable.setAlpha(alpha);
        }
    }

    /**
     * The work is posted, so it runs on the UI thread and after any hide that hideOperationView
     * posted earlier on the same queue.
     */
    public void refreshView(final OperationCardInfo operationCardViewInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("OperationCardView","refreshView");
                // 判断刷新的运营卡片id和类型是否与上次一致
                if (!(operationCardViewInfo != null && operationCardViewInfo.getOpId() != mOpId
                        || operationCardViewInfo != null && operationCardViewInfo.getOpId() == mOpId
                        && operationCardViewInfo.getOpType() == 5 && mOperationCardView.getVisibility() != VISIBLE)) {
                    // Reached for null info, for a repeated id of any type other than 5, and for a
                    // repeated type 5 while the view is visible. Example: id 7 and type 4 again
                    // while shown is rejected; id 7 and type 5 again while the view is gone is
                    // accepted.
                    EventBus.getDefault().d(new CardHideEvent(2));
                    return;
                }

                // The fields are set before the plugin check, so a plugin card rejected below
                // still leaves its id in mOpId.
                mOpId = operationCardViewInfo.getOpId();
                mOpType = operationCardViewInfo.getOpType();
                mCardType = operationCardViewInfo.getCardType();
                Logger.debug(TAG, "refreshView: " +
                        "opType: "+mOpType+" mCardType: "+mCardType+ " downloadstatus: "+ operationCardViewInfo.getDownloadStatus());

                // Type 1 with card source 3 needs the package's plugin meta-data.
                // getPluginCardInfo never returns null; on a failed lookup it returns an empty
                // info, and isSupported on that info decides.
                if (operationCardViewInfo.getOpType() == 1 &&
                        operationCardViewInfo.getCardSource() == 3){
                    PluginCardInfo pluginCardInfo = getPluginCardInfo(operationCardViewInfo.getPkgName());
                    if (pluginCardInfo == null || !pluginCardInfo.isSupported()){
                        Logger.warn(TAG, "plugin card not supported:"+operationCardViewInfo.getPkgName());
                        EventBus.getDefault().d(new CardHideEvent(2));
                        return;
                    }
                }

                // Expands the view without animation before the content is filled. When PushUtils
                // reports operation state 3 it defers instead, and the content below is still
                // filled while the view keeps its current visibility.
                showOperationView(operationCardViewInfo, false);

                // Stored only after the plugin check, so a rejected card keeps the previous info
                // for clicks and reports.
                mOperationCardViewInfo = operationCardViewInfo;
                Logger.debug("OperationCardView", "refreshView======" + operationCardViewInfo.getOpType());
                // Types 1 to 3 share the recommended layout and differ in the type label and the
                // button: types 1 and 2 set the button from the download status, while type 3
                // always shows check.
                switch (operationCardViewInfo.getOpType()) {
                    case 1:
                        // 新卡片
                        if (!TextUtils.equals(operationCardViewInfo.getBgUrl(), "")) {
                            // Any URL other than the empty string goes to the image loader, null
                            // included, since TextUtils.equals(null, "") is false; only an empty
                            // string falls back to the default background.
                            ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mCardBgImg, mImageOptions);
                        } else {
                            mCardBgImg.setBackgroundResource(R.drawable.operation_bg_default);
                        }
                        // The progress bar starts hidden; updateAddView below shows it again for
                        // status 1.
                        mProgressBar.setVisibility(GONE);
                        mCardRecommandLayout.setVisibility(VISIBLE);
                        mTopicLayout.setVisibility(GONE);
                        mFestivalLayout.setVisibility(GONE);
                        mTitleTv.setText(operationCardViewInfo.getTitle());
                        mIntroductionTv.setText(operationCardViewInfo.getSubjectName());
                        ImageLoader.getInstance().displayImage(operationCardViewInfo.getIconUrl(), mIconImageView, mImageOptions);
                        mOperationTypeTv.setText(getResources().getString(R.string.operation_card_type_new_card_text));
                        // Status 0 shows the add button, 1 the progress bar and 2 hides the card;
                        // other values leave the button as it was.
                        updateAddView(operationCardViewInfo.getDownloadStatus());
                        break;
                    case 2:
                        // 好卡
                        if (!TextUtils.equals(operationCardViewInfo.getBgUrl(), "")) {
                            ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mCardBgImg, mImageOptions);
                        } else {
                            mCardBgImg.setBackgroundResource(R.drawable.operation_bg_default);
                        }
                        mProgressBar.setVisibility(GONE);
                        mCardRecommandLayout.setVisibility(VISIBLE);
                        mTopicLayout.setVisibility(GONE);
                        mFestivalLayout.setVisibility(GONE);
                        mTitleTv.setText(operationCardViewInfo.getTitle());
                        mIntroductionTv.setText(operationCardViewInfo.getSubjectName());
                        ImageLoader.getInstance().displayImage(operationCardViewInfo.getIconUrl(), mIconImageView, mImageOptions);
                        mOperationTypeTv.setText(getResources().getString(R.string.operation_card_type_good_card_text));
                        updateAddView(operationCardViewInfo.getDownloadStatus());
                        break;
                    case 3:
                        // 新功能
                        if (!TextUtils.equals(operationCardViewInfo.getBgUrl(), "")) {
                            ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mCardBgImg, mImageOptions);
                        } else {
                            mCardBgImg.setBackgroundResource(R.drawable.operation_bg_default);
                        }
                        mProgressBar.setVisibility(GONE);
                        mCardRecommandLayout.setVisibility(VISIBLE);
                        mTopicLayout.setVisibility(GONE);
                        mFestivalLayout.setVisibility(GONE);
                        mTitleTv.setText(operationCardViewInfo.getTitle());
                        mIntroductionTv.setText(operationCardViewInfo.getSubjectName());
                        ImageLoader.getInstance().displayImage(operationCardViewInfo.getIconUrl(), mIconImageView, mImageOptions);
                        mOperationTypeTv.setText(getResources().getString(R.string.operation_card_type_new_function_card_text));

                        // Type 3 does not read the download status; the button always reads as
                        // check and its click opens detail.
                        mAddOrCheckTv.setVisibility(VISIBLE);
                        mAddOrCheckTv.setText(getResources().getString(R.string.operation_card_check_text));
                        break;
                    case 4:
                        // 话题
                        mTopicBgImg.setBackgroundResource(R.drawable.card_bg);
                        // The topic background URL fills mTopicImg and the subject text is hidden
                        // when empty; showOperationView already sized the view with the same
                        // emptiness test, shorter for an empty name.
                        mCardRecommandLayout.setVisibility(GONE);
                        mTopicLayout.setVisibility(VISIBLE);
                        mFestivalLayout.setVisibility(GONE);
                        ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mTopicImg, mTopicImageOptions);
                        if (TextUtils.isEmpty(operationCardViewInfo.getSubjectName())) {
                            mTopicTextView.setVisibility(GONE);
                        } else {
                            mTopicTextView.setVisibility(VISIBLE);
                        }
                        mTopicTextView.setText(operationCardViewInfo.getSubjectName());
                        // Kept for exposure and click reports, which read it only while mOpType is
                        // 4.
                        mReportTopicName = operationCardViewInfo.getSubjectName();
                        break;
                    case 5:
                        // With presenter festival status 1 the card is shown folded, with the full
                        // image while the blurred copy loads; any other status shows the expanded
                        // content and loads the blurred copy for later folding.
                        mCardRecommandLayout.setVisibility(GONE);
                        mTopicLayout.setVisibility(GONE);
                        mFestivalBg.setBackgroundResource(R.drawable.bg_expand);
                        festivalBgUrl = operationCardViewInfo.getBgUrl();
                        if(mPresenter.getFestivalStatus() == 1){
                            ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mFestivalBg, mTopicImageOptions);
                            showFoldFestivalCard();
                            // Cleared so the first expand of this card loads the full background
                            // when its animation ends.
                            isEverShow = false;
                        } else {
                            isEverShow = true;
                            // Removes a blurred image left from an earlier folded state and shows
                            // the content at full alpha, so the expanded card starts with its full
                            // background again.
                            if(mBitmap != null && !mBitmap.isRecycled()){
                                mFestivalBg.setImageBitmap(null);
                                mFestivalContent.setAlpha(1.0f);
                                mFestivalContent.setVisibility(View.VISIBLE);
                                mBitmap.isRecycled();
                                mBitmap = null;
                            }
                            ImageLoader.getInstance().displayImage(operationCardViewInfo.getBgUrl(), mFestivalBg, mTopicImageOptions);
                            // Loads the blurred folded copy on a worker without showing it; the
                            // fold animation applies it when the card collapses.
                            getTopFestivalBitmap();
                            foldBtn.setImageDrawable(getResources().getDrawable(R.drawable.can_fold));
                        }
                        mFestivalLayout.setVisibility(VISIBLE);
                        break;
                    default:
                        // 隐藏卡片
                        hideOperationView(false);
                        break;
                }
            }
        });
    }

    /**
     * Uses the first two entries when the list holds at least two and ignores any more; otherwise
     * it restores the default titles with empty URLs and names. Both tab handlers are rebuilt on
     * each call and capture final copies, so each call replaces the earlier targets.
     */
    public void refreshTopicContent(List<FestivalTopicInfo> festivalTopicInfos) {
        String topicOneUrl = "";
        String topicTwoUrl = "";
        String topicOneName = "";
        String topicTwoName = "";
        if(festivalTopicInfos != null && festivalTopicInfos.size() >= 2){
            topicOneName = festivalTopicInfos.get(0).getName();
            topicTwoName = festivalTopicInfos.get(1).getName();
            mTopicOneTitle.setText(topicOneName);
            mTopicTwoTitle.setText(topicTwoName);
            topicOneUrl = festivalTopicInfos.get(0).getUrl();
            topicTwoUrl = festivalTopicInfos.get(1).getUrl();
        } else {
            mTopicOneTitle.setText("聊天话题");
            mTopicTwoTitle.setText("春节攻略");
        }
        final String finalTopicOneUrl = topicOneUrl;
        final String finalOneName = topicOneName;
        mTopicOneTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump uses the captured URL and name, but the report reads the title text at
                // click time.
                FestivalUtils.startJumpToDestination(mContext,finalTopicOneUrl,"com.vivo.hiboard.festival",finalOneName,0);
                Map<String,String> map = new HashMap<String,String>();
                map.put("class_id","1");
                map.put("title_name",mTopicOneTitle.getText().toString());
                map.put("type","7");
                ReportManager.getInstance().report(0, 1, "009|012|01|035", map);
            }
        });
        final String finalTopicTwoUrl = topicTwoUrl;
        final String finalTwoName = topicTwoName;
        mTopicTwoTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FestivalUtils.startJumpToDestination(mContext,finalTopicTwoUrl,"com.vivo.hiboard.festival",finalTwoName,0);
                Map<String,String> map = new HashMap<String,String>();
                map.put("class_id","1");
                map.put("title_name",mTopicTwoTitle.getText().toString());
                map.put("type","7");
                ReportManager.getInstance().report(0, 1, "009|012|01|035", map);
            }
        });
        mReportFestivalTab = "";
        // Rebuilt from the title views, so the report matches what the tabs show, default titles
        // included.
        mReportFestivalTab = mTopicOneTitle.getText().toString() + " | " + mTopicTwoTitle.getText().toString();
    }

    /**
     * Position 0 gives the first topic list; any other position, negative ones included, gives the
     * second.
     */
    public ListView getTopicListView(int position){
        return position == 0? mTopicOneListView : mTopicTwoListView;
    }

    /**
     * State 0 folds at once without animation; any other value runs the animated toggle, which
     * folds or expands by the current height, not by the value passed.
     */
    public void showFestivalCard(int showState){
        if(showState == 0){
            showFoldFestivalCard();
        } else {
            foldFestivalCardAnimation();
        }
    }
    /**
     * Resets the click counter at once but posts the hide, so the visibility check runs on the UI
     * thread after work posted earlier; a view already GONE is left as it is. Both paths end with
     * the view GONE, PushUtils operation state -1, mOpType and mCardType reset,
     * OperationShowEvent(true) passed to EventBus d and the pending entry under TAG removed.
     */
    public void hideOperationView(final boolean hasAnimation) {
        Logger.debug(TAG, "hideOperationView: ");
        mHasClick = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (mOperationCardView.getVisibility() == GONE) {
                    Logger.debug(TAG,"hideOperationView already gone");
                    return;
                }
                if (hasAnimation) {
                    // Over 400 ms the height shrinks from its current value and the top margin
                    // from the divider dimension to zero along mAnimPath, with alpha fading by the
                    // same eased progress. Example: height 300 at eased progress 0.5 gives
                    // (int)(300 - 150) = 150 and alpha 0.5.
                    PathInterpolator pathInterpolator = new PathInterpolator(mAnimPath);
                    // The cast expects the parent to give MarginLayoutParams, because the top
                    // margin is animated with the height.
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mOperationCardView.getLayoutParams();
                    final int operationCardHeight = layoutParams.height;

                        final int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.padding_bottom_divider);

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = (float) animation.getAnimatedValue();
                            float progressBezier = Float.valueOf(pathInterpolator.getInterpolation(progress));
                            int cardHeight = (int) (operationCardHeight - operationCardHeight * progressBezier);
                            int dividerHeightCurrent = (int) (dividerHeight - dividerHeight * progressBezier);
                            float alpha = (float) (1 - progressBezier);
                            layoutParams.height = cardHeight;
                            layoutParams.topMargin = dividerHeightCurrent;
                            mOperationCardView.setAlpha(alpha);
                            mOperationCardView.requestLayout();
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view ends with height and alpha at zero; showOperationView sets
                            // the height from a dimension and alpha back to 1 before the next
                            // show.
                            mOperationCardView.requestLayout();
                            mOperationCardView.setVisibility(GONE);
                            // 将标记置位无
                            PushUtils.getInstance().setOperationState(-1);
                            mOpType = 0;
                            mCardType = -1;
                            EventBus.getDefault().d(new OperationShowEvent(true));
                            PushUtils.getInstance().removePending(TAG);
                        }
                    });
                    valueAnimator.setDuration(400).start();

                } else {
                    // The immediate path makes the same resets without animating, so height and
                    // alpha stay as they were.
                    mOperationCardView.setVisibility(GONE);
                    // 将标记置位无
                    PushUtils.getInstance().setOperationState(-1);
                    mOperationCardView.requestLayout();
                    mOpType = 0;
                    mCardType = -1;
                    EventBus.getDefault().d(new OperationShowEvent(true));


                    PushUtils.getInstance().removePending(TAG);
                }
            }
        });


    }

    /**
     * Returns early for null info. While PushUtils reports operation state 3 it only sets pending
     * state 2, passes ShowCardMessage(3, false) to EventBus d and leaves the view as it is;
     * otherwise it sets operation state 2 and expands.
     */
    public void showOperationView(final OperationCardInfo opInfo,final boolean hasAnimation) {
        if(opInfo == null){
            Logger.debug(TAG,"showOperationView opInfo is null");
            return;
        }
        if(PushUtils.getInstance().getOperationState() == 3){
            Logger.debug(TAG,"wait to show topNews");
            // 将标记置位展示
            PushUtils.getInstance().setPendingState(2);
            ShowCardMessage message = new ShowCardMessage(3,false);
            EventBus.getDefault().d(message);

            return;
        } else {
            // 将标记置位已经展开
            PushUtils.getInstance().setOperationState(2);
        }
        ViewGroup.LayoutParams layoutParams = mOperationCardView.getLayoutParams();
        ViewGroup.LayoutParams topicBgLayoutParams = mTopicBgImg.getLayoutParams();

        // 展开前确保透明度为1，隐藏时会修改透明度
        mOperationCardView.setAlpha(1);

        // Without animation the height jumps to the dimension for the type: the topic height, a
        // shorter one when the subject is empty, the festival height for type 5 and the card
        // height for other types. For topics the background image gets the same height.
        if (!hasAnimation) {
            switch (opInfo.getOpType()) {
                case 4:
                    if(TextUtils.isEmpty(opInfo.getSubjectName())){
                        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_notitle_height);
                        topicBgLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_notitle_height);
                    } else {
                        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_height);
                        topicBgLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_height);
                    }
                    mTopicBgImg.requestLayout();
                    break;
                case 5:
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_festival_view_height);
                    break;
                default:
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_card_view_height);
                    break;
            }
            requestLayout();
            setVisibility(VISIBLE);
            // Signals the shown state and clears the pending state at once; the animated branch
            // does both only when its animation ends.
            EventBus.getDefault().d(new OperationShowEvent(false));
            PushUtils.getInstance().setPendingState(-1);
        } else {
            // Counts from 1 down to 0 over 400 ms and sets height to dimension times (1 - value),
            // so the card grows from 0 to full with the animator's default interpolator. Example:
            // value 0.25 with a 400-pixel card gives (int)(400 - 100) = 300.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float process = (float) valueAnimator.getAnimatedValue();
                    int cardHeight;
                    switch (opInfo.getOpType()) {
                        case 4:
                            if (TextUtils.isEmpty(opInfo.getSubjectName())) {
                                cardHeight = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_notitle_height);
                            } else {
                                cardHeight = getResources().getDimensionPixelOffset(R.dimen.operation_topic_view_height);
                            }
                            layoutParams.height = (int) (cardHeight - cardHeight * process);
                            topicBgLayoutParams.height = (int) (cardHeight - cardHeight * process);
                            mOperationCardView.requestLayout();
                            mTopicBgImg.requestLayout();
                            break;
                        case 5:
                            cardHeight = getResources().getDimensionPixelOffset(R.dimen.operation_festival_view_height);
                            layoutParams.height = (int) (cardHeight - cardHeight * process);
                            mOperationCardView.requestLayout();
                            break;
                        default:
                            cardHeight = getResources().getDimensionPixelOffset(R.dimen.operation_card_view_height);
                            layoutParams.height = (int) (cardHeight - cardHeight * process);
                            mOperationCardView.requestLayout();
                            break;
                    }

                    // Made visible on the first frame, while the height is still near zero, so the
                    // card appears at its collapsed size.
                    if (mOperationCardView.getVisibility() != VISIBLE) {
                        mOperationCardView.setVisibility(VISIBLE);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    EventBus.getDefault().d(new OperationShowEvent(false));
                    PushUtils.getInstance().setPendingState(-1);
                }
            });
            valueAnimator.setDuration(400).start();

        }
    }

    /**
     * Runs the change on the UI thread via post. The NewApi suppression covers
     * onVisibilityAggregated, a ProgressBar method from API level 24, called with false and then
     * with isShown around setVisibility so the bar re-reads its visible state. Status 0 shows the
     * add text, 2 hides with animation and other values change nothing.
     */
    @SuppressLint("NewApi")
    public void updateAddView(final int status) {
        Logger.debug(TAG, "updateAddView: status: " + status + " visible: " + mOperationCardView.getVisibility());
        post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 0:
                        mProgressBar.setVisibility(GONE);
                        mAddOrCheckTv.setText(getResources().getString(R.string.operation_card_add_text));
                        mAddOrCheckTv.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mProgressBar.onVisibilityAggregated(false);
                        mProgressBar.setVisibility(VISIBLE);
                        mProgressBar.onVisibilityAggregated(mProgressBar.isShown());
                        mAddOrCheckTv.setVisibility(GONE);
                        break;
                    case 2:
                        // 隐藏卡片
                        hideOperationView(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Folds with no animation: hides the content, sets the height to the folded dimension, starts
     * the blurred load that also puts the result on the image view after 300 ms, and sets the fold
     * button icon to can_show.
     */
    private void showFoldFestivalCard(){
        mFestivalContent.setVisibility(View.GONE);
        PathInterpolator pathInterpolator = new PathInterpolator(mAnimPath);
        final ViewGroup.LayoutParams layoutParams = mOperationCardView.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height);
        // This overload also puts the blurred bitmap on the image view, while the no-argument one
        // only stores it in mBitmap.
        getTopFestivalBitmap(mFestivalBg);
        mOperationCardView.requestLayout();
        foldBtn.setImageDrawable(getResources().getDrawable(R.drawable.can_show));
    }

    public OperationCardPresenter getOperationPresenter(){
        return mPresenter;
    }
    /**
     * On a ThreadManager worker it loads festivalBgUrl synchronously, scales it to the festival
     * width and full height, then to the folded height with the extra true flag, and passes it to
     * blurBitmap with 30. If a scale yields null the unblurred original is stored instead. The URL
     * is read when the worker runs, so a later refresh may have changed it; any exception leaves
     * mBitmap unchanged.
     */
    private void getTopFestivalBitmap(){
        Logger.debug(TAG,"start query MirafenSettingProvider");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(festivalBgUrl)){
                    try {
                        Bitmap bmp = ImageLoader.getInstance().loadImageSync(festivalBgUrl);
                        if(bmp != null){
                            Bitmap scaledBmp = BitmapUtils.scaleBitmap(bmp,getResources().getDimensionPixelOffset(R.dimen.festival_bg_width),
                                    getResources().getDimensionPixelOffset(R.dimen.operation_festival_view_height));
                            Bitmap foldBmp = null;
                            if (scaledBmp != null) {
                                foldBmp = BitmapUtils.scaleBitmap(scaledBmp,
                                        getResources().getDimensionPixelOffset(R.dimen.festival_bg_width),
                                        getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height),
                                        true);
                            }
                            if(foldBmp != null){
                                bmp = BitmapUtils.blurBitmap(foldBmp,30);
                            }
                            // Only the background change is posted to the UI thread; the bitmap
                            // stays in mBitmap until the fold animation shows it.
                            mFestivalBg.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFestivalBg.setBackgroundResource(R.drawable.festival_card_bg_transparent);
                                }
                            });
                            mBitmap = bmp;
                        }
                    } catch (Exception ex){
                        // decode failed
                    }
                }
            }
        };
        ThreadManager.getInstance().post(run);
    }
    /**
     * Chains the same load, two scales and blur directly, so a failure at any step ends in the
     * catch and nothing is stored or shown. On success it stores the result and, 300 ms later on
     * the UI thread, shows it with the transparent background.
     */
    private void getTopFestivalBitmap(View topCard){
        Logger.debug(TAG,"start query MirafenSettingProvider");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(festivalBgUrl)){
                    try {
                        Bitmap bmp = ImageLoader.getInstance().loadImageSync(festivalBgUrl);
                        if(bmp != null){
                            bmp = BitmapUtils.scaleBitmap(bmp,getResources().getDimensionPixelOffset(R.dimen.festival_bg_width),
                                    getResources().getDimensionPixelOffset(R.dimen.operation_festival_view_height));
                            bmp = BitmapUtils.scaleBitmap(bmp,getResources().getDimensionPixelOffset(R.dimen.festival_bg_width),
                                    getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height),true);
                            bmp = BitmapUtils.blurBitmap(bmp,30);
                            final Bitmap finalBmp = bmp;
                            mBitmap = bmp;
                            mFestivalBg.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFestivalBg.setBackgroundResource(R.drawable.festival_card_bg_transparent);
                                    mFestivalBg.setImageBitmap(finalBmp);
                                }
                            },300);
                        }
                    } catch (Exception ex){
                        // decode failed
                    }
                }
            }
        };
        ThreadManager.getInstance().post(run);
    }
    /**
     * Toggles the festival card: a height equal to the folded dimension expands, any other height
     * folds. Either way the height moves by the difference between the full and folded dimensions
     * over 400 ms along mAnimPath, and the content alpha fades with it. Nothing happens while the
     * view is GONE.
     */
    private void foldFestivalCardAnimation(){
        // 折叠节日氛围卡片动画
        if (mOperationCardView.getVisibility() == GONE) {
            Logger.debug(TAG,"foldFestivalCardAnimation operationCard already gone");
            return;
        }

        PathInterpolator pathInterpolator = new PathInterpolator(mAnimPath);
        final ViewGroup.LayoutParams layoutParams = mOperationCardView.getLayoutParams();
        final ViewGroup.LayoutParams bgLayoutParams = mFestivalBg.getLayoutParams();
        // Example: full 600 and folded 200 give a step of 400, so 200 grows to 600 and 600 shrinks
        // to 200. A start height matching neither still moves 400 down.
        final int oldHeight = layoutParams.height;
        final int operationCardHeight =
                getResources().getDimensionPixelOffset(R.dimen.operation_festival_view_height) -
                getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height);
        final int finalState;
        if(oldHeight ==
                getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height)){
            // 当前是折叠状态
            finalState = 1;
            CardAnimationUtils.rotateArrow(foldBtn,false);
        } else {
            finalState = 0;
            CardAnimationUtils.rotateArrow(foldBtn,true);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // The full background goes back at the start of both directions; folding swaps in the
        // blurred copy near the end.
        ImageLoader.getInstance().displayImage(festivalBgUrl, mFestivalBg, mTopicImageOptions);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                float progressBezier = Float.valueOf(pathInterpolator.getInterpolation(progress));
                int cardHeight;
                float alpha;
                if (finalState == 1) {
                    cardHeight = (int) (oldHeight + operationCardHeight * progressBezier);
                    alpha = progressBezier;
                    mFestivalContent.setVisibility(View.VISIBLE);

                } else {
                    cardHeight = (int) (oldHeight - operationCardHeight * progressBezier);
                    alpha = (float) (1 - progressBezier);
                    // From eased progress 0.99 on, the blurred copy replaces the full image, if it
                    // has loaded, and the content is hidden before the last frame.
                    if(progressBezier >= 0.99){
                        if(mBitmap != null){
                            mFestivalBg.setImageBitmap(mBitmap);
                            mFestivalBg.setBackgroundResource(R.drawable.festival_card_bg_transparent);
                        }
                        mFestivalContent.setVisibility(View.GONE);
                    }
                }
                layoutParams.height = cardHeight;
                mFestivalContent.setAlpha(alpha);
                mOperationCardView.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOperationCardView.requestLayout();
                mFestivalLayout.requestLayout();
                // The end state is judged from the final height, so only a height that lands
                // exactly on the folded dimension counts as folded; every other result is treated
                // as expanded.
                if(layoutParams.height ==
                        getResources().getDimensionPixelOffset(R.dimen.operation_festival_fold_view_height)){
                    // 显示折叠状态的背景图
                    if(mBitmap != null){
                        mFestivalBg.setImageBitmap(mBitmap);
                        mFestivalBg.setBackgroundResource(R.drawable.festival_card_bg_transparent);
                    }
                    mFestivalContent.setVisibility(View.GONE);
                    // Folded state is saved as festival_show 1 and reported with status 0; the
                    // expanded branch saves 0 and reports status 1.
                    ViewUtils.putSettingInt(mContext,"festival_show",1);
                    Map<String,String> event = new HashMap<String,String>();
                    event.put("status","0");
                    ReportManager.getInstance().report(0, 0, "019|001|01|035", event);
                } else {
                    // The first expand after a folded refresh loads the full background; with no
                    // URL the default expand drawable is set and isEverShow stays false.
                    if (!isEverShow) {
                        if (!TextUtils.isEmpty(festivalBgUrl)) {
                            ImageLoader.getInstance().displayImage(festivalBgUrl, mFestivalBg, mTopicImageOptions);
                            isEverShow = true;
                        } else {
                            mFestivalBg.setBackgroundResource(R.drawable.bg_expand);
                        }
                    }
                    mFestivalContent.setVisibility(View.VISIBLE);
                    ViewUtils.putSettingInt(mContext,"festival_show",0);
                    Map<String,String> event = new HashMap<String,String>();
                    event.put("status","1");
                    ReportManager.getInstance().report(0, 0, "019|001|01|035", event);
                }
            }
        });
        valueAnimator.setDuration(400).start();
    }

    /**
     * Reports exposure only for a move in, while a card is shown and ViewUtils says this view's
     * window is not yet visible.
     */
    public void fromLauncherInOut(boolean inOut){
        Logger.debug(TAG,"fromLauncherInOut: direction: "+inOut);
        if(inOut && mOpType != 0 && ViewUtils.getWindowVisibility(OperationCardView.this) != VISIBLE){
            Logger.debug(TAG,"fromLauncherInOut: move in");
            reportExposed();
        }
    }
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.toString().startsWith("com.vivo.hiboard.news.widget.NestScrollListView")) {
            return;
        }
        if (visibility == VISIBLE && mOpType != 0 && (changedView.toString().startsWith("com.evmerel.launcher2")
                || changedView.toString().startsWith("com.vivo.hiboard"))) {
            if (ViewUtils.isLauncherEnvironment() && !(ViewUtils.isLauncherEnvironment() && ViewUtils.isHomeVisible())){
                return;
            }
            reportExposed();
        }
    }
    /**
     * Type 5 clears the once-flag and reports festival exposure. Other types add card fields for 1
     * to 3 and the topic name for 4, and the final check drops the report when neither card_id nor
     * subject_name was set, as for type 4 with no stored name or an unknown type.
     */
    private void reportExposed(){
        if (mOpType == 5) {
            mHasReportFestivalExposed = false;
            reportFestivalExpose();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("subject", String.valueOf(mOpType));
            if (mOpType == 1 || mOpType == 2 || mOpType == 3) {
                params.put("card_id", String.valueOf(mCardType));
                params.put("subject_name", "");
            }
            if (mOpType == 4&&mReportTopicName!=null) {
                params.put("card_id","");
                params.put("subject_name",mReportTopicName);
            }
            params.put("operation_id", String.valueOf(mOpId));
            if(params.get("card_id") != null || params.get("subject_name") != null) {
                ReportManager.getInstance().report(0, 0, "009|006|02|035", params);
            }
        }

    }
    /**
     * Builds the parameters by the same rules as reportExposed and adds the button code, but sends
     * even when neither card field was set.
     */
    private void reportClickButton(int button) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("subject", String.valueOf(mOpType));
        if (mOpType == 1 || mOpType == 2 || mOpType == 3) {
            params.put("card_id", String.valueOf(mCardType));
            params.put("subject_name", "");
        }
        if (mOpType == 4&&mReportTopicName!=null) {
            params.put("card_id","");
            params.put("subject_name",mReportTopicName);
        }
        params.put("button", String.valueOf(button));
        params.put("operation_id", String.valueOf(mOpId));
        ReportManager.getInstance().report(0, 1, "009|007|01|035", params);
    }

    private void operatedAddCard(int cardType){
        AddCardEvent event = new AddCardEvent(cardType);
        EventBus.getDefault().d(event);
    }

    /**
     * Reads plugin fields from the package's manifest meta-data. A missing package or absent
     * meta-data gives a new PluginCardInfo with nothing set, never null, and the error is only
     * logged.
     */
    private PluginCardInfo getPluginCardInfo(String apkPackagename) {
        PluginCardInfo pluginCardInfo = new PluginCardInfo();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(
                    apkPackagename, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Bundle metaData = applicationInfo.metaData;
                pluginCardInfo.setCardApkName(metaData.getString("cardApkName"));
                pluginCardInfo.setCardApkSavedPath(metaData.getString("cardApkSavedPath"));
                pluginCardInfo.setCardApkVersionName(metaData.getString("cardApkVersionName"));
                pluginCardInfo.setLoadClass(metaData.getString("loadClass"));
                pluginCardInfo.setAppearInMirafen(metaData.getBoolean("appearInMirafen", false));
            }
        } catch (Exception e) {
            Logger.error(TAG, "failed to get plugin application info , packageName: "+apkPackagename, e);
        }
        return pluginCardInfo;
    }
    /**
     * Sends only while the flag is clear and the presenter has both titles non-empty; otherwise
     * the flag stays clear so a later call can still send. Status is 0 when festival status is 1
     * and 1 otherwise, the same codes the fold animation reports.
     */
    public void reportFestivalExpose(){
        if (!mHasReportFestivalExposed && !TextUtils.isEmpty(mPresenter.getFirstTitle()) && !TextUtils.isEmpty(mPresenter.getSecondTitle())){
            Map<String,String> params = new HashMap<String,String>();
            params.put("first_title_name",mPresenter.getFirstTitle());
            params.put("second_title_name",mPresenter.getSecondTitle());
            params.put("status",mPresenter.getFestivalStatus() == 1 ? "0" : "1");
            params.put("subject_id",mReportFestivalTab);
            ReportManager.getInstance().report(0, 0, "009|012|02|035", params);
            mHasReportFestivalExposed = true;
        }
    }
    public OperationCardInfo getOperationInfo(){
        return mOperationCardViewInfo;
    }

}
