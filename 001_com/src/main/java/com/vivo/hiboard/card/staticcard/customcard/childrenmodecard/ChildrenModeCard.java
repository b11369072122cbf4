/*
 * Renders a home-screen card with three areas: area A shows a child picture and an optional bubble
 * chosen from a daily duration, area B shows a certification title and a report button, and area C
 * shows up to three series-video tiles. The presenter pushes JSON results in through
 * showCertification and refreshSeriesVideo. The view calls back into the presenter for navigation,
 * login, login state and the video offset. Field state such as the certification, child name, kids
 * status and bound flag is shared between the refresh methods, the click handler and the click
 * reporter. onFinishInflate must run first so the views exist, and setPresenter must be called
 * before visibility, fold or data callbacks arrive, since several of them use the presenter
 * without a null check.
 */
package com.vivo.hiboard.card.staticcard.customcard.childrenmodecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.childmode.CmSwitchManager;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.mirafen.util.RoundedCornersTransform;
import com.vivo.hiboard.log.HiLogger.Logger;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.hiboard.ui.widget.util.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card view whose type fields are both set to 27, in the constructor and in onFinishInflate. It is
 * also the click listener for area A and the report button, and onClick tells them apart by view
 * id.
 */
public class ChildrenModeCard extends AbstractCardView implements View.OnClickListener{

    private final String TAG = "ChildrenModeCard";
    /**
     * Supplies navigation, login state, the video offset and the gray-first-video flag. Several
     * methods use it without a null check, so setPresenter has to run early.
     */
    private ChildrenModeContract.ChildrenModePresenter mPresenter;
    private RelativeLayout mModuleALayout;
    private ImageView mModuleAChildPic;
    private TextView mModuleABubbleView;
    private TextView mModuleBTitle1;
    private TextView mModuleBBeyond;
    private TextView mModuleBReport;
    private TextView mModuleCTitle;
    /**
     * Container for the real card content. It is hidden behind the privacy view while the keyguard
     * is locked, and it is what getContentView returns.
     */
    private View mContentView = null;
    /**
     * mSex, mGroup and mKidsStatus cache the last picture selection, so showStatusPic can skip
     * loading the same drawable again.
     */
    private int mSex = 0;
    private int mGroup = 0;
    private String mChildName = null;
    private String mCertification = null;
    /**
     * Reused on every successful series refresh: it is cleared, refilled, and then possibly
     * shortened by bindVideoList when the first video is grayed.
     */
    private ArrayList<SeriesVideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Three tile slots in display order. Slot 0 is the one that can be grayed and masked.
     */
    private int[] mVideoViewIdArray = new int[]{R.id.module_c_video1, R.id.module_c_video2, R.id.module_c_video3};
    // default videopic res
    private int[] mDefaultVideoPic = new int[]{R.drawable.module_c_default_videopic1,
                                        R.drawable.module_c_default_videopic2,
                                        R.drawable.module_c_default_videopic3,
                                        R.drawable.module_c_default_videopic4,
                                        R.drawable.module_c_default_videopic5,
                                        R.drawable.module_c_default_videopic6};
    /**
     * Parallel to mDefaultVideoPic: one random index picks both a title and its cover, so both
     * arrays must keep six entries to match getRandomList(3, 5, 0).
     */
    private int[] mDefaultVideoTitle = new int[]{R.string.module_c_default_video1,
                                                 R.string.module_c_default_video2,
                                                 R.string.module_c_default_video3,
                                                 R.string.module_c_default_video4,
                                                 R.string.module_c_default_video5,
                                                 R.string.module_c_default_video6};
    /**
     * Makes sure the random default tiles are drawn at most once per card instance, so later null
     * refreshes do not reshuffle them.
     */
    private boolean mShowedDefaultVideo = false;
    // videoview list
    private ArrayList<VideoItemView> mVideoViewList = new ArrayList<>();
    /**
     * Set to true by the first bindVideoItem call and never reset. refreshSeriesVideo checks it so
     * that real tiles are not replaced by defaults.
     */
    private boolean mBinded = false;
    // http code
    private final int CODE_OK = 0;
    /**
     * Certification responses are sorted by these codes: 0 is success, 20005 resets area B to the
     * not-logged-in state, and any other code goes to the generic no-certification branch.
     */
    private final int CODE_TOKEN_EXPIRED = 20005;
    private final int CODE_NOT_CREATE_REPORT = 30001;
    private final int CODE_NEXT_DAY_CREATE_REPORT = 30002;
    // duration boundary between kids status 1 and 2
    private final int DURATION_BORDER = 600;
    // duration status for show bubble
    private String mKidsStatus = null;
    // child pic res, index1: kids_status index2: sex and group
    private int[][] mChildPic = new int[][]{
        {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2},
        {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2},
        {R.drawable.child_boy2, R.drawable.child_girl2, R.drawable.child_boy2, R.drawable.child_girl2},
    };
    // click purposes passed to the presenter
    public static final String PURPOSE_DEFAULT_SCREEN = "0";
    /**
     * Purpose values passed to mPresenter.jumpTo. The same strings are reused as click_place
     * values in reportClickEvent for area A and the growth report.
     */
    public static final String PURPOSE_PLAY_VIDEO = "2";
    public static final String PURPOSE_GROTH_REPORT = "3";
    public static final String PURPOSE_JUMP_VIVO_ACCOUNT = "7";

    /**
     * Built once in the constructor and reused for every cover load in bindVideoItem.
     */
    private RequestOptions mImageOptions;
    private Context mContext;


    public ChildrenModeCard(Context context) {
        this(context, null);
    }

    public ChildrenModeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildrenModeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here, so every creation path sets the card type id and the
     * image options. mContext is assigned before initDisplayImageOptions because that method reads
     * resources through it.
     */
    public ChildrenModeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Logger.debug(TAG, "ChildrenModeCard init");
        mContext = context;
        mCardTypeId = 27;
        initDisplayImageOptions();
    }

    public void setPresenter(ChildrenModeContract.ChildrenModePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Untyped overload for callers that hold a generic presenter. Any object that is not a
     * ChildrenModePresenter fails the cast with ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((ChildrenModeContract.ChildrenModePresenter) presenter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 27;
        // Computes a text shrink factor from screen width and density. For widths of 1440, 1080
        // and 720 pixels it divides 4, 3 or 2 by density and caps the result at 1, so text can
        // only shrink. Example: width 1080 at density 3.5 gives 3/3.5 ≈ 0.86, so the title and
        // beyond text drop to 86%; at density 2.75 the result is 1.09 and is capped to 1. Any
        // other width keeps 1.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        float dpi = 1.0f;
        int densityDpi = dm.widthPixels;
        if (densityDpi == 1440) {
            dpi = 4 / density;
        } else if (densityDpi == 1080) {
            dpi = 3 / density;
        } else if (densityDpi == 720) {
            dpi = 2 / density;
        }
        if (dpi > 1) {
            dpi = 1;
        }
        mModuleALayout = (RelativeLayout)findViewById(R.id.module_a);
        mModuleALayout.setOnClickListener(this);
        mModuleAChildPic = (ImageView)findViewById(R.id.module_a_image);
        mModuleABubbleView = (TextView)findViewById(R.id.module_a_bubble);
        mModuleBTitle1 = (TextView)findViewById(R.id.module_b_title1);
        BaseUtils.setTypeface(mModuleBTitle1, "DroidSansFallbackBBK.ttf");
        mModuleBTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModuleBTitle1.getTextSize()*dpi);
        mModuleBBeyond = (TextView)findViewById(R.id.module_b_beyond);
        mModuleBBeyond.setTextSize(TypedValue.COMPLEX_UNIT_PX, mModuleBBeyond.getTextSize()*dpi);
        mModuleBReport = (TextView)findViewById(R.id.module_b_report);
        // set report button listener
        mModuleBReport.setOnClickListener(this);
        BaseUtils.setTypeface(mModuleBReport, "HYQiHei-45.ttf");

        mModuleCTitle = (TextView)findViewById(R.id.module_c_title);
        BaseUtils.setTypeface(mModuleCTitle, "DroidSansBoldBBK.ttf");

        // Wraps each tile group and tags it with its slot index. mVideoViewList therefore follows
        // mVideoViewIdArray order, which matches the slot numbers used by bindVideoItem.
        for (int i = 0; i< mVideoViewIdArray.length; i++) {
            ViewGroup videoView = (ViewGroup)findViewById(mVideoViewIdArray[i]);
            VideoItemView videoItemView = new VideoItemView(videoView);
            videoItemView.setIndex(i);
            mVideoViewList.add(videoItemView);
        }

        mContentView = findViewById(R.id.childrenmode_content_container);
        // init with default videoView series
        showDefaultVideoSeries();

    }

    @Override
    protected void changeMoreViewVisibility(boolean showMore) {
        super.changeMoreViewVisibility(showMore);
    }

    /**
     * Expand and fold requests leave this card unchanged.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * use Glide create the RequestOptions for video covers
     */
    public void initDisplayImageOptions() {
        // Covers are drawn with 8-unit rounded corners through RoundedCornersTransform and decoded
        // as RGB_565. The default_expand_card drawable is passed to the request options three
        // times.
        RequestOptions options = new RequestOptions()
            .a(new RoundedCornersTransform(8, 8, 8, 8))
            .b(false)
            .c(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
            .b(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
            .a(mContext.getResources().getDrawable(R.drawable.default_expand_card, null))
            .format(DecodeFormat.PREFER_RGB_565);
        mImageOptions = options;
    }

    /**
     * Called when the card moves into or out of view from the launcher. On entry it acts only if
     * BaseUtils.getVisibleState is nonzero: it announces visibility and compares the account's
     * live login state with the presenter's cached one. A mismatch is stored and triggers
     * reloadData, so logging in or out elsewhere refreshes the card. On exit it always signals
     * onCardLeave.
     */
    public void fromLauncherInOut(boolean isIn) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + isIn);
        if (isIn && BaseUtils.getVisibleState(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(27));
            mPresenter.setCardVisible(true);
            // 登录状态变化后更新并重新加载
            boolean hasLogined = AccountManager.getInstance().isLogin();
            if (hasLogined != mPresenter.getLoginState() ) {
                mPresenter.setLoginState(hasLogined);
                mPresenter.reloadData();
            }
        }
        if (!isIn) {
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }

    /**
     * Detaching marks the card invisible and signals leave. The null check covers a detach that
     * happens before setPresenter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mPresenter) {
            mPresenter.setCardVisible(false);
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility is announced only when a view with an id becomes VISIBLE. In launcher-overlay
        // mode that overlay must also be showing; outside overlay mode the first clause of the
        // condition is enough.
        if (changedView.getId() != -1 && visibility == View.VISIBLE && (!BaseUtils.isLauncherOverlay() || (BaseUtils.isLauncherOverlay() && BaseUtils.isLauncherOverlayShowing()))) {
            EventBus.getDefault().post(new CardVisibleMessage2(27));
            if (null != mPresenter) {
                mPresenter.setCardVisible(true);
            }
        }
        // A GONE change counts as leaving the card only when the changed view's toString starts
        // with the given launcher package prefix.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (null != mPresenter) {
                mPresenter.onCardLeave("com.vivo.hiboard");
            }
        }
    }

    /**
     * Fold changes can switch resource qualifiers, so each dimension below is read again from
     * resources and written back into layout params. The not-logged-in title is rebuilt first
     * because its arrow image bounds also come from dimension resources.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage foldMessage) {

        // Rebuilds the not-logged-in title and reapplies dimension resources after a fold change,
        // since the layout values may differ per configuration.
        if (!mPresenter.getLoginState()) {
            refreshBTitleNotLogin();
        }
        int imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.module_b_report_width);
        // Dimensions come back in pixels. px2sp converts them because setTextSize(float) reads its
        // argument as sp, and the int cast truncates, so 13.7sp becomes 13.
        int textSize = (int)DensityUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.module_b_report_text_size));
        LinearLayout.LayoutParams bgViewlayoutParams = (LinearLayout.LayoutParams)mModuleBReport.getLayoutParams();
        bgViewlayoutParams.width = imageWidth;
        mModuleBReport.setLayoutParams(bgViewlayoutParams);
        mModuleBReport.setTextSize(textSize);

        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.module_b_beyond_width);
        bgViewlayoutParams = (LinearLayout.LayoutParams)mModuleBBeyond.getLayoutParams();
        bgViewlayoutParams.width = imageWidth;
        mModuleBBeyond.setLayoutParams(bgViewlayoutParams);

        textSize = (int)DensityUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.module_b_title_text_size));
        mModuleBTitle1.setTextSize(textSize);
        bgViewlayoutParams = (LinearLayout.LayoutParams) mModuleBTitle1.getLayoutParams();
        // Forcing MATCH_PARENT makes the title span the row whatever width it had before.
        bgViewlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mModuleBTitle1.setLayoutParams(bgViewlayoutParams);

        int size = mVideoViewList.size();
        for (int i = 0; i < size; i++) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mVideoViewList.get(i).getItemView().getLayoutParams();
            // Only tiles whose left margin is already nonzero get the new value, so slot 0 keeps
            // its zero margin through the refresh.
            if (layoutParams.leftMargin != 0) {//第一个视频无左边间距
                layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.module_c_video_margin_start);
            }
            // Cover width and height are taken from the module_c_video dimensions of the current
            // configuration.
            ViewGroup.LayoutParams imageViewParams = mVideoViewList.get(i).getImageView().getLayoutParams();
            imageViewParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.module_c_video_width);
            imageViewParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.module_c_video_height);
        }
    }

    /**
     * Keyguard on/off
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        // Hides the content behind the privacy view only when all of these hold: the content is
        // visible, the privacy switch is off, the device has a secure lock, and the message
        // reports locked. On unlock, hidden content is shown again whatever the switch state.
        Logger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + msg.isLocked());
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService.getIsDeviceSecure() && msg.isLocked()) {
            mContentView.setVisibility(GONE);
            //添加加锁控件
            mPrivacyView.setVisibility(VISIBLE);
            BaseUtils.showPrivacyView(mPrivacyView, mContentView);
        }
        if (mContentView != null && mContentView.getVisibility() != View.VISIBLE && !msg.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * Stores the switch and applies it at once. With the switch off on a secure device, the
     * content is hidden only if the keyguard is locked and the content is visible, and the method
     * then returns without restoring anything. In every other case, hidden content is shown and
     * the privacy view removed. mContentView is not null-checked here, so this must be called only
     * after onFinishInflate.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (!mPrivacySwitch && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(GONE);
                //添加加锁控件
                mPrivacyView.setVisibility(VISIBLE);
                BaseUtils.showPrivacyView(mPrivacyView, mContentView);
            }
            return;
        }
        if (mContentView.getVisibility() != View.VISIBLE) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * refresh ModuleAView, differenct status show different view
     * @param duration duration compared with DURATION_BORDER
     * @param sex male:0 female:1
     * @param group age group
     */
    public void refreshModuleAView(int duration, int sex, int group) {
        // Maps duration to a kids status and bubble text. A duration above 0 and below 600 gives
        // status 1, exactly 0 gives status 0, and anything else (600 or more, or negative) gives
        // status 2 with no bubble. Example: duration 300 at 14:00 shows the learn-more bubble with
        // status 1; at 23:00 the status is still 1 but the bubble is hidden.
        Calendar calendar = Calendar.getInstance();
        // check bubble show state
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        Logger.debug(TAG, "showBubble hours = " + hours + " duration=" + duration);
        boolean showBubble = false;
        // HOUR_OF_DAY 8 and 22 are both included, so the bubble can show from 8:00 through 22:59.
        if (hours >= 8 && hours <= 22) {
            showBubble = true;
        }
        if (duration < DURATION_BORDER && duration > 0) {
            mModuleABubbleView.setText(R.string.module_a_learn_more);
            mModuleABubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
            showStatusPic("1", sex, group);
        } else if (duration == 0){
            mModuleABubbleView.setText(R.string.module_a_want_to_learn);
            mModuleABubbleView.setVisibility(showBubble ? View.VISIBLE : View.GONE);
            showStatusPic("0", sex, group);
        } else {
            mModuleABubbleView.setVisibility(View.GONE);
            showStatusPic("2", sex, group);
        }
    }

    /**
     * according parameter set different ModuleAPic
     * @param kids_status 0: duration == 0 1: 0 < duration < DURATION_BORDER 2: otherwise
     * @param sex 0: male 1: female
     * @param group age group, above 6 uses the other pic column
     */
    public void showStatusPic(String kids_status, int sex, int group) {
        // don't refresh repeatedly
        if (!(sex == mSex && mGroup == group && TextUtils.equals(mKidsStatus, kids_status))) {
            // Picks the mChildPic column: 0 for sex 0 with group 6 or less, 2 for sex 0 above 6, 1
            // for any other sex with group 6 or less, and 3 above 6. Example: sex 1, group 8 and
            // status "1" load mChildPic[1][3]. The first call always loads, because mKidsStatus
            // starts null and never equals the given status.
            Logger.debug(TAG, "role changed, so refresh pic : " + sex + " group = " + group + "  status=" + kids_status);
            mSex = sex;
            mGroup = group;
            mKidsStatus = kids_status;
            // kids_status must be "0", "1" or "2" because it indexes the three rows. A non-numeric
            // string throws NumberFormatException.
            int index = Integer.parseInt(kids_status);
            int source = mChildPic[index][0];
            if (mSex == 0) {
                if (mGroup > 6) {
                    source = mChildPic[index][2];
                } else {
                    source = mChildPic[index][0];
                }
            } else {
                if (mGroup > 6) {
                    source = mChildPic[index][3];
                } else {
                    source = mChildPic[index][1];
                }
            }
            mModuleAChildPic.setImageDrawable(mContext.getResources().getDrawable(source, null));
        }
    }

    /**
     * reset module b to the not logged in state
     */
    public void refreshModuleBNotLogin() {
        // Clearing mCertification makes refreshReportButton show the open-cm text and makes
        // onClick send the report button to the default screen. The child name is cleared too, so
        // a later certification uses the no-name strings until setChildName runs again.
        refreshBTitleNotLogin();
        mChildName = null;
        mCertification = null;
        refreshReportButton();
    }

    /**
     * refresh ModuleBBeyond
     */
    public void refreshModuleBBeyond() {
        // The text comes entirely from the presenter; this method only copies it into the view.
        mModuleBBeyond.setText(mPresenter.getBeyondText());
    }

    /**
     * refresh mModuleBTitle1 content and set listener, cause of the "log in" can be clicked
     */
    private void refreshBTitleNotLogin() {
        // With the login guide on, the title is built from two parts: the plain not-login text,
        // then a go-to-login string whose last character is covered by an arrow image. Example: if
        // the second string has 6 characters, the clickable span covers characters 0 to 4 and the
        // ImageSpan covers character 5.
        if (mPresenter.isShowLoginGuide()) {//未登陆引导用户登陆
            SpannableString title1 = new SpannableString(mContext.getString(R.string.module_b_title_not_login));
            // span is not last char
            SpannableString title2 = new SpannableString(mContext.getString(R.string.module_b_title_go_to_login));
            // Clicking the span opens login and reports click_place 4. The draw state removes the
            // underline and uses the report button colour.
            title2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mPresenter.jumpToLogin();
                    reportClickEvent("4", null, null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getColor(R.color.module_b_report_color));
                }
            }, 0, title2.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The arrow bounds come from dimension resources, which is why onFold rebuilds this
            // title.
            Drawable drawable = getResources().getDrawable(R.drawable.cm_right_arrow, null);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.module_b_arrow_width), getResources().getDimensionPixelSize(R.dimen.module_b_arrow_height));
            title2.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), title2.length() - 1, title2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(title1).append(title2);
            mModuleBTitle1.setText(spannableStringBuilder);
            // LinkMovementMethod passes touches to the ClickableSpan; without it the span is drawn
            // but does not respond.
            mModuleBTitle1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_not_login));
        }
    }

    /**
     * set childName
     */
    public void setChildName(String name) {
        // Stores the name only when it differs, trimming any name longer than five characters to
        // its first four plus an ellipsis: "Alexander" becomes "Alex...", while "Emily" stays
        // whole. The title is not redrawn here. showCertification reads mChildName later, so the
        // name must be set before the certification result is shown. Because the trimmed value is
        // stored, passing the same long name again compares unequal and is trimmed to the same
        // result.
        if (!TextUtils.equals(name, mChildName)) {
            mChildName = name;
            Logger.debug(TAG, "settitle " + mChildName);
            if (mChildName != null && mChildName.length() > 5) {// 超出5个字符用...代替
                mChildName = mChildName.substring(0, 4) + "...";
                Logger.debug(TAG, "newtitle = " + mChildName);
            }
        }
    }

    /**
     * called When displaying certification
     * @param json certification result
     */
    public void showCertification(JSONObject json) {
        Logger.debug(TAG, "show certification");
        if (json != null) {
            try {
                // optInt returns 0 when code is missing, so a response without a code is handled
                // as success.
                int code = json.optInt("code");
                if (code == CODE_OK) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // optString returns an empty string, not null, when certificationTitle is
                        // missing. Any success response with data therefore sets a non-null
                        // certification and switches the button to the report text.
                        mCertification = data.optString("certificationTitle");
                        String title = null;
                        // The week wording depends on TimeFormatUtils.isDayOfWeek(1), which the
                        // log labels monday. When it holds, the last-week strings are used;
                        // otherwise the this-week ones. Each has a variant with and without the
                        // child name.
                        if (TimeFormatUtils.isDayOfWeek(1)) {
                            if (mChildName != null && !TextUtils.isEmpty(mChildName)) {
                                title = mContext.getString(R.string.module_b_title_ceti_name_lastweek, mChildName, mCertification);
                            } else {
                                title = mContext.getString(R.string.module_b_title_ceti_noname_lastweek, mCertification);
                            }
                        } else {
                            if (mChildName != null && !TextUtils.isEmpty(mChildName)) {
                                title = mContext.getString(R.string.module_b_title_ceti_name_thisweek, mChildName, mCertification);
                            } else {
                                title = mContext.getString(R.string.module_b_title_ceti_noname_thisweek, mCertification);
                            }
                        }
                        Logger.debug(TAG, "showcert title=" + title + " monday=" + TimeFormatUtils.isDayOfWeek(1) + " mChildName=" + mChildName);
                        mModuleBTitle1.setText(title);
                        refreshReportButton();
                    } else {//未创建报告
                        Logger.debug(TAG, "not create report");
                        mCertification = null;
                        mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
                        refreshReportButton();
                    }
                } else if (code == CODE_TOKEN_EXPIRED){
                    // 未登陆
                    refreshModuleBNotLogin();
                } else {
                    // 其它错误
                    Logger.debug(TAG, "code is not create or next day create");
                    // Any code other than 0 and 20005 lands here and shows the no-certification
                    // title.
                    mCertification = null;
                    mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
                    refreshReportButton();
                }

            } catch (Exception e) {
                // Exceptions while building the title are only logged, and area B stays as it was.
                Logger.error(TAG, "showCertication error", e);
            }
        } else {
            // A null response is handled like having no certification, not like a logout.
            Logger.debug(TAG, "showCertication json is null");
            mCertification = null;
            mModuleBTitle1.setText(mContext.getString(R.string.module_b_title_no_cetification));
            refreshReportButton();
        }
    }

    /**
     * refresh report button
     */
    public void refreshReportButton() {
        // Uses the same condition as the report branch in onClick, so the label matches where a
        // tap goes. A certification plus an open CmSwitchManager switch shows the report text;
        // anything else shows the open-cm text.
        if (mCertification != null && CmSwitchManager.getInstance().isCmSwitchOpen()) {
            mModuleBReport.setText(R.string.module_b_report);
        } else {
            // no certification or cm switch closed, show open cm
            mModuleBReport.setText(R.string.module_b_open_cm);
        }
    }

    /**
     * refresh series videoList
     * httpcode ==0 is successful
     */
    public void refreshSeriesVideo(JSONObject json) {
        // On success with data, rebuilds mVideoInfoList from the series array, binds it, and
        // passes the server offset to the presenter. A nonzero code or missing data leaves the
        // tiles unchanged. A null response falls back to the default tiles only if no real video
        // has been bound yet.
        if (json != null) {
            try {
                int code = json.optInt("code");
                Logger.debug(TAG, "refreshSeriesVideo: " + code);
                if (code == CODE_OK) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONArray array = data.optJSONArray("series");
                        mVideoInfoList.clear();
                        for (int i= 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            long id = jsonObject.optLong("id");
                            String videoTitle = jsonObject.optString("title");
                            String imagePic = jsonObject.optString("coverPic");
                            // Missing fields take the org.json defaults: 0 for id and scenarioNum,
                            // empty strings for title and cover.
                            int num = jsonObject.optInt("scenarioNum");
                            SeriesVideoInfo info = new SeriesVideoInfo(id, videoTitle, imagePic, num);
                            mVideoInfoList.add(info);
                        }
                        bindVideoList(mVideoInfoList);
                        // The offset is read after binding, and a missing offset reaches the
                        // presenter as 0.
                        int offset = data.optInt("offset");
                        mPresenter.setOffset(offset);
                        Logger.debug(TAG, "offset=" + offset);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "refreshSeriesVideo error", e);
            }
        } else {
            if (!mBinded) {
                showDefaultVideoSeries();
            }
        }
    }

    /**
     * bind all videoview
     * @param infos series videoinfo list
     */
    public void bindVideoList(ArrayList<SeriesVideoInfo> infos) {
        // When the presenter grays the first video, slot 0 keeps its current video and mask and
        // only slots 1 and 2 are refilled. First, any entry among the first three whose id equals
        // slot 0's is removed from infos, so the same series is not shown twice. Example: slot 0
        // holds id 7 and infos has ids [3, 7, 9]; 7 is removed, slot 1 gets 3 and slot 2 gets 9.
        // The removal changes the caller's list, which is mVideoInfoList. This branch reads
        // infos.get(0) and infos.get(1), so it needs two entries after the removal.
        Logger.debug(TAG, "bindVideoList infos.size=" + infos.size());
        int size = 3;
        if (mPresenter.isFirstVideoGray()) {//第一个视频置灰，只刷新后两个
            // preId stays -1 when slot 0 has never been bound, so nothing is removed unless an
            // entry's own id is -1.
            long preId = -1;
            if (mVideoViewList.get(0).getVideoInfo() != null) {
                preId = mVideoViewList.get(0).getVideoInfo().getId();
            }
            for (int i = 0; i < Math.min(3, infos.size()); i++) {
                if (preId == infos.get(i).getId()) {
                    Logger.debug(TAG, "find same id, remove it " + preId);
                    infos.remove(i);
                    break;
                }
            }
            bindVideoItem(infos.get(0), 1);
            bindVideoItem(infos.get(1), 2);
        } else {
            // Outside gray mode, slot 0's mask is hidden first and then min(size, 3) entries are
            // bound. With fewer than three entries, the remaining slots keep their earlier
            // content.
            mVideoViewList.get(0).getMaskView().setVisibility(GONE);
            size = infos.size() > 3 ? 3 : infos.size();
            for (int i = 0; i < size; i++) {
                SeriesVideoInfo info = infos.get(i);
                bindVideoItem(info, i);
                Logger.debug(TAG, "bind no." + i + " info=" + info.toString());
            }
        }
    }

    /**
     * bind videoView of index i with info
     * @param info series videoinfo
     * @param i videoitem index
     */
    public void bindVideoItem(SeriesVideoInfo info, int i) {
        // Fills one slot: stores the info, sets its title, installs a click handler and loads the
        // cover. The handler captures info and i, so a tap plays seriesScenarios=<id> and reports
        // click_place 1 with the slot index as video_click. This method only shows slot 0's mask
        // in gray mode; hiding it is left to bindVideoList.
        mBinded = true;
        mVideoViewList.get(i).setVideoInfo(info);
        mVideoViewList.get(i).getTitleView().setText(info.getTitle());
        mVideoViewList.get(i).getItemView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                sb.append("seriesScenarios=");
                sb.append(info.getId());
                Logger.debug(TAG, "seriesScenarios " + sb.toString());
                mPresenter.jumpTo(PURPOSE_PLAY_VIDEO, sb.toString());
                reportClickEvent("1", String.valueOf(i), String.valueOf(info.getId()));
            }
        });
        ImageLoader.with(mContext).load(info.getCoverPic()).apply(mImageOptions).into(mVideoViewList.get(i).getImageView());
        if (mPresenter.isFirstVideoGray() && i == 0) {
            mVideoViewList.get(0).getMaskView().setVisibility(VISIBLE);
        }
        Logger.debug(TAG, "bind info=" + info.toString());
    }

    /**
     * show default three random series video
     */
    public void showDefaultVideoSeries() {
        // Draws three distinct random defaults from the six built-in titles and covers. Each
        // default tile only opens the default screen and, unlike bound tiles, sends no click
        // report.
        Logger.debug(TAG, "showDefaultVideoSeries");
        if (!mShowedDefaultVideo) {
            mShowedDefaultVideo = true;
            // getRandomList(3, 5, 0) returns three distinct indices in 0..5, one for each slot.
            ArrayList<Integer> randomList = getRandomList(3,5,0);
            for (int i = 0; i < 3; i++) {
                mVideoViewList.get(i).getTitleView().setText(mDefaultVideoTitle[randomList.get(i)]);
                mVideoViewList.get(i).getImageView().setImageDrawable(mContext.getDrawable(mDefaultVideoPic[randomList.get(i)]));
                mVideoViewList.get(i).getItemView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.jumpTo(PURPOSE_DEFAULT_SCREEN,null);
                    }
                });
            }
        }

    }

    /**
     * get a list which the value is between start and end ,get count number
     * @param count the size of the list
     * @param end the max value of the list
     * @param start the min value of the list
     */
    public ArrayList<Integer> getRandomList(int count, int end, int start) {
        // Draws integers in the range start to end, keeping only values not yet in the list, until
        // count values exist. Example: start 0 and end 5 give Math.random() * 6, truncated to
        // 0..5. The loop can finish only if count is at most end - start + 1.
        ArrayList<Integer> list = new ArrayList<>();
        while (list.size() < count) {
            int random = (int)(Math.random() * (end - start + 1) + start);
            if (!list.contains(random)) {
                list.add(random);
                Logger.debug(TAG, "add random num " + random);
            }
        }
        return list;
    }

    /**
     * return the CMCard has finished the three videoviews' initialisation operation
     */
    public boolean getBindState() {
        // True once any tile has been bound with real data; it never goes back to false.
        return mBinded;
    }

    /**
     * Switches between the day and night card backgrounds. resetCardBg calls it with the current
     * ThemeManager mode.
     */
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content container is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup)mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Area A always opens the default screen and reports 0. The report button uses the
     * refreshReportButton condition: with a certification and the switch open it opens the growth
     * report and reports 3; otherwise it opens the default screen and reports 2, which differs
     * from area A's 0.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.module_a) {// 当点击域a时
            mPresenter.jumpTo(PURPOSE_DEFAULT_SCREEN, null);
            reportClickEvent(PURPOSE_DEFAULT_SCREEN, null, null);
        } else if (id == R.id.module_b_report) {// 当B模块右侧文字点击时
            if (mCertification != null && CmSwitchManager.getInstance().isCmSwitchOpen()) {// 有认证
                mPresenter.jumpTo(PURPOSE_GROTH_REPORT, null);
                reportClickEvent(PURPOSE_GROTH_REPORT, null, null);
            } else {
                // 未认证或未开启
                mPresenter.jumpTo(PURPOSE_DEFAULT_SCREEN, null);
                reportClickEvent("2", null, null);
            }
        }
    }

    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    /**
     * Sends one click event. click_place is opType, and bubble_status is 0 only when the bubble is
     * GONE, so INVISIBLE counts as 1. kids_status is the last picture status and is null before
     * the first showStatusPic call. first_video_status follows the gray flag. video_click and
     * series_id are added only when videoNum is non-null, which means only tile clicks carry them.
     */
    public void reportClickEvent(String opType, String videoNum, String seriesId) {

        Logger.debug(TAG, "reportClickEvent op=" + opType + " videoNum=" + videoNum + " seriesId=" + seriesId);
        HashMap<String, String> params = new HashMap<>();
        params.put("click_place", opType);
        params.put("bubble_status", mModuleABubbleView.getVisibility() == GONE ? "0" : "1");
        params.put("kids_status",mKidsStatus);
        if (videoNum != null) {
            params.put("video_click", videoNum);
            params.put("series_id", seriesId);
        }
        String status = mPresenter.isFirstVideoGray() ? "1" : "0";
        params.put("first_video_status", status);
        ClickReporter.getInstance().reportClick(params);
    }
}
