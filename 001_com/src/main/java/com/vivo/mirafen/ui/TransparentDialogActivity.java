/*
 * Shows one configurable alert dialog inside an otherwise invisible, full-screen activity and
 * closes the activity as soon as that dialog is answered, cancelled or dismissed. onCreate reads a
 * DialogInfo from the launch intent and hands it to showDialogInfo, which picks the buttons,
 * custom layout and listeners by the dialog id. Button results go out as EventBus2 events and
 * analytics reports, and some of them launch other screens. A home-key broadcast receiver and an
 * event-bus subscription are registered in onCreate and released in onDestroy. The card-management
 * layout can open a second confirmation dialog, held in deleteDialog.
 */
package com.vivo.mirafen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.widget.dialog.AlertDialogBuilder;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.config.DialogInfo;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

import app.event.AppletCardSlotF;
import app.event.AppletWidthState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.DialogPositiveClickEvent;
import dialog.DialogClickEvent;

public class TransparentDialogActivity extends Activity {
    private static final String TAG = "TransparentActivity";
    /**
     * The dialog built by showDialogInfo; a non-null, showing value makes a later showDialogInfo
     * call finish the activity instead of stacking a second dialog.
     */
    private Dialog alertDialog = null;
    /**
     * Static, so a value stored by one instance is visible to any other instance of this activity
     * until some instance's onDestroy clears it.
     */
    private static Dialog deleteDialog = null;
    /**
     * Set only after showDialogInfo has accepted its argument, and read by the id-16 positive
     * button to build its settings URI.
     */
    private DialogInfo dialogInfo;
    /**
     * Listens for the system "close system dialogs" broadcast and cancels both dialogs only when
     * its "reason" extra is "homekey", so leaving for the home screen also ends this activity
     * through the dialogs' cancel and dismiss listeners.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    AppLog.debug(TAG, "home key pressed");
                    cancelDialogs();
                }
            }
        }
    };

    /**
     * Builds the privacy text by appending two string resources and making only the second one
     * clickable; the first resource is formatted with an empty argument, and its length becomes
     * the span start. For example, if the two strings have 20 and 8 characters, the span covers
     * offsets 20 to 28.
     */
    private void initPrivacyPolicy(View view) {
        StringBuilder initText = new StringBuilder();

        initText.append(this.getResources().getString(R.string.permission_mirafen_privacy_policy_msg1, ""));
        int privacyPolicyStart = initText.length();
        initText.append(this.getResources().getString(R.string.permission_mirafen_privacy_policy_msg2));
        int privacyPolicyEnd = initText.length();

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(initText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // Opens the service-terms activity by explicit package and class name, so no
                // intent resolution by action is involved.
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.ServiceTermsActivity");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Stays at -1.0 when the OS version cannot be read or parsed, which selects the
                // default link color below.
                double version = -1.0d;
                try {
                    version = Double.parseDouble(FtBuild.getOsVersion());
                } catch (Exception e) {
                    AppLog.warnWithThrowable(TAG, "updateDrawState: osVersion e = ", e);
                } catch (Throwable e) {
                    AppLog.debug(TAG, "updateDrawState: osVersion throwable = " + e);
                }
                // A version string such as "12.0" parses to 12.0 and gets the hyperlink_color_os11
                // color, while "11.5" or a failed parse gets hyperlink_color.
                if (version >= 12) {
                    ds.setColor(getColor(R.color.hyperlink_color_os11));
                } else {
                    ds.setColor(getColor(R.color.hyperlink_color));
                }
                ds.setUnderlineText(false);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming part of
        // the link.
        spannableBuilder.setSpan(clickableSpan, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView privacyTextView = view.findViewById(R.id.privacy_policy);
        privacyTextView.setText(spannableBuilder);
        // A transparent highlight stops the link from flashing a colored background when tapped.
        privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent, null));
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, with no enter animation, so the transparent activity
        // appears without a visible transition before the dialog shows.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        Window window = getWindow();
        // Clearing the translucent flags and drawing the system bar backgrounds lets the
        // transparent status bar color take effect, while the layout flags let the content extend
        // under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        AppLog.debug(TAG, "TransparentActivity onCreate");
        Intent intent = getIntent();
        DialogInfo dialogInfo = null;
        if (intent != null) {
            // A missing extra leaves dialogInfo null, and showDialogInfo then finishes the
            // activity at once.
            dialogInfo = intent.getParcelableExtra("dialoginfo");
        }
        showDialogInfo(dialogInfo);
        // Registered even when showDialogInfo has just called finish, which keeps the
        // unconditional unregisterReceiver in onDestroy balanced; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        registerHomeKeyReceiver();
        EventBus2.getInstance().register(this);
    }

    @SuppressLint("WrongConstant")
    private void registerHomeKeyReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From Android 13 a receiver registered at runtime can be given an explicit export flag;
        // it is exported here so broadcasts sent by the system reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "TransparentActivity onDestroy");

        // Dismisses any showing dialog before the window goes away, and then clears both
        // references so the dialogs are not held after this activity is destroyed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        unregisterHomeKeyReceiver();
        alertDialog = null;
        deleteDialog = null;
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Uses cancel rather than dismiss so the cancel listener posts its DialogClickEvent where one
     * is set. The isFinishing and isDestroyed checks skip dialogs whose window is already being
     * torn down, and any exception is only logged.
     */
    public void cancelDialogs() {
        try {
            if (alertDialog != null && alertDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                alertDialog.cancel();
            }
            if (!isFinishing() && !isDestroyed() && deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.cancel();
            }
        } catch (Exception e) {
            AppLog.debug(TAG, "cancelDialogMirafen error:" + e.toString());
        }
    }
    /**
     * Stores the info, chooses the buttons by dialog id (id 16 with a positive category, or any
     * other), adds a custom view for ids 1, 10 and 15, then shows the dialog and attaches its
     * listeners. Any exception while building, including a non-numeric extra for id 10, is logged,
     * and no dialog is shown.
     */
    public void showDialogInfo(DialogInfo notNullDialogInfo) {
        if ((alertDialog != null && alertDialog.isShowing()) || notNullDialogInfo == null) {
            AppLog.debug(TAG, "showDialogMiraFen: null return");
            finish();
            return;
        }
        dialogInfo = notNullDialogInfo;
        try {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this, -2);
            if (!TextUtils.isEmpty(notNullDialogInfo.getDialogTitle())) {
                dialogBuilder.setTitle(notNullDialogInfo.getDialogTitle());
            }
            // Id 16 applies only when the category is positive; id 16 with category 0 falls
            // through to the generic button pair below.
            if (notNullDialogInfo.getDialogId() == 16 && notNullDialogInfo.getCategory() > 0) {
                dialogBuilder.setMessage(notNullDialogInfo.getDialogMessage())
                        .setNegativeButton(notNullDialogInfo.getNegativeStr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppLog.debug(TAG, "click NegativeButton");
                                DataReportHelper2.getInstance().reportPopupButtonClick(getString(R.string.quick_service_offline_pop_text),
                                        getString(R.string.vcode_event_string_forbidden_view_btnname_remove),
                                        notNullDialogInfo.getExtraInfo());
                                EventBus2.getInstance().post(new DialogPositiveClickEvent(notNullDialogInfo.getDialogId(), notNullDialogInfo.getExtraInfo(), notNullDialogInfo.getSecExtraInfo()));
                                dialog.dismiss();
                                finishAndRemoveTask();
                            }
                        })
                        .setPositiveButton(notNullDialogInfo.getPositiveStr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The category is substituted for %s, so category 3 gives a URI
                                // ending in "quick_service_category=3", which is then parsed into
                                // an intent.
                                String temp = String.format("mirafen://vivo.com/qssetting?quick_service_category=%s", dialogInfo.getCategory());
                                AppLog.debug(TAG, "onClick: temp = " + temp + ", category = " + dialogInfo.getCategory());
                                try {
                                    DataReportHelper2.getInstance().reportPopupButtonClick(getString(R.string.quick_service_offline_pop_text),
                                            getString(R.string.vcode_event_string_forbidden_view_btnname_more),
                                            notNullDialogInfo.getExtraInfo());
                                    final Intent intent = Intent.parseUri(temp, 0);
                                    // NEW_TASK with CLEAR_TASK starts the target in a fresh task;
                                    // if parsing or starting fails, the error is logged, no event
                                    // is posted, and the dialog still closes.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    EventBus2.getInstance().post(new DialogPositiveClickEvent(notNullDialogInfo.getDialogId(), notNullDialogInfo.getExtraInfo(), notNullDialogInfo.getSecExtraInfo()));
                                } catch (Exception e) {
                                    AppLog.warnWithThrowable(TAG, "onClickMoreBtn: e = ", e);
                                }
                                dialog.dismiss();
                                finishAndRemoveTask();
                            }
                        });
                // Reported once when the id-16 dialog is built, before it is shown, not on a
                // click.
                HashMap<String, String> params = new HashMap<>();
                params.put("pop", getString(R.string.quick_service_offline_pop_text));
                params.put("shortcut", notNullDialogInfo.getExtraInfo());
                VivoDataReporter.getInstance().reportEvent(0, 0, "35|122|1|7", params);
            } else {
                dialogBuilder.setMessage(notNullDialogInfo.getDialogMessage())
                        .setNegativeButton(notNullDialogInfo.getNegativeStr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppLog.debug(TAG, "click NegativeButton");
                                reportDialogCancel(notNullDialogInfo);
                                // Uses cancel, not dismiss, so the cancel listener set further
                                // down posts DialogClickEvent and finishes the activity.
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(notNullDialogInfo.getPositiveStr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus2.getInstance().post(new DialogPositiveClickEvent(notNullDialogInfo.getDialogId(), notNullDialogInfo.getExtraInfo(), notNullDialogInfo.getSecExtraInfo()));
                                reportDialogConfirm(notNullDialogInfo);
                                dialog.dismiss();
                                finishAndRemoveTask();
                            }
                        });
            }
            AppLog.debug(TAG, "id: " + notNullDialogInfo.getDialogId() + "," + notNullDialogInfo.getExtraInfo());
            // Ids 1, 10 and 15 replace the message area with a custom layout; every other id keeps
            // only the title, message and buttons.
            if (notNullDialogInfo.getDialogId() == 1) {
                View view = LayoutInflater.from(this).inflate(R.layout.mirafen_permission_request_dialog, null);
                ImageView iconView = view.findViewById(R.id.mirafen_icon);
                iconView.setImageDrawable(AppUtils2.getProcessedAppIcon(this, "com.vivo.mirafen", false, false));
                initPrivacyPolicy(view);
                dialogBuilder.setView(view);
            } else if (notNullDialogInfo.getDialogId() == 10) {
                View view = LayoutInflater.from(this).inflate(R.layout.vivo_card_dialog, null);
                dialogBuilder.setView(view);
                TextView upCardTextView = view.findViewById(R.id.up_card_view);
                TextView deleteCardTextView = view.findViewById(R.id.delete_card_view);
                TextView setCardTextView = view.findViewById(R.id.edit_card_view);
                // The extra info must be a decimal integer; a value of 1 hides the delete option
                // and any other number shows it.
                if (Integer.valueOf(notNullDialogInfo.getExtraInfo()) == 1) {
                    deleteCardTextView.setVisibility(View.GONE);
                } else {
                    deleteCardTextView.setVisibility(View.VISIBLE);
                }
                // The "up card" option is hidden for every card.
                upCardTextView.setVisibility(View.GONE);
                deleteCardTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> parmas = new HashMap<>();
                        parmas.put("card_id", notNullDialogInfo.getExtraInfo());
                        VivoDataReporter.getInstance().reportEvent(0, 0, "035|002|01|035", parmas);
                        // Opens a second confirmation dialog, held in deleteDialog, over the
                        // options dialog.
                        showDeleteCardDialog(Integer.valueOf(notNullDialogInfo.getExtraInfo()));
                    }
                });
                setCardTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore repeated clicks
                        if (MiraFenUtils.isCheckedWithin(1500)) {
                            return;
                        }
                        openCardSetting(true, getApplicationContext());
                        // Runs after the settings screen launch is handed off, so this transparent
                        // task does not stay behind it.
                        finishAndRemoveTask();
                    }
                });
            } else if (notNullDialogInfo.getDialogId() == 15) {
                View view = LayoutInflater.from(this).inflate(R.layout.morning_news_setting_layout, null);
                dialogBuilder.setView(view);
                TextView setTextView = view.findViewById(R.id.morning_news_setting_set);
                TextView closeTextView = view.findViewById(R.id.morning_news_setting_close);
                setTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The two options post AppletWidthState with value 1 or 2, and each closes
                        // the activity without further reporting.
                        EventBus2.getInstance().post(new AppletWidthState(1));
                        finishAndRemoveTask();
                    }
                });
                closeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus2.getInstance().post(new AppletWidthState(2));
                        finishAndRemoveTask();
                    }
                });
            }
            // Listeners are attached after show(); the listeners added by setOnCancelListener,
            // setOnKeyListener and setOnDismissListener still apply to the cancels and dismissals
            // that follow.
            alertDialog = dialogBuilder.create();
            alertDialog.show();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            // Ids 10 and 15 get no cancel or key listener, so closing them posts no
            // DialogClickEvent; the dismiss listener below still ends the activity.
            if (!(notNullDialogInfo.getDialogId() == 10 || notNullDialogInfo.getDialogId() == 15)) {
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AppLog.debug(TAG, "onCancel callback ");
                        EventBus2.getInstance().post(new DialogClickEvent(notNullDialogInfo.getDialogId(), notNullDialogInfo.getExtraInfo(), notNullDialogInfo.getSecExtraInfo()));
                        finishAndRemoveTask();
                    }
                });
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            AppLog.debug(TAG, "AlertDialog KEYCODE_BACK is showing: " + alertDialog.isShowing());
                            if (alertDialog.isShowing()) {
                                alertDialog.cancel();
                            }
                        }
                        // Returning false leaves the back key to the dialog's default handling
                        // after the explicit cancel.
                        return false;
                    }
                });
            }
            // Set for every dialog id, so any way the dialog closes, whether by button, outside
            // touch, back or home key, also ends the activity and removes its task.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppLog.debug(TAG, "mAlertDialog: onDismiss");
                    finishAndRemoveTask();
                }
            });
            AppLog.debug(TAG, "showDialogMiraFen: dialog show");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showDialogMiraFen: error ", e);
        }
    }

    /**
     * Only ids 2 and 11 are reported; for any other id nothing is sent. For id 2 the card number
     * comes from the second extra and the type is "4" when the third extra is true, else "1". For
     * id 11 the card number comes from the first extra and the name from the second. Both send
     * action "1".
     */
    private void reportDialogCancel(DialogInfo dialog) {
        if (dialog.getDialogId() == 2) {
            String type = "1";
            if (dialog.getThirdExtraInfo()) {
                type = "4";
            }
            int cardInfo = Integer.parseInt(dialog.getSecExtraInfo());
            DataReportHelper2.getInstance().reportDialogAction(cardInfo, type, "1");
        } else if (dialog.getDialogId() == 11) {
            String name = dialog.getSecExtraInfo();
            int cardInfo = Integer.parseInt(dialog.getExtraInfo());
            DataReportHelper2.getInstance().reportDialogAction(cardInfo, name, "1");
        }
    }

    /**
     * Mirrors reportDialogCancel with other action codes: for id 2 with the flag false and second
     * extra "7", this sends (7, "1", "2"), and with the flag true it sends (7, "4", "4"). For id
     * 11 the action is "3".
     */
    private void reportDialogConfirm(DialogInfo dialog) {
        if (dialog.getDialogId() == 2) {
            boolean isAddM = dialog.getThirdExtraInfo();
            String type = isAddM ? "4" : "1";
            int cardInfo = Integer.parseInt(dialog.getSecExtraInfo());

            DataReportHelper2.getInstance().reportDialogAction(cardInfo, type, isAddM ? "4" : "2");
        } else if (dialog.getDialogId() == 11) {
            String name = dialog.getSecExtraInfo();
            int cardInfo = Integer.parseInt(dialog.getExtraInfo());
            DataReportHelper2.getInstance().reportDialogAction(cardInfo, name, "3");

        }
    }
    /**
     * The confirm button reports the deletion, starts an asynchronous database removal of cardId,
     * and closes the activity; onDestroy then dismisses both dialogs. The cancel button dismisses
     * only this dialog and also closes the activity.
     */
    private void showDeleteCardDialog(int cardId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, -1);
        builder.setTitle(getResources().getString(R.string.delete_dialog_title_confirm));
        builder.setMessage(getResources().getString(R.string.delete_dialog_introduce));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataReportHelper2.getInstance().reportCardDelete(cardId, "2");
                CardUtils2.removeCardFromDbAsync(getApplicationContext(), cardId, true);
                finishAndRemoveTask();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                finishAndRemoveTask();
            }
        });
        AppLog.debug(TAG, "showDeleteItemDialog: show()");
        deleteDialog = builder.create();
        deleteDialog.show();
    }
    /**
     * Sends the launch through DismissKeyguardManager rather than startActivity. NEW_TASK is set
     * because the caller passes the application context, which has no task of its own, and a
     * missing activity is only logged.
     */
    public void openCardSetting(boolean isLongClick, Context context) {
        Map<String, String> otherParams = new HashMap<>();
        try {
            Intent intent = new Intent();
            intent.putExtra("fromType", 2);
            intent.putExtra("isLongClick", isLongClick);
            intent.putExtra("bundle_origin", VivoDataReporter.typeSix);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.AppletSettingActivity");
            DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "card_management");
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "start card setting activity fail", e);
        }
    }

    /**
     * Delivered on the main thread; any AppletCardSlotF event closes this activity whatever dialog
     * is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActivityFinishMessage(AppletCardSlotF event) {
        finishAndRemoveTask();
    }

    /**
     * Ignores the bundle's contents, finishes the activity, and always reports the exception as
     * handled by returning true.
     */
    public boolean onTransparentWindowException(@NonNull Bundle intent) {
        AppLog.debug(TAG, "TransparentDialogActivity onTransparentWindowException");
        finish();
        return true;
    }
}
