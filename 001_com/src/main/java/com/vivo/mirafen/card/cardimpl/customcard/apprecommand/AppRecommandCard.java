/*
 * Shows a card of up to five recommended apps, each an icon with a title, and launches an app when
 * its icon is tapped. A refresh runs getAppRecommandListFromAIE on an io thread, then passes the
 * package list to onCardDataChange on the main thread. onCardDataChange pads or trims the list to
 * five, loads icons (filling mRecommandApps) on an io thread, then reads titles (filling mPkgList)
 * and updates the views. Slot order is shared: icon i, title i, mRecommandApps[i] and mPkgList[i]
 * all belong to the same app. Exposure and click events go to the data reporter, and hide/show
 * requests are posted on the event bus.
 */
package com.vivo.mirafen.card.cardimpl.customcard.apprecommand;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.aisdk.AISdkManager;
import com.vivo.aisdk.awareness.AwarenessFrame;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import eventbus.EventBus2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletCardSlotS;
import app.event.AppletOffsetState;
import app.event.AppletRankState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card view that also listens to OutOfTimeAppManager, so a shown app's icon and label can be
 * redrawn when its out-of-time status changes.
 */
public class AppRecommandCard extends AbstractCardLinearLayoutView implements OutOfTimeAppManager.OutOfTimeAppListener {
    private static final String TAG = "AppRecommandCard";

    private Context mContext;

    private View mCardContainer = null;
    private View mContentView = null;

    /**
     * The five icon and title slots in the layout, assigned in onFinishInflate.
     */
    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private ImageView mIcon4;
    private ImageView mIcon5;
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;
    private TextView mHeaderTitleView;

    private ImageView mIconView;
    /**
     * Launch targets, one per shown icon in the same order; a click on slot i uses element i.
     */
    private ArrayList<ComponentName> mRecommandApps = new ArrayList<ComponentName>();
    /**
     * Package of each shown title slot, rebuilt by getAppTitles; used for exposure reports and to
     * find the slot in onOutOfTimeAppChange.
     */
    private ArrayList<String> mPkgList = new ArrayList<>();

    /**
     * Slot lists filled in onFinishInflate in icon 1 to icon 5 order, so they always hold five
     * entries once inflated and index 0..4 is valid.
     */
    ArrayList<TextView> mTitles = new ArrayList<TextView>();
    ArrayList<ImageView> mIcons = new ArrayList<ImageView>();
    private int mClickedCount = 0;
    private long mLastRecommandTime = -1;
    /**
     * Starts INVISIBLE; HIDE marks that a hide request was posted, so updateCardUI knows to post a
     * show request when data returns.
     */
    private CardState mCardState = CardState.INVISIBLE;
    /**
     * Last list received by onCardDataChange, replayed when the icon radius or the dark icon
     * switch changes.
     */
    private List<String> mCachedData = null;

    /**
     * Each shorter constructor passes null or 0 for the missing arguments and ends in the
     * four-argument one.
     */
    public AppRecommandCard(Context context) {
        this(context, null);
    }

    public AppRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 0;
        mIcon1 = (ImageView) findViewById(R.id.app_recommand_icon_1);
        mTitle1 = (TextView) findViewById(R.id.app_recommand_title_1);
        mTitles.add(mTitle1);
        mIcons.add(mIcon1);
        mIcon1.setOnClickListener(mOnClickListener);

        mIcon2 = (ImageView) findViewById(R.id.app_recommand_icon_2);
        mTitle2 = (TextView) findViewById(R.id.app_recommand_title_2);
        mTitles.add(mTitle2);
        mIcons.add(mIcon2);
        mIcon2.setOnClickListener(mOnClickListener);

        mIcon3 = (ImageView) findViewById(R.id.app_recommand_icon_3);
        mTitle3 = (TextView) findViewById(R.id.app_recommand_title_3);
        mTitles.add(mTitle3);
        mIcons.add(mIcon3);
        mIcon3.setOnClickListener(mOnClickListener);

        mIcon4 = (ImageView) findViewById(R.id.app_recommand_icon_4);
        mTitle4 = (TextView) findViewById(R.id.app_recommand_title_4);
        mTitles.add(mTitle4);
        mIcons.add(mIcon4);
        mIcon4.setOnClickListener(mOnClickListener);

        mIcon5 = (ImageView) findViewById(R.id.app_recommand_icon_5);
        mTitle5 = (TextView) findViewById(R.id.app_recommand_title_5);
        mTitles.add(mTitle5);
        mIcons.add(mIcon5);
        mIcon5.setOnClickListener(mOnClickListener);

        mCardContainer = findViewById(R.id.app_recommand_card_layout);
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.app_recommand_layout);

        mTitle1.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        mTitle2.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        mTitle3.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        mTitle4.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        mTitle5.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));

        FontSizeUtils.limitFontSize(mContext, mTitle1, 5);
        FontSizeUtils.limitFontSize(mContext, mTitle2, 5);
        FontSizeUtils.limitFontSize(mContext, mTitle3, 5);
        FontSizeUtils.limitFontSize(mContext, mTitle4, 5);
        FontSizeUtils.limitFontSize(mContext, mTitle5, 5);
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        mCardInfo = cardInfo;
        OutOfTimeAppManager.getInstance().registerListener(this);
        if(!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            if (!BaseUtils.isFeatureEnabled() || BaseUtils.isReady()) {
                EventBus2.getDefault().post(new AppletOffsetState(0));
            }
        }
        // Exposure is reported only for changes from views whose toString starts with the launcher
        // or mirafen package name, and only once the feature is off or ready.
        if (visibility == View.VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2") || changedView.toString().startsWith("com.vivo.mirafen"))
                && (!BaseUtils.isFeatureEnabled() || BaseUtils.isReady())) {
            reportAppRecommandExpose(getPkgList());
        }
    }


    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        super.refreshCard(cardInfo, bundle);
        AppLog.debugLegacy(TAG, "AppRecommandCard start refreshCard");
        getAppRecommandInfo();
    }

    /**
     * Synchronized so replays from events and fresh fetch results do not pad the same list at
     * once. A null list hides the card and reports exception id "2". Any other list is shown, even
     * an empty one, because padding from the shortcut packages may fill it.
     */
    public synchronized void onCardDataChange(List<String> cardInfoList) {
        if(cardInfoList == null) {
            Map<String, String> params = new HashMap<>();
            params.put("exception_id", "2");
            params.put("card_id", String.valueOf(0));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", params);
            EventBus2.getDefault().post(new AppletRankState(0, true));
            mCardState = CardState.HIDE;
            return;
        }
        AppLog.info(TAG, "---------------------got app recommand data from service, size: " + cardInfoList.size());
        mCachedData = cardInfoList;
        // Fewer than five entries are padded from MirafenConstants.SHORTCUT_PACKAGES in array
        // order, skipping ones already present, until five are reached or the array runs out. For
        // example, three service entries plus a shortcut list whose first item duplicates one of
        // them gives two added items from the second and third shortcut positions. This mutates
        // the caller's list, which is also the one kept in mCachedData.
        if (cardInfoList.size() < 5) {
            for (int i = 0; i < MirafenConstants.SHORTCUT_PACKAGES.length && cardInfoList.size() < 5; i++) {
                if (!cardInfoList.contains(MirafenConstants.SHORTCUT_PACKAGES[i])) {
                    cardInfoList.add(MirafenConstants.SHORTCUT_PACKAGES[i]);
                }
            }
        } else if (cardInfoList.size() > 5) {
            // subList is a view of the first five entries, so appList below reads the caller's
            // list; the extra entries stay in mCachedData.
            cardInfoList = cardInfoList.subList(0, 5);
        }
        // mRecommandApps is cleared here on the calling thread but replaced in getAppIcons on the
        // io thread, so until icons load a click finds an empty list and startActivity opens
        // nothing.
        mRecommandApps.clear();
        // Captured as final so both the io-thread icon load and the main-thread title read see the
        // same five-or-fewer packages.
        final List<String> appList = cardInfoList;
        Observable.create(new ObservableOnSubscribe<ArrayList<Drawable>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ArrayList<Drawable>> emitter) {
                // Icons load off the main thread because each package needs a package-manager
                // query and icon processing.
                emitter.onNext(getAppIcons(appList));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Drawable>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ArrayList<Drawable> drawables) {
                        ArrayList<CharSequence> titles = getAppTitles(appList);
                        updateCardUI(drawables, titles);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed icon load is turned into empty lists, which updateCardUI treats
                        // as no data and hides the card.
                        AppLog.debugLegacyWithThrowable(TAG, "onError: = ", e);
                        updateCardUI(new ArrayList<>(), new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {
                        AppLog.debugLegacy(TAG, "onComplete: ");
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppIconRadiusChanged(AppletCardSlotS event) {
        if (mCachedData != null) {
            AppLog.debugLegacy(TAG, "AppRecommand card receive launcher icon radius change broadcast");
            onCardDataChange(mCachedData);
        }
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        mCardState = CardState.VISIBLE;
        refreshCard(mCardInfo, bundle);
    }

    @Override
    public void onCardInVisible(Bundle bundle) {
        super.onCardInVisible(bundle);
        mCardState = CardState.INVISIBLE;
    }

    /**
     * 更新卡片UI
     */
    private void updateCardUI(ArrayList<Drawable> icons, ArrayList<CharSequence> titles) {
        if (icons.size() != 0 && titles.size() != 0) {
            if (mCardState == CardState.HIDE) {
                EventBus2.getDefault().post(new AppletRankState(0, false));
                mCardState = CardState.VISIBLE;
            }
            refreshTitleAndIcons(icons, titles);
        } else {
            EventBus2.getDefault().post(new AppletRankState(0, true));
            mCardState = CardState.HIDE;
            Map<String, String> params = new HashMap<>();
            params.put("exception_id", "1");
            params.put("card_id", String.valueOf(0));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", params);
        }
        onCardLoadFinish();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickedCount++;
            if (v == mIcon1) {
                startActivity(0);
            } else if (v == mIcon2) {
                startActivity(1);
            } else if (v == mIcon3) {
                startActivity(2);
            } else if (v == mIcon4) {
                startActivity(3);
            } else if (v == mIcon5) {
                startActivity(4);
            }
        }
    };

    /**
     * An index outside mRecommandApps leaves comp null and nothing is launched or reported.
     */
    private void startActivity(int count) {
        ComponentName comp = null;
        try {
            if (count >= 0 && count < mRecommandApps.size()) {
                comp = mRecommandApps.get(count);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "index out of mRecommandApps size, index: " + count + ", size: "
                    + (mRecommandApps == null ? 0 : mRecommandApps.size()));
        }
        AppLog.info(TAG, "start recommand app, comp: " + comp);

        if (comp != null) {
            try {
                // Builds a launcher-style MAIN intent for the exact component, in a new task,
                // reusing the top instance and resetting the task if needed.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(comp);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                IMainAppModuleService mainAppService = (IMainAppModuleService)ServiceManager2.getInstance().getService("mainapp");
                // The launch is handed to the mainapp service. If no service is registered,
                // nothing is launched, but the click below is still reported.
                if (mainAppService != null) {
                    mainAppService.startToActivityFromDismiss(intent, mContext, 2,  String.valueOf(0));
                }

                // sync click coverage
                Map<String, String> params = new HashMap<>();
                // rowpos is one-based, so a tap on index 2 reports "3".
                params.put("rowpos", String.valueOf(count + 1));
                params.put("module", "1");
                params.put("package", comp.getPackageName());
                params.put("source_pkg", "com.vivo.mirafen");
                if (!TextUtils.isEmpty(getOpenId())) {
                    params.put("open_id", getOpenId());
                }
                int position = MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);
                // A card index of 0 is reported as 1 and other indices are unchanged, so positions
                // 0 and 1 both report "1".
                params.put("listpos", String.valueOf(position != 0 ? position : position + 1));
                VivoDataReporter.getInstance().reportChecked(1, 1, "001|006|01|035", params);
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "can not start activity, comName: " + comp, e);
            }
        }
    }

    @Override
    public void onDarkIconSwitchChange(boolean isOpen) {
        if (mCachedData != null) {
            AppLog.debugLegacy(TAG, "onDarkIconSwitchChange");
            onCardDataChange(mCachedData);
        }
    }

    /**
     * Get appicons by packagenames.
     *
     * @param packageNames scene packagenames list
     * @return app icons
     */
    private synchronized ArrayList<Drawable> getAppIcons(List<String> packageNames) {
        PackageManager pm = mContext.getPackageManager();
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
        for (String packageName : packageNames) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            intent.setAction(Intent.ACTION_MAIN);
            List<ResolveInfo> resolveInfos = null;
            try {
                resolveInfos = pm.queryIntentActivities(intent, 0);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "query activity error", e);
            }
            AppLog.info(TAG, "packageName: " + packageName + ", resolve info size: "
                    + (resolveInfos == null ? 0 : resolveInfos.size()));
            if (resolveInfos != null && resolveInfos.size() > 0) {
                ResolveInfo ri = resolveInfos.get(0);
                Drawable iconDrawable = AppUtils2.getProcessedAppIcon(mContext, packageName, false,true);
                final boolean isOutOfTimeApp = OutOfTimeAppManager.getInstance().isInOutOfTimeApps(packageName);
                if(isOutOfTimeApp){
                    iconDrawable = OutOfTimeAppManager.getInstance().getDrakIcon(iconDrawable);
                }
                icons.add(iconDrawable);
                ComponentName comp = new ComponentName(packageName, ri.activityInfo.name);
                apps.add(comp);
            }
        }
        // The field is replaced by a new list rather than changed in place, so a click sees either
        // the whole old list or the whole new one.
        mRecommandApps = apps;
        return icons;
    }

    /**
     * Returns the label of the package's first resolved activity, or "" when nothing resolves or
     * the query throws. Used by onOutOfTimeAppChange for a single slot.
     */
    private String getAppTitle(String packageName){
        String title;
        PackageManager pm = mContext.getPackageManager();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = null;
        try {
            resolveInfos = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }
        if (resolveInfos != null && resolveInfos.size() > 0) {
            title = resolveInfos.get(0).activityInfo.loadLabel(pm).toString();
            if (title == null) {
                title = packageName;
            }
        } else {
            title = "";
        }
        return title;
    }

    /**
     * According appicons, get the appnames.
     *
     * @param packageNames scene packagenames list
     * @return names
     */
    private synchronized ArrayList<CharSequence> getAppTitles(List<String> packageNames) {
        mPkgList.clear();
        PackageManager pm = mContext.getPackageManager();
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        for (String packageName : packageNames) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            List<ResolveInfo> resolveInfos = null;
            try {
                resolveInfos = pm.queryIntentActivities(intent, 0);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "query activity error", e);
            }
            if (resolveInfos != null && resolveInfos.size() > 0) {
                CharSequence title = resolveInfos.get(0).activityInfo.loadLabel(pm);
                if (title == null) {
                    title = packageName;
                }
                boolean isOutOfTimeApp = OutOfTimeAppManager.getInstance().isInOutOfTimeApps(packageName);
                if(isOutOfTimeApp){
                    title = OutOfTimeAppManager.getInstance().getLabelWithTimeIcon(title.toString(), true);
                }
                titles.add(title);
                mPkgList.add(packageName);
            }
        }

        return titles;
    }

    @SuppressLint("SecDev_Quality_DR_46")
    private ArrayList<String> getAppRecommandListFromAIE() {
        ArrayList<String> arr = new ArrayList<>();
        try {
            AwarenessFrame awarenessFrame = (AwarenessFrame) AISdkManager.useAwareness();
            JSONObject inputJsonObject = new JSONObject();
            inputJsonObject.put("abilityId", "0100-3_0_5");

            JSONObject params = new JSONObject();
            params.put("days", 1);
            inputJsonObject.put("params", params);

            // Blocking call; this method is only run from the io-thread subscriber in
            // getAppRecommandInfo.
            ResponseResult result = awarenessFrame.syncRequest(inputJsonObject.toString());
            AppLog.info(TAG, "getAppRecommandInfo: - pkgName = " + result);

            ArrayList<AppUsageInfo2> appUsageInfo2s = new ArrayList<AppUsageInfo2>();

            if (result != null && result.getCode() == 200) {
                // Expected shape: data holds a "params" object whose "result" string is a JSON
                // array of objects with pkgName and count. Array items that are not objects are
                // skipped.
                JSONObject callResponse = new JSONObject(result.getData());
                JSONObject jsonObj = callResponse.optJSONObject("params");
                if (jsonObj != null) {
                    String appUsageInfoData = jsonObj.optString("result");
                    if (!TextUtils.isEmpty(appUsageInfoData)) {
                        JSONArray appInfoArray = new JSONArray(appUsageInfoData);
                        for (int i = 0; i < appInfoArray.length(); i++) {
                            JSONObject obj = appInfoArray.optJSONObject(i);
                            if (obj != null) {
                                appUsageInfo2s.add(new AppUsageInfo2(obj.optString("pkgName"),
                                        obj.optInt("count")));
                            }
                        }
                    }
                }
            } else {
                FFPMReporter.getInstance().reportEvent(1,
                        new FFPMLevel.LevelTwo(), 2,
                        new FFPMTrouble.TroubleOne(), "from = AIE, " + (result == null ? "result is null" : result.toString()), null);
            }

            if (appUsageInfo2s.size() > 0) {
                Collections.sort(appUsageInfo2s);
            }

            for (int i = 0; i < appUsageInfo2s.size(); i++) {
                String pkgName = appUsageInfo2s.get(i).getPackName();
                arr.add(pkgName);
                AppLog.info(TAG, "getAppRecommandInfo: - pkgName = " + pkgName);
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "getAppRecommandListFromAIE: e = " + e);
            FFPMReporter.getInstance().reportEvent(1,
                    new FFPMLevel.LevelTwo(), 2,
                    new FFPMTrouble.TroubleOne(), "from = AIE, " + e, e.getCause());
        }
        return arr;

    }

    /**
     * Fetches the list on an io thread and passes it to onCardDataChange on the main thread. An
     * error becomes an empty list, which is still padded with shortcut packages rather than hiding
     * the card straight away.
     */
    private void getAppRecommandInfo() {
        try {
            Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ArrayList<String>> emitter) {
                    emitter.onNext(getAppRecommandListFromAIE());
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ArrayList<String> appUsageInfo2s) {
                            onCardDataChange(appUsageInfo2s);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            AppLog.debugLegacyWithThrowable(TAG, "onError: = ", e);
                            onCardDataChange(new ArrayList<>());
                        }

                        @Override
                        public void onComplete() {
                            AppLog.debugLegacy(TAG, "onComplete: ");
                        }
                    });
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "reply schedule info error", e);
        }
    }

    /**
     * Posted to mHandler so the view changes run on its thread. The first min(titles, icons) slots
     * are filled and made visible, and the rest up to five are set GONE. For example, three of
     * each shows slots 0 to 2 and hides slots 3 and 4.
     */
    private void refreshTitleAndIcons(final ArrayList<Drawable> icons, final ArrayList<CharSequence> titles) {
        Runnable mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                AppLog.info(TAG, "refreshCard, icons size：" + icons.size() + ", titles size: " + titles.size());
                for (int i = 0; i < titles.size() && i < icons.size(); i++) {
                    AppLog.info(TAG, "应用推荐： " + titles.get(i));
                    mTitles.get(i).setVisibility(View.VISIBLE);
                    mTitles.get(i).setText(titles.get(i));
                    mIcons.get(i).setVisibility(View.VISIBLE);
                    mIcons.get(i).setImageDrawable(icons.get(i));
                }
                for (int i = Math.min(titles.size(), icons.size()); i < 5; i++) {
                    mTitles.get(i).setVisibility(View.GONE);
                    mIcons.get(i).setVisibility(View.GONE);
                }
            }
        };
        mHandler.post(mUpdateRunnable);
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        if(EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        OutOfTimeAppManager.getInstance().removeListener(this);
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * All five titles get the night or the day color resource together.
     */
    private void updateTextColor(boolean isNightMode) {
        if (isNightMode) {
            mTitle1.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mTitle2.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mTitle3.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mTitle4.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mTitle5.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));

        } else {
            mTitle1.setTextColor(getResources().getColor(R.color.color_FF000000, null));
            mTitle2.setTextColor(getResources().getColor(R.color.color_FF000000, null));
            mTitle3.setTextColor(getResources().getColor(R.color.color_FF000000, null));
            mTitle4.setTextColor(getResources().getColor(R.color.color_FF000000, null));
            mTitle5.setTextColor(getResources().getColor(R.color.color_FF000000, null));
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        updateTextColor(isNightMode);
    }

    @Override
    public void onMovingInMiraFen(int curScreen) {
        super.onMovingInMiraFen(curScreen);
        fromLauncherInOut(true);
    }

    @Override
    public void onMovingOutMiraFen(int curScreen) {
        super.onMovingOutMiraFen(curScreen);
        fromLauncherInOut(false);
    }

    /**
     * Only moving in has an effect. When the card's window Y is not 0 it resets the offset and
     * reports exposure; moving out only logs.
     */
    private void fromLauncherInOut(boolean isMoveIn) {
        AppLog.debugLegacy(TAG, "fromLauncherInOut: direction: " + isMoveIn);
        if (isMoveIn) {
            if (BaseUtils.getViewWindowY(this) != 0) {
                AppLog.debugLegacy(TAG, "fromLauncherInOut: move in");
                EventBus2.getDefault().post(new AppletOffsetState(0));
                reportAppRecommandExpose(getPkgList());
            }
        }
    }

    @Override
    public void onOutOfTimeAppChange(String packageName, boolean isOutOfTimeApp) {
        AppLog.debugLegacy(TAG, "onOutOfTimeAppChange, packageName: " + packageName);
        if(mPkgList.contains(packageName)){
            final int index = mPkgList.indexOf(packageName);
            if (isOutOfTimeApp) {
                Drawable iconDrawable = AppUtils2.getProcessedAppIcon(mContext, packageName, false,false);
                iconDrawable = OutOfTimeAppManager.getInstance().getDrakIcon(iconDrawable);
                CharSequence label = OutOfTimeAppManager.getInstance().getLabelWithTimeIcon(getAppTitle(packageName), true);
                refreshSingleIconAndTitle(iconDrawable, label, index);
            } else {
                Drawable iconDrawable = AppUtils2.getProcessedAppIcon(mContext, packageName, false,false);
                CharSequence label = AppUtils2.getAppLabel(mContext , packageName);
                refreshSingleIconAndTitle(iconDrawable, label, index);
            }
        }
    }

    /**
     * Indices outside the slot lists are ignored. Visibility is not changed, so the slot must
     * already be shown by refreshTitleAndIcons.
     */
    private void refreshSingleIconAndTitle(final Drawable icon, final CharSequence title, final int position){
        if(position >= mTitles.size() || position >= mIcons.size()){
            return;
        }
        mTitles.get(position).setText(title);
        mIcons.get(position).setImageDrawable(icon);
    }

    @SuppressLint("SecDev_Quality_DR_49")
    private void reportAppRecommandExpose(ArrayList<String> appPkgList) {
        StringBuilder pkgListBuilder = new StringBuilder();
        for (String s : appPkgList) {
            pkgListBuilder.append(s);
            pkgListBuilder.append("|");
        }
        Map<String, String> params = new HashMap<>();
        params.put("package", pkgListBuilder.toString());
        int position = getCardPos();
        params.put("listpos", String.valueOf(position != 0 ? position : position + 1));
        VivoDataReporter.getInstance().reportChecked(1, 0, "001|006|02|035", params);
    }

    /**
     * Returns the live list, not a copy; getAppTitles clears and refills it on every load.
     */
    private ArrayList<String> getPkgList() {
        return mPkgList;
    }
}
