package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A blank page: an icon, a line of text and up to two centred buttons, one under the other.
 * It is set up through its builder ({@link i_2}) and shown with {@link #show()}.
 */
public class VBlankView extends LinearLayout {

    private final ImageView mIconView;
    private final TextView mTextView;
    private final LinearLayout mButtonArea;
    private BlankView mFirstButton;
    private BlankView mSecondButton;
    /** Text colour given by the builder; 0 follows day or night. */
    private int mTextColor;
    /** Whether an animated icon runs when the page shows. */
    private boolean mIconAnimation = true;

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        addView(mTextView, textParams);

        mButtonArea = new LinearLayout(context);
        mButtonArea.setOrientation(VERTICAL);
        mButtonArea.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams areaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        areaParams.topMargin = dp(24);
        addView(mButtonArea, areaParams);
        applyTextColor();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** The view showing the page's icon or animation. */
    public View getIconView() {
        return mIconView;
    }

    public TextView getBlankTextView() {
        return mTextView;
    }

    /** The first button's view, null when the page has none. */
    public View getFirstCenterButtonView() {
        return mFirstButton == null ? null : mFirstButton.getView();
    }

    public View getSecondCenterButtonView() {
        return mSecondButton == null ? null : mSecondButton.getView();
    }

    /** Makes the page visible and starts an animated icon. */
    public void show() {
        setVisibility(VISIBLE);
        Drawable icon = mIconView.getDrawable();
        if (mIconAnimation && icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
    }

    public void dismiss() {
        Drawable icon = mIconView.getDrawable();
        if (icon instanceof Animatable) {
            ((Animatable) icon).stop();
        }
        setVisibility(GONE);
    }

    /** Re-colours the text after a switch between day and night. */
    public void darkModeChange() {
        applyTextColor();
    }

    private void applyTextColor() {
        if (mTextColor != 0) {
            mTextView.setTextColor(mTextColor);
            return;
        }
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        mTextView.setTextColor(night ? Color.argb(0x8C, 0xFF, 0xFF, 0xFF) : Color.argb(0x8C, 0, 0, 0));
    }

    private BlankView setButton(BlankView current, CharSequence text, OnClickListener listener, int color) {
        if (TextUtils.isEmpty(text)) {
            if (current != null) {
                mButtonArea.removeView(current.getView());
            }
            return null;
        }
        BlankView button = current;
        if (button == null) {
            button = BlankView.create(getContext(), 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (mButtonArea.getChildCount() > 0) {
                params.topMargin = dp(12);
            }
            mButtonArea.addView(button.getView(), params);
        }
        button.setText(text);
        button.applyTheme(color, 0f, color == 0);
        button.getView().setOnClickListener(listener);
        return button;
    }

    /** Collects the page's settings; {@link #a()} applies them to the view. */
    public static class i_2 {
        private final VBlankView view;
        private int iconRes;
        private Drawable iconDrawable;
        private CharSequence text;
        private boolean hasText;
        private CharSequence firstText;
        private CharSequence secondText;
        private OnClickListener firstListener;
        private OnClickListener secondListener;
        private boolean hasButtons;
        private int textColor;
        private int buttonColor;
        private int topMargin = -1;
        private int buttonOrientation = VERTICAL;
        private boolean iconAnimation = true;
        private boolean showIcon = true;
        private boolean textOnly;

        public i_2(VBlankView view) {
            this.view = view;
        }

        /** Starts from an empty page (no icon, text or buttons). */
        public i_2 b() {
            iconRes = 0;
            iconDrawable = null;
            text = null;
            hasText = true;
            firstText = null;
            secondText = null;
            firstListener = null;
            secondListener = null;
            hasButtons = true;
            return this;
        }

        /** Icon from a drawable resource. */
        public i_2 r(int iconRes) {
            this.iconRes = iconRes;
            this.iconDrawable = null;
            return this;
        }

        /** Icon drawable. */
        public i_2 h(Drawable drawable) {
            this.iconDrawable = drawable;
            this.iconRes = 0;
            return this;
        }

        /** The page's text. */
        public i_2 w(CharSequence text) {
            this.text = text;
            this.hasText = true;
            return this;
        }

        /** The two centred buttons; an empty text leaves that button out. */
        public i_2 o(CharSequence firstText, CharSequence secondText, OnClickListener firstListener, OnClickListener secondListener) {
            this.firstText = firstText;
            this.secondText = secondText;
            this.firstListener = firstListener;
            this.secondListener = secondListener;
            this.hasButtons = true;
            return this;
        }

        /** Text colour. */
        public i_2 i(int color) {
            this.textColor = color;
            return this;
        }

        /** Colour of the centred buttons. */
        public i_2 p(int color) {
            this.buttonColor = color;
            return this;
        }

        /** Top margin of the page's content in pixels. */
        public i_2 u(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        /** Orientation of the two buttons (LinearLayout.HORIZONTAL or VERTICAL). */
        public i_2 n(int orientation) {
            this.buttonOrientation = orientation;
            return this;
        }

        /** Whether the icon shows. */
        public i_2 s(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        /** Only the text shows: no icon and no buttons. */
        public i_2 v(boolean textOnly) {
            this.textOnly = textOnly;
            return this;
        }

        /** Whether an animated icon runs when the page shows. */
        public i_2 q(boolean animate) {
            this.iconAnimation = animate;
            return this;
        }

        /** Applies the settings to the view and returns it. */
        public VBlankView a() {
            VBlankView v = view;
            Drawable icon = iconDrawable;
            if (icon == null && iconRes != 0) {
                icon = v.getContext().getDrawable(iconRes);
            }
            if (icon != null && !iconAnimation && icon instanceof Animatable) {
                ((Animatable) icon).stop();
            }
            v.mIconView.setImageDrawable(icon);
            v.mIconAnimation = iconAnimation;
            v.mIconView.setVisibility(icon != null && showIcon && !textOnly ? VISIBLE : GONE);
            if (hasText) {
                v.mTextView.setText(text);
                v.mTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            }
            v.mTextColor = textColor;
            v.applyTextColor();
            if (hasButtons) {
                v.mButtonArea.setOrientation(buttonOrientation == HORIZONTAL ? HORIZONTAL : VERTICAL);
                v.mFirstButton = v.setButton(v.mFirstButton, textOnly ? null : firstText, firstListener, buttonColor);
                v.mSecondButton = v.setButton(v.mSecondButton, textOnly ? null : secondText, secondListener, buttonColor);
            }
            v.mButtonArea.setVisibility(v.mButtonArea.getChildCount() > 0 && !textOnly ? VISIBLE : GONE);
            if (topMargin >= 0) {
                v.setPadding(v.getPaddingLeft(), topMargin, v.getPaddingRight(), v.getPaddingBottom());
            }
            return v;
        }
    }

    /** The builder under its other name. */
    public static class i extends i_2 {
        public i(VBlankView view) {
            super(view);
        }
    }
}
