/*
 * Manages home-screen app widgets for the card engine by combining a widget host built from the
 * widget config with the system AppWidgetManager. init creates the host from the config's host id,
 * callback and package whitelist, and sets isInit only from whether the host starts listening;
 * several public methods return -1, false or nothing until then. createCard goes through
 * createWidgetCardInfo, which reuses or allocates a widget id, binds it to the provider and wraps
 * a host view in a CardInfo. showCard, hideCard and stateChange forward active-state updates to
 * the host, and onCommandExtra maps integer commands from WidgetConstant onto host operations.
 * release stops listening, clears views and drops the host and manager.
 */
package com.vivo.card.engine.sdk.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.vivo.card.engine.core.CardEngineService;
import com.vivo.card.engine.core.CardInfo;
import com.vivo.card.engine.core.ICardCallback;
import com.vivo.card.engine.core.ICardConfig;
import com.vivo.card.engine.core.ICardParams;
import com.vivo.card.engine.core.Util.VivoLog;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 负责桌面小部件的真正管理类
 * 桌面小部件卡片服务需要初始化{@link WidgetCardEngineService#init}后使用
 */

public class WidgetCardEngineService extends CardEngineService {
    private static final String TAG = WidgetCardEngineService.class.getSimpleName();
    /**
     * Set true only at the end of a successful init and reset in release or when init throws; the
     * guard checks in other methods read it without taking mSync.
     */
    private volatile boolean isInit = false;
    private VivoWidgetHost mWidgetHost;
    private AppWidgetManager mAppWidgetManager;
    private WidgetCardConfig mWidgetConfig;
    /**
     * Lock for the already-initialised checks in init and release and for their resets of isInit;
     * the setup work between them runs outside it.
     */
    private Object mSync = new Object();
    /**
     * The application context, not the context passed in, is what init and createView receive.
     */
    private Context mApplicationCtx;

    public WidgetCardEngineService(Context context, ICardConfig config) {
        super(context, config);
        // The cast requires the config to be a WidgetCardConfig; any other ICardConfig throws
        // ClassCastException here, at construction.
        mWidgetConfig = (WidgetCardConfig) config;
        mApplicationCtx = context.getApplicationContext();
    }

    /**
     * 分配一个可用的id给AppWidgetHost，此时的ID还是空的
     */
    public int allocateAppWidgetId() {
        // -1 means not initialised; bindAppWidgetId then returns false too, so
        // createWidgetCardInfo logs a bind failure and returns null.
        if (!isInit) return -1;
        return this.mWidgetHost.allocateAppWidgetId();
    }

    /**
     * 判断此App是否可以向此Provider发布一个桌面小部件，供系统进行正常绑定
     */
    public boolean bindAppWidgetId(int appWidgetId, ComponentName provider) {
        if (!isInit) return false;
        // bindAppWidgetIdIfAllowed returns false when this app is not permitted to bind the given
        // provider, and the card is then not created.
        return this.mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, provider);
    }

    @Override
    public void createCard(ICardParams params, ICardCallback callback) {
        // With a null callback nothing is created at all, because createWidgetCardInfo is only
        // called inside this check.
        if (callback != null) {
            CardInfo info = createWidgetCardInfo(params);
            if (info != null) {
                callback.onCreated(info);
            } else {
                // Every failure path of createWidgetCardInfo shows up here as the single code
                // WIDGET_CREATE_FAILED.
                callback.onFailure(WidgetConstant.WIDGET_CREATE_FAILED, "create widget failed");
            }
        }
    }

    /**
     * 创建桌面小部件实例
     * 如果有桌面小部件ID分配则还是使用原来的AppWidgetId
     * 如果没有桌面小部件ID分配，则为此次实例分配ID
     *
     * @param params WidgetCardParams
     * @return 创建成功返回卡片信息，否则返回null
     */
    public CardInfo createWidgetCardInfo(ICardParams params) {
        // Params of any other type skip every step and end in the null return at the bottom.
        if (params instanceof WidgetCardParams) {
            int widgetId;
            boolean isBind;
            WidgetCardParams cardParams = (WidgetCardParams) params;
            AppWidgetProviderInfo providerInfo = cardParams.getAppWidgetProviderInfo();
            if (providerInfo != null) {
                ComponentName provider = providerInfo.provider;
                if (provider != null) {
                    widgetId = cardParams.getWidgetId();
                    //如果传递而来的widgetId <= 0,则分配id并进行判断可否bind成功
                    if (widgetId <= 0) {
                        // For example, a passed id of 0 gets a fresh id from the host, and that
                        // new id is bound to the provider.
                        widgetId = allocateAppWidgetId();
                        isBind = bindAppWidgetId(widgetId, provider);
                    } else {
                        // For example, a passed id of 57 that is already bound to this same
                        // provider is reused without binding again; if it is unbound or bound to
                        // another provider, a bind is attempted.
                        isBind = false;
                        //如果传递而来的widgetId > 0,则先判断此id是否已经被绑定
                        AppWidgetProviderInfo widgetProviderInfo = mAppWidgetManager.getAppWidgetInfo(widgetId);
                        //如果已经被绑定，则直接使用此widgetId，并认为bind成功
                        if (widgetProviderInfo != null) {
                            if (provider.equals(widgetProviderInfo.provider)) {
                                isBind = true;
                            }
                        }
                        if (!isBind) {
                            isBind = bindAppWidgetId(widgetId, provider);
                        }
                    }
                    // The resolved id is written back even when binding failed, and the params
                    // object is stored in the returned CardInfo, so callers see the id that was
                    // actually used.
                    cardParams.setWidgetId(widgetId);
                    if (isBind) {
                        AppWidgetProviderInfo oldInfo = cardParams.getAppWidgetProviderInfo();
                        WidgetCardHostView originalHostView = cardParams.getOriginalHostView();
                        WidgetCardHostView _hostView;
                        // Without an original view the host creates one, and its result must be a
                        // WidgetCardHostView or the cast throws; with an original view, that view
                        // is handed to the host's overload and reused as the card's view.
                        if (originalHostView == null) {
                            _hostView = (WidgetCardHostView) this.mWidgetHost.createView(mApplicationCtx, widgetId, oldInfo);
                        } else {
                            this.mWidgetHost.createView(mApplicationCtx, widgetId, oldInfo, originalHostView);
                            _hostView = originalHostView;
                        }
                        VivoLog.d(TAG, "createCardView success widgetId " + widgetId + ",provider " + provider);
                        // Type 10 is the same card type that WidgetCardParams reports and that
                        // stateChange and widgetShowOrHideStateChange check; the card id is the
                        // widget id.
                        return new CardInfo.Builder(10, _hostView)
                                .setCardId(widgetId)
                                .setObject(params)
                                .build();
                    } else {
                        VivoLog.d(TAG, "createCardView error, bindAppWidget failed for widgetId " + widgetId + ",provider " + provider);
                    }
                } else {
                    VivoLog.d(TAG, "createCardView error, widgetProvider is null");
                }
            } else {
                VivoLog.d(TAG, "createCardView error, providerInfo is null");
            }
        }
        // Each failure branch above logs its reason and then falls through to this null.
        return null;
    }

    @Override
    public void feedBackToEngineServer(int event, Bundle exData) {

    }

    /**
     * 从Bundle中获取部件ID数组
     */
    public int[] getWidgetIdFromBundle(Bundle exData) {
        // A null bundle yields null after logging; a bundle without the key also yields null from
        // getIntArray.
        if (exData != null) {
            return exData.getIntArray(WidgetConstant.WIDGET_ID_ARRAY);
        }
        VivoLog.d(TAG, "card state change,bundle is null");
        return null;
    }

    /**
     * 从Bundle中获取部件供应者信息
     */
    public ComponentName getWidgetProviderFromBundle(Bundle exData) {
        if (exData != null) {
            // The provider is read as a Parcelable under WIDGET_PROVIDER, the key stateChange
            // relies on.
            return exData.getParcelable(WidgetConstant.WIDGET_PROVIDER);
        }
        VivoLog.d(TAG, "card state change,bundle is null");
        return null;
    }

    @Override
    public boolean hasInit() {
        return isInit;
    }

    @Override
    public void hideCard(CardInfo cardInfo) {
        // Sends WIDGET_HIDE_STATE (11) through the same path showCard uses for WIDGET_SHOW_STATE
        // (10).
        widgetShowOrHideStateChange(cardInfo, WidgetConstant.WIDGET_HIDE_STATE);
    }

    @Override
    public void init() {
        // Only this check is locked; a second call after a successful init returns here without
        // rebuilding the host.
        synchronized (mSync) {
            if (isInit) {
                VivoLog.d(TAG, "init already");
                return;
            }
        }
        // Without an application context the service stays uninitialised, and callers can see that
        // through hasInit.
        if (mApplicationCtx == null) {
            VivoLog.e(TAG, "registerWidgetCardService error, application context is null");
            return;
        }
        try {
            if (mWidgetConfig != null) {
                // The host takes the config's host id, host callback and package whitelist; the
                // manager comes from the APPWIDGET_SERVICE system service.
                mWidgetHost = new VivoWidgetHost(mApplicationCtx, mWidgetConfig.getHostId(),
                        mWidgetConfig.getWidgetHostCallback(), mWidgetConfig.getWidgetPkgWhiteList());
                mAppWidgetManager = (AppWidgetManager) mApplicationCtx.getSystemService(Context.APPWIDGET_SERVICE);
                //最后才能将状态改为true
                isInit = mWidgetHost.startWidgetListening();
            } else {
                VivoLog.e(TAG, "registerWidgetCardService error, mWidgetConfig is null");
            }
        } catch (Exception e) {
            // Any exception during setup leaves isInit false, although mWidgetHost may already
            // have been assigned by then.
            synchronized (mSync) {
                isInit = false;
            }
        }
        VivoLog.d(TAG, "init " + isInit);
    }

    @Override
    public Bundle onCommandExtra(int cardType, int command, Object server, Bundle bundle) {
        VivoLog.d(TAG, "onCommandExtra,cardType " + cardType + ",code" + command + ",bundle" + bundle);
        // Commands are routed by whether the host exists, not by isInit, so after release every
        // command except start listening returns null and the superclass is not called.
        if (mWidgetHost == null && command != WidgetConstant.WIDGET_START_LISTENING) {
            VivoLog.d(TAG, "mWidgetHost is null ");
            return null;
        }
        // Cases that break continue to the superclass call at the end; cases that return a Bundle
        // skip it.
        switch (command) {
            case WidgetConstant.WIDGET_DELETE_ID:
                // server must be an Integer here; the cast fails on any other type.
                int widgetId = (int) server;
                mWidgetHost.deleteAppWidgetId(widgetId);
                break;
            case WidgetConstant.WIDGET_CLEAR_HOST_VIEWS:
                mWidgetHost.clearViews();
                break;
            case WidgetConstant.WIDGET_ALL_WIDGET_ID:
                Bundle bundle1 = new Bundle();
                // The reply carries every id the host reports, under WIDGET_ID_ARRAY.
                int[] appWidgetIds = mWidgetHost.getAppWidgetIds();
                bundle1.putIntArray(WidgetConstant.WIDGET_ID_ARRAY, appWidgetIds);
                return bundle1;
            case WidgetConstant.WIDGET_ALLOCATE_WIDGET_ID:
                bundle1 = new Bundle();
                bundle1.putInt(WidgetConstant.WIDGET_ID_ALLOCATE, mWidgetHost.allocateAppWidgetId());
                return bundle1;
            case WidgetConstant.WIDGET_DELETE_HOST:
                // server is unboxed as an Integer and passed to the host's deleteHost.
                mWidgetHost.deleteHost((Integer) server);
                break;
            case WidgetConstant.WIDGET_CONFIGURE_START_ACTIVITY:
                if (server instanceof Activity) {
                    Activity activity = (Activity) server;
                    // The widget id and the two start parameters are read from the bundle, and the
                    // whole bundle is also passed on to the host.
                    int widgetId1 = bundle.getInt(WidgetConstant.WIDGET_ID);
                    int firstStartParam = bundle.getInt(WidgetConstant.WIDGET_START_ACTIVITY_PARAM_VAR1);
                    int secondStartParam = bundle.getInt(WidgetConstant.WIDGET_START_ACTIVITY_PARAM_VAR2);
                    mWidgetHost.startAppWidgetConfigureActivitySafely(activity, widgetId1, firstStartParam, secondStartParam, bundle);
                }
                break;
            case WidgetConstant.WIDGET_START_LISTENING:
                // Start listening runs init, which returns early if already initialised.
                init();
                break;
            case WidgetConstant.WIDGET_STOP_LISTENING:
                release();
                break;
            case WidgetConstant.WIDGET_EXCHANGE_HOST_ID:
                boolean isExchangeSuccess;
                // out is returned even when the id array or old package name is missing; the reply
                // then has no isExchangeSuccess entry, and getBoolean on it yields false.
                Bundle out = new Bundle();
                int[] exchangeId = bundle.getIntArray(WidgetConstant.WIDGET_EXCHANGE_HOST_ID_ARRAY);
                String oldHostPackageName = bundle.getString(WidgetConstant.OLD_HOST_PACKAGENAME);
                if (exchangeId != null && oldHostPackageName != null) {
                    isExchangeSuccess = mWidgetHost.notifyWidgetHostReplace(oldHostPackageName, exchangeId);
                    out.putBoolean("isExchangeSuccess", isExchangeSuccess);
                }
                return out;
            case WidgetConstant.WIDGET_REMOVE_LISTENING:
                // Uses the same id-array key as the exchange command; each listed id is removed
                // from the host's listeners one by one.
                int[] removeId = bundle.getIntArray(WidgetConstant.WIDGET_EXCHANGE_HOST_ID_ARRAY);
                if (removeId != null) {
                    for (int i = 0; i < removeId.length; i++) {
                        mWidgetHost.removeListener(removeId[i]);
                    }
                }
                break;
            case WidgetConstant.WIDGET_REFLECT_METHOD_UPDATE_CUSTOMER_WIDGET_WHITE_LIST:
                // The whitelist arrives either as a HashSet in server or as an ArrayList in the
                // bundle under customerWhiteList; addOrRemove is passed as the reset flag, and an
                // empty or missing list only logs.
                if (server instanceof HashSet) {
                    HashSet<String> routerList = (HashSet<String>) server;
                    boolean reset = bundle.getBoolean("addOrRemove");
                    mWidgetHost.onUpdateCustomerWhiteList(routerList, reset);
                } else {
                    ArrayList<String> routerList = bundle.getStringArrayList("customerWhiteList");
                    if (routerList == null || routerList.isEmpty()) {
                        VivoLog.d(TAG, "customerWhiteList is null");
                    } else {
                        HashSet<String> whiteList = new HashSet<>(routerList);
                        boolean reset = bundle.getBoolean("addOrRemove");
                        mWidgetHost.onUpdateCustomerWhiteList(whiteList, reset);
                    }
                }
                break;
            case WidgetConstant.WIDGET_REFLECT_METHOD_UPGRADE_CUSTOMER_WIDGET_WHITE_LIST:
                // Same two input forms as the whitelist update above, but the bundle key is
                // customerUpgradeWhiteList and the host's upgrade whitelist is changed.
                if (server instanceof HashSet) {
                    HashSet<String> routerList = (HashSet<String>) server;
                    boolean reset = bundle.getBoolean("addOrRemove");
                    mWidgetHost.onUpdateCustomerUpgradeWhiteList(routerList, reset);
                } else {
                    ArrayList<String> routerList = bundle.getStringArrayList("customerUpgradeWhiteList");
                    if (routerList == null || routerList.isEmpty()) {
                        VivoLog.d(TAG, "customerUpgradeWhiteList is null");
                    } else {
                        HashSet<String> whiteList = new HashSet<>(routerList);
                        boolean reset = bundle.getBoolean("addOrRemove");
                        mWidgetHost.onUpdateCustomerUpgradeWhiteList(whiteList, reset);
                    }
                }
                break;
            case WidgetConstant.WIDGET_REFLECT_METHOD_NOTIFY_WIDGET_UPDATE:
                // The provider must arrive as a ComponentName in server; the ids come from the
                // bundle's appWidgetIds array, and the whole bundle goes to the host.
                if (server instanceof ComponentName) {
                    ComponentName widget = (ComponentName) server;
                    int[] widgetIds = bundle.getIntArray("appWidgetIds");
                    mWidgetHost.onUpdateAppWidgetActiveState(widget, widgetIds, bundle);
                } else {
                    VivoLog.d(TAG, "widget componentName is null,param is error");
                }
                break;
            case WidgetConstant.WIDGET_REFLECT_METHOD_PAUSE_WIDGET_UPDATE:
                // The pause flag and the caller name both come from the bundle and are passed to
                // the host unchanged.
                boolean isPause = bundle.getBoolean("shouldPause");
                String caller = bundle.getString("caller");
                mWidgetHost.notifyWidgetHostPauseUpdate(isPause, caller);
                break;
        }
        // Codes not listed above also reach the superclass, which decides their result.
        return super.onCommandExtra(cardType, command, server, bundle);
    }

    @Override
    public void release() {
        synchronized (mSync) {
            // Releasing while not initialised is a no-op.
            if (!isInit) {
                VivoLog.d(TAG, "not init");
                return;
            }
        }
        // Listening is stopped before views are cleared and references are dropped; after this,
        // the host and manager are null until init runs again, and the config is kept for it.
        this.mWidgetHost.stopListening();
        this.mWidgetHost.clearViews();
        mWidgetHost = null;
        mAppWidgetManager = null;
        synchronized (mSync) {
            isInit = false;
        }
    }

    /**
     * 删除桌面小部件引用，此方法用来删除桌面小部件
     */
    @Override
    public void removeCard(CardInfo cardInfo) {
        // Deleting the card's widget id through the host ends that widget; the CardInfo itself is
        // left unchanged.
        if (!isInit) return;
        if (cardInfo == null) return;
        int widgetId = cardInfo.getCardIdToInt();
        this.mWidgetHost.deleteAppWidgetId(widgetId);
        VivoLog.d(TAG, "deleteCard widgetId " + widgetId);
    }

    @Override
    public void requestUpdateCard(CardInfo cardInfo, ICardParams params) {
    }

    @Override
    public void showCard(CardInfo cardInfo) {
        widgetShowOrHideStateChange(cardInfo, WidgetConstant.WIDGET_SHOW_STATE);
    }

    @Override
    public void stateChange(int cardType, int state, Bundle exData) {
        // Only card type 10 is handled; other types are logged and ignored.
        VivoLog.d(TAG, "widget stateChange cardType " + cardType + ",isInit " + isInit + ",exData" + exData);
        switch (cardType) {
            case 10:
                if (isInit) {
                    // With a null exData both provider and ids come back null and are still passed
                    // to the host.
                    ComponentName provider = getWidgetProviderFromBundle(exData);
                    int[] widgetId = getWidgetIdFromBundle(exData);
                    mWidgetHost.onUpdateAppWidgetActiveState(provider, widgetId, exData);
                }
                break;
        }
    }

    /**
     * 通知桌面小部件状态改变
     */
    public void widgetShowOrHideStateChange(CardInfo cardInfo, int status) {
        // For example, showCard on a type-10 card with id 57 sends the card's component, the array
        // [57] and a bundle with WIDGET_STATUS_CHANGE set to 10 to the host.
        if (!isInit) return;
        if (cardInfo != null && cardInfo.getCardType() == 10) {
            ComponentName componentName = cardInfo.getWidgetComponent();
            int id = cardInfo.getCardIdToInt();
            Bundle bundle = new Bundle();
            bundle.putInt(WidgetConstant.WIDGET_STATUS_CHANGE, status);
            mWidgetHost.onUpdateAppWidgetActiveState(componentName, new int[]{id}, bundle);
            VivoLog.d(TAG, "widgetShowOrHideStateChange" + id);
        }
    }
}
