/*
 * A vertical movie card that inflates its layout into itself and fills the cover, title, opening
 * date and a format line from a MovieHbRecentInfo passed to setValue. Taps are detected by a touch
 * listener that setClickListener installs; it forwards a press shorter than 500 ms to the given
 * click listener.
 */
package com.vivo.mirafen.ui.card.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.MovieHbInfo;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.RadiusImageView;
import com.vivo.mirafen.util.SystemVersionInfo;

import effects.ViewEffectUtils;
import imageloader.ImageLoader;

public class MovieDefaultWidegt extends LinearLayout {
    private static final String TAG = "MovieDefaultWidegt";
    private RadiusImageView mCover;
    private TextView mName;
    private TextView mOpenDate;
    private TextView mLanguage;
    private TextView mType;
    private View.OnClickListener mClickListener;
    /**
     * Time of the last ACTION_DOWN, read on ACTION_UP to measure how long the press lasted.
     */
    private long downTime;

    private static final int MIN_MOVIE_LANGUAGE = 4500;
    @SuppressLint("ClickableViewAccessibility")
    OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // Returning true on the down event is what lets this listener receive the
                    // matching up event.
                    return true;
                case MotionEvent.ACTION_UP:
                    long endTime = System.currentTimeMillis();
                    LogUtils.debug(TAG, "onTouchEvent up time : " + (endTime - downTime));
                    // A press of, say, 320 ms counts as a click, while one of 600 ms is ignored;
                    // other actions fall through and return false.
                    if (endTime - downTime < 500) {
                        if (mClickListener != null) {
                            mClickListener.onClick(view);
                        }
                    }
                    break;
            }
            return false;
        }
    };

    public MovieDefaultWidegt(Context context) {
        this(context, null);
    }

    public MovieDefaultWidegt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.movie_default_item_widget, this, true);
        mCover = (RadiusImageView) findViewById(R.id.cover);
        mName = (TextView) findViewById(R.id.name);
        mOpenDate = (TextView) findViewById(R.id.openDate);
        mLanguage = (TextView) findViewById(R.id.language);
        // The language view is hidden from the start; on newer versions the language is instead
        // folded into the type line.
        mLanguage.setVisibility(View.GONE);
        mType = (TextView) findViewById(R.id.type);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setClickListener(View.OnClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
        this.setOnTouchListener(mOnTouchListener);
    }

    public void setValue(Context mContext, MovieHbInfo.MovieHbRecentInfo movieRecentInfo) {
        if (movieRecentInfo == null) {
            LogUtils.warn(TAG, "movieRecentInfo is null");
            return;
        }
        // Below MIN_MOVIE_LANGUAGE only the screen format is shown; at or above it the line reads
        // the language, a space, then the screen format.
        mType.setText(SystemVersionInfo.versionCode < MIN_MOVIE_LANGUAGE ? movieRecentInfo.screenFormat
                : movieRecentInfo.language + " " + movieRecentInfo.screenFormat);
        mName.setText(movieRecentInfo.title);
        ViewEffectUtils.setTextWeight(mName, 500);
        mOpenDate.setText(movieRecentInfo.openingDate);
        mLanguage.setText(movieRecentInfo.language);
        // The default image is shown while loading and also when loading fails.
        ImageLoader.with(mContext).load(movieRecentInfo.webImgUrl).placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).into(mCover);
    }
}
