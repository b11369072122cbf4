/*
 * Runs a calculator card: its keypad, two text rows and the animations that move text between
 * them. Each key press goes through onClick to the presenter, which calls back into the public
 * setters here to change the input row, the result row, the cursor and the shared result buffer.
 * On equals, setResultText(str, true) starts the "UP" pair of animators, which lift the result
 * into the input row. resetInputStatus starts the "DOWN" pair, which drop the input back into the
 * result row. Visibility, window, keyguard and privacy callbacks tell the presenter when the card
 * enters or leaves the screen, and report a click event once per session in which a key was
 * pressed.
 */
package com.vivo.hiboard.card.customcard.calculator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.basemodules.util.TextHelper;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.customcard.calculator.widget.ColorButton;
import com.vivo.hiboard.card.customcard.calculator.widget.ResultTextView;
import com.vivo.hiboard.model.PrivacyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalculatorCard extends AbstractCardView implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener, View.OnClickListener, ResultTextView.TextChangeListener {
    /**
     * Duration in milliseconds for each of the four animators, so both members of a pair start and
     * finish together.
     */
    private static final long ANIMATIONTIME = 300L;

    /**
     * mInputEdit is the editable expression row and mResultText is the read-only result row; the
     * animations move, scale and recolor mResultText and fade mInputEdit.
     */
    private ResultTextView mInputEdit, mResultText;
    private ImageButton mEaualButton;
    private ColorButton mPlusButton, mMinusButton, mMulButton, mDivButton;

    /**
     * Created lazily on first use and set back to null by cancelCalculationAnimation, so each run
     * after an animation ends builds fresh animators; onAnimationStart, onAnimationUpdate and
     * onAnimationEnd tell them apart by identity.
     */
    private ValueAnimator inAnimDOWN, outAnimDOWN, inAnimUP, outAnimUP;

    /**
     * Resting text sizes and layout heights captured by initTextDiffInfo before an animation
     * starts; onAnimationEnd restores the rows from these, and because they are static every
     * instance shares them.
     */
    private static float mResultTextSize = 0.0F;
    private static float mInputEditSize = 0.0F;
    private static int mResultTextHeight = 0;
    private static int mInputEditHeight = 0;

    /**
     * Raised on each animation frame and lowered in onAnimationEnd; setResultText and
     * resetInputStatus return early while it is true, so a second request does not restart a
     * running animation.
     */
    public static boolean IS_ANIMATION_PLAYING = false;
    /**
     * Set to true by resetInputStatus and cleared in onAnimationEnd.
     */
    public static boolean isResetStatus = false;  //是否正在重置输入状态

    /**
     * -1 marks "not yet captured"; onClick records each row's resting Y on the first key press,
     * and the animations move the rows relative to these positions.
     */
    private float inputLocation = -1.0F, resultLocation = -1.0F;
    private int mResultTextColor = 0, mInputEditColor = 0;

    /**
     * Offsets computed in onAnimationStart from the size ratio of the two rows, then used on every
     * frame of inAnimUP or inAnimDOWN.
     */
    private float inputPaddingtopForUp = 0.0F, resultAnimLengthForUp = 0.0F;
    private float resultPaddingBottomForDown = 0.0F, resultAnimLengthForDown = 0.0F;

    /**
     * Filled by the presenter through getResultBf, read at the end of outAnimDOWN to rebuild the
     * input row, and emptied after each animation end.
     */
    private StringBuffer mResultBf = new StringBuffer();
    private CalculatorContract.AppRecommandPresenter mPresenter;
    private Context mContext;
    private String TAG = "CalculatorCard";

    /**
     * Set by any key press and cleared once a click event is reported, so a session is reported at
     * most once across the three move-out paths.
     */
    private boolean mIsClicked = false;
    private View mContentView = null;

    /**
     * Casts its argument; anything other than the presenter type fails with ClassCastException.
     */
    public void setPresenter(Object o) {
        setPresenter((CalculatorContract.AppRecommandPresenter) o);
    }

    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // 15 is the same card type value posted in CardEventMessage and passed to reportClickEvent
        // throughout this class.
        mCardType = 15;
    }


    public CalculatorCard(Context context) {
        this (context, null);
    }

    public CalculatorCard(Context context, @Nullable AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public CalculatorCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this (context, attrs, defStyleAttr, 0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEaualButton = (ImageButton) findViewById(R.id.equal);
        mPlusButton = (ColorButton) findViewById(R.id.plus);
        mMinusButton = (ColorButton) findViewById(R.id.minus);
        mMulButton = (ColorButton) findViewById(R.id.mul);
        mDivButton = (ColorButton) findViewById(R.id.div);

        //设置监听
        mDivButton.setOnClickListener(this);
        mMulButton.setOnClickListener(this);
        mMinusButton.setOnClickListener(this);
        mPlusButton.setOnClickListener(this);
        mEaualButton.setOnClickListener(this);

        setNightModeIfNeeded();

        mInputEdit = (ResultTextView) findViewById(R.id.input_edit);
        // The soft keyboard is kept from showing on focus because all input arrives through the
        // card's own buttons.
        mInputEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        mInputEdit.setShowSoftInputOnFocus(false);
        mInputEdit.setSingleLine(true);
        // Only the input row is set to zoom; the result row is set not to.
        mInputEdit.setIsZoom(true);
        //设置监听
        mInputEdit.setOnClickListener(this);
        mInputEdit.setOnTextChangeListener(this);
        mResultText = (ResultTextView) findViewById(R.id.result_text);
        mResultText.setInputType(InputType.TYPE_NULL);
        mResultText.setSingleLine(true);
        mResultText.setFocusable(false);
        mResultText.setLongClickable(false);
        mResultText.setCursorVisible(false);
        mResultText.setIsZoom(false);

        ColorButton btn_ac = (ColorButton) findViewById(R.id.clear);
        ColorButton btn_back = (ColorButton) findViewById(R.id.clear_back);
        ColorButton btn_positive_and_negative = (ColorButton) findViewById(R.id.positive_and_negative);
        ColorButton btn_percent = (ColorButton) findViewById(R.id.percent);
        ColorButton btn_dot = (ColorButton) findViewById(R.id.dot);
        ColorButton btn_digit0 = (ColorButton) findViewById(R.id.digit0);
        ColorButton btn_digit1 = (ColorButton) findViewById(R.id.digit1);
        ColorButton btn_digit2 = (ColorButton) findViewById(R.id.digit2);
        ColorButton btn_digit3 = (ColorButton) findViewById(R.id.digit3);
        ColorButton btn_digit4 = (ColorButton) findViewById(R.id.digit4);
        ColorButton btn_digit5 = (ColorButton) findViewById(R.id.digit5);
        ColorButton btn_digit6 = (ColorButton) findViewById(R.id.digit6);
        ColorButton btn_digit7 = (ColorButton) findViewById(R.id.digit7);
        ColorButton btn_digit8 = (ColorButton) findViewById(R.id.digit8);
        ColorButton btn_digit9 = (ColorButton) findViewById(R.id.digit9);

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

        // onCreateActionMode returns false in both callbacks, which stops the action mode from
        // starting, so no cut/copy/paste toolbar appears for the cursor handle or for a selection.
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

        mContentView = findViewById(R.id.calculator_card_content_view);

    }

    private void setNightModeIfNeeded() {
    }

    /**
     * 给控件配置数据
     * @param presenter 当前View对应的Presenter
     */
    public void setPresenter(CalculatorContract.AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    public void onNightModeChange(boolean whetherEnabled) {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void changeMoreViewVisibility(boolean ifHotSwap) {
        super.changeMoreViewVisibility(ifHotSwap);
    }

    /**
     * 卡片进出
     * @param inOrOut 进出标记
     */
    public void fromLauncherInOut(boolean inOrOut) {
        Logger.d(TAG, "fromLauncherInOut: direction: " + inOrOut);
        // Entry counts only when part of the card is actually on screen; a move-in with zero
        // visible area posts no event.
        if (inOrOut && ViewUtils.getVisibleArea(this) != 0) {
            //卡片移入
            Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(15));
            mPresenter.setCardVisible(true);
        }

        // On move-out the presenter always hears of it, but a click report is sent only if a key
        // was pressed since the last report; the third argument is "1" when a calculation was made
        // and "2" otherwise.
        if (!inOrOut) {
            //卡片移出
            mPresenter.onCardMoveOut("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.d(TAG, "fromLauncherInOut: report click event");
                ReportManager.getInstance().reportClickEvent(15,
                        "", mPresenter.isCalculated() ? "1" : "2",
                        mPresenter.getClickCount(), mPresenter.getStartTime(), mPresenter.getDuration());
                mIsClicked = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardStateMessage) {
        Logger.d(TAG, "KeyguardOffOrOnMessage visibility: " + ((mContentView != null) ? mContentView.getVisibility() : null)
        + " privacySwitch: " + mPrivacySwitch + " locked: " + keyguardStateMessage.isLocked());
        // Privacy hiding applies only when the content is showing, the card's privacy switch is
        // off and privacy protection is enabled globally; then a locked keyguard swaps the content
        // for the privacy placeholder.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && PrivacyManager.getInstance().isPrivacyProtectEnabled()) {
            if (keyguardStateMessage.isLocked()) {
                //开启
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                ViewUtils.adaptPrivacyView(mPrivacyView, mContentView);
            }
        }
        // Unlocking restores the content whenever it is hidden, whatever the privacy settings are.
        if (mContentView.getVisibility() != View.VISIBLE && !keyguardStateMessage.isLocked()) {
            //关闭
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    public void onPrivacySwitchChange(boolean isPrivacySwitchOpen) {
        Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacySwitchOpen);
        mPrivacySwitch = isPrivacySwitchOpen;
        // An open switch or disabled protection always brings the content back. Otherwise the
        // content is hidden only if the keyguard is currently locked, matching the rule in
        // onKeyguardLockedOrUnLockedMessage.
        if (mPrivacySwitch || !PrivacyManager.getInstance().isPrivacyProtectEnabled()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                //关闭
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        } else if (PrivacyManager.getInstance().isKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
            //开启
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            ViewUtils.adaptPrivacyView(mPrivacyView, mContentView);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d(TAG, "onVisibilityChanged: visibility = " + visibility);
        // Move-in handling runs only for views that have an id, and only when the launcher is not
        // limited or the isMirafenShowing check passes.
        if (changedView.getId() != View.NO_ID) {
            if (visibility == VISIBLE &&
                    (!ViewUtils.isLauncherLimited() || (ViewUtils.isLauncherLimited() && ViewUtils.isMirafenShowing()))) {
                //卡片移入
                ViewUtils.markCardShown(this);
                EventBus.getDefault().post(new CardEventMessage(15));
                mPresenter.setCardVisible(true);
            }
        }
        // Move-out is taken only from a GONE change on a view whose toString begins with the given
        // prefix; it follows the same reporting rule as fromLauncherInOut.
        if (visibility == GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            //卡片移出
            mPresenter.onCardMoveOut("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.d(TAG, "onVisibilityChanged: report click event");
                ReportManager.getInstance().reportClickEvent(15,
                        "", mPresenter.isCalculated() ? "1" : "2",
                        mPresenter.getClickCount(), mPresenter.getStartTime(), mPresenter.getDuration());
                mIsClicked = false;
            }
        }
    }

    /**
     * 删除输入框中的最后一个字符
     */
    public void zeroResultReplace() {
        // Drops the last character. For "5" temp is 0 and the row becomes empty; for an empty row
        // temp is -1, clamped to 0, so it stays empty instead of throwing.
        int temp = getInputEditText().length() - 1;
        mInputEdit.setText(getInputEditText().substring(0, temp <= 0 ? 0 : temp));
    }

    /**
     * 获取输入框中选择坐标
     *
     * @return 输入框中选择坐标
     */
    public int getInputEditSelectionStart() {
        // Returns -1 when the input view was never found.
        return (mInputEdit != null) ? mInputEdit.getSelectionStart() : -1;
    }

    /**
     * 获取输入框中选择坐标
     *
     * @return 输入框中选择坐标
     */
    public int getInputEditSelectionEnd() {
        return (mInputEdit != null) ? mInputEdit.getSelectionEnd() : -1;
    }

    /**
     * 清空输入框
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
     * 获得输入框中的文字
     *
     * @return 输入框中的文字
     */

    public String getInputEditText() {
        return (mInputEdit != null) ? mInputEdit.getText().toString() : "";
    }

    /**
     * 获取结果框中的文字
     *
     * @return 结果框中的文字
     */
    public String getResultEditText() {
        return (mResultText != null) ? mResultText.getText().toString() : "";
    }

    /**
     * 重置状态启动动画
     */
    public void resetInputStatus() {
        isResetStatus = true;
        // The reset flag is raised before these checks, so it stays true even when nothing is
        // animated, until some onAnimationEnd clears it.
        if (TextHelper.isEmpty(mInputEdit.getText().toString()) || IS_ANIMATION_PLAYING) {
            return;
        }

        // Sizes, heights and colors must be captured before start(), because onAnimationStart
        // reads them at once to compute the travel distances.
        initTextDiffInfo();

        if (outAnimDOWN == null) {
            outAnimDOWN = ValueAnimator.ofFloat(0.0F, 1.0F);
            outAnimDOWN.setDuration(ANIMATIONTIME);
            outAnimDOWN.addListener(this);
            outAnimDOWN.addUpdateListener(this);
        }
        // outAnimDOWN brings the input row back in from above while inAnimDOWN carries the old
        // text from the input position down into the result row.
        outAnimDOWN.start();

        if (inAnimDOWN == null) {
            inAnimDOWN = ValueAnimator.ofFloat(0.0F, 1.0F);
            inAnimDOWN.setDuration(ANIMATIONTIME);
            inAnimDOWN.addListener(this);
            inAnimDOWN.addUpdateListener(this);
        }
        inAnimDOWN.start();

    }

    public void setResultText(String str, boolean Animator) {
        Logger.d(TAG, "setResultText: str = " + str + ", flag = " + Animator + ", IS_ANIMATION_PLAYING = " + IS_ANIMATION_PLAYING);

        // Starts the pair that lifts the result into the input row; when it is already playing the
        // method returns here and also skips clearing the result.
        if (Animator) {
            if (IS_ANIMATION_PLAYING) {
                return;
            }
            initTextDiffInfo();

            if (outAnimUP == null) {
                outAnimUP = ValueAnimator.ofFloat(0.0F, 1.0F);
                outAnimUP.setDuration(ANIMATIONTIME);
                outAnimUP.addListener(this);
                outAnimUP.addUpdateListener(this);
            }
            outAnimUP.start();

            if (inAnimUP == null) {
                inAnimUP = ValueAnimator.ofFloat(0.0F, 1.0F);
                inAnimUP.setDuration(ANIMATIONTIME);
                inAnimUP.addListener(this);
                inAnimUP.addUpdateListener(this);
            }
            inAnimUP.start();

        }

        // An empty string clears the result row whether or not the animation was started.
        if (str == null || "".equals(str)) {
            clearResult();
        }

        // Without animation, a non-empty string goes straight into the input row, but not while an
        // animation is running, since onAnimationEnd will overwrite that row.
        if (!Animator && !"".equals(str) && !IS_ANIMATION_PLAYING) {
            mInputEdit.setText(str);
        }
    }

    /**
     * 设置结果中的计算
     *
     * @param ResultText 设置结果
     */
    public void setResultText(String ResultText) {
        if (mResultText != null) {
            mResultText.setText(ResultText);
        }
    }

    /**
     * 设置输入框中的文本数据
     * @param str 要显示的文本字符
     */
    public void setInputText(String str) {
        if (mInputEdit != null) {
            mInputEdit.setText(str);
        }
    }

    /**
     * 获得结果栏StringBuffer
     *
     * @return 结果栏StringBuffer
     */
    public StringBuffer getResultBf() {
        // Returns the live buffer, not a copy; callers append to it, and onAnimationEnd empties
        // it.
        return mResultBf;
    }

    /**
     * 设置edittext中的光标位置
     *
     * @param selectindex 光标位置
     */
    public void setEditTextSelection(int selectindex) {
        if (mInputEdit != null) {
            // Negative indexes are clamped to 0; no upper bound is checked here.
            if (selectindex < 0) {
                selectindex = 0;
            }
            mInputEdit.setSelection(selectindex);
        }
    }

    /**
     * 输入框替换
     *
     * @param start 起始坐标
     * @param end   终止坐标
     * @param c     字符
     */
    public void inputEditReplace(int start, int end, CharSequence c) {
        if (mInputEdit != null) {
            // Edits the Editable in place, so the view's text watcher sees the change and
            // onTextChanged forwards it to the presenter.
            mInputEdit.getText().replace(start, end, c);
        }
    }

    /**
     * 设置edittext中的选择
     *
     * @param selectStart 起始位置
     * @param selectEnd 终点位置
     *
     */
    public void setEditTextSelection(int selectStart, int selectEnd) {
        if (mInputEdit != null) {
            int length = mInputEdit.getText().toString().length();
            // Out-of-range or reversed selections are ignored instead of passed on; for text of
            // length 4, (1, 3) is applied but (3, 1) or (0, 5) does nothing.
            if (selectEnd >= selectStart && selectStart >= 0 && selectEnd >= 0 &&
                    selectEnd <= length && selectStart <= length) {
                mInputEdit.setSelection(selectStart, selectEnd);
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Each change to the input row is forwarded so the presenter can update its result.
        mPresenter.onInputTextChanged(text);
    }

    @Override
    public void onClick(View v) {
        mIsClicked = true;
        // Resting positions are captured on the first press, before any animation has moved a row
        // with setY; reading them later could capture a shifted position.
        if (inputLocation < 0.0F) {
            inputLocation = mInputEdit.getY();
        }
        if (resultLocation < 0.0F) {
            resultLocation = mResultText.getY();
        }
        switch (v.getId()) {
            case R.id.plus:
                mPresenter.inputOperator("+");
                break;
            case R.id.minus:
                // The minus key sends a minus sign character that is not the ASCII hyphen, so any
                // code matching this operator must use the same character.
                mPresenter.inputOperator("−");
                break;
            case R.id.mul:
                mPresenter.inputOperator("×");
                break;
            case R.id.div:
                mPresenter.inputOperator("÷");
                break;
            case R.id.equal:
                mPresenter.calculate();
                break;
            case R.id.clear:
                mPresenter.clearAll();
                break;
            case R.id.clear_back:
                mPresenter.deleteLast();
                break;
            case R.id.positive_and_negative:
                mPresenter.toggleSign();
                break;
            case R.id.percent:
                mPresenter.inputPercent("%");
                break;
            case R.id.dot:
                mPresenter.inputNumber(".");
                break;
            case R.id.digit0:
                mPresenter.inputNumber("0");
                break;
            case R.id.digit1:
                mPresenter.inputNumber("1");
                break;
            case R.id.digit2:
                mPresenter.inputNumber("2");
                break;
            case R.id.digit3:
                mPresenter.inputNumber("3");
                break;
            case R.id.digit4:
                mPresenter.inputNumber("4");
                break;
            case R.id.digit5:
                mPresenter.inputNumber("5");
                break;
            case R.id.digit6:
                mPresenter.inputNumber("6");
                break;
            case R.id.digit7:
                mPresenter.inputNumber("7");
                break;
            case R.id.digit8:
                mPresenter.inputNumber("8");
                break;
            case R.id.digit9:
                mPresenter.inputNumber("9");
                break;
            default:
                break;
        }
    }

    /**
     * 清除结果栏
     */
    public void clearResult() {
        mResultText.setText("");
    }

    /**
     * 失去焦点隐藏键盘并取消动画
     * @param hasWindowFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus hides the soft input and stops any running transition.
        if (!hasWindowFocus) {
            //隐藏软键盘
            mPresenter.hideSoftInput();
            cancelCalculationAnimation();
        }
    }

    /**
     * 初始化差异的参数信息
     */
    private void initTextDiffInfo() {
        // Called right before each animation pair starts; the default text colors are taken from
        // the color state lists, and all of these values are restored in onAnimationEnd.
        mResultTextSize = mResultText.getTextSize();
        mInputEditSize = mInputEdit.getTextSize();
        mResultTextHeight = mResultText.getLayoutParams().height;
        mInputEditHeight = mInputEdit.getLayoutParams().height;
        mResultTextColor = mResultText.getTextColors().getDefaultColor();
        mInputEditColor = mInputEdit.getTextColors().getDefaultColor();

    }

    @Override
    public void onAnimationStart(Animator animation) {
        //Animator开始
        if (animation == inAnimUP) {
            // The input size becomes the size the input row would use to fit the result text, so
            // the lifted result ends at the size it will be shown at.
            mInputEditSize = mInputEdit.getVariableTextSize(mResultText.getText().toString());

            float inputActualHeight = TextHelper.getTextHeight(mInputEditSize);
            float resultActualHeight = TextHelper.getTextHeight(mResultTextSize);

            // The result row's height is scaled by the ratio of the two text heights, and half the
            // spare space in the input row becomes a top padding. Example: result row 100 px tall
            // at Y 200, input row 120 px tall at Y 50, height ratio 0.6, gives 60 px, padding 30
            // and travel 300 − 140 = 160, so the result ends at Y 40.
            float inputHeightForUp = mResultTextHeight * inputActualHeight / resultActualHeight;
            inputPaddingtopForUp = (mInputEditHeight - inputHeightForUp) / 2;

            resultAnimLengthForUp = resultLocation + mResultTextHeight -
                    (inputLocation + mInputEditHeight - inputPaddingtopForUp);

        } else if (animation == inAnimDOWN) {

            // The result row starts at the input position with the input text size, so it first
            // looks like the text it replaces.
            mResultText.setY(inputLocation);
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);

            float inputActualHeight = TextHelper.getTextHeight(mInputEditSize);
            float resultActualHeight = TextHelper.getTextHeight(mResultTextSize);

            // Mirror of the UP case: the input row's height is scaled by the result/input
            // text-height ratio, and half the difference from the real result height becomes a
            // bottom padding added to the downward travel.
            float resultHeightForDown = mInputEditHeight * resultActualHeight / inputActualHeight;
            resultPaddingBottomForDown = (resultHeightForDown - mResultTextHeight) / 2;
            resultAnimLengthForDown = resultLocation + mResultTextHeight + resultPaddingBottomForDown -
                    (inputLocation + mInputEditHeight);
        }
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // Every end undoes the vertical scale and drops the reset flag, whichever animator
        // finished.
        isResetStatus = false;
        mResultText.setScaleY(1.0F);
        Logger.d(TAG, "onAnimationEnd: inputLocation inAnimUP = " + inputLocation + ", resultLocation = " + resultLocation);
        if (animation == inAnimUP) {
            mInputEdit.setAlpha(1.0F);
            // The finished expression is saved to history before it is replaced by the result
            // text.
            mPresenter.saveHistory(mInputEdit.getText().toString());
            String str = mResultText.getText().toString();
            // The result becomes the new input with its exponent spans, and the cursor is put
            // after it.
            mInputEdit.setText(ChangesqlStr(str));
            mInputEdit.setSelection(str.length());
            mResultText.setText("");
            mInputEdit.setY(inputLocation);
            mResultText.setY(resultLocation);
            mResultText.getLayoutParams().height = mResultTextHeight;
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            mResultText.setScaleX(1.0F);
            mResultText.setScaleY(1.0F);
            mResultText.setTextColor(mResultTextColor);
        } else if (animation == inAnimDOWN) {
            mResultText.setAlpha(1.0F);
            mResultText.setSelection(mResultText.getText().length());
            mResultText.setY(resultLocation);
            mResultText.getLayoutParams().height = mResultTextHeight;
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            mResultText.setScaleX(1.0F);
            mResultText.setScaleY(1.0F);
            mResultText.setTextColor(mResultTextColor);
            Logger.d(TAG, "mResultText-->" + mResultText);
        } else if (animation == outAnimDOWN) {
            mInputEdit.setAlpha(1.0F);
            // The buffer is read here, before it is emptied at the end of this method; reordering
            // the two would lose the text the presenter put there.
            String str = mPresenter.getPendingSymbol();
            str = str + mResultBf.toString();
            mInputEdit.setText(ChangesqlStr(str));
            mInputEdit.setSelection(mInputEdit.getText().length());
            mInputEdit.setY(inputLocation);
            mInputEdit.getLayoutParams().height = mInputEditHeight;
            mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            mInputEdit.setTextColor(mInputEditColor);
        }
        // Animators are cancelled and set to null after each end, so the next run creates new
        // ones, and the shared buffer is emptied.
        IS_ANIMATION_PLAYING = false;
        cancelCalculationAnimation();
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
        // Each animator runs from 0 to 1, and every branch uses animval as the fraction of its
        // move.
        float animval = (Float) animation.getAnimatedValue();

        // Distance from the top of the parent to the bottom of the input row; moving the row by
        // this much takes it fully above the top edge.
        float inputAnimLength = inputLocation + mInputEditHeight;
        if (animation == inAnimUP) {

            // Scale runs from 1 to inputSize/resultSize. With result size 60 and input size 40, at
            // 0.5 it is 1 + (0.667 − 1) × 0.5 ≈ 0.83. The color switches to the input color after
            // the halfway point.
            float scale = 1.0F + (mInputEditSize / mResultTextSize - 1) * animval;
            mResultText.setTextColor(animval > 0.5 ? mInputEditColor : mResultTextColor);
            mResultText.setY(resultLocation - resultAnimLengthForUp * animval);
            // The pivot is the bottom-right corner, so the text shrinks toward its right-aligned
            // bottom instead of its center.
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scale);
            mResultText.setScaleY(scale);
        } else if (animation == outAnimUP) {

            mInputEdit.setAlpha(1.0F - animval);
            // Y goes from inputLocation at 0 to −mInputEditHeight at 1, so the input fades while
            // sliding out above the top.
            mInputEdit.setY(inputLocation - animval * inputAnimLength);
        } else if (animation == inAnimDOWN) {

            // The layout height grows from the input row height to the result row height; with 120
            // and 100 it is 110 at the halfway point.
            int diffHeight = (int) (mInputEditHeight + getDiffTextHeight() * animval);
            float scale = 1.0F + (mResultTextSize / mInputEditSize - 1) * animval;
            mResultText.setY(inputLocation + resultAnimLengthForDown * animval);
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scale);
            mResultText.setScaleY(scale);
            mResultText.setTextColor(animval > 0.5 ? mResultTextColor : mInputEditColor);
            mResultText.getLayoutParams().height = diffHeight;
        } else if (animation == outAnimDOWN) {
            String symbol = mPresenter.getPendingSymbol();
            // The input row shows only the pending operator symbol while it slides in; the full
            // text is set in onAnimationEnd.
            mInputEdit.setText(ChangesqlStr(symbol));
            mInputEdit.setAlpha(animval);
            // Y goes from −mInputEditHeight at 0 to inputLocation at 1, the reverse of the
            // outAnimUP path.
            mInputEdit.setY(animval * inputAnimLength - mInputEditHeight);
        }
        // The flag is raised on every frame, not at start(), so it turns true with the first
        // frame.
        IS_ANIMATION_PLAYING = true;
    }

    private float getDiffTextHeight() {
        // Negative when the input row is the taller one, so inAnimDOWN then shrinks the row toward
        // the result height.
        return mResultTextHeight - mInputEditHeight;
    }

    /**
     * 取消动画
     */
    public void cancelCalculationAnimation() {
        // Each animator is cancelled and set to null, so later checks against these fields see no
        // animation and the next run creates new ones.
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
     * EditText即InputEdit中部分字符串变小并上移
     *
     * @param str str文本字符
     */
    private SpannableString ChangesqlStr(String str) {
        // Null becomes an empty, unstyled string.
        if (str == null) {
            str = "";
        }
        SpannableString msp = new SpannableString(str);
        int length = str.length();
        for (int i = 0; i < length; i++) {

            // A match needs a letter, a hyphen and one more character, and is not tested at index
            // 0. Example: "3n-2" has 'n' at 1 followed by '-', so "-2" (indexes 2 to 3) is drawn
            // raised at half size.
            if (i + 3 <= length && i != 0) {
                if ((str.charAt(i) == 'n' || str.charAt(i) == 's'
                        || str.charAt(i) == 'h') && str.charAt(i + 1) == '-') {
                    msp.setSpan(new SuperscriptSpan(), i + 1, i + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new RelativeSizeSpan(0.5f), i + 1, i + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return msp;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow: ");
        // Detaching stops animations, marks the card invisible and applies the same move-out
        // reporting as the other exit paths.
        cancelCalculationAnimation();
        mPresenter.setCardVisible(false);

        mPresenter.onCardMoveOut("com.vivo.hiboard");
        if (mIsClicked) {
            Logger.d(TAG, "onVisibilityChanged: report click event");
            ReportManager.getInstance().reportClickEvent(15,
                    "", mPresenter.isCalculated() ? "1" : "2",
                    mPresenter.getClickCount(), mPresenter.getStartTime(), mPresenter.getDuration());
            mIsClicked = false;
        }
    }
}
