/*
 * Builds a bottom tab from a layout holding a Lottie icon and a text label. The three-argument
 * constructor, which the other two chain into, fills the tab from the tabText, tabImg and
 * anim_type XML attributes. setChecked then switches the tab between three looks: selected with a
 * one-shot Lottie animation, selected with a static selected drawable, or unselected with the
 * attribute drawable put back. The anim type read at construction picks which animation asset or
 * selected drawable is used, and the text colour follows the checked state.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;

import app.log.AppLog;

/**
 * @ClassName NewsTabView
 * @Description Hiboard新闻子模块的tab页
 **/
public class NewsTabView extends LinearLayout {
    private static final String TAG = "NewsTabView";
    /**
     * Values compared against the anim_type attribute in setChecked; a type other than 1, 2 or 3
     * leaves the icon unchanged when the tab is selected.
     */
    public static final int ANIM_TYPE_NONE = 4;
    public static final int ANIM_TYPE_HOME = 1;
    public static final int ANIM_TYPE_VIDEO = 2;
    public static final int ANIM_TYPE_MY = 3;

    private LottieAnimationView mLottieImg;
    private TextView mText;
    /**
     * Icon from the tabImg attribute, shown at start and put back whenever the tab is unchecked.
     */
    private Drawable mDrawable;
    private Context mContext;
    private int mAnimType;

    public NewsTabView(Context context) {
        this(context, null);
        mContext = context;
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public NewsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tabTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsTabView);

        String tabText = tabTypedArray.getString(R.styleable.NewsTabView_tabText);
        mDrawable = tabTypedArray.getDrawable(R.styleable.NewsTabView_tabImg);
        // Defaults to 0 when the attribute is absent, which matches none of the ANIM_TYPE
        // constants.
        mAnimType = tabTypedArray.getInt(R.styleable.NewsTabView_anim_type, 0);

        // Recycled only after all three values are read, since a recycled TypedArray must not be
        // accessed.
        tabTypedArray.recycle();
        initView(context, tabText);
    }

    /**
     * 初始化View
     *
     * @param context context
     * @param tabText 主页签文本值
     */
    private void initView(Context context, String tabText) {
        LayoutInflater.from(context).inflate(R.layout.news_tab_view, this, true);
        mLottieImg = findViewById(R.id.lottie_img);
        mText = findViewById(R.id.news_tab_text);
        if (!TextUtils.isEmpty(tabText)) {
            mText.setText(tabText);
        }
        if (mDrawable != null) {
            mLottieImg.setImageDrawable(mDrawable);
        }
    }

    /**
     * 改变tab选中状态
     *
     * @param checked 是否选中
     * @param animate 是否需要播放动画
     */
    public void setChecked(boolean checked, boolean animate) {
        if (checked) {
            mText.setTextColor(getResources().getColor(R.color.news_tab_text_color_selected, null));

            if (animate) {
                // Zero padding lets the animation use the whole view, while the static branches
                // below inset the icon by 2dp on each side.
                mLottieImg.setPadding(0, 0, 0, 0);

                if (mAnimType == ANIM_TYPE_HOME) {
                    mLottieImg.setAnimation("home.json");
                } else if (mAnimType == ANIM_TYPE_VIDEO) {
                    mLottieImg.setAnimation("video.json");
                } else if (mAnimType == ANIM_TYPE_MY) {
                    mLottieImg.setAnimation("my.json");
                }

                // A repeat count of 0 plays the chosen animation a single time.
                mLottieImg.setRepeatCount(0);
                mLottieImg.playAnimation();
            } else {
                //设置预留的边距
                int padding2 = BaseUtils.dpToPx(mContext, 2.0f);
                mLottieImg.setPadding(padding2, padding2, padding2, padding2);

                // Static counterpart of the animation chosen above, used when the selection should
                // not animate.
                if (mAnimType == ANIM_TYPE_HOME) {
                    mLottieImg.setImageDrawable(getResources().getDrawable(R.drawable.news_tab_home_selected, null));
                } else if (mAnimType == ANIM_TYPE_VIDEO) {
                    mLottieImg.setImageDrawable(getResources().getDrawable(R.drawable.news_tab_video_selected, null));
                } else if (mAnimType == ANIM_TYPE_MY) {
                    mLottieImg.setImageDrawable(getResources().getDrawable(R.drawable.news_tab_my_selected, null));
                }
            }
        } else {
            //设置预留的边距
            int padding2 = BaseUtils.dpToPx(mContext, 2.0f);
            mLottieImg.setSelected(false);
            mLottieImg.setPadding(padding2, padding2, padding2, padding2);
            if (mDrawable != null) {
                mLottieImg.setImageDrawable(mDrawable);
            } else {
                AppLog.debugLegacy(TAG, "setChecked: drawable is null!!!");
            }
            mText.setTextColor(getResources().getColor(R.color.news_tab_text_color_normal, null));
        }
    }
}
