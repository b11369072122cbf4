package com.vivo.mirafen.card.cardimpl.recommandcard.joviAuthorizationCard;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import news.cards.RecommandCardDataManager;

public class JoviAuthorizationRecommandCard extends BaseRecommandCard implements View.OnClickListener{
    private static final String TAG = "JoviAuthorizationRecommandCard";

    private TextView mGuideOpen;
    private RelativeLayout mContainer;
    private TextView mContentText;
    private RecommandCardInfo mJoviAuthorizationInfo;
    private String mOpStrIgnore;

    /**
     * Instantiates a new card. constructor
     *
     * @param context the context
     */
    public JoviAuthorizationRecommandCard(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new card. constructor
     *
     * @param context the context
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public JoviAuthorizationRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new card. constructor
     *
     * @param context      the context
     * @param attrs        the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource that supplies default values for the view. Can be 0 to not look
     *                     for defaults.
     */
    public JoviAuthorizationRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Instantiates a new card. constructor
     *
     * @param context      the context
     * @param attrs        the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource that supplies default values for the view. Can be 0 to not look
     *                     for defaults.
     * @param defStyleRes  A resource identifier of a style resource that supplies default values for
     *                     the view, used only if defStyleAttr is 0 or cannot be found in the theme.
     *                     Can be 0 to not look for defaults.
     */
    public JoviAuthorizationRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_authorization_icon);

        // On OS 13 and later, the header uses the newer title and hides the prefix and split
        // views. Older systems keep them and use the old title.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            mHeaderTitle.setText(R.string.jovi_authorization_title_new);
            headerTitlePrefix.setVisibility(View.GONE);
            headerTitleSplit.setVisibility(View.GONE);
        } else {
            mHeaderTitle.setText(R.string.jovi_authorization_title);
        }

        mGuideOpen = findViewById(R.id.jovi_guide_open);
        mGuideOpen.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        FontSizeUtils.limitFontSize(mContext,mGuideOpen,5);
        mGuideOpen.setOnClickListener(this);
        // The span is built from the text that the layout has already set. Any later setText on
        // mGuideOpen would drop the colored bar.
        SpannableString spannableString = new SpannableString(mGuideOpen.getText());
        LineColorBackgroundSpan textBackgroundSpan = new LineColorBackgroundSpan(getResources().getColor(R.color.jovi_authorization_text_bar_color, null),0,0);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly the current
        // characters.
        spannableString.setSpan(textBackgroundSpan,0, spannableString.length(),33);
        mGuideOpen.setText(spannableString);

        mContainer = findViewById(R.id.jovi_authorization_container);
        mContentText = findViewById(R.id.guide_text);
        mContainer.setOnClickListener(this);
        mContentText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(80));
        FontSizeUtils.limitFontSize(mContext,mContentText,5);

        // This is read once here so that the op window label does not look it up on every show.
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
    }

    @Override
    public String getCardType() {
        return null;
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public void init(RecommandCardInfo card) {
        AppLog.debugLegacy(TAG, "init");
        mJoviAuthorizationInfo = card;
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo card) {
        AppLog.debugLegacy(TAG, "refreshCard");
        mJoviAuthorizationInfo = card;
    }

    @Override
    public String getCardStatus() {
        return null;
    }

    @Override
    public void resetCard() {
    }

    @Override
    public String getSchema() {
        // The schema string identifies this card; keep it stable if other code matches on it.
        return "JOVI_GUIDE";
    }

    @Override
    public String getCardPrivateData() {
        return null;
    }

    /**
     * This runs when the ignore item in the card's op window is chosen. Its report value "2" marks
     * the ignore action.
     */
    private BaseCardOpWindow.OnItemClickListener mIgnoreClickCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            //点了不在推荐中显示
            AppLog.debugLegacy(TAG, "onClick: ignore");
            // Removing the card right away hides it without waiting. The delayed task in
            // ignoreGuide removes it once more just before asking for new cards.
            RecommandCardDataManager.getInstance().removeCard(mJoviAuthorizationInfo);
            ignoreGuide();
            reportJoviCardAbility("2");
        }
    };

    // Stores the ignore flag and refreshes the recommended cards after a short delay
    private void ignoreGuide() {
        // The preference write and the card refresh run on the worker thread 200 ms later, not on
        // the UI thread. Both the open click and the ignore item go through here, so either action
        // keeps the guide from being offered again.
        HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ignore key is stored with MiraFenSettingProvider.BOOLEAN_FALSE in the
                // "mirafen_setting_prefs" file. Readers of "jovi_guide_show_ignore" must read this
                // value the same way.
                PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                        "jovi_guide_show_ignore", MiraFenSettingProvider.BOOLEAN_FALSE);

                RecommandCardDataManager.getInstance().removeCard(mJoviAuthorizationInfo);
                RecommandCardDataManager.getInstance().requestCards();
            }
        }, 200L);
    }

    @Override
    public void onClick(View v) {
        // The button and the whole container both open the guide.
        if (v.getId() == R.id.jovi_guide_open || v.getId() == R.id.jovi_authorization_container) {
            AppLog.debugLegacy(TAG, "onClick: guide open clicked");
            // Without the main-app service the deeplink jump is skipped, but the click is still
            // reported and the guide is still ignored.
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.jumpToDeeplink4App("assistant://vivo.com/guide?from=hb&to=guide&parm=show_guide",
                        null, mContext, String.valueOf(9002), false);
            }
            VivoDataReporter.getInstance().reportChecked(0, 1, "048|006|01|035", null);

            ignoreGuide();
        }
    }

    @Override
    protected void showOpAbilityWindow(boolean unusedNetworkState, int clickedId, boolean isTitleBubble, BaseCardOpWindow.OnStateChangeListener changeListener) {
        // The network flag passed to the base window is always false, whatever the caller gives.
        super.showOpAbilityWindow(false, clickedId, isTitleBubble, changeListener);
        ArrayList<String> opStrs = new ArrayList<>();
        ArrayList<BaseCardOpWindow.OnItemClickListener> clickCallback = new ArrayList<>();

        // opStrs and clickCallback are matched by index, so each label must be added together with
        // its callback.
        opStrs.add(mOpStrIgnore);
        clickCallback.add(mIgnoreClickCallback);
        // A title bubble anchors to the whole card. Otherwise the window anchors to the "more"
        // button.
        View anchorView = isTitleBubble ? this : mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, anchorView, mJoviAuthorizationInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opStrs, clickCallback, getCommonReportData(), clickedId, isTitleBubble, changeListener);
    }
}
