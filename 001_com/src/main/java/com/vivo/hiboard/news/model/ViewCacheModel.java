/*
 * Builds and holds a per-type cache of card views so they can be handed out later instead of being
 * created on demand. cacheCards either starts caching at once or, in the other build mode, polls
 * every three seconds and starts a pass only when the launcher is not the unlocked foreground
 * task. cacheCardsImpl reads the enabled, downloaded cards from the content provider on an IO
 * thread. It then creates views on the main thread through MainView's card adapter and stores them
 * in mCachedViews keyed by card type. mFinishCacheViews is set when a pass finds no cards, fails
 * or completes, and that flag is what stops the polling.
 */
package com.vivo.hiboard.news.model;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.basemodules.message.CardsUpdateEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import log.Logger;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.hiboard.ui.MainView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ViewCacheModel {

    private static final String TAG = "ViewCacheModel";
    /**
     * Created lazily by getInstance, and holds the application context for as long as the process
     * lives.
     */
    private static ViewCacheModel sInstance;
    /**
     * Card views keyed by card type, one view per type; SparseArray.get returns null for a type
     * with no entry, which the put and remove methods use as their test for an absent view.
     */
    private SparseArray<View> mCachedViews = new SparseArray<>();
    private Context mContext = null;


    /**
     * Set by setCacheFinish when a query pass ends with no cards, an error or completion; the
     * polling takeWhile reads it from an IO thread, and no shown code clears it.
     */
    private boolean mFinishCacheViews = false;
    /**
     * Row count of the latest non-empty card query, passed to createCardView together with each
     * card's position; it stays 0 until a query returns rows.
     */
    private int mCachedCardSize = 0;

    private ViewCacheModel() {
        mContext = MiraFenApplication.getApplication();
    }

    public static ViewCacheModel getInstance() {
        if (sInstance == null) {
            synchronized (ViewCacheModel.class) {
                sInstance = new ViewCacheModel();
            }
        }
        return sInstance;
    }

    /**
     * Starts caching immediately in the independent build; otherwise it polls and runs a pass only
     * on ticks where isLauncherActive is false.
     */
    public void cacheCards(final ViewGroup parent, final MainView mainView) {
        boolean isIndepentVersion = BaseUtils.isIndependentVersion();
        Logger.debug(TAG, "isIndepentVersion: " + isIndepentVersion);
        if (isIndepentVersion) {
            cacheCardsImpl(parent, mainView);
        } else {
            // interval on Schedulers.io first fires after 3 s and then every 3 s on an IO thread,
            // so onNext and isLauncherActive run there; takeWhile checks the flag on each tick, so
            // the stream completes on the first tick after setCacheFinish.
            Observable.interval(3, TimeUnit.SECONDS, Schedulers.io())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long times) throws Exception {
                        return !mFinishCacheViews;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Long times) {
                    boolean active = isLauncherActive();
                    Logger.debug(TAG, "count on, is launcher active ? " + active);
                    // Each tick that passes this check starts a new query, and the flag is set
                    // only when a pass ends, so two ticks can start overlapping passes; repeated
                    // types are dropped by the null check in onNext.
                    if (!active) {
                        cacheCardsImpl(parent, mainView);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    Logger.debug(TAG, "onComplete cacheCards");
                }
            });
        }
    }

    /**
     * Runs the card query on an IO thread, then builds one view per card type not yet cached on
     * the main thread, in orderIndex order.
     */
    private void cacheCardsImpl(final ViewGroup parent, final MainView mainView) {
        Observable.create(new ObservableOnSubscribe<CardInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CardInfo> emitter) throws Exception {
                Logger.debug(TAG, "start cache cards");
                // Returning here emits nothing and never completes, so mFinishCacheViews stays
                // false and the polling path runs another pass on its next tick.
                if (mContext == null) {
                    Logger.debug(TAG, "can not continue as context is null");
                    return;
                }
                ContentResolver resolver = mContext.getContentResolver();
                Cursor cursor = null;
                try {
                    // Selects rows whose enable is 0 and whose downloadStatus is at least 2,
                    // sorted by orderIndex; both arguments are bound as strings.
                    cursor = resolver
                        .query(MiraFenProvider.CARDS_URI, null,
                            "enable = ? AND downloadStatus>=?", new String[]{"0",
                                "2"
                            }, "orderIndex");

                    if (cursor != null && cursor.getCount() > 0) {
                        // Stored before any card is emitted, so onNext, which runs later on the
                        // main thread, already sees the total.
                        mCachedCardSize = cursor.getCount();
                        // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                        // column, which lands in the catch below and ends caching as a query
                        // error.
                        int nameColumnIndex = cursor
                            .getColumnIndexOrThrow("title");
                        int typeColumnIndex = cursor
                            .getColumnIndexOrThrow("type");
                        int initOrderIndexColumnIndex = cursor
                            .getColumnIndexOrThrow("orderIndex");
                        int enabledColumnIndex = cursor
                            .getColumnIndexOrThrow("enable");
                        int rpkINameColumnIndex = cursor
                                .getColumnIndexOrThrow("rpkName");
                        int onlineColumnIndex = cursor
                            .getColumnIndexOrThrow("online");
                        int permanentColumnIndex = cursor
                            .getColumnIndexOrThrow("isPermanent");
                        int cardStyleColumnIndex = cursor
                            .getColumnIndexOrThrow("cardStyle");
                        int columnPkName = cursor.getColumnIndexOrThrow("rpkPackageName");
                        while (cursor.moveToNext()) {
                            final int type = cursor.getInt(typeColumnIndex);
                            final int initOrderIndex = cursor.getInt(initOrderIndexColumnIndex);
                            final int enable = cursor.getInt(enabledColumnIndex);
                            final int onlineInt = cursor.getInt(onlineColumnIndex);
                            final int permanentInt = cursor.getInt(permanentColumnIndex);
                            final int cardStyle = cursor.getInt(cardStyleColumnIndex);
                            String packName = cursor.getString(columnPkName);

                            final String title;
                            // 类型小于50的卡片使用预置卡片名
                            if (type < 50) {
                                title = CardUtils.getCardTitle(mContext, type);
                            } else {
                                title = cursor.getString(nameColumnIndex);
                            }
                            String rpkName = cursor.getString(rpkINameColumnIndex);
                            // Each row becomes one CardInfo emitted to the main-thread observer;
                            // the cursor stays open until the finally block after the loop.
                            CardInfo cardInfo = new CardInfo(type, enable, initOrderIndex, title);
                            cardInfo.setOnlineStatus(onlineInt);
                            cardInfo.setRpkName(rpkName);
                            cardInfo.setPermanent(permanentInt);
                            cardInfo.setCardStyle(cardStyle);
                            cardInfo.setPackageName(packName);
                            emitter.onNext(cardInfo);
                        }
                        emitter.onComplete();
                    } else {
                        // With no rows, caching ends here rather than in onComplete, and a
                        // CardsUpdateEvent is still handed to the default EventBus, as on the
                        // other two exits.
                        setCacheFinish("no-cards");
                        EventBus.getDefault().d(new CardsUpdateEvent());
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "query error", e);
                    setCacheFinish("query-error");
                    EventBus.getDefault().d(new CardsUpdateEvent());
                } finally {
                    // Runs after success, an empty result and an error alike.
                    CardUtils.closeCursor(cursor);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CardInfo>() {
                // Position of the current card in query order; it advances for skipped cards too,
                // so each created view gets its own row's index. Example: rows of types 3, 7 and
                // 12 give positions 0, 1 and 2, and views are built for type 3 at 0 and type 12 at
                // 2.
                private int cachePos = 0;

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(CardInfo cardInfo) {
                    Logger.debug(TAG, "onNext, cardInfo: " + cardInfo);
                    // A type that already has a view, from an earlier pass or from putCachedCard,
                    // keeps it; types 7 and 10519 are never built here.
                    if (mCachedViews.get(cardInfo.getType()) == null) {
                        if (cardInfo.getType() != 7 && cardInfo
                                .getType() != 10519) {
                            View cardView = mainView.getCardAdpater()
                                    .createCardView(cachePos, null, parent, cardInfo, mCachedCardSize, true);
                            mCachedViews.put(cardInfo.getType(), cardView);
                        } else {
                            Logger.info(TAG, "ignore," + mCachedViews.get(cardInfo.getType()));
                        }
                    } else {
                        Logger.info(TAG, "ignore," + mCachedViews.get(cardInfo.getType()));
                    }
                    cachePos++;
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    Logger.debug(TAG, "complete cache cards");
                    // Marks caching finished, which ends the polling on its next tick.
                    setCacheFinish("complete cache");
                    cachePos = 0;
                    EventBus.getDefault().d(new CardsUpdateEvent());
                }
            });
    }

    /**
     * Returns null when no view is cached for the type.
     */
    public View getCachedView(int type) {
        return mCachedViews.get(type);
    }

    /**
     * True only when the top task's activity component string contains the fixed launcher name and
     * the keyguard is not locked; an empty or null task list gives false.
     */
    private boolean isLauncherActive() {
        ActivityManager am = (ActivityManager) mContext
            .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) mContext
            .getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLoacked = km.isKeyguardLocked();
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            Logger.info(TAG, "topActivity: " + cn.toShortString() + ", isLoacked: " + isLoacked);
            if (cn.toString().contains("com.evmerel.launcher2") && !isLoacked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only raises the flag; from is logged so the different callers can be told apart.
     */
    public void setCacheFinish(String from) {
        Logger.debug(TAG, "setCacheFinish, from: " + from);
        mFinishCacheViews = true;
    }

    /**
     * Keeps the first view stored for a type and ignores later calls for that type, unlike
     * updateCachedView, which replaces the view.
     */
    public void putCachedCard(int type, View cardView) {
        if (mCachedViews.get(type) == null) {
            mCachedViews.put(type, cardView);
        }
    }

    public void updateCachedView(int cardType, View view) {
        mCachedViews.put(cardType, view);
    }

    /**
     * A type with no entry is left untouched.
     */
    public void removeCachedCard(int cardType) {
        if (mCachedViews.get(cardType) != null) {
            mCachedViews.remove(cardType);
        }
    }

    /**
     * Leaves mFinishCacheViews as it is, so a later cacheCards call in the polling mode completes
     * at its first tick without refilling the cache.
     */
    public void clearCardsCache() {
        mCachedViews.clear();
    }
}
