package com.vivo.mirafen.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of card bottom buttons that share the card content width equally. Buttons are created on
 * demand by setAllBtnText; buttons beyond the given texts are hidden.
 */
public class CardBottomBtnBar extends LinearLayout {
    private final List<CardTextButton> buttons = new ArrayList<>();
    private int contentWidth;
    /**
     * Text size in sp; 0 keeps the size of the button style.
     */
    private float buttonTextSize;

    public CardBottomBtnBar(Context context) {
        this(context, null);
    }

    public CardBottomBtnBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBottomBtnBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Remembers the card content width; the bar takes that width when it is positive.
     */
    public void initSize(Context context, int contentWidth) {
        this.contentWidth = contentWidth;
        applyWidth();
    }

    /**
     * Called after the content width changed, for example on a fold state change.
     */
    public void refreshCardBottomBtn(int contentWidth) {
        this.contentWidth = contentWidth;
        applyWidth();
        requestLayout();
    }

    public void setAllBtnText(String[] texts) {
        int count = texts == null ? 0 : texts.length;
        while (buttons.size() < count) {
            CardTextButton button = new CardTextButton(getContext());
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            if (buttonTextSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
            }
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttons.add(button);
        }
        for (int i = 0; i < buttons.size(); i++) {
            CardTextButton button = buttons.get(i);
            if (i < count) {
                button.setText(texts[i]);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listeners are matched to the buttons by index; a missing entry clears the listener.
     */
    public void setAllBtnClicker(View.OnClickListener[] listeners) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnClickListener(listeners != null && i < listeners.length ? listeners[i] : null);
        }
    }

    /**
     * Sets the text size of every button in sp, also for buttons created later.
     */
    public void setButtonSize(int sizeSp) {
        buttonTextSize = sizeSp;
        for (CardTextButton button : buttons) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    private void applyWidth() {
        if (contentWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = contentWidth;
            setLayoutParams(params);
        }
    }
}
