/*
 * Recommendation card that invites the user to open an assistant guide, or to dismiss the card for
 * good. onFinishInflate binds the header, the colored guide link, the tappable container and the
 * "more" menu. A tap on the link or the container opens a deeplink, sends a report event and calls
 * ignoreGuide. The menu's single ignore entry removes the card, calls ignoreGuide and reports.
 * ignoreGuide, on a background thread after 200 ms, writes a false flag to preferences, then
 * removes the card and notifies listeners. The card info passed to init or refreshCard is the
 * object that removal and the menu act on.
 */
package com.vivo.hiboard.card.recommandcard.joviAuthorizationCard;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.publicwidgets.ColorSpan;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.text.TextPaintUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import java.util.ArrayList;

public class JoviAuthorizationRecommandCard extends BaseRecommandCard implements View.OnClickListener {
    private static final String TAG = "JoviAuthorizationRecommandCard";
    private TextView mGuideOpen;
    private TextView mContentText;
    private RelativeLayout mContainer;
    private RecommandCardInfo mJoviAuthorizationInfo;
    private String mOpStrIgnore;

    public JoviAuthorizationRecommandCard(Context context) {
        this(context, null);
    }

    public JoviAuthorizationRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoviAuthorizationRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all pass default zeros down to this one.
     */
    public JoviAuthorizationRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        Logger.i(TAG, "init");
        mJoviAuthorizationInfo = cardInfo;
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        Logger.i(TAG, "refreshCard");
        mJoviAuthorizationInfo = cardInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.i(TAG, "onFinishInflate");
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_authorization_icon);
        if (DeviceUtils.isNewVersion()) {
            mHeaderTitle.setText(R.string.jovi_authorization_title_new);
        } else {
            mHeaderTitle.setText(R.string.jovi_authorization_title);
        }
        // The guide link and the container share this card's onClick, so both taps lead to the
        // same action.
        mGuideOpen = (TextView) findViewById(R.id.jovi_guide_open);
        mGuideOpen.setOnClickListener(this);
        SpannableString spanText = new SpannableString(mGuideOpen.getText());
        //设置跳转提亮后的颜色
        spanText.setSpan(new ColorSpan(getResources().getColor(R.color.jovi_authorization_text_bar_color, null), 0, 0), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGuideOpen.setText(spanText);

        // Called after super.onFinishInflate, which must already have set mCardMoreView; without
        // it, no menu is attached.
        setMoreBtnClick();

        mContainer = (RelativeLayout) findViewById(R.id.jovi_authorization_container);
        mContentText = (TextView) findViewById(R.id.guide_text);
        mContainer.setOnClickListener(this);

        // Loaded here so the menu label is ready before any tap on the more button can happen.
        TextPaintUtils.setFontWeight(mContentText.getPaint(), 80);
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
    }

    private void setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two lists match by index: label 0 goes with listener 0. Ignore is the
                    // only entry.
                    ArrayList<String> moreViewItems = new ArrayList<>();
                    ArrayList<BaseCardOpWindow.OpItemClickListener> clickListeners = new ArrayList<>();

                    moreViewItems.add(mOpStrIgnore);
                    clickListeners.add(mIgnoreClickCallback);

                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mJoviAuthorizationInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, moreViewItems,
                            clickListeners, getCommonReportData());
                }
            });
        }
    }

    /**
     * Created at construction. It removes the card at once, then removes it again through
     * ignoreGuide, which also saves the dismissed flag and notifies listeners.
     */
    private BaseCardOpWindow.OpItemClickListener mIgnoreClickCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.i(TAG, "onClick: ignore");
            CardDataManager.getInstance().removeCard(mJoviAuthorizationInfo);
            ignoreGuide();

            // Sends "2" as the ability report value for the ignore action.
            reportJoviCardAbility("2");
        }
    };

    @Override
    public String getCardPrivateData() {
        return null;
    }

    @Override
    public String getCardStatus() {
        return null;
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public void resetCard() {

    }

    @Override
    public String getCardType() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The deeplink opens only when the app module service is present, but the report and
        // ignoreGuide run either way, so the card is still dismissed.
        if (v.getId() == R.id.jovi_guide_open || v.getId() == R.id.jovi_authorization_container) {
            Logger.i(TAG, "onClick: guide open clicked");
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.jumpToDeeplink4App("assistant://assistant.example/guide?from=hb&to=guide&parm=show_guide", null, mContext, String.valueOf(9002), false);
            }

            ReportManager.getInstance().reportEvent(0, 1, "048|006|01|035", null);
            ignoreGuide();
        }
    }

    private void ignoreGuide() {
        // Runs 200 ms later on the background handler. The flag is written before the removal and
        // notify calls, so anything that rebuilds cards after the notify sees the guide as
        // dismissed.
        BackgroundHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.putValue(mContext, "mirafen_setting_prefs", "jovi_guide_show_ignore", MiraFenSettingProvider.BOOLEAN_FALSE);
                CardDataManager.getInstance().removeCard(mJoviAuthorizationInfo);
                CardDataManager.getInstance().notifyCardsChanged();
            }
        }, 200);
    }

    @Override
    public String getSchema() {
        // Fixed schema key that identifies this card type.
        return "JOVI_GUIDE";
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent event) {
        super.onNightModeChange(event);
        Logger.i(TAG, "onNightModeChange");
    }
}
