/*
 * Composite button that inflates a layout holding a background image, a text label and a small
 * indicator image, then applies text, color, size and style from XML attributes while it is being
 * built. The three child views are looked up once in initView, and every later setter works on
 * them. The constructor reads the attributes only after initView, so the label exists before
 * values are applied. Touch handling dims the whole view while it is pressed, restores it on
 * release or cancel, and then lets RelativeLayout handle the event as usual.
 */
package com.vivo.hiboard.ui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.AppResourceIds;

public class HealthCardTextButton extends RelativeLayout {
    /**
     * The child views are assigned in initView and stay null until it runs, so every setter below
     * needs construction to have finished first.
     */
    private TextView mTextView;
    private ImageView mImageView;
    private ImageView mPoint;

    public HealthCardTextButton(Context context) {
        this(context, null);
    }

    public HealthCardTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthCardTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, passing null attrs and zero style values. With null
     * attrs, obtainStyledAttributes yields the fallbacks below: no text, black_color text and the
     * card_button_text_size dimension.
     */
    public HealthCardTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // This must come before the attribute handling, because the text view configured below
        // only exists once the layout is inflated.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.HealthCardStyleable.CardTextButton);
        String text = typedArray.getString(0);
        int colorText = typedArray.getColor(1, getResources().getColor(R.color.black_color));
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX and is not scaled a second time.
        float textSizeText = typedArray.getDimensionPixelSize(2,
                getResources().getDimensionPixelSize(R.dimen.card_button_text_size));
        // Style 0 keeps the typeface from the inflated layout, 1 switches to the default bold face
        // and 2 to the default italic face; any other value is ignored.
        int textStyle = typedArray.getInt(4, 0);

        mTextView.setText(text);
        mTextView.setTextColor(colorText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeText);
        switch (textStyle) {
            case 0:
                break;
            case 1:
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
        }
        // The TypedArray is recycled only after every attribute has been read, since values must
        // not be read from it afterwards.
        typedArray.recycle();
    }

    public void initView() {
        // Because attachToRoot is true, the layout's children are added to this view and the view
        // returned is this one, so the lookups below search the new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.health_card_text_button, this, true);
        mImageView = (ImageView) view.findViewById(R.id.iv_bg);
        mPoint = (ImageView) view.findViewById(R.id.point);
        mTextView = (TextView) view.findViewById(R.id.tv_content);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void showPoint() {
        mPoint.setVisibility(View.VISIBLE);
    }

    public void hidePoint() {
        mPoint.setVisibility(View.GONE);
    }

    public void setPointDrawable(Drawable drawable) {
        mPoint.setImageDrawable(drawable);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Unlike in the constructor, 0 here sets the normal face explicitly, so a bold or italic label
     * can be reset; values other than 0, 1 and 2 leave the typeface unchanged.
     */
    public void setTextStyle(int textStyle) {
        switch (textStyle) {
            case 0:
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
        }
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * Takes a Drawable rather than a resource id and sets it on the background image view, not on
     * the indicator.
     */
    public void setImageResource(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Alpha 0.3 marks the pressed state from ACTION_DOWN until ACTION_UP or ACTION_CANCEL
        // restores full opacity. The event is always passed on to RelativeLayout, so its own
        // handling, including clicks, still runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
        }
        return super.onTouchEvent(event);
    }


}
