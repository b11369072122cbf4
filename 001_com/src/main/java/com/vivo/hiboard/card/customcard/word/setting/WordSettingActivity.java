/*
 * Shows the word card's settings screen: a preference toggle for the card and a list of lexicons
 * read from the lexicon content provider. Tapping a lexicon either starts its download or switches
 * to it through WordSettingController, and the controller calls back into the public
 * show/dismiss/update methods here to drive the download, network and upgrade dialogs. The loader
 * fills the WordListAdapter, and the loading flag blocks taps until a restarted load finishes.
 * Resources are acquired in onCreate and onResume and released in onDestroy. An EventBus
 * subscription refreshes CardRequestClient on every network change.
 */
package com.vivo.hiboard.card.customcard.word.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import app.http.NetworkChangeMessage;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import util.FoldScreenUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.hiboard.model.loader.DataLoaderHelper;
import com.vivo.hiboard.model.loader.ProviderCursorLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordSettingActivity extends BasePreferenceActivity implements DataLoaderHelper.DataLoaderCallbacks<Cursor> {
    private ListView listView;
    private WordListAdapter adapter;
    private DataLoaderHelper dataLoader;

    /**
     * Set only by reloadLexicons and cleared in onLoadFinished; it starts false, so taps are
     * accepted during the first load from onCreate.
     */
    private boolean loading = false;
    private WordSettingController controller;
    private ProgressDialog downloadDialog;
    private AlertDialog networkAlertDialog;
    private AlertDialog upgradeDialog;
    /**
     * Held weakly, so once the dialog is collected dismissSearchingDialog finds nothing to
     * dismiss.
     */
    private WeakReference<ProgressDialog> searchingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_word);
        setContentView(R.layout.word_setting);

        controller = new WordSettingController(this);
        dataLoader = new DataLoaderHelper("WordSettingActivity", this, true);
        // Loader id 20 must match the id passed to restartLoader in reloadLexicons, or a reload
        // would start a second loader instead of replacing this one.
        dataLoader.initLoader(20, new Bundle(), this);
        controller.load();
        EventBus.getDefault().register(this);

        initListView();
    }

    private void initListView() {
        getToolbar().setTitle(getString(R.string.word_card_title));
        listView = (ListView) this.findViewById(R.id.word_setting_list);
        if (FoldScreenUtils.isFoldDevice(getApplicationContext())) {
            listView.setBackground(null);
            listView.setDivider(getDrawable(R.drawable.drag_list_divider_fos9));
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.setting_drag_divider_height));
            listView.setFooterDividersEnabled(true);
        }
        // Both methods are looked up before either is invoked, so if the ListView class lacks
        // either one, getMethod throws and neither effect is changed.
        try {
            Method setSpringEffect = listView.getClass().getMethod("setSpringEffect", boolean.class);
            Method setEdgeEffect = listView.getClass().getMethod("setEdgeEffect", boolean.class);
            setSpringEffect.invoke(listView, false);
            setEdgeEffect.invoke(listView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(itemClickListener);
        adapter = new WordListAdapter(this, R.layout.word_setting_item,
                null, new String[] { "title" }, new int[] {R.id.setting_item_name }, 0);
        listView.setAdapter(adapter);
        // This local listView is the view with android.R.id.list, which is separate from the
        // word_setting_list field set above.
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                // Only ACTION_MOVE returns true, consuming the move. It then falls through to the
                // shared break, so DOWN, UP and every other action return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        b = true;
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                }
                return b;
            }
        });
        getPreferenceScreen();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps while a reload is pending and taps on rows whose view carries no
            // ViewHolder tag.
            if (loading || view.getTag() == null) return;
            WordListAdapter.ViewHolder holder = (WordListAdapter.ViewHolder) view.getTag();
            // Status "0" starts a download. Any other status, including null since
            // TextUtils.equals(null, "0") is false, switches to the lexicon.
            if (TextUtils.equals(holder.status, "0")) {
                Logger.info("WordSettingActivity", "start download lexicon, type: "+ holder.lexiconType + ", url: "+holder.url);
                controller.startDownload(holder.url, holder.lexiconType);
            } else {
                Logger.info("WordSettingActivity", "switchToLexicon,type:" + holder.lexiconType);
                controller.switchLexicon(holder.lexiconType, holder.lexiconName, null);
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every row of the lexicon URI with no projection or selection, ordered by the
        // orderIndex column.
        return new ProviderCursorLoader(getApplicationContext(), ProviderUris.LEXICON_URI,
                null, null, null, "orderIndex");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.info("WordSettingActivity", "onLoadFinish");
        adapter.updateCursor(data);
        loading = false;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.notifyDataSetChanged();
    }

    public void reloadLexicons() {
        Logger.info("WordSettingActivity", "reload");
        // Skips the restart when one is already pending. The flag is reset only by onLoadFinished,
        // so a load that never finishes keeps later reloads and item taps blocked.
        if (!loading) {
            loading = true;
            dataLoader.restartLoader(20, new Bundle(), this);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A click on a preference that is not a CheckBoxPreference is treated as enabling the
        // card.
        boolean enabled = true;
        if (preference instanceof CheckBoxPreference) {
            enabled = ((CheckBoxPreference) preference).isChecked();
        }
        controller.setEnabled(enabled);
        // The setting is reported under id 5 with the state "1" for enabled and "0" for disabled.
        ReportManager.getInstance().reportEvent(1, "5", Collections.singletonMap("state", enabled ? "1" : "0"));
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        // The controller is registered and refreshed before super.onResume, so its state is
        // current before the screen resumes.
        controller.register();
        controller.refreshState();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
        // Guarded by isRegistered so that unregistering never runs for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        this.finish();
    }

    public void setCardEnabled(int cardType, boolean isChecked) {

    }

    private Handler handler = new Handler();

    public void updateDownloadProgress(int progress) {
        // progress is in bytes, while the dialog's progress and max are stored in kilobytes.
        // Example: 3,145,728 bytes becomes 3072 KB; if the bar already shows 3072 or more, the
        // call returns without changing anything.
        if (downloadDialog != null ) {
            int newProgress = progress / 1024;
            if (newProgress <= downloadDialog.getProgress()) {
                Logger.debug("WordSettingActivity", "progress not grow, return, old progress: " +
                        downloadDialog.getProgress() + ", new progress: " + progress);
                return;
            }
            downloadDialog.setProgress(newProgress);
            // Example: a max of 10240 KB gives all = 10.00, and 3,145,728 bytes gives percent =
            // 3.00, so the label reads "3.00M/10.00M". When percent exceeds all, the bar still
            // moves but the label is left unchanged.
            float all =  downloadDialog.getMax() * 1.0f / 1024;
            float percent = progress * 1.0f / 1048576f;
            Logger.debug("WordSettingActivity", "updateDownloadProgress, progress: " + progress +
                    ", percent: " + percent + ", all: " + all);
            if (percent > all) return;
            downloadDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", percent, all));
        }
    }


    public void showDownloadDialog(long downloadedSize, long totalSize) {
        Logger.info("WordSettingActivity", "showProgressDialog,  totalLength: " +  totalSize);
        // The old dialog is dismissed before being replaced. If it was built here, its dismiss
        // listener runs and calls controller.cancelDownload.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(true);
        // The max is stored in kilobytes, for example 10,485,760 bytes gives 10240, which matches
        // the byte-to-kilobyte division in updateDownloadProgress.
        downloadDialog.setMax((int)(totalSize / 1024));
        if (controller.isUpgrade()) {
            downloadDialog.setTitle(getResources().getString(R.string.word_upgrade_title));
        } else {
            downloadDialog.setTitle(getResources().getString(R.string.downlaod_and_change_word_list));
        }
        float all =  downloadDialog.getMax() * 1.0f / 1024;
        float downloaded = downloadedSize * 1.0f / 1048576f;
        downloadDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", downloaded, all));
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().
                getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                controller.cancelDownload();
            }
        });
        // Any dismissal calls controller.cancelDownload, including the one from
        // dismissDownloadDialog and one from the cancel button, which then also calls it.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                controller.cancelDownload();
            }
        });
        downloadDialog.show();
        // Progress is set after show(). The initial value is in kilobytes, for example 1,048,576
        // downloaded bytes gives 1024.
        downloadDialog.setProgress((int) (downloadedSize * 1.0f / 1024));
    }

    public void dismissDownloadDialog() {
        Logger.info("WordSettingActivity", "dismissProgressDialog");
        // Dismiss on the next message loop pass, skipping the dismiss if the owning activity is going away
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    // The dialog's context is unwrapped once to reach the Context it was built
                    // with, which is this activity when the dialog comes from showDownloadDialog
                    // or onNetworkChangedToMobile.
                    Context context = ((ContextWrapper) downloadDialog.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            downloadDialog.dismiss();
                        }
                    } else {
                        downloadDialog.dismiss();
                    }
                    // The field is cleared only when the dialog was still showing, and this is the
                    // only place the field is ever set to null.
                    downloadDialog = null;
                }
            }
        }, 0);

    }

    /**
     * Reports whether a dialog reference is held, not whether it is visible. A dialog dismissed by
     * the user stays referenced until dismissDownloadDialog runs while it is showing.
     */
    public boolean isDownloadDialogShowing() {
        return downloadDialog != null;
    }

    public void showMobileNetworkAlert(int fileSize, int lexiconType) {
        Resources res = getResources();
        // lexiconType is used directly as an index into ENGLISH_EXAM_NAME_IDS, so a type outside
        // that array's range throws.
        String lexiconName = res.getString(MirafenConstants.ENGLISH_EXAM_NAME_IDS[lexiconType]);
        float fileMsize = bytesToMegabytes(fileSize);
        String msg = getString(R.string.mobile_network_alert, lexiconName, fileMsize);
        // Cancel aborts the pending download through the controller, and continue confirms it. The
        // dialog is local and not tracked, so repeated calls can stack dialogs.
        AlertDialog dialog = new AlertDialog.Builder(this).
                setTitle(res.getString(R.string.downlaod_and_change_word_list)).
                setMessage(msg).setNegativeButton(res.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                            controller.cancelDownload();
                            dialog.cancel();
                         }
                    })
                .setPositiveButton(res.getString(R.string.continue_action),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            controller.confirmDownload();
                            dialog.dismiss();
                        }
                    }).create();
        dialog.show();
    }

    public void showNoNetworkAlert() {
        // A new dialog is built only when none is showing, so repeated no-network reports do not
        // stack alerts.
        if (networkAlertDialog == null || !networkAlertDialog.isShowing()) {
            Resources res = getResources();
            String title = res.getString(R.string.no_network_alert_title);
            String msg = res.getString(R.string.no_network_alert_mag);
            String pos = res.getString(R.string.no_network_set_network);
            String neg = res.getString(R.string.cancel);
            networkAlertDialog = new AlertDialog.Builder(this).
                    setTitle(title).setMessage(msg).setNegativeButton(neg,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(pos,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    controller.confirmNetworkSwitch();
                                    dialog.dismiss();
                                }
                            }).create();
            networkAlertDialog.show();
        }
    }

    /**
     * Example: 5,242,880 bytes gives 5.0.
     */
    private float bytesToMegabytes(int bytes) {
        float MB = 1024 * 1024;
        return  bytes * 1.0f / MB;
    }

    public void onNetworkChangedToMobile() {
        Logger.info("WordSettingActivity", "downloading when network changed to mobile" );
        // Does nothing when no download dialog is held. Otherwise it rebuilds the dialog, keeping
        // its kilobyte max and progress.
        if (downloadDialog != null) {
            final int max = downloadDialog.getMax();
            final int progress = downloadDialog.getProgress();
            downloadDialog.dismiss();
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(true);
            downloadDialog.setMessage(getString(R.string.net_change_to_mobile_alert));
            downloadDialog.setIndeterminate(false);
            // The new dialog has no dismiss listener, so only its stop button calls
            // cancelDownload, and continue calls resumeDownload.
            downloadDialog.setMax(max);
            downloadDialog.setTitle(getResources().getString(R.string.downlaod_and_change_word_list));
            downloadDialog.setProgressNumberFormat("%1d M/%2d M");
            downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().
                    getString(R.string.word_upgrade_neg_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    controller.cancelDownload();
                }
            });
            downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().
                    getString(R.string.download_dialog_continue), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    controller.resumeDownload();
                }
            });
            // Shown after a 100 ms delay. The runnable reads the downloadDialog field when it
            // runs, so it shows whatever dialog the field holds at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadDialog.show();
                    downloadDialog.setProgress(progress);
                    // max and progress are already in kilobytes, so dividing by 1024 gives
                    // megabytes, for example 5120 of 10240 gives "5.00M/10.00M".
                    float all = max * 1.0f / 1024;
                    float present = progress * 1.0f / 1024;
                    downloadDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", present, all));
                }
            }, 100);
        }
    }

    public void showUpgradeAlert(int size) {
        // As with the network alert, a new dialog is built only when none is showing. Confirming
        // dismisses it first and then asks the controller to resume the download.
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            Resources res = getResources();
            float fileMsize = bytesToMegabytes(size);
            String msg = getString(R.string.word_upgrade_msg, fileMsize);
            upgradeDialog = new AlertDialog.Builder(this).
                    setTitle(res.getString(R.string.word_upgrade_title)).
                    setMessage(msg).setNegativeButton(res.getString(R.string.word_upgrade_neg_btn),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(res.getString(R.string.word_upgrade_pos_btn),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    controller.resumeDownload();
                                }
                            }).create();
            upgradeDialog.show();

        }
    }

    public void showSearchingDialog() {
        // The dialog is cancelable, so a user can close it before dismissSearchingDialog is
        // called.
        ProgressDialog progress = ProgressDialog.show(this, null,
                getString(R.string.word_download_searching));
        progress.setCancelable(true);
        searchingDialog = new WeakReference<>(progress);
    }

    public void dismissSearchingDialog() {
        if (searchingDialog != null) {
            ProgressDialog dialog = searchingDialog.get();
            // The reference is cleared only after a showing dialog is dismissed. If the dialog was
            // already closed or collected, the stale reference stays until the next
            // showSearchingDialog call.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                searchingDialog = null;
            }
        }
    }

    /**
     * Runs on the main thread for every network change message, whatever it contains, and
     * refreshes the card request client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkChangeCallback(NetworkChangeMessage message) {
        CardRequestClient.refresh();
    }
}
