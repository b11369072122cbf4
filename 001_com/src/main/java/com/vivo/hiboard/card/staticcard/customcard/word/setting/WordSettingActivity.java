/*
 * Shows a settings list of word lexicons and lets the user pick one, downloading it first when
 * needed. A cursor loader fills the list from the lexicon content URI, sorted by orderIndex. A tap
 * checks storage permission, then asks the WordController either to download the lexicon or to
 * switch to it. The controller then calls back into the public show, update and dismiss methods to
 * present download progress, network alerts, upgrade prompts and a searching spinner. The
 * reloading flag ties list reloads to clicks: while a restarted load is pending, item clicks are
 * ignored. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.network.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.network.NetworkChangeEvent;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.LexiconConstants;
import com.vivo.hiboard.log.core.HiLogger;
import com.vivo.hiboard.news.model.loader.LexiconLoader;
import com.vivo.hiboard.news.model.loader.LoaderManager;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.hiboard.typography.TextPaintUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordSettingActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks {

    private BbkTitleView titleView;
    private ListView lexiconListView;
    private WordAdapter wordAdapter;
    private LoaderManager loaderManager;
    private AlertDialog downloadDialog;
    private ProgressBar downloadProgressBar;
    /**
     * Set up in onCreate with zero fraction digits, so percentages show as whole numbers, e.g.
     * 42.7 becomes "43".
     */
    private NumberFormat percentFormat;
    /**
     * These three text views and downloadProgressBar are re-bound each time a progress layout is
     * inflated, so they always point at the newest download dialog's views.
     */
    private TextView progressPercentText;
    private TextView progressExtraText;
    private TextView progressRightText;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog upgradeDialog;
    private AlertDialog networkAlertDialog;
    /**
     * Null means no searching dialog is tracked; showSearchingDialog creates one only in that
     * state, and dismissSearchingDialog resets it to null.
     */
    private WeakReference<ProgressDialog> searchDialogRef;
    private WordController wordController;
    /**
     * True from reloadLexicons until onLexiconsLoaded delivers the new cursor; it blocks duplicate
     * restarts and list clicks in between.
     */
    private boolean reloading = false;
    /**
     * Created with the activity, so posted dialog work runs on the thread that constructed it.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);

        wordController = new WordController(this);
        // Loader id 20 is reused by reloadLexicons' restartLoader, so the two ids must stay equal.
        loaderManager = new LoaderManager("WordSettingActivity", this, true);
        loaderManager.initLoader(20, new Bundle(), this);
        wordController.init();

        EventBus.getDefault().register(this);
        percentFormat = NumberFormat.getNumberInstance();
        percentFormat.setMaximumFractionDigits(0);

        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.word_setting);
    }

    private void initViews() {
        titleView = findViewById(R.id.word_setting_detail_bbk_title);
        titleView.setCenterText(getResources().getString(R.string.word_card_title));
        titleView.showLeftButton();
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lexiconListView = findViewById(R.id.word_setting_list);

        // The no-divider style drops dividers entirely; the Fos9 style clears the background and
        // uses its own divider drawable, height and footer divider.
        if (DeviceUtils.isNoDividerStyle()) {
            lexiconListView.setDivider(null);
        } else if (DeviceUtils.isFos9Style(getApplicationContext())) {
            lexiconListView.setBackground(null);
            Drawable divider = getDrawable(R.drawable.drag_list_divider_fos9);
            lexiconListView.setDivider(divider);
            lexiconListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.setting_drag_divider_height));
            lexiconListView.setFooterDividersEnabled(true);
        }

        // Turns off spring and edge effects by reflection when the ListView class has these
        // methods; where getMethod throws, the catch leaves the list unchanged.
        try {
            Method method = lexiconListView.getClass().getMethod("setSpringEffect", new Class[]{boolean.class});
            Method method1 = lexiconListView.getClass().getMethod("setEdgeEffect", new Class[]{boolean.class});
            method.invoke(lexiconListView, new Object[]{false});
            method1.invoke(lexiconListView, new Object[]{false});
        } catch (Exception exception) {
        }

        lexiconListView.setOnItemClickListener(itemClickListener);
        // The adapter starts with a null cursor and maps the "title" column to the item name view;
        // rows appear once onLexiconsLoaded supplies a cursor.
        wordAdapter = new WordAdapter(this, R.layout.word_setting_item, null,
                new String[]{"title"},
                new int[]{R.id.setting_item_name}, 0);
        lexiconListView.setAdapter(wordAdapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Null projection, selection and arguments query every lexicon row, ordered by orderIndex.
        return new LexiconLoader(getApplicationContext(), CardUris.LEXICON_URI, null, null, null, "orderIndex");
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The callbacks interface is untyped here, so the result is cast to the Cursor that
        // LexiconLoader produces.
        onLexiconsLoaded(loader, (Cursor) o);
    }

    /**
     * Handing the cursor to the adapter and then clearing reloading lets clicks and further
     * reloads through again.
     */
    public void onLexiconsLoaded(Loader<Cursor> loader, Cursor cursor) {
        HiLogger.debug("WordSettingActivity", "onLoadFinish");
        wordAdapter.updateCursor(cursor);
        reloading = false;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Only refreshes the views; the adapter's cursor is not replaced here.
        wordAdapter.notifyDataSetChanged();
    }


    /**
     * While a reload is pending, further calls are dropped, so bursts of requests cause a single
     * restart of loader 20.
     */
    public void reloadLexicons() {
        HiLogger.debug("WordSettingActivity", "reload");
        if (!reloading) {
            reloading = true;
            loaderManager.restartLoader(20, new Bundle(), this);
        }
    }

    public void onStateChanged(int i, boolean b) {

    }

    @Override
    protected void onResume() {
        // The controller is resumed and refreshed on every return to the screen, not only on first
        // creation.
        wordController.resume();
        wordController.refresh();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released and the EventBus subscription removed; the isRegistered guard
        // makes the unregister conditional.
        wordController.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }


    /**
     * Clicks are ignored while a reload is pending. With storage permission granted, a click goes
     * through only once the permission explanation has been recorded as expressed; otherwise the
     * explanation dialog is shown and that click is dropped. Without permission, a request is made
     * and the lexicon is switched only when the callback reports it granted, which is why the view
     * is captured as final.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
            if (reloading) return;
            if (PermissionManager.getInstance().hasPermissions(WordSettingActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                String isFirstEntry="smart_launcher_permission_storage_expressed";
                if(!PermissionManager.getInstance().isPermissionExpressed(isFirstEntry,WordSettingActivity.this)){
                    PermissionManager.getInstance().showPermissionDialog(WordSettingActivity.this, 2);
                    return;
                }
                switchLexicon(view);
            }else{
                PermissionManager.getInstance().requestPermissions(WordSettingActivity.this, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onApply(boolean isOpen) {
                        if(isOpen){
                            switchLexicon(view);
                        }
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }

        }
    };

    /**
     * The tag comes from WordAdapter, and a view without a tag does nothing. The stored file name
     * is read from "mirafen_pref" under the key for the lexicon type. A download starts only when
     * downloadStatus is "0" and no file name is stored; for example, status "0" with a saved file
     * name goes straight to switchToLexicon.
     */
    private void switchLexicon(View view){
        if (view.getTag() != null) {
            WordAdapter.LexiconTag tag = (WordAdapter.LexiconTag) view.getTag();
            String fileName = getSharedPreferences("mirafen_pref", MODE_PRIVATE)
                    .getString(LexiconConstants.LEXICON_FILE_NAME[tag.type], null);
            HiLogger.debug("WordSettingActivity", "download file name, lexicon type: " + tag.type + "  fileName:" + fileName);
            if (TextUtils.equals(tag.downloadStatus, "0") && fileName == null) {
                HiLogger.debug("WordSettingActivity", "start download lexicon, type: " + tag.type + ", url: " + tag.downloadUrl);
                wordController.downloadLexicon(tag.downloadUrl, tag.type);
            } else {
                HiLogger.debug("WordSettingActivity", "switchToLexicon,type:" + tag.type);
                wordController.switchToLexicon(tag.type, tag.lexiconInfo, null);
            }
        }
    }


    /**
     * Progress arrives in bytes while the bar works in KB, matching the max set in
     * showDownloadDialog. Example: 3,145,728 bytes gives 3072; with a max of 10240, all is 10.00
     * and p is 3.00, so the texts read "30" and "3.00M/10.00M". A value not above the bar's
     * current position returns early, and text is left alone when p exceeds the total.
     */
    public void updateDownloadProgress(int progress) {
        if (downloadDialog != null) {
            int percent = progress / 1024;
            if(percent<=downloadProgressBar.getProgress()){
                HiLogger.info("WordSettingActivity", "progress not grow, return, old progress: "
                        + downloadProgressBar.getProgress()
                        + ", new progress: " + progress);
                return;
            }
            downloadProgressBar.setProgress(percent);
            float all = downloadProgressBar.getMax() * 1.0F / 1024F;//All Size
            float p = progress * 1.0F / (1024F * 1024F);//Downloaded size in MB
            HiLogger.info("WordSettingActivity", "updateDownloadProgress, progress: " + progress + ", percent: " + p + ", all: " + all);
            if (p > all) {
                return;
            }
            progressPercentText.setText(percentFormat.format((double) (100F * p) / all));
            progressRightText.setText(String.format("%.2fM/%.2fM", p, all));
        }
    }

    /**
     * Any existing download dialog is dismissed and a fresh view inflated, re-binding the progress
     * fields used by updateDownloadProgress. Example: all 5,242,880 and progress 0 give max 5120,
     * size 5.00, and texts "0" and "0.00M/5.00M".
     */
    public void showDownloadDialog(long progress, long all) {
        HiLogger.debug("WordSettingActivity", "showProgressDialog,  totalLength: " + all);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.vigour_dialog_progress, null);

        progressPercentText = view.findViewById(R.id.progress_left);
        progressExtraText = view.findViewById(R.id.progress_left_ex);
        progressRightText = view.findViewById(R.id.progress_right);
        downloadProgressBar = view.findViewById(R.id.pb_progress);
        TextPaintUtils.setFontWeight(progressRightText.getPaint(), 65);
        TextPaintUtils.setFontWeight(progressPercentText.getPaint(), 65);
        TextPaintUtils.setFontWeight(progressExtraText.getPaint(), 65);

        int allKb = (int) (all / 1024);// Kb
        float allSize = allKb * 1.0F / 1024F; //M
        float progressBytes = progress * 1.0F;
        float progressSize = progressBytes / (1024F * 1024F);  //M
        downloadProgressBar.setMax(allKb);
        progressPercentText.setText(percentFormat.format((double) (100F * progressSize) / allSize));
        progressRightText.setText(String.format("%.2fM/%.2fM", progressSize, allSize));
        downloadProgressBar.setProgress((int) (progressBytes / 1024F));
        String title;
        // The same dialog serves first downloads and upgrades; only the title differs, based on
        // the controller's state.
        if (wordController.isUpgrading()) {
            title = getResources().getString(R.string.word_upgrade_title);
        } else {
            title = getResources().getString(R.string.downlaod_and_change_word_list);
        }

        dialogBuilder = new AlertDialog.Builder(this, 51314692)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(getResources().getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        wordController.cancelDownload();
                    }
                });
        // The cancel listener is attached after show; both the negative button and cancelling the
        // dialog cancel the download.
        downloadDialog = dialogBuilder.create();
        downloadDialog.show();
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                wordController.cancelDownload();
            }
        });
    }

    /**
     * Dismissal is posted with zero delay, so it runs on a later turn of the handler's loop rather
     * than inside the caller. The field is cleared only when the dialog is showing; a dialog that
     * is not showing keeps its reference.
     */
    public void dismissDownloadDialog() {
        HiLogger.debug("WordSettingActivity", "dismissProgressDialog");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (downloadDialog != null && downloadDialog.isShowing()) {

                    // The dialog's context wraps the activity, so the base context is unwrapped to
                    // check whether that activity is finishing or destroyed before dismissing.
                    Context baseContext = ((ContextWrapper) downloadDialog.getContext()).getBaseContext();
                    if (baseContext instanceof Activity) {
                        Activity activity = (Activity) baseContext;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            downloadDialog.dismiss();
                        }
                    }else {
                        downloadDialog.dismiss();
                    }

                    downloadDialog = null;
                }
            }
        }, 0);

    }

    /**
     * Reports whether a dialog reference is held, not whether it is visible; it stays true after
     * show until the posted dismiss clears the field.
     */
    public boolean isDownloadDialogShowing() {
        return downloadDialog != null;
    }


    /**
     * Total is in bytes and shown in MB, with the lexicon's display name taken by type index. The
     * dialog is not kept in a field, so each call builds a new one. Cancel stops the download and
     * Continue confirms downloading over mobile data.
     */
    public void showMobileNetworkAlert(int total, int type) {
        Resources res = getResources();
        String message = getString(R.string.mobile_network_alert,
                res.getString(LexiconConstants.LEXICON_SHOW_NAME_ID[type]), toMegabytes(total));

        new AlertDialog.Builder(this)
                .setTitle(res.getString(R.string.downlaod_and_change_word_list))
                .setMessage(message)
                .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        wordController.cancelDownload();
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(res.getString(R.string.continue_action), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        wordController.confirmMobileDownload();
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * At most one no-network alert is shown at a time; the positive button opens network settings
     * through the controller.
     */
    public void showNoNetworkAlert() {
        if (networkAlertDialog != null && networkAlertDialog.isShowing()) {
            return;
        }

        Resources res = getResources();
        String title = res.getString(R.string.no_network_alert_title);
        String message = res.getString(R.string.no_network_alert_mag);
        String set = res.getString(R.string.no_network_set_network);
        String cancel = res.getString(R.string.cancel);

        networkAlertDialog = new AlertDialog.Builder(this)
                .setTitle(title).setMessage(message)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        wordController.openNetworkSettings();
                        dialogInterface.dismiss();
                    }
                })
                .create();
        networkAlertDialog.show();
    }

    /**
     * Runs only while a download dialog exists. Max and progress are read from the old bar before
     * it is dismissed, then a new view is inflated and the fields re-bound, so later updates
     * target the new dialog.
     */
    public void onNetworkChangedToMobile() {
        HiLogger.debug("WordSettingActivity", "downloading when network changed to mobile");
        if (downloadDialog != null) {
            final int max = downloadProgressBar.getMax();
            final int progress = downloadProgressBar.getProgress();
            downloadDialog.dismiss();
            View view = LayoutInflater.from(this).inflate(R.layout.vigour_dialog_progress, null);
            progressPercentText = view.findViewById(R.id.progress_left);
            progressExtraText = view.findViewById(R.id.progress_left_ex);
            progressRightText = view.findViewById(R.id.progress_right);
            downloadProgressBar = view.findViewById(R.id.pb_progress);
            TextPaintUtils.setFontWeight(progressRightText.getPaint(), 65);
            TextPaintUtils.setFontWeight(progressPercentText.getPaint(), 65);
            TextPaintUtils.setFontWeight(progressExtraText.getPaint(), 65);


            dialogBuilder = new AlertDialog.Builder(this, 51314692)
                    .setTitle(getResources().getString(R.string.downlaod_and_change_word_list))
                    .setMessage(getString(R.string.net_change_to_mobile_alert))
                    .setView(view)
                    .setNegativeButton(getResources().getString(R.string.word_upgrade_neg_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            wordController.cancelDownload();
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.download_dialog_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            wordController.continueDownload();
                        }
                    });
            // The new dialog is created and shown after 100 ms; until then downloadDialog still
            // points at the dismissed one. Example: max 10240 and progress 2560 show "25" and
            // "2.50M/10.00M".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.setMax(max);
                    downloadProgressBar.setProgress(progress);
                    float mb = max * 1.0F / 1024F;
                    float mbProgress = progress * 1.0F / 1024F;
                    progressPercentText.setText(percentFormat.format((double) (100F * mbProgress) / mb));
                    progressRightText.setText(String.format("%.2fM/%.2fM", mbProgress, mb));
                    downloadDialog = dialogBuilder.create();
                    // Outside touches cannot close it, but back can; no cancel listener is
                    // attached to this dialog.
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.setCancelable(true);
                    downloadDialog.show();
                }
            }, 100);

        }
    }


    /**
     * At most one upgrade dialog is shown at a time; total is in bytes and shown in MB. The
     * positive button dismisses, then continues the download, and the negative button only cancels
     * the dialog.
     */
    public void showUpgradeDialog(int total) {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }

        Resources res = getResources();
        String message = getString(R.string.word_upgrade_msg, toMegabytes(total));

        upgradeDialog = new AlertDialog.Builder(this)
                .setTitle(res.getString(R.string.word_upgrade_title))
                .setMessage(message)
                .setNegativeButton(res.getString(R.string.word_upgrade_neg_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(res.getString(R.string.word_upgrade_pos_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        wordController.continueDownload();
                    }
                })
                .create();
        upgradeDialog.show();
    }

    /**
     * If the user cancels the spinner with back, the reference stays set, so later calls show
     * nothing until dismissSearchingDialog runs.
     */
    public void showSearchingDialog() {
        if (searchDialogRef == null) {
            ProgressDialog searchDialog = ProgressDialog.show(this, null, getString(R.string.word_download_searching));
            searchDialog.setCancelable(true);
            searchDialogRef = new WeakReference<>(searchDialog);

        }
    }

    /**
     * The reference is cleared even when the dialog was already hidden or collected, which allows
     * the next show.
     */
    public void dismissSearchingDialog() {
        if (searchDialogRef != null) {
            ProgressDialog searchDialog = searchDialogRef.get();
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
            searchDialogRef = null;
        }
    }

    /**
     * Delivered on the main thread and forwarded to BaseNetworkAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkChangeCallback(NetworkChangeEvent event) {
        BaseNetworkAdapter.netWorkChanged();
    }

    @Override
    public void onBackPressed() {
        // Any running download is cancelled before the activity handles back.
        wordController.cancelDownload();
        super.onBackPressed();
    }

    /**
     * Bytes to megabytes in 1024 steps, e.g. 1,572,864 gives 1.5.
     */
    private float toMegabytes(int total) {
        return total * 1.0F / (1024F * 1024F);
    }
}
