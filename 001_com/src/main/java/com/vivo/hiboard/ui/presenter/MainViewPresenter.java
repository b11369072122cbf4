/*
 * Drives the main card screen. It loads the card list through a DataLoader and keeps presenters
 * for the shown cards in two SparseArrays. It reacts to system events by refreshing cards or
 * removing them. Changes on the card provider and on an AI status setting reach a
 * ContentChangeHandler. Broadcasts arrive at onReceive, because the class is itself the
 * BroadcastReceiver that registerReceivers registers. Card removals caused by package uninstalls
 * are posted to the shared HandlerUtils handler rather than done inside onReceive, and the open
 * methods launch search, scan, voice search and settings screens, logging when no activity
 * matches.
 */
package com.vivo.hiboard.ui.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import com.vivo.hiboard.BasePresenter;
import com.vivo.hiboard.R;
import app.card.CardDataManager;
import com.vivo.mirafen.model.MiraFenProvider;
import com.vivo.hiboard.model.loader.DataListener;
import com.vivo.hiboard.model.loader.DataLoader;
import com.vivo.hiboard.ui.MainView;
import com.vivo.hiboard.ui.contract.MainViewContract;
import com.vivo.hiboard.util.CardViewUtils;
import com.vivo.hiboard.util.ContentChangeObserver;
import com.vivo.hiboard.util.HandlerUtils;
import com.vivo.hiboard.util.MirafenLog;

import java.util.ArrayList;

public class MainViewPresenter extends BroadcastReceiver implements MainViewContract {
    private ContentChangeObserver settingsObserver;
    /**
     * Card presenters keyed by an int id. Values are cast to BasePresenter wherever they are read,
     * and the loops skip null entries.
     */
    SparseArray cards = new SparseArray();
    ArrayList cardList;
    CardListAdapter cardAdapter;
    private DataLoader dataModel;
    Context mContext;
    MainView mainView;
    /**
     * A second set of card presenters. refreshCards refreshes them along with cards, but
     * refreshCardsOfType, notifyCardsReset and startGlobalSearch never look at them.
     */
    SparseArray secondaryCards = new SparseArray();
    /**
     * Read and cleared by consumeRefreshPending; nothing in this class sets it to true.
     */
    boolean refreshPending = false;

    /**
     * Receives the results of every restartLoader call made by reloadCards.
     */
    private DataListener loaderCallback = new CardLoaderListener(this);

    public MainViewPresenter(Context context, DataLoader dataLoader, MainView mainView) {
        dataModel = dataLoader;
        mContext = context;
        this.mainView = mainView;
    }

    @Override
    public void registerObservers(Context context) {
        // One observer instance watches both URIs, so the single unregister call in
        // unregisterObservers detaches it from both.
        settingsObserver = new ContentChangeObserver();
        ContentResolver contentResolver = context.getContentResolver();
        // notifyForDescendants is true, so a change on any URI below the card URI also triggers
        // the observer.
        contentResolver.registerContentObserver(MiraFenProvider.CARD_URI, true, settingsObserver);
        Uri aiEnableUri = Uri.parse(Settings.System.CONTENT_URI + "/status_bar_ai_enable");
        contentResolver.registerContentObserver(aiEnableUri, true, settingsObserver);
        settingsObserver.setOnChangeListener(new ContentChangeHandler(this));
    }

    @Override
    public void unregisterObservers(Context context) {
        // Guards against unregistering when registerObservers was never called.
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    // Returns whether a refresh was pending and clears the flag.
    @Override
    public boolean consumeRefreshPending() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        return true;
    }

    @Override
    public void reloadCards() {
        // Uses loader id 0 with an empty Bundle. Restarting discards any earlier load, so the
        // listener gets a fresh result.
        dataModel.restartLoader(0, new Bundle(), loaderCallback);
    }

    @Override
    public void refreshCards() {
        // Refreshes every non-null presenter in both arrays. The size of cards is read once before
        // its loop, while the secondaryCards loop re-reads its size on each pass.
        int cardsSize = cards.size();
        for (int i = 0; i < cardsSize; i++) {
            int key = cards.keyAt(i);
            if (cards.get(key) != null) {
                ((BasePresenter) cards.get(key)).refresh();
            }
        }
        for (int i2 = 0; i2 < secondaryCards.size(); i2++) {
            int key2 = secondaryCards.keyAt(i2);
            if (secondaryCards.get(key2) != null) {
                ((BasePresenter) secondaryCards.get(key2)).refresh();
            }
        }
    }

    @Override
    public void initAdapter() {
        // Each call builds a new list and adapter and attaches them to the card list view,
        // replacing any adapter already there.
        cardList = new ArrayList();
        cardAdapter = new CardListAdapter(this, mContext, cardList);
        mainView.getCardListView().setAdapter(cardAdapter);
    }

    @Override
    public void onViewIdle() {
    }

    @Override
    public void activateDataManager() {
        // Activation state lives in the CardDataManager singleton, shared by every caller.
        CardDataManager.getInstance().activate();
    }

    @Override
    public void deactivateDataManager() {
        CardDataManager.getInstance().deactivate();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MirafenLog.d("MainViewPresenter", "broadcast received:action==" + action);
        if (!"android.intent.action.WALLPAPER_CHANGED".equals(action)
                && "com.vivo.action.livewallpaper.changed".equals(action)) {
            // live wallpaper changes are not handled
        }
        if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            // The receiver for this action is registered with the package data scheme, so the
            // scheme-specific part is the name of the removed package.
            String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
            if ("com.vivo.weather".equals(schemeSpecificPart)) {
                // Removing the weather app drops card 2, the same number the settings screen uses
                // for its weather toggle.
                postCardRemoval(2);
            } else if ("com.vivo.Tips".equals(schemeSpecificPart)) {
                // Removal of card 4 is only posted, so refreshCardsOfType below runs first, while
                // the Tips presenter is still in cards.
                postCardRemoval(4);
                refreshCardsOfType();
            }
        } else if ("android.intent.action.CLEAR_PACKAGE_DATA.com.vivo.Tips".equals(action) || "vivo.intent.action.CLEAR_PACKAGE_DATA.com.vivo.Tips".equals(action)) {
            refreshCardsOfType();
        } else if ("android.intent.action.USER_PRESENT".equals(action)) {
            // Unlocking the device refreshes all cards in both arrays.
            refreshCards();
        }
    }

    private void postCardRemoval(int i) {
        // Runs the removal later on the shared handler instead of inside the broadcast callback.
        HandlerUtils.getHandler().post(new CardRemovalTask(this, i));
    }

    private void refreshCardsOfType() {
        // Only presenters in cards are checked, and each TipsCardPresenter is told that its data
        // was cleared.
        for (int i = 0; i < cards.size(); i++) {
            BasePresenter card = (BasePresenter) cards.valueAt(i);
            if (card instanceof TipsCardPresenter) {
                ((TipsCardPresenter) card).onTipsDataCleared();
            }
        }
    }

    @Override
    public void registerReceivers() {
        // The same receiver is registered four times, once per filter. The single
        // unregisterReceiver call in unregisterReceivers removes all four registrations.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        intentFilter.addAction("com.vivo.action.livewallpaper.changed");
        mContext.registerReceiver(this, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_REMOVED is only delivered to filters that name the package data scheme.
        intentFilter2.addDataScheme("package");
        mContext.registerReceiver(this, intentFilter2);
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("android.intent.action.CLEAR_PACKAGE_DATA.com.vivo.Tips");
        intentFilter3.addAction("vivo.intent.action.CLEAR_PACKAGE_DATA.com.vivo.Tips");
        mContext.registerReceiver(this, intentFilter3);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        mContext.registerReceiver(this, intentFilter);
    }

    @Override
    public void unregisterReceivers() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void openSearch() {
        // Without a top activity the search is not opened at all. openVoiceSearch, by contrast,
        // launches anyway and only skips the transition.
        Activity activity = CardViewUtils.getTopActivity();
        if (activity != null) {
            startGlobalSearch(activity);
        }
    }

    private void startGlobalSearch(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.setPackage("com.vivo.globalsearch");
            intent.setAction("com.vivo.globalsearch.ACTION_SHOW_SEARCH");
            intent.putExtra("come_from", "fromMiraFen");
            mContext.startActivity(intent);
            if (activity != null) {
                // Replaces the exit animation of the current top activity with the app's own
                // resource.
                activity.overridePendingTransition(0, R.anim.activity_open_exit);
            }
            // After the launch, the presenter stored under key 0 in cards is refreshed, if there
            // is one.
            BasePresenter card = (BasePresenter) cards.get(0);
            if (card != null) {
                card.refresh();
            }
        } catch (ActivityNotFoundException e) {
            Log.e("MainViewPresenter", "can not find setting activity", e);
        }
    }

    @Override
    public void openScan() {
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.setPackage("com.vivo.globalsearch");
            intent.setAction("com.vivo.globalsearch.ACTION_SHOW_SCAN");
            intent.putExtra("come_from", "fromMiraFen");
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("MainViewPresenter", "can not find global search activity", e);
        }
    }

    @Override
    public void openVoiceSearch() {
        Activity activity = CardViewUtils.getTopActivity();
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.setPackage("com.vivo.globalsearch");
            intent.setAction("com.vivo.globalsearch.ACTION_SHOW_SEARCH");
            // The voice_input extra is what sets this launch apart from openSearch, which uses the
            // same action.
            intent.putExtra("voice_input", true);
            intent.putExtra("come_from", "fromMiraFen");
            mContext.startActivity(intent);
            if (activity != null) {
                // Zero for both animations turns the transition off.
                activity.overridePendingTransition(0, 0);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("MainViewPresenter", "can not find global search voice activity", e);
        }
    }

    @Override
    public void openSettings() {
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            // Targets the settings activity by its explicit class name.
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.setting.SettingMainActivity");
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("MainViewPresenter", "can not find global search scan activity", e);
        }
    }

    @Override
    public void notifyCardsReset() {
        // Only presenters in cards that implement ResettableCardPresenter are reset; the others
        // are left as they are.
        for (int i = 0; i < cards.size(); i++) {
            BasePresenter card = (BasePresenter) cards.valueAt(i);
            if (card instanceof ResettableCardPresenter) {
                ((ResettableCardPresenter) card).reset();
            }
        }
    }

    @Override
    public void onCardChanged(CardModel card) {
    }
}
