/*
 * Renders a feed card that requests data whenever it is refreshed or shown, then fills four
 * FocusNewsView slots, an update-time label and up to three bottom buttons from the diseaseConfig
 * object of the JSON reply. onFinishInflate must run first: it binds every view and renders an
 * empty NewsCardInfo, so the card has content before any reply arrives. The shared callback sends
 * replies through processDataFromServer into refreshView. Click handlers read the ButtonInfo
 * fields last written by setBottomBtnData, and each tap passes a throttle check before calling the
 * main-app jump service.
 */
package com.vivo.mirafen.card.cardimpl.customcard.epidemic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.event.AppletOffsetState;
import app.feed.model.ButtonInfo;
import app.feed.model.ContentItem;
import app.feed.model.NewsCardInfo;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.ThreadPoolManager;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.epidemic.widget.FocusNewsView;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Desc:疫情Card
 */
public class EpidemicCard extends AbstractCardLinearLayoutView {
    private final String TAG = "EpidemicCard";
    private View mContentView;
    private Context mContext = null;
    /**
     * Bottom button bar; rebuilt from scratch on every refreshView, so views added to it earlier
     * do not accumulate.
     */
    private OSCustomBottomButton mTrainBottomBtn;
    private TextView mFocusNewsUpdateTime;
    /**
     * The four news slots are filled by index from the model's content list, first slot from index
     * 0, and hidden when the list is too short.
     */
    private FocusNewsView mFocusNewsViewFirst;
    private FocusNewsView mFocusNewsViewSecond;
    private FocusNewsView mFocusNewsViewThird;
    private FocusNewsView mFocusNewsViewFourth;
    /**
     * Two clickable rows that hold the news slots; both open the model's main URL, and their
     * orientation switches to vertical at large system font levels.
     */
    private LinearLayout mFocuseNewsIncressLayout1;
    private LinearLayout mFocuseNewsIncressLayout2;
    /**
     * Up to three button models matched to bottom-button ids 14, 15 and 16; they are cleared and
     * reassigned on each refresh, and the click listener reads them at click time.
     */
    private ButtonInfo mFocusNewsBeanFirst;
    private ButtonInfo mFocusNewsBeanSecond;
    private ButtonInfo mFocusNewsBeanThird;
    /**
     * Time of the last successful HTTP reply. It is reset to zero on every failure path: HTTP
     * error, empty body, missing diseaseConfig, empty content list or a parse exception.
     */
    private long mLastUpdateTime = 0;
    /**
     * Shared by every request this card sends. Success stores the time before parsing, so a reply
     * that later fails to parse resets the value to zero again.
     */
    private RequestCallback2 mHttpCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int comeFrom, Object obj) {
            mLastUpdateTime = System.currentTimeMillis();
            processDataFromServer(data);
        }

        @Override
        public void onError(String erroMsg, Object obj) {
            mLastUpdateTime = 0;
            AppLog.debugLegacy(TAG, "onError: meg = " + erroMsg);
        }
    };

    public EpidemicCard(Context context) {
        this(context, null);
    }

    public EpidemicCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpidemicCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains into this one, so the context and the card type id are set
     * whatever way the view is created.
     */
    public EpidemicCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 33;
    }

    /**
     * Only a move in (direction true) can post the offset event, and only while the view's window
     * Y position from BaseUtils is non-zero; a move out just logs.
     */
    private void fromLauncherInOut(boolean direction) {
        AppLog.debugLegacy(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && BaseUtils.getViewWindowY(this) != 0) {
            AppLog.debugLegacy(TAG, "fromLauncherInOut: move in");
            EventBus2.getDefault().post(new AppletOffsetState(33));
        }
    }


    /**
     * The form parameters are built on a pooled thread rather than the caller's thread, and the
     * async post reports back through mHttpCallback. The request asks for a single result through
     * limit 1.
     */
    private void getEpidemicData() {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<>();
                data.put("netType", HttpUtils2.getNetType());
                data.put("uid", SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication()));
                data.put("clientVer", "7.70.5.0");
                data.put("limit", "1");
                data.put("deviceType", "phone");
                HttpUtils2.postFormDataAsync("https://feeds.example/articlecore/recommend/topCardDisease", mHttpCallback, data, null, 8);
            }
        });
    }


    /**
     * Each time the card becomes visible, refreshCard runs again with the current card info, so
     * every visibility change starts a new network request.
     */
    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        refreshCard(mCardInfo, bundle);
    }

    /**
     * Parses the reply body and renders it only when it holds a diseaseConfig object whose content
     * list is not empty. In every other case the current views are left as they were and the
     * success timestamp is cleared.
     */
    private void processDataFromServer(String dataStr) {
        AppLog.debugLegacy(TAG, "dataStr is :" + dataStr);
        if (TextUtils.isEmpty(dataStr)) {
            AppLog.debugLegacy(TAG, "dataStr is null!!!");
            mLastUpdateTime = 0;
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            JSONObject jsonData = jsonObject.optJSONObject("diseaseConfig");
            if (jsonData != null) {
                AppLog.debugLegacy(TAG, "processDataFromServer: cardId = " + jsonData.optString("cardId"));
                // The NewsCardInfo constructor reads the diseaseConfig object; any exception it
                // throws reaches the catch below and is treated like a bad reply.
                NewsCardInfo model = new NewsCardInfo(jsonData);
                if (model.getContents().isEmpty()) {
                    AppLog.debugLegacy(TAG, "content bean list is null!!!");
                    mLastUpdateTime = 0;
                    return;
                }
                refreshView(model);
            } else {
                AppLog.debugLegacy(TAG, "diseaseConfig is null");
                mLastUpdateTime = 0;
            }
        } catch (Exception e) {
            mLastUpdateTime = 0;
            AppLog.debugLegacyWithThrowable(TAG, "processDataFromServer: e = ", e);
        }
    }

    /**
     * Update time, content, buttons and click listeners are set in that order. onCardLoadFinish is
     * posted to the view's message queue, so it runs after the current pass has finished updating
     * the views.
     */
    private void refreshView(NewsCardInfo model) {
        setUpdateTime(model);
        setContentData(model);
        setBottomBtnData(model);
        setCardOnClickListener(model);

        post(new Runnable() {
            @Override
            public void run() {
                onCardLoadFinish();
            }
        });
    }

    /**
     * Keeps at most the last three buttons of the model's list and maps them, in list order, to
     * button ids 14, 15 and 16.
     */
    private void setBottomBtnData(final NewsCardInfo model) {
        mTrainBottomBtn.removeAllViewsRoot();
        mFocusNewsBeanFirst = null;
        mFocusNewsBeanSecond = null;
        mFocusNewsBeanThird = null;
        List<ButtonInfo> btnInfoList = model.getBtns();
        int length = btnInfoList.size();
        // only the last three buttons are shown
        int start = length > 3 ? (length - 3) : 0;
        // Because i runs from start to the end of the list, j never goes past 2, so no switch case
        // is missed.
        for (int i = start, j = 0; i < btnInfoList.size(); i++, j++) {
            ButtonInfo bean = btnInfoList.get(i);
            switch (j) {
                case 0:
                    mFocusNewsBeanFirst = bean;
                    break;
                case 1:
                    mFocusNewsBeanSecond = bean;
                    break;
                case 2:
                    mFocusNewsBeanThird = bean;
                    break;
            }
        }
        // Only non-null slots get a button, so the bar shows as many buttons as the list provides,
        // up to three.
        List<OSCardBtnInfo> btnsInfoList = new ArrayList<>();
        if (mFocusNewsBeanFirst != null) {
            btnsInfoList.add(new OSCardBtnInfo(14, mFocusNewsBeanFirst.getName()));
        }
        if (mFocusNewsBeanSecond != null) {
            btnsInfoList.add(new OSCardBtnInfo(15, mFocusNewsBeanSecond.getName()));
        }
        if (mFocusNewsBeanThird != null) {
            btnsInfoList.add(new OSCardBtnInfo(16, mFocusNewsBeanThird.getName()));
        }
        mTrainBottomBtn.showBtnView(btnsInfoList);
        // Each branch matches a button id to its slot. It checks the slot for null first, then the
        // throttle, so a tap on an empty slot does not count toward the throttle.
        mTrainBottomBtn.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(View view, String cardId, int btnId, String packageName) {
                if (btnId == 14) {
                    if (mFocusNewsBeanFirst == null) {
                        AppLog.info(TAG, "setOnClickListener: mFocusNewsBeanFirst is null!!!");
                        return;
                    }
                    if (BaseUtils.isThrottled(600)) {
                        AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
                        return;
                    }

                    String url = mFocusNewsBeanFirst.getUrl();
                    AppLog.debugLegacy(TAG, "onClick: url = " + url + ", name = "
                            + mFocusNewsBeanFirst.getName());
                    if (mMainAppModuleService != null) {
                        // The card type id 33 and the button's id are passed as strings, and true
                        // marks the jump as coming from a bottom button.
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanFirst.getDeeplink(),
                                mFocusNewsBeanFirst.getPackageName(),
                                mContext, mFocusNewsBeanFirst.getName(), String.valueOf(33),
                                true, mFocusNewsBeanFirst.getName(), String.valueOf(mFocusNewsBeanFirst.getId()));
                    }
                } else if (btnId == 15) {
                    if (mFocusNewsBeanSecond == null) {
                        AppLog.info(TAG, "setOnClickListener: mFocusNewsBeanSecond is null!!!");
                        return;
                    }
                    if (BaseUtils.isThrottled(600)) {
                        AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
                        return;
                    }

                    String url = mFocusNewsBeanSecond.getUrl();
                    AppLog.debugLegacy(TAG, "onClick: url = " + url + ", name = "
                            + mFocusNewsBeanSecond.getName());
                    if (mMainAppModuleService != null) {
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanSecond.getDeeplink(),
                                mFocusNewsBeanSecond.getPackageName(), mContext,
                                mFocusNewsBeanSecond.getName(), String.valueOf(33),
                                true, mFocusNewsBeanSecond.getName(), String.valueOf(mFocusNewsBeanSecond.getId()));
                    }
                } else if (btnId == 16) {
                    if (mFocusNewsBeanThird == null) {
                        AppLog.info(TAG, "setOnClickListener: mFocusNewsBeanThird is null!!!");
                        return;
                    }
                    if (BaseUtils.isThrottled(600)) {
                        AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
                        return;
                    }

                    String url = mFocusNewsBeanThird.getUrl();
                    AppLog.debugLegacy(TAG, "onClick: url = " + url + ", name = "
                            + mFocusNewsBeanThird.getName());
                    if (mMainAppModuleService != null) {
                        mMainAppModuleService.jump4FocuseNews(url, mFocusNewsBeanThird.getDeeplink(),
                                mFocusNewsBeanThird.getPackageName(), mContext,
                                mFocusNewsBeanThird.getName(), String.valueOf(33),
                                true, mFocusNewsBeanThird.getName(), String.valueOf(mFocusNewsBeanThird.getId()));
                    }
                }
            }
        });
    }

    /**
     * Listeners are set only when the model has a main URL, so a model without one leaves any
     * listeners from an earlier refresh in place.
     */
    private void setCardOnClickListener(NewsCardInfo model) {
        final NewsCardInfo localModel = model;
        if (!TextUtils.isEmpty(model.getMainUrl())) {
            mFocuseNewsIncressLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseUtils.isThrottled(600)) {
                        AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
                        return;
                    }

                    if (mMainAppModuleService != null) {
                        // Card-level jumps pass an empty package name, the card title string,
                        // false for the button flag, and the fixed values "card" and "0".
                        mMainAppModuleService.jump4FocuseNews(localModel.getMainUrl(), localModel.getDeeplinkMain(), "", mContext,
                                getResources().getString(R.string.epidemic_card_title),  String.valueOf(33),
                                false, "card", "0");
                    }
                }
            });
            mFocuseNewsIncressLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseUtils.isThrottled(600)) {
                        AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
                        return;
                    }
                    if (mMainAppModuleService != null) {
                        mMainAppModuleService.jump4FocuseNews(localModel.getMainUrl(), localModel.getDeeplinkMain(), "", mContext,
                                getResources().getString(R.string.epidemic_card_title), String.valueOf(33),
                                false, "card", "0");
                    }
                }
            });
        }
    }

    /**
     * The slots are checked from the fourth down to the first. Each one is shown only if the list
     * has enough items for its index, and items past the fourth are ignored. For example, with
     * three items the fourth slot is hidden and slots three, two and one show items 2, 1 and 0.
     */
    private void setContentData(NewsCardInfo model) {
        int length = model.getContents().size();
        List<ContentItem> items = model.getContents();
        // An empty content list shows placeholder labels in all four slots instead of hiding them.
        if (length == 0) {
            showDefaultContentData();
            return;
        }
        // The card's position among the widget cards is passed to each slot as a string along with
        // the card type id.
        int cardPosition = MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);
        if (length >= 4) {
            mFocusNewsViewFourth.setFocuseNewsContent(items.get(3), String.valueOf(33), String.valueOf(cardPosition));
            mFocusNewsViewFourth.setVisibility(VISIBLE);
            mFocusNewsViewFourth.setMainUrl(model.getMainUrl());
        } else {
            mFocusNewsViewFourth.setVisibility(GONE);
        }
        if (length >= 3) {
            mFocusNewsViewThird.setFocuseNewsContent(items.get(2), String.valueOf(33), String.valueOf(cardPosition));
            mFocusNewsViewThird.setVisibility(VISIBLE);
            mFocusNewsViewThird.setMainUrl(model.getMainUrl());
        } else {
            mFocusNewsViewThird.setVisibility(GONE);
        }
        if (length >= 2) {
            mFocusNewsViewSecond.setFocuseNewsContent(items.get(1), String.valueOf(33), String.valueOf(cardPosition));
            mFocusNewsViewSecond.setVisibility(VISIBLE);
            mFocusNewsViewSecond.setMainUrl(model.getMainUrl());
        } else {
            mFocusNewsViewSecond.setVisibility(GONE);
        }
        if (length >= 1) {
            mFocusNewsViewFirst.setFocuseNewsContent(items.get(0), String.valueOf(33), String.valueOf(cardPosition));
            mFocusNewsViewFirst.setVisibility(VISIBLE);
            mFocusNewsViewFirst.setMainUrl(model.getMainUrl());
        } else {
            mFocusNewsViewFirst.setVisibility(GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUpdateTime(NewsCardInfo model) {
        if (!TextUtils.isEmpty(model.getFreshTime())) {
            try {
                String tmpTime = model.getFreshTime();
                // If there is no dot, indexOf returns -1 and substring(0, -1) throws; the catch
                // then shows the raw fresh time after the label.
                String time = tmpTime.substring(0, tmpTime.indexOf("."));
                // A prefix shorter than four characters keeps the whole fresh time unchanged, for
                // example "ab.cd" is shown as is.
                if (time == null || time.length() < 4) {
                    mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + model.getFreshTime());
                } else {
                    tmpTime = tmpTime.substring(tmpTime.indexOf(".") + 1);
                    tmpTime = tmpTime.replace(".", "-");
                    AppLog.debugLegacy(TAG, "setUpdateTime: tiem =  " + tmpTime);
                    mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + tmpTime);
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "initEpidemicView: e = ", e);
                mFocusNewsUpdateTime.setText(mContext.getResources().getString(R.string.focusnews_update_label_new) + model.getFreshTime());
            }
            mFocusNewsUpdateTime.setVisibility(VISIBLE);
        } else {
            // An empty fresh time clears the text and hides the label, so an old time from an
            // earlier reply is not left on screen.
            mFocusNewsUpdateTime.setText("");
            mFocusNewsUpdateTime.setVisibility(GONE);
        }
    }

    /**
     * Fills all four slots with fixed label strings from resources, passing the same card type id
     * and card position as the server path.
     */
    private void showDefaultContentData() {
        ContentItem content = new ContentItem();
        mFocusNewsViewFirst.setVisibility(VISIBLE);
        content.setName(mContext.getResources().getString(R.string.epidemic_card_internal_confirm));
        int cardPosition = MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);
        mFocusNewsViewFirst.setFocuseNewsContent(content, String.valueOf(33), String.valueOf(cardPosition));
        mFocusNewsViewSecond.setVisibility(VISIBLE);
        content.setName(mContext.getResources().getString(R.string.epidemic_card_internal_heal));
        mFocusNewsViewSecond.setFocuseNewsContent(content, String.valueOf(33), String.valueOf(cardPosition));
        mFocusNewsViewThird.setVisibility(VISIBLE);
        content.setName(mContext.getResources().getString(R.string.epidemic_card_oversea_confirm));
        mFocusNewsViewThird.setFocuseNewsContent(content, String.valueOf(33), String.valueOf(cardPosition));
        mFocusNewsViewFourth.setVisibility(VISIBLE);
        content.setName(mContext.getResources().getString(R.string.epidemic_card_oversea_heal));
        mFocusNewsViewFourth.setFocuseNewsContent(content, String.valueOf(33), String.valueOf(cardPosition));
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Returns the inflated card_content view only if it is a ViewGroup, otherwise null, which
        // callers must handle.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        } else {
            return null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        // The card type and the content view are set before refreshView, because the first render
        // uses mCardInfo and the bound views.
        mCardType = 33;
        mContentView = findViewById(R.id.card_content);
        mFocusNewsViewFirst = (FocusNewsView) findViewById(R.id.focusnews_first);
        mFocusNewsViewSecond = (FocusNewsView) findViewById(R.id.focusnews_second);
        mFocusNewsViewThird = (FocusNewsView) findViewById(R.id.focusnews_third);
        mFocusNewsViewFourth = (FocusNewsView) findViewById(R.id.focusnews_fourth);
        mFocuseNewsIncressLayout1 = (LinearLayout) findViewById(R.id.epidemic_layout_incress1);
        mFocuseNewsIncressLayout2 = (LinearLayout) findViewById(R.id.epidemic_layout_incress2);
        mFocusNewsUpdateTime = (TextView) findViewById(R.id.focusnews_update_time);
        mTrainBottomBtn = (OSCustomBottomButton) findViewById(R.id.train_card_bottom_btn);
        mTrainBottomBtn.setCardType(String.valueOf(33));
        // A default NewsCardInfo is rendered right away, so the slots, time label and buttons are
        // set up before any reply arrives.
        NewsCardInfo model = new NewsCardInfo();
        refreshView(model);
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mFocusNewsUpdateTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        /**
         * 字号为6档或7档时，改为纵向排列
         */
        int level = FontSizeUtils.getSystemLevel(mContext);
        // In the vertical layout, bottom margins of 12 dp go only on the first and third slots.
        // Each of those sits above another slot in its row, and all four widths become
        // WRAP_CONTENT.
        if (level == 7
                || level == 6) {
            mFocuseNewsIncressLayout1.setOrientation(LinearLayout.VERTICAL);
            mFocuseNewsIncressLayout2.setOrientation(LinearLayout.VERTICAL);
            LayoutParams mFocuseNewsIncressLayout1Params = (LayoutParams) mFocusNewsViewFirst.getLayoutParams();
            mFocuseNewsIncressLayout1Params.bottomMargin = BaseUtils.dpToPx(mContext, 12);
            mFocuseNewsIncressLayout1Params.width = LayoutParams.WRAP_CONTENT;

            LayoutParams mFocuseNewsIncressLayout2Params = (LayoutParams) mFocusNewsViewSecond.getLayoutParams();
            mFocuseNewsIncressLayout2Params.width = LayoutParams.WRAP_CONTENT;

            LayoutParams mFocuseNewsIncressLayout3Params = (LayoutParams) mFocusNewsViewThird.getLayoutParams();
            mFocuseNewsIncressLayout3Params.bottomMargin = BaseUtils.dpToPx(mContext, 12);
            mFocuseNewsIncressLayout3Params.width = LayoutParams.WRAP_CONTENT;

            LayoutParams mFocuseNewsIncressLayout4Params = (LayoutParams) mFocusNewsViewFourth.getLayoutParams();
            mFocuseNewsIncressLayout4Params.width = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Runs the base refresh first so the card info is updated, then starts a new data request.
     */
    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        super.refreshCard(cardInfo, bundle);
        getEpidemicData();
    }

    /**
     * Reapplies the night-mode styling using the current state from NightModeManager.
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void updateCardBg(boolean isAddCard) {
        // Uses the base class's gradient background update instead of updateCardBg's own default.
        super.updateCardGradientBg(isAddCard);
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    public void onMovingInMiraFen(int miraFenLevel) {
        super.onMovingInMiraFen(miraFenLevel);
        fromLauncherInOut(true);
    }

    @Override
    public void onMovingOutMiraFen(int miraFenLevel) {
        super.onMovingOutMiraFen(miraFenLevel);
        fromLauncherInOut(false);
    }

    /**
     * Posts the offset event with card type id 33 when a view that has an id (not -1) becomes
     * visible, and only when BaseUtils reports the feature disabled or ready.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != -1 && visibility == View.VISIBLE) {
            if (!BaseUtils.isFeatureEnabled() || BaseUtils.isReady()) {
                EventBus2.getDefault().post(new AppletOffsetState(33));
            }
        }
    }
}
