/*
 * A search bar view that inflates its own layout and wires an EditText so that typing shows or
 * hides a clear button, a divider and a search button, and passes each text change to an
 * IFeedSearchViewClickListener. The search button, the Enter keys, the clear button and the back
 * arrow all go through onClick, which drops throttled taps. Searching hands the listener the last
 * non-empty word typed, not the current field text. One cached InputMethodManager serves both the
 * show and hide keyboard helpers, and losing focus always hides the keyboard.
 */
package com.vivo.mirafen.news.follow.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import java.util.Locale;

public class FeedSearchLayout extends RelativeLayout implements View.OnClickListener {
    public static final int MAIN_PAGE = 0;
    public static final int SEARCH_PAGE = 1;
    public static final String TAG = "FeedSearchLayout";

    private LinearLayout mSearchContainer;
    private ImageView mBackCancel;
    private EditText mEditView;
    private RelativeLayout mSearchLayout;
    private ImageView mIvDeleteIcon;
    private ImageView mSearchIcon;
    private Context mContext;
    private View mDivider;

    private InputMethodManager mInputMethodManager;
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Set by the text watcher only when the field is non-empty, so clearing the field leaves the
     * previous word here; onClick passes this value to onSearchClick.
     */
    private String mLastSearchWord;
    private IFeedSearchViewClickListener mListener;


    public interface IFeedSearchViewClickListener {
        void afterTextChanged(String word);

        void onSearchClick(String word);

        void onBackButtonClick();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field hides the clear, divider and search controls; otherwise the text is
            // saved as the last search word and the controls are shown.
            if (s == null || s.toString() == null || TextUtils.isEmpty(s.toString())) {
                hideDeleteAndSearch();
            } else {
                mLastSearchWord = mEditView.getText().toString();
                showDeleteAndSearch();
            }

            // The listener hears of every change, including the empty string left when the clear
            // button, resetInputSearchBar or onBackClick empties the field.
            if (mListener != null && s != null && s.toString() != null) {
                mListener.afterTextChanged(s.toString());
            }
        }
    };

    private void hideDeleteAndSearch() {
        mIvDeleteIcon.setVisibility(GONE);
        mDivider.setVisibility(GONE);
        mSearchLayout.setVisibility(GONE);
    }

    private void showDeleteAndSearch() {
        mIvDeleteIcon.setVisibility(VISIBLE);
        mDivider.setVisibility(VISIBLE);
        mSearchLayout.setVisibility(VISIBLE);
    }

    public FeedSearchLayout(Context context) {
        super(context);
        mContext = context;
        iniView();
    }

    public FeedSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iniView();
    }

    public FeedSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        iniView();
    }

    // 初始化布局处理
    private void iniView() {
        // Inflates into this view itself, so each findViewById below searches the bar's own
        // children and must come after this call.
        LayoutInflater.from(mContext).inflate(R.layout.feed_custom_search_bar_layout, this);
        mSearchContainer = findViewById(R.id.ll_search_container);
        mIvDeleteIcon = (ImageView) findViewById(R.id.close_btn);
        mIvDeleteIcon.setOnClickListener(this);
        mBackCancel = findViewById(R.id.iv_back_cancel);
        mSearchIcon = findViewById(R.id.icon);
        mDivider = findViewById(R.id.search_btn_divider_line);
        mEditView = (EditText) findViewById(R.id.edit);
        mEditView.setOnClickListener(this);
        // Under a right-to-left default locale the back arrow is turned 180 degrees and typed text
        // runs right to left.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mBackCancel.setRotation(180);
            mEditView.setTextDirection(TEXT_DIRECTION_RTL);
        }

        mEditView.addTextChangedListener(mTextWatcher);
        // WarnInputFilter runs first and only warns; the LengthFilter then trims input so the
        // field holds at most 100 characters.
        mEditView.setFilters(new InputFilter[]{new WarnInputFilter(), new InputFilter.LengthFilter(100)});
        mEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }

                // Losing focus hides the keyboard; gaining focus while the field is empty keeps
                // the clear and search controls hidden.
                if (!hasFocus) {
                    hideKeyboardIfNeeded();
                }else{
                    if (TextUtils.isEmpty(mEditView.getText().toString())) {
                        hideDeleteAndSearch();
                    }
                }
            }
        });
        mEditView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter and numpad Enter are consumed, and they act like a tap on the search
                // button, throttle and non-empty check included; other keys return false so the
                // EditText handles them. mSearchLayout is assigned further down, before any key
                // event can arrive.
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    return false;
                } else {
                    onClick(mSearchLayout);
                    return true;
                }
            }
        });

        mSearchLayout = (RelativeLayout) findViewById(R.id.search_btn_wrapper);
        mSearchLayout.setOnClickListener(this);

        // All three controls start hidden because the field starts empty and the watcher has not
        // run yet.
        mSearchLayout.setVisibility(GONE);
        mIvDeleteIcon.setVisibility(GONE);
        mDivider.setVisibility(GONE);
        mBackCancel.setOnClickListener(this);
        // Makes accessibility services announce the search wrapper as a button.
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mSearchLayout, Button.class.getName(), null);
    }

    // 初始化布局的输入搜索信息
    private void resetInputSearchBar() {
        // Setting null text fires the watcher, which hides the controls and sends the listener an
        // empty string.
        mEditView.setText(null);
        hideDeleteAndSearch();
    }

    public void setInputHint(String str) {
        // A null or empty hint is ignored, so the current hint stays.
        if (mEditView != null && !TextUtils.isEmpty(str)) {
            mEditView.setHint(str);
        }
    }

    // 返回主页处理
    public void onBackClick() {
        // Clearing the text first lets the watcher hide the controls and notify the listener
        // before focus and keyboard are dropped and the back callback fires.
        mEditView.setText("");
        mEditView.clearFocus();
        hideKeyboardIfNeeded();

        if (mListener != null) {
            mListener.onBackButtonClick();
        }
    }

    public void hideCancelAndSoft() {
        mEditView.clearFocus();
        hideKeyboardIfNeeded();
    }

    /***
     * 关闭软键盘
     */
    public void hideKeyboardIfNeeded() {
        try {
            // Callers may clear focus first, so the keyboard is hidden whether or not the field
            // still has focus.
            if (mEditView == null) {
                return;
            }

            // Fetched once and cached; showInputMethod fills the same field if it runs first.
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) mEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            if (null != mInputMethodManager) {
                mInputMethodManager.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
                mEditView.clearFocus();
                AppLog.debugLegacy(TAG, "hideSoftInput success in author square page.");
            }
        } catch (Exception error) {
            // An Exception here is logged and swallowed so that hiding the keyboard does not fail
            // the caller.
            AppLog.error(TAG, "hideKeyboardIfNeeded err, err msg " + error);
        }
    }


    /***
     * 显示软键盘
     */
    public void showInputMethod(Context context, View view) {
        // A null view is ignored; the passed context is used only when no manager is cached yet.
        if (view == null) {
            return;
        }

        if (this.mInputMethodManager == null) {
            this.mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (this.mInputMethodManager != null) {
            this.mInputMethodManager.showSoftInput(view, 0);
        }
    }


    /**
     * After removal the controls no longer follow the text and the listener gets no
     * afterTextChanged calls.
     */
    public void removeTextWatchListener() {
        if (mEditView != null) {
            mEditView.removeTextChangedListener(mTextWatcher);
        }
    }


    @Override
    public void onClick(View view) {
        // When BaseUtils.isThrottled(500) returns true the tap is ignored, which also applies to
        // Enter-key searches.
        if (BaseUtils.isThrottled(500)) {
            return;
        }

        if (view.getId() == R.id.close_btn) {
            if (mEditView == null) {
                return;
            }
            // Clearing fires the watcher with empty text; the field is then focused and the
            // keyboard shown so the user can type again.
            resetInputSearchBar();
            mEditView.setFocusable(true);
            mEditView.requestFocus();
            showInputMethod(mContext, mEditView);
        } else if (view.getId() == R.id.search_btn_wrapper) {
            // Search goes ahead only with a listener and non-empty text; keyboard and focus are
            // dropped before the listener is handed mLastSearchWord.
            if (mListener != null && mEditView != null && !TextUtils.isEmpty(mEditView.getText())) {
                hideCancelAndSoft();
                mListener.onSearchClick(mLastSearchWord);
            }
        } else if (view.getId() == R.id.iv_back_cancel) {
            onBackClick();
        }
    }

    public void setSearchBarClickListener(IFeedSearchViewClickListener listener) {
        mListener = listener;
    }

    public void setSearViewOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    // 复位时调用
    public void initBar() {
        resetInputSearchBar();
        // setFocusable(false) drops any current focus, and setFocusableInTouchMode(true) makes the
        // field focusable again so a later tap can focus it.
        mEditView.setFocusable(false);
        mEditView.setFocusableInTouchMode(true);
    }

    // 夜间模式切换
    public void nightModeChanged(){
        // Reloads each drawable and colour from resources so the values for the current night mode
        // take effect; call this after the mode changes.
        mBackCancel.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.news_follow_square_icon_title_back));
        mSearchIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.follow_square_search_icon));
        mEditView.setTextColor(getContext().getColor(
                R.color.news_follow_square_searchbar_input_text_color));
        mEditView.setHintTextColor(getContext().getColor(
                R.color.news_follow_square_searchbar_hint_text_color));
        mEditView.setHighlightColor(getContext().getColor(
                R.color.news_follow_square_searchbar_high_light_text_color));
        mIvDeleteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.news_author_square_ic_replace_search_clear));
        mSearchContainer.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.news_author_square_search_fragment_bar_bg));
    }
}
