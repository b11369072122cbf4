/*
 * Shows the drink-water card in one of two states, a guide view or a normal view built lazily from
 * a ViewStub, and turns taps into presenter calls plus analytics reports. onFinishInflate binds
 * the views and shows a loading state. refreshCard then switches between the states from the
 * DrinkWaterCardInfo it is given, and null data returns the card to loading. The click and
 * exposure handlers read the presenter's card info to tag each report "guide" or "drink", so
 * setPresenter must run before any tap or exposure. The inherited mFromType picks the source value
 * sent with every report.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.DrinkWaterCardInfo;
import com.vivo.hiboard.ui.presenter.DrinkWaterCardPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.widget.CommonCardStatusView;
import com.vivo.mirafen.widget.DrinkWaterNomalCardView;

import org.json.JSONException;
import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportManager;

import config.CardConfigManager;

/**
 * 今日喝水card卡片，包含卡片正常状态和引导状态
 */
public class DrinkWaterCard extends AbstractCardFrameLayoutView<DrinkWaterCardPresenter> implements View.OnClickListener {
    /**
     * Stays null until setPresenter runs; every click and exposure path dereferences it.
     */
    private DrinkWaterCardPresenter mPresenter;
    private CommonCardStatusView mNoLayout;
    private LinearLayout mDrinkWaterGuideView;
    private TextView mGuideTips;
    private ImageView mThemePic;
    /**
     * Stays null until the first non-guide refresh inflates the stub, so null also means "normal
     * view never built".
     */
    private DrinkWaterNomalCardView mDrinkWaterNomalCardView;
    /**
     * A ViewStub can be inflated only once, so refreshCard guards inflation with the null check on
     * mDrinkWaterNomalCardView.
     */
    private ViewStub mDrinkNormalStub;
    private final String TAG = "DrinkWaterCard";

    public DrinkWaterCard(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(DrinkWaterCardPresenter presenter) {
        mPresenter = presenter;
    }

    public DrinkWaterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkWaterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Looks up this card's config in the shared CardConfigManager under the fixed id 16.
        return CardConfigManager.getInstance().getCardInfo(16);
    }

    @Override
    protected void onCardBottomViewClick(View v) {
        // Any failure here, such as card info that is not a DrinkWaterCardInfo, is swallowed, and
        // the report then carries an empty "{}" extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", ((DrinkWaterCardInfo) mPresenter.getCardInfo()).isGuideView ? "guide" : "drink");
        } catch (Exception e) {

        }
        // Opens the same target, 113, that a container tap opens while the guide view is visible.
        mPresenter.onCardViewDeeplink(113, null);

        // The source argument maps mFromType 1 to "2" and every other value to "1".
        ReportManager.getInstance().report(
                String.valueOf(mFromType == 1 ? 2 : 1),
                mContext.getString(R.string.report_drink_card_draw_up_plan),
                mPresenter.getTypeKey(),
                String.valueOf(2),
                jsonObject.toString(),
                mContext.getString(R.string.report_sport_card_drink_guide_page),
                "0");
    }

    @Override
    public String onCardExpose() {
        // Defers the dispatch to the view's message queue, so the type key returns at once and the
        // card info is read when the runnable runs, not at call time.
        post(new Runnable() {
            @Override public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(mPresenter.getTypeKey(), 2);
                // This maps mFromType 0 to 1 and every other value to 2, a different test from the
                // report calls, which check for 1.
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                try {
                    // No cast is needed here; if the info is null, the exception is caught, the
                    // extra is never set and the event is still dispatched.
                    DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", cardInfo.isGuideView ? "guide" : "drink");
                    exposeEvent.setExtra(jsonObject.toString());
                } catch (Exception e) {
                }
                //report expose.
                ReportDispatcher.dispatch(exposeEvent);
            }
        });
        return mPresenter.getTypeKey();
    }

    @Override
    public void onClick(View v) {
        // Every branch below reuses this status object, and cup taps add a "drink" key to it.
        JSONObject jsonObject = new JSONObject();
        try {
            if (((DrinkWaterCardInfo) mPresenter.getCardInfo()).isGuideView) {
                jsonObject.put("status", "guide");
            } else {
                jsonObject.put("status", "drink");
            }
        } catch (Exception e) {

        }
        // Each cup button sends its own presenter code (128 to 132) and reports that cup's type.
        // The click is forwarded before the info is read, so null info skips only the report.
        if (v.getId() == R.id.tv_cup_50) {
            mPresenter.onCardViewClick(128, null);
            DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
            if (cardInfo == null) {
                return;
            }
            try {
                // For example, the extra becomes {"status":"drink","drink":"<cup 1 type>"}.
                jsonObject.put("drink", String.valueOf(cardInfo.getCup1Type()));
            } catch (JSONException e) {

            }
            ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_card_one_key), mPresenter.getTypeKey(), String.valueOf(2), jsonObject.toString(), mContext.getString(R.string.report_drink_main_page), "");

        } else if (v.getId() == R.id.tv_cup_150) {
            mPresenter.onCardViewClick(129, null);
            DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
            if (cardInfo == null) {
                return;
            }
            try {
                jsonObject.put("drink", String.valueOf(cardInfo.getCup2Type()));
            } catch (JSONException e) {

            }
            ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_card_one_key), mPresenter.getTypeKey(), String.valueOf(2), jsonObject.toString(), mContext.getString(R.string.report_drink_main_page), "");
        } else if (v.getId() == R.id.tv_cup_250) {
            mPresenter.onCardViewClick(130, null);
            DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
            if (cardInfo == null) {
                return;
            }
            try {
                jsonObject.put("drink", String.valueOf(cardInfo.getCup3Type()));
            } catch (JSONException e) {

            }
            ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_card_one_key), mPresenter.getTypeKey(), String.valueOf(2), jsonObject.toString(), mContext.getString(R.string.report_drink_main_page), "");
        } else if (v.getId() == R.id.tv_cup_350) {
            mPresenter.onCardViewClick(131, null);
            DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
            if (cardInfo == null) {
                return;
            }
            try {
                jsonObject.put("drink", String.valueOf(cardInfo.getCup4Type()));
            } catch (JSONException e) {

            }
            ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_card_one_key), mPresenter.getTypeKey(), String.valueOf(2), jsonObject.toString(), mContext.getString(R.string.report_drink_main_page), "");
        } else if (v.getId() == R.id.tv_cup_500) {
            mPresenter.onCardViewClick(132, null);
            DrinkWaterCardInfo cardInfo = mPresenter.getCardInfo();
            if (cardInfo == null) {
                return;
            }
            try {
                jsonObject.put("drink", String.valueOf(cardInfo.getCup5Type()));
            } catch (JSONException e) {

            }
            ReportManager.getInstance().report(mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_card_one_key), mPresenter.getTypeKey(), String.valueOf(2), jsonObject.toString(), mContext.getString(R.string.report_drink_main_page), "");
        } else if (v.getId() == R.id.card_bottom_button) {
            // The bottom button opens target 110 and reports a save action with "0" as the final
            // argument.
            mPresenter.onCardViewDeeplink(110, null);
            ReportManager.getInstance().report(
                    mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_drink_save),
                    mPresenter.getTypeKey(),
                    String.valueOf(2),
                    jsonObject.toString(),
                    mContext.getString(R.string.report_drink_main_page),
                    "0");
        } else if (v.getId() == R.id.card_view_container) {
            int deeplinkCode;
            String page;
            // The target is chosen from the guide view's actual visibility, not from the card
            // info. Visible gives 113 and the guide page name; otherwise it gives 111 and the main
            // page name.
            if (mDrinkWaterGuideView.getVisibility() == VISIBLE) {
                deeplinkCode = 113;
                page = mContext.getString(R.string.report_sport_card_drink_guide_page);
            } else {
                deeplinkCode = 111;
                page = mContext.getString(R.string.report_drink_main_page);
            }
            mPresenter.onCardViewDeeplink(deeplinkCode, null);
            ReportManager.getInstance().report(
                    mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_card_area),
                    mPresenter.getTypeKey(),
                    String.valueOf(2),
                    jsonObject.toString(),
                    page,
                    "0");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the bottom view's action label, which is shown only in the guide state.
        mCardBottomView.setAction(mContext.getString(R.string.drink_guide_card_set));
        mDrinkWaterGuideView = findViewById(R.id.drink_water_guide_card);
        mDrinkNormalStub = findViewById(R.id.drink_water_normal_stub);
        mGuideTips = findViewById(R.id.guide_tips);
        mThemePic = findViewById(R.id.water_theme_pic);
        mNoLayout = findViewById(R.id.no_content);
        // Only the views inflated so far are adapted here; refreshCard adapts the stub's view
        // separately when it is created.
        ViewHelper.adaptView(this);
        // Taps on the card itself go to onClick, where only the listed view ids lead to any
        // action.
        setOnClickListener(this);
        mThemePic.setImageResource(R.drawable.drink_guide_theme);
        mGuideTips.setText(R.string.drink_water_guide_card_hint_new);
        // Keeps the loading state until refreshCard receives non-null data.
        mNoLayout.showLoading();
        // The separator line is made visible only when the OS name is not "vos".
        if (!CommonUtils.getOsName().equals("vos")) {
            CommonUtils.setViewVisibility(findViewById(R.id.line), VISIBLE);
        }
    }

    /**
     * Swaps between the guide and normal states and pushes data into the normal view. It must run
     * after onFinishInflate, because it uses the views bound there.
     */
    public void refreshCard(DrinkWaterCardInfo data) {
        if (data == null) {
            mNoLayout.showLoading();
            return;
        }
        mNoLayout.hide();
        if (data.isGuideView) {
            // The normal view may never have been inflated if only guide data has arrived, so it
            // is hidden only when it exists.
            if (mDrinkWaterNomalCardView != null && mDrinkWaterNomalCardView.getVisibility() != GONE) {
                mDrinkWaterNomalCardView.setVisibility(GONE);
            }
            mDrinkWaterGuideView.setVisibility(VISIBLE);
            // The bottom action is visible only in the guide state; the normal branch hides it
            // again.
            mCardBottomView.setVisibility(VISIBLE);
        } else {
            if (mDrinkWaterNomalCardView == null) {
                // This is the first non-guide refresh, so the stub is replaced by its layout,
                // which is then adapted and wired to onClick like the rest of the card.
                View root = mDrinkNormalStub.inflate();
                mDrinkWaterNomalCardView = root.findViewById(R.id.drink_water_normal_card);
                ViewHelper.adaptView(mDrinkWaterNomalCardView);
                mDrinkWaterNomalCardView.setOnClickListener(this);
            }
            mDrinkWaterNomalCardView.setVisibility(VISIBLE);
            mDrinkWaterGuideView.setVisibility(GONE);
            mCardBottomView.setVisibility(GONE);
            // Data is applied on every non-guide refresh, including the first one right after
            // inflation.
            mDrinkWaterNomalCardView.setSportDataInfo(data);
        }
    }
}
