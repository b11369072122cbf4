package com.vivo.hiboard.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.WallpaperTextManager;

/**
 * The board's floating headline over the card list: the title of the card area in view and a
 * "more" button with the number of cards in the dynamic area. Its type tells which area the
 * headline stands for now (the controllers set and read it).
 */
public class HeadlineLayout extends LinearLayout {
    private TextView mTitleView;
    private View mMoreLayout;
    private TextView mMoreText;
    private ImageView mMoreArrow;
    private int mType;

    public HeadlineLayout(Context context) {
        this(context, null);
    }

    public HeadlineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadlineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.list_headline_title_text);
        mMoreLayout = findViewById(R.id.list_headline_more_layout);
        mMoreText = (TextView) findViewById(R.id.recommend_headline_more_text);
        mMoreArrow = (ImageView) findViewById(R.id.more_icon);
        // The title and the more text follow the wallpaper's text colour (and turn white at night).
        WallpaperTextManager.getInstance().addColorChangeView(mTitleView,
                new WallpaperTextManager.WallpaperInfo2("float_headline", Color.BLACK, Color.WHITE, true));
        WallpaperTextManager.getInstance().addColorChangeView(mMoreText,
                new WallpaperTextManager.WallpaperInfo2("float_headline_more", Color.BLACK, Color.WHITE, true));
        refreshArrowIcon();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getMoreLayout() {
        return mMoreLayout;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /** The arrow is drawn white at night and as drawn otherwise. */
    public void refreshArrowIcon() {
        if (ThemeManager.getInstance().isNightMode()) {
            mMoreArrow.setColorFilter(Color.WHITE);
        } else {
            mMoreArrow.setColorFilter(null);
        }
    }

    /** Shows the number of cards behind "more"; with no card the button is hidden. */
    public void refreshMoreText(int cardCount) {
        mMoreText.setText(String.valueOf(cardCount));
        mMoreLayout.setVisibility(cardCount > 0 ? VISIBLE : GONE);
    }
}
