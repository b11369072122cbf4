/*
 * Lets the user pick and download a word lexicon: a cursor loader fills wordListView from the
 * MiraFenProvider word-setting table, ordered by orderIndex. WordSettingPresenter drives downloads
 * and calls back into the public show, dismiss and update methods here. Those methods manage a
 * download progress dialog, mobile-network and no-network alerts, a download confirm, an upgrade
 * prompt and a searching spinner. Most of these dialogs are kept in fields so a repeated call can
 * be detected or the dialog dismissed later. Toggle requests and dismissals are posted through
 * mHandler. Every preference click is forwarded to the presenter and reported.
 */
package com.vivo.hiboard.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.MiraFenProvider;
import com.vivo.hiboard.model.loader.DataListener;
import com.vivo.hiboard.model.loader.DataLoader;
import com.vivo.hiboard.model.loader.ProviderCursorLoader;
import com.vivo.hiboard.ui.BasePreferenceActivity;
import com.vivo.hiboard.ui.presenter.setting.WordSettingPresenter;
import com.vivo.hiboard.util.LexiconNames;
import com.vivo.hiboard.util.ReportManager;
import com.vivo.hiboard.util.ResumeTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class WordSettingActivity extends BasePreferenceActivity implements DataListener {

    private static final String TAG = "WordSettingActivity";
    /**
     * Key of the checkbox preference in R.xml.setting_word; initViews looks it up only after
     * onCreate has inflated the preference screen.
     */
    private static final String PREF_SET_BASIC_WORD_INSIDE = "set_basic_word_inside";

    /**
     * Id under which wordLoader registers this activity's loader; reload restarts the same id, so
     * the new query replaces the old one instead of running beside it.
     */
    private static final int LOADER_ID = 20;

    CheckBoxPreference insideCheckPreference;

    private ListView wordListView;
    private WordSettingAdapter wordAdapter;

    WordSettingPresenter presenter;
    ProgressDialog progressDialog;
    private android.app.AlertDialog confirmDialog;
    private android.app.AlertDialog upgradeDialog;
    private WeakReference searchDialogRef;
    private android.app.AlertDialog networkDialog;

    private DataLoader wordLoader;
    /**
     * True from reload until the next result reaches handleLoadFinished, so repeated reload calls
     * while a load is pending are dropped instead of restarting the loader again.
     */
    boolean reloading = false;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Created on the thread that constructs the activity, so runnables posted through it (toggles,
     * dismissals, progress updates) run on that thread's looper after the current work finishes.
     */
    private Handler mHandler = new Handler();

    /**
     * Order matters: the presenter must exist before presenter.init(), and wordAdapter is created
     * only in initViews, so handleLoadFinished depends on initViews having run before any load
     * result is delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_word);
        setContentView(R.layout.word_setting);
        presenter = new WordSettingPresenter(this);

        wordLoader = new DataLoader(TAG, this, true);
        wordLoader.initLoader(LOADER_ID, new Bundle(), this);
        presenter.init();
        initViews();
    }

    private void initViews() {
        getTitleView().setCenterText(getString(R.string.word_card_title));

        wordListView = (ListView) findViewById(R.id.word_setting_list);
        // setSpringEffect and setEdgeEffect are looked up by reflection because the plain ListView
        // API does not declare them; where they are missing, the exception is printed and the list
        // keeps its default overscroll behaviour.
        try {
            Method setSpringEffectMethod = wordListView.getClass().getMethod("setSpringEffect",
                    boolean.class);
            Method setEdgeEffectMethod = wordListView.getClass().getMethod("setEdgeEffect",
                    boolean.class);
            setSpringEffectMethod.invoke(wordListView, false);
            setEdgeEffectMethod.invoke(wordListView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wordListView.setOnItemClickListener(itemClickListener);
        String[] from = new String[] {
                "title"
        };

        int[] to = new int[] {
                R.id.setting_item_name
        };

        // The adapter starts with a null cursor and maps the title column onto setting_item_name;
        // rows appear once handleLoadFinished hands it a cursor.
        wordAdapter = new WordSettingAdapter(this, R.layout.word_setting_item, null, from, to, 0);
        wordListView.setAdapter(wordAdapter);

        // android.R.id.list is the preference list, a different ListView from word_setting_list,
        // and it gets its own touch listener.
        ListView listview = (ListView) findViewById(android.R.id.list);
        listview.setOnTouchListener(new TouchListener(this));

        insideCheckPreference = (CheckBoxPreference) (this.getPreferenceScreen().findPreference(PREF_SET_BASIC_WORD_INSIDE));
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // Queries the whole word-setting table with no projection, selection or arguments, sorted
        // by orderIndex so rows follow the provider's configured order.
        return new ProviderCursorLoader(getApplicationContext(), MiraFenProvider.WORD_SETTING_URI, null, null,
                null, "orderIndex");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor)data);
    }

    /**
     * Swaps the new cursor into the adapter and clears reloading, which lets the next reload()
     * restart the loader again.
     */
    public void handleLoadFinished(Loader loader, Cursor cursor) {
        Log.i(TAG, "onLoadFinish");
        wordAdapter.updateCursor(cursor);
        reloading = false;
    }

    /**
     * On reset the adapter only receives a change notification; its cursor is not swapped out
     * here.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        wordAdapter.notifyDataSetChanged();
    }

    public void reload() {
        Log.i(TAG, "reload");
        if (!reloading) {
            reloading = true;
            wordLoader.restartLoader(LOADER_ID, new Bundle(), this);
        }
    }

    /**
     * Every preference click lands here, and a preference that is not a checkbox counts as state
     * true. A checkbox has already toggled by the time this runs, so newState is the value the
     * user just chose. It goes to the presenter and is reported as "1" or "0" before the default
     * handling.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        boolean newState = true;
        if (preference instanceof CheckBoxPreference) {
            newState = ((CheckBoxPreference) preference).isChecked();
        }
        presenter.onBasicWordInsideChanged(newState);
        int intNewState = newState ? 1 : 0;
        ReportManager.getInstance().reportSetting(5, intNewState + "");
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        presenter.onResume();
        presenter.refreshOnResume();
        ResumeTracker.onActivityResumed();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        ResumeTracker.onActivityDestroyed();
    }

    /**
     * Defers the row toggle for expandedPos to mHandler, so it runs after the current event
     * instead of inside it.
     */
    public void postToggleState(int expandedPos, boolean collapseOtherPos) {
        ToggleRunnable runnable = new ToggleRunnable(this, expandedPos, collapseOtherPos);
        mHandler.post(runnable);
    }

    /**
     * progress is in bytes while the bar counts kilobytes. With max 5120 (a 5,242,880-byte file)
     * and progress 1,048,576, the bar is set to 1024 and the label reads 1.00M/5.00M. Does nothing
     * when no progress dialog is held.
     */
    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress / 1024);
            float totalMb = progressDialog.getMax() * 1.0f / 1024;
            float currentMb = progress * 1.0f / (1024 * 1024);
            progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", currentMb, totalMb));
        }
    }

    /**
     * Builds a fresh horizontal progress dialog on each call and replaces the reference in
     * progressDialog. progress and totalLength are byte counts, divided by 1024 for the bar. The
     * title depends on presenter.isUpgrade(), and both the cancel button and dismissal go to
     * listeners bound to this activity.
     */
    public void showProgressDialog(long progress,long totalLength) {
        Log.i(TAG, "showProgressDialog,  totalLength: " + totalLength);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMax((int) (totalLength / 1024));

        if (presenter.isUpgrade()) {
            progressDialog.setTitle(getResources().getString(R.string.word_upgrade_title));
        } else {
            progressDialog.setTitle(getResources().getString(R.string.downlaod_and_change_word_list));
        }

        float totalMb = progressDialog.getMax()*1.0f / 1024;
        float currentMb = progress * 1.0f / (1024 * 1024);
        progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", currentMb, totalMb));
        progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_download),
                new CancelDownloadListener(this));
        progressDialog.setOnDismissListener(new DownloadDismissListener(this));

        progressDialog.show();
        // The starting position uses the same bytes-to-kilobytes division as setMax, e.g. 2048
        // bytes gives 2.
        progressDialog.setProgress( (int)(progress * 1.0f / 1024));
    }

    /**
     * The dismissal is posted with zero delay, so it runs on mHandler's looper after the current
     * message rather than inside the caller.
     */
    public void dismissProgressDialog() {
        Log.i(TAG, "dismissProgressDialog");
        mHandler.postDelayed(new DelayedDismissRunnable(this), 0);
    }

    /**
     * Only checks that the field is non-null, not whether the dialog is actually on screen.
     */
    public boolean isProgressShowing() {
        return progressDialog != null;
    }

    /**
     * size is a byte count shown in megabytes, and content indexes LexiconNames.NAME_RES_IDS to
     * name the lexicon. Unlike the other alerts, this one keeps no field and has no
     * already-showing check, so each call opens a new dialog.
     */
    public void showMobileNetworkAlert(int size, int content) {
        Resources res = getResources();
        final String title = res.getString(R.string.downlaod_and_change_word_list);
        float msgSize = bytesToMb(size);
        final String msg = getString(R.string.mobile_network_alert,
                res.getString(LexiconNames.NAME_RES_IDS[content]), msgSize);
        final String cancelText = res.getString(R.string.cancel);
        final String continueText = res.getString(R.string.continue_action);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new NetworkCancelListener(this))
                .setPositiveButton(continueText, new NetworkContinueListener(this)).create()
                .show();
    }

    public void showNoNetworkAlert() {
        // Returns early while a previous no-network dialog is still up, so repeated calls do not
        // stack dialogs.
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }

        Resources res = getResources();
        final String title = res.getString(R.string.no_network_alert_title);
        final String msg = res.getString(R.string.no_network_alert_mag);
        final String goSetText = res.getString(R.string.no_network_set_network);
        final String cancelText = res.getString(R.string.cancel);

        networkDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new NoNetworkCancelListener(this))
                .setPositiveButton(goSetText, new NoNetworkSettingsListener(this)).create();
        networkDialog.show();
    }

    /**
     * Integer bytes to float megabytes, e.g. 3,145,728 becomes 3.0.
     */
    private float bytesToMb(int size) {
        return size * 1.0f / (1024 * 1024);
    }

    /**
     * Acts only while a progress dialog is held. It captures the old max and progress, dismisses
     * that dialog and builds a replacement with the mobile-network warning and cancel and continue
     * buttons. The replacement is not shown here; ProgressRunnable receives the captured values
     * after 100 ms.
     */
    public void onNetworkChangedToMobile() {
        Log.i(TAG, "downloading when network changed to mobile");
        if (progressDialog != null) {
            int max = progressDialog.getMax();
            int progress = progressDialog.getProgress();
            progressDialog.dismiss();
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.net_change_to_mobile_alert));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(max / 1024);
            progressDialog.setTitle(getResources().getString(R.string.downlaod_and_change_word_list));
            progressDialog.setProgressNumberFormat("%1d M/%2d M");
            progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.word_upgrade_neg_btn),
                    new UpgradeCancelListener(this));
            progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.download_dialog_continue),
                    new UpgradeContinueListener(this));

            mHandler.postDelayed(new ProgressRunnable(this, progress, max), 100);
        }
    }

    public void showDownloadConfirm(String tmp, int content) {
        // Ignored while the previous confirm dialog is still showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        Resources res = getResources();
        final String title = res.getString(R.string.downlaod_and_change_word_list);
        final String msg = getString(R.string.download_confirm, res.getString(LexiconNames.NAME_RES_IDS[content]));
        final String cancelText = res.getString(R.string.cancel);
        final String okText = res.getString(R.string.confirm);
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new ConfirmCancelListener(this))
                .setPositiveButton(okText, new ConfirmOkListener(this)).create();
        confirmDialog.show();
    }

    public void showUpgradeDialog(int size) {
        // Uses the same already-showing check as the confirm dialog; size is in bytes and is shown
        // in megabytes through bytesToMb.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }

        Resources res = getResources();
        final String title = res.getString(R.string.word_upgrade_title);
        final String msg = getString(R.string.word_upgrade_msg, bytesToMb(size));
        final String cancelText = res.getString(R.string.word_upgrade_neg_btn);
        final String continueText = res.getString(R.string.word_upgrade_pos_btn);
        upgradeDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new UpgradeNegListener(this))
                .setPositiveButton(continueText, new UpgradePosListener(this)).create();
        upgradeDialog.show();
    }

    /**
     * Only a weak reference to the spinner is kept, so once the dialog has been collected,
     * dismissSearchingDialog does nothing.
     */
    public void showSearchingDialog() {
        android.app.ProgressDialog dialog =android.app.ProgressDialog.show(this, null, getString(R.string.word_download_searching));
        dialog.setCancelable(true);
        searchDialogRef = new WeakReference<>(dialog);
    }

    /**
     * searchDialogRef is cleared only after an actual dismiss, so a dialog that is not showing
     * stays referenced for a later call.
     */
    public void dismissSearchingDialog() {
        if (searchDialogRef != null) {
            android.app.ProgressDialog dialog =(android.app.ProgressDialog) searchDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                searchDialogRef = null;
            }
        }
    }
}
