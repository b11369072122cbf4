/*
 * Shows a card of e-commerce order entries. After inflation it builds a vertical list widget
 * inside the card_view container. Each refresh hands the current list to that widget, hides the
 * container when the list is null or empty, and shows an "all" button only when there are more
 * than SHOW_ALL_LIMIT entries. Item taps and the bottom button each send a deeplink through the
 * base class and then a report.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.EBusinessCardData;
import com.vivo.mirafen.model.dynamic.bean.EBusinessCardInfo;
import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.model.dynamic.bean.clickdata.EBusinessClickData;
import com.vivo.mirafen.ui.card.widget.EBusinessWidegt;
import com.vivo.mirafen.util.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import p2.ReportManager;

public class EBusinessCard extends BaseRecommandCard<EBusinessCardInfo> {
    /**
     * Lists of up to this many entries hide the bottom button; longer lists show it with their
     * count.
     */
    public static final int SHOW_ALL_LIMIT = 2;
    private static final String TAG = "EBusinessCard";
    private FrameLayout mCardView;
    private EBusinessWidegt mEBusinessWidegt;
    private int mHistoryCardNum = -1;
    /**
     * Installed on the widget in onFinishInflate. For a non-null entry it serializes the order id
     * and product to JSON with Gson, sends that as a deeplink with flag 200, and then reports a
     * content-detail click when card info is set.
     */
    private EBusinessWidegt.EBusinessItemClickListener eBusinessItemClick = new EBusinessWidegt.EBusinessItemClickListener() {
        @Override
        public void onItemClick(EBusinessCardData cardData) {
            if (cardData == null) {
                return;
            }
            EBusinessClickData data = new EBusinessClickData();
            data.setOrderid(cardData.getOrderId());
            data.setProduct(cardData.getProduct());
            onCardViewDeeplink(200, new Gson().toJson(data));
            RecommandCardInfo info = getCardInfo();
            if (info != null) {
                ReportManager.getInstance().report(mFromType == 1 ?
                                String.valueOf(2) : String.valueOf(1),
                        mContext.getString(R.string.report_card),
                        info.getTypeKey(),
                        String.valueOf(1),
                        "",
                        mContext.getString(R.string.report_card_content_detail),
                        "0");
            }
        }
    };

    public EBusinessCard(@NonNull Context context) {
        this(context, null);
    }

    public EBusinessCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EBusinessCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EBusinessCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: amount 2 hides the button; amount 5 shows it with 5 formatted into the
     * e_business_all_btn string. The bottom view is used without a null check, so the layout must
     * supply it.
     */
    private void setActionsBarInfo(int amount) {
        if (amount <= SHOW_ALL_LIMIT) {
            mCardBottomView.setBottomBtnVisibility(GONE);
        } else {
            mCardBottomView.setBottomBtnVisibility(VISIBLE);
            mCardBottomView.setAction(mContext.getString(R.string.e_business_all_btn, amount));
        }
    }

    @Override
    public void init(EBusinessCardInfo cardInfo) {
        LogUtils.d(TAG, "init eBusinessCardInfo: ");
        mCardTitleView.setTitle(getResources().getString(R.string.type_e_business));
        mCardTitleView.setIcon(R.drawable.card_icon_ebusiness);
        refreshCard(cardInfo);
    }

    @Override
    public void refreshCard(EBusinessCardInfo cardInfo) {
        LogUtils.d(TAG, "refreshCard info: ");
        if (cardInfo == null) {
            return;
        }
        mCardInfo = cardInfo;

        ArrayList<EBusinessCardData> cardDataList = cardInfo.getCardDataList();
        // A card info whose list is null counts as zero items, and isEmpty then treats it like
        // the empty-list case.
        int currentCardNum = cardDataList == null ? 0 : cardDataList.size();
        LogUtils.d(TAG, "setContentInfo cardDataList.size = " + currentCardNum +
                "; mHistoryCardNum = " + mHistoryCardNum);
        if (mHistoryCardNum != currentCardNum) {
            mHistoryCardNum = currentCardNum;
        }
        // The widget and button are updated only for a non-empty list; when the container is
        // hidden, the widget keeps its previous entries.
        if (isEmpty(cardDataList)) {
            mCardView.setVisibility(GONE);
        } else {
            mCardView.setVisibility(VISIBLE);
            mEBusinessWidegt.setList(cardDataList);
            setActionsBarInfo(cardDataList.size());
        }
    }

    public boolean isEmpty(Collection<?> objects) {
        return objects == null || objects.isEmpty();
    }

    @Override
    protected void onCardBottomViewClick(View bindView) {
        onCardViewDeeplink(11, "");
        RecommandCardInfo info = getCardInfo();
        if (info != null) {
            ReportManager.getInstance().report(mFromType == 1 ?
                            String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_card_all),
                    info.getTypeKey(),
                    String.valueOf(1),
                    "",
                    mContext.getString(R.string.report_business_card_all),
                    "0");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardView = findViewById(R.id.card_view);
        mEBusinessWidegt = new EBusinessWidegt(mContext);
        mEBusinessWidegt.setonEBusinessItemClickListener(eBusinessItemClick);
        mEBusinessWidegt.setVerticalScrollBarEnabled(false);
        mEBusinessWidegt.setOrientation(LinearLayout.VERTICAL);
        mCardView.addView(mEBusinessWidegt);
    }
}
