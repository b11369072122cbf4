/*
 * A calculator card view whose buttons build an expression in an input field, while a second field
 * shows a live result. Each keystroke goes through a click handler that edits the input text and
 * updates a small operand/operator stack mirrored in inputStr. Each resulting text change
 * re-evaluates the whole expression through CalculatorLogic. Pressing equals animates the result
 * up into the input field and records the formula so later edits are evaluated against the full
 * formula. Backspace right after equals animates it back down. onCardInit must run before any key
 * press, because most handlers call mCalculatorLogic, which only onCardInit creates.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.calculator.widget.ColorButton;
import com.vivo.mirafen.card.cardimpl.customcard.calculator.widget.ResultTextView;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.calculator.CalculatorUtil;
import app.event.AppletCardSlotC;
import app.event.AppletCardSlotJ;
import app.event.AppletOffsetState;
import app.event.AppletSelectState;
import app.log.AppLog;

import eventbus.EventBus2;

import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.javia.arity.SyntaxException;

/**
 * Listens to its own buttons, to text changes of the input field and to its four value animators.
 * Those animators share state through the geometry and size fields below.
 */
public class CalculatorCard extends AbstractCardLinearLayoutView implements ResultTextView.OnTextChangeListener, View.OnClickListener,
                                                                            ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private static final String TAG = "CalculatorCard";
    /**
     * Duration in milliseconds for all four value animators, and the delay before the input field
     * announces itself to accessibility.
     */
    private static final long ANIMATIONTIME = 300;
    /**
     * The four static sizes below are snapshots taken by initTextDiffInfo just before an animation
     * starts. Because they are static, every instance sees whichever snapshot was taken last.
     */
    private static float mResultTextSize;
    private static float mInputEditSize;
    private static int mResultTextHeight;
    private static int mInputEditHeight;
    /**
     * Set by resetInputStatus when the down animation starts, and cleared at the end of every
     * animation.
     */
    public static boolean isResetStatus = false;

    /**
     * Rest Y positions of the two text fields, captured on the first click; -1 means not yet
     * captured. The animations move the fields away from these positions and put them back at them
     * when they end.
     */
    private float inputLocation = -1;
    private float resultLocation = -1;

    private ResultTextView mInputEdit;
    private ResultTextView mResultText;
    private View mDividerLine;
    private Context mContext = null;
    private int mResultTextColor = 0;
    private int mInputEditColor = 0;
    /**
     * The UP pair runs after equals and the DOWN pair runs on backspace after equals. Each
     * animator is created lazily and set back to null when any animation ends, so it is rebuilt on
     * the next run.
     */
    private ValueAnimator outAnimUP;
    private ValueAnimator inAnimUP;
    private ValueAnimator inAnimDOWN;
    private ValueAnimator outAnimDOWN;
    /**
     * Padding and travel distances computed in onAnimationStart and consumed by onAnimationUpdate
     * for the same run.
     */
    private float inputPaddingtopForUp = 0.0f;
    private float resultAnimLengthForUp = 0.0f;
    private float resultPaddingBottomForDown = 0.0f;
    private float resultAnimLengthForDown = 0.0f;
    /**
     * Text typed while an animation plays; insertText appends here instead of editing the field.
     * The outAnimDOWN end appends it to the restored input, and every animation end empties it.
     */
    private StringBuffer mResultBf = new StringBuffer();
    /**
     * Set on every animation frame and cleared on animation end; typing and setResultText check it
     * to avoid editing fields mid-animation.
     */
    private boolean mIsAnimPlaying = false;
    private LinearLayout editContainer;
    private CalculatorLogic mCalculatorLogic;
    private ColorButton mPlusButton;
    private ColorButton mMinusButton;
    private ColorButton mMulButton;
    private ColorButton mDivButton;
    private ColorButton mEqualButton;
    private ColorButton btn_ac;
    private ColorButton btn_back;
    private ColorButton btn_positive_and_negative;
    private ColorButton btn_percent;
    private ColorButton btn_dot;
    private ColorButton btn_digit0;
    private ColorButton btn_digit1;
    private ColorButton btn_digit2;
    private ColorButton btn_digit3;
    private ColorButton btn_digit4;
    private ColorButton btn_digit5;
    private ColorButton btn_digit6;
    private ColorButton btn_digit7;
    private ColorButton btn_digit8;
    private ColorButton btn_digit9;

    /**
     * Parallel to mDigitButtonIds: element i of one goes with element i of the other. The order
     * filled in onFinishInflate (percent, dot, 0 to 9) must match the drawable order below.
     */
    private ColorButton[] mDigitButtons;
    private final int[] mDigitButtonIds = new int[] {
            R.drawable.percent,
            R.drawable.calculator_dot,
            R.drawable.digit0,
            R.drawable.digit1,
            R.drawable.digit2,
            R.drawable.digit3,
            R.drawable.digit4,
            R.drawable.digit5,
            R.drawable.digit6,
            R.drawable.digit7,
            R.drawable.digit8,
            R.drawable.digit9
    };

    /**
     * Set by any click and cleared once a click report has been sent from visibility, detach or
     * move-out handling, so at most one report goes out per stretch of use.
     */
    private boolean mIsClicked = false;
    // 是否已发送过曝光
    private boolean mExposed = false;

    private View mContentView = null;
    private ICardInfo mCardInfo = null;

    /**
     * An operator waiting on the stack, with its precedence from getPriority and the offset in
     * inputStr where it was added.
     */
    private class OpNode {
        OpNode() {}
        private String symbol = null;
        private int priority = -1;
        private int position = -1;

        private String getSymbol() {
            return symbol;
        }

        private int getPriority2() {
            return priority;
        }

        private void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        private void setPosition(int position) {
            this.position = position;
        }

        private void setPriority(int priority) {
            this.priority = priority;
        }
    }

    /**
     * An operand waiting on the stack. Its position is the start offset in inputStr, which is used
     * to cut inputStr back when two operands are folded into one result.
     */
    private class ValueNode {
        ValueNode() {}
        private String value = null;
        private int position = -1;

        private int getPosition() {
            return position;
        }

        private String getValue() {
            return value;
        }

        private void setPosition(int position) {
            this.position = position;
        }

        private void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * The number currently being typed, kept in step with each key so operators can push it as a
     * finished operand.
     */
    private String currentDigit = "0";
    /**
     * Key-kind flags: resetFlag clears them all and each handler then sets the one that matches
     * the key it handled.
     */
    private boolean isOperatorFlag = false;
    private boolean isEqualFlag = false;
    private boolean isPiOrRandFlag = false;
    private boolean isNegativeFlag = false;
    private boolean isParen = false;
    private boolean isFuncsFlag = false;
    /**
     * The last operator string pushed. It becomes "=" after equals, which makes the next key start
     * a fresh expression.
     */
    private String lastOpStr = "";

    private int numOfLeftParenIninput = 0;  // 当前括号全部进入input之前，记录输入的左括号数量
    private boolean isDigitsFlag = false;
    /**
     * Shadow expression that mirrors the operand and operator stacks. It is rebuilt whenever the
     * stacks fold, and is separate from the displayed text.
     */
    private String inputStr = "";
    /**
     * Together with cacheOpStr, remembers the last operator and operand so that pressing equals
     * again can repeat them.
     */
    private String cacheDigit = "";
    private String cacheOpStr = "";
    private String mLastFormula = "";   // 最新的动画公式
    private int mLastResultLength = 0;  // 最新的动画结果长度
    private String mPreLastFormula = "";   // 次新的动画公式
    private int mPreLastResultLength = 0;  // 次新的动画结果长度
    /**
     * Number of formula extensions since the last restart. calculatorEqual restarts the history
     * once this passes 3, so the nested formula stays short.
     */
    private int equalCount = 0;

    /**
     * The input text saved when the up animation ends. The down animation shows it again.
     */
    private String lastSymbol = "";
    private String mResult = "0";
    /**
     * The string actually evaluated: the recorded formula followed by whatever was typed after the
     * previous result.
     */
    private String mActualExpression = "";
    /**
     * Only cleared in this class. When true, onEnter prefixes "1" to an expression that starts
     * with "E".
     */
    private boolean isEEFlag = false;
    /**
     * Count of characters after the caret after a backspace, used to put the caret back the same
     * distance from the end after the text is reformatted.
     */
    private int selectEndPadding = 0;
    /**
     * Parse of the last evaluated expression. When its type is non-zero, pressing equals again
     * appends its accumulation part to the result and evaluates that.
     */
    private CalculatorUtil.ParseResult mAccumulationType;
    private String accumulationStrTemp = "";
    private String mResultTemp = "0";
    private Vector<OpNode> mOpVector = new Vector<OpNode>();
    private Vector<ValueNode> mValueVector = new Vector<ValueNode>();

    public CalculatorCard(Context context) {
        this(context, null);
    }

    public CalculatorCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors chain here; 15 is the card type, and the same value is sent with click
     * reports and the offset event.
     */
    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardType = 15;
    }

    /**
     * Writes the raw string without formatting; the field may be null before inflation, in which
     * case nothing happens.
     */
    private void setInputText(String str) {
        if (null != mInputEdit) {
            mInputEdit.setText(str);
        }
    }

    private void setResultText(String str) {
        if (null != mResultText) {
            mResultText.setText(str);
        }
    }

    /**
     * With isAnimate true, starts the UP animator pair, which carries the text already in the
     * result field up into the input field; str itself is not written. With isAnimate false and
     * str not empty, str is written into the input field, not the result field. Both paths do
     * nothing while an animation plays. A null or empty str clears the result field. Afterwards a
     * hover event is sent once the animation time has passed, so accessibility reads the updated
     * input field.
     */
    private void setResultText(String str, boolean isAnimate) {
        AppLog.debugLegacy(TAG, "setResultText: str = " + str + ", flag = " + isAnimate
                + ", IS_ANIMATION_PLAYING = " + mIsAnimPlaying);
        if (isAnimate) {
            if (mIsAnimPlaying) {
                return;
            }
            initTextDiffInfo();
            if (outAnimUP == null) {
                outAnimUP = ValueAnimator.ofFloat(0, 1f);
                outAnimUP.setDuration(ANIMATIONTIME);
                outAnimUP.addListener(this);
                outAnimUP.addUpdateListener(this);
            }
            outAnimUP.start();

            if (inAnimUP == null) {
                inAnimUP = ValueAnimator.ofFloat(0, 1f);
                inAnimUP.setDuration(ANIMATIONTIME);
                inAnimUP.addListener(this);
                inAnimUP.addUpdateListener(this);
            }
            inAnimUP.start();
        }
        // Runs for both the animated and plain paths, before any early return of the plain path.
        if (str == null || "".equals(str)) {
            clearResult();
        }
        if (!isAnimate && !"".equals(str)) {
            if (mIsAnimPlaying) {
                return;
            }
            mInputEdit.setText(str);
        }
        // Posted with the animation duration so the event fires after the field has taken its
        // final text.
        mInputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, ANIMATIONTIME);
    }

    /**
     * Binds every button and both text fields to this listener, sets up night-mode handling and
     * accessibility, and then posts onCardLoadFinish so it runs after this pass.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDividerLine = findViewById(R.id.divid_line);
        ReflectUtils2.setNightMode(mDividerLine, 0);
        mEqualButton = findViewById(R.id.equal);
        ReflectUtils2.setNightMode(mEqualButton, 0);
        mPlusButton = findViewById(R.id.plus);
        mMinusButton = findViewById(R.id.minus);
        mMulButton = findViewById(R.id.mul);
        mDivButton = findViewById(R.id.div);
        ReflectUtils2.setNightMode(mDivButton, 0);
        ReflectUtils2.setNightMode(mMulButton, 0);
        ReflectUtils2.setNightMode(mMinusButton, 0);
        ReflectUtils2.setNightMode(mPlusButton, 0);

        mDivButton.setOnClickListener(this);
        mMulButton.setOnClickListener(this);
        mMinusButton.setOnClickListener(this);
        mPlusButton.setOnClickListener(this);
        mEqualButton.setOnClickListener(this);

        mInputEdit = findViewById(R.id.input_edit);
        // Edited only through the buttons: the soft keyboard is never shown on focus, and
        // single-line mode keeps long expressions on one scrolling line.
        mInputEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_CLASS_TEXT);
        mInputEdit.setShowSoftInputOnFocus(false);
        mInputEdit.setSingleLine(true);
        mInputEdit.setIsZoom(true);
        mInputEdit.setOnClickListener(this);
        mInputEdit.setOnTextChangeListener(this);

        mResultText = findViewById(R.id.result_text);
        // The result field is display only: no input type, no focus, no long click and no cursor.
        mResultText.setInputType(InputType.TYPE_NULL);
        mResultText.setSingleLine(true);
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
        mDigitButtons = new ColorButton[] { btn_percent, btn_dot, btn_digit0 , btn_digit1, btn_digit2, btn_digit3, btn_digit4, btn_digit5, btn_digit6,  btn_digit7,  btn_digit8,  btn_digit9 };
        for (ColorButton button : mDigitButtons) {
            ReflectUtils2.setNightMode(button, 0);
        }

        btn_ac.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_positive_and_negative.setOnClickListener(this);
        ReflectUtils2.setNightMode(btn_ac, 0);
        ReflectUtils2.setNightMode(btn_back, 0);
        ReflectUtils2.setNightMode(btn_positive_and_negative, 0);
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
        // Returning false from onCreateActionMode stops the insertion and selection toolbars from
        // opening, so there is no paste into the expression.
        mInputEdit.setCustomInsertionActionModeCallback(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        mInputEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        mContentView = findViewById(R.id.calculator_card_content_view);
        editContainer = (LinearLayout) findViewById(R.id.edit_container);
        AccessibilityUtils.initAccessibility(this.findViewById(R.id.calculator_card_layout));
        // Accessibility sees the input field as text only: its click actions are removed and its
        // description is built from the current text, with a separate string for an empty field.
        mInputEdit.setAccessibilityDelegate(new AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                info.setClickable(false);
                info.setLongClickable(false);
                info.setClassName("");
                if (TextUtils.isEmpty(CalculatorCard.this.getInputEditText())) {
                    info.setContentDescription(CalculatorCard.this.getResources().getString(R.string.permanent_calculator_talkback_editor_empty));
                } else {
                    info.setContentDescription(String.format(CalculatorCard.this.getResources().getString(R.string.permanent_calculator_talkback_editor_new), CalculatorCard.this.getInputEditText()));
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Gives the field real focus when accessibility focus lands on it, so the caret
                // follows the screen reader.
                if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                    CalculatorCard.this.mInputEdit.requestFocus();
                }

                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Both styling passes run last, after the digit button array they iterate over has been
        // filled.
        setNightModeIfNeeded();
        setSymbolDrawable();
        post(new Runnable() {
            @Override
            public void run() {
                onCardLoadFinish();
            }
        });
    }

    /**
     * Creates the evaluation engine; every handler that calls mCalculatorLogic depends on this
     * having run first.
     */
    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        mCardInfo = cardInfo;
        mCalculatorLogic = new CalculatorLogic(mContext);
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * When a view whose name matches the given prefix becomes GONE, a pending click is reported
     * once and the flag is cleared.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppLog.debugLegacy(TAG, "onVisibilityChanged: visibility = " + visibility);
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mIsClicked) {
                // report cardClick
                AppLog.debugLegacy(TAG, "onVisibilityChanged: report click event");
                DataReportHelper2.getInstance().reportCardClick(
                        15, "", "1", getCardExposedType(),
                        getOpenId(), getCardPos(), null);
                mIsClicked = false;
            }
        }
    }

    /**
     * Stops any running animation first, so the fields return to their rest state, then flushes a
     * pending click report.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debugLegacy(TAG, "onDetachedFromWindow: ");
        // 若正在计算，就停了对应的属性动画
        cancelCalculationAnimation();
        if (mIsClicked) {
            // report cardClick
            AppLog.debugLegacy(TAG, "onVisibilityChanged: report click event");
            DataReportHelper2.getInstance().reportCardClick(
                    15, "", "1",
                    getCardExposedType(), getOpenId(), getCardPos(), null);
            mIsClicked = false;
        }
    }

    /**
     * Losing window focus also stops a running animation, so the card is not left halfway through
     * a transition.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // 若正在计算，就停了对应的属性动画
            cancelCalculationAnimation();
        }
    }

    /**
     * Re-tints the digit and symbol icons for the new mode.
     */
    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
        setNightModeIfNeeded();
        setSymbolDrawable();
    }

    @Override
    public void onMovingInMiraFen(int cardType) {
        super.onMovingInMiraFen(cardType);
        fromLauncherInOut(true);
    }

    @Override
    public void onMovingOutMiraFen(int cardType) {
        super.onMovingOutMiraFen(cardType);
        fromLauncherInOut(false);
    }

    /**
     * true means the card is moving in: when the card sits away from the window top, an offset
     * event is posted for card type 15. false means moving out, which flushes a pending click
     * report.
     */
    private void fromLauncherInOut(boolean direction) {
        AppLog.debugLegacy(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && BaseUtils.getViewWindowY(this) != 0) {
            // report cardExps
            AppLog.debugLegacy(TAG, "fromLauncherInOut: move in");
            EventBus2.getDefault().post(new AppletOffsetState(15));
        }
        if (!direction && mIsClicked) {
            // report cardClick
            AppLog.debugLegacy(TAG, "fromLauncherInOut: report click event");
            DataReportHelper2.getInstance().reportCardClick(
                    15, "", "1",
                    getCardExposedType(), getOpenId(), getCardPos(), null);
            mIsClicked = false;
        }
    }

    /**
     * Reapplies the fixed button size and an equal grid weight to every button. It runs on attach
     * and when refreshLayout finds the seven key wider than the card.
     */
    private void showView() {
        AppLog.debugLegacy(TAG, "showView: btn_ac = " + btn_ac + ", visibility = " + (btn_ac!= null? btn_ac.getVisibility(): "--"));
        if (null != btn_ac) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_ac);
            btn_ac.setLayoutParams(layoutParams);
        }
        if (null != btn_back) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_back);
            btn_back.setLayoutParams(layoutParams);
        }
        if (null != btn_positive_and_negative) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_positive_and_negative);
            btn_positive_and_negative.setLayoutParams(layoutParams);
        }
        if (null != btn_percent) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_percent);
            btn_percent.setLayoutParams(layoutParams);
        }
        if (null != btn_dot) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_dot);
            btn_dot.setLayoutParams(layoutParams);
        }
        if (null != btn_digit0) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit0);
            btn_digit0.setLayoutParams(layoutParams);
        }
        if (null != btn_digit1) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit1);
            btn_digit1.setLayoutParams(layoutParams);
        }
        if (null != btn_digit2) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit2);
            btn_digit2.setLayoutParams(layoutParams);
        }
        if (null != btn_digit3) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit3);
            btn_digit3.setLayoutParams(layoutParams);
        }
        if (null != btn_digit4) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit4);
            btn_digit4.setLayoutParams(layoutParams);
        }
        if (null != btn_digit5) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit5);
            btn_digit5.setLayoutParams(layoutParams);
        }
        if (null != btn_digit6) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit6);
            btn_digit6.setLayoutParams(layoutParams);
        }
        if (null != btn_digit7) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit7);
            btn_digit7.setLayoutParams(layoutParams);
        }
        if (null != btn_digit8) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit8);
            btn_digit8.setLayoutParams(layoutParams);
        }
        if (null != btn_digit9) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(btn_digit9);
            btn_digit9.setLayoutParams(layoutParams);
        }

        if (null != mEqualButton) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mEqualButton);
            mEqualButton.setLayoutParams(layoutParams);
        }
        if (null != mPlusButton) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mPlusButton);
            mPlusButton.setLayoutParams(layoutParams);
        }
        if (null != mMinusButton) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mMinusButton);
            mMinusButton.setLayoutParams(layoutParams);
        }
        if (null != mMulButton) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mMulButton);
            mMulButton.setLayoutParams(layoutParams);
        }
        if (null != mDivButton) {
            GridLayout.LayoutParams layoutParams = getLayoutParams(mDivButton);
            mDivButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Edits the button's own params object in place and returns it; the button must sit in a
     * GridLayout for the cast to hold. A weight of 1.0 on both specs shares spare space evenly
     * across rows and columns.
     */
    private GridLayout.LayoutParams getLayoutParams(ColorButton colorButton) {

        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) colorButton.getLayoutParams();
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.calculator_btn_height);
        layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.calculator_btn_width);
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
        layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);

        return layoutParams;
    }

    private void setLastSymbol(String lastSymbol) {
        this.lastSymbol = lastSymbol;
    }

    private String getLastSymbol() {
        return lastSymbol;
    }

    /**
     * Subscriber called on the main thread; it rechecks the button sizes once layout has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(AppletSelectState event) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFen");
        refreshLayout();
    }

    /**
     * Only when the cursor is showing: it is turned off and straight back on, so it is redrawn
     * after a horizontal slide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollHorizon(AppletCardSlotC pEvent) {
        if (mInputEdit.isCursorVisible()) {
            mInputEdit.setCursorVisible(false);
            mInputEdit.setCursorVisible(true);
        }

    }

    /**
     * A vertical scroll takes focus away from the input field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStartVertical(AppletCardSlotJ pEvent) {
        if(mInputEdit != null && mInputEdit.hasFocus()) {
            mInputEdit.clearFocus();
        }
    }

    /**
     * Rebuilds every digit icon from its drawable id, tinted white in night mode and black
     * otherwise, and colours the divider to match. It relies on the two parallel arrays having the
     * same length and order.
     */
    private void setNightModeIfNeeded() {
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        if (isNightMode) {
            mDividerLine.setBackgroundColor(getResources().getColor(R.color.divid_line_night_color, null));
            for (int i = 0; i < mDigitButtons.length; i++) {
                VectorDrawableCompat temp = VectorDrawableCompat.create(getResources(), mDigitButtonIds[i], null);
                temp.setTint(getResources().getColor(R.color.white_color, null));
                mDigitButtons[i].setImageDrawable(temp);
            }
        } else {
            mDividerLine.setBackgroundColor(getResources().getColor(R.color.divid_line_color, null));
            for (int i = 0; i < mDigitButtons.length; i++) {
                VectorDrawableCompat temp = VectorDrawableCompat.create(getResources(), mDigitButtonIds[i], null);
                temp.setTint(getResources().getColor(R.color.black_color, null));
                mDigitButtons[i].setImageDrawable(temp);
            }
        }
    }

    /**
     * Posted on the content view so the widths are measured. The sizes are only re-applied if the
     * seven key turns out wider than the whole card.
     */
    private void refreshLayout() {
        if (btn_digit7 != null) {
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    int btn_digit7_width = btn_digit7.getWidth();
                    AppLog.debugLegacy(TAG, "run: width = " + btn_digit7_width
                            + ", cardWidth = " + getWidth());
                    if (btn_digit7_width > getWidth()) {
                        showView();
                    }
                }
            });
        }
    }

    /**
     * Makes two characters superscript and half size wherever 'n', 's' or 'h' (not at index 0) is
     * followed by '-' and two characters remain. Example: "asin-1(" has 'n' at 3 and '-' at 4, so
     * the span covers indices 4 to 5, "-1". Null input gives an empty span string.
     */
    private SpannableString ChangesqlStr(String cStr) {
        String sql = cStr;
        if (null == sql) {
            sql = "";
        }
        SpannableString ss = new SpannableString(sql);
        int endIdx = sql.length();
        for (int i = 0; i < endIdx; i++) {
            if (i + 3 <= endIdx && i != 0 &&
                    (sql.charAt(i) == 'n' || sql.charAt(i) == 's' || sql.charAt(i) == 'h')
                    && (sql.charAt(i + 1) == '-')) {
                ss.setSpan(new SuperscriptSpan(), i + 1, i + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.5f), i + 1, i + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }
    /**
     * The first click records the rest Y of both fields, which the animations need. Operators are
     * passed as the Unicode minus, times and divide signs, because getPriority and isOperator
     * compare against exactly those characters.
     */
    @Override
    public void onClick(View v) {
        mIsClicked = true;
        if (inputLocation < 0) {
            inputLocation = mInputEdit.getY();
        }
        if (resultLocation < 0) {
            resultLocation = mResultText.getY();
        }
        int id = v.getId();
        if (id == R.id.equal) {
            calculatorEqual();
        } else if (id == R.id.clear) {
            clearInput();
        } else if (id == R.id.digit0) {
            calculatorInputDigits("0");
        } else if (id == R.id.digit1) {
            calculatorInputDigits("1");
        }  else if (id == R.id.digit2) {
            calculatorInputDigits("2");
        }  else if (id == R.id.digit3) {
            calculatorInputDigits("3");
        }  else if (id == R.id.digit4) {
            calculatorInputDigits("4");
        }  else if (id == R.id.digit5) {
            calculatorInputDigits("5");
        }  else if (id == R.id.digit6) {
            calculatorInputDigits("6");
        }  else if (id == R.id.digit7) {
            calculatorInputDigits("7");
        }  else if (id == R.id.digit8) {
            calculatorInputDigits("8");
        }  else if (id == R.id.digit9) {
            calculatorInputDigits("9");
        }  else if (id == R.id.plus) {
            calculatorInputOperations("+");
        }  else if (id == R.id.mul) {
            calculatorInputOperations("×");
        }  else if (id == R.id.div) {
            calculatorInputOperations("÷");
        }  else if (id == R.id.minus) {
            calculatorInputOperations("−");
        }  else if (id == R.id.dot) {
            calculatorInputDigits(".");
        }  else if (id == R.id.percent) {
            calculatorInputfuns("%");
        }  else if (id == R.id.positive_and_negative) {
            calculatorPositiveOrNegative();
        }  else if (id == R.id.clear_back) {
            onClickClearBack();
        }
    }

    /**
     * Refuses input once the text without separators reaches 80 characters. A name ending in "e"
     * is evaluated directly, "%" is inserted as is, and any other name is inserted with an opening
     * parenthesis. A preceding operator state is kept; otherwise the state becomes function.
     */
    private void calculatorInputfuns(String funcStr) {
        int resultLength = getInputEditText().replace(",", "").length();
        int maxInputLength = 80;
        if (resultLength >= maxInputLength) {
            return;
        }
        if (funcStr.endsWith("e")) {
            onEnter(funcStr);
        } else if (funcStr.endsWith("%")) {
            insertText("%");
        } else {
            String funcExpression = funcStr + "(" + currentDigit + ")";
            insertText(funcStr + "(");
            AppLog.debugLegacy(TAG, "calculatorInputfuns==  " + funcExpression + ",currentDigit=" + currentDigit);
        }
        // After equals, the repeat-equals cache is dropped, because a function key starts a new
        // chain.
        if ("=".equals(lastOpStr)) {
            cacheDigit = "";
            cacheOpStr = "";
        }
        if (isOperatorFlag) {
            resetFlag();
            isOperatorFlag = true;
        } else {
            resetFlag();
            isFuncsFlag = true;
        }
    }

    /**
     * Removes the last length characters, or returns "" when the string is not longer than that.
     * Examples: ("12,", 1) gives "12", and ("5", 1) gives "".
     */
    private String subStringInternal(String result, int length) {
        String md;
        if (null != result) {
            int dest = result.length();
            md = dest > length ? result.substring(0, dest - length) : "";
        } else {
            md = "";
        }
        return md;
    }

    /**
     * Builds the text with the character before a collapsed caret removed, also removing a
     * thousands separator that sits just before the caret. Example: "1,234" with the caret at 5
     * gives "1,23" and padding 0; with the caret at 2, "1," loses the comma and then the "1",
     * giving "234" and padding 3. A caret at 0 returns the text unchanged.
     */
    private String onBackspace(String str) {
        String ss = "";
        if (null != str && !"".equals(str)) {
            int start = getInputEditSelectionStart();
            int end = getInputEditSelectionEnd();
            int oldLength = getInputEditText().length();
            // Editing anywhere but at the end, or over a selection, breaks the link between the
            // text and the recorded formula, so the history is dropped.
            if (start != end || end != oldLength) {
                resetLastFormula();
            }
            if (end == 0) {
                selectEndPadding = str.length();
                ss = str;
            } else {
                String symbolStr = "";
                String curStr = "";
                if (start == end) {
                    symbolStr = str.substring(0, end);
                    curStr = str.substring(end);
                }
                if (symbolStr.endsWith(",")) {
                    symbolStr = subStringInternal(symbolStr, 1);
                }
                symbolStr = subStringInternal(symbolStr, 1);

                // When the tail starts with a separator, the padding leaves that separator out of
                // the count, floored at 0.
                if ("".equals(symbolStr) || "".equals(curStr) || !curStr.startsWith(",")) {
                    selectEndPadding = curStr.length();
                } else {
                    selectEndPadding = curStr.length() - 1;
                    if (selectEndPadding < 0) {
                        selectEndPadding = 0;
                    }
                }
                ss = symbolStr + curStr;
            }
        }

        return ss;
    }

    private void clearAll() {
        if (mInputEdit != null) {
            mInputEdit.setText("");
        }
        if (mResultText != null) {
            mResultText.setText("");
        }
    }

    private void setEditTextSelection(int selection) {
        if (mInputEdit != null) {
            mInputEdit.setSelection(selection < 0 ? 0 : selection);
        }

    }

    private void clearVector() {
        mValueVector.clear();
        mOpVector.clear();
    }

    /**
     * only for button AC and exception case used
     */
    private void clearInput() {
        if ("=".equals(lastOpStr)) {
            resetFlag();
            isDigitsFlag = true;
            lastOpStr = "";
        } else {
            if (isDigitsFlag) {
                int inputStrLenth = inputStr.length();
                int lastOpStrLength = lastOpStr.length();
                if (inputStrLenth > lastOpStrLength) {
                    inputStr = inputStr.substring(0, inputStrLenth - lastOpStrLength);
                }
            }
            resetFlag();
            isOperatorFlag = true;
        }
        cacheDigit = "";
        cacheOpStr = "";
        inputStr = "";
        resetFlag();
        isDigitsFlag = true;
        lastOpStr = "";
        clearVector();
        resetLastFormula();
        currentDigit = "";
        clearAll();
    }

    /**
     * Drops the last character of the input, or empties it when it is one character or less.
     * Example: "5+0" before typing "3" becomes "5+", so the new digit replaces the lone zero.
     */
    private void zeroResultReplace() {
        int curState = getInputEditText().length() - 1;
        if (curState <= 0) {
            curState = 0;
        }
        mInputEdit.setText(getInputEditText().substring(0, curState));
    }

    /**
     * All text insertion goes through here. Input is refused at 80 characters (ignoring
     * separators), and over error text anything other than a number is refused. Otherwise str is
     * spliced in at the selection, and the result is passed through styleExponents and
     * formatNumbers before it is written back.
     */
    private void insertText(String str) {
        int maxInputLength = 80;
        int resultLength = getInputEditText().replace(",", "").length();
        if (resultLength >= maxInputLength) {
            return;
        }
        String editText = getInputEditText();
        if (editText.contains(mCalculatorLogic.getErrorText()) && !CalculatorUtil.isNumberWithSeparators(str)) {
            return;
        }

        int start = getInputEditSelectionStart();
        int end = getInputEditSelectionEnd();
        int oldLength = getInputEditText().length();
        // These checks apply only when the caret is collapsed at the end. A lone "0" is replaced
        // by a digit, so "0" plus "7" gives "7". A dot is refused if the current number already
        // has one and no operator came last, or if the text already ends with a dot.
        if (start == end && end == oldLength) {
            editText = "0".equals(editText) && CalculatorUtil.isDigits(str) ? "" : editText;
            if (null != str
                    && str.equals(".")
                    && (!CalculatorUtil.isEmptyOrNull(editText)
                    && currentDigit().contains(".")
                    && !isOperatorFlag() || editText.endsWith("."))) {
                AppLog.debugLegacy(TAG, "currentDigit = " + currentDigit());
                return;
            }
        }
        StringBuilder fuchsiaText = new StringBuilder(editText);
        // Distance from the caret to the end, kept so the caret can be placed the same distance
        // from the end after reformatting changes the separators.
        int seletionEnd = getInputEditText().length() - end;
        if (0 == fuchsiaText.length()) {
            fuchsiaText.append(str);
        } else {
            // With the selection running to the end, everything from start onward is cut before
            // appending; otherwise only the selected range is replaced.
            if (end == getInputEditText().length()) {
                int index = fuchsiaText.length();
                if (index > start) {
                    fuchsiaText = fuchsiaText.delete(start, index);
                }
                fuchsiaText.append(str);
            } else {
                fuchsiaText.replace(start, end, str);
            }
        }

        editText = fuchsiaText.toString();

        // During an animation the field is not touched; the typed text waits in the buffer and is
        // added when the down animation ends.
        if (mIsAnimPlaying) {
            getResultBf().append(str);
        } else {
            CalculatorCard.this.setInputText(mCalculatorLogic.formatNumbers(mCalculatorLogic.styleExponents(editText).toString()));
            setEditTextSelection(getInputEditText().length() - seletionEnd);
        }
    }

    /**
     * Balances the parentheses, then evaluates the text through getResult. Text ending in a
     * percent suffix, or any empty outcome, becomes the error text. A null argument sets the
     * result to "". The outcome is stored in mResult and also returned.
     */
    private String onEnter(String mEditStr) {
        String text = mEditStr;

        if (text == null) {
            mResult = "";
        } else {

            try {
                text = insertParen(text);
                AppLog.debugLegacy(TAG, "onEnter replaceSult text = " + text);
            } catch (Exception e) {
                AppLog.verbose(TAG,"Replace error");
                text = mCalculatorLogic.getErrorText();
            }

            if (isEEFlag && null != text && text.length() > 0 && "E".equals(("" + text.charAt(0)))) {
                text = "1" + text;
            }

            if (CalculatorUtil.hasPercentSuffix(text)) {
                mResult = mCalculatorLogic.getErrorText();
            } else {
                AppLog.debugLegacy(TAG, "onEnter: text = " + text);
                mResult = getResult(text);
            }

            if (CalculatorUtil.isEmptyOrNull(mResult)) {
                mResult = mCalculatorLogic.getErrorText();
            }
        }
        return mResult;
    }
    /**
     * An operator ending in "(" is split into the operator and a separate "(" one position later.
     * For example, "×(" at 4 pushes "×" at 4 and "(" at 5. A lone "(" has length 1, so it is not
     * split again.
     */
    private void addOp(String opStr, int position) {
        if (opStr.length() - 1 > 0 && opStr.charAt(opStr.length() - 1) == '(') {
            addOp(opStr.substring(0, opStr.length() - 1), position);
            addOp("(", position + 1);
        } else {
            OpNode tempNode = new OpNode();
            tempNode.setSymbol(opStr);
            tempNode.setPriority(getPriority(opStr));
            tempNode.setPosition(position);
            mOpVector.add(tempNode);
        }
    }

    private void addValue(String value, int position) {
        ValueNode node = new ValueNode();
        node.setValue(value);
        node.setPosition(position);
        mValueVector.add(node);
    }

    /**
     * Ranks: 1 for plus and minus, 2 for times and divide, 3 for any string starting or ending
     * with "^" (such as "×10^" or "^(1÷"), 4 for a parenthesis, and -1 for anything else.
     */
    private int getPriority(String opStr) {
        int priority = -1;
        if ("+".equals(opStr) || "−".equals(opStr)) {
            priority = 1;
        } else if ("×".equals(opStr) || "÷".equals(opStr)) {
            priority = 2;
        } else if (opStr.startsWith("^") || opStr.endsWith("^")) {
            priority = 3;
        } else if ("(".equals(opStr) || ")".equals(opStr)) {
            priority = 4;
        }
        return priority;
    }

    /**
     * Counts each kind of parenthesis by repeatedly cutting the string just after the next match,
     * then adds the difference on the correct side. Example: "(2+3×(4" has 2 left and 0 right, so
     * it becomes "(2+3×(4))". ")2" becomes "()2".
     */
    private String insertParen(String mLastEdit) {
        String text = mLastEdit;
        if (text != null && (text.contains("(") || text.contains(")"))) {
            int leftParenNum = 0;
            int rightParenNum = 0;
            int index = 0;
            String tempstr = text;
            while (tempstr.indexOf('(') != -1) {
                index = tempstr.indexOf('(') + 1;
                tempstr = tempstr.substring(index, tempstr.length());
                leftParenNum++;
            }
            tempstr = text;
            while (tempstr.indexOf(')') != -1) {
                index = tempstr.indexOf(')') + 1;
                tempstr = tempstr.substring(index, tempstr.length());
                rightParenNum++;
            }
            int diffParenNum = Math.abs(leftParenNum - rightParenNum);
            AppLog.debugLegacy(TAG, "leftParenNum = " + leftParenNum + ",rightParenNum = " + rightParenNum);
            if (0 != diffParenNum) {
                // missing left parens go to the front, missing right parens to the end
                boolean bIsInsert = (leftParenNum < rightParenNum);
                char symbol = bIsInsert ? '(' : ')';
                StringBuilder insInput = new StringBuilder(text);
                for (int i = 0; i < diffParenNum; i++) {
                    if (bIsInsert) {
                        insInput.insert(0, symbol);
                    } else {
                        insInput.append(symbol);
                    }
                }
                text = insInput.toString();
            }
            AppLog.debugLegacy(TAG, "insertParen text end = " + text);
        }
        return text;
    }

    /**
     * Right after equals, backspace animates the result back down and steps the formula history
     * back once. Otherwise it deletes one character, reformats, and puts the caret back
     * selectEndPadding characters from the end. Then the last character decides whether the state
     * is digits or operator, and currentDigit is re-read from the text.
     */
    public void onClickClearBack(){
        String mEditStr = getInputEditText();
        if (!CalculatorUtil.isEmptyOrNull(mEditStr)) {
            AppLog.debugLegacy(TAG, "onClickClear: isEqualFlag = " + isEqualFlag);
            if (isEqualFlag) {
                isEqualFlag = false;
                resetInputStatus();
                backPreLastFormula();
            } else{
                if (null != mEditStr) {
                    String formattedString = mCalculatorLogic.formatNumbers(onBackspace(mEditStr));
                    setInputText(formattedString);
                    int selection = getInputEditText().length() - selectEndPadding;
                    setEditTextSelection(selection < 0 ? 0 : selection);
               }
            }
            String tmpStr = getInputEditText();
            int index = getInputEditText().length() - 1;
            if (index <= 0) {
                  index = 0;
            }
            if (getInputEditText().length() > 0) {
                if (CalculatorUtil.isDigitOrComma(tmpStr.charAt(index))) {
                    resetFlag();
                    isDigitsFlag = true;
                } else if (isOperator(tmpStr.charAt(index))) {
                    resetFlag();
                    isOperatorFlag = true;
                }
            }
        }
        currentDigit = getCurrentDigit();
    }

    /**
     * Also accepts the ASCII "/" and "*" besides the Unicode signs the buttons insert.
     */
    private boolean isOperator(char c) {
        String operators = "+−×÷/*";
        return operators.indexOf(c) != -1;
    }

    /**
     * Returns the trailing number of the input, including separators and dots. The first loop cuts
     * off anything after the last digit or comma; the second walks back to the first other
     * character. Example: "12+3,456" gives "3,456", and "12+" gives "12". Text made only of a
     * number is returned whole.
     */
    private String getCurrentDigit() {
        int start = 0;
        String editText = getInputEditText();
        if (null == editText) {
            return null;
        }
        if (CalculatorUtil.isNumberWithSeparators(editText)) {
            return editText;
        }
        for (int i = editText.length() - 1; i >= 0; i--) {
            if (CalculatorUtil.isDigitOrComma(editText.charAt(i))) {
                start = i + 1;
                editText = editText.substring(0, start);
                break;
            }
        }
        for (int i = editText.length() - 1; i >= 0; i--) {
            if (CalculatorUtil.isDigitOrComma(editText.charAt(i)) || ("." + "").equals("" + editText.charAt(i))) {
                continue;
            } else {
                i++;
                if (start > i) {
                    editText = editText.substring(i, start);
                }
                break;
            }
        }
        return editText;
    }

    public void clearResult() {
        mResultText.setText("");
    }

    /**
     * Clears every key-kind flag; callers then set exactly the one for the key just handled.
     */
    private void resetFlag() {
        isDigitsFlag  = false;
        isOperatorFlag = false;
        isFuncsFlag = false;
        isEqualFlag = false;
        isNegativeFlag = false;
        isPiOrRandFlag = false;
        isParen = false;
    }

    /**
     * Handles a digit or a dot. A lone leading zero is removed before the digit is typed. After
     * equals or an error, the input is cleared and the key starts new text. Otherwise the key is
     * inserted. Then currentDigit is updated, and if an operator came last it is pushed onto the
     * operator stack.
     */
    @SuppressLint("SecDev_Quality_DR_51")
    public void calculatorInputDigits(String c) {
        AppLog.debugLegacy(TAG,  "calculatorInputDigits " + c);
        String inputArea = getInputEditText();
        String currentStr = getCurrentDigit();
        // True when the current number starts with "0", has no dot, the key is not a dot, no
        // equals is active, and the text ends in "0" rather than a dot or operator. In that case
        // the trailing "0" is dropped before the new digit goes in.
        if (null != currentStr && !"".equals(currentStr) && '0' == currentStr.charAt(0)
                && !currentStr.contains(".") && !c.equals(".") && inputArea.charAt(inputArea.length() - 1) != '.'
                && !isOperator(inputArea.charAt(inputArea.length() - 1)) && !isEqualFlag
                && inputArea.charAt(inputArea.length() - 1) == '0') {
            zeroResultReplace();
        }
        if (isEqualFlag || mCalculatorLogic.getErrorText().equals(getInputEditText())) {
            clearInput();
            // The non-animated overload writes c straight into the input field after the clear.
            setResultText(c, false);
        } else {
            insertText(c);
        }

        // The previous key was not a digit, so this key starts a new number, with a dot becoming
        // "0.".
        if (isPiOrRandFlag || isFuncsFlag || isOperatorFlag || isNegativeFlag || isParen || isEqualFlag) {
            if (c.endsWith(".")) {
                currentDigit = "0.";
            } else {
                currentDigit = c;
            }
            // The operator waiting in lastOpStr is only pushed now, at the current end of
            // inputStr. Example: after "2", "+" and then "3", "+" is pushed at position 1 and
            // inputStr becomes "2+". Trailing "(" characters after index 0 are counted in
            // numOfLeftParenIninput.
            if (isOperatorFlag || isParen) {
                for (int i = lastOpStr.length()  - 1; i > 0; i--) {
                    if (lastOpStr.charAt(i) == '(') {
                        numOfLeftParenIninput++;
                    } else {
                        break;
                    }
                }
                addOp(lastOpStr, inputStr.length());
                inputStr = inputStr + lastOpStr;
            }
        } else if (isDigitsFlag) {
            // Continuing a number: a second dot is ignored, a lone "0" or "−0" is replaced by the
            // new digit, and anything else is appended.
            if (c.endsWith(".")) {
                if (currentDigit.lastIndexOf(".") < 0) {
                    currentDigit += ".";
                }
            } else if (currentDigit.length() == 1 && currentDigit.endsWith("0")) {
                currentDigit = c;

            } else if ((currentDigit.length() == 2 && currentDigit.endsWith("0") && currentDigit.startsWith("−"))) {
                currentDigit = "−" + c;
            } else {
                currentDigit += c;
            }
        }

        resetFlag();
        isDigitsFlag = true;
        AppLog.debugLegacy(TAG, "getCurrentDigit() = " + getCurrentDigit());
    }

    /**
     * Handles an operator key. Nothing happens while currentDigit holds the error text or at the
     * 80-character limit. Otherwise the finished operand is pushed, pending operations of equal or
     * higher rank are folded into single values, and the operator is inserted or swapped for a
     * trailing one. The operator is then remembered for the next digit and for repeated equals.
     */
    public void calculatorInputOperations(String c) {
        if (mCalculatorLogic.getErrorText().equals(currentDigit)) {
            return;
        }
        int resultLength = getInputEditText().replace(",", "").length();
        int maxInputLength = 80;
        if (resultLength >= maxInputLength) {
            return;
        }
        boolean isOldInputStrEmty = inputStr.equals("");
        // Any operand-producing state pushes currentDigit at the end of inputStr. For the
        // power-style operators the operand is wrapped in parentheses.
        if (isFuncsFlag || isDigitsFlag || isPiOrRandFlag || isEqualFlag || isNegativeFlag) {
            addValue(currentDigit, inputStr.length());
            String leftParen = "^(1÷", powerPrefix = "×10^";
            if (c.equals(leftParen) || c.equals(powerPrefix) || "^".equals(c)) {
                inputStr += "(" + currentDigit + ")";
            } else {
                inputStr += currentDigit;
            }
        }
        String result;
        // No folding when this is the first operator of an expression; there is only one operand
        // then.
        if (!isOldInputStrEmty) {
            int opPosition = inputStr.length();
            // Folds while the top operator is not "(" and ranks at least as high as the new one.
            // Example: stacks [2, 3] and [×] with "+" pressed: getResult("2×3") gives "6", both
            // operands are replaced by "6" at position 0, and inputStr becomes "6".
            while (mValueVector.size() >= 2
                    && mOpVector.size() >= 1
                    && !"(".equals(mOpVector.get(mOpVector.size() - 1).getSymbol())
                    && (getPriority(c) <= mOpVector.get(mOpVector.size() - 1).getPriority2())) {

                result = getResult(mValueVector.get(mValueVector.size() - 2).getValue() + mOpVector.get(mOpVector.size() - 1).getSymbol()
                        + mValueVector.get(mValueVector.size() - 1).getValue());
                int vecotropPosition = mValueVector.get(mValueVector.size() - 2).getPosition();
                if (vecotropPosition <= opPosition) {
                    opPosition = vecotropPosition;
                }
                mValueVector.remove(mValueVector.size() - 1);
                mValueVector.remove(mValueVector.size() - 1);
                mOpVector.remove(mOpVector.size() - 1);
                addValue(result, opPosition);
                inputStr = inputStr.substring(0, opPosition) + result;
            }
        }
        int localstart = getInputEditSelectionStart();
        int localEnd = getInputEditSelectionEnd();
        // When the caret sits just after an operator, the new operator replaces it, so "+"
        // followed by "×" leaves only "×". "E" is always inserted.
        if (localstart == localEnd && localEnd > 0 && isOperator(getInputEditText().charAt(localEnd - 1)) && !"E".equals(c)) {
            replaceTextAtEnd(c);
        } else {
            insertText(c);
        }
        resetFlag();
        isOperatorFlag = true;
        lastOpStr = c;
        cacheOpStr = c;
        cacheDigit = "";
    }

    /**
     * Toggles the sign of the trailing number. A plain trailing number is selected and replaced by
     * "(−n)". Text ending in "(−n)" is unwrapped to n, and "(n)" or "(+n)" becomes "(−n)". Error
     * text, an infinity, empty input or the 80-character limit leave the text unchanged.
     */
    public void calculatorPositiveOrNegative() {
        resetLastFormula();
        String editText = getInputEditText();
        AppLog.debugLegacy(TAG, "calculatorPositiveOrNegative: mEditStr = " + editText);
        String tempStr = "";
        String replaceStr;
        if (!(mCalculatorLogic.getErrorText().equals(editText) || "∞".equals(getCurrentDigit()))) {
            String mEditStr = editText;
            if (!CalculatorUtil.isEmptyOrNull(mEditStr)) {
                int maxInputLength = 80;
                int resultLength = getInputEditText().replace(",", "").length();
                if (resultLength >= maxInputLength) {
                    resetFlag();
                    isEqualFlag = false;
                    return;
                }
                int index = mEditStr.length() - 1;
                // Walks back from the end while characters are numeric. Example: "12+34" stops at
                // "+", so "34" is selected (3 to 5) and replaced, giving "12+(−34)". If the whole
                // text is numeric, the index settles at 0 and the whole text is used.
                if (CalculatorUtil.isNumberWithSeparators(String.valueOf(mEditStr.charAt(index)))) {
                    while (true) {
                        if (index < 0) {
                            index = 0;
                            break;
                        }
                        if (index == 0) {
                            tempStr = mEditStr;
                        }
                        if (!CalculatorUtil.isNumberWithSeparators(String.valueOf(mEditStr.charAt(index)))) {
                            index++;
                            tempStr = mEditStr.substring(index);
                            break;
                        }
                        index--;
                    }
                    setEditTextSelection(index, mEditStr.length());
                    insertText("(−" + tempStr + ")");
                } else {
                    if (!mEditStr.endsWith(")")) {
                        return;
                    }
                    // Assigns index the position of the last "(" and returns when there is none;
                    // the text inside runs from there to just before the final ")".
                    if ((index = mEditStr.lastIndexOf("(")) == -1) {
                        return;
                    }
                    String matchStr = mEditStr.substring(index + 1, mEditStr.length() - 1);
                    if (CalculatorUtil.isNumberWithSeparators(matchStr)) {
                        setEditTextSelection(0, mEditStr.length());
                        insertText("(−" + matchStr + ")");
                    } else if (matchStr.startsWith("+")) {
                        replaceStr = mEditStr.substring(index + 2, mEditStr.length() - 1);
                        if (!CalculatorUtil.isNumberWithSeparators(replaceStr)) {
                            return;
                        }
                        setEditTextSelection(0, mEditStr.length());
                        insertText("(−" + replaceStr + ")");
                    } else if (matchStr.startsWith("−")) {
                        // Unwraps "(−n)": the span from "(" to the end is replaced by the bare
                        // number.
                        replaceStr = mEditStr.substring(index + 2, mEditStr.length() - 1);
                        if (!CalculatorUtil.isNumberWithSeparators(replaceStr)) {
                            return;
                        }
                        setEditTextSelection(index, mEditStr.length());
                        insertText(replaceStr);
                    } else {
                        return;
                    }
                }
                resetFlag();
                isEqualFlag = false;
            }
        }
    }

    /**
     * Undo for one equals step: the previous formula and result length become current again.
     */
    private void backPreLastFormula() {
        equalCount--;
        mLastFormula = mPreLastFormula;
        mLastResultLength = mPreLastResultLength;
    }

    /**
     * Starts the DOWN pair, carrying the input back to the result line. It is skipped when the
     * input is empty or an animation is already playing.
     */
    private void resetInputStatus() {
        CalculatorCard.isResetStatus = true;
        if (!CalculatorUtil.isEmptyOrNull(mInputEdit.getText().toString())) {
            if (mIsAnimPlaying) {
                return;
            }
            initTextDiffInfo();
            if (outAnimDOWN == null) {
                outAnimDOWN = ValueAnimator.ofFloat(0, 1f);
                outAnimDOWN.setDuration(ANIMATIONTIME);
                outAnimDOWN.addListener(this);
                outAnimDOWN.addUpdateListener(this);
            }
            outAnimDOWN.start();

            if (inAnimDOWN == null) {
                inAnimDOWN = ValueAnimator.ofFloat(0, 1f);
                inAnimDOWN.setDuration(ANIMATIONTIME);
                inAnimDOWN.addListener(this);
                inAnimDOWN.addUpdateListener(this);
            }
            inAnimDOWN.start();
        }
    }

    /**
     * Starts the history again from this formula alone, without separators and in parentheses.
     * Example: "1+2" with result "3" gives "(1+2)" and length 1.
     */
    private void retainLastFormulaByEqual(String formula) {
        mLastFormula = "(" + formula.replace(",", "") + ")";
        mLastResultLength = mResult.length();
        mPreLastFormula = "";
        mPreLastResultLength = 0;
        equalCount = 0;
    }

    private void resetLastFormula() {
        mLastFormula = "";
        mLastResultLength = 0;
        mPreLastFormula = "";
        mPreLastResultLength = 0;
        equalCount = 0;
    }

    /**
     * Wraps the old formula together with the part of the new text typed after the old result.
     * Example: history "(1+2)" with length 1, then "3×4", gives "((1+2)×4)". With empty history,
     * "1+2" gives "(1+2)". If the text is shorter than the stored result, the history is dropped.
     */
    private void updateLastFormulaByEqual(String formula) {
        String mFormula = formula.replace(",", "");
        int formulaLength = mFormula.length();
        if(mLastResultLength <= formulaLength){
            equalCount++;
            mPreLastFormula = mLastFormula;
            mPreLastResultLength = mLastResultLength;
            mLastFormula = "(" + mLastFormula + mFormula.substring(mLastResultLength, formulaLength) + ")";
            mLastResultLength = mResult.length();
        }else{
            AppLog.debugLegacy(TAG, "updateLastFormulaByEqual exception, resetLastFormula.");
            resetLastFormula();
        }
    }

    /**
     * Does nothing on empty input, when the result field shows the error text, or when no result
     * is showing and equals was not just pressed. The first press records the formula, animates
     * the result up and parses the expression for repeated equals. A further press applies the
     * parsed accumulation to the last result.
     */
    public void calculatorEqual() {
        String mEditStr = getInputEditText();
        if ("".equals(mEditStr)) {
            return;
        }
        if (mCalculatorLogic.getErrorText().equals(getResultEditText())) {
            return;
        }
        if (isEqualFlag || !"".equals(getResultEditText())) {
            // Rebuilds inputStr for repeat-equals from the cached operator and operand, choosing
            // the form that matches the last key.
            if (!cacheOpStr.equals("")) {
                if (isDigitsFlag || isPiOrRandFlag || isFuncsFlag || isNegativeFlag) {
                    if (!cacheDigit.equals("")) {
                        inputStr = currentDigit + cacheOpStr + cacheDigit;
                    } else {
                        cacheDigit = getCacheDigit();
                        inputStr += cacheDigit;
                    }
                } else if (isOperatorFlag) {
                    cacheDigit = getCacheDigit();
                    inputStr = inputStr + cacheOpStr + cacheDigit;
                } else if (isEqualFlag) {
                    inputStr = currentDigit + cacheOpStr + cacheDigit;
                }
                AppLog.debugLegacy(TAG, "inputStr:" + inputStr);
            }

            String calculatorProcessStr;
            AppLog.debugLegacy(TAG, "calculatorEqual: isEqualFlag = " + isEqualFlag);
            if (!isEqualFlag) {
                String editText = getInputEditText();
                if (CalculatorUtil.containsOnlyValidChars(editText)) {
                    calculatorProcessStr = CalculatorUtil.removeTrailingOperator(editText);
                    AppLog.debugLegacy(TAG, "calculatorEqual: calculatorProcessStr = " + calculatorProcessStr
                            + ", equalCount = " + equalCount);
                    // The history is extended up to three times and restarted after that.
                    if (equalCount <= 3) {
                        updateLastFormulaByEqual(calculatorProcessStr);
                    } else {
                        retainLastFormulaByEqual(calculatorProcessStr);
                    }
                } else {
                    resetLastFormula();
                }
                setResultText(mResult, true);
                // Parses what was actually evaluated, so a repeat press can apply the same
                // trailing operation again.
                mAccumulationType = CalculatorUtil.parseExpression(mActualExpression);
                AppLog.debugLegacy(TAG, "calculatorEqual: mAccumulationType = " + mAccumulationType.type
                        + " mAccumulationType.accumulationStr = " + mAccumulationType.accumulation);
                if ( mAccumulationType.type != 0 ) {
                    accumulationStrTemp = mCalculatorLogic.formatNumbers(mAccumulationType.accumulation);
                } else {
                    accumulationStrTemp = "";
                }
            } else{
                AppLog.debugLegacy(TAG, "mResult = " + mResult
                        + " , accumulationStr = " + mAccumulationType.accumulation
                        + "accumulationType = " + mAccumulationType.type);
                // Type 0 means there is nothing to repeat, so a second equals press leaves the
                // display unchanged.
                if (mAccumulationType.type != 0 ) {
                    calculatorProcessStr = mResultTemp + accumulationStrTemp;
                    mResult = onEnter(mResult + mAccumulationType.accumulation);
                    if (CalculatorUtil.containsOnlyValidChars(calculatorProcessStr)) {
                        retainLastFormulaByEqual(calculatorProcessStr);
                    } else {
                        resetLastFormula();
                    }
                    // The result is only redrawn when the new value differs from the previous
                    // result without separators. The plain call puts the new value in the input
                    // field and the animated one moves the result line up.
                    if (!mResultTemp.replace(",", "").equals(mResult)) {
                        setResultText( mCalculatorLogic.formatNumbers(mResult), false);
                        setResultText(mResult, true);
                    }
                }
            }
            // Whichever path ran, the expression state is reset to a fresh "=" state, so the next
            // digit starts a new number.
            mResultTemp = mCalculatorLogic.formatNumbers(mResult);
            numOfLeftParenIninput = 0;
            resetFlag();
            isEEFlag = false;
            isEqualFlag = true;
            inputStr = "";
            lastOpStr = "=";
            clearVector();
        }
    }

    /**
     * For the "^(1÷" prefix, the repeated operand needs the closing parenthesis. Example:
     * currentDigit "3" gives "3)".
     */
    private String getCacheDigit() {
        if (cacheOpStr.length() >= 4 && cacheOpStr.substring(0, 4).equals("^(1÷")) {
            return currentDigit  + ")";
        } else {
            return currentDigit;
        }
    }

    /**
     * Any result containing an infinity sign, and any SyntaxException, becomes the error text. An
     * error is also stored in CalculatorLogic.lastResult.
     */
    private String getResult(String formula) {
        String mStr;
        try {
            mStr = mCalculatorLogic.calculate(formula);
            if (mStr.contains("∞")) {
                mStr = mCalculatorLogic.getErrorText();
            }
        } catch (SyntaxException e) {
            mStr = mCalculatorLogic.getErrorText();
        }
        if (mCalculatorLogic.getErrorText().equals(mStr)) {
            CalculatorLogic.lastResult = mStr;
        }

        return mStr;
    }

    /**
     * Snapshots sizes, heights and default colours of both fields before any change, so animation
     * ends can restore them.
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
     * Cancels each animator and drops it so it is rebuilt next time. Cancelling a running
     * ValueAnimator still delivers onAnimationEnd, which puts the fields back in place.
     */
    public void cancelCalculationAnimation() {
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
    @Override
    @Nullable
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    /**
     * Returns "" rather than null when the field is missing, so callers can call string methods
     * directly.
     */
    private String getInputEditText() {
        String editText = "";
        if (null != mInputEdit) {
            editText = mInputEdit.getText().toString();
        }
        return editText;
    }

    /**
     * -1 signals a missing field.
     */
    private int getInputEditSelectionStart() {
        return (null != mInputEdit) ? mInputEdit.getSelectionStart() : -1;

    }

    private int getInputEditSelectionEnd() {
        return (null != mInputEdit) ? mInputEdit.getSelectionEnd() : -1;
    }

    /**
     * The first argument is the selection start and the second is the end. A reversed or
     * out-of-range pair is silently ignored.
     */
    private void setEditTextSelection(int edittext, int selectionStart) {
        if (mInputEdit != null) {
            int erroLen = mInputEdit.getText().toString().length();
            int start = selectionStart;
            int end = edittext;
            if (start < end || end < 0 || start < 0 || start > erroLen || end > erroLen) {

            } else {
                mInputEdit.setSelection(end, start);
            }
        }
    }

    private String getResultEditText() {
        if (mResultText != null) {
            return mResultText.getText().toString();
        }
        return "";
    }

    private boolean isOperatorFlag() {
        return isOperatorFlag;
    }

    private String currentDigit() {
        return currentDigit;
    }

    /**
     * Every change to the input text, including programmatic ones, is evaluated again right away.
     */
    @Override
    public void onTextChanged(String text) {
        realtimeCalulate(text);
    }

    /**
     * Evaluates after every edit, with separators removed. Empty text clears the result and the
     * history. A plain number (outside an equals state) shows no result and becomes mResult; the
     * history is dropped if its length differs from the stored result length. Anything else is
     * evaluated against the history and shown formatted.
     */
    public void realtimeCalulate(String currentEditText) {
        currentEditText = currentEditText.replace(",", "");
        if (TextUtils.isEmpty(currentEditText)) {
            clearResult();
            mCalculatorLogic.clearResult();
            resetLastFormula();
        } else if(!isEqualFlag && CalculatorUtil.isNumberWithSeparators(currentEditText)) {
            clearResult();
            mCalculatorLogic.clearResult();
            mResult = currentEditText;
            int resultLength = currentEditText.length();
            if (mLastResultLength != resultLength){
                resetLastFormula();
            }
        } else {
            mActualExpression =  replaceActualExpression(currentEditText);
            mResult = onEnter(mActualExpression);
            AppLog.debugLegacy(TAG, "realtimeCalulate: mResult = " + mResult);
            setResultText(mCalculatorLogic.formatNumbers(mResult));
        }
    }

    /**
     * Puts the recorded formula in place of the result prefix of the text. Example: history
     * "(1+2)" with length 1 and text "3×4" gives "(1+2)×4". Without history, or when the text is
     * shorter than the stored result, the raw text is used and the history is dropped.
     */
    private String replaceActualExpression(String currentEditText){
        currentEditText = currentEditText.replace(",", "");
        int editTextLength = currentEditText.length();
        AppLog.debugLegacy(TAG, "replaceActualExpression,mLastFormula:" + mLastFormula);
        if (mLastFormula != "" && mLastResultLength > 0 && mLastResultLength <= editTextLength) {
            mActualExpression = mLastFormula + currentEditText.substring(mLastResultLength, editTextLength);
            AppLog.debugLegacy(TAG, "replaceActualExpression,mActualExpression:" + mActualExpression);
        } else {
            mActualExpression = currentEditText;
            resetLastFormula();
        }
        return mActualExpression;
    }
    /**
     * Replaces the single character before a collapsed caret. Example: "5+" with the caret at 2
     * and "×" gives "5×". With a selection it does nothing.
     */
    private void replaceTextAtEnd(String str) {
        int start = getInputEditSelectionStart();
        int end = getInputEditSelectionEnd();
        if (end != start) {
            return;
        }

        String editText = getInputEditText();
        int changeIndex = end;
        if (editText.length() == 0) {
            changeIndex = 0;
        } else {
            changeIndex = changeIndex - 1 >= 0 ? changeIndex - 1 : 0;
        }
        inputEditReplace(changeIndex, end, str);
        setEditTextSelection(end);
    }

    private void inputEditReplace(int start, int end, CharSequence tempString) {

        if (null != mInputEdit) {
            mInputEdit.getText().replace(start, end, tempString);
        }
    }
    /**
     * Works out each run's geometry from the size snapshot. UP: the result text will grow to the
     * input size, which gives a padding and the distance its bottom must rise. Example: input
     * height 100, result height 60, height ratio 1.5: padding (100−90)/2 = 5. With result Y 120
     * and input Y 20, the result rises 180−115 = 65.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == this.inAnimUP) {
            mInputEditSize = this.mInputEdit.getVariableTextSize(this.mResultText.getText().toString());
            float newTextHeight = CalculatorUtil.getTextHeight(mInputEditSize);
            float oldTextHeight = CalculatorUtil.getTextHeight(mResultTextSize);
            inputPaddingtopForUp = (mInputEditHeight - mResultTextHeight * newTextHeight / oldTextHeight) / 2;
            resultAnimLengthForUp = (resultLocation + mResultTextHeight) - (inputLocation + mInputEditHeight - inputPaddingtopForUp);
        } else if (animation == this.inAnimDOWN) {
            // DOWN starts with the result field placed over the input line at input text size. The
            // padding and travel distance are the mirror of the UP case.
            this.mResultText.setY(inputLocation);
            this.mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            float newTextHeight = CalculatorUtil.getTextHeight(mInputEditSize);
            float oldTextHeight = CalculatorUtil.getTextHeight(mResultTextSize);
            resultPaddingBottomForDown = (mInputEditHeight * oldTextHeight / newTextHeight - mResultTextHeight) / 2;
            resultAnimLengthForDown = (resultLocation + mResultTextHeight + resultPaddingBottomForDown) - (inputLocation + mInputEditHeight);
        }
    }

    /**
     * Restores the fields after any animation. After UP, the input text is saved, the result moves
     * into the input with superscript spans, and the result field is emptied. After DOWN, the
     * saved input plus anything typed meanwhile is shown again. Then the playing flag is cleared,
     * all animators are dropped and the buffer is emptied.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        isResetStatus = false;
        this.mResultText.setScaleY(1);
        AppLog.debugLegacy(TAG, "onAnimationEnd: inputLocation inAnimUP = " + inputLocation + ", resultLocation = " + resultLocation);

        if (animation == this.inAnimUP) {
            this.mInputEdit.setAlpha(1.0f);
            setLastSymbol(this.mInputEdit.getText().toString());
            String mText = this.mResultText.getText().toString();
            SpannableString ssmText = ChangesqlStr(mText);
            this.mInputEdit.setText(ssmText);
            this.mInputEdit.setSelection(mText.length());
            this.mResultText.setText("");
            this.mInputEdit.setY(inputLocation);
            this.mResultText.setY(resultLocation);
            this.mResultText.getLayoutParams().height = mResultTextHeight;
            this.mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            this.mResultText.setScaleX(1);
            this.mResultText.setScaleY(1);
            this.mResultText.setTextColor(mResultTextColor);
        } else if (animation == this.inAnimDOWN) {
            // The result field returns to its rest position, size, scale and colour; the caret
            // goes to the end of its text.
            this.mResultText.setAlpha(1.0f);
            this.mResultText.setSelection(this.mResultText.getText().length());
            this.mResultText.setY(resultLocation);
            this.mResultText.getLayoutParams().height = mResultTextHeight;
            this.mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            this.mResultText.setScaleX(1);
            this.mResultText.setScaleY(1);
            this.mResultText.setTextColor(mResultTextColor);
            AppLog.debugLegacy(TAG, "mResultText-->" + this.mResultText);
        } else if (animation == this.outAnimDOWN) {
            // The restored text is the input saved at the end of the up run, with any buffered
            // keystrokes appended.
            this.mInputEdit.setAlpha(1.0f);
            String mText = getLastSymbol() + mResultBf.toString();
            SpannableString ssmText = ChangesqlStr(mText);
            this.mInputEdit.setText(ssmText);
            this.mInputEdit.setSelection(this.mInputEdit.getText().length());

            this.mInputEdit.setY(inputLocation);
            this.mInputEdit.getLayoutParams().height = mInputEditHeight;
            this.mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            this.mInputEdit.setTextColor(mInputEditColor);
        }
        mIsAnimPlaying = false;
        cancelCalculationAnimation();
        if (null != mResultBf) {
            mResultBf.delete(0, mResultBf.length());
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Animated values run from 0 to 1. toNum equals the input's rest Y plus its height, so sliding
     * by the full amount takes the input from its rest Y to just above the top edge (Y = −height).
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float toNum = inputLocation + mInputEditHeight;
        // The result scales about its bottom-right corner, from 1 to the ratio of input size to
        // result size, rises by the computed distance, and takes the input colour halfway through.
        if (animation == this.inAnimUP) {
            float textFactor = 1 + (value * ((mInputEditSize / mResultTextSize) - 1));
            mResultText.setTextColor(value > 0.5 ? mInputEditColor : mResultTextColor);
            this.mResultText.setY(this.resultLocation - (value * resultAnimLengthForUp));
            this.mResultText.setPivotX(this.mResultText.getWidth());
            this.mResultText.setPivotY(this.mResultText.getHeight());
            this.mResultText.setScaleX(textFactor);
            this.mResultText.setScaleY(textFactor);

        } else if (animation == this.outAnimUP) {
            // The old input fades out while sliding up off the top.
            this.mInputEdit.setAlpha(1.0f - value);
            this.mInputEdit.setY(inputLocation - (value * toNum));

        } else if (animation == this.inAnimDOWN) {
            // Reverse of the up move: the result shrinks back to its own size, sinks to its rest
            // line, takes the result colour after halfway, and its height grows from the input
            // height to the result height.
            int curHeight = (int) (mInputEditHeight + (getDiffTextHeight() * value));
            float textFactor = 1 + (value * ((mResultTextSize / mInputEditSize) - 1));
            this.mResultText.setY(inputLocation + (value * resultAnimLengthForDown));
            this.mResultText.setPivotX(this.mResultText.getWidth());
            this.mResultText.setPivotY(this.mResultText.getHeight());
            this.mResultText.setScaleX(textFactor);
            this.mResultText.setScaleY(textFactor);
            this.mResultText.setTextColor(value > 0.5 ? mResultTextColor : mInputEditColor);
            this.mResultText.getLayoutParams().height = curHeight;
        } else if (animation == this.outAnimDOWN) {
            // The saved input text fades in while sliding down from above the top edge to its rest
            // Y.
            String mText = getLastSymbol();
            SpannableString ssmText = ChangesqlStr(mText);
            this.mInputEdit.setText(ssmText);
            this.mInputEdit.setAlpha(value);
            this.mInputEdit.setY((value * toNum) - mInputEditHeight);
        }
        mIsAnimPlaying = true;
    }

    /**
     * Negative when the input line is taller than the result line, so the animated height shrinks
     * toward the result height.
     */
    private float getDiffTextHeight() {
        return mResultTextHeight - mInputEditHeight;
    }

    /**
     * Only on systems passing the version check: the input text and the operator, clear, backspace
     * and sign icons take the button fill colour from BaseUtils, and the equals icon follows night
     * mode.
     */
    private void setSymbolDrawable() {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            mInputEdit.setTextColor(BaseUtils.getButtonFillBlueColor(getContext()));

            VectorDrawableCompat temp = VectorDrawableCompat.create(getResources(),
                        R.drawable.ic_plus, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                mPlusButton.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_minus, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                mMinusButton.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_chenghao, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                mMulButton.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_chuhao, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                mDivButton.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_ac, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                btn_ac.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_clear, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                btn_back.setImageDrawable(temp);

            temp = VectorDrawableCompat.create(getResources(),
                      R.drawable.ic_a_and_m, null);
            temp.setTint(BaseUtils.getButtonFillBlueColor(getContext()));
                btn_positive_and_negative.setImageDrawable(temp);
            if (NightModeManager.getInstance().isNightMode()) {
                mEqualButton.setImageResource(R.drawable.ic_os50_night_denghao);
            } else {
                mEqualButton.setImageResource(R.drawable.ic_os50_denghao);
            }

        }
    }

    private StringBuffer getResultBf() {
        return mResultBf;
    }

    /**
     * Each attach re-applies the button sizes.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debugLegacy(TAG, "onAttachedToWindow: ");
        showView();
    }

    /**
     * Reuses the night-mode path to restyle the card.
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * 资源变更重置卡片布局
     */
    @Override
    public void resetContentView(int resourceChange) {
        // The card height comes from the dimension resource again after a resource change.
        super.resetContentView(resourceChange);
        if (mContext != null) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = (int) mContext.getResources().getDimension(R.dimen.calculate_card_height);
        }
    }

    /**
     * The forbidden view sizes the card to its content instead of the fixed calculator height.
     */
    @Override
    public void showForbiddenView(int reason, int type, String text) {
        super.showForbiddenView(reason, type, text);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
