/*
 * Drives downloading and upgrading of word lexicons for a settings activity. It asks a server for
 * lexicon metadata and gates prompts by network, free storage and per-version alert counts. It
 * then runs resumable downloads and switches the current lexicon through WordLexiconManager.
 * startDownload and checkUpgrade both request JSON with this object as callback, and onSusscess
 * parses the reply into pendingInfo, which resumeDownload and continueDownloadOnMobile later pass
 * to HttpUtils2. Progress, errors and completion come back through the ProgressCallback methods
 * and drive the activity's dialogs. registerListeners must run before unregisterListeners, and
 * release clears the activity so callbacks that test it skip UI work.
 */
package lexicon.update;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.hiboard.card.cardimpl.customcard.word.WordLexiconManager;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.hiboard.card.customcard.word.setting.WordSettingActivity;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.hiboard.widgetcard.R;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.ProgressCallback;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import org.json.JSONObject;

public class LexiconUpgradePresenter implements ProgressCallback, LexiconListener {
    /**
     * Free external storage threshold in MB; below it checkUpgrade stops silently, while
     * startDownload shows the low-memory alert.
     */
    private final long minMemory = 20L;
    /**
     * Prefix of the per-version, per-type alert counters: version "12" with type 3 gives the key
     * has_alerted_count_v12_type3.
     */
    private final String alertCountPrefix = "has_alerted_count_v";
    /**
     * Time of the last shown upgrade alert, written by shouldShowVersionAlert and read by
     * checkUpgrade for its one-day gate.
     */
    private final String lastAlertTimeKey = "last_alert_time";

    /**
     * Metadata of one downloadable lexicon file, filled from the data object of the server reply
     * and passed field by field to HttpUtils2.downloadResumable.
     */
    class LexiconInfo2 {
        private String sec;
        private String name;
        private String md5;
        private String versionCode;
        private String fileUrl;
        /**
         * Parsed from the reply's length string; the alerts receive it narrowed to int by
         * intValue, which keeps only the low 32 bits.
         */
        private long length;

        public String getVersionCode() {
            return versionCode;
        }
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSec(String sec) {
            this.sec = sec;
        }
        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }


        /**
         * Lists every field except length, one name: value pair per line, for the log in
         * onSusscess.
         */
        @Override
        public String toString() {
            String result = "";
            String colon = ": ";
            String lineSeperator = "\n";
            result += ("sec" + colon + sec + lineSeperator);
            result += ("name" + colon + name + lineSeperator);
            result += ("md5" + colon + md5 + lineSeperator);
            result += ("versionCode" + colon + versionCode + lineSeperator);
            result += ("fileUrl" + colon + fileUrl + lineSeperator);
            return result;
        }
    }

    /**
     * The activity receives all UI requests and stays set until release.
     */
    public LexiconUpgradePresenter(WordSettingActivity activity) {
         this.settingActivity = activity;
    }
    private static final String TAG = "WordSettingActivityPresenter";

    /**
     * Request codes passed to HttpUtils2.getJson and returned as what in onSusscess to choose the
     * branch.
     */
    private static final int GET_LEXICON_DONWLOAD_URL = 1;
    private static final int GET_LEXICON_INFO = 2;

    private WordSettingActivity settingActivity = null;
    private ContentObserver lexiconObserver;

    /**
     * Type of the lexicon being fetched; -1 means none, and onError and the end of the
     * GET_LEXICON_INFO branch restore it.
     */
    private int lexiconType = -1;
    private String downloadUrl;
    /**
     * Last parsed server metadata; both download entry points do nothing while it is null.
     */
    private LexiconInfo2 pendingInfo = null;

    /**
     * True for a request started by checkUpgrade, false for one from startDownload; it selects the
     * reply handling in onSusscess and the toast in onLexiconChanged.
     */
    private boolean upgrading = false;

    /**
     * A missing key reads as 0, so a version never alerted counts zero alerts and an unset alert
     * time reads as epoch 0.
     */
    private int getIntPref(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("com.vivo.hiboard.pref", Context.MODE_PRIVATE);
        return (pref != null) ? pref.getInt(key, 0) : 0;
    }

    private long getLongPref(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("com.vivo.hiboard.pref", Context.MODE_PRIVATE);
        return (pref != null) ? pref.getLong(key, 0) : 0;
    }

    /**
     * Asks another app to show a low-storage warning; if no activity handles the action, the
     * exception is swallowed and nothing appears.
     */
    private void showLowMemoryAlert() {
        Intent intent = new Intent("com.cymerio.secure.LOW_MEMORY_WARNING");
        intent.putExtra("pkg_name", "com.vivo.hiboard");
        intent.putExtra("extra_loc", 1);
        intent.putExtra("tips_title", settingActivity.getResources().getString(R.string.alert_low_memory_title));
        try {
            settingActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * apply writes asynchronously, so the value is visible in memory at once but may reach disk
     * later.
     */
    private void putIntPref(Context ctx, String key, int value) {
        SharedPreferences pref = ctx.getSharedPreferences("com.vivo.hiboard.pref", Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    private void putLongPref(Context ctx, String key, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences("com.vivo.hiboard.pref", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    // Each new version is offered at most three times, and only on wifi.
    private boolean shouldShowVersionAlert(int lexiconType, String newVersion) {
        // Checked before the counter is read, so an offer rejected for lack of wifi does not use
        // up one of the three.
        if (!NetworkManager.getInstance().isWifi() || settingActivity == null) {
            AppLog.debugLegacy(TAG, "do not upgrade without wifi");
            return false;
        }

        String alertedKey = alertCountPrefix + newVersion + "_type" + lexiconType;
        int hasAlertedCount = getIntPref(settingActivity, alertedKey);
        if (hasAlertedCount >= 3) {
            AppLog.debugLegacy(TAG, "this version has alerted over 3 times");
            return false;
        }

        AppLog.debugLegacy(TAG, "reset alert time");
        // Recording the time here restarts checkUpgrade's one-day window; with the counter raised
        // by one, stored counts 0, 1 and 2 show the alert and 3 stops it.
        putLongPref(settingActivity, lastAlertTimeKey, System.currentTimeMillis());
        putIntPref(settingActivity, alertedKey, hasAlertedCount+1);
        return true;
    }

    @Override
    public void onProgress(long progress, long totalLength) {
        // Forwards the progress and total length to the activity's download dialog.
        AppLog.info(TAG, "start download show progres bar, totalLength: " + totalLength);
        if (settingActivity != null) {
            settingActivity.showDownloadDialog(progress, totalLength);
        }
    }

    @Override
    public void onStart() {
        // Reacts to the start callback by calling onNetworkChangedToMobile on the activity, with
        // no network check of its own.
        AppLog.info(TAG, "network has changed to mobile network, alert user");
        if (settingActivity != null) {
            settingActivity.onNetworkChangedToMobile();
        }
    }

    @Override
    public void onLexiconChanged(boolean success) {
        // Reached through switchToLexicon once WordLexiconManager finishes; the dialog closes on
        // both outcomes, but a toast shows only on success, worded for an upgrade or a first
        // download according to upgrading.
        AppLog.debugLegacy(TAG, "lexiconChanged:" + success);
        if (settingActivity != null) {
            settingActivity.dismissDownloadDialog();
        }
        if (!success) {
            return;
        }
        if (upgrading) {
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.word_upgrade_success, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.download_success_tip, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (settingActivity != null) {
            settingActivity.updateDownloadProgress(state);
        }
    }

    @Override
    public void onComplete() {
        // Also called by startDownload when no network is available, so it ends in the no-network
        // alert rather than a success message.
        if (settingActivity == null) {
            return;
        }
        if (settingActivity.isDownloadDialogShowing()) {
            settingActivity.dismissDownloadDialog();
        }
        settingActivity.showNoNetworkAlert();
    }

    public void resumeDownload() {
        // Downloads the file described by pendingInfo with the .lexicon suffix, reporting back to
        // this object; does nothing before a reply has been parsed.
        if (pendingInfo != null) {
            HttpUtils2.downloadResumable(pendingInfo.fileUrl, pendingInfo.versionCode, pendingInfo.md5,
                    pendingInfo.sec, pendingInfo.length, ".lexicon", false, this, true);
        }
    }

    public void cancelDownload() {
        // Stops the HttpUtils2 download and closes the dialog; the home-key receiver and release
        // call it too.
        AppLog.info(TAG, "cancel download");
        HttpUtils2.cancelDownload();
        if (settingActivity != null) {
            settingActivity.dismissDownloadDialog();
        }
    }

    public void checkUpgrade() {
        int currentLexiconType = WordLexiconManager.getInstance().getCurrentLexiconType();
        // Runs only when a lexicon is installed (type not -1) and NetworkManager reports network
        // type 2; any other type returns without a request.
        if (currentLexiconType == -1) {
            return;
        }

        int currentLexiconVersion = WordLexiconManager.getInstance().getCurrentLexiconVersion();
        if (NetworkManager.getInstance().getNetworkType() == 2) {
            long lastAlertTime = getLongPref(settingActivity, lastAlertTimeKey);
            // Skips when the last alert is under 86,400,000 ms old: an alert 10 hours ago returns
            // here, while an unset time (0) or one in the future fails the test and the check goes
            // on.
            if (System.currentTimeMillis() - lastAlertTime < 24 * 60 * 60 * 1000 && (System.currentTimeMillis() - lastAlertTime) > 0) {
                AppLog.debugLegacy(TAG, "no need to check upgrade within oneday");
                return;
            }

            if (BaseUtils.getAvailableExternalStorageMb(settingActivity) < minMemory) {
                AppLog.debugLegacy(TAG, "do not check upgrade with low memory");
                return;
            }

            String upgradeUrl = null;
            // Types 0 to 4 each map to a compare endpoint that takes the installed version; any
            // other type leaves upgradeUrl null and the method returns.
            switch (currentLexiconType) {
                case 0:
                    upgradeUrl = "https://resources.example/res/v1/board/ol-wds-cet4/" + currentLexiconVersion + "/compare";
                    break;
                case 1:
                    upgradeUrl = "https://resources.example/res/v1/board/ol-wds-cet6/" + currentLexiconVersion + "/compare";
                    break;
                case 2:
                    upgradeUrl = "https://resources.example/res/v1/board/ol-wds-pgee/" + currentLexiconVersion + "/compare";
                    break;
                case 3:
                    upgradeUrl = "https://resources.example/res/v1/board/ol-wds-ielts/" + currentLexiconVersion + "/compare";
                    break;
                case 4:
                    upgradeUrl = "https://resources.example/res/v1/board/ol-wds-toefl/" + currentLexiconVersion + "/compare";
                    break;
            }

            if (upgradeUrl == null) {
                return;
            }

            // Stored before the request so the reply handler and shouldShowVersionAlert know which
            // type is being upgraded.
            lexiconType = currentLexiconType;
            downloadUrl = upgradeUrl;
            AppLog.debugLegacy(TAG, "mCurrentLexiconType==" + currentLexiconType + " mCurrentLexiconVersion==" + currentLexiconVersion + " url==" + upgradeUrl);

            // Set before getJson so the reply takes the upgrade branch in onSusscess.
            upgrading = true;
            HttpUtils2.getJson(upgradeUrl, this, GET_LEXICON_DONWLOAD_URL, null);
        }
    }

   public void continueDownloadOnMobile() {
        AppLog.info(TAG, "continue download with mobile network");
        // Same download as resumeDownload, but it first enables mobile download in HttpUtils2 and
        // passes true instead of false as the seventh argument.
        if (pendingInfo != null) {
            HttpUtils2.setAllowMobileDownload(true);
            HttpUtils2.downloadResumable(pendingInfo.fileUrl, pendingInfo.versionCode, pendingInfo.md5,
                    pendingInfo.sec, pendingInfo.length, ".lexicon", true, this, true);
        }
    }


   public void clearLexiconNotification() {
        // Opens the system wireless settings through JumpUtils3 when an activity is attached.
        if (settingActivity != null) {
            JumpUtils3.startWirelessSettings(settingActivity);
        }

    }

    public boolean isUpgrading() {
        return upgrading;
    }

    @Override
    public void onError(String errorCode, Object tag) {
        // Handles a failed request or download: the pending type is cleared, both dialogs close
        // and a network toast shows; pendingInfo is kept, so a later resumeDownload can retry it.
        AppLog.info(TAG, "download lexicon onError: " + errorCode);
        lexiconType = -1;
        if (settingActivity != null) {
            settingActivity.dismissSearchingDialog();
            settingActivity.dismissDownloadDialog();
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.network_abnormal_status_unstable_text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSusscess(String jsonStr, int what, Object tag) {
        AppLog.info(TAG, "download success， data: " + jsonStr);
        // Stores the reply JSON under ENGLISH_EXAM_TYPES[lexiconType], so the type must be a valid
        // index there, then marks the type downloaded before switching.
        if (what == GET_LEXICON_INFO) {
            if (lexiconType != -1) {
                BaseModuleApplication.getApplication().getSharedPreferences("mirafen_pref", Context.MODE_PRIVATE)
                        .edit().putString(MirafenConstants.ENGLISH_EXAM_TYPES[lexiconType], jsonStr).apply();
                WordModel.getInstance().markLexiconDownloaded(lexiconType);
            }

            AppLog.debugLegacy(TAG, "version==" + pendingInfo.getVersionCode());
            // The version defaults to 1 when versionCode is not an integer: "7" gives 7, an empty
            // string gives 1.
            int version = 1;
            try {
                version = Integer.parseInt(pendingInfo.getVersionCode());
            } catch (NumberFormatException e) {
            }

            // Passes this object as listener, so the result arrives in onLexiconChanged;
            // lexiconType is reset to -1 afterwards.
            WordLexiconManager.getInstance().setCurrentLexiconType(lexiconType);
            switchToLexicon(lexiconType, version, this);
            lexiconType = -1;
        } else if (what == GET_LEXICON_DONWLOAD_URL) {
            try {
                settingActivity.dismissSearchingDialog();
                JSONObject object = new JSONObject(jsonStr);
                LexiconInfo2 info = new LexiconInfo2();
                int result = object.getInt("retcode");
                if (result == 0) {
                    try {
                        JSONObject data = object.getJSONObject("data");
                        info.setSec(data.optString("sec"));
                        info.setMd5(data.optString("md5"));
                        info.setName(data.optString("name"));
                        info.setVersionCode(data.optString("versionCode"));
                        info.setFileUrl(data.optString("fileUrl"));
                        // optString gives an empty string for a missing key, so a missing or
                        // non-numeric length throws here; the inner catch swallows it before
                        // pendingInfo is replaced, so no prompt appears and the earlier metadata
                        // stays.
                        info.setLength(Long.valueOf(data.optString("length")));

                        NetworkManager.getInstance().updateNetworkState(null);
                        pendingInfo = info;
                        // An upgrade check prompts only through the count-limited version alert; a
                        // user-started download prompts on mobile data and starts at once on wifi.
                        if (upgrading) {
                            if (shouldShowVersionAlert(lexiconType, info.getVersionCode())) {
                                settingActivity.showUpgradeAlert(new Long(info.length).intValue());
                            }
                        } else {
                            if (NetworkManager.getInstance().isMobile()) {
                                showMobileAlert(new Long(info.length).intValue());
                            } else if (NetworkManager.getInstance().isWifi()) {
                                if (settingActivity != null) {
                                    resumeDownload();
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }

                AppLog.info(TAG, "get json data from server: " + jsonStr + ", rsponse: " + info.toString());
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "parse json fail", e);
            }
        }
    }

    public void release() {
      // Order matters: unregistering and cancelling still use settingActivity, which is cleared
      // last.
      unregisterListeners();
      cancelDownload();
      settingActivity = null;
    }

   public void showMobileAlert(int size) {
        // Passes the size and the pending lexicon type to the activity's mobile-data prompt; the
        // Throwable only puts the call stack in the log.
        AppLog.infoWithThrowable(TAG, "current network is mobile, show alert", new Throwable());
        if (settingActivity != null) {
            settingActivity.showMobileNetworkAlert(size, lexiconType);
        }
    }

   public void registerListeners() {
        // Runs on the main looper; changes to LEXICON_URI or any descendant URI make the activity
        // reload its lexicon list.
        lexiconObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                AppLog.info(TAG, "lexicon db cahnge");
                if (settingActivity != null) {
                    settingActivity.reloadLexicons();
                }
            }
        };
        settingActivity.getContentResolver().registerContentObserver(ProviderUris.LEXICON_URI, true, lexiconObserver);

        IntentFilter homePressIntent = new IntentFilter();
        homePressIntent.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 a receiver registered at runtime must state whether it is exported, so this
        // branch passes RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= 33) {
            settingActivity.registerReceiver(homeKeyReceiver, homePressIntent, Context.RECEIVER_EXPORTED);
        } else {
            settingActivity.registerReceiver(homeKeyReceiver, homePressIntent);
        }
    }

    // Pressing the home key cancels a running download.
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a close-system-dialogs broadcast whose reason extra is homekey cancels; other
            // reasons and a missing extra are ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        cancelDownload();
                    }
                }
            }
        }
    };

    public void startDownload(String url, int type) {
        // Each failed precondition (empty url, low storage, no network) reports an FFPMReporter
        // event with the same arguments except the message, and returns before any request.
        if (TextUtils.isEmpty(url)) {
            AppLog.warn(TAG, "invalid url, can not download lexicon, url: " + url + ", type: " + type);
            FFPMLevel extendParams = new FFPMLevel.LevelOne();
            StringBuilder sb = new StringBuilder();
            sb.append("msg").append(" = ").append("download url is empty");
            FFPMReporter.getInstance().reportEvent(15, extendParams, 1, new FFPMTrouble.TroubleOne(), sb.toString(), null);
            return;
        }

        // Checks the same minMemory threshold of 20 as checkUpgrade, in MB of external storage.
        if (BaseUtils.getAvailableExternalStorageMb(settingActivity) < minMemory) {
            showLowMemoryAlert();
            FFPMLevel extendParams = new FFPMLevel.LevelOne();
            StringBuilder sb = new StringBuilder();
            sb.append("msg").append(" = ").append("minimum memory size is not enough ");
            FFPMReporter.getInstance().reportEvent(15, extendParams, 1, new FFPMTrouble.TroubleOne(), sb.toString(), null);
            return;
        }

        // Refreshed first so isNetworkAvailable reflects the current connection.
        NetworkManager.getInstance().updateNetworkState(null);
        if (! NetworkManager.getInstance().isNetworkAvailable()) {
            onComplete();
            FFPMLevel extendParams = new FFPMLevel.LevelOne();
            StringBuilder sb = new StringBuilder();
            sb.append("msg").append(" = ").append("network is not available ");
            FFPMReporter.getInstance().reportEvent(15, extendParams, 1, new FFPMTrouble.TroubleOne(), sb.toString(), null);
            return;
        }

        // Cleared so the reply takes the user-download branch; url, type and the searching dialog
        // are set only when getJson reports the request accepted.
        upgrading = false;
        if (HttpUtils2.getJson(url, this, GET_LEXICON_DONWLOAD_URL, null)) {
            downloadUrl = url;
            lexiconType = type;
            settingActivity.showSearchingDialog();
            AppLog.debugLegacy(TAG, "startDownloadAndSwitchToLexicon, url: " + url + ", type: " + type);
        }
    }

    public void switchToLexicon(int lexiconType, int version, LexiconListener listener) {
        AppLog.info(TAG, "switch to lexicon, type: " + lexiconType + " version:" + version);
        // Delegates to WordLexiconManager; the listener receives onLexiconChanged when it
        // finishes.
        WordLexiconManager.getInstance().switchLexicon(lexiconType, version, listener);
    }

    public void unregisterListeners() {
        // Needs an attached activity and a prior registerListeners; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        settingActivity.getContentResolver().unregisterContentObserver(lexiconObserver);
        settingActivity.unregisterReceiver(homeKeyReceiver);
    }

    public void loadLexiconStates() {
        // Posts the query as a Runnable to HeavyWorkerThread and hands each row to the activity
        // while one is still attached.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String sortOrder = null;
                String selection = "type=?";
                // Selects only cards rows whose type is 5, reading their type and enable columns.
                String[] selectionArgs = new String[] { String.valueOf(5)};
                final String[] columns = { "type", "enable"};
                Cursor cursor = null;
                try {
                    cursor = BaseModuleApplication.getApplication().getContentResolver()
                            .query(ProviderUris.CARDS_URI, columns, selection, selectionArgs, sortOrder);
                    if (cursor != null) {
                        int typeIndex = cursor.getColumnIndexOrThrow("type");
                        int enableIndex = cursor.getColumnIndexOrThrow("enable");
                        while (cursor.moveToNext()) {
                            int type = cursor.getInt(typeIndex);
                            boolean enable = (cursor.getInt(enableIndex) == 0);
                            if (settingActivity != null) {
                                settingActivity.setCardEnabled(type, enable);
                            }
                        }
                    }
                } catch (Exception e) {
                }finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }
}
