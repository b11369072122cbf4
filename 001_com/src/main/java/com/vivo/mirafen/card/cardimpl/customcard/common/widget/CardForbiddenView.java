/*
 * Shows a panel in place of a card that has been taken offline locally: a hint text above a bottom
 * bar of buttons. `initView` chooses between a "more channels" plus "remove" layout and a
 * remove-only layout, and records that choice in `mBtnType`. Each button click is first reported
 * as a click event and then passed to the listener set through `setOnBtnClickListener`.
 * `onFinishInflate` must have run before `initView`, because it looks up the hint text and the
 * button bar that `initView` writes to. `hiddenForbiddenView` hides the panel and clears the
 * recorded layout code.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片本地下线view.
 *
 */
public class CardForbiddenView extends LinearLayout {

    private static final String TAG = "CardForbiddenView";
    /**
     * Layout code returned by `getBtnType`: "1" when the more button is shown, "2" for
     * remove-only, and empty after `hiddenForbiddenView`; it starts as "2" before any `initView`.
     */
    private String mBtnType = String.valueOf(2);
    private TextView mHintText;
    private OSCustomBottomButton mForbiddenBottomButtons;
    /**
     * May stay null; clicks are still reported, only the callback is skipped.
     */
    private CardForbiddenView.OnBtnClickListener mBtnClicklistener;

    /**
     * 点击“更多频道”，“移除”的过程回调接口.
     */
    public interface OnBtnClickListener {

        /**
         * 点击“移除”时回调.
         * @param cardType：点击callback的为哪个卡片cardType
         */
        void onRemoveClick(int cardType);

        /**
         * 点击“更多频道”时回调.
         * @param cardClassifyId：更多频道id
         * @param cardClassifyName：更多频道名称
         */
        void onMoreClick(int cardClassifyId, String cardClassifyName);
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

    public CardForbiddenView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 返回mBtnType.
     * @return mBtnType
     */
    public String getBtnType() {
        return mBtnType;
    }

    /**
     * 隐藏卡片下线控件.
     */
    public void hiddenForbiddenView() {
        setVisibility(GONE);
        // An empty code marks the hidden state, so `getBtnType` no longer returns a layout value.
        mBtnType = "";
    }

    /**
     * Rebuilds the hint and the buttons for one card and makes the panel visible; the view lookups
     * done in `onFinishInflate` must already be in place.
     */
    public void initView(int cardClassifyId, final String cardClassifyName,
                         final int listPos, final int type) {
        AppLog.debugLegacy(TAG, "initView: cardClassifyId = " + cardClassifyId
                    + ", cardClassifyName = " + cardClassifyName
                    + ", listPos = " + listPos
                    + ", type = " + type);
        setVisibility(VISIBLE);
        List<OSCardBtnInfo> btnInfo = new ArrayList<>();
        // Example: id 3 with name "Sports" gives the more and remove buttons and code "1"; id 0,
        // or a null or empty name, gives remove only and code "2".
        if (cardClassifyId > 0 && !TextUtils.isEmpty(cardClassifyName)) {
            mHintText.setText(getResources().
                    getString(R.string.mirafen_card_online_forbitten_hint_with_more));
            btnInfo.add(new OSCardBtnInfo(1, getResources().
                    getString(R.string.mirafen_card_online_forbitten_more)));
            mBtnType = String.valueOf(1);
        } else {
            mHintText.setText(getResources().
                    getString(R.string.mirafen_card_online_forbitten_hint_without_more));
            mBtnType = String.valueOf(2);
        }
        // Remove is added in both branches and always comes last in the list.
        btnInfo.add(new OSCardBtnInfo(0, getResources().
                getString(R.string.remove)));
        // Clears the bar before the new button list is shown.
        mForbiddenBottomButtons.removeAllViewsRoot();
        mForbiddenBottomButtons.showBtnView(btnInfo);
        // The listener is replaced on each `initView`, so clicks use the id, name, list position
        // and type from the latest call.
        mForbiddenBottomButtons.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(@Nullable View containerView,
                                 @Nullable String btnName,
                                 int extraType, @Nullable String extra) {
                // The cases match the numbers the buttons were created with above: 1 for more, 0
                // for remove.
                switch (extraType) {
                    case 1:
                        // The more click always reports "1" as its last field, while the remove
                        // click reports `mBtnType` as it stands when clicked.
                        DataReportHelper2.getInstance()
                                .reportCardClickWithExtra(type, "0", "1",
                                        "0", "",
                                        listPos, getResources().
                                                getString(R.string.vcode_event_string_forbidden_view_btnname_more),
                                        String.valueOf(1));
                        if (mBtnClicklistener != null) {
                            mBtnClicklistener.onMoreClick(cardClassifyId, cardClassifyName);
                        }
                        break;
                    case 0:
                        DataReportHelper2.getInstance()
                                .reportCardClickWithExtra(type, "0", "1",
                                        "0", "",
                                        listPos, getResources().
                                                getString(R.string.vcode_event_string_forbidden_view_btnname_remove),
                                        mBtnType);
                        if (mBtnClicklistener != null) {
                            mBtnClicklistener.onRemoveClick(type);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups must happen here because `initView` writes to these views without null
        // checks.
        mHintText = findViewById(R.id.forbidden_text);
        mForbiddenBottomButtons = findViewById(R.id.forbidden_bottom_btn);
    }

    /**
     * 通过分类卡片接口实现点击按钮的callback.
     * @param listener OnBtnClickListener
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mBtnClicklistener = listener;
    }
}
