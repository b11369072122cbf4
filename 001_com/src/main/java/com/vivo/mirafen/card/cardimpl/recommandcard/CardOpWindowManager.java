/*
 * Builds, shows and reports the pop-up operation menu for a recommendation card. The public show
 * methods all lead to showCardOpWindow. It puts an optional ignore item in front of the caller's
 * option texts and listeners, marks a divider before a trailing settings item, shows the shared
 * opWindow, wraps ignore items so they restore the highlighted view, and reports the show event.
 * cardSwitchOn lives on the singleton, so the value set by showCardOpWindowWithSwitch stays in
 * force for later calls.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.animation.HighLightHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.opwindow.CardOpWindowData;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cards.RecommandCardDataManager;

public class CardOpWindowManager {
    private static final String TAG = "JoviCardOpAbility";
    private static volatile CardOpWindowManager instance = null;

    private BaseCardOpWindow opWindow = DefaultCardOpWindow.Companion.getInstance();
    private String ignoreCardNewText;
    private String ignoreCardText;
    /**
     * After the constructor this is changed only by showCardOpWindowWithSwitch and is never reset.
     * It picks the reported button value and is passed to showWithOffset.
     */
    private boolean cardSwitchOn;

    private CardOpWindowManager(){
        ignoreCardNewText = BaseModuleApplication.getApplication().getString(R.string.ignore_card_new);
        ignoreCardText = BaseModuleApplication.getApplication().getString(R.string.ignore_card);
        cardSwitchOn = true;
    }

    public static CardOpWindowManager getInstance( ) {
        if (instance == null) {
            synchronized (CardOpWindowManager.class) {
                if (instance == null) {
                    instance = new CardOpWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies oldMap before adding the button key, so the caller's map is left as it was; a null
     * map only logs.
     */
    private void reportAbility(HashMap<String, String> oldMap, String button) {
        AppLog.debugLegacy(TAG, "reportJoviCardAbility:button=" + button);
        if (oldMap == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>(oldMap);
        map.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 1, "100|001|01|035", map);
    }

    /**
     * 显示卡片操作弹窗，APPEND 类型时在最前面加入忽略项，并上报弹窗展示
     */
    public void showCardOpWindow(Context context,
                                 View view,
                                 RecommandCardInfo info,
                                 BaseCardOpWindow.CustomType type,
                                 List<String> str,
                                 List<BaseCardOpWindow.OnItemClickListener> stateChangeListener,
                                 HashMap<String, String> map,
                                 int colorMode,
                                 BaseCardOpWindow.OnStateChangeListener onClick) {
        // str and stateChangeListener are parallel lists: the text at each index pairs with the
        // listener at the same index, so the listener list must be at least as long as the text
        // list.
        if (context == null || info == null ||
                str == null || stateChangeListener == null || map == null) {
            AppLog.error(TAG, "jovicard op ability show params is null");
            return;
        }

        List<String> opStrs = new ArrayList<>();
        List<BaseCardOpWindow.OnItemClickListener> itemOpFun = new ArrayList<>();
        AppLog.debugLegacy(TAG, "BaseCardOpWindow.CustomType :: " + type);
        // For APPEND the ignore item goes first, at index 0 in both lists. Its click removes info
        // from RecommandCardDataManager and reports button "2" with a copy of map taken at click
        // time.
        if (BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_APPEND == type) {
            opStrs.add(ignoreCardNewText);
            itemOpFun.add(new BaseCardOpWindow.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    AppLog.debugLegacy(TAG, "onClick: ignore");
                    RecommandCardDataManager.getInstance().removeCard(info);
                    reportAbility(map, "2");
                }
            });
        }

        opStrs.addAll(str);
        itemOpFun.addAll(stateChangeListener);

        List<Integer> divideLine = new ArrayList<>();
        // opStrs must hold at least one entry here. A divider index is added only when the last
        // text equals the settings string; with the options ignore and settings, the list holds 1.
        if( TextUtils.equals(opStrs.get(opStrs.size() - 1), BaseModuleApplication.getApplication().getResources().getString(R.string.setting))){
            divideLine.add(opStrs.size() - 1);
        }
        CardOpWindowData []data = new CardOpWindowData[]{new CardOpWindowData(opStrs, null, divideLine, itemOpFun)};

        opWindow.setListeners(null, null, onClick);
        opWindow.showWithOffset(view, cardSwitchOn, colorMode, data);

        // 忽略项点击时先恢复高亮视图，再执行原有点击逻辑
        for (int i = 0; i < opStrs.size(); i++) {
            String strNew = opStrs.get(i);
            if (TextUtils.equals(strNew, ignoreCardNewText) || TextUtils.equals(strNew, ignoreCardText)) {
                BaseCardOpWindow.OnItemClickListener oldListener = itemOpFun.get(i);
                BaseCardOpWindow.OnItemClickListener newListener = new BaseCardOpWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        if (cardSwitchOn) {
                            HighLightHelper.INSTANCE.restoreLocationView(view);
                        }
                        oldListener.onItemClick();
                    }
                };
                itemOpFun.remove(oldListener);
                itemOpFun.add(i, newListener);
            }
        }

        // Writes into the caller's map: the button key becomes "7" when the switch is on and "1"
        // otherwise, and that map is reported as the show event.
        if (cardSwitchOn) {
            map.put("button", "7");
        } else {
            map.put("button", "1");
        }
        VivoDataReporter.getInstance().reportEntrance(0, 1, "100|001|01|035", map);
    }

    public void showCardOpWindowWithSwitch(Context context,
                                           View view,
                                           RecommandCardInfo info,
                                           BaseCardOpWindow.CustomType type,
                                           List<String> str,
                                           List<BaseCardOpWindow.OnItemClickListener> stateChangeListener,
                                           HashMap<String, String> map,
                                           int colorMode,
                                           boolean cardSwitch,
                                           BaseCardOpWindow.OnStateChangeListener onClick) {
        // Stored on the singleton before delegating, so it also applies to later calls that do not
        // pass a switch.
        this.cardSwitchOn = cardSwitch;
        showCardOpWindow(context, view, info, type, str, stateChangeListener, map, colorMode, onClick);
    }
    /**
     * The window for a card shown through the hiboard card views: the card with the same schema
     * and id in the recommendation data is the one the ignore option removes.
     */
    public void showOpWindow(Context context,
                             View view,
                             com.vivo.hiboard.card.recommandcard.RecommandCardInfo info,
                             BaseCardOpWindow.CustomType type,
                             List<String> str,
                             List<BaseCardOpWindow.OnItemClickListener> stateChangeListener,
                             HashMap<String, String> map) {
        // Finds the data manager's own card with the same schema and card id. A null info gives a
        // null card, so showCardOpWindow logs and returns. Color mode 0 and no state listener are
        // used.
        RecommandCardInfo card = info == null ? null
                : RecommandCardDataManager.getInstance().findCard(info.getSchema(), info.getCardId());
        showCardOpWindow(context, view, card, type, str, stateChangeListener, map, 0, null);
    }

    /** The card's default window: only the ignore option. */
    public void showOperationWindow(Context context,
                                    View view,
                                    com.vivo.hiboard.card.recommandcard.RecommandCardInfo info,
                                    HashMap<String, String> map) {
        // Empty lists with APPEND leave the ignore item as the sole option.
        showOpWindow(context, view, info, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_APPEND,
                new ArrayList<>(), new ArrayList<>(), map);
    }
}
