/*
 * Shows how many cards have updates, with a row of up to three of their icons plus a dots icon
 * when there are more, all read from CardRecommandManager's update list. Once inflated, it finds
 * the icon container and the count text and appends icons. update(), the CardUpdateListener
 * callback, removes the icons it appended before and appends a fresh set. URL icons load through
 * Universal Image Loader with one options object, built in the constructor, that refers to
 * default_icon.
 */
package com.vivo.hiboard.appletstore.settings.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.appletstore.cardrecommand.CardUpdateListener;
import com.vivo.hiboard.appletstore.settings.CardUpdateItem;
import com.vivo.hiboard.card.universalcard.nuwaengine.PropertyHelper;

import java.util.List;

/**
 * 小程序升级列表View
 */
public class CardUpdateLayout extends LinearLayout implements CardUpdateListener {
    /**
     * Log标示
     */
    private static final String TAG = "CardUpdateLayout";
    /**
     * 小程序升级列表icon父控件
     */
    private ViewGroup mCardsUpdateLayout;
    /**
     * 小程序升级总数显示的TextView
     */
    private TextView mNumberView;
    /**
     * 小程序升级总数
     */
    private int mUpdateNumber;
    /**
     * 小程序数据源
     */
    private List<CardUpdateItem> mList;
    /**
     * 显示的最大小程序Icon数量(一个"三个小点"的View在ViewGroup中)
     */
    private final int MAX_SHOW_ICON = 3;
    /**
     * 加载小程序icon配置类
     */
    private DisplayImageOptions mImageOptions;

    public CardUpdateLayout(Context context) {
        this(context, null);
    }

    public CardUpdateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardUpdateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化icon加载的配置
        mImageOptions = new DisplayImageOptions.Builder()
                .a(false).a(R.drawable.default_icon)
                .b(R.drawable.default_icon).c(R.drawable.default_icon)
                .b(true).c(true).d(false)
                .a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.ARGB_8888)
                .a(new com.nostra13.universalimageloader.core.b.c())
                .a(new Handler())
                .a();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardsUpdateLayout = (ViewGroup) findViewById(R.id.cards_update_layout);
        mNumberView = (TextView) findViewById(R.id.cards_update_number);
        // The container and the count view must be found before addUpdateIcon runs, since it
        // writes to both.
        addUpdateIcon();
    }

    @Override
    public void update() {
        // Does nothing until onFinishInflate has found the container.
        if (mCardsUpdateLayout != null) {
            // 如果小于等于最大值,则删除与升级数目相等的子View(icon),否则删除3个icon和"三个小点"View
            if (mUpdateNumber > MAX_SHOW_ICON) {
                // Removal starts at child index 3, so the appended icons are taken to follow three
                // children already in the container, and mUpdateNumber still holds the previous
                // count here. A previous count of 5 removes 4 views (3 icons and the dots) at
                // indexes 3 to 6, and a previous count of 2 removes 2 views at indexes 3 and 4.
                mCardsUpdateLayout.removeViews(MAX_SHOW_ICON, MAX_SHOW_ICON + 1);
            } else {
                mCardsUpdateLayout.removeViews(MAX_SHOW_ICON, mUpdateNumber);
            }
            // The list is read again by addUpdateIcon, which sets mUpdateNumber itself.
            mList = CardRecommandManager.getInstance().getCardUpdateList();
            mUpdateNumber = mList.size();
            addUpdateIcon();
        }
    }

    /**
     * 根据小程序升级列表,添加icon到ViewGroup中
     */
    public void addUpdateIcon() {
        // 获取小程序升级列表
        // 获取升级总数
        // 设置升级总数的数值(总数大于99显示99+)
        mList = CardRecommandManager.getInstance().getCardUpdateList();
        // The count text shows 0 to 99 as is and anything from 100 up as "99+", so 120 becomes
        // "99+".
        mUpdateNumber = mList.size();
        if (mUpdateNumber < 100) {
            mNumberView.setText(String.valueOf(mUpdateNumber));
        } else {
            mNumberView.setText("99+");
        }
        // 根据升级总数控制,添加icon到ViewGroup中(最多添加3个icon+1个"三个小点")
        if (mUpdateNumber > MAX_SHOW_ICON) {
            for (int i = 0; i < MAX_SHOW_ICON; i++) {
                // Only the first three entries get icons, each with an 8dp end gap, and the dots
                // icon after them takes the 14dp gap, so 7 updates add 4 views.
                mCardsUpdateLayout.addView(createIconImageView(8,
                        mList.get(i).getIconUrl()));
            }
            //添加一个"三个小点"在最后一个icon位置
            mCardsUpdateLayout.addView(createIconImageView(14,
                    R.drawable.three_point));
        } else if (mUpdateNumber > 0) {
            // With 1 to 3 updates, each gets an icon and only the last has the 14dp gap; 2 updates
            // add icons with 8dp and 14dp gaps, and 0 updates add nothing.
            for (int j = 0; j < mUpdateNumber; j++) {
                //最后一个会有一个marginEnd=14dp,其他是8dp
                if (j == mUpdateNumber - 1) {
                    mCardsUpdateLayout.addView(createIconImageView(14,
                            mList.get(j).getIconUrl()));
                } else {
                    mCardsUpdateLayout.addView(createIconImageView(8,
                            mList.get(j).getIconUrl()));
                }
            }
        }
    }

    /**
     * 创建一个用于显示小程序icon的ImageView.
     *
     * @param marginRight marginEnd的值,单位:dp
     * @param iconUrl     icon链接
     * @return 显示的ImageView
     */
    public ImageView createIconImageView(int marginRight, String iconUrl) {
        // The image loader fills the view from iconUrl using the shared options, so the returned
        // view can be added before its image arrives.
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(createLayoutParams(marginRight));
        ImageLoader.getInstance().displayImage(iconUrl, view, mImageOptions);
        return view;
    }

    /**
     * 创建一个用于显示三个小白点的ImageView.
     *
     * @param marginRight marginEnd的值,单位:dp
     * @param iconId      icon资源
     * @return 显示的ImageView
     */
    public ImageView createIconImageView(int marginRight, int iconId) {
        ImageView pointIcon = new ImageView(getContext());
        pointIcon.setImageResource(iconId);
        pointIcon.setLayoutParams(createLayoutParams(marginRight));
        return pointIcon;
    }

    /**
     * 创建一个LayoutParams,长度宽度都是26dp,gravity=right|center_vertical
     *
     * @param marginRight 与其右边ImageView之间的间隔的dp值
     * @return LayoutParams对象
     */
    public LinearLayout.LayoutParams createLayoutParams(int marginRight) {
        // Width and height are both 26dp converted to pixels by PropertyHelper.dpToPx. marginRight
        // is converted the same way and set as the end margin, which follows layout direction
        // rather than always meaning the right side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) PropertyHelper.dpToPx(26), (int) PropertyHelper.dpToPx(26));
        params.setMarginEnd((int) PropertyHelper.dpToPx(marginRight));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return params;
    }
}
