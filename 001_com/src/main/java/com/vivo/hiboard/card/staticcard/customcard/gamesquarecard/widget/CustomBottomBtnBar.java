/*
 * Inflates a bar of buttons inside a card and fills it from a CardBtnInfo. setBtnBarData stores
 * the data and then rebuilds the row. A single button gets a fixed width from a dimen, while two
 * or more share the width equally, with fixed spacers between them. Every button takes the
 * background and text colour from the stored CardBtnInfo, then the text style and the theme style.
 * A click reports the button's label to the listener given to setBtnBarActionListener.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.common.log.Logger;

import java.util.List;

/**
 * 卡片按钮条
 */
public class CustomBottomBtnBar extends LinearLayout {
    private final String TAG = "CustomBottomBtnBar";
    /**
     * Kept because getItemView reuses it to inflate every button.
     */
    private LayoutInflater mLayoutInflater = null;
    private LinearLayout mBtnBarLayout;
    private ButtonClickListener mBtnBarActionListener;
    /**
     * setBtnStyle reads this for every button it builds, so it must be assigned before showBtnView
     * runs.
     */
    private CardBtnInfo mCardBtnInfo;

    public CustomBottomBtnBar(Context context) {
        this(context, null);
    }

    public CustomBottomBtnBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomBtnBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomBottomBtnBar(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void findViewById(View view) {
        mBtnBarLayout = view.findViewById(R.id.card_btn_ll_layout);
    }

    private void initView() {
        mLayoutInflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a parent and attachToRoot true, inflate attaches the layout under this view and
        // returns this bar, so card_btn_ll_layout is searched for inside it.
        View view = mLayoutInflater.inflate(R.layout.main_custom_list_item_btn, this, true);
        findViewById(view);
    }

    /**
     * 设置卡片数据
     *
     * @param cardBtnInfo 按钮数据
     */
    public void setBtnBarData(CardBtnInfo cardBtnInfo) {
        // A null argument leaves the earlier buttons and stored data untouched.
        if (cardBtnInfo == null) {
            return;
        }

        // Stored before the views are built because setBtnStyle reads it for each button.
        mCardBtnInfo = cardBtnInfo;
        showBtnView(cardBtnInfo);
    }

    /**
     * 展示按钮布局
     *
     * @param cardBtnInfo 按钮数据
     */
    private void showBtnView(CardBtnInfo cardBtnInfo) {
        if (cardBtnInfo == null) {
            Logger.info(TAG, "showBtnView cardBtnInfo == null");
            return;
        }
        List<CardBtnInfo.ButtonInfo> btnList = cardBtnInfo.btnList;
        // A null list returns before the old buttons are cleared, so they stay on screen. An empty
        // list clears them and leaves the bar visible but empty.
        if (btnList == null) {
            Logger.info(TAG, "showBtnView btnList == null");
            return;
        }
        mBtnBarLayout.setVisibility(View.VISIBLE);
        // Clears buttons from an earlier call, so repeated calls replace the row instead of
        // appending to it.
        mBtnBarLayout.removeAllViews();
        int count = btnList.size();
        Logger.info(TAG, "showBtnView:" + "count=" + count);
        setBtnValue(count, btnList);
    }

    private void setBtnOneValue(TextView btn, CardBtnInfo.ButtonInfo btnData) {
        // With no data the button keeps whatever text its layout gave it and gets no click
        // handler.
        if (btnData == null) {
            return;
        }

        // Captured as final so the click callback reports the label the button was built with.
        final String btnName = btnData.btnName;
        btn.setText(btnName);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewListen(v, btnName);
            }
        });
    }

    private void setOneBtnWidth(TextView btnOne) {
        Resources res = getResources();
        int width =
            res.getDimensionPixelSize(R.dimen.game_square_single_button_width);
        btnOne.setWidth(width);
    }

    private void setBtnValue(int count, List<CardBtnInfo.ButtonInfo> list) {
        View btnView;
        // A count of zero goes to the multi-button branch, whose loop then adds nothing.
        if (count == 1) {
            //单个按钮
            btnView = getItemView(R.layout.custom_item_btn, list.get(0), count);
            mBtnBarLayout.addView(btnView);
        } else {
            //多个按钮 等分显示
            LinearLayout.LayoutParams lp = new LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            for (int i = 0; i <list.size(); i++) {
                // A fixed-width spacer goes before every button after the first, so the layout
                // alternates as button, spacer, button, spacer and so on, for example 3 buttons
                // become button, spacer, button, spacer, button.
                if (i > 0) {
                    TextView view = new TextView(getContext());
                    Resources res = getResources();
                    int width =
                        res.getDimensionPixelSize(
                            R.dimen.game_square_custom_button_interval);
                    view.setWidth(width);
                    mBtnBarLayout.addView(view);
                }
                btnView = getItemView(R.layout.custom_item_btn_more, list.get(i), count);
                mBtnBarLayout.addView(btnView, lp);
            }
        }
    }

    private View getItemView(int layoutId, CardBtnInfo.ButtonInfo info, int count) {
        // Inflated with no parent, so the layout params come from the caller's addView. The single
        // button is added without params and gets the bar's defaults.
        View view = mLayoutInflater.inflate(layoutId, null);
        TextView btn;
        // The count picks which TextView id is looked up, so each layout must contain the matching
        // id: custom_tv_btn_one for a single button, custom_tv_btn otherwise.
        if (count == 1) {
            btn = view.findViewById(R.id.custom_tv_btn_one);
            setOneBtnWidth(btn);
        } else {
            btn = view.findViewById(R.id.custom_tv_btn);
        }
        // The card colours are applied first, then the text style, and the theme style last.
        setBtnStyle(btn);
        setBtnOneValue(btn, info);
        ViewUtils.applyTextStyle(btn, 0);
         ThemeManager2.getInstance().applyStyle(btn,
            new ThemeManager2.ThemeTextStyle("CustomBottomButton",
                getResources().getColor(R.color.color_99000000, null),
                Color.WHITE));
        return view;
    }

    /**
     * 删除所有按钮
     */
    @Override
    public void removeAllViews() {
        // Overridden so callers clear only the buttons, while the inflated inner layout stays as
        // this view's child. The null check covers calls made before initView has found the inner
        // layout.
        if (mBtnBarLayout != null) {
            mBtnBarLayout.removeAllViews();
        }
    }

    private void setViewListen(View view, String btnName) {
        // Clicks are ignored while no listener is set.
        if (mBtnBarActionListener != null) {
            Logger.info(TAG, "setViewListen: " + "btnName" + btnName);
            mBtnBarActionListener.btnClick(view, btnName);
        }
    }

    /**
     * 设置按钮的背景和文本颜色
     *
     * @param tvBtn textView
     */
    private void setBtnStyle(TextView tvBtn) {
        // A null background keeps the layout's drawable. A text colour of 0 is treated as unset,
        // so fully transparent black can never be applied this way.
        if (mCardBtnInfo.btnBg != null) {
            tvBtn.setBackground(mCardBtnInfo.btnBg);
        }
        if (mCardBtnInfo.btnTextColor != 0) {
            tvBtn.setTextColor(mCardBtnInfo.btnTextColor);
        }
    }

    public void setBtnBarActionListener(ButtonClickListener listener) {
        mBtnBarActionListener = listener;
    }

    public interface ButtonClickListener {
        void btnClick(View view, String btnName);
    }
}
