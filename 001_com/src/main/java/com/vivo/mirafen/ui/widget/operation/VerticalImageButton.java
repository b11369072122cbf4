/*
 * Builds a tappable button from an inflated layout that holds a name label and an image, and sends
 * every tap on it to one callback. Constructors chain into the three-argument form, which calls
 * init. The label and image can be set through setText and setImageBitmap, or reached directly
 * through the getters.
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

public class VerticalImageButton extends RelativeLayout {

    private final String TAG = "VerticalImageButton";
    private TextView mButtonName;
    private ImageView mImageView;
    private ViewIntCallback clickListener;

    private void init(Context context) {
        // Inflating with attachToRoot true returns this layout, so the listener below is attached
        // to the whole button, image included.
        View view = LayoutInflater.from(context).inflate(R.layout.news_templete_button3, this, true);
        mButtonName = view.findViewById(R.id.button_name);
        mImageView = view.findViewById(R.id.button_img);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The reported int is always 0.
                    clickListener.onViewResult(view, 0);
                }
            }
        });

    }

    public VerticalImageButton(Context context) {
        this(context, null);
    }

    public VerticalImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextView getButton() {
        return mButtonName;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The bitmap becomes the background of the name label only, not of this layout or of the
     * image.
     */
    public void setBackground(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        mButtonName.setBackground(bitmapDrawable);
    }

    public void setClickListener(ViewIntCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the image view's content outright with the given bitmap.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setText(String text) {
        if (mButtonName != null) {
            mButtonName.setText(text);
        }
    }
}
