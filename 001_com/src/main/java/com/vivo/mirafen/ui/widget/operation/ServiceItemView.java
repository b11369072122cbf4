/*
 * Shows a service entry built from an image, a main title and a subtitle inflated from one layout,
 * and reports taps on the entry to a single callback. Constructors chain into the three-argument
 * one, which runs init. Callers then fill the entry through the setters, and setContentImg loads
 * the image from a string through the app's image loader.
 */
package com.vivo.mirafen.ui.widget.operation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.widgets.R;

import app.log.AppLog;

import app.imageloader.ImageLoaderFactory;

import app.display3.ViewIntCallback;

public class ServiceItemView extends RelativeLayout {

    private static final String TAG = "ServiceItemView";

    private ViewIntCallback clickListener;
    private ImageView contentImg;
    private TextView mainTitle;
    private TextView subTitle;

    public ServiceItemView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Attaching to this layout makes inflate return the layout itself, so the click listener
        // set below covers the whole entry.
        View view = LayoutInflater.from(context).inflate(R.layout.service_item_view, this, true);
        contentImg = view.findViewById(R.id.content_img);
        mainTitle = view.findViewById(R.id.main_title);
        // The main title is given the medium-weight sans-serif family in code, which replaces
        // whatever typeface the layout declares for it.
        Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        mainTitle.setTypeface(tf);

        subTitle = view.findViewById(R.id.sub_title);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The int argument is fixed at 0 for every tap.
                    clickListener.onViewResult(view, 0);
                }
            }
        });
    }

    public ServiceItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView getContentImg() {
        return contentImg;
    }
    public void setClickListener(ViewIntCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setContentImg(Context glideImgContext, String resource) {
        AppLog.debugLegacy(TAG, "glideImgContext "+glideImgContext+" contentImg.getContext() "+contentImg.getContext());
       // A null context falls back to the image view's own context, so null is accepted here. The
       // resource string goes straight to load, and the result is drawn into contentImg.
       ImageLoaderFactory.createImageLoader(glideImgContext == null ? contentImg.getContext() : glideImgContext).load(resource).into(contentImg);
        }

    public void setMainTitle(String title) {
        mainTitle.setText(title);
    }

    public void setMainTitleColor(int color) {
        mainTitle.setTextColor(color);
    }

    public void setSubTitle(String title) {
        subTitle.setText(title);
    }

    public void setSubTitleColor(int color) {
        subTitle.setTextColor(color);
    }

}
