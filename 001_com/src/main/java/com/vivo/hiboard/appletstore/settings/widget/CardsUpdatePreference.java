/*
 * A preference row showing how many cards have updates, with up to three of their icons plus a
 * dots icon when there are more, read from CardRecommandManager's update list. onCreateView
 * inflates the row, keeps its icon container and count text, and fills them through refreshIcons.
 * update(), the CardUpdateListener callback, removes the icons added before and fills the row
 * again. URL icons load through Universal Image Loader with one options object built in the
 * constructor.
 */
package com.vivo.hiboard.appletstore.settings.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * "小程序升级"Preference
 */
public class CardsUpdatePreference extends Preference implements CardUpdateListener {
    /**
     * 小程序升级列表icon父控件
     */
    private ViewGroup cardsLayout;
    /**
     * 小程序升级总数显示的TextView
     */
    private TextView numberView;
    /**
     * 小程序升级总数
     */
    private int updateNumber;
    /**
     * 小程序数据源
     */
    private List<CardUpdateItem> cardList;
    /**
     * 显示的最大小程序Icon数量(一个"三个小点"的View在ViewGroup中)
     */
    private final int maxShowIcon = 3;
    /**
     * 加载小程序icon配置类
     */
    private DisplayImageOptions imageOptions;

    public CardsUpdatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardsUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sets the same layout that onCreateView inflates for itself.
        setLayoutResource(R.layout.set_preference_cards_update);

        // 初始化icon加载的配置
        imageOptions = new DisplayImageOptions.Builder()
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
    protected View onCreateView(ViewGroup parent) {
        // The view from super is built but not used. The row is inflated afresh and the fields are
        // repointed to it, so after each onCreateView call, update() acts only on the newest row.
        super.onCreateView(parent);
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.set_preference_cards_update, parent, false);
        cardsLayout = (ViewGroup) content.findViewById(R.id.cards_update_layout);
        numberView = (TextView) content.findViewById(R.id.cards_update_number);
        // Icons are appended right after inflation, when the container holds only the children
        // from the layout.
        refreshIcons();
        return content;
    }

    /**
     * 根据小程序升级列表,添加icon到ViewGroup中
     */
    public void refreshIcons() {
        // 获取小程序升级列表
        // 获取升级总数
        // 设置升级总数的数值(总数大于99显示99+)
        cardList = CardRecommandManager.getInstance().getCardUpdateList();
        updateNumber = cardList.size();
        // Counts from 0 to 99 are shown as is, and 100 and up as "99+", so 250 shows "99+".
        if (updateNumber < 100) {
            numberView.setText(String.valueOf(updateNumber));
        } else {
            numberView.setText("99+");
        }
        // 根据升级总数控制,添加icon到ViewGroup中(最多添加3个icon+1个"三个小点")
        if (updateNumber > maxShowIcon) {
            // With more than three updates, three icons get 8dp end gaps and the dots icon follows
            // with 14dp, so 10 updates add 4 views.
            for (int i = 0; i < maxShowIcon; i++) {
                cardsLayout.addView(createIconImageView(8,
                        cardList.get(i).getIconUrl()));
            }
            //添加一个"三个小点"在最后一个icon位置
            cardsLayout.addView(createIconImageView(14,
                    R.drawable.three_point));
        } else if (updateNumber > 0) {
            // With one to three updates, each gets one icon and only the last has 14dp; 0 updates
            // add nothing and leave the count at 0.
            for (int j = 0; j < updateNumber; j++) {
                //最后一个会有一个marginEnd=14dp,其他是8dp
                if (j == updateNumber - 1) {
                    cardsLayout.addView(createIconImageView(14,
                            cardList.get(j).getIconUrl()));
                } else {
                    cardsLayout.addView(createIconImageView(8,
                            cardList.get(j).getIconUrl()));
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
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(createLayoutParams(marginRight));
        ImageLoader.getInstance().displayImage(iconUrl, view, imageOptions);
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
        // The view is a 26dp square converted to pixels, and marginRight is applied as the end
        // margin after conversion by dpToPx.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) PropertyHelper.dpToPx(26), (int) PropertyHelper.dpToPx(26));
        params.setMarginEnd((int) PropertyHelper.dpToPx(marginRight));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return params;
    }

    @Override
    public void update() {
        // Nothing to do until onCreateView has made a row.
        if (cardsLayout != null) {
            // 如果小于等于最大值,则删除与升级数目相等的子View(icon),否则删除3个icon和"三个小点"View
            if (updateNumber > maxShowIcon) {
                // Removal starts at child index 3, after the layout's own children, and uses the
                // previous updateNumber. More than three removes 4 views (icons and dots);
                // otherwise exactly updateNumber icons are removed, so 2 removes indexes 3 and 4.
                cardsLayout.removeViews(maxShowIcon, maxShowIcon + 1);
            } else {
                cardsLayout.removeViews(maxShowIcon, updateNumber);
            }
            cardList = CardRecommandManager.getInstance().getCardUpdateList();
            updateNumber = cardList.size();
            refreshIcons();
        }
    }
}
