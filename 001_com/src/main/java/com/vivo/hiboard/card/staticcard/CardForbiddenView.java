/*
 * Shows a hint and a bottom button bar for a card that is barred from display, offering a remove
 * button and, when a classification id and name are given, a view-more button before it. initView
 * fills the text, rebuilds the buttons and installs a click handler that reports each click
 * through ClickReporter and forwards it to the BtnClickListener set by setOnBtnClickListener.
 * mBtnType records which layout was built: "1" with view-more, "2" without, and empty after
 * hiddenForbiddenView. getBtnType and the remove click report both read mBtnType. initView relies
 * on onFinishInflate having found both child views first.
 */
package com.vivo.hiboard.card.staticcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.utils.HiLogger.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.List;

public class CardForbiddenView extends LinearLayout {
    private static final String TAG = "CardForbiddenView";
    private TextView mHintText;
    private OSCustomBottomButton mForbiddenBottomButtons;
    private BtnClickListener mBtnClicklistener;
    /**
     * Starts at "2", the value for the layout without a view-more button, until initView or
     * hiddenForbiddenView changes it.
     */
    private String mBtnType = String.valueOf(2);

    /**
     * Receives the button actions: onMore gets the classification id and name passed to initView,
     * and onRemove gets the type passed to initView.
     */
    public interface BtnClickListener {
        void onMore(int id, String name);
        void onRemove(int type);

    }

    public CardForbiddenView(Context context) {
        this(context, null);
    }

    public CardForbiddenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardForbiddenView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardForbiddenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView uses both children without checking them, so it must only be called after
        // inflation has run this lookup.
        mHintText = findViewById(R.id.forbidden_text);
        mForbiddenBottomButtons = findViewById(R.id.forbidden_bottom_btn);
    }

    public void setOnBtnClickListener(BtnClickListener btnClicklistener) {
        this.mBtnClicklistener = btnClicklistener;
    }

    /**
     * Each call replaces the buttons and the click handler, and the handler captures this call's
     * arguments. For example, cardClassifyId 5 with a non-empty name gives the buttons [more (id
     * 1), remove (id 0)] and mBtnType "1". A cardClassifyId of 0, or a null or empty name, gives
     * only [remove] and mBtnType "2".
     */
    public void initView(int cardClassifyId, String cardClassifyName, int listPos, final int type) {
        Logger.debug(TAG, "initView: cardClassifyId = "+cardClassifyId
                +", cardClassifyName = "+cardClassifyName+", listPos = "
                +listPos+", type = "+type);
        setVisibility(VISIBLE);
        List<OSCardBtnInfo> btns = new ArrayList<OSCardBtnInfo>();
        if (cardClassifyId > 0 && !TextUtils.isEmpty(cardClassifyName)) {
            mHintText.setText(getResources().getString(R.string.mirafen_card_online_forbitten_hint_with_more));
            btns.add(new OSCardBtnInfo(1, getResources().getString(R.string.mirafen_card_online_forbitten_more)));
            mBtnType = String.valueOf(1);
        } else {
            mHintText.setText(getResources().getString(R.string.mirafen_card_online_forbitten_hint_without_more));
            mBtnType = String.valueOf(2);
        }
        // The remove button, id 0, is added in both cases and comes after the view-more button
        // when that exists.
        btns.add(new OSCardBtnInfo(0, getResources().getString(R.string.remove)));
        mForbiddenBottomButtons.removeAllViewsRoot();
        mForbiddenBottomButtons.showBtnView(btns);
        mForbiddenBottomButtons.setBtnBarActionListener(new OSCustomBottomButton.BtnBarActionListener() {
            @Override
            public void btnClick(View view, String btnActionUrl, int which, String btnName) {
                // The ids checked here are the ones given to OSCardBtnInfo above: 0 for remove and
                // 1 for view-more.
                if (which == 0) {
                    // The remove report sends the current mBtnType, so it shows whether the
                    // view-more button was also on screen. The listener is only called when one
                    // has been set.
                    ClickReporter.getInstance().reportClick(type,"0","1",
                            "0","",listPos,"移除",mBtnType);
                    if (mBtnClicklistener != null) {
                        mBtnClicklistener.onRemove(type);
                    }
                } else if (which == 1) {
                    // The view-more report always sends "1", because this button only exists in
                    // that layout.
                    ClickReporter.getInstance().reportClick(type,"0","1",
                            "0","",listPos,"查看更多",String.valueOf(1));
                    if (mBtnClicklistener != null) {
                        mBtnClicklistener.onMore(cardClassifyId, cardClassifyName);
                    }
                }
            }
        });
    }

    /**
     * Clears mBtnType to an empty string, so getBtnType returns "" until the next initView.
     */
    public void hiddenForbiddenView() {
        setVisibility(GONE);
        mBtnType = "";
    }

    public String getBtnType() {
        return mBtnType;
    }
}
