/*
 * A clickable banner on train cards that prompts the user to bind or subscribe a 12306 account.
 * The static canShow12306Tips decides, from bind status, settings, card position and departure
 * time, whether a card should show it. The child views are found in onFinishInflate. setTipsType
 * must then be called with the parent card: it picks the subscribe or auth title and status, or
 * hides the view. Clicks pass through login, app-install and ROM checks to a bind or subscribe
 * page, and each is reported using the parent card's data. Night mode sets the text colours, the
 * arrow and the separator drawable.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.traincard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.card.exposure.CardReporter;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.util.AppUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.traincard.TrainRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieTrainCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.GuoTieTrainBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.basemodules.util.BitmapUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

import java.util.Locale;

public class ChinaRailwayTipsLayout extends RelativeLayout implements OnClickListener {

    private String TAG = "ChinaRailwayTipsLayout";

    private ImageView mTipsIcon;
    private SmartTextView mTipsTitle;
    private SmartTextView mTipsContent;
    private ImageView mArrowbtn;

    private String status = "0";
    private BaseRecommandCard mParentView;
    private View mSeparateLine;

    /**
     * 是否显示12306绑定引导tips<br/>
     * 显示的条件,必须同时满足:<br/>
     * 1.支持12306.<br/>
     * 2.引导tips未被关闭.<br/>
     * 3.可显示订阅tips,或未绑定且绑定开关开启.<br/>
     * 4.是火车卡片中的第一张.<br/>
     * 5.距离出发时间在两小时到两天之间.<br/>
     * 6.卡片来源不是国铁.
     * @param cardInfo 卡片数据
     * @return 是否显示
     */
    public static boolean canShow12306Tips(Context context, RecommandCardInfo cardInfo) {
        // A null card never shows the tips.
        if (null == cardInfo) {
            return false;
        }

        // The "12306" key must match the one used in setTipsType; a null returned info
        // hides the tips.
        CpAccountBindStatusInfo cpAccountBindStatusInfo = CpAccountBindManager.getInstance()
                                                                              .getCpAccountBindStatusInfo(
                "12306");
        ChinaRailwayHelper chinaRailwayHelper = ChinaRailwayHelper.INSTANCE;
        // True means 12306 is supported, which is required for the tips to show.
        boolean tips12306KillSwitch = chinaRailwayHelper.is12306Supported(context);
        boolean is12306TipsClose = chinaRailwayHelper.getClicked12306GuideClose(context);
        // A missing bind status info makes both this and bindSwitch false, which hides the tips.
        boolean showTipLayout = null != cpAccountBindStatusInfo && cpAccountBindStatusInfo.getSubTipsCanShow();
        boolean bindSwitch = null != cpAccountBindStatusInfo && !cpAccountBindStatusInfo.isBind()
                && cpAccountBindStatusInfo.getEnable();

        // Stays -1 for card types other than the two train types; that still passes the position
        // test, since values up to 0 are accepted.
        int PreTrainSpanCardCount = -1;
        long departTime = cardInfo.getEventStartTime();
        long currentTime = System.currentTimeMillis();
        // Positive when departure is in the future.
        long timeDiff = departTime - currentTime;

        boolean isGuoTieBanner = false;
        if (cardInfo instanceof TrainRecommandCardInfo) {
            TrainRecommandCardInfo trainRecommandCardInfo = (TrainRecommandCardInfo) cardInfo;
            PreTrainSpanCardCount = trainRecommandCardInfo.getIndexInTrainCards();
            // Any card source other than 0 counts as a GuoTie banner and blocks the tips;
            // GuoTieTrainBean cards leave the flag false.
            isGuoTieBanner = (trainRecommandCardInfo.getCardSource() != 0);
        } else if (cardInfo instanceof GuoTieTrainBean) {
            GuoTieTrainBean guoTieTrainBean = (GuoTieTrainBean) cardInfo;
            PreTrainSpanCardCount = guoTieTrainBean.getIndexInTrainCards();
        }

        // The time window is inclusive, from 7,200,000 ms (2 h) to 172,800,000 ms (2 days). For
        // example, a departure 3 hours away gives 10,800,000 and passes, while one 1 hour away
        // fails. Either subscribe tips or an unbound, enabled binding is enough.
        boolean canShow12306Tips = tips12306KillSwitch && !is12306TipsClose && (showTipLayout || bindSwitch)
                && PreTrainSpanCardCount <= 0 && (timeDiff <= 2 * 24 * 3600 * 1000L)
                && (timeDiff >= 2 * 3600 * 1000L) && !isGuoTieBanner;

        if (canShow12306Tips) {
            AppLog.info("ChinaRailwayTipsLayout", "refresh12306Tips, tips visible.");
        } else {
            // Logs every input so the log shows why the tips were hidden.
            AppLog.info("ChinaRailwayTipsLayout", String.format(Locale.getDefault(),
                                                                "refresh12306Tips, tips gone. [%b,%b,%b,%b,%d,%d,%d,%d]",
                                                                tips12306KillSwitch, is12306TipsClose, showTipLayout,
                                                                bindSwitch, PreTrainSpanCardCount, departTime,
                                                                currentTime, timeDiff));
        }
        return canShow12306Tips;
    }

    public ChinaRailwayTipsLayout(Context context) {
        this(context, null);
    }

    public ChinaRailwayTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChinaRailwayTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChinaRailwayTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The child view fields stay null until onFinishInflate runs.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void reportClick(final String clickName, final String clickId, final String clickParam) {
        // Stays "-1" when the parent is neither train card type.
        String mListPos = "-1";
        if (mParentView instanceof TrainRecommandCard) {
            mListPos = ((TrainRecommandCard) mParentView).getListPos();
        } else if (mParentView instanceof GuoTieTrainCard) {
            mListPos = ((GuoTieTrainCard) mParentView).getListPos();
        }
        // Dereferences mParentView, so setTipsType must have set a parent before any click is
        // reported.
        CardReporter.getInstance()
                .reportCardEvent(mParentView.getCardType(), mParentView.getToken(), mParentView.getCardStatus(),
                                 mListPos, mParentView.getCardPrivateData(), clickName, clickId, clickParam,
                                 mParentView.getPageStatus());
    }

    public String getStatus() {
        return status;
    }

    public boolean getStatusIsSub() {
        // Compares the displayed title with the subscribe string, so it is true only after
        // setTipsType has taken its subscribe branch.
        return TextUtils.equals(mTipsTitle.getText(), getContext().getString(R.string.train_card_12306_tips_subscribe));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the icon each time the view is attached.
        onDarkenSwitchChange();
    }

    @Override
    public void onClick(View view) {
        // When the user is not logged in, the click is reported with id "4" and the login popup is
        // tried.
        if (!AccountManager.getInstance().isLogin()) {
            reportClick(getResources().getString(R.string.cp_tips_click_other),
                        "4", "dialog");
            if(!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                   "com.vivo.mirafen",
                   "mirafen_homepage",
                   1,
                   null,
                   null)){
                // Used only when the popup call returns false.
                AccountManager.getInstance().accountLogin("com.vivo.mirafen",
                        "mirafen_homepage",
                        "1",
                        AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
            }

        } else {
            // Without the 12306 app installed, the bind page opens and no click is reported.
            if (!AppUtils2.isAppInstalled(getContext(), "com.MobileTicket")) {
                ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(getContext(), "banner_mirafen");
            } else {
                // On ROM 15 or later, the bind page is always opened, whatever the title.
                if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                    reportClick(getResources().getString(R.string.cp_tips_click_other),
                                "2", "com.vivo.assistant");
                    ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(getContext(), "banner_mirafen");
                } else {
                    // On older ROMs, a subscribe title leads to the bind-and-subscribe page;
                    // otherwise it leads to the plain bind page, with a different report
                    // parameter.
                    if (TextUtils.equals(mTipsTitle.getText(),
                                         getContext().getString(R.string.train_card_12306_tips_subscribe))) {
                        reportClick(getResources().getString(R.string.cp_tips_click_other),
                                    "2", "com.vivo.mirafen");
                        ChinaRailwayHelper.INSTANCE.jumpTo12306BindPageAndSub(BaseModuleApplication.getApplication(), true);
                    } else {
                        reportClick(getResources().getString(R.string.cp_tips_click_other),
                                    "2", "com.vivo.assistant");
                        ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(BaseModuleApplication.getApplication(),
                                                                        "banner_mirafen");
                    }
                }
            }
        }
    }

    public void onDarkenSwitchChange() {
        // 6 dp is converted to pixels for the rounded-corner transform.
        int imageCornerRadius = BaseUtils.dpToPx(mTipsIcon.getContext(), 6.0F);
        RequestOptions mRequestOptions = new RequestOptions().transform(new RoundedCorners(imageCornerRadius));
        ImageViewTarget<Drawable> target = new ImageViewTarget<Drawable>(mTipsIcon) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                // The drawable-to-bitmap conversion runs on HeavyWorkerThread. The result is then
                // posted back to the view so setImageBitmap runs on the UI thread.
                HeavyWorkerThread.getInstance().execute(() -> setBitmapFrom(resource));
            }

            private void setBitmapFrom(Drawable resource) {
                final Bitmap bitmap = com.vivo.mirafen.utils.common.BitmapUtilsKt.drawableToBitmap(resource, mTipsIcon.getContext());
                mTipsIcon.post(() -> setBitmap(bitmap));
            }

            private void setBitmap(Bitmap bitmap) {
                mTipsIcon.setImageBitmap(bitmap);
            }
        };
        // Loads the local icon through the custom target rather than directly into mTipsIcon.
        Glide.with(mTipsIcon.getContext())
                .load(R.drawable.cp_12306_icon)
                .apply(mRequestOptions)
                .into(target);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mArrowbtn = findViewById(R.id.gt_tips_arrow);
        mTipsTitle = findViewById(R.id.gt_tips_title);
        mTipsContent = findViewById(R.id.crgt_tips_content);
        mTipsIcon = findViewById(R.id.gt_tips_icon);
        mSeparateLine = findViewById(R.id.train_separate_line);

        // 检查视图是否存在
        if (mArrowbtn != null && mTipsTitle != null && mTipsContent != null && mSeparateLine != null) {
            ReflectUtils2.setNightMode(mSeparateLine, 0);
            ReflectUtils2.setNightMode(mArrowbtn, 0);
            ReflectUtils2.setNightMode(mTipsTitle, 0);
            ReflectUtils2.setNightMode(mTipsContent, 0);

            // 设置点击事件
            setOnClickListener(this);
        } else {
            AppLog.error(TAG, "One or more views not found in the layout.");
        }
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setTipsType(BaseRecommandCard parent) {
        // Stored for reportClick, which reads the card type, token and position from it.
        mParentView = parent;
        CpAccountBindStatusInfo info = CpAccountBindManager.getInstance()
                                                           .getCpAccountBindStatusInfo("12306");
        AppLog.debugLegacy(TAG, "setTipsType, info:" + info);
        // Subscribe takes precedence over auth. The status becomes "1" for subscribe, "2" for auth
        // and "0" when hidden.
        if (null != info && info.getSubTipsCanShow()) {
            mTipsTitle.setText(getContext().getString(R.string.train_card_12306_tips_subscribe));
            status = "1";
        } else if (null != info && info.getAuthTipsCanShow()) {
            mTipsTitle.setText(getContext().getString(R.string.train_card_12306_tips_auth));
            status = "2";
        } else {
            // The other branches never set the view back to VISIBLE, so a view hidden here stays
            // hidden unless another caller shows it.
            setVisibility(View.GONE);
            status = "0";
        }

        // Applies the colours for the current night mode right after the title is chosen.
        updateNight(NightModeManager.getInstance().isNightMode());
    }

    public void updateNight(boolean isNight) {
        // Sets the arrow drawable and both text colours to match the mode.
        if (isNight) {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow_night);
            mTipsTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mTipsContent.setTextColor(getResources().getColor(R.color.second_level_color_night));
        } else {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow);
            mTipsTitle.setTextColor(getResources().getColor(R.color.first_level_color));
            mTipsContent.setTextColor(getResources().getColor(R.color.color_second_level_text));
        }
        // ROM 15 and later use a different pair of dotted-line drawables for the separator.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), isNight ? R.drawable.shape_dotted_line_26_white : R.drawable.shape_dotted_line_26000000, null));
        } else {
            mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), isNight ? R.drawable.shape_dotted_line_dark : R.drawable.shape_dotted_line, null));
        }
    }
}
