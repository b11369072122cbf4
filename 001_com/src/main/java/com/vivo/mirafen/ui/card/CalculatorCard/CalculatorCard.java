/*
 * A calculator card view that forwards every keypad click to a CalculatorPresenter and shows two
 * single-line ResultTextView fields: an editable input line and a result line below it. The
 * presenter calls back through the public getters and setters to change the input text, the
 * cursor, the result text and the shared mResultBf buffer. Two pairs of ValueAnimators move text
 * between the lines. setResultText(str, true) starts the UP pair, which slides the result into the
 * input line, and resetInputStatus starts the DOWN pair, which moves it back. The pairs share the
 * captured view positions, the static size snapshots from initTextDiffInfo and the static
 * IS_ANIMATION_PLAYING flag, which blocks new text changes until onAnimationEnd clears it.
 */
package com.vivo.mirafen.ui.card.CalculatorCard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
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
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.hiboard.ui.card.AbstractCardFrameLayoutView;
import com.vivo.mirafen.ui.presenter.CalculatorContract;
import com.vivo.mirafen.util.ColorButton;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.util.ResultTextView;
import com.vivo.mirafen.util.TextUtils;
import com.vivo.mirafen.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import calculator.CalculatorPresenter;
import config.CardConfigManager;
import event.ConfigChangeEvent;
import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportEvent;
import report.ReportManager;

public class CalculatorCard extends AbstractCardFrameLayoutView<CalculatorContract> implements ResultTextView.OnTextChangeListener,
        View.OnClickListener,
        ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {
    /**
     * Duration in milliseconds of each of the four animators.
     */
    private static final long ANIMATIONTIME = 300;

    private String TAG = "CalculatorCard";

    private CalculatorPresenter mPresenter;

    private ResultTextView mInputEdit;

    private ResultTextView mResultText;

    private ImageButton mEaualButton;

    private ImageView mIvEqual;

    private ColorButton mPlusButton;

    private ColorButton mMinusButton;

    private ColorButton mMulButton;

    private ColorButton mDivButton;

    private View mContentView = null;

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
     * Screen Y of the input field, captured on the first click in onClick; -1 means it has not
     * been captured yet. Animations use it as the input's resting position and restore it at the
     * end.
     */
    private float inputLocation = -1;

    /**
     * Static, so shared by every instance. It is set by resetInputStatus and cleared when any
     * animator ends.
     */
    public static boolean isResetStatus = false;

    private float resultLocation = -1;

    /**
     * Static snapshots taken by initTextDiffInfo just before each animation pair starts; they are
     * shared across instances because they are static.
     */
    private static float mResultTextSize = 0;

    private static float mInputEditSize = 0;

    private static int mResultTextHeight = 0;

    private static int mInputEditHeight = 0;

    /**
     * Default text colors snapshotted by initTextDiffInfo; the moving result line swaps between
     * them halfway through an animation.
     */
    private int mResultTextColor = 0;

    private int mInputEditColor = 0;

    /**
     * Geometry computed in onAnimationStart and read on every update frame of the matching
     * animator.
     */
    private float inputPaddingtopForUp = 0f;

    private float resultAnimLengthForUp = 0f;

    private float resultPaddingBottomForDown = 0f;

    private float resultAnimLengthForDown = 0f;

    /**
     * Created on demand when a pair starts, and nulled by cancelCalculationAnimation after every
     * end, so each run gets fresh animators.
     */
    private ValueAnimator outAnimUP;

    private ValueAnimator inAnimUP;

    private ValueAnimator outAnimDOWN;

    private ValueAnimator inAnimDOWN;

    /**
     * Exposed through getResultBf. Its contents are appended to the presenter's saved input when
     * outAnimDOWN ends, and it is emptied after every animation end.
     */
    private StringBuffer mResultBf = new StringBuffer();

    /**
     * Set on every update frame, not at start, and cleared in onAnimationEnd. While it is true,
     * setResultText and resetInputStatus return without changing anything.
     */
    public static boolean IS_ANIMATION_PLAYING = false;

    private boolean mIsClicked = false;

    /**
     * Runs on the main thread and re-applies the operator button tints. It only receives events
     * while the view is attached, because registration follows attach and detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigurationChangedRefreshDynaMessage(ConfigChangeEvent event) {
        updateDynamicColorEnable();
    }

    public void setEditTextSelection(int index) {
        if (mInputEdit != null) {
            // A negative index is clamped to 0. There is no upper bound check, so the index must
            // not exceed the text length.
            mInputEdit.setSelection(index < 0 ? 0 : index);
        }
    }

    public void setResultText(String str) {
        if (mResultText != null) {
            mResultText.setText(str);
        }
    }

    public CalculatorCard(Context context) {
        this(context, null);
    }

    public CalculatorCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEditTextSelection(int start, int end) {
        /* paramError when set end < start */
        if (mInputEdit != null) {
            int txtLen = mInputEdit.getText().toString().length();
            // Applies the range only when 0 <= start <= end <= text length; any other pair is
            // silently ignored. For example, with a text length of 5, (2, 7) and (3, 1) do
            // nothing.
            if ((end >= start && start >= 0 && end >= 0 && end <= txtLen && start <= txtLen)) {
                mInputEdit.setSelection(start, end);
            }
        }
    }

    /**
     * Sets the presenter. <br>
     *
     * @param presenter the new presenter
     */
    @Override
    public void setPresenter(CalculatorContract presenter) {
        // Cast to the concrete CalculatorPresenter, so any other CalculatorContract implementation
        // throws ClassCastException here.
        mPresenter = (CalculatorPresenter) presenter;
    }

    /**
     * set the calculator result and animate
     */
    public void setResultText(String str, boolean flag) {
        LogUtils.print(TAG, "setResultText: str = " + str + ", flag = " + flag + ", IS_ANIMATION_PLAYING = " + IS_ANIMATION_PLAYING);
        // With flag true, both UP animators start together. outAnimUP fades the input line upward
        // while inAnimUP moves and scales the result into the input line. A call made during a
        // running animation returns before anything, including the clearing below.
        if (flag) {
            if (IS_ANIMATION_PLAYING) {
                return;
            }
            // Sizes, heights and colors must be snapshotted before start, because onAnimationStart
            // and each update frame compute from them.
            initTextDiffInfo();
            if (outAnimUP == null) {
                outAnimUP = ValueAnimator.ofFloat(0, 1);
                outAnimUP.setDuration(ANIMATIONTIME);
                outAnimUP.addListener(this);
                outAnimUP.addUpdateListener(this);
            }
            outAnimUP.start();

            if (inAnimUP == null) {
                inAnimUP = ValueAnimator.ofFloat(0, 1);
                inAnimUP.setDuration(ANIMATIONTIME);
                inAnimUP.addListener(this);
                inAnimUP.addUpdateListener(this);
            }
            inAnimUP.start();

        }
        // Null or empty text clears the result line for either flag value.
        if (str == null || "".equals(str)) {
            clearResult();
        }
        // With flag false and non-empty text, the text replaces the input line. This is skipped
        // while an animation plays, because onAnimationEnd rewrites the input field itself.
        if (!flag && !"".equals(str)) {
            if (IS_ANIMATION_PLAYING) {
                return;
            }
            mInputEdit.setText(str);
        }
    }

    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalculatorCard(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // mContext is an inherited field; later color and string lookups read it.
        mContext = context;
    }

    /**
     * Copies the text into a SpannableString and marks exponent-like parts. For each index i from
     * 1 on, where i + 3 <= length, if the character at i is 'n', 's' or 'h' and the next one is
     * '-', the two characters after i get superscript at half size. Example: "xn-5" (length 4) at
     * i = 1 sees 'n' then '-', so "-5" (indices 2 to 4) is raised. Index 0 never triggers. When i
     * + 3 > length, e is set to 0, which keeps every span end within the string.
     */
    private SpannableString ChangesqlStr(String str) {
        if (str == null) {
            str = "";
        }
        SpannableString sqlStr = new SpannableString(str);
        char e;
        int strlen = str.length();
        for (int i = 0; i < strlen; i++) {
            if (i + 3 > strlen) {
                e = 0;
            } else {
                e = str.charAt(i + 1);
            }
            if (i != 0) {
                char currentChar = str.charAt(i);
                if ((currentChar == 'n' || currentChar == 's' || currentChar == 'h')
                        && (e == '-')) {
                    sqlStr.setSpan(new SuperscriptSpan(), i + 1, i + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sqlStr.setSpan(new RelativeSizeSpan(.5f), i + 1, i + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sqlStr;
    }

    private float getDiffTextHeight(){
        // Result height minus input height; inAnimDOWN adds a growing fraction of it to move the
        // result line's height from the input's height to its own.
        return mResultTextHeight - mInputEditHeight;
    }

    /**
     * Heights come from layout params, so the animation math assumes both views have explicit
     * pixel heights rather than the MATCH_PARENT or WRAP_CONTENT constants.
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
     * set night mode if night mode
     * */
    private void setNightModeIfNeeded() {
        CommonUtils.setViewNightMode(mContentView, View.LAYER_TYPE_NONE);
    }

    /**
     * cancel button animation if running
     */
    public void cancelCalculationAnimation() {
        // Each animator is cancelled and nulled, so the next start builds a new one. Android
        // reports onAnimationEnd for a cancelled started animator, so cancelling also runs that
        // animator's end-state reset in onAnimationEnd.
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
     * Clear all. <br>
     */
    public void clearAll() {
        // Both fields are checked for null, so this is safe to call before inflation.
        if (mInputEdit != null) {
            mInputEdit.setText("");
        }
        if (mResultText != null) {
            mResultText.setText("");
        }
    }

    /**
     * Clear result. <br>
     */
    public void clearResult() {
        // Has no null check, so it must only run after onFinishInflate has found the result view.
        mResultText.setText("");
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Looks up config with the same card id, 10, that onCardExpose returns and the report
        // events carry.
        CardInfo info = CardConfigManager.getInstance().getCardInfo(10);
        return info;
    }

    /** 
     * get the cursor location of inputedit. <br>
     *
     * @return the input edit selection end
     */
    public int getInputEditSelectionEnd() {
        if (mInputEdit != null) {
            // Returns -1 when the input view has not been inflated; getInputEditSelectionStart
            // behaves the same way.
            return mInputEdit.getSelectionEnd();
        }
        return -1;
    }

    /** 
     * get the cursor location of inputedit. <br>
     *
     * @return the input edit selection start
     */
    public int getInputEditSelectionStart() {
        if (mInputEdit != null) {
            return mInputEdit.getSelectionStart();
        }
        return -1;
    }

    /**
     * get inputedit text. <br>
     *
     * @return the input edit text
     */
    public String getInputEditText() {
        if (mInputEdit != null) {
            return mInputEdit.getText().toString();
        }
        return "";
    }

    /** 
     * get the result stringbuffer. <br>
     *
     * @return the result bf
     */
    public StringBuffer getResultBf() {
        // Returns the live buffer, not a copy. Writes to it are read and then wiped by
        // onAnimationEnd.
        return mResultBf;
    }

    /** 
     * get resulttext text. <br>
     *
     * @return the result edit text
     */
    public String getResultEditText() {
        if (mResultText != null) {
            return mResultText.getText().toString();
        }
        return "";
    }

    /**
     * include inputedit replace. <br>
     *
     * @param text the text
     */
    public void inputEditReplace(int start, int end, CharSequence text) {
        if (mInputEdit != null) {
            Editable editable = mInputEdit.getText();
            // Edits the Editable in place. start and end must be valid for Editable.replace, which
            // throws IndexOutOfBoundsException otherwise.
            editable.replace(start, end, text);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /* (non-Javadoc)
     * @see android.animation.Animator.AnimatorListener#onAnimationEnd(android.animation.Animator)
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Shared by all four animators. Each branch puts the views it moved back at their captured
        // positions and styles.
        isResetStatus = false;
        mResultText.setScaleY(1.0f);
        LogUtils.print(TAG, "onAnimationEnd: inputLocation inAnimUP = " + inputLocation + ", resultLocation = " + resultLocation);
        // The result becomes the new input. The old input is saved to the presenter first, because
        // setText below replaces it. The result text is then copied in with exponent spans, the
        // cursor goes to its end, the result line is cleared, and the result's position, height,
        // size, scale and color are restored from the snapshots.
        if (animation == inAnimUP) {
            mInputEdit.setAlpha(1.0f);
            mPresenter.saveInputText(mInputEdit.getText().toString());
            String tmpStr = mResultText.getText().toString();
            mInputEdit.setText(ChangesqlStr(tmpStr));
            mInputEdit.setSelection(tmpStr.length());
            mResultText.setText("");
            mInputEdit.setY(inputLocation);
            mResultText.setY(resultLocation);
            mResultText.getLayoutParams().height = mResultTextHeight;
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            mResultText.setScaleX(1);
            mResultText.setScaleY(1);
            mResultText.setTextColor(mResultTextColor);
        } else if (animation == inAnimDOWN) {
            mResultText.setAlpha(1.0f);
            mResultText.setSelection(mResultText.getText().length());
            mResultText.setY(resultLocation);
            mResultText.getLayoutParams().height = mResultTextHeight;
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResultTextSize);
            mResultText.setScaleX(1);
            mResultText.setScaleY(1);
            mResultText.setTextColor(mResultTextColor);
            LogUtils.print(TAG, "mResultText-->" + mResultText);
        } else if (animation == outAnimDOWN) {
            mInputEdit.setAlpha(1.0f);
            String tmpStr = mPresenter.getInputText() + mResultBf.toString();
            mInputEdit.setText(ChangesqlStr(tmpStr));
            mInputEdit.setSelection(mInputEdit.getText().length());
            mInputEdit.setY(inputLocation);
            mInputEdit.getLayoutParams().height = mInputEditHeight;
            mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            mInputEdit.setTextColor(mInputEditColor);
        }

        // When one animator of a pair ends, cancelCalculationAnimation cancels its still-started
        // partner, and Android then reports that partner's end too, so the partner's branch above
        // also runs.
        IS_ANIMATION_PLAYING = false;
        cancelCalculationAnimation();
        if (mResultBf != null) {
            mResultBf.delete(0, mResultBf.length());
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // mInputEditSize is replaced by the size the input line would use for the result's text.
        // The padding centres the scaled result inside the input height. If heights are 100
        // (input) and 60 (result) and the sizes convert to 40 and 30, then 60*40/30 = 80 and the
        // padding is (100-80)/2 = 10. With inputLocation 0 and resultLocation 120, the travel is
        // 120+60-(0+100-10) = 90 px.
        if (animation == inAnimUP) {
            mInputEditSize = mInputEdit.getVariableTextSize(mResultText.getText().toString());
            float inputTextSize = TextUtils.getFloatValue(mInputEditSize);
            float resultTextOldSize = TextUtils.getFloatValue(mResultTextSize);

            inputPaddingtopForUp = (mInputEditHeight - mResultTextHeight * inputTextSize / resultTextOldSize) / 2;
            resultAnimLengthForUp = (resultLocation + mResultTextHeight - (inputLocation + mInputEditHeight - inputPaddingtopForUp));
        } else if (animation == inAnimDOWN) {
            // The result line starts on top of the input line at the input's text size, then grows
            // back. With input height 100, result height 60 and converted sizes 40 (input) and 30
            // (result), the padding is (100*30/40-60)/2 = 7.5. With positions 0 and 120, the
            // travel is 120+60+7.5-100 = 87.5 px.
            mResultText.setY(inputLocation);
            mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInputEditSize);
            float inputTextSize = TextUtils.getFloatValue(mInputEditSize);
            float resultTextOldSize = TextUtils.getFloatValue(mResultTextSize);

            resultPaddingBottomForDown = (mInputEditHeight * resultTextOldSize / inputTextSize - mResultTextHeight) / 2;
            resultAnimLengthForDown = resultLocation + mResultTextHeight + resultPaddingBottomForDown
                    - (inputLocation + mInputEditHeight);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // value runs from 0 to 1 over ANIMATIONTIME; input_bottom is the input line's resting
        // bottom edge.
        float value = (float) animation.getAnimatedValue();
        float input_bottom = inputLocation + mInputEditHeight;

        if (animation == inAnimUP) {
            // Scale grows linearly from 1 to mInputEditSize/mResultTextSize (sizes 40 and 30 end
            // at about 1.33). The pivot is the bottom-right corner, so the right and bottom edges
            // stay put while the text grows, and the color switches to the input color past the
            // halfway point.
            float scaleResultText = (mInputEditSize / mResultTextSize) - 1;
            scaleResultText = 1 + scaleResultText * value;
            mResultText.setTextColor(value > 0.5 ? mInputEditColor : mResultTextColor);  
            mResultText.setY(resultLocation - resultAnimLengthForUp * value);
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scaleResultText);
            mResultText.setScaleY(scaleResultText);
        } else if (animation == outAnimUP) {
            mInputEdit.setAlpha(1.0f - value);
            // At value 1, Y is inputLocation - (inputLocation + height) = -height, so the input
            // slides until its bottom edge reaches the parent's top while fading out.
            mInputEdit.setY(inputLocation - input_bottom * value);

        } else if (animation == inAnimDOWN) {
            // The layout height moves linearly from the input height to the result height, and the
            // scale goes from 1 to mResultTextSize/mInputEditSize. The color switches to the
            // result color past halfway.
            int txtHeight = (int) (mInputEditHeight + (getDiffTextHeight() * value));
            float scaleResultText = (mResultTextSize / mInputEditSize) - 1;
            scaleResultText = 1 + scaleResultText * value;
            mResultText.setY(inputLocation + resultAnimLengthForDown * value);
            mResultText.setPivotX(mResultText.getWidth());
            mResultText.setPivotY(mResultText.getHeight());
            mResultText.setScaleX(scaleResultText);
            mResultText.setScaleY(scaleResultText);
            mResultText.setTextColor(value > 0.5 ? mResultTextColor : mInputEditColor);
            mResultText.getLayoutParams().height = txtHeight;
        } else if (animation == outAnimDOWN) {
            // The input is refilled every frame with the presenter's saved text, then fades in. Y
            // goes from -height at value 0 to input_bottom - height = inputLocation at value 1, so
            // it slides down into place.
            String tmpStr = mPresenter.getInputText();
            mInputEdit.setText(ChangesqlStr(tmpStr));
            mInputEdit.setAlpha(value);
            mInputEdit.setY(value * input_bottom - mInputEditHeight);
        }
        // Set on each frame rather than at start, so a call made before the first frame is not yet
        // blocked.
        IS_ANIMATION_PLAYING = true;
    }

    /* (non-Javadoc)
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /* (non-Javadoc)
     * @see com.vivo.mirafen.ui.card.AbstractCardFrameLayoutView#onCardExpose()
     */
    @Override
    public String onCardExpose() {
        // The exposure event is posted to run later on the UI thread. Its source is 1 when
        // mFromType is 0, otherwise 2.
        post(new Runnable() {
            @Override public void run() {
                ExposeEvent event = new ExposeEvent(10, 2);
                event.setSource(mFromType == 0 ? 1 : 2);
                ReportDispatcher.dispatch(event);
            }
        });

        return String.valueOf(10);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        mIsClicked = true;
        // Positions are captured only while they are still negative, so the first click fixes
        // them. An animation started before any click computes from -1.
        if (inputLocation < 0) {
            inputLocation = mInputEdit.getY();
        }
        if (resultLocation < 0) {
            resultLocation = mResultText.getY();
        }
        // Dispatches by view id. The operators are sent as the characters U+00D7, U+00F7 and
        // U+2212 (a minus sign, not a hyphen), and the dot goes through onDigitClick like a digit.
        if (v.getId() == R.id.equal) {
            mPresenter.onEqualClick();
        } else if (v.getId() == R.id.clear) {
            mPresenter.onClearClick();
        } else if (v.getId() == R.id.digit0) {
            mPresenter.onDigitClick("0");
        } else if (v.getId() == R.id.digit1) {
            mPresenter.onDigitClick("1");
        } else if (v.getId() == R.id.digit2) {
            mPresenter.onDigitClick("2");
        } else if (v.getId() == R.id.digit3) {
            mPresenter.onDigitClick("3");
        } else if (v.getId() == R.id.digit4) {
            mPresenter.onDigitClick("4");
        } else if (v.getId() == R.id.digit5) {
            mPresenter.onDigitClick("5");
        } else if (v.getId() == R.id.digit6) {
            mPresenter.onDigitClick("6");
        } else if (v.getId() == R.id.digit7) {
            mPresenter.onDigitClick("7");
        } else if (v.getId() == R.id.digit8) {
            mPresenter.onDigitClick("8");
        } else if (v.getId() == R.id.digit9) {
            mPresenter.onDigitClick("9");
        } else if (v.getId() == R.id.plus) {
            mPresenter.onOperatorClick("+");
        } else if (v.getId() == R.id.mul) {
            mPresenter.onOperatorClick("\u00D7");
        } else if (v.getId() == R.id.div) {
            mPresenter.onOperatorClick("\u00F7");
        } else if (v.getId() == R.id.minus) {
            mPresenter.onOperatorClick("\u2212");
        } else if (v.getId() == R.id.dot) {
            mPresenter.onDigitClick(".");
        } else if (v.getId() == R.id.percent) {
            mPresenter.onPercentClick("%");
        } else if (v.getId() == R.id.positive_and_negative) {
            mPresenter.onSignToggle();
        } else if (v.getId() == R.id.clear_back) {
            mPresenter.onBackspaceClick();
        }

        // Every click except those on the two text fields is reported. The value is 2 when
        // mFromType is 1, otherwise 1.
        if (v.getId() != R.id.input_edit && v.getId() != R.id.result_text) {
            ReportEvent event = new ReportEvent(10);
            event.setValue(String.valueOf(mFromType == 1 ? 2 : 1));
            event.setLabel(mContext.getString(R.string.report_card_button));
            ReportManager.getInstance().report(event);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling before unregistering lets the end-state resets run while the views are still
        // held.
        cancelCalculationAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts require the layout to use these exact view types under these ids.
        mEaualButton = (ImageButton) findViewById(R.id.equal);
        mIvEqual = (ImageView) findViewById(R.id.iv_equal);
        mPlusButton = (ColorButton) findViewById(R.id.plus);
        mMinusButton = (ColorButton) findViewById(R.id.minus);
        mMulButton = (ColorButton) findViewById(R.id.mul);
        mDivButton = (ColorButton) findViewById(R.id.div);
        mDivButton.setOnClickListener(this);
        mMulButton.setOnClickListener(this);
        mMinusButton.setOnClickListener(this);
        mPlusButton.setOnClickListener(this);
        mEaualButton.setOnClickListener(this);

        mInputEdit = (ResultTextView) findViewById(R.id.input_edit);
        // The soft keyboard is suppressed on focus, so the keypad buttons are the only way to
        // enter text, while the field still shows a cursor and selection.
        mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        mInputEdit.setShowSoftInputOnFocus(false);

        mInputEdit.setSingleLine(true);
        mInputEdit.setIsZoom(true);
        mInputEdit.setOnClickListener(this);
        mInputEdit.setOnTextChangeListener(this);
        CommonUtils.setFontFamily(mInputEdit, "HYQiHei-45.ttf");
        mInputEdit.getPaint().setFakeBoldText(true);

        mResultText = (ResultTextView) findViewById(R.id.result_text);
        // TYPE_NULL with focus, long-click and cursor all off makes the result line display-only.
        mResultText.setInputType(InputType.TYPE_NULL);
        mResultText.setSingleLine(true);
        mResultText.setFocusable(false);
        mResultText.setLongClickable(false);
        mResultText.setCursorVisible(false);
        mResultText.setIsZoom(false);
        CommonUtils.setFontFamily(mResultText, "HYQiHei-45.ttf");
        mResultText.getPaint().setFakeBoldText(true);
        ColorButton clear = (ColorButton) findViewById(R.id.clear);
        ColorButton clear_back = (ColorButton) findViewById(R.id.clear_back);

        ColorButton positive_and_negative  = (ColorButton) findViewById(R.id.positive_and_negative);
        btn_percent = (ColorButton)findViewById(R.id.percent);
        btn_dot = (ColorButton)findViewById(R.id.dot);

        btn_digit0 = (ColorButton)findViewById(R.id.digit0);
        btn_digit1 = (ColorButton)findViewById(R.id.digit1);
        btn_digit2 = (ColorButton)findViewById(R.id.digit2);
        btn_digit3 = (ColorButton)findViewById(R.id.digit3);
        btn_digit4 = (ColorButton)findViewById(R.id.digit4);
        btn_digit5 = (ColorButton)findViewById(R.id.digit5);
        btn_digit6 = (ColorButton)findViewById(R.id.digit6);
        btn_digit7 = (ColorButton)findViewById(R.id.digit7);
        btn_digit8 = (ColorButton)findViewById(R.id.digit8);
        btn_digit9 = (ColorButton)findViewById(R.id.digit9);

        clear.setOnClickListener(this);
        clear_back.setOnClickListener(this);
        positive_and_negative.setOnClickListener(this);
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

        /* forbid copy and select menu of the calculator's inputEdit */
        mInputEdit.setCustomInsertionActionModeCallback(new ActionMode.Callback2() {
            // Returning false from onCreateActionMode stops the action mode from being created, so
            // the other callbacks are never reached.
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override public void onDestroyActionMode(ActionMode mode) {
            }
        });
        mInputEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override public void onDestroyActionMode(ActionMode mode) {
            }
        });
        mContentView = findViewById(R.id.calculator_card_content_view);
        // Both calls must follow the lookups, because updateDynamicColorEnable dereferences the
        // button fields found above.
        setNightModeIfNeeded();
        updateDynamicColorEnable();
    }

    @Override public void onTextChanged(String after) {
        // Every change to the input text is passed to the presenter.
        mPresenter.onTextChanged(after);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onWindowFocusChanged(boolean)
     */
    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus notifies the presenter and cancels any animation, which snaps the
        // views to their end state through onAnimationEnd.
        if (!hasWindowFocus) {
            mPresenter.onFocusLost();
            cancelCalculationAnimation();
        }
    }

    /*reset the input status, set value,startAnim*/
    public void resetInputStatus() {
        // The flag is set even when the input is empty or an animation is playing, and
        // onAnimationEnd clears it.
        isResetStatus = true;
        // Runs only for non-empty input. outAnimDOWN slides the saved input back in from above
        // while inAnimDOWN moves the current text from the input line down to the result line.
        if (!TextUtils.isEmpty(mInputEdit.getText().toString())) {
            if (IS_ANIMATION_PLAYING) {
                return;
            }
            initTextDiffInfo();
            if (outAnimDOWN == null) {
                outAnimDOWN = ValueAnimator.ofFloat(0, 1);
                outAnimDOWN.setDuration(ANIMATIONTIME);
                outAnimDOWN.addListener(this);
                outAnimDOWN.addUpdateListener(this);
            }
            outAnimDOWN.start();

            if (inAnimDOWN == null) {
                inAnimDOWN = ValueAnimator.ofFloat(0, 1);
                inAnimDOWN.setDuration(ANIMATIONTIME);
                inAnimDOWN.addListener(this);
                inAnimDOWN.addUpdateListener(this);
            }
            inAnimDOWN.start();
        }
    }

    public void setInputText(String text) {
        if (null != mInputEdit) {
            mInputEdit.setText(text);
        }
    }

    /**
     * modify DynaMessage if changed
     */
    public void updateDynamicColorEnable() {
        // The operator and equal buttons are tinted when VThemeIconUtils.s returns true; a null
        // filter removes the tint.
        boolean isOpen = VThemeIconUtils.s(mContext);
        if (isOpen) {
            mPlusButton.setColorFilter(mContext.getColor(R.color.my_calculator_item_color));
            mMinusButton.setColorFilter(mContext.getColor(R.color.my_calculator_item_color));
            mMulButton.setColorFilter(mContext.getColor(R.color.my_calculator_item_color));
            mDivButton.setColorFilter(mContext.getColor(R.color.my_calculator_item_color));
            mEaualButton.setColorFilter(mContext.getColor(R.color.my_calculator_item_color));
        } else {
            mPlusButton.setColorFilter(null);
            mMinusButton.setColorFilter(null);
            mMulButton.setColorFilter(null);
            mDivButton.setColorFilter(null);
            mEaualButton.setColorFilter(null);
        }

        // The equal icon is tinted only when night mode and dynamic colors are both on.
        if (NightModeManager.getInstance().isNightMode() && isOpen) {
            mIvEqual.setColorFilter(mContext.getColor(R.color.my_color_home_white));
        } else {
            mIvEqual.setColorFilter(null);
        }
    }

    /**
     * update the cursor status of the input's edit
     */
    public void updateEditCursorVisible() {
        // Turning the cursor off and back on restarts it; nothing happens while it is hidden.
        if (mInputEdit.isCursorVisible()) {
            mInputEdit.setCursorVisible(false);
            mInputEdit.setCursorVisible(true);
        }
    }

    /**
     * remove the last char of input edit; when only one char is left, clear it
     */
    public void zeroResultReplace() {
        String text = getInputEditText();
        // Drops the last character, with the index clamped at 0. For example, "12" becomes "1",
        // while "5" and "" both become "".
        int start = text.length() - 1;
        if (start <= 0) {
            start = 0;
        }
        mInputEdit.setText(getInputEditText().substring(0, start));
    }
}
