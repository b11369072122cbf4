/*
 * Drives a calculator card: a keypad of buttons, a large single-line input view holding the
 * expression, and a smaller result view below it. Each click becomes a call on the presenter,
 * which writes back through the public setters such as setResultText, setInputText and
 * inputEditReplace. When a result is committed or the input is reset, setResultText or
 * resetInputStatus snapshots sizes, heights and colors into static fields. It then starts a pair
 * of 0-to-1 ValueAnimators whose start, update and end callbacks on this same object move, scale
 * and recolor the two views and then restore them. IS_ANIMATION_PLAYING is set during frames and
 * cleared on end, which blocks a second run. Apart from that, the card swaps its content for a
 * privacy view while the keyguard is locked, reports visibility and at most one click report per
 * visit, and re-sizes every keypad button when attached.
 */
package com.vivo.hiboard.card.staticcard.customcard.calculator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStartMessage;
import com.vivo.hiboard.basemodules.message.HorizontalScrollMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.hiboard.card.staticcard.customcard.calculator.widget.ColorButton;
import com.vivo.hiboard.card.staticcard.customcard.calculator.widget.ResultTextView;
import com.vivo.hiboard.card.staticcard.customcard.common.utils.CalculatorTextUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for all four animators at once, so every animator callback tells them
 * apart only by comparing the passed animator with the inAnimUP, outAnimUP, inAnimDOWN and
 * outAnimDOWN fields; once a field has been nulled, callbacks from its old animator match no
 * branch.
 */
public class CalculatorCard extends AbstractCardView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener, ResultTextView.TextChangeListener {
    private String TAG = "CalculatorCard";
    private static final long ANIMATIONTIME = 300;
    /**
     * Static, so one flag is shared by every CalculatorCard instance. It becomes true on the first
     * update frame, not on start(), and is cleared in onAnimationEnd; setResultText and
     * resetInputStatus return early while it is true.
     */
    public static boolean IS_ANIMATION_PLAYING = false;
    /**
     * Set by resetInputStatus even when that method then returns without animating; only
     * onAnimationEnd sets it back to false.
     */
    public  static boolean isResetStatus = false;//是否为重置状态
    /**
     * These four snapshots are taken by initTextDiffInfo before each animation and are static, so
     * they are shared across instances; for the UP run, onAnimationStart replaces mInputEditSize
     * with the size the input view would use for the result text.
     */
    private static int mResultTextHeight = 0;//最小
    private static int mInputEditHeight = 0;//大的那一个
    private static float mResultTextSize = 0f;//最小
    private static float mInputEditSize = 0f;//大的那一个
    /**
     * Screen Y of the two text views, captured once on the first click; -1 marks not yet captured.
     * Every animation path uses them as the resting positions to move from and to restore.
     */
    private float inputLocation = -1f;
    private float resultLocation = -1f;
    private int mResultTextColor = 0;//最小
    private int mInputEditColor = 0;//大的那一个
    /**
     * Created lazily on first use and set back to null by cancelCalculationAnimation, so each run
     * after an end or cancel starts with fresh animators.
     */
    private ValueAnimator outAnimUP; // 上岸动画
    private ValueAnimator inAnimUP;
    private ValueAnimator outAnimDOWN; // 下岸动画
    private ValueAnimator inAnimDOWN;
    /**
     * Distances computed in onAnimationStart from the snapshots and read by onAnimationUpdate for
     * the result view's travel.
     */
    private float inputPaddingtopForUp = 0f;
    private float resultAnimLengthForUp = 0f;
    private float resultPaddingBottomForDown = 0f;
    private float resultAnimLengthForDown = 0f;
    /**
     * Handed out live by getResultBf; when the DOWN input animation ends its contents are appended
     * to the presenter's expression, and every onAnimationEnd empties it.
     */
    private StringBuffer mResultBf = new StringBuffer();//移动时候的运算上一步操作,完成动画后需要归零

    private ColorButton mEaualButton;//"="号
    private ColorButton mPlusButton;//"+"
    private ColorButton mMinusButton;//"-"
    private ColorButton mMulButton;//"*"
    private ColorButton mDivButton;//"÷"
    private ColorButton btn_ac;//清空
    private ColorButton btn_back;//删除
    private ColorButton btn_positive_and_negative;//正负号
    private ColorButton btn_percent;//百分号
    private ColorButton btn_dot;//小数点
    private ColorButton btn_digit0;//0
    private ColorButton btn_digit1;//1
    private ColorButton btn_digit2;//2
    private ColorButton btn_digit3;//3
    private ColorButton btn_digit4;//4
    private ColorButton btn_digit5;//5
    private ColorButton btn_digit6;//6
    private ColorButton btn_digit7;//7
    private ColorButton btn_digit8;//8
    private ColorButton btn_digit9;//9

    private ResultTextView mInputEdit;//计算过程
    private ResultTextView mResultText;//计算结果
    /**
     * Set by any click, including a click on the input view itself; cleared after the click report
     * on leaving, hiding or detaching, so each visit reports at most once.
     */
    private boolean mIsClicked = false; // 计算器卡片是否点击过，如果点击过，退出时需发跳转点击埋点
    private View mContentView = null; //内容布局

    private CalculatorContract.CalculatorPresenter mPresenter;
    private Context mContext;

    /**
     * Casts the generic presenter; anything other than a CalculatorPresenter throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((CalculatorContract.CalculatorPresenter) presenter);
    }

    public CalculatorCard(Context context) {
        this(context, null);
    }

    public CalculatorCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 15 is the same card type passed to CardVisibleMessage2 and ClickReporter throughout this
     * class.
     */
    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mCardType = 15;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation is done, so every findViewById below depends on
        // running here rather than in the constructor.
        super.onFinishInflate();
        mEaualButton = findViewById(R.id.equal);
        mPlusButton = findViewById(R.id.plus);
        mMinusButton = findViewById(R.id.minus);
        mMulButton = findViewById(R.id.mul);
        mDivButton = findViewById(R.id.div);
        mDivButton.setOnClickListener(this);
        mMulButton.setOnClickListener(this);
        mMinusButton.setOnClickListener(this);
        mPlusButton.setOnClickListener(this);
        mEaualButton.setOnClickListener(this);
        setNightModeIfNeeded();
        mInputEdit = findViewById(R.id.input_edit);
        // The soft keyboard is kept off so text arrives only through the card's own buttons and
        // the presenter; the text-change listener forwards edits to the presenter through
        // onTextChanged.
        mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mInputEdit.setShowSoftInputOnFocus(false);
        mInputEdit.setSingleLine(true);
        mInputEdit.setIsZoom(true);
        mInputEdit.setOnClickListener(this);
        mInputEdit.setOnTextChangeListener(this);
        mResultText = findViewById(R.id.result_text);
        // The result view takes no input, focus, long presses or cursor, so it only displays what
        // the code sets.
        mResultText.setInputType(InputType.TYPE_NULL);
        mResultText.setSingleLine(true);
        //禁掉粘贴,长按功能
        mResultText.setFocusable(false);
        mResultText.setLongClickable(false);
        mResultText.setCursorVisible(false);
        mResultText.setIsZoom(false);
        btn_ac = findViewById(R.id.clear);
        btn_back = findViewById(R.id.clear_back);
        btn_positive_and_negative = findViewById(R.id.positive_and_negative);
        btn_percent = findViewById(R.id.percent);
        btn_dot = findViewById(R.id.dot);
        btn_digit0 = findViewById(R.id.digit0);
        btn_digit1 = findViewById(R.id.digit1);
        btn_digit2 = findViewById(R.id.digit2);
        btn_digit3 = findViewById(R.id.digit3);
        btn_digit4 = findViewById(R.id.digit4);
        btn_digit5 = findViewById(R.id.digit5);
        btn_digit6 = findViewById(R.id.digit6);
        btn_digit7 = findViewById(R.id.digit7);
        btn_digit8 = findViewById(R.id.digit8);
        btn_digit9 = findViewById(R.id.digit9);

        btn_ac.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_positive_and_negative.setOnClickListener(this);
        btn_percent.setOnClickListener(this);
        btn_dot.setOnClickListener(this);
        btn_digit0.setOnClickListener(this);
        btn_digit1.setOnClickListener(this);
        btn_digit2.setOnClickListener(this);
        btn_digit3.setOnClickListener(this);
        btn_digit4.setOnClickListener(this);
        btn_digit5.setOnClickListener(this);
        btn_digit6.setOnClickListener(this);
        btn_digit7.setOnClickListener(this);
        btn_digit8.setOnClickListener(this);
        btn_digit9.setOnClickListener(this);

        // 禁掉ResultTextView中长按的上下文菜单
        mInputEdit.setCustomInsertionActionModeCallback(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        mInputEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // May be null when the layout lacks this id; the keyguard handler returns early when this
        // or the privacy view is null.
        mContentView = findViewById(R.id.calculator_card_content_view);
    }

    /**
     * Must be called before any click, text change, focus loss or move out, since onClick,
     * onTextChanged, onWindowFocusChanged and fromLauncherInOut use mPresenter without a null
     * check.
     */
    public void setPresenter(CalculatorContract.CalculatorPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    @Override
    protected void changeMoreViewVisibility(boolean isVisibility) {
        super.changeMoreViewVisibility(isVisibility);
    }

    @Override
    public void fromLauncherInOut(boolean isMovingIn) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + isMovingIn);
        // A move in counts only when the card was not already visible, so repeated move-in calls
        // while shown post no extra visibility event.
        if (isMovingIn && BaseUtils.getVisibleState(this) != View.VISIBLE) { // MovingIn
            Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(15));
            mPresenter.setCardVisible(true);
        }
        // On moving out the presenter is told the card left; a click report goes out only if
        // something was clicked during this visit, with type "1" or "2" chosen by isReportTypeOne.
        if (!isMovingIn) { // MovingOut
            mPresenter.onCardLeave("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.info(TAG, "fromLauncherInOut: report click event");
                ClickReporter.getInstance().reportClick(15, "",
                        mPresenter.isReportTypeOne() ? "1" : "2", mPresenter.getReportSource(), mPresenter.getReportScene(), mPresenter.getReportExtra(), null);
                mIsClicked = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage event) { // 监听切换息屏亮屏
        Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: "
                + mPrivacySwitch + " locked: " + event.isLocked());
        // Both views are needed to swap between content and privacy view, so the handler does
        // nothing until they exist.
        if (mContentView == null || mPrivacyView == null) {
            Logger.warn(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        // Content is hidden behind the privacy view only when all of these hold: it is showing,
        // the privacy switch is off, the main app service exists and reports a secure device, and
        // the keyguard just locked.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure() && event.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.updatePrivacyView(mPrivacyView, mContentView);
        }
        // Any unlock brings the content back whatever the privacy switch says; while locked, a
        // view that is already hidden stays hidden.
        if (mContentView.getVisibility() != View.VISIBLE && !event.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    /**
     * 监听横向滑动事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollHorizon(HorizontalScrollMessage message) {
        // Only acts when the cursor is shown; switching it off and straight back on makes the view
        // redraw its cursor after the horizontal scroll.
        if (mInputEdit.isCursorVisible()) {
            mInputEdit.setCursorVisible(false);
            mInputEdit.setCursorVisible(true);
        }
    }

    /**
     * 监听垂直滑动事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStartVertical(CardListScrollStartMessage message) {
        // Dropping focus when a vertical scroll starts takes the cursor out of the input view
        // while the card list moves.
        if (mInputEdit != null && mInputEdit.hasFocus()) {
            mInputEdit.clearFocus();
        }
    }

    /**
     * 监听隐私模式开关变化
     */
    @Override
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        // Stored first because the keyguard handler reads mPrivacySwitch on later lock events.
        mPrivacySwitch = isPrivacyOpen;
        // Content is shown whenever the privacy switch is on or the device cannot be secured;
        // otherwise it is hidden only while the keyguard is currently locked, matching the rule in
        // the keyguard handler.
        if (mPrivacySwitch || mMainAppModuleService == null || !mMainAppModuleService.getIsDeviceSecure()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.updatePrivacyView(mPrivacyView, mContentView);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int value) {
        super.onVisibilityChanged(changedView, value);
        Logger.info(TAG, "onVisibilityChanged: visibility = " + value);
        // Counts as shown only for a view with an id becoming VISIBLE, and only when the launcher
        // is not editing, or is editing while BaseUtils.isMiraFenShowing() is true.
        if (changedView.getId() != View.NO_ID && value == View.VISIBLE && (!BaseUtils.isLauncherEditing() || (BaseUtils.isLauncherEditing() && BaseUtils.isMiraFenShowing()))) {
            BaseUtils.saveReportedCard(this);
            EventBus.getDefault().post(new CardVisibleMessage2(15));
            if (mPresenter != null) {
                mPresenter.setCardVisible(true);
            }
        }
        // Leaving is detected from a GONE change on a view whose toString starts with the fixed
        // class-name prefix; mIsClicked is cleared even when there is no presenter and no report
        // is sent.
        if (value == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onCardLeave("com.vivo.hiboard");
            }
            if (mIsClicked) {
                Logger.info(TAG, "onVisibilityChanged: report click event");
                if (mPresenter != null) {
                    ClickReporter.getInstance().reportClick(15, "",
                            mPresenter.isReportTypeOne() ? "1" : "2", mPresenter.getReportSource(), mPresenter.getReportScene(), mPresenter.getReportExtra(), null);
                }
                mIsClicked = false;
            }
        }
    }

    public void zeroResultReplace() {
        // Removes the last character, clamping the cut point at 0: "12+" becomes "12", "5" gives
        // sizeEnd 0 and an empty text, and an empty text gives -1, clamped to 0, so it stays
        // empty.
        int sizeEnd = getInputEditText().length() - 1;
        sizeEnd = sizeEnd <= 0 ? 0 : sizeEnd;
        mInputEdit.setText(getInputEditText().substring(0, sizeEnd));
    }

    /**
     * 获取输入框当前光标的起始位置
     *
     * @return 当前光标的起始位置
     */
    public int getInputEditSelectionStart() {
        // Returns -1 when the input view does not exist.
        int selectionStart = -1;
        if (mInputEdit != null) {
            selectionStart = mInputEdit.getSelectionStart();
        }
        return selectionStart;
    }

    /**
     * 获取输入框当前光标的结束位置
     *
     * @return 当前光标的结束位置
     */
    public int getInputEditSelectionEnd() {
        int selectionEnd = -1;
        if (mInputEdit != null) {
            selectionEnd = mInputEdit.getSelectionEnd();
        }
        return selectionEnd;
    }

    /**
     * 重置计算器界面
     */
    public void clearAll() {
        if (mInputEdit != null) {
            mInputEdit.setText("");
        }
        if (mResultText != null) {
            mResultText.setText("");
        }
    }

    /**
     * 获取输入框文本
     */
    public String getInputEditText() {
        String content = "";
        if (mInputEdit != null) {
            content = mInputEdit.getText().toString();
        }
        return content;
    }

    public String getResultEditText() {
        String content = "";
        if (mResultText != null) {
            content = mResultText.getText().toString();
        }
        return content;
    }

    /**
     * 重置输入状态
     */
    public void resetInputStatus() {
        // The flag is raised before the early returns below, so it stays true until some later
        // animation ends.
        isResetStatus = true;
        String textStr = mInputEdit.getText().toString();//编辑框当前文字状态
        // Nothing is brought back for an empty expression, and a running animation must end or be
        // cancelled first.
        if (CalculatorTextUtils.isEmpty(textStr)) {
            return;
        }
        if (IS_ANIMATION_PLAYING) {
            return;
        }
        // The snapshot must come before start(), because onAnimationStart and each update frame
        // read the captured sizes, heights and colors.
        initTextDiffInfo();
        //输入框下岸
        if (outAnimDOWN == null) {
            // Both DOWN animators run together for ANIMATIONTIME (300 ms); the input view fades in
            // from above while the result view drops from the input position back to its own line.
            outAnimDOWN = ValueAnimator.ofFloat(0, 1f);
            outAnimDOWN.setDuration(ANIMATIONTIME);
            outAnimDOWN.addListener(this);
            outAnimDOWN.addUpdateListener(this);
        }
        outAnimDOWN.start();
        //结果下岸
        if (inAnimDOWN == null) {
            inAnimDOWN = ValueAnimator.ofFloat(0, 1f);
            inAnimDOWN.setDuration(ANIMATIONTIME);
            inAnimDOWN.addListener(this);
            inAnimDOWN.addUpdateListener(this);
        }
        inAnimDOWN.start();
    }

    /**
     * 设置结果文本方法 是否做过程赋值
     *
     * @param str
     * @param isCalculation
     */
    public void setResultText(String str, boolean isCalculation) {
        Logger.info(TAG, "setResultText: str = " + str + ", flag = " + isCalculation + ", IS_ANIMATION_PLAYING = " + IS_ANIMATION_PLAYING);
        //只有运算的时候会做该动作
        if (isCalculation) {
            if (IS_ANIMATION_PLAYING) {
                return;
            }
            initTextDiffInfo();
            //输入框上岸
            if (outAnimUP == null) {
                // The input view fades out and rises while the result view grows into its place;
                // both run for 300 ms.
                outAnimUP = ValueAnimator.ofFloat(0, 1f);
                outAnimUP.setDuration(ANIMATIONTIME);
                outAnimUP.addListener(this);
                outAnimUP.addUpdateListener(this);
            }
            outAnimUP.start();
            //结果上岸
            if (inAnimUP == null) {
                inAnimUP = ValueAnimator.ofFloat(0, 1f);
                inAnimUP.setDuration(ANIMATIONTIME);
                inAnimUP.addListener(this);
                inAnimUP.addUpdateListener(this);
            }
            inAnimUP.start();
        }
        // A null or empty string clears the result view in both modes; with isCalculation true
        // this runs right after the animators start.
        if (str == null || "".equals(str)) {
            clearResult();
        }
        //这里做其他的赋值
        if (!isCalculation) {
            if (!"".equals(str)) {
                if (IS_ANIMATION_PLAYING) {
                    return;
                }
                mInputEdit.setText(str);
            }
        }
    }

    /**
     * 设置结果文本
     *
     * @param str
     */
    public void setResultText(String str) {
        if (mResultText != null) {
            mResultText.setText(str);
        }
    }

    public void setInputText(String str) {
        if (mInputEdit != null) {
            mInputEdit.setText(str);
        }
    }

    public StringBuffer getResultBf() {
        return mResultBf;
    }

    /**
     * 设置编辑框光标
     * eg: getText().length()
     */
    public void setEditTextSelection(int end) {
        if (mInputEdit != null) {
            // Only negative positions are clamped, to 0; the two-argument overload below also
            // checks the upper bound.
            end = end < 0 ? 0 : end;
            mInputEdit.setSelection(end);
        }
    }

    /**
     * 替换输入框中指定区间的文本
     */
    public void inputEditReplace(int start, int end, CharSequence str) {
        // Edits the Editable in place, so text outside the replaced range and its spans stay as
        // they are; start and end must form a valid range of the current text.
        if (mInputEdit != null) {
            mInputEdit.getText().replace(start, end, str);
        }
    }

    /**
     * 设置编辑框Selection 首先判断当前Selection是否合规 return
     */
    public void setEditTextSelection(int start, int end) {
        if (mInputEdit != null) {
            int length = mInputEdit.getText().toString().length();
            // Invalid ranges are ignored rather than clamped: with text length 4, (2, 5) and (3,
            // 1) both leave the selection unchanged, while (4, 4) puts the cursor at the end.
            if (end < start || start < 0 || end < 0 || end > length || start > length) {
                return;
            }
            mInputEdit.setSelection(start, end);
        }
    }

    @Override
    public void onTextChanged(String text) {
        mPresenter.onInputTextChanged(text);
    }

    @Override
    public void onClick(View v) {
        // Marks the visit as clicked before dispatch, so a click on the input view, which matches
        // no branch below, still leads to a click report.
        mIsClicked = true;
        // Positions are taken on the first click only, while both views are at rest, and are then
        // reused as the fixed start and end points of every animation.
        if (inputLocation < 0) {
            inputLocation = mInputEdit.getY();
        }
        if (resultLocation < 0) {
            resultLocation = mResultText.getY();
        }
        int buttonId = v.getId();
        if (buttonId == R.id.equal) {
            mPresenter.calculate();
        } else if (buttonId == R.id.clear) {
            mPresenter.clearInput();
        } else if (buttonId == R.id.digit0) {
            mPresenter.inputDigit("0");
        } else if (buttonId == R.id.digit1) {
            mPresenter.inputDigit("1");
        } else if (buttonId == R.id.digit2) {
            mPresenter.inputDigit("2");
        } else if (buttonId == R.id.digit3) {
            mPresenter.inputDigit("3");
        } else if (buttonId == R.id.digit4) {
            mPresenter.inputDigit("4");
        } else if (buttonId == R.id.digit5) {
            mPresenter.inputDigit("5");
        } else if (buttonId == R.id.digit6) {
            mPresenter.inputDigit("6");
        } else if (buttonId == R.id.digit7) {
            mPresenter.inputDigit("7");
        } else if (buttonId == R.id.digit8) {
            mPresenter.inputDigit("8");
        } else if (buttonId == R.id.digit9) {
            mPresenter.inputDigit("9");
        } else if (buttonId == R.id.plus) {
            mPresenter.inputOperator("+");
        } else if (buttonId == R.id.mul) {
            // The multiply, divide and minus keys send the display symbols ×, ÷ and − (a minus
            // sign distinct from the ASCII hyphen), not ASCII operators.
            mPresenter.inputOperator("×");
        } else if (buttonId == R.id.div) {
            mPresenter.inputOperator("÷");
        } else if (buttonId == R.id.minus) {
            mPresenter.inputOperator("−");
        } else if (buttonId == R.id.dot) {
            // The decimal point goes through inputDigit, like the digits.
            mPresenter.inputDigit(".");
        } else if (buttonId == R.id.percent) {
            mPresenter.inputPercent("%");
        } else if (buttonId == R.id.positive_and_negative) {
            mPresenter.togglePositiveNegative();
        } else if (buttonId == R.id.clear_back) {
            mPresenter.deleteLast();
        }
    }

    /**
     * Has no null check, unlike the other setters, so it relies on onFinishInflate having found
     * the result view.
     */
    public void clearResult() {
        mResultText.setText("");
    }

    /**
     * 监听失去焦点事件
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus tells the presenter and cancels every animator; cancelling a started
        // ValueAnimator still calls onAnimationEnd, so the views are put back at rest.
        if (!hasWindowFocus) {
            mPresenter.onWindowFocusLost();
            cancelCalculationAnimation();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // For the UP run the target text size is recomputed as the size the input view would give
        // the current result text, so a longer result ends smaller; that value sets the end scale
        // in onAnimationUpdate.
        if (animation == inAnimUP) {
            mInputEditSize = mInputEdit.getVariableTextSize(mResultText.getText().toString());
            float inputTextScaleWithMinSize = CalculatorTextUtils.getTextScale(mInputEditSize);
            float resultTextScaleWithMaxSize = CalculatorTextUtils.getTextScale(mResultTextSize);
            // For example, with input height 120, result height 60, and getTextScale giving 1.5
            // and 1, the padding is (120 - 1.5 * 60 / 1) / 2 = 15; with inputLocation 0 and
            // resultLocation 130 the travel is 130 + 60 - (0 + 120 - 15) = 85, so Y moves from 130
            // to 45.
            inputPaddingtopForUp = (mInputEditHeight - inputTextScaleWithMinSize * mResultTextHeight / resultTextScaleWithMaxSize) / 2;
            resultAnimLengthForUp = resultLocation + mResultTextHeight - (inputLocation + mInputEditHeight - inputPaddingtopForUp);
        } else if (animation == inAnimDOWN) {
            // The DOWN run starts the result view at the input view's position and text size, so
            // it looks like the input line before scaling toward its own size.
            mResultText.setY(inputLocation);//向下展开
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            float resultTextScaleWithMinSize = CalculatorTextUtils.getTextScale(mInputEditSize);
            float inputTextScaleWithMaxSize = CalculatorTextUtils.getTextScale(mResultTextSize);
            // The final Y, inputLocation plus this length, equals resultLocation +
            // mResultTextHeight - mInputEditHeight + the padding; onAnimationEnd then snaps Y back
            // to resultLocation.
            resultPaddingBottomForDown = (mInputEditHeight * inputTextScaleWithMaxSize / resultTextScaleWithMinSize - mResultTextHeight) / 2;
            resultAnimLengthForDown = (resultLocation + mResultTextHeight) + resultPaddingBottomForDown - (inputLocation + mInputEditHeight);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Runs for every animator that ends, so these resets and the shared tail below repeat for
        // each one.
        isResetStatus = false;
        mResultText.setScaleY(1);
        Logger.info(TAG, "onAnimationEnd: inputLocation inAnimUP = " + inputLocation + ", resultLocation = " + resultLocation);
        // The UP result branch commits the result: the old expression is saved first, then the
        // result text becomes the new input with exponent spans and the cursor at its end, and the
        // result view is emptied.
        if (animation == inAnimUP) {
            //为确保下次计算没有问题，设置inputEdit的可见性
            mInputEdit.setAlpha(1f);
            mPresenter.saveLastExpression(mInputEdit.getText().toString());
            String resultText = mResultText.getText().toString();
            SpannableString spannableString = ChangesqlStr(resultText);
            mInputEdit.setText(spannableString);
            //定位光标
            mInputEdit.setSelection(resultText.length());
            mResultText.setText("");
            //还原
            mInputEdit.setY(inputLocation);
            mResultText.setY(resultLocation);
            //结果还原
            mResultText.getLayoutParams().height = mResultTextHeight;
            //还原
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            //还原
            mResultText.setScaleX(1f);
            mResultText.setScaleY(1f);
            //还原-字体颜色
            mResultText.setTextColor(mResultTextColor);
        } else if (animation == inAnimDOWN) {//结果下岸
            //为确保下次计算没有问题，设置mResultText的可见性
            mResultText.setAlpha(1f);
            //定位光标
            int length = mResultText.getText().length();
            // Puts the cursor at the end of the restored result text.
            mResultText.setSelection(length);
            mResultText.setY(resultLocation);
            //还原
            mResultText.getLayoutParams().height = mResultTextHeight;
            //还原
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            //还原
            mResultText.setScaleX(1f);
            mResultText.setScaleY(1f);
            //还原-字体颜色
            mResultText.setTextColor(mResultTextColor);
            Logger.info(TAG, "mResultText-->" + mResultText);
        } else if (animation == outAnimDOWN) {
            //为确保下次计算没有问题，设置inputEdit的可见性
            mInputEdit.setAlpha(1f);
            //将原来的记录重新补回到算式里
            String proc_str = mPresenter.getExpression();
            // The restored input is the presenter's expression followed by whatever mResultBf
            // holds, e.g. expression "12+3" and buffer "4" give "12+34".
            String addZhengFuHaoStr = proc_str + mResultBf.toString();
            mInputEdit.setText(ChangesqlStr(addZhengFuHaoStr));
            //定位光标
            int length = mInputEdit.getText().length();
            mInputEdit.setSelection(length);

            mInputEdit.setY(inputLocation);
            //还原
            mInputEdit.getLayoutParams().height = mInputEditHeight;
            //还原
            mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            mInputEdit.setTextColor(mInputEditColor);
        }
        //标准状态初始化
        IS_ANIMATION_PLAYING = false;
        // Whichever animator ends first cancels and nulls all four; a partner that has not ended
        // yet gets its own onAnimationEnd from that cancel while its field is still set, so its
        // restore branch also runs.
        cancelCalculationAnimation();
        // The buffer is emptied after every end, so buffered input is appended at most once.
        if (mResultBf != null) {
            mResultBf.delete(0, mResultBf.length());
        }
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animated value runs 0 to 1 with the ValueAnimator's default easing; each property
        // below is linear in that value.
        float currentOfPercent = (float) animation.getAnimatedValue();// 当前完成度
        float vector = 1f;// 向量 变大还是变小 上岸/下岸
        float mInputEditLocationEnd = inputLocation + mInputEditHeight; // 输入框底部位置
        if (animation == inAnimUP) {
            //结果上岸
            vector = mInputEditSize / mResultTextSize;
            float scale = 1 + currentOfPercent * (vector - 1);
            // The color switches in one step at the halfway point instead of blending.
            mResultText.setTextColor(currentOfPercent > 0.5 ? mInputEditColor : mResultTextColor);
            mResultText.setY(resultLocation - currentOfPercent * resultAnimLengthForUp);
            // Pivoting on the bottom-right corner keeps the right and bottom edges fixed while the
            // scaled text grows up and to the left.
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scale);
            mResultText.setScaleY(scale);
        } else if (animation == outAnimUP) {
            //输入框上岸  渐隐
            mInputEdit.setAlpha(1f - currentOfPercent);
            // Y moves from inputLocation to inputLocation minus (inputLocation + height), i.e. to
            // -mInputEditHeight; with inputLocation 20 and height 120 it ends at -120, fully
            // faded.
            mInputEdit.setY(inputLocation - currentOfPercent * mInputEditLocationEnd);
        } else if (animation == inAnimDOWN) {
            //结果下岸
            int resultTextHeight = (int) (mInputEditHeight + getDiffTextHeight() * currentOfPercent); // 结果框高度属性
            vector = mResultTextSize / mInputEditSize;
            float scale = 1 + currentOfPercent * (vector - 1);
            mResultText.setY(inputLocation + resultAnimLengthForDown * currentOfPercent);
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scale);
            mResultText.setScaleY(scale);
            // Starts in the input color and switches to the result color after halfway, the
            // reverse of the UP run.
            mResultText.setTextColor(currentOfPercent > 0.5 ? mResultTextColor : mInputEditColor);
            mResultText.getLayoutParams().height = resultTextHeight;
        } else if (animation == outAnimDOWN) {
            //输入框下岸
            String cuttingString = mPresenter.getExpression();
            mInputEdit.setText(ChangesqlStr(cuttingString));
            mInputEdit.setAlpha(currentOfPercent);
            // Y runs from -mInputEditHeight at 0 to inputLocation at 1; with inputLocation 20 and
            // height 120, value 0.5 gives 0.5 * 140 - 120 = -50.
            mInputEdit.setY(currentOfPercent * (mInputEditLocationEnd) - mInputEditHeight);
        }
        // Set on every frame, so the flag is true only once the first frame has run.
        IS_ANIMATION_PLAYING = true;

    }

    /**
     * Reads the current text sizes, layout-param heights and default text colors into the static
     * snapshot fields that the animation callbacks scale from and restore to.
     */
    private void initTextDiffInfo() {
        mResultTextSize = mResultText.getTextSize();
        mInputEditSize = mInputEdit.getTextSize();
        mResultTextHeight = mResultText.getLayoutParams().height;
        mInputEditHeight = mInputEdit.getLayoutParams().height;
        mResultTextColor = mResultText.getTextColors().getDefaultColor();
        mInputEditColor = mInputEdit.getTextColors().getDefaultColor();
    }

    /**
     * 取两控件高度差
     *
     * @return
     */
    private float getDiffTextHeight() {
        // Negative when the result view is shorter than the input view, so inAnimDOWN then shrinks
        // the height.
        return mResultTextHeight - mInputEditHeight;
    }

    /**
     * 取消计算动画
     */
    public void cancelCalculationAnimation() {
        // Each animator is cancelled before its field is nulled, so its end callback still matches
        // its branch in onAnimationEnd.
        if (inAnimUP != null) {
            inAnimUP.cancel();
            inAnimUP = null;
        }
        if (outAnimUP != null) {
            outAnimUP.cancel();
            outAnimUP = null;
        }
        if (inAnimDOWN != null) {
            inAnimDOWN.cancel();
            inAnimDOWN = null;
        }
        if (outAnimDOWN != null) {
            outAnimDOWN.cancel();
            outAnimDOWN = null;
        }
    }

    /**
     * Returns the text with each two-character run that starts with '-' right after an 'n', 's' or
     * 'h' (not at index 0) set as half-size superscript; null is treated as empty.
     */
    private SpannableString ChangesqlStr(String str) {
        if (str == null) {
            str = "";
        }
        SpannableString spannableString = new SpannableString(str);
        int legth = str.length();
        for (int i = 0; i < legth; i++) {
            // i + 3 <= length keeps both span characters inside the text. For "sin-1" (length 5)
            // only i = 2 matches, since the 's' at 0 is skipped, and the span covers indices 3 to
            // 5, the "-1".
            if (i + 3 <= legth && i != 0 && (str.charAt(i) == 'n' || str.charAt(i) == 's' || str.charAt(i) == 'h')) {
                if (str.charAt(i + 1) == '-') {
                    spannableString.setSpan(new SuperscriptSpan(), i + 1, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), i + 1, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info(TAG, "onDetachedFromWindow: ");
        // Cancelling first puts the views back at rest before the card is marked invisible and its
        // leave is reported.
        cancelCalculationAnimation();
        if (mPresenter != null) {
            mPresenter.setCardVisible(false);
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
        // Same one-time click report as on moving out; the flag is cleared even without a
        // presenter.
        if (mIsClicked) {
            Logger.info(TAG, "onVisibilityChanged: report click event");
            if (mPresenter != null) {
                ClickReporter.getInstance().reportClick(15, "",
                        mPresenter.isReportTypeOne() ? "1" : "2", mPresenter.getReportSource(), mPresenter.getReportScene(), mPresenter.getReportExtra(), null);
            }
            mIsClicked = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info(TAG, "onAttachedToWindow: ");
        // Re-applies the fixed keypad button sizes each time the card is attached.
        showView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage message) {
        Logger.info(TAG, "onMovingInMiraFen");
        // Moving in re-sizes the buttons only if the check in refreshLayout finds a button wider
        // than the card.
        refreshLayout();
    }

    private void refreshLayout() {
        if (btn_digit7 != null) {
            // Posting runs the check later on the view's message queue rather than inside the
            // event handler; showView runs only when button 7 is wider than the whole card.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    int width = btn_digit7.getWidth();
                    Logger.info(TAG, "run: width = " + width + ", cardWidth = " + getWidth());
                    if (width > getWidth()) {
                        showView();
                    }
                }
            });
        }
    }

    private void showView() {
        Logger.info(TAG, "showView: btn_ac = " + btn_ac + ", visibility = " + (btn_ac != null ? btn_ac.getVisibility() : "--"));
        // Each button that exists gets the same fixed size and equal grid weight; setting the
        // changed params back requests a new layout.
        if (btn_ac != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_ac);
            btn_ac.setLayoutParams(layoutParams);
        }
        if (btn_back != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_back);
            btn_back.setLayoutParams(layoutParams);
        }
        if (btn_positive_and_negative != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_positive_and_negative);
            btn_positive_and_negative.setLayoutParams(layoutParams);
        }
        if (btn_percent != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_percent);
            btn_percent.setLayoutParams(layoutParams);
        }
        if (btn_dot != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_dot);
            btn_dot.setLayoutParams(layoutParams);
        }
        if (btn_digit0 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit0);
            btn_digit0.setLayoutParams(layoutParams);
        }
        if (btn_digit1 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit1);
            btn_digit1.setLayoutParams(layoutParams);
        }
        if (btn_digit2 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit2);
            btn_digit2.setLayoutParams(layoutParams);
        }
        if (btn_digit3 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit3);
            btn_digit3.setLayoutParams(layoutParams);
        }
        if (btn_digit4 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit4);
            btn_digit4.setLayoutParams(layoutParams);
        }
        if (btn_digit5 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit5);
            btn_digit5.setLayoutParams(layoutParams);
        }
        if (btn_digit6 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit6);
            btn_digit6.setLayoutParams(layoutParams);
        }
        if (btn_digit7 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit7);
            btn_digit7.setLayoutParams(layoutParams);
        }
        if (btn_digit8 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit8);
            btn_digit8.setLayoutParams(layoutParams);
        }
        if (btn_digit9 != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit9);
            btn_digit9.setLayoutParams(layoutParams);
        }
        if (mEaualButton != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mEaualButton);
            mEaualButton.setLayoutParams(layoutParams);
        }
        if (mPlusButton != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mPlusButton);
            mPlusButton.setLayoutParams(layoutParams);
        }
        if (mMinusButton != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mMinusButton);
            mMinusButton.setLayoutParams(layoutParams);
        }
        if (mMulButton != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mMulButton);
            mMulButton.setLayoutParams(layoutParams);
        }
        if (mDivButton != null) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mDivButton);
            mDivButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Changes and returns the button's own params object; the cast requires the button's parent to
     * be a GridLayout. UNDEFINED start with weight 1 in both specs lets the grid place the button
     * in its next cell and share spare space equally among weighted cells.
     */
    private GridLayout.LayoutParams getLayoutParams(ColorButton button) {
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) button.getLayoutParams();
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.calculator_btn_height);
        layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.calculator_btn_width);
        layoutParams.columnSpec = GridLayout.spec(android.widget.GridLayout.UNDEFINED, 1f);
        layoutParams.rowSpec = GridLayout.spec(android.widget.GridLayout.UNDEFINED,1f);
        return layoutParams;
    }


    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup)mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    public void resetContentView(int msg) {
        super.resetContentView(msg);
        if(mContext != null) {
            // After the base reset the card height is pinned to the calculator height dimension,
            // undoing the WRAP_CONTENT set by showForbiddenView.
            int height = (int)mContext.getResources().getDimension(R.dimen.calculate_card_height);
            getLayoutParams().height = height;
        }
    }

    @Override
    public void showForbiddenView(int viewType, int permType, String cardName) {
        super.showForbiddenView(viewType, permType, cardName);
        // The forbidden view sizes the card to its own content instead of the fixed calculator
        // height.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void resetCardBg() {
        // Re-applies the day or night background from the current theme.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    private void setNightModeIfNeeded() {
    }

}
