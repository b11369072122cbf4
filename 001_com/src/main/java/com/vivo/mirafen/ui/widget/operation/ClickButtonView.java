/*
 * Provides a relative layout that inflates a text-view button and an image from its layout
 * resource, and forwards taps anywhere on itself to one callback. Each constructor chains into the
 * three-argument one, which runs init once. The getters expose the inner views so callers can
 * style them directly.
 */
package com.vivo.mirafen.ui.widget.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.widgets.R;

import app.display3.ViewIntCallback;

public class ClickButtonView extends RelativeLayout {
    private TextView button;
    private ImageView imageView;
    private ViewIntCallback clickListener;

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so the listener below is set
        // on the whole component rather than only on the inner button.
        View view = LayoutInflater.from(context).inflate(R.layout.click_button_view, this, true);
        button = view.findViewById(R.id.click_btn);
        imageView = view.findViewById(R.id.image);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The int passed is always 0, so a receiver can tell taps apart only by the
                    // view argument.
                    clickListener.onViewResult(view, 0);
                }
            }
        });

    }

    public ClickButtonView(Context context) {
        this(context, null);
    }

    public ClickButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextView getButton() {
        return button;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Overloads View.setBackground with a Bitmap and applies it to the inner text view only,
     * leaving this layout's own background unchanged.
     */
    public void setBackground(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        button.setBackground(bitmapDrawable);
    }

    public void setClickListener(ViewIntCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(String text) {
        if (button != null) {
            button.setText(text);
        }
    }
}
