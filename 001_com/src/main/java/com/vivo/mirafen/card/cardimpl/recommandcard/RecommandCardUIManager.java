/*
 * Singleton that listens to RecommandCardDataManager and applies card changes to the list through
 * DynamicAdviceController. The constructor registers cardEventListener with the data manager. Each
 * callback except onCardsReset posts its work to the main looper, where card lists first pass
 * through JoviCardManager's switch and guide checks and then go to the controller with an integer
 * mode. getAdviceAdapter hands the controller's adapter to the RecyclerView owner.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import app.log.AppLog;

import java.util.ArrayList;

import advice.DynamicAdviceController;
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter;

import news.cards.RecommandCardCallback;
import news.cards.RecommandCardDataManager;

/**
 * 单例，接收卡片数据变化并通过DynamicAdviceController更新列表
 */
public class RecommandCardUIManager {
    private static volatile RecommandCardUIManager instance;
    private final DynamicAdviceController adviceController;
    private RecommandCardDataManager dataManager;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread in the order they were
     * posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RecommandCardUIManager(boolean isNewDynamicLand) {
        dataManager = RecommandCardDataManager.getInstance();
        // cardEventListener is a field initializer, which Java runs before the constructor body,
        // so the listener registered here is not null.
        dataManager.setUiChangeListener(cardEventListener);
        adviceController = new DynamicAdviceController(isNewDynamicLand);
    }

    /**
     * isNewDynamicLand only takes effect on the first call; later calls return the existing
     * instance whatever flag they pass.
     */
    public static RecommandCardUIManager getInstance(boolean isNewDynamicLand) {
        if (instance == null) {
            synchronized (RecommandCardUIManager.class) {
                if (instance == null) {
                    instance = new RecommandCardUIManager(isNewDynamicLand);
                }
            }
        }
        return instance;
    }

    /**
     * 获取智能推荐adapter
     */
    public JoviAdviceAdapter getAdviceAdapter(RecyclerView recyclerView) {
        return adviceController.getAdviceAdapter(recyclerView);
    }

    /**
     * 卡片数据管理，UI变化时回调接口
     */
    private RecommandCardCallback cardEventListener = new RecommandCardCallback() {

        @Override
        public void onCardsLoaded(ArrayList<RecommandCardInfo> cardInfos) {
            mainHandler.post((new Runnable() {
                @Override
                public void run() {
                    if (cardInfos == null) {
                        return;
                    }
                    // The JoviCardManager checks run on the list before the controller gets it. A
                    // null list is skipped, but an empty one still reaches updateCards with mode
                    // 1.
                    JoviCardManager.INSTANCE.removeCardsBySwitch(cardInfos);
                    JoviCardManager.INSTANCE.checkAndRemoveGuideCards(cardInfos);
                    AppLog.debugLegacy("RecommandCardUIManager", "onCardRankChanged: newRankInfos = " + cardInfos.size());
                    adviceController.updateCards(cardInfos, 1);
                }
            }));
        }

        @Override
        public void onCardsUpdated(ArrayList<RecommandCardInfo> cardInfos) {
            mainHandler.post((new Runnable() {
                @Override
                public void run() {
                    // Unlike onCardsLoaded, this skips an empty list as well as a null one;
                    // otherwise the same checks run and updateCards gets mode 0.
                    if (cardInfos == null || cardInfos.isEmpty()) {
                        AppLog.debugLegacy("RecommandCardUIManager", "onDynamicAreaInit cardInfos is null");
                        return;
                    } else {
                        JoviCardManager.INSTANCE.removeCardsBySwitch(cardInfos);
                        JoviCardManager.INSTANCE.checkAndRemoveGuideCards(cardInfos);
                        AppLog.debugLegacy("RecommandCardUIManager", "onDynamicAreaInit, card size: " + cardInfos.size());
                        adviceController.updateCards(cardInfos, 0);
                    }
                }
            }));
        }

        @Override
        public void onCardAdded(RecommandCardInfo cardInfo) {
            mainHandler.post((new Runnable() {
                @Override
                public void run() {
                    if (cardInfo == null) {
                        return;
                    }
                    // Any switch value for the card's schema other than BOOLEAN_FALSE counts as
                    // on; when it is off the callback only logs.
                    boolean cardShowSwitch = JoviCardManager.INSTANCE.getCardSwitch(cardInfo.getSchema()) != MiraFenSettingProvider.BOOLEAN_FALSE;
                    if (!cardShowSwitch) {
                        AppLog.debugLegacy("RecommandCardUIManager", "onCardRemove cardSchema is " + cardInfo.getSchema() + "; cardSwitch = false");
                        return;
                    }
                    AppLog.debugLegacy("RecommandCardUIManager", "onCardRemove, remove info:" + cardInfo);
                    adviceController.removeCard(cardInfo);
                }
            }));
        }

        @Override
        public void onCardRemoved(RecommandCardInfo cardInfo) {
            mainHandler.post((new Runnable() {
                @Override
                public void run() {
                    if (cardInfo == null) {
                        return;
                    }
                    boolean cardShowSwitch = JoviCardManager.INSTANCE.getCardSwitch(cardInfo.getSchema()) != MiraFenSettingProvider.BOOLEAN_FALSE;
                    if (!cardShowSwitch) {
                        AppLog.debugLegacy("RecommandCardUIManager", "onCardContentUpdate cardSchema is " + cardInfo.getSchema() + "; cardSwitch = false");
                        return;
                    }
                    AppLog.debugLegacy("RecommandCardUIManager", "onCardContentUpdate, update info:" + cardInfo);
                    adviceController.updateCards(null,2);
                }
            }));
        }

        @Override
        public void onCardsReset() {
            // Runs on the calling thread instead of being posted to the main handler.
            adviceController.resetCards();
        }

        @Override
        public void onCardsCleared() {
            mainHandler.post((new Runnable() {
                @Override
                public void run() {
                    // Clearing is posted like the other callbacks and applies no switch or guide
                    // check.
                    adviceController.clearCards();
                }
            }));
        }
    };

}
