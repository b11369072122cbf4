/*
 * Shows one tip at a time in a card. refreshCard first checks that the tips app is installed, then
 * shows a download prompt, a setup prompt when no tips are loaded, or the next tip from
 * mTipsInfos. Showing a tip posts the text to mHandler, tags mIconView with that tip, and queues
 * an icon load on a private HandlerThread. The load tries the local file, then the network, and
 * posts the bitmap back only if it still matches the tag. The switch button and TipsTimerTask both
 * set mNeedSwitch, call refreshCard to advance mCurrentTipsIndex with wrap-around, and then
 * replace the Timer. Taps on the content, setup or download views launch the matching screen
 * through mMainAppModuleService, and each refresh also hands a card-table update to
 * HeavyWorkerThread.
 */
package com.vivo.mirafen.card.cardimpl.customcard.tips;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.event.AppletCardSlotX;
import app.threading.HeavyWorkerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipsCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "TipsCard";
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";
    public static final String ERROR_MSG_SETUP = "error_msg_setup";

    private View mCardContainer = null;
    private View mContentView = null;
    private TextView mTitleView;
    private TextView mContentTv;
    private ImageView mIconView;
    private TextView mSwitchBtn;
    private View mContentLayout;

    private LinearLayout mErrorSetupView;
    private TextView mErrorDownloadView;
    private View mSetupView;
    private Context mContext;

    private int mClickedCount = 0;

    private long mLastRecommandTime = -1;

    /**
     * True means the next refreshCard that finds tips moves to the next one. It starts true so the
     * first such refresh shows a tip, and refreshCard clears it once used.
     */
    private boolean mNeedSwitch = true;

    private ArrayList<TipsInfo> mTipsInfos = null;
    private TipsTimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Position in mTipsInfos of the tip on screen; startTipsActivity opens this same tip.
     */
    private int mCurrentTipsIndex = 0;

    private HandlerThread mHandlerThread;
    private Handler mLoadIconHandler;

    /**
     * Timer callback for automatic rotation, doing the same steps as switchToNextTip but on the
     * Timer's own thread. The view changes in refreshCardContent and the show methods are posted
     * to mHandler rather than made here.
     */
    class TipsTimerTask extends TimerTask {
        @Override
        public void run() {
            AppLog.debugLegacy(TAG, "switch to next tips");
            mNeedSwitch = true;
            refreshCard(null, null);
            // A cancelled java.util.Timer can never schedule again, so stopCounting drops it and
            // startCounting builds a fresh one.
            stopCounting();
            startCounting();
        }
    }

    /**
     * Shared by the switch button, content area, setup prompt and download prompt; each branch
     * compares the clicked view by identity with the stored field.
     */
    private OnClickListener mOnClickListener =  new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Counts every tap routed here, whichever view it came from.
            mClickedCount++;
            if (view == mSwitchBtn) {
                Map<String, String> params = new HashMap<>();
                // The card_id 4 is the same number the constructor stores in mCardTypeId and
                // transferTipsCard uses as the row type.
                params.put("card_id", String.valueOf(4));
                VivoDataReporter.getInstance().reportChecked(1, 0, "001|010|01|035", params);
                switchToNextTip();
            } else if (view == mContentLayout) {
                DataReportHelper2.getInstance().reportCardClick(4, "0",
                        "1",
                        getCardExposedType(), getOpenId(), getCardPos(), null);
                startTipsActivity();
            } else if (view == mSetupView) {
                DataReportHelper2.getInstance().reportCardClick(4, "0",
                        "1",
                        getCardExposedType(), getOpenId(), getCardPos(), null);
                startSetupTips();
            }else if (view == mErrorDownloadView) {
                startDownloadTips();
            }
        }
    };

    public TipsCard(Context context) {
        this(context, null);
    }

    public TipsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, passing null attributes and zero styles down the chain.
     */
    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 4;
        // Icon decoding and network fetches in getTipsIcon run on this thread through
        // mLoadIconHandler, not on the thread that calls refreshCard.
        mHandlerThread = new HandlerThread("tips-load-icon");
        mHandlerThread.start();
        mLoadIconHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 4;
        mContentLayout = findViewById(R.id.tips_card_content_layout);
        mTitleView = (TextView) findViewById(R.id.tips_card_title);
        mContentTv = (TextView) findViewById(R.id.tips_card_content_text);
        mIconView = (ImageView) findViewById(R.id.tips_card_content_icon);
        mErrorSetupView = (LinearLayout) findViewById(R.id.tips_card_error_setup);
        mErrorSetupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Resolves the same view as mErrorSetupView, so the shared listener set next replaces the
        // empty one above and taps on the setup prompt reach startSetupTips.
        mSetupView = (View) findViewById(R.id.tips_card_error_setup);
        mSetupView.setOnClickListener(mOnClickListener);
        mErrorDownloadView = (TextView) findViewById(R.id.tips_card_error_download);
        mErrorDownloadView.setOnClickListener(mOnClickListener);
        mSwitchBtn = (TextView) findViewById(R.id.tips_card_next);
        mSwitchBtn.setText(getResources().getString(R.string.change_next));
        mSwitchBtn.setOnClickListener(mOnClickListener);
        mContentLayout.setOnClickListener(mOnClickListener);
        // The card starts on the setup prompt until a refresh finds tips or finds the app missing;
        // the switch is posted, so it runs after inflation returns.
        showSetupView();
        mCardContainer = findViewById(R.id.tips_card_layout);
        // Applies the day or night background at inflation; resetCardBg repeats the same call
        // later.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.tips_card_content_container);
    }

    /**
     * Builds a view intent for an APK at a fixed system path, typed with the MIME type MimeTypeMap
     * gives for "apk", and launches it as a fresh task. Nothing starts when mMainAppModuleService
     * is null, and a missing handler activity is only logged.
     */
    private void startDownloadTips() {
        File apkfile = new File("/system/custom/app/VivoTips/VivoTips.apk");
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkfile), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            if (null != mMainAppModuleService) {
                mMainAppModuleService.startToActivityFromDismiss(installIntent, mContext, -1, String.valueOf(4));
            }
        } catch (ActivityNotFoundException exception) {
            AppLog.infoWithThrowable(TAG, "can not found tips install activity", exception);
        }
    }

    /**
     * Opens the tips app's main activity as a new task with isFromMirafen set, using the same
     * null-service and missing-activity handling as startDownloadTips.
     */
    private void startSetupTips() {
        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("isFromMirafen", true);
        startIntent.setComponent(new ComponentName("com.vivo.Tips", "com.vivo.Tips.MainActivity"));
        try {
            if (null != mMainAppModuleService) {
                mMainAppModuleService.startToActivityFromDismiss(startIntent, mContext, -1, String.valueOf(4));
            }
        } catch (ActivityNotFoundException exception) {
            AppLog.errorWithThrowable(TAG, "can not found activity", exception);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTipsInfo(AppletCardSlotX slotX) {
        throw null;
    }

    /**
     * Creates a Timer only if none exists, so repeated calls keep one instance; stopCounting must
     * run first to get a new one.
     */
    private void startCounting() {
        AppLog.info(TAG, "start counting");

        if (null == mTimer) {
            mTimer = new Timer("TipsCardPresenter");
        }
    }

    /**
     * 停计时器
     */
    private void stopCounting() {
        AppLog.info(TAG, "stop counting");
        // Nulling the field after cancel lets the next startCounting, or refreshCard's null check,
        // create a new Timer.
        if (mTimer != null) {
            synchronized (mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * BitmapFactory returns null for a missing or undecodable file, and any exception is logged
     * and also gives null; either way getTipsIcon then falls back to the network.
     */
    private Bitmap getIconFromLocal(String localAddress) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(localAddress);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getIconFromLocal occur error", e);
        }
        return bitmap;
    }

    /**
     * Plain GET that waits up to 5 s to connect and 10 s to read (5*1000 and 10*1000 ms). A bitmap
     * is decoded only for response code 200, and any exception is logged and yields null. The
     * stream and connection are released in finally whether or not decoding worked.
     */
    private Bitmap getIconFromServer(String serviceAddress) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(serviceAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5*1000);
            urlConnection.setReadTimeout(10*1000);
            urlConnection.setRequestMethod("GET");
            // The stream is opened before the code is checked; for status codes of 400 and up
            // HttpURLConnection throws here, which lands in the catch.
            inputStream = urlConnection.getInputStream();
            if (urlConnection.getResponseCode() == 200) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "get icon from server error", e);
        } finally {
            BaseUtils.closeQuietly(inputStream);
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }

    /***
     * 获取图标
     */
    private void getTipsIcon(String localeAddress, String iconUrl) {
        // Drops any icon load still waiting in the queue so only the newest tip's load is pending.
        // A load already running still finishes, and setIconIamge then filters its result by tag.
        mLoadIconHandler.removeCallbacksAndMessages(null);
        mLoadIconHandler.post(new Runnable() {
            @Override
            public void run() {
                // Records where the bitmap came from, local path or URL, so setIconIamge can
                // compare it with the tip now shown.
                String bitmapIdentify = localeAddress;

                Bitmap bitmap = getIconFromLocal(localeAddress);

                boolean isIconFromServer = false;
                if (null == bitmap) {
                    isIconFromServer = true;
                    bitmap = getIconFromServer(iconUrl);
                    bitmapIdentify = iconUrl; // 我们希望网络获取的bitmap，也可以通过localeAddress或iconUrl来判断
                }

                // 如果从服务端获取的bitmap为null，则加载默认的图标
                boolean isIconDefault = false;
                if (null == bitmap) {
                    bitmap = getDefalutIcon();
                    bitmapIdentify = null; // 默认图标我们也不允许保存到本地
                    isIconDefault = true;
                }

                // getDefalutIcon returns null, so when local and network loads both fail the else
                // branch reports the missing icon instead of setting one.
                if (null != bitmap) {
                    setIconIamge(bitmap, bitmapIdentify);

                    // 如果是网络图片，需要保存到本地
                    if (isIconFromServer && !isIconDefault) {
                        // Saved under the tip's local path so the next load of this tip finds it
                        // through getIconFromLocal.
                        saveImageToLocal(bitmap, localeAddress);
                    }
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("exception_id", "1");
                    params.put("card_id", String.valueOf(4));
                    VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", params);
                }
            }
        });
    }

    private Bitmap getDefalutIcon() {
        return null;
    }

    /**
     * Posts the view update to mHandler so it can be called from the timer thread. A null tip
     * changes nothing. A tip with an empty title or content is reported as an exception event but
     * is still shown.
     */
    private void refreshCardContent(final TipsInfo tipsInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != tipsInfo) {
                    if (TextUtils.isEmpty(tipsInfo.getTitle()) || TextUtils.isEmpty(tipsInfo.getContent())) {
                        Map<String, String> params = new HashMap<>();
                        params.put("exception_id", "1");
                        params.put("card_id", String.valueOf(4));
                        VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", params);
                    }
                    // Coming from either prompt, content is made visible and both prompts hidden;
                    // when content is already visible these calls are skipped.
                    if (mContentLayout.getVisibility() != View.VISIBLE) {
                        mContentLayout.setVisibility(View.VISIBLE);
                        mErrorDownloadView.setVisibility(View.GONE);
                        mErrorSetupView.setVisibility(View.GONE);
                    }
                    if (null != mTitleView) {
                        mTitleView.setText(tipsInfo.getTitle());
                    }

                    if (null != mContentTv) {
                        mContentTv.setText(tipsInfo.getContent());
                    }

                    // 这里需要把bitmap设置为空
                    // 避免当前TipsInfo的logo可能没有下载成功的情况下，会把上一个TipsInfo的logo显示出来。
                    // logo逻辑要比content慢点，所以需要
                    if (null != mIconView) {
                        mIconView.setImageBitmap(null);
                        // The tag marks which tip the icon view now belongs to; setIconIamge reads
                        // it to discard bitmaps that arrive for an earlier tip.
                        mIconView.setTag(tipsInfo);
                    }

                    onCardLoadFinish();

                    // The icon load starts only after the text and tag are set, so its result is
                    // checked against this tip.
                    getTipsIcon(tipsInfo.getIconLocalAddress(), tipsInfo.getIconUrl());
                }
            }
        });
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so quality 100 has no effect. A file already at
     * the path is kept as is and not overwritten.
     */
    private void saveImageToLocal(Bitmap bitmap, String localeAddresss) {
        FileOutputStream fos = null;
        try {
            File file = new File(localeAddresss);
            if (file.exists()) {
                return;
            }

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {

        } finally {
            BaseUtils.closeQuietly(fos);
        }
    }

    /**
     * Posts to mHandler and sets the bitmap only if the icon view's tag has this local path or
     * URL, or if bitmapIdentify is null. With no tag yet, nothing is set. Example: tip A's slow
     * network fetch finishes after the user switched to tip B; its identifier is A's URL, which
     * matches neither of B's values, so B's view keeps its current image.
     */
    private void setIconIamge(final Bitmap bitmap, final String bitmapIdentify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mIconView && null != mIconView.getTag()) {
                    TipsInfo tag = (TipsInfo) mIconView.getTag();
                    String localeAddress = tag.getIconLocalAddress();
                    String iconUrl = tag.getIconUrl();
                    if (TextUtils.equals(localeAddress, bitmapIdentify) || TextUtils.equals(iconUrl, bitmapIdentify)
                            || null == bitmapIdentify) {
                        mIconView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    /**
     * 展示下载
     */
    private void showDownloadView() {
        // Leaves only the download prompt visible. It is posted like the other view switches, so
        // their effects apply in posting order.
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.VISIBLE);
                mErrorSetupView.setVisibility(View.GONE);
            }
        };
        mHandler.post(downloadRunnable);
    }

    /**
     * 展示设置
     */
    private void showSetupView() {
        // Like showDownloadView, it leaves exactly one of the three views visible, here the setup
        // prompt.
        Runnable setupRunnable = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.GONE);
                mErrorSetupView.setVisibility(View.VISIBLE);
            }
        };
        mHandler.post(setupRunnable);
    }

    /**
     * 重置卡片背景
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Called from onCardVisible, the switch button and TipsTimerTask, the last two with null
     * arguments. It starts the card-table update in the background and then checks for the tips
     * app. If the app is present, it shows the setup prompt when there are no tips, or moves to
     * the next tip when mNeedSwitch is set; otherwise the shown tip stays. The Timer is created
     * here if none exists, but not when the app is missing, since that path returns first.
     */
    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        super.refreshCard(cardInfo, bundle);
        AppLog.debugLegacy(TAG, "TipsCard startLoad");

        transferTipsCard();
        boolean appsInstalled = BaseUtils.isPackageInstalled("com.vivo.Tips", mContext);
        if (!appsInstalled) {
            showDownloadView();
            return;
        }
        AppLog.info(TAG, "tips startLoad");
        if (null == mTipsInfos || mTipsInfos.isEmpty()) {
            showSetupView();
        } else if (mNeedSwitch) {
            // Clearing the flag first means later refreshes, such as from onCardVisible, keep the
            // same tip until the button or timer sets it again.
            mNeedSwitch = false;
            // A single tip keeps index 0, which also resets an index left over from a longer list.
            if (mTipsInfos.size() == 1) {
                mCurrentTipsIndex = 0;
            } else {
                // Example: with 3 tips and index 2, it becomes 3 % 3 = 0, wrapping to the first
                // tip. Since the index starts at 0 and mNeedSwitch starts true, the first tip
                // shown is index 1 when there are two or more.
                mCurrentTipsIndex++;
                mCurrentTipsIndex = mCurrentTipsIndex%mTipsInfos.size();
            }

            refreshCardContent(mTipsInfos.get(mCurrentTipsIndex));
        }
        if (null == mTimer) {
            startCounting();
        }
    }

    /***
     * 切换到下一条Tips
     */
    private void switchToNextTip() {
        // Same steps as TipsTimerTask.run: mark a switch, refresh to apply it, then replace the
        // Timer with a new one.
        AppLog.debugLegacy(TAG, "switch to next tips manually" + ", mCurrentTipsIndex: " + mCurrentTipsIndex);
        mNeedSwitch = true;
        refreshCard(null, null);
        stopCounting();
        startCounting();
    }

    /**
     * Opens the detail screen for the tip at mCurrentTipsIndex; with no tips loaded it does
     * nothing.
     */
    private void startTipsActivity() {
        if (null == mTipsInfos || mTipsInfos.size() == 0) {
            return;
        }

        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TipsInfo tipsInfo = mTipsInfos.get(mCurrentTipsIndex);
        startIntent.putExtra("isFromMirafen", true);
        AppLog.info(TAG, "start tips detail activity, info: " + tipsInfo.toString());
        int type = tipsInfo.getType();
        // Types 1 and 2 open the HTML screen with id and categoryId, where categoryId carries the
        // type value. Type 0 opens the plain screen with title, tipsId and the tip's own
        // categoryId. Any other type is logged and the intent goes out with only the package and
        // isFromMirafen set.
        switch (type) {
            case 1:
            case 2: {
                startIntent.putExtra("id", tipsInfo.getTipsId());
                startIntent.putExtra("categoryId", tipsInfo.getType());
                startIntent.setAction("com.vivo.Tips.activity.TipsHtmlActivity");
                break;
            }

            case 0: {
                startIntent.putExtra("title", tipsInfo.getTitle());
                startIntent.putExtra("tipsId", tipsInfo.getTipsId());
                startIntent.putExtra("categoryId", tipsInfo.getCategoryId());
                startIntent.setAction("com.vivo.Tips.activity.TipsActivity");
                break;
            }

            default: {
                AppLog.error(TAG, "error tips type, type: " + tipsInfo.getType());
                break;
            }
        }

        // Limiting the intent to the tips app package keeps these action strings from resolving to
        // another app.
        startIntent.setPackage("com.vivo.Tips");
        try {
            if (null != mMainAppModuleService) {
                mMainAppModuleService.startToActivityFromDismiss(startIntent, mContext, -1, String.valueOf(4));
            }
        } catch (ActivityNotFoundException exception) {
            AppLog.errorWithThrowable(TAG, "can not found activity", exception);
        }
    }

    /**
     * Runs on HeavyWorkerThread because it queries and updates the card provider. The check is
     * BaseUtils.isCardValid(14, 3, ...) for the tips app package. When it holds and rows of type 4
     * exist, the update sets those rows to type 14, cardStyle 3 and rpkPackageName that package.
     */
    private void transferTipsCard() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (BaseUtils.isCardValid(14, 3, "com.vivo.Tips")) {
                    AppLog.debugLegacy(TAG, "Tips pluginCard enabled,start transfer");
                    ContentValues cv = new ContentValues();
                    Cursor cursor = null;
                    try {
                        ContentResolver contentResolver = mContext.getContentResolver();
                        cursor = contentResolver.query(ProviderUris.CARDS_URI, null,
                                "type=?", new String[]{ String.valueOf(4)}, null);
                        if(cursor != null && cursor.getCount() > 0) {
                            cv.put("type", 14);
                            cv.put("cardStyle", 3);
                            cv.put("rpkPackageName", "com.vivo.Tips");
                        }
                        mContext.getContentResolver().update(ProviderUris.CARDS_URI, cv,
                                "type=?", new String[]{String.valueOf(4)});

                    } catch (Exception e) {
                       AppLog.debugLegacy(TAG, "error," + e);
                    }
                    // Closed after the try so the cursor is released whether the update succeeded
                    // or threw.
                    BaseUtils.closeQuietly(cursor);
               } else {
                    AppLog.debugLegacy(TAG, "Tips pluginCard disabled");
               }
            }
        });
    }

    @Override
    protected void expandCard() {
        // have do nothing
    }

    @Override
    protected void foldCard() {
        // have do nothing
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Refreshes with the stored card info each time the card becomes visible; the tip itself
        // changes only if mNeedSwitch is set.
        refreshCard(mCardInfo, bundle);
    }

    /**
     * Returns the content container only when it is a ViewGroup; before inflation, or if the id
     * resolves to a plain View, it returns null.
     */
    @Nullable
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }
}
