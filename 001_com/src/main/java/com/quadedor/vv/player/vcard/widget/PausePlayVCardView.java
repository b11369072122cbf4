/*
 * An image view that shows a play or a pause drawable depending on playback state. The drawable
 * ids come from XML attributes, or from built-in defaults, during construction. setImgRes can
 * replace them later, but nothing is redrawn until setIsPlaying picks the play id or the normal
 * pause id and calls setImageResource.
 */
package com.quadedor.vv.player.vcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

public class PausePlayVCardView extends AppCompatImageView {
    private static final String TAG = "PausePlayVCardView";

    private static final int DEFAULT_ICON_PLAY = R.drawable.kxk_sdk_vcard_play_icon;
    private static final int DEFAULT_ICON_PAUSE_VCARD = R.drawable.kxk_sdk_vcard_pause_state_free;
    private static final int DEFAULT_ICON_PAUSE_NORMAL = R.drawable.kxk_sdk_vcard_pause_nomal;

    private int mVCardPauseNormalImg;
    private int mVCardPauseFreeImg;
    private int mVCardPlayImg;

    private boolean mIsPlaying = false;

    public PausePlayVCardView(Context context) {
        this(context, null);
    }

    public PausePlayVCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs on every construction path; attrs is null
     * from the one-argument constructor, and then each getResourceId returns its default.
     */
    public PausePlayVCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public int getCurrentPauseBtnImgResource() {
        return mVCardPauseNormalImg;
    }

    public int getCurrentPlayBtnImgResource() {
        return mVCardPlayImg;
    }

    public void init(AttributeSet attrs, int defStyle) {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.PausePlayVCardView);

        // When an attribute is absent, getResourceId returns the second argument, so a layout may
        // override any subset of the three icons.
        mVCardPauseNormalImg = ta.getResourceId(R.styleable.PausePlayVCardView_card_normal_src,
                DEFAULT_ICON_PAUSE_NORMAL);

        mVCardPauseFreeImg = ta.getResourceId(R.styleable.PausePlayVCardView_card_v_free_src,
                DEFAULT_ICON_PAUSE_VCARD);

        mVCardPlayImg = ta.getResourceId(R.styleable.PausePlayVCardView_play_src,
                DEFAULT_ICON_PLAY);

        // Must follow the last getResourceId, because a recycled TypedArray can no longer be read.
        ta.recycle();
        // Runs after recycle, once all three image ids are already read; the icons are kept as
        // drawn in night mode.
        ViewUtils.setNightMode(this, 0);
    }

    public void setImgRes(@DrawableRes int posterIntroduceDrawable,
                          @DrawableRes int topicIntroduceDrawable,
                          @DrawableRes int bottomIntroduceDrawable) {
        // A zero id keeps the current icon, so setImgRes(0, x, 0) replaces only the normal pause
        // icon.
        if (posterIntroduceDrawable != 0) {
            mVCardPlayImg = posterIntroduceDrawable;
        }
        if (topicIntroduceDrawable != 0) {
            mVCardPauseNormalImg = topicIntroduceDrawable;
        }
        if (bottomIntroduceDrawable != 0) {
            mVCardPauseFreeImg = bottomIntroduceDrawable;
        }
    }

    /**
     * true shows the play image and false shows the normal pause image; the flag itself is only
     * stored.
     */
    public void setIsPlaying(boolean playing) {
        mIsPlaying = playing;
        setImageResource(playing ? getCurrentPlayBtnImgResource() : getCurrentPauseBtnImgResource());
    }
}
