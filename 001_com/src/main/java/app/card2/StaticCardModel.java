/*
 * Keeps one shared list of fixed cards read from the cards content provider and keeps the widget
 * store in step with it. loadAddedStaticCards queries rows matching enable=0 and downloadStatus=2,
 * and parseLoadedData rebuilds cards and cardMap while saving the old list in previousCards.
 * processData then diffs previousCards against cards, posts events, deletes and inserts custom
 * services, and loads applets. resetCache moves the baseline forward without a diff. The singleton
 * registers itself on EventBus2 when it is built, so it can remove a card when an excluded package
 * changes with event type 2.
 */
package app.card2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ExcludedAppConfig;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import app.event.ApplicationChangeEvent;
import app.event.AppletSortState;
import app.event.AppletCheckedState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calculator.CustomCardHelper;
import app.threading.HeavyWorkerThread;
import applet.manifest.AppletManager2;
import eventbus.EventBus2;

/**
 * 类名称: StaticCardModel
 * 功能: 固定插件服务所需要的Model, 用以加载卡片列表
 */
@SuppressLint("StaticFieldLeak")
public class StaticCardModel {
    /**
     * Volatile for the double-checked locking in getInstance, so another thread never sees a
     * partly built instance.
     */
    private static volatile StaticCardModel instance;
    /**
     * Rebuilt in place by parseLoadedData and returned as the same object by getCards and
     * loadAddedStaticCards, so callers see later reloads, including a clear.
     */
    private final ArrayList<CardInfo> cards = new ArrayList<>();
    /**
     * Receives a copy of each list processed by processData; getLiveData hands out updateLiveData
     * instead.
     */
    private final MutableLiveData<List<CardInfo>> cardsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<CardInfo>> updateLiveData = new MutableLiveData<>();
    /**
     * Keyed by card type, so a later row with the same type replaces the earlier map entry while
     * cards keeps both rows.
     */
    private final HashMap<Integer, CardInfo> cardMap = new HashMap<>();
    /**
     * Starts true and is set true again at the end of processData; while true, processData inserts
     * every current card and onStatusChanged(2) runs the widget check.
     */
    private boolean needsReload = true;
    /**
     * Set while parsing when any kept row has type 31; processData posts it in an
     * AppletCheckedState.
     */
    boolean hasSpecialCard = false;
    /**
     * Baseline for the removal diff in processData; replaced by parseLoadedData and resetCache.
     */
    ArrayList<CardInfo> previousCards = new ArrayList<>();
    /**
     * Application context, used for content queries and for card titles.
     */
    private final Context context;

    private StaticCardModel() {
        context = BaseModuleApplication.getApplication();
        // The check stops EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    /**
     * On the heavy worker thread, reads the current widgets with card form 1, parses each
     * component name string as a card type, and deletes the widgets whose type matches no static
     * card info.
     */
    private void checkWidgetDbData() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @SuppressLint("SecDev_Quality_DR_48")
            @Override
            public void run() {
                final List<WidgetCardInfo> widgetInfoList = MiraFenCardManager.INSTANCE.getCurrentWidgetList();
                ArrayList<ICardInfo> needDeleteList = new ArrayList<>();
                for (ICardInfo iCardInfo : widgetInfoList) {
                    if (iCardInfo.getCardForm() == 1) {
                        try {
                            // A component name that is not a number throws NumberFormatException;
                            // the catch below logs it and moves on to the next widget.
                            int realType = Integer.parseInt(((WidgetCardInfo) iCardInfo).getComponentNameStr());
                            boolean isExist = false;
                            for (CardInfo cardInfo : MiraFenCardManager.INSTANCE.getStaticCardInfos()) {
                                if (cardInfo.getType() == realType) {
                                    isExist = true;
                                }
                            }
                            if (!(isExist)) {
                                needDeleteList.add(iCardInfo);
                            }
                            if (!(needDeleteList.isEmpty())) {
                                AppLog.debugLegacy("StaticCardModel", "checkWidgetDbData, needDeleteList size:" + needDeleteList.size());
                                // deleteWidgets takes WidgetCardInfo, so the list is filtered to
                                // that type and cast.
                                MirafenWidgetManager.INSTANCE.deleteWidgets(needDeleteList.stream().filter(WidgetCardInfo.class::isInstance).map(WidgetCardInfo.class::cast).collect(Collectors.toList()));
                            }
                        } catch (Exception e) {
                            AppLog.errorWithThrowable("StaticCardModel", "", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from building two instances.
     */
    public static StaticCardModel getInstance() {
        if (instance == null) {
            synchronized (StaticCardModel.class) {
                if (instance == null) {
                    instance = new StaticCardModel();
                }
            }
        }
        return instance;
    }

    /**
     * A null cursor returns early and leaves cards, cardMap and previousCards as they were. An
     * empty cursor still clears both collections, so the next processData reports every earlier
     * card as removed.
     */
    private void parseLoadedData(Cursor cursor) {
        AppLog.debugLegacy("StaticCardModel", "parseLoadedData: " + " thread:" + Thread.currentThread().getName());
        // Same lock as getInstance and resetCache, so resetCache cannot copy a half-rebuilt list.
        synchronized (StaticCardModel.class) {
            if (cursor != null && (cursor.getCount() == 0)) {
                AppLog.warn("StaticCardModel", "query db got empty data, no cards");
            }
            if (cursor == null) {
                AppLog.error("StaticCardModel", "can not get cursor, maybe db is damaged");
                return;
            }
            previousCards = new ArrayList<>(cards);
            cards.clear();
            cardMap.clear();
            if (cursor.getCount() > 0) {
                try {
                    // getColumnIndexOrThrow throws if a column is missing; the catch below then
                    // leaves cards empty, and an exception in the middle of the loop keeps the
                    // rows added so far.
                    int titleIndex = cursor.getColumnIndexOrThrow("title");
                    int typeIndex = cursor.getColumnIndexOrThrow("type");
                    int orderIndex = cursor.getColumnIndexOrThrow("orderIndex");
                    int enableIndex = cursor.getColumnIndexOrThrow("enable");
                    int rpkNameIndex = cursor.getColumnIndexOrThrow("rpkName");
                    int columnOnline = cursor.getColumnIndexOrThrow("online");
                    int isPermanentIndex = cursor.getColumnIndexOrThrow("isPermanent");
                    int cardStyleIndex = cursor.getColumnIndexOrThrow("cardStyle");
                    int rpkPackageNameIndex = cursor.getColumnIndexOrThrow("rpkPackageName");
                    int rpkServiceIdIndex = cursor.getColumnIndexOrThrow("serviceId");
                    int rpkServiceVersionIndex = cursor.getColumnIndexOrThrow("serviceVersion");
                    int hybridPathIndex = cursor.getColumnIndexOrThrow("hybridPath");
                    // Reset only when the cursor has rows; with an empty cursor the old value is
                    // kept.
                    hasSpecialCard = false;
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(typeIndex);
                        int order = cursor.getInt(orderIndex);
                        int enable = cursor.getInt(enableIndex);
                        int onLine = cursor.getInt(columnOnline);
                        int isPermanent = cursor.getInt(isPermanentIndex);
                        int cardStyle = cursor.getInt(cardStyleIndex);
                        String rpkPkgName = cursor.getString(rpkPackageNameIndex);
                        String rpkServiceId = cursor.getString(rpkServiceIdIndex);
                        int rpkServiceVersion = cursor.getInt(rpkServiceVersionIndex);
                        String hybridPath = cursor.getString(hybridPathIndex);
                        String title;
                        String rpk;
                        // Rows of type 21 are skipped: they are not added to cards or cardMap.
                        if (type == 21) {
                            continue;
                        }
                        // For example, type 12 gets its title from CustomCardHelper, while type 60
                        // takes the title column.
                        if (type < 50) {
                            title = CustomCardHelper.INSTANCE.getCardTitle(context, type);
                        } else { // 插件、小程序标题取自数据库
                            title = cursor.getString(titleIndex);
                        }
                        if (type == 31) {
                            hasSpecialCard = true;
                        }
                        rpk = cursor.getString(rpkNameIndex);
                        CardInfo cardInfo = new CardInfo(type, enable, order, title);
                        cardInfo.setCardForm(1);
                        cardInfo.setOnlineStatus(onLine);
                        cardInfo.setRpkName(rpk);
                        cardInfo.setPermanent(isPermanent);
                        cardInfo.setCardStyle(cardStyle);
                        cardInfo.setPackageName(rpkPkgName);
                        cardInfo.setServiceVersion(rpkServiceVersion);
                        cardInfo.setServiceId(rpkServiceId);
                        cardInfo.setHybridPath(hybridPath);
                        // Types of 50 and above are kept only when the applet platform is enabled;
                        // with it disabled a type 60 row is built and logged but added to neither
                        // cards nor cardMap.
                        if (type < 50 || BaseUtils.isAppletPlatformEnabled(context)) {
                            cardMap.put(type, cardInfo);
                            cards.add(cardInfo);
                        }
                        AppLog.error("StaticCardModel", "parseLoadedData, info:" + cardInfo);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("StaticCardModel", "get info from cursor error", e);
                }
            }
        }
    }

    public void clearDownloadingCards() {
        AppLog.info("StaticCardModel", "clear downloading card in DB");
        ContentResolver cr = context.getContentResolver();
        try {
            // Removes every row whose downloadStatus is 1; a provider exception is logged, not
            // thrown.
            cr.delete(ProviderUris.CARDS_URI, "downloadStatus=?", new String[]{String.valueOf(1)});
        } catch (Exception e) {
            AppLog.errorWithThrowable("StaticCardModel", "clearDownloadingCard error", e);
        }
    }

    /**
     * Returns the given list object unchanged.
     */
    public List<ICardInfo> wrapCardList(List<ICardInfo> cards) {
        return cards;
    }

    /**
     * 查询已经添加到桌面的固定服务
     */
    public List<CardInfo> loadAddedStaticCards() {
        AppLog.debugLegacy("StaticCardModel", "读取常驻服务数据 getAddedStaticCardInfos");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // On an exception, cards keeps whatever parseLoadedData left, and the cursor is still
            // passed to closeQuietly in finally.
            cursor = cr.query(ProviderUris.CARDS_URI, null, "enable=0 and downloadStatus=2", null, null);
            parseLoadedData(cursor);
        } catch (Exception e) {
            AppLog.errorWithThrowable("StaticCardModel", "getAddedStaticCardInfos, query db error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        // Returns the live list, not a copy.
        return cards;
    }

    public List<CardInfo> getCards() {
        return cards;
    }

    /**
     * Takes the current list as the baseline for the next processData diff, so cards already
     * loaded by the caller are not reported as removed or changed again.
     */
    public void resetCache() {
        synchronized (StaticCardModel.class) {
            previousCards = new ArrayList<>(cards);
        }
    }

    /**
     * Returns the live map, which parseLoadedData clears and refills.
     */
    public HashMap<Integer, CardInfo> getCardMap() {
        return cardMap;
    }

    public MutableLiveData<List<CardInfo>> getLiveData() {
        return updateLiveData;
    }

    public void onStatusChanged(int mode) {
        // The widget check runs only for mode 2 and only while needsReload is set.
        if (mode == 2 && needsReload) {
            checkWidgetDbData();
        }
    }

    public void refreshCards() {
        // Passes false, so inserted services get an empty tag instead of the preload tag.
        processData(false);
    }

    /**
     * Example: previousCards [A,B,C] and cards [B,C,D] give removed [A]. An AppletSortState(A's
     * type, false) is posted and deleteCustomServices([A]) runs; with needsReload set, all of
     * [B,C,D] are inserted, not only D. removeAll matches cards through CardInfo.equals.
     */
    public void processData(boolean fromPreload) {
        AppLog.debugLegacy("StaticCardModel", "常驻服务绑定数据 processData fromPreload = " + fromPreload);
        EventBus2.getDefault().post(new AppletCheckedState(hasSpecialCard));
        // A copy, so the value posted to the LiveData is not changed by a later clear in
        // parseLoadedData.
        ArrayList<CardInfo> newList = new ArrayList<>(cards);
        ArrayList<CardInfo> removedData = new ArrayList<>(previousCards);
        removedData.removeAll(newList);
        for (int i = 0; i < removedData.size(); i++) {
            CardInfo appletRemoved = removedData.get(i);
            EventBus2.getDefault().post(new AppletSortState(appletRemoved.getType(), false));
            AppLog.info("StaticCardModel", "card deleted," + appletRemoved.getType());
        }
        if (!(removedData.isEmpty())) {
            MirafenWidgetManager.INSTANCE.deleteCustomServices(removedData);
        }
        if (needsReload) {
            ArrayList<CardInfo> addedData = new ArrayList<>(newList);
            if (!(addedData.isEmpty())) {
                MirafenWidgetManager.INSTANCE.insertCustomServices(addedData, fromPreload ? "add_static_card_from_preload" : "");
            }
            AppLog.debugLegacy("StaticCardModel", "parseLoadedData, added size:" + addedData.size() + ",  delete size:" + removedData.size());
        }
        needsReload = true;
        cardsLiveData.postValue(newList);
        // Walks the live cards list and loads an applet by rpkName for each card of type 50 or
        // above with style 0.
        for (int i = 0; i < cards.size(); i++) {
            CardInfo cardInfo = cards.get(i);
            if (cardInfo.getType() >= 50 && cardInfo.getCardStyle() == 0) {
                AppletManager2.getInstance().loadApplet(cardInfo.getRpkName());
            }
        }
    }

    /**
     * Runs on the main thread and handles only event type 2. Each excluded package equal to the
     * event's package is mapped to the entry at the same index in excludedUids, and the first card
     * of that type is deleted. Both arrays are read with the same index i, so excludedUids must be
     * at least as long as excludedPackages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemoved(ApplicationChangeEvent event) {
        AppLog.debugLegacy("StaticCardModel", "onApplicationRemoved, packageName: " + event.getPackageName() + ", type: " + event.getType());
        if (event.getType() == 2) {
            String packageName = event.getPackageName();
            for (int i = 0; i < ExcludedAppConfig.excludedPackages.length; i++) {
                if (ExcludedAppConfig.excludedPackages[i].equals(packageName)) {
                    int type = ExcludedAppConfig.excludedUids[i];
                    try {
                        for (int j = 0; j < cards.size(); j++) {
                            CardInfo card = cards.get(j);
                            if (card == null) {
                                continue;
                            }
                            int cardType = card.getType();
                            if (type == cardType) {
                                MiraFenCardManager.INSTANCE.deleteCard(card);
                                // Only the first card with the matching type is deleted for each
                                // matching package.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        AppLog.error("StaticCardModel", "onApplicationRemoved: e = " + e);
                    }
                }
            }
        }
    }
}
