/*
 * Builds one card from a packaged applet layout, then fills it with JSON data fetched over the
 * network. Resolution runs in loadAppletInfo, either directly or after a fling stops. It reads the
 * package name (rpkName) from the cards content provider, parses that package's XML layout into
 * the card and keeps a map from layout ids to view ids. startLoad then decides whether a refresh
 * is due and hands a signed URL to CardDataManager. Data arriving through onCardDataChange, or
 * from a bundled default file when offline, passes through updateCardData and applyUpdate, which
 * find views through that map and set text, images, functions and list items. Clicks go through
 * onCardClick to deep links, landing pages or new data requests.
 */
package com.vivo.hiboard.ui.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.MiraFenProvider;
import com.vivo.mirafen.nuwaengine.ActionInfo;
import com.vivo.mirafen.nuwaengine.AppletViewResolver;
import com.vivo.hiboard.nuwaengine.PropertyHelper;
import com.vivo.hiboard.nuwaengine.update.UpdateValueInfo;
import com.vivo.hiboard.ui.card.AppletCard;
import com.vivo.hiboard.ui.card.base.BaseCard;
import com.vivo.mirafen.util.Constant;
import com.vivo.mirafen.util.RadiusImageView;
import com.vivo.hiboard.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.hiboard.util.SignUtils;
import com.vivo.hiboard.util.ToastUtils;
import com.vivo.mirafen.widget.CustomHorizontalScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import applet.AppletCardData;
import applet.AppletDocument;
import applet.AppletInfoManager;
import cardapi.IAppletCard;
import app.card.CardDataManager;
import cardload.CardLoadManager;
import eventbus.EventBus;
import eventbus.Subscribe;
import events.CardDownloadEvent;
import events.CardUpdateEvent;
import events.DialogNegativeClickEvent;
import events.DialogPositiveClickEvent;
import events.FlingStopEvent;
import imageloader.ImageLoader;
import jump.AppJumpHelper;
import monitor.MonitorEvent;
import monitor.MonitorReporter;
import report.ReportEvent;
import report.ReportManager;
import resource.CardResourceLoader;
import server.ServerUrlHelper;
import card.json.ListInfo;
import updateinfo.UpdateFunctionInfo;
import card.json.UpdateListInfo;

/**
 * Shared state is written on the main handler thread and on the card's UI queue; appletInfo,
 * resourceLoader and viewIds stay unusable until resolveCard has run for the current zipName.
 */
public class AppletCardPresenter extends BaseCard implements IAppletCard {
    /**
     * Key for the cards provider rows, CardDataManager requests, report events and CardUpdateEvent
     * filtering.
     */
    private int cardType;
    private AppletCard card;
    /**
     * Applet metadata for zipName, set in resolveCard; null means resolution failed, so startLoad,
     * updateData, onRefresh and jump handling do nothing.
     */
    private AppletCardData appletInfo;
    /**
     * Package name read from the provider in loadAppletInfo; used for cache invalidation, the
     * resource loader and monitor messages.
     */
    private String zipName;
    private CardResourceLoader resourceLoader;
    /**
     * Page counter sent in each request; buildQueryParams increments it before each use, so the
     * first request after a reset to 0 asks for page 1.
     */
    private int page;
    /**
     * True until the first resolve runs; onFlingStop and onAppletCardRebind clear it so the layout
     * is parsed once per wait.
     */
    private boolean waitingForResolve = true;
    /**
     * elapsedRealtime of the last successful data bind; 0 means no data has ever been shown, which
     * selects error views over toasts and forces a load in startLoad's throttle.
     */
    private long lastLoadTime = 0;
    /**
     * Forces the next startLoad to request data even inside the refresh interval; set on rebind
     * and card updates, cleared when any non-empty data string arrives.
     */
    private boolean needRefresh = true;
    private long lastAlertUpdate = -1;
    /**
     * Copied from the provider's online column; -2 stops all network requests from startLoad and
     * startUpdate.
     */
    private int onlineStatus;
    private String prompt;
    private boolean offline;
    private int reserved = 0;
    /**
     * Maps a string id from the layout to the int view id generated during resolution; replaced
     * with the holder's map only when resolution succeeds.
     */
    private HashMap viewIds = new HashMap();
    /**
     * The banner ImageView captured on foldable devices so updateFoldSize can resize it and its
     * siblings.
     */
    private View bannerView;

    /**
     * 卡片操作类型
     */
    public enum AppletCardAction {
        /**
         * reportCardClick turns JUMP, REFRESH and SCROLL into a report click name; OTHER leaves
         * the click name unset unless a supplement is passed.
         */
        OTHER("other"),
        JUMP("jump"),
        REFRESH("refresh"),
        SCROLL("scroll");

        String name;

        AppletCardAction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The isRegistered check lets attach be called repeatedly without registering this presenter
     * twice on the bus.
     */
    @Override
    protected void cardAttached() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void cardDetached() {
        // Guarded the same way as attach, so detach after onDestroy or a second detach has no
        // effect on the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public AppletCardPresenter(AppletCard cardView, int type) {
        super(cardView);
        card = cardView;
        cardType = type;
    }

    @Override
    public int getCardType() {
        return cardType;
    }

    @Override
    public void onCardDataChange(Object data) {
        // The payload must be a String; anything else fails on this cast before any parsing.
        updateCardData((String) data);
    }

    @Override
    public void onCardStateChange(int cardState) {
        card.updateHintView();
        card.updateExpandState();
        // Only the move from state 0 to 1 starts a load; mCardState is written afterwards, so this
        // compares against the previous state.
        if (cardState == 1 && mCardState == 0) {
            // For one hard-coded package the page counter is reset, so the next request built by
            // buildQueryParams asks for page 1 again.
            if (appletInfo != null && !TextUtils.isEmpty(appletInfo.getPackageName()) && "com.twitter.android".equals(appletInfo.getPackageName()) && page != 0) {
                page = 0;
            }
            startLoad();
        }
        mCardState = cardState;
    }

    @Override
    protected void onFoldStatusChange() {
        super.onFoldStatusChange();
        updateFoldSize();
    }

    /**
     * Also cancels the CardDataManager registration; a failure there is logged and does not stop
     * destruction.
     */
    @Override
    public void onDestroy() {
        LogUtils.info(getTag(), "AppletCardPresenter onDestroy, cardType: " + cardType);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            CardDataManager.getInstance().unregister(cardType, this);
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "unregister error", e);
        }
    }

    /**
     * 根据卡片数据，更新脚本值
     */
    @Override
    public void applyNormalUpdate(View view, UpdateValueInfo info) {
        // The value id is written into the view's ActionInfo tag right away, on the calling
        // thread, so a later click on that view passes the new valueId to onCardClick; the view
        // changes themselves are queued on the card.
        LogUtils.debug(getTag(), "applyNormalUpdate, id: " + info.getId());
        if (view.getTag() instanceof ActionInfo) {
            ActionInfo actionInfo = (ActionInfo) view.getTag();
            actionInfo.setValueId(info.getValueId());
            view.setTag(actionInfo);
            LogUtils.debug(getTag(), "applyNormalUpdate, actionInfo: " + actionInfo);
        }
        if (card != null) {
            card.post(new Runnable() {
                @Override
                public void run() {
                    // Only TEXT and IMAGE are applied; other types leave the view unchanged apart
                    // from the fold resize below.
                    switch (info.getType()) {
                        case TEXT:
                            if (view instanceof TextView) {
                                // Clearing the background removes the placeholder drawn before
                                // data arrived.
                                view.setBackground(null);
                                ((TextView) view).setText(info.getValue());
                            }
                            break;

                        case IMAGE:
                            if (view instanceof RadiusImageView) {
                                RadiusImageView ivApplet = (RadiusImageView) view;
                                ivApplet.setBackground(null);
                                ivApplet.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // A radius of 0 or below loads the image unrounded; otherwise the
                                // view's own corner radius is passed to the loader.
                                int radiusSize = (int) ivApplet.getRadius();
                                String url = info.getValue();
                                if (radiusSize > 0) {
                                    ImageLoader.with(getContext()).load(url).radius(radiusSize).placeholder(R.drawable.shape_solid_e8e8e8).into(ivApplet);
                                } else {
                                    ImageLoader.with(getContext()).load(url).placeholder(R.drawable.shape_solid_e8e8e8).into(ivApplet);
                                }
                            } else if (view instanceof ImageView) {
                                view.setBackground(null);
                                String url = info.getValue();
                                // Only on foldable devices, and only for the view whose id is
                                // "banner", is the view kept for later resizing.
                                if (mIsFoldableDevice && TextUtils.equals("banner", info.getId())) {
                                    AppletCardPresenter.this.bannerView = view;
                                }
                                // Any value starting with "http", including https, is fetched over
                                // the network with an 8 dp corner radius; anything else is treated
                                // as a file inside the applet package.
                                if (url.startsWith("http")) {
                                    LogUtils.debug(getTag(), "applyNormalUpdate, load bitmap from network: " + url.replace("http", ""));
                                    float radius = CommonUtils.dp2px(getContext(), 8.0f);
                                    ImageLoader.with(getContext()).load(url).radius((int)radius).into((ImageView) view);
                                } else {
                                    LogUtils.debug(getTag(), "applyNormalUpdate, load bitmap from local: " + url);
                                    resourceLoader.loadImage(url, (ImageView) view);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after each update so a newly captured banner gets the height for the
                    // current fold state.
                    if (mIsFoldableDevice) {
                        updateFoldSize();
                    }
                }
            });
        }
    }

    /**
     * Sends a click report for this card; supplement replaces the click name chosen by action, and
     * content defaults to an empty string.
     */
    @Override
    public void reportCardClick(final AppletCardAction action, String supplement, String content) {
        ReportEvent cardClickData = new ReportEvent(getCardType());
        // Scene source is "2" when the card came from fromType 1, otherwise "1".
        cardClickData.setSource(card.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1));// 添加场景来源
        switch (action) {
            case JUMP:
                cardClickData.setClickName(getContext().getString(R.string.report_card_content));
                // Only jump clicks carry enter status "3".
                cardClickData.setEnterStatus("3");
                break;
            case REFRESH:
                cardClickData.setClickName(getContext().getString(R.string.report_card_refresh));
                break;
            case SCROLL:
                cardClickData.setClickName(getContext().getString(R.string.report_card_scroll));
                break;
            case OTHER:
            default:
                break;
        }
        if (!TextUtils.isEmpty(supplement)) {
            cardClickData.setClickName(supplement);
        }
        if (!TextUtils.isEmpty(content)) {
            cardClickData.setContent(content);
        } else {
            cardClickData.setContent("");
        }
        LogUtils.debug(getTag(), "appletcard cardClickData：" + cardClickData);
        ReportManager.getInstance().report(cardClickData);
    }

    /**
     * 脚本执行方法
     * 点击事件的统一处理接口
     */
    @Override
    public void onCardClick(ActionInfo actionInfo, String valueId) {
        // CLICK_JUMP opens an app or page; CLICK_UPDATE requests new data from the action's URL
        // plus valueId, as a click so an offline state shows a toast.
        LogUtils.info(getTag(), "applyClickAction, action: " + actionInfo.toString() + ", valueId: " + valueId);
        switch (actionInfo.getType()) {
            case CLICK_JUMP:
                handleJumpAction(actionInfo, valueId);
                break;
            case CLICK_UPDATE:
                startUpdate(actionInfo.getValue(), valueId, true);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新卡片数据
     */
    @Override
    public void updateData(boolean isManualOperation) {
        // isManualOperation is not used; the default update URL is requested with isClick false,
        // so startUpdate's offline toast and early return do not apply.
        if (appletInfo != null) {
            LogUtils.debug(getTag(), "force updateData");
            startUpdate(appletInfo.getUpdateUrl(), null, false);
        }
    }

    /**
     * 更新数据
     */
    public void updateCardData(final String jsonData) {
        LogUtils.debug(getTag(), "onCardDataChange, card:" + cardType);

        // Empty data only shows the network error when nothing has loaded yet, so existing content
        // stays visible after a failed refresh.
        if (TextUtils.isEmpty(jsonData)) {
            // 仅当从未加载成功时，显示网络错误
            card.post(new Runnable() {
                @Override
                public void run() {
                    if (lastLoadTime == 0) {
                        card.showNetWorkError();
                    }
                }
            });

            // The empty-data case is reported to monitoring each time, whether or not the error
            // view was shown.
            MonitorReporter.INSTANCE.report(new MonitorEvent(3, 1, "10078_12", "", "", "data empty, cardType:" + cardType + ", zipName:" + zipName));
        } else {
            // Cleared before parsing, so even invalid JSON stops startLoad from forcing another
            // request until something sets it again.
            needRefresh = false;
            try {
                // A malformed string throws here and is handled by the catch below, which shows
                // the error view on first load and reports the raw data.
                JSONObject jsonObject = new JSONObject(jsonData);

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String title_color = null;
                        // Only the "data" object is bound; a payload without it is treated like a
                        // failed load.
                        final JSONObject data = jsonObject.optJSONObject("data");
                        if (appletInfo != null) {
                            title_color = appletInfo.getTitleColor();
                            // The night title color is used only in night mode and only for applet
                            // versions 9 and above; older versions keep the day color.
                            if (CommonUtils.isNightMode() && appletInfo.getVersion() >= 9) {
                                title_color = appletInfo.getNightTitleColor();
                            }
                            card.updateTitleColor(title_color);
                        }
                        if (data != null) {
                            //更新卡片
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    applyUpdate(data);
                                }
                            });

                            // Recorded when the bind is queued, not when it finishes; this time
                            // feeds the refresh throttle in startLoad.
                            lastLoadTime = SystemClock.elapsedRealtime();
                        } else {
                            if (card != null && lastLoadTime == 0) {
                                card.showNetWorkError();
                            }
                        }
                    }
                };

                card.post(runnable);

            } catch (Exception e) {
                LogUtils.warnWithThrowable(getTag(), "got a invalid json data: " + jsonData, e);
                if (card != null && lastLoadTime == 0) {
                    card.showNetWorkError();
                }
                MonitorReporter.INSTANCE.report(new MonitorEvent(3, 1, "10078_12", "", "", "data parse error, cardType:" + cardType + ", data:" + jsonData));
            }
        }
    }

    /**
     * 更新卡片数据
     */
    private void applyUpdate(JSONObject jsonObject) {
        //当数据到来时候隐藏掉状态界面
        card.hideCommonStatus();
        LogUtils.debug(getTag(), "apply update, cardType: " + cardType + ", jsonObject:" + jsonObject.toString());
        CardLoadManager.getInstance().onUpdateApplied(cardType);
        ArrayList<UpdateValueInfo> updateInfoList = new ArrayList<UpdateValueInfo>();
        ArrayList<UpdateFunctionInfo> updateFunctionInfos = new ArrayList<UpdateFunctionInfo>();
        ArrayList<UpdateListInfo> updateListInfos = new ArrayList<UpdateListInfo>();
        // Fills the three lists; a parse failure part-way leaves the entries read before it, which
        // are still applied.
        parseUpdateInfo(jsonObject, updateInfoList, updateFunctionInfos, updateListInfos);
        if (updateInfoList.size() > 0) { // 获取更新信息并更新或赋值到脚本
            for (int i = 0; i < updateInfoList.size(); i++) {
                final UpdateValueInfo info = updateInfoList.get(i);
                String idStr = info.getId();
                LogUtils.info(getTag(), "applyUpdate, idStr: " + idStr + ", mIds: " + viewIds);
                // Ids with no entry in viewIds are skipped without a log, so a payload may carry
                // ids the current layout does not have.
                if (idStr != null && viewIds.containsKey(idStr)) {
                    int id = (int) viewIds.get(idStr);
                    final View view = card.findViewById(id);
                    if (view != null) {
                        applyNormalUpdate(view, info);
                    } else {
                        LogUtils.error(getTag(), "applyUpdate can not find view :" + id);
                    }
                }
            }
        }
        if (updateFunctionInfos.size() > 0) {
            for (int i = 0; i < updateFunctionInfos.size(); i++) {
                UpdateFunctionInfo updateFunctionInfo = updateFunctionInfos.get(i);
                String idStr = updateFunctionInfo.getId();
                LogUtils.info(getTag(), "apply function, idStr: " + idStr);
                if (!TextUtils.isEmpty(idStr) && viewIds.containsKey(idStr)) {
                    // An id containing "flexibleHeight" tells PropertyHelper to size the view
                    // automatically.
                    boolean isAutoSize = idStr.contains("flexibleHeight");
                    int id = (int) viewIds.get(idStr);
                    final View view = card.findViewById(id);
                    if (view != null) {
                        PropertyHelper.applyFunction(view, updateFunctionInfo.getFunction(), card, isAutoSize);
                    } else {
                        LogUtils.error(getTag(), "can not find view :" + id);
                    }
                }
            }
        }
        if (updateListInfos.size() > 0) {
            for (int i = 0; i < updateListInfos.size(); i++) {
                UpdateListInfo updateListInfo = updateListInfos.get(i);
                String idStr = updateListInfo.getId();
                LogUtils.info(getTag(), "apply listUpdates, idStr: " + idStr + ", mIds: " + viewIds);
                LogUtils.debug(getTag(), "列表数据：" + updateListInfos.toString());
                if (idStr != null && viewIds.containsKey(idStr)) {
                    int id = (int) viewIds.get(idStr);
                    final View view = card.findViewById(id);
                    // List data is applied only to ListView, GridView or
                    // CustomHorizontalScrollView targets; other view types, or a missing view, are
                    // skipped.
                    if (view instanceof ListView || view instanceof GridView || view instanceof CustomHorizontalScrollView) {
                        ArrayList listItems = new ArrayList();
                        List values = updateListInfo.getValues();

                        // When the view carries a ListInfo, the values are cut to its maximum,
                        // e.g. 10 values with maxCount 6 keep indexes 0 to 5.
                        if (view.getTag(AppletViewResolver.LIST_INFO_ID) instanceof ListInfo) {
                            ListInfo listInfo = (ListInfo) view.getTag(AppletViewResolver.LIST_INFO_ID);
                            int maxCount = listInfo.getMaxCount();
                            if (values.size() > maxCount) {
                                values = values.subList(0, maxCount);
                            }
                        }
                        // Items are copied into a new list so the adapter does not hold the parsed
                        // list or its subList view.
                        listItems.addAll(values);
                        applyListItems(view, listItems);
                    }
                }
            }
        }
        // Runs after all updates because list and function changes can alter the card's height.
        card.updateExpandState();
    }

    /**
     * 滑动停止后解析卡片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlingStop(FlingStopEvent event) {
        // Clearing the flag first means later fling stops do not parse the layout again until a
        // rebind sets it back.
        LogUtils.debug(getTag(), "onFlingStop,cardType:" + cardType + " ,mWaitingForResolve:" + waitingForResolve);
        if (waitingForResolve) {
            waitingForResolve = false;
            loadAppletInfo();
        }
    }

    /**
     * 重新绑定的时候
     */
    public void onAppletCardRebind(int cardType, boolean isFling) {
        LogUtils.debug(getTag(), "onAppletCardRebind:" + this.cardType + ",isFling:" + isFling);
        // Acts only for this card's type and only while resolution is still pending; a card
        // already resolved ignores rebinds.
        if (this.cardType == cardType && waitingForResolve) {
            needRefresh = true;
            // During a fling the parse is deferred to onFlingStop; otherwise it runs now.
            if (isFling) {
                waitingForResolve = true;
            } else {
                waitingForResolve = false;
                loadAppletInfo();
            }
        }
    }

    @Override
    public CardResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    /**
     * 卡片更新的时候
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdate(CardUpdateEvent event) {
        LogUtils.debug(getTag(), "card was updated, cardType:" + event.getCardType());
        // Only action 1 with non-empty content counts as a package update; the cached applet is
        // invalidated so loadAppletInfo reads the new files.
        if (event.getCardType() == cardType && event.getAction() == 1 && !TextUtils.isEmpty(event.getContent())) {
            needRefresh = true;
            AppletInfoManager.getInstance().invalidate(zipName);
            loadAppletInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDownloadAgain(CardDownloadEvent event) {
        getTag();
        // 始终抛出空指针异常
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogNegativeClickEvent event) {
        // Dialog type 8 with its checkbox ticked opens the installed app when the user declines.
        if (event.getDialogType() == 8 && Boolean.valueOf(event.isChecked())) {
            jumpToNativeApp(event.getPackageName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        // Dialog type 8 opens the store details page for the package; type 9 opens the app itself.
        if (event.getDialogType() == 8) {
            String uri = "vivomarket://details?id=" + event.getPackageName();
            try {
                Intent intent = Intent.parseUri(uri, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing selector and component and pinning the package makes the parsed URI
                // resolve only inside the store package.
                intent.setSelector(null);
                intent.setComponent(null);
                intent.setPackage("com.vivo.appstore");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.errorWithThrowable(getTag(), "can not start activity", e);
            }
        } else if (event.getDialogType() == 9) {
            jumpToNativeApp(event.getPackageName());
        }
    }

    public void loadAppletInfo() {
        // The provider query, applet load and layout parse all run on the main handler;
        // resolveCard then starts the data load when the applet info exists.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String zipName = queryZipName();

                AppletInfoManager.getInstance().loadApplet(getContext(), zipName);
                resolveCard(zipName);
            }
        });
    }

    /**
     * 数据加载
     */
    public void startLoad() {
        LogUtils.debug(getTag(), "startLoad, cardType: " + cardType);
        // Nothing can be requested before resolveCard has set appletInfo.
        if (appletInfo == null) {
            return;
        }
        LogUtils.debug(getTag(), "startLoad, appletInfo: " + appletInfo.toString());
        // The loading view is shown only before the first successful bind, so refreshes keep the
        // old content on screen.
        if (lastLoadTime == 0) {
            card.showLoading();
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The applet's refresh interval is in seconds; e.g. 120 becomes 120000 ms.
                long refreshDuration = appletInfo.getRefreshDuration() * 1000L;
                final String appstoreUpdateUrl = appletInfo.getUpdateUrl();
                String updateUrl = appstoreUpdateUrl;
                Cursor cursor = null;
                try {
                    // Server-side settings for this card type are read from the provider's first
                    // row; a missing row keeps the applet defaults.
                    cursor = getContext().getContentResolver().query(MiraFenProvider.CARDS_URI, new String[]{"refreshDuration", "controlUrl", "rpkPackageName", "lastAlertUpdate", "online", "prompt"},
                            "type=?", new String[]{String.valueOf(cardType)}, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int refreshIndex = cursor.getColumnIndexOrThrow("refreshDuration");
                        int controlIndex = cursor.getColumnIndexOrThrow("controlUrl");
                        int rpkIndex = cursor.getColumnIndexOrThrow("rpkPackageName");
                        int alterIndex = cursor.getColumnIndexOrThrow("lastAlertUpdate");
                        int onlineIndex = cursor.getColumnIndexOrThrow("online");
                        // The projection above includes "prompt", so its index is read like the
                        // other columns.
                        int promptIndex = cursor.getColumnIndexOrThrow("prompt");
                        lastAlertUpdate = cursor.getInt(alterIndex);
                        // Any online value other than 1 marks the card offline.
                        offline = (cursor.getInt(onlineIndex) != 1);
                        prompt = cursor.getString(promptIndex);
                        onlineStatus = cursor.getInt(onlineIndex);
                        LogUtils.debug(getTag(), "the mCardOnlineStatus is:" + onlineStatus);
                        // The provider's interval is in minutes; e.g. 5 gives 300000 ms, which
                        // replaces an applet value of 120000 ms because only a longer interval
                        // wins.
                        long controlRefreshDuration = cursor.getInt(refreshIndex) * 60000L;
                        if (controlRefreshDuration > refreshDuration) {
                            LogUtils.debug(getTag(), "use db controll refresh duration, old refresh duration: " + refreshDuration
                                    + ", controll refresh duration: " + controlRefreshDuration);
                            refreshDuration = controlRefreshDuration;
                        }
                        String controlUrl = cursor.getString(controlIndex);
                        // A control URL overrides the applet's URL only when it is absolute
                        // (starts with "http").
                        if (controlUrl != null && controlUrl.startsWith("http")) {
                            LogUtils.debug(getTag(), "use db control updateUrl" + controlUrl);
                            updateUrl = controlUrl;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.errorWithThrowable(getTag(), "query db error", e);
                } finally {
                    CommonUtils.closeQuietly(cursor);
                }
                if (!TextUtils.isEmpty(updateUrl)) {
                    // The absolute difference keeps the elapsed time positive; with lastLoadTime 0
                    // it equals time since boot, which in practice exceeds the interval.
                    long timePassed = Math.abs(SystemClock.elapsedRealtime() - lastLoadTime);
                    // On mobile data the applet's mobile interval replaces the value chosen above,
                    // including any longer provider interval.
                    if (NetworkMonitor.getInstance().isMobileNetwork()) {
                        refreshDuration = appletInfo.getMobileRefreshDuration() * 1000L;
                    }

                    LogUtils.debug(getTag(), "start load,refreshDuration: " + refreshDuration + " timePasted==" + timePassed + " needRefresh==" + needRefresh + " cardType==" + cardType);
                    if (timePassed > refreshDuration || needRefresh) {
                        // Offline with content already shown gives only a toast; offline before
                        // any load falls back to the bundled default JSON, and then to the error
                        // view.
                        if (!NetworkMonitor.getInstance().isConnected()) {
                            if (lastLoadTime != 0) {
                                card.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.common_no_network), Toast.LENGTH_SHORT);
                                    }
                                });
                            } else {
                                String defaultData = readDefaultJson();
                                LogUtils.debug(getTag(), "current can not connect to network, so get default json data, jsonData: " + defaultData);
                                if (!TextUtils.isEmpty(defaultData)) {
                                    updateCardData(defaultData);
                                } else {
                                    card.showNetWorkError();
                                }
                            }
                        } else {
                            // Relative URLs are resolved against the server base URL.
                            if (!TextUtils.isEmpty(updateUrl) && !updateUrl.startsWith("http")) {
                                updateUrl = ServerUrlHelper.getBaseUrl() + updateUrl;
                            }
                            String url = updateUrl + buildQueryParams();
                            // Status -2 blocks the request; before the first load the error view
                            // is shown instead.
                            if (onlineStatus != -2) {
                                CardDataManager.getInstance().requestData(cardType, url);
                            }else if(lastLoadTime == 0){
                                card.showNetWorkError();
                            }
                        }
                    }
                }
            }
        };

        // The work runs 100 ms later on the main handler, including the provider query.
        MainHandler.getHandler().postDelayed(task, 100);
    }

    /**
     * 刷新卡片
     */
    @Override
    public void onRefresh() {
        // A user refresh is sent as a click, so offline it shows a toast and sends nothing; the
        // refresh is reported after the request is issued.
        if (appletInfo != null) {
            startUpdate(appletInfo.getUpdateUrl(), null, true);
            reportCardClick(AppletCardAction.REFRESH, getContext().getString(R.string.report_card_refresh),"");
        }
    }

    // 拼接请求参数：locale、page、nonce、timestamp、secretKey、clientVer
    private String buildQueryParams() {
        // Builds the query string appended directly to the update URL; it begins with "?locale="
        // and adds page, nonce, timestamp, a signature and client version.
        String queryParams = "";
        // Every call advances the page, so each request from startLoad or startUpdate asks for the
        // next page, e.g. 1, 2, 3.
        page = page + 1;
        Long nonceValue = CommonUtils.getNonce();
        Long timestampValue = CommonUtils.getTimestamp();
        String useLocale = "?locale=" + CommonUtils.getLocale();
        String usePage = "&page=" + page;
        String nonce = "&nonce=" + nonceValue;
        String timestamp = "&timestamp=" + timestampValue;
        // The secretKey value is a signature computed by SignUtils.sign from the same nonce and
        // timestamp sent in the query.
        String secretKey = "&secretKey=" + SignUtils.sign(nonceValue, "YOUR_SECRET_KEY", timestampValue);
        String clientVer = "&clientVer=" + CommonUtils.getClientVersion(getContext());

        queryParams = useLocale + usePage + nonce + timestamp + secretKey + clientVer;

        return queryParams;
    }

    private boolean isAppInstalled(String pkgName) {
        return CommonUtils.isAppInstalled(pkgName, getContext());
    }

    /**
     * An installed app is opened directly; otherwise an http valueId opens in the landing package
     * if that package is installed, or through AppJumpHelper, and any other valueId falls back to
     * the landing page.
     */
    private void handleJumpAction(ActionInfo actionInfo, String valueId) {
        if (appletInfo == null) {
            LogUtils.warn(getTag(), "appletInfo os null, return");
            return;
        }
        if (isAppInstalled(appletInfo.getPackageName())) {
            startAppActivity(appletInfo.getPackageName(), appletInfo.getClassName(), actionInfo.getValue(), valueId);
        } else {
            String uri = valueId;
            if (!TextUtils.isEmpty(uri) && uri.startsWith("http")) {
                LogUtils.debug(getTag(),"getLandingPackage():" + appletInfo.getLandingPackage());
                if (!TextUtils.isEmpty(appletInfo.getLandingPackage()) && isAppInstalled(appletInfo.getLandingPackage())) {
                    Intent intent = new Intent();
                    intent.setPackage(appletInfo.getLandingPackage());
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(getContext() instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                } else {
                    AppJumpHelper.openUrl(getContext(), uri, cardType);
                }
            } else if (!TextUtils.isEmpty(appletInfo.getLandingPage())) {
                handleLandingPage(appletInfo.getLandingPage());
            }
        }
    }

    @Override
    public void jumpToNativeApp(String packageName) {
        // Any exception while starting the launch intent falls back to the landing page, when one
        // is set.
        LogUtils.debug(getTag(), "jumpToNativeAppHomePage, packageName: " + packageName);
        try {
            Intent appIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            getContext().startActivity(appIntent);
        } catch (Exception e) {
            // 原生应用首页无法打开时，尝试打开落地页
            if (appletInfo != null && !TextUtils.isEmpty(appletInfo.getLandingPage())) {
                handleLandingPage(appletInfo.getLandingPage());
            }
            LogUtils.errorWithThrowable(getTag(), "can not jump to native app index page, packageName: " + packageName, e);
        }
    }

    private void handleLandingPage(String landingPage) {
        boolean isMirafenScheme = landingPage.startsWith("mirafen://");

        try {
            if (isMirafenScheme) {
                Uri uri = Uri.parse(landingPage);
                String url = uri.getQueryParameter("url");

                Intent openUrl = new Intent();
                openUrl.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.GameDetailActivity");
                openUrl.putExtra("applet_landing_page", url);

                if (!(getContext() instanceof Activity)) {
                    openUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(openUrl);
            } else {
                Uri uri = Uri.parse(landingPage);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The chooser is started only if some activity can handle the wrapped ACTION_VIEW
                // intent, so an unhandled scheme does nothing.
                Intent ourIntent = Intent.createChooser(intent, "Open");

                // The chooser always gets FLAG_ACTIVITY_NEW_TASK, whatever the context type.
                ourIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(ourIntent);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "handleAppletLandingPage error", e);
        }
    }

    /**
     * launches an activity of the app package
     *
     * @param pkg         packageName of the third party app
     * @param cls         activity class of the third party app
     * @param actionValue deeplink or path of the action
     * @param valueId     value id of the clicked item
     */
    private void startAppActivity(String pkg, String cls, String actionValue, String valueId) {
        try {
            boolean isDeeplink = false;
            Intent intent = null;
            // A value containing "://" is treated as a deep link; valueId is merged in first.
            if (actionValue.contains("://")) {
                if (!TextUtils.isEmpty(valueId)) {
                    if (actionValue.contains("default_valueId")) {
                        actionValue = actionValue.replace("default_valueId", valueId);
                    } else {
                        if (valueId.contains(actionValue)) {
                            actionValue = valueId;
                        } else {
                            actionValue = actionValue + valueId;
                        }
                    }
                }
                LogUtils.debug(getTag(), "deeplink jump, actionValue: " + actionValue + ", valueId: " + valueId);
                try {
                    intent = Intent.parseUri(actionValue, 0);
                    // Browsable category, no selector or component, and a pinned package keep the
                    // deep link within the target app.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setSelector(null);
                    intent.setComponent(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setPackage(pkg);
                    isDeeplink = true;
                } catch (Exception e) {
                    LogUtils.errorWithThrowable(getTag(), "parse uri fail", e);
                }
            }
            // When there is no deep link or it failed to parse, the app is opened by explicit
            // class, with the path and value id as extras.
            if (!isDeeplink || intent == null) {
                intent = new Intent();
                intent.setClassName(pkg, cls);
                if (!TextUtils.isEmpty(actionValue)) {
                    intent.putExtra("mirafen_path", actionValue);
                }
                // 列表中的应用以清除任务栈方式启动，其余应用以新任务启动
                boolean isListedApp = false;
                // Packages in Constant.thirdPartyAppPackages get CLEAR_TASK; all others get
                // NEW_TASK instead.
                for (String classname : Constant.thirdPartyAppPackages) {
                    if (pkg.equals(classname)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        isListedApp = true;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(valueId)) {
                    intent.putExtra("mirafen_valueId", valueId);
                }
                if (!isListedApp) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure, including a missing activity class, falls back to opening the app's
            // launcher screen.
            LogUtils.warnWithThrowable(getTag(), "app activity does not exist, appPackageName: " + pkg + ", appClassName: " + cls, e);
            jumpToNativeApp(pkg);
        }
    }

    private void parseUpdateInfo(JSONObject jsonObject, ArrayList<UpdateValueInfo> updateInfoList, ArrayList<UpdateFunctionInfo>
            updateFunctionInfos, ArrayList<UpdateListInfo> updateListInfos) {
        // Each array key is optional; absent or empty arrays add nothing.
        if (jsonObject == null) {
            return;
        }

        try {
            JSONArray updateCommonValues = jsonObject.optJSONArray("updateCommonValues");
            if (updateCommonValues != null && updateCommonValues.length() > 0) {
                for (int i = 0; i < updateCommonValues.length(); i++) {
                    JSONObject update_json = updateCommonValues.getJSONObject(i);
                    UpdateValueInfo info = new UpdateValueInfo(update_json);
                    updateInfoList.add(info);
                }
            }

            JSONArray jsonArray = jsonObject.optJSONArray("functions");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject function_json = jsonArray.getJSONObject(i);
                    UpdateFunctionInfo updateFunctionInfo = new UpdateFunctionInfo(function_json);
                    updateFunctionInfos.add(updateFunctionInfo);
                }
            }

            JSONArray updateListValues = jsonObject.optJSONArray("updateListValues");
            if (updateListValues != null && updateListValues.length() > 0) {
                for (int i = 0; i < updateListValues.length(); i++) {
                    JSONObject list_json = updateListValues.getJSONObject(i);
                    UpdateListInfo updateListInfo = new UpdateListInfo(list_json);
                    updateListInfos.add(updateListInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "parseUpdateInfo error", e);
        }

    }

    /**
     * 应用列表数据
     *
     * @param viewPager the container of the list view
     */
    private void applyListItems(View viewPager, ArrayList items) {
        // Reads the item layout named by the view's ListInfo from the applet package, parses it to
        // a DOM root and passes it to the card with the items.
        LogUtils.info(getTag(), "applyListUpdate， need update listItems size: " + (items == null ? 0 : items.size()));
        ListInfo listInfo = (ListInfo) viewPager.getTag(AppletViewResolver.LIST_INFO_ID);
        String listValueFileName = listInfo.getFileName();
        InputStream is = resourceLoader.openFile(listValueFileName);
        // A missing layout file stops here, so the list keeps its previous items.
        if (is == null) {
            LogUtils.error(getTag(), "can not find list item layout file, return");
            return;
        }
        org.w3c.dom.Element rootElement = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(is);
            rootElement = doc.getDocumentElement();
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "generate xml element error", e);
        } finally {
            CommonUtils.closeQuietly(is);
        }
        // List and grid views are AbsListView; horizontal scroll views take a separate path. A
        // failed parse leaves rootElement null and skips both.
        if (viewPager instanceof AbsListView) {
            if (rootElement != null) {
                card.applyListUpdate(viewPager, items, rootElement);
            }
        }
        if (viewPager instanceof HorizontalScrollView) {
            if (rootElement != null) {
                // The items' hash code is stored as the view's plain tag before the horizontal
                // list is rebuilt.
                viewPager.setTag(items.hashCode());
                card.applyHorizontalScrollview(viewPager, items, rootElement);
            }
        }
    }

    private void startUpdate(String updateUrl, String valueId, boolean isClick) {
        // Offline clicks stop with a toast; non-click calls continue and still issue the request.
        if (!NetworkMonitor.getInstance().isConnected() && isClick) {
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.common_no_network), Toast.LENGTH_SHORT);
            return;
        }
        // valueId is appended to the URL as is, without a separator.
        if (!TextUtils.isEmpty(valueId)) {
            updateUrl = updateUrl + valueId;
        }
        LogUtils.info(getTag(), "click update url:" + updateUrl);
        if (!TextUtils.isEmpty(updateUrl) && !updateUrl.startsWith("http")) {
            updateUrl = ServerUrlHelper.getBaseUrl() + updateUrl;
        }
        LogUtils.info(getTag(), "click update url new:" + updateUrl);
        // Status -2 suppresses the request with no feedback to the user.
        if (onlineStatus != -2) {
            CardDataManager.getInstance().requestData(cardType, updateUrl + buildQueryParams());
        }

    }

    /**
     * Reads rpkName for this card type from the provider's first row; no row or a query error
     * leaves the name empty.
     */
    private String queryZipName() {
        String zipName = "";
        Cursor cursor = null;
        ContentResolver contentResolver = getContext().getContentResolver();

        try {
            cursor = contentResolver.query(MiraFenProvider.CARDS_URI, new String[]{"rpkName"}, "type=?",
                    new String[]{String.valueOf(cardType)}, null);

            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndexOrThrow("rpkName");
                zipName = cursor.getString(index);
                LogUtils.debug(getTag(), "getAppletCardZipName: " + zipName);
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "getAppletCardZipName fail", e);
        } finally {
            CommonUtils.closeQuietly(cursor);
        }

        return zipName;
    }

    private void resolveCard(final String zipName) {
        LogUtils.debug(getTag(), "startResolveCardView, cardType: " + cardType);
        // Clears and prepares the card, then parses the layout into it; the result is announced to
        // the card on its UI queue and followed by a data load.
        CardLoadManager.getInstance().onResolveStart(cardType);

        card.beforeResolveCardView();

        this.zipName = zipName;
        resourceLoader = new CardResourceLoader(getContext(), this.zipName);
        // appletInfo is replaced on every resolve, so a failed lookup turns off loading and jumps
        // until the next successful one.
        appletInfo = AppletInfoManager.getInstance().getAppletInfo(zipName);
        InputStream is = null;
        try {
            // parse xml file
            Element root = null;
            AppletDocument document = AppletInfoManager.getInstance().getDocument(zipName);
            if (document != null) {
                root = document.getRootElement();
            }
            // Without a cached document the package's manifest.xml is parsed directly.
            if (root == null) {
                LogUtils.debug(getTag(), "documentElement is null");
                is = resourceLoader.openFile("manifest.xml");
                if (is != null) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setNamespaceAware(true);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    org.w3c.dom.Document doc = db.parse(is);
                    root = doc.getDocumentElement();
                }
            }
            if (root != null) {
                AppletViewResolver.parseXml(getContext(), root, card, resourceLoader, AppletCard.AppletHolder.class);
                // The id map is taken only when applet info exists and the holder tag carries ids;
                // otherwise the previous map stays.
                if (appletInfo != null && (AppletCard.AppletHolder) card.getTag(AppletViewResolver.APPLET_ACTION) != null
                        && ((AppletCard.AppletHolder) card.getTag(AppletViewResolver.APPLET_ACTION)).ids != null) {
                    viewIds = ((AppletCard.AppletHolder) card.getTag(AppletViewResolver.APPLET_ACTION)).ids;
                }
            }
            // A missing applet info or layout is reported as a resolve error, but the card is
            // still finalized below.
            if (appletInfo == null || root == null) {
                MonitorEvent reportEvent = new MonitorEvent(2, 1, "10078_11", "", "", "resolve appletCard error, cardType:" +
                        cardType + ", zipName:" + zipName);
                MonitorReporter.INSTANCE.report(reportEvent);
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(getTag(), "startResolveCardView error", e);
            // After a parse exception the partly built views are removed so no half-resolved
            // layout is shown.
            AppletViewResolver.removeAllViews(card);
            MonitorReporter.INSTANCE.report(new MonitorEvent(2, 1, "10078_11", "", "", "resolve appletCard error, cardType:" +
                    cardType + ", zipName:" + zipName + " " + e.getMessage()));
        } finally {
            CommonUtils.closeQuietly(is);
        }
        // afterResolveCardView runs on the card's UI queue after this method returns, in success
        // and failure cases alike.
        card.post(new Runnable() {
            @Override
            public void run() {
                card.afterResolveCardView(cardType, appletInfo, resourceLoader);
            }
        });

        // start loading data once the applet info is available
        if (appletInfo != null) {
            startLoad();
        }
    }

    private void updateFoldSize() {
        // Acts only when a banner was captured and its parent is a RelativeLayout; the parent and
        // every ImageView child get 120 dp folded and 186 dp unfolded.
        if (bannerView != null) {
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if (viewGroup instanceof RelativeLayout) {
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = viewGroup.getChildAt(i);
                    if (view instanceof ImageView) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        ViewGroup.LayoutParams viewGroupLayoutParams = viewGroup.getLayoutParams();
                        if (isFoldState) {
                            viewGroupLayoutParams.height = CommonUtils.dp2px(getContext(), 120.0f);
                            layoutParams.height = CommonUtils.dp2px(getContext(), 120.0f);
                        } else {
                            viewGroupLayoutParams.height = CommonUtils.dp2px(getContext(), 186.0f);
                            layoutParams.height = CommonUtils.dp2px(getContext(), 186.0f);
                        }
                    }
                }
            }
        }
    }

    /**
     * 读默认的json文件
     */
    private String readDefaultJson() {
        // Reads the bundled default_json.json as one string; readLine drops line breaks, so lines
        // are joined with nothing between them.
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder sb = null;
        String line = null;
        try {
            is = resourceLoader.openFile("default_json.json");
            // A missing file or read error returns null, which startLoad treats as no default data
            // and answers with the error view.
            if (is != null) {
                reader = new BufferedReader(new InputStreamReader(is));
                sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (IOException e) {
            LogUtils.error(getTag(), "read defalut json data error");
        } finally {
            CommonUtils.closeQuietly(is);
            CommonUtils.closeQuietly(reader);
        }
        return null;
    }
}
