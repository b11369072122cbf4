/*
 * Shows a card of world clocks, one icon view per saved city, placed on a three-column grid of
 * cells. refreshCard reads the world-clock table on a background worker thread. If the table is
 * empty it inserts a default city. It then moves any entry whose cell is duplicated or out of
 * range, writes the moved cells back, and posts to the main-thread handler. There refreshViews
 * rebuilds the icons only when the list differs from the one last shown. A time broadcast receiver
 * redraws the shown times in place, and a content observer sets refresh flags when the table
 * changes.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.AppletSelectState;
import app.event.AppletValueState;
import app.event.MarkerS1;
import app.log.AppLog;
import app.model2.ValueHolder;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SettingsObserver;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.QuickServiceViewInfo;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorldClockCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "WorldClockCard";
    /**
     * Context passed to the constructor; used for the content resolver, resources and registering
     * the time receiver.
     */
    private Context mContext;
    private WorldClockLayout mContentView;
    private ImageView mSettingBtn = null;
    private SettingsObserver mContentObserver;
    private View mCardContainer = null;
    /**
     * Icon views built by the last refreshViews, cleared and refilled together with the children
     * of mContentView.
     */
    private ArrayList<WorldClockIconView> mWorldClockIconViews = new ArrayList<>();
    /**
     * List last rendered, compared by checkInfoChanged. It starts empty, and a load always yields
     * at least one entry, so the first load always differs by size.
     */
    private ArrayList<WorldClockInfo> mPreservedInfos = new ArrayList<>();
    /**
     * Keeps the time receiver from being registered or unregistered twice.
     */
    private boolean isRegistedTimerReceiver = false;
    /**
     * Set when the settings button is clicked; cleared once the click has been reported.
     */
    private boolean mIsClicked = false;
    /**
     * Set true by the content observer, by launching settings and by a matching data-cleared
     * event.
     */
    private boolean mNeedRefresh = true;
    private boolean mReportOrderChanged = false;
    private boolean mIsPermanentCard = true;
    private boolean mPreIsPermanentCard = true;
    /**
     * Latest list loaded from the provider, assigned on the main thread just before refreshViews
     * runs.
     */
    private ArrayList<WorldClockInfo> mCachedInfos = null;
    private boolean mIsFromPush = false;

    public WorldClockCard(Context context) {
        this(context, null);
    }

    public WorldClockCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WorldClockCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // The same value is passed as the card type argument of reportCardClick below.
        this.mCardType = 17;
    }

    /**
     * Reports a change when the sizes differ or when some entry of infos has no equal entry in
     * mPreservedInfos. Order does not matter: infos [A,B] against preserved [B,A] gives sameCount
     * 2 and returns false.
     */
    private boolean checkInfoChanged(ArrayList<WorldClockInfo> infos) {
        if (infos.size() != mPreservedInfos.size()) {
            return true;
        } else {
            int sameCount = 0;
            for (WorldClockInfo worldClockInfo : infos) {
                for (WorldClockInfo info : mPreservedInfos) {
                    if (info.equals(worldClockInfo)) {
                        sameCount++;
                        break;
                    }
                }
            }
            return sameCount != infos.size();
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return mContentView;
    }

    /**
     * 验证数据库中数据，计算每个item所对应的position是否正确
     */
    private void checkItemPositionValid(ArrayList<WorldClockInfo> infos) {
        // Runs on the worker thread from refreshCard, so the provider updates below stay off the
        // main thread.
        AppLog.debugLegacy(TAG, "start checkItemPositionValid");
        if (infos == null || infos.isEmpty()) {
            return;
        }
        int itemCount = infos.size();
        AppLog.debugLegacy(TAG, "itemCount: " + itemCount);
        int[] tab = new int[100];// int[i] = 0： 空闲位置  int[i] = 1: 占用位置
        ArrayList<WorldClockInfo> reWorldClockInfo = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            WorldClockInfo info = infos.get(i);
            // Converts the cell to a slot in row-major order on the three-column grid; for example
            // cellX 2, cellY 1 gives slot 5.
            int index = info.getCellX() + 3 * info.getCellY();
            AppLog.debugLegacy(TAG, "cellX: " + info.getCellX() + ", cellY: " + info.getCellY() + ", index: " + index);
            // The first item to claim a slot keeps it, and later items on the same slot are moved.
            // With three items only slots 0 to 2 are valid, so an item at slot 5 is also moved.
            if (tab[index] == 1 || index >= itemCount) {
                AppLog.debugLegacy(TAG, "we have item repetition or index out of bounds : type: " + info.getType() + ", cellX: " + info.getCellX()
                        + ", cellY: " + info.getCellY());
                reWorldClockInfo.add(info);
            }
            tab[index] = 1;
        }
        // Gives each flagged item the lowest free slot below itemCount. The valid items hold
        // distinct slots below itemCount, so exactly as many slots stay free as there are flagged
        // items. Slot 4 maps back to cellX 1, cellY 1.
        for (WorldClockInfo repetition : reWorldClockInfo) {
            for (int i = 0; i < itemCount; i++) {
                if (tab[i] != 1) {
                    tab[i] = 1;
                    int cellX = i % 3;
                    int cellY = i / 3;
                    repetition.setCellX(cellX);
                    repetition.setCellY(cellY);
                    AppLog.debugLegacy(TAG, "update type： " + repetition.getType() + " position，" + "newCellX: " + cellX + ", newCellY: " + cellY);
                    break;
                }
            }
        }
        // Only moved items are written back, matched by their id. A failed update is logged and
        // skipped, and the in-memory list keeps the repaired cells either way.
        for (WorldClockInfo repetition : reWorldClockInfo) {
            ContentResolver cr = mContext.getContentResolver();
            int cellX = repetition.getCellX();
            int cellY = repetition.getCellY();
            try {
                ContentValues cv = new ContentValues();
                cv.put("cellx", cellX);
                cv.put("celly", cellY);
                cr.update(ProviderUris.WORLD_CLOCK_URI, cv, "_id=?",
                        new String[]{repetition.getId() + ""});
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "update qf infos fail", e);
            }
        }
    }

    /**
     * Updates the existing icon views in place without rebuilding them. Only children whose tag is
     * a WorldClockInfo are touched, and the offset is recomputed against the device's current zone
     * at each call.
     */
    private void refreshTime() {
        if (mContentView == null) {
            AppLog.debugLegacy(TAG, "refreshTime: contentview is null !!!");
            return;
        }
        try {
            for (int k = 0; k < mContentView.getChildCount(); k++) {
                View child = mContentView.getChildAt(k);
                if (child instanceof WorldClockIconView) {
                    WorldClockIconView worldClockIconView = (WorldClockIconView) child;
                    Object object = worldClockIconView.getTag();
                    if (object instanceof WorldClockInfo) {
                        WorldClockInfo info = (WorldClockInfo) object;
                        long nowTime = System.currentTimeMillis();
                        final float hoursDifference = TimeUtils.getTimeZoneDiffHours(
                                info.getTimeZone(), nowTime, TimeUtils.getCurrentTimeZoneId());
                        worldClockIconView.setTime(nowTime, info.getCityName(), hoursDifference);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged rather than thrown, so a bad entry cannot break the broadcast
            // receiver that calls this.
            AppLog.errorWithThrowable(TAG, "refreshTime: e = ", e);
        }
    }

    /**
     * Runs on the main thread. needReload forces a rebuild even when the list is unchanged; the
     * call in refreshCard passes false.
     */
    private void refreshViews(ArrayList<WorldClockInfo> infos, boolean needReload) {
        boolean isChanged = checkInfoChanged(infos);
        if (!isChanged && !needReload) {
            AppLog.debugLegacy(TAG, "WorldClock does not changed with last time");
            return;
        }
        // Stores the list itself as the new baseline for the next checkInfoChanged.
        mPreservedInfos = infos;

        final int size = infos.size();
        AppLog.debugLegacy(TAG, "refresh WorldClockView, size: " + size);
        // Every child is removed and rebuilt from the list, so stale icons never remain after a
        // city is deleted.
        mContentView.removeAllViews();

        mWorldClockIconViews.clear();
        for (int i = 0; i < size; i++) {
            final WorldClockInfo worldClockInfo = infos.get(i);
            DragAreaLayoutParams layoutParams = new DragAreaLayoutParams(worldClockInfo.getCellX(), worldClockInfo.getCellY());
            layoutParams.setLocked(true);
            // Inflated with this card as parent only for layout params (attachToRoot is false); it
            // is then added to mContentView at its grid cell.
            final WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(getContext()).inflate(R.layout.world_clock_icon_without_margin, this, false);
            worldClockIconView.adaptFontSizeLevel();
            long nowTime = System.currentTimeMillis();
            final float hoursDifference = TimeUtils.getTimeZoneDiffHours(
                    worldClockInfo.getTimeZone(), nowTime, TimeUtils.getCurrentTimeZoneId());
            AppLog.debugLegacy(TAG, "refreshViews: timeDiff = " + hoursDifference);
            worldClockIconView.setTime(nowTime, worldClockInfo.getCityName(), hoursDifference);
            worldClockIconView.setWorldClockInfo(worldClockInfo);
            worldClockIconView.disableRemoveBtn();
            mContentView.addView(worldClockIconView, layoutParams);
            mWorldClockIconViews.add(worldClockIconView);
        }
        requestLayout();
        onCardLoadFinish();
    }

    /**
     * Called from onCardInit and paired with unRegisterObserver in onCardDelete. Passing true also
     * reports changes on URIs below the world-clock URI.
     */
    private void registerObserver() {
        mContentObserver = new SettingsObserver();
        getContext().getContentResolver().registerContentObserver(ProviderUris.WORLD_CLOCK_URI,
                true, mContentObserver);
        mContentObserver.addListener(new SettingsObserver.Listener() {
            @Override
            public void onChanged() {
                AppLog.debugLegacy(TAG, "quick function table changed, need refresh");
                mNeedRefresh = true;
                mReportOrderChanged = true;
            }
        });
    }

    /**
     * Called from onFinishInflate, onAttachedToWindow and onMovingInMiraFen. If registration
     * throws, the flag stays false so a later call can retry.
     */
    private void registerTimeReceiver() {
        AppLog.debugLegacy(TAG, "registerTimeReceiver: ");
        if (!isRegistedTimerReceiver) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                mContext.registerReceiver(TimerbroadcastReceiver, filter);
                isRegistedTimerReceiver = true;
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "notify WorldClockCard moving in mirafen fail", e);
                isRegistedTimerReceiver = false;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity. If the
     * module service is null nothing is launched, but mNeedRefresh is still set.
     */
    private void startSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WorldClockSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "world_clock");
            }
            mNeedRefresh = true;
        } catch (ActivityNotFoundException e) {
            AppLog.info(TAG, "can not jump to setting activity");
        }
    }

    /**
     * Errors such as unregistering an observer that was never registered are logged and ignored.
     */
    private void unRegisterObserver() {
        try {
            getContext().getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unRegisterObserver fail", e);
        }
    }

    /**
     * Clears the flag only after a successful unregister, so registerTimeReceiver can register
     * again later.
     */
    private void unRegisterTimeReceiver() {
        AppLog.debugLegacy(TAG, "unRegisterTimeReceiver: ");
        try {
            if (isRegistedTimerReceiver) {
                mContext.unregisterReceiver(TimerbroadcastReceiver);
                isRegistedTimerReceiver = false;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerTimeReceiver();
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        unRegisterObserver();
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        registerObserver();
    }

    /**
     * Reloads from the provider each time the card becomes visible; refreshViews skips the rebuild
     * if nothing changed.
     */
    @Override
    public void onCardVisible(Bundle arg) {
        super.onCardVisible(arg);
        refreshCard(null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterTimeReceiver();
        // A settings click is reported once. Clearing the flag stops onMovingOutMiraFen from
        // reporting the same click again.
        if (mIsClicked) {
            AppLog.debugLegacy(TAG, "onVisibilityChanged: report click event");
            DataReportHelper2.getInstance().reportCardClick(17, "", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), null);
            mIsClicked = false;
        }
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The receiver may also be registered from onAttachedToWindow and onMovingInMiraFen. The
        // flag inside registerTimeReceiver keeps it registered only once.
        registerTimeReceiver();
        // mContentView must be set here before refreshWorldClockLayout or any refresh touches it.
        mContentView = (WorldClockLayout) findViewById(R.id.card_content);
        mSettingBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mSettingBtn.setVisibility(VISIBLE);
        mSettingBtn.setOnClickListener(mOnClickListener);
        mSettingBtn.setContentDescription(mContext.getResources().getString(R.string.permanent_world_clock_talkback_add));
        mCardContainer = findViewById(R.id.worldclock_card_layout);
        // Chooses the settings icon for the current night mode, the same choice onNightModeChanged
        // makes later.
        if (NightModeManager.getInstance().isNightMode()) {
            mSettingBtn.setImageResource(R.drawable.new_setting_add_icon_night);
        } else {
            mSettingBtn.setImageResource(R.drawable.new_setting_add_icon);
        }
        final int fontSizeLevel = FontSizeUtils.getSystemLevel(mContext);
        // 系统字号为6或7时，卡片内使用5级字号
        if (fontSizeLevel == 6 || fontSizeLevel == 7) {
            mContentView.setFontSizeLevel(5);
            // At inflation there may be no icon children yet, so this mainly applies the cell
            // dimensions to the layout.
            refreshWorldClockLayout();
        }
    }

    /**
     * Re-applies the cell and text sizes when this event-bus message arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoldMessage(MarkerS1 bean) {
        refreshWorldClockLayout();
    }

    /**
     * The click is only recorded here; it is reported later, from onDetachedFromWindow or
     * onMovingOutMiraFen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mSettingBtn) {
                startSettingActivity();
                mIsClicked = true;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDataCleared(ValueHolder event) {
        // Only this package-name value counts; events with other values are ignored.
        if ("com.vivo.mirafen".equals(event.getValue())) {
            mNeedRefresh = true;
        }
    }

    /**
     * The receiver is unregistered while the card is moved out, so ticks may have been missed.
     * Times are redrawn 100 ms after it is registered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(AppletSelectState event) {
        AppLog.debugLegacy(TAG, "onMoving in MiraFen");
        registerTimeReceiver();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                refreshTime();
            }
        };
        mHandler.postDelayed(runnable, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState event) {
        unRegisterTimeReceiver();
    }

    /**
     * Shares mIsClicked with onDetachedFromWindow, so whichever runs first reports the click and
     * the other sees the flag cleared.
     */
    @Override
    public void onMovingOutMiraFen(int type) {
        super.onMovingOutMiraFen(type);
        if (mIsClicked) {
            AppLog.debugLegacy(TAG, "fromLauncherInOut: report click event");
            DataReportHelper2.getInstance().reportCardClick(17, "", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), null);
            mIsClicked = false;
        }
    }

    /**
     * Updates the settings icon and each icon view's background. The icons are not rebuilt.
     */
    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
        if (isNight) {
            mSettingBtn.setImageResource(R.drawable.new_setting_add_icon_night);
        } else {
            mSettingBtn.setImageResource(R.drawable.new_setting_add_icon);
        }
        if (mContentView != null) {
            for (int i = 0; i < mContentView.getChildCount(); i++) {
                View view = mContentView.getChildAt(i);
                if (view instanceof WorldClockIconView) {
                    ((WorldClockIconView) view).updateBackground();
                }
            }
        }
    }

    /**
     * The provider query and any writes run on HeavyWorkerThread. The result is handed to the main
     * thread through mHandler.
     */
    @Override
    public void refreshCard(ICardInfo icardInfo, Bundle arg) {
        super.refreshCard(icardInfo, arg);
        AppLog.debugLegacy(TAG, "start load");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Context context = mContext;
                // The worker can run after setup, so a missing context ends the load without
                // touching views.
                if (context == null) {
                    return;
                }
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = cr.query(ProviderUris.WORLD_CLOCK_URI, null, null, null, null);
                    AppLog.debugLegacy(TAG, " query result: " + (cursor == null ? 0 : cursor.getCount()));
                    final ArrayList<WorldClockInfo> infos = new ArrayList<>();
                    if (cursor != null && cursor.getCount() > 0) {
                        // getColumnIndexOrThrow throws if a column is missing. The outer catch
                        // logs it, and no views are updated for this load.
                        final int colTimezone = cursor.getColumnIndexOrThrow("timezone");
                        final int colCellX = cursor.getColumnIndexOrThrow("cellx");
                        final int colCellY = cursor.getColumnIndexOrThrow("celly");
                        final int colOrderName = cursor.getColumnIndexOrThrow("ordername");
                        final int colCityNmae = cursor.getColumnIndexOrThrow("cityname");
                        while (cursor.moveToNext()) {
                            int cellX = cursor.getInt(colCellX);
                            int cellY = cursor.getInt(colCellY);
                            String timeZone = cursor.getString(colTimezone);
                            String orderName = cursor.getString(colOrderName);
                            String cityName = cursor.getString(colCityNmae);

                            WorldClockInfo info = new WorldClockInfo();
                            info.setCellX(cellX);
                            info.setCellY(cellY);
                            info.setCityName(cityName);
                            info.setOrderName(orderName);
                            info.setTimeZone(timeZone);
                            infos.add(info);
                        }
                    } else {
                        // A null or empty cursor seeds one default city at cell (0,0). The city is
                        // shown even if the insert below fails.
                        AppLog.debugLegacy(TAG, "run: first time load world clock card.");
                        WorldClockInfo info = new WorldClockInfo();
                        info.setCellX(0);
                        info.setCellY(0);
                        info.setTimeZone("Asia/Shanghai");
                        info.setOrderName("City_37");
                        info.setCityName(context.getResources().getString(R.string.city_beijing_no_translate));
                        infos.add(info);

                        ContentValues cv = new ContentValues();
                        cv.put("cellx", info.getCellX());
                        cv.put("celly", info.getCellY());
                        cv.put("timezone", info.getTimeZone());
                        cv.put("ordername", info.getOrderName());
                        cv.put("cityname", info.getCityName());
                        try {
                            cr.insert(ProviderUris.WORLD_CLOCK_URI, cv);
                        } catch (Exception e) {
                            AppLog.errorWithThrowable(TAG, "insert world clock error", e);
                        }
                    }

                    // Positions are repaired before the list reaches the main thread, so
                    // refreshViews never places two icons on one cell.
                    checkItemPositionValid(infos);

                    // Views may only be changed on the main thread, so the assignment and rebuild
                    // are posted there.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCachedInfos = infos;
                            refreshViews(infos, false);
                        }
                    });
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "query qf infos error", e);
                } finally {
                    // Runs on every path, including after an exception, so the cursor is always
                    // closed.
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Reads pixel sizes from resources and pushes the text sizes to each icon, then the cell
     * width, height and gap to the layout. Every child is cast to WorldClockIconView, which holds
     * for the children refreshViews adds.
     */
    public void refreshWorldClockLayout() {
        final int cellWidth = mContext.getResources().getDimensionPixelSize(R.dimen.world_clock_view_icon_size_without_margin);
        final int cellHeight = mContext.getResources().getDimensionPixelSize(R.dimen.world_clock_view_icon_height_without_margin);
        final int cellXGap  = mContext.getResources().getDimensionPixelSize(R.dimen.world_clock_card_item_width_gap);
        final int nowTimeTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.dp_34);
        final int timeDiffTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.world_clock_card_time_diff_text_size);
        for (int i = 0; i < mContentView.getChildCount(); i++) {
            WorldClockIconView view = (WorldClockIconView) mContentView.getChildAt(i);
            view.setNowTimeTextSize(nowTimeTextSize);
            view.setTimeDiffTxtSize(timeDiffTextSize);
        }
        mContentView.refreshCellParams(cellWidth, cellHeight, cellXGap);
    }

    /**
     * Reapplies the night-mode icons and backgrounds, and shows the settings button again after
     * showForbiddenView hid it.
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mSettingBtn != null) {
            mSettingBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showForbiddenView(final int appId, final int code, final String msg) {
        super.showForbiddenView(appId, code, msg);
        if (mSettingBtn != null) {
            mSettingBtn.setVisibility(GONE);
        }
    }

    /**
     * Holds one row of the world-clock table together with its grid cell. id stays 0 unless setId
     * is called.
     */
    public static class WorldClockInfo extends QuickServiceViewInfo {

        String orderName;

        String timeZone;

        String cityName;

        int cellX;

        int cellY;

        int id;

        @Override
        public int getCellX() {
            return cellX;
        }

        @Override
        public int getCellY() {
            return cellY;
        }

        public String getCityName() {
            return cityName;
        }

        public int getId() {
            return id;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public void setCellX(int cellX) {
            this.cellX = cellX;
        }

        @Override
        public void setCellY(int cellY) {
            this.cellY = cellY;
        }

        /**
         * Two entries are equal only when cell, time zone, order name, city name and id all match.
         * checkInfoChanged therefore treats moving a city to another cell as a change.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof WorldClockInfo) {
                WorldClockInfo info = (WorldClockInfo) object;
                if (info.getCellX() != this.cellX || info.getCellY() != this.cellY
                        || !info.getTimeZone().equals(this.timeZone)
                        || !info.getOrderName().equals(this.orderName)
                        || !info.getCityName().equals(this.cityName)
                        || info.getId() != this.id) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Builds a one-line summary of all fields for log output.
         */
        @Override
        public String toString() {
            String msg = "cellX: " + this.cellX;
            msg += ", cellY: " + this.cellY;
            msg += ", timeZone: " + this.timeZone;
            msg += ", orderName: " + this.orderName;
            msg += ", cityNmae = " + this.cityName;
            msg += ", id = " + this.id;
            return msg;
        }
    }

    /**
     * Accepts the same three actions registered in registerTimeReceiver and redraws the times for
     * each, such as the minute tick or a time-zone change.
     */
    private BroadcastReceiver TimerbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                    || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                AppLog.debugLegacy(TAG, "onReceive: time change ");
                refreshTime();
            }
        }
    };

}
