/*
 * Presenter for the card of type 15, which redraws a DigitalWellbeingCard with parsed
 * DigitalWellbeingInfo and serves two actions. One opens a settings screen by trying three intents
 * in turn and then reports the tap. The other asks the card data manager for deeplink 137 and
 * reports that tap. Fold status changes are posted to the card view instead of being handled by
 * the base class.
 */
package com.vivo.hiboard.ui.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.DigitalWellbeingInfo;
import com.vivo.mirafen.ui.card.DigitalWellbeingCard;
import com.vivo.mirafen.util.LogUtils;

import annotation.PresenterMarker;
import report.ReportManager;

/**
 * 禅意专注卡片控制类，护眼模式控制、启动数字健康等操作。
 *
 * @hide
 */
@PresenterMarker
public class DigitalWellbeingCardPresenter extends AssistantPresenter<DigitalWellbeingInfo> {

    private DigitalWellbeingCard mDigitalWellbeingCard;

    public DigitalWellbeingCardPresenter(DigitalWellbeingCard digitalWellbeingCard) {
        super(digitalWellbeingCard);
        mDigitalWellbeingCard = digitalWellbeingCard;
    }

    @Override
    public int getCardType() {
        return 15;
    }

    @Override
    protected void refreshCard(DigitalWellbeingInfo digitalWellbeingInfo) {
        mDigitalWellbeingCard.refreshCard(digitalWellbeingInfo);
    }

    @Override
    protected void onFoldStatusChange() {
        // super is not called; the card's own handler runs later on the view's thread, and nothing
        // happens when the card is null.
        if(mDigitalWellbeingCard != null) {
            mDigitalWellbeingCard.post(()->mDigitalWellbeingCard.onFoldStatusChange());
        }
    }

    /**
     * 启动护眼设置页，失败时依次尝试备用入口。
     */
    public void startEyeProtected() {
        // Each attempt targets the settings package: first by action, then by explicit activity
        // class, then by the platform's night display action. In the first two steps only
        // ActivityNotFoundException moves on to the next attempt, while the last step catches any
        // exception. The report after the attempts is sent whether one of them succeeded or all
        // three failed.
        try {
            Intent intent = new Intent();
            intent.setPackage("com.android.settings");
            intent.setAction("vivo.intent.action.NightMode");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(getTag(), "startEyeProtection error : " + e.getMessage());
            try {
                Intent intent = new Intent();
                intent.setPackage("com.android.settings");
                intent.setClassName("com.android.settings", "com.android.settings.Settings$NightModeActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                try {
                    LogUtils.w(getTag(), "startEyeProtection1 error : " + e1.getMessage());
                    Intent intent = new Intent();
                    intent.setPackage("com.android.settings");
                    intent.setAction("android.settings.NIGHT_DISPLAY_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);
                }catch (Exception e2) {
                    LogUtils.w(getTag(),"startEyeProtection2 error : " + e2.getMessage());
                }
            }
        }

        // 上报
        ReportManager.getInstance().reportCard(
                mDigitalWellbeingCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                getContext().getString(R.string.report_card_setting),
                getTypeKey(), String.valueOf(2), "", getContext().getString(R.string.report_digital_card_setting),
                "3");
    }

    /**
     * 启动数字健康
     */
    public void startDigitalWellbeing() {
        // Deeplink with flag 137 and no data. It goes out only if card data has arrived, but the
        // report below is sent either way.
        onCardViewDeeplink(137, null);
        // 上报
        ReportManager.getInstance().reportCard(
                mDigitalWellbeingCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                getContext().getString(R.string.report_card_area),
                getTypeKey(), String.valueOf(2), "", getContext().getString(R.string.report_digital_card_use_page),
                "0");
    }
}
