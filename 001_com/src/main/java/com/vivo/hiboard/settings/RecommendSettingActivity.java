/*
 * Shows a settings screen of four check boxes that turn recommendation content on or off, each
 * backed by an int switch stored under its own key in the "mirafen_setting_prefs" file. Checking a
 * box posts a background task that writes SWITCH_ON and then notifies SWITCH_URI. Unchecking a box
 * writes nothing at first and opens a confirmation dialog. Its positive button writes SWITCH_OFF
 * the same way, while its negative button, a cancel or the back key check the box again. onResume
 * reads every stored switch back into its box, so the screen shows the stored state each time it
 * comes to the front.
 */
package com.vivo.hiboard.settings;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.mirafen.settings.SettingApplication;
import com.vivo.hiboard.basemodules.report.ReportManager;
import app.util3.BackgroundHandler;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.SwitchConstants;
import com.vivo.hiboard.log.HiLogger;

import java.util.HashMap;

/**
 * @describe For: 推荐页设置界面
 */

public class RecommendSettingActivity extends BasePreferenceActivity {

    /**
     * The four switch boxes, looked up by key in initPreferences. Each dialog listener tests its
     * box for null before touching it, because findPreference gives null when the XML has no such
     * key.
     */
    private CheckBoxPreference morningNewsPreference;
    private CheckBoxPreference topicTitlePreference;
    private CheckBoxPreference recommendNewsPreference;
    private CheckBoxPreference recommendCardPreference;

    /**
     * Each dialog is kept in a field so that its own back-key listener can query and cancel it.
     * Each call to a show method builds a new dialog and replaces the field's earlier value.
     */
    private AlertDialog morningNewsDialog = null;
    private AlertDialog topicTitleDialog = null;
    private AlertDialog recommendNewsDialog = null;
    private AlertDialog recommendCardDialog = null;

    private PreferenceScreen preferenceScreen;

    /**
     * Set to this in onCreate. It serves as the dialog context, and each background task checks it
     * for null, finishing or destroyed before using its ContentResolver, so a write queued after
     * the screen closes is dropped.
     */
    private RecommendSettingActivity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFailed comes from the base activity. When it is set, no preferences are loaded,
        // and hostActivity and the four box fields stay null.
        if (createFailed) {
            return;
        }
        hostActivity = this;
        addPreferencesFromResource(R.xml.recommend_for_you_setting);
        initPreferences();
    }

    /**
     * 上报埋点数据
     */
    private void reportClick(int source, int button) {
        // source names the switch (1 morning news, 2 topic title, 3 recommend news, 4 recommend
        // card) and button the dialog choice (1 close confirmed, 2 cancel). Both are sent as
        // decimal strings together with a fixed module value of "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));
        params.put("button", String.valueOf(button));
        params.put("module", "2");
        ReportManager.getInstance().reportEvent(1, 1, "111|001|01|035", params);
    }

    private void initPreferences() {

        getToolbar().setCenterText(getString(R.string.recommend_for_you));
        preferenceScreen = getPreferenceScreen();
        // Each cast assumes the XML declares the key as a CheckBoxPreference; any other preference
        // type there would throw ClassCastException at this point.
        morningNewsPreference = (CheckBoxPreference) preferenceScreen.findPreference("set_morning_news");
        topicTitlePreference = (CheckBoxPreference) preferenceScreen.findPreference("set_topic_title");
        recommendNewsPreference = (CheckBoxPreference) preferenceScreen.findPreference("set_recommend_news");
        recommendCardPreference = (CheckBoxPreference) preferenceScreen.findPreference("set_recommend_card");
        // On devices where DeviceUtils asks for no dividers, the three divider categories are
        // taken off the screen. This runs once per creation, so the layout does not change while
        // the screen is open.
        if (DeviceUtils.shouldHideDividers(getApplicationContext())) {
            PreferenceCategory divider1 = (PreferenceCategory) preferenceScreen.findPreference("divider1");
            PreferenceCategory divider2 = (PreferenceCategory) preferenceScreen.findPreference("divider2");
            PreferenceCategory divider3 = (PreferenceCategory) preferenceScreen.findPreference("divider3");
            preferenceScreen.removePreference(divider1);
            preferenceScreen.removePreference(divider2);
            preferenceScreen.removePreference(divider3);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // For a check box, the tap has already toggled the checked state by the time this callback
        // runs, so enable holds the new state. false means the user has just unchecked the box,
        // and true means they have just checked it.
        boolean enable = false;
        if (preference instanceof CheckBoxPreference) {
            enable = ((CheckBoxPreference) preference).isChecked();
        }
        // Each branch matches by identity against the fields filled in initPreferences. A click on
        // any other preference falls through to the super call only.
        if (preference == morningNewsPreference) {
            if (!enable) {
                // The stored switch stays SWITCH_ON for now and only the box looks unchecked; the
                // dialog then either writes SWITCH_OFF or checks the box again.
                showMorningNewsDialog();
                reportSwitchState(1, 2);
            } else {
                // Turning a switch on needs no confirmation. For example, checking morning news
                // posts a task that writes SWITCH_ON to recommend_morning_news_switch and then
                // calls notifyChange on SWITCH_URI. The notify comes after the write so observers
                // read the new value.
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        // The setting is written through the application context under the shared
                        // "mirafen_setting_prefs" file. The key names must match those read back
                        // in the sync methods and by whatever observes SWITCH_URI.
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_morning_news_switch",
                                SwitchConstants.SWITCH_ON);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                        reportSwitchState(1, 1);
                    }
                });
            }

        } else if (preference == topicTitlePreference) {
            // The topic title branch follows the same pattern, with source 2 and the
            // recommend_topic_title_switch key.
            new HashMap<>();
            if (!enable) {
                showTopicTitleDialog();
                reportSwitchState(2, 2);
            } else {
                // Same background write as the morning news branch. The liveness check is repeated
                // because the handler can run the task after the activity has gone.
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_topic_title_switch",
                                SwitchConstants.SWITCH_ON);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                        reportSwitchState(2, 1);
                    }
                });
            }
        } else if (preference == recommendNewsPreference) {
            // Recommend news uses source 3 and the recommend_news_switch key, with the same
            // confirm-on-off and write-on-on split.
            if (!enable) {
                showRecommendNewsDialog();
                reportSwitchState(3, 2);
            } else {
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_news_switch",
                                SwitchConstants.SWITCH_ON);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                        reportSwitchState(3, 1);
                    }
                });
            }
        } else if (preference == recommendCardPreference) {
            // Recommend card uses source 4 and the recommend_card_switch key.
            if (!enable) {
                showRecommendCardDialog();
                reportSwitchState(4, 2);
            } else {
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_card_switch",
                                SwitchConstants.SWITCH_ON);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                        reportSwitchState(4, 1);
                    }
                });
            }
        }
        // The base handling runs for every click, whatever branch was taken, and its result is
        // returned unchanged.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void reportSwitchState(int source, int button) {
    }

    private void showMorningNewsDialog() {
        // hostActivity is the dialog context, so this must only run after onCreate has set it.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(R.string.setting_activity_top_op_topic_dialog_title_morning_news);
        builder.setMessage(R.string.setting_activity_top_op_topic_dialog_message_morning_news);
        builder.setCancelable(true);
        // With setCancelable(true), dismissing the dialog by touching outside it or by back
        // cancels it. The switch is still stored as on, so the box is checked again to match.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (morningNewsPreference != null) {
                    morningNewsPreference.setChecked(true);
                }
            }
        });
        // Confirming the turn-off reports the choice, posts the SWITCH_OFF write and dismisses the
        // dialog at once, without waiting for the write to finish.
        builder.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(1, 1);
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Same liveness guard as the enable path; if the activity is gone, the
                        // switch stays stored as on.
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_morning_news_switch",
                                SwitchConstants.SWITCH_OFF);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                    }
                });
                arg0.dismiss();
            }
        });
        // Keeping the feature on only restores the checkmark. Nothing is written, because the
        // stored value was never changed.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(1, 2);
                if (morningNewsPreference != null) {
                    morningNewsPreference.setChecked(true);
                }
                arg0.dismiss();
            }
        });

        HiLogger.Logger.log("RecommendSettingActivity", ("showTopOpTopicDialog: show()"));
        morningNewsDialog = builder.create();
        // On the back key's ACTION_UP while the dialog is showing, the box is checked again and
        // the dialog is cancelled. Returning false lets the dialog's default key handling
        // continue. cancel() also triggers the cancel listener above, which sets the same checked
        // state a second time.
        morningNewsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        HiLogger.Logger.log("RecommendSettingActivity", ("showTopOpTopicDialog AlertDialog KEYCODE_BACK is showing: " + morningNewsDialog.isShowing()));
                        if (morningNewsDialog.isShowing()) {
                            if (morningNewsPreference != null) {
                                morningNewsPreference.setChecked(true);
                            }

                            morningNewsDialog.cancel();
                        }
                    }
                }
                return false;
            }
        });

        // The dialog is built but not shown once the activity is finishing or destroyed, since it
        // would have no live window to attach to. In that case the box stays unchecked while the
        // stored switch stays on, until the next sync.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        morningNewsDialog.show();
    }

    private void showRecommendNewsDialog() {
        // Same dialog flow as the morning news dialog, for the recommend news switch with report
        // source 3.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(R.string.setting_activity_top_op_topic_dialog_title_news);
        builder.setMessage(R.string.setting_activity_top_op_topic_dialog_message_news);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (recommendNewsPreference != null) {
                    recommendNewsPreference.setChecked(true);
                }
            }
        });
        // Positive: report (3, 1), then write SWITCH_OFF to recommend_news_switch and notify
        // SWITCH_URI in the background.
        builder.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(3, 1);
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_news_switch",
                                SwitchConstants.SWITCH_OFF);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                    }
                });
                arg0.dismiss();
            }
        });

        // Negative: report (3, 2) and check the box again without writing, because the stored
        // value is still on.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(3, 2);
                if (recommendNewsPreference != null) {
                    recommendNewsPreference.setChecked(true);
                }
                arg0.dismiss();
            }
        });

        HiLogger.Logger.log("RecommendSettingActivity", ("showTopOpTopicDialog: show()"));
        recommendNewsDialog = builder.create();
        // Back-key handling matches the morning news dialog: check the box, then cancel, which
        // runs the cancel listener too.
        recommendNewsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        HiLogger.Logger.log("RecommendSettingActivity", ("mAlertDialogRecommendNews AlertDialog KEYCODE_BACK is showing: " + recommendNewsDialog.isShowing()));
                        if (recommendNewsDialog.isShowing()) {
                            if (recommendNewsPreference != null) {
                                recommendNewsPreference.setChecked(true);
                            }

                            recommendNewsDialog.cancel();
                        }
                    }
                }
                return false;
            }
        });

        if (isDestroyed() || isFinishing()) {
            return;
        }
        recommendNewsDialog.show();
    }

    private void showRecommendCardDialog() {
        // Same flow for the recommend card switch with report source 4.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(R.string.setting_activity_top_op_topic_dialog_title_card);
        builder.setMessage(R.string.setting_activity_top_op_topic_dialog_message_card);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (recommendCardPreference != null) {
                    recommendCardPreference.setChecked(true);
                }
            }
        });
        // Positive: report (4, 1), then write SWITCH_OFF to recommend_card_switch and notify
        // SWITCH_URI from the background handler.
        builder.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(4, 1);
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_card_switch",
                                SwitchConstants.SWITCH_OFF);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                    }
                });
                arg0.dismiss();
            }
        });

        // Negative: report (4, 2) and check the box again; storage is left unchanged.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(4, 2);
                if (recommendCardPreference != null) {
                    recommendCardPreference.setChecked(true);
                }
                arg0.dismiss();
            }
        });

        HiLogger.Logger.log("RecommendSettingActivity", ("showTopOpTopicDialog: show()"));
        recommendCardDialog = builder.create();
        // Back-key handling is the same as the other dialogs.
        recommendCardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        HiLogger.Logger.log("RecommendSettingActivity", ("mAlertDialogcommendCard AlertDialog KEYCODE_BACK is showing: " + recommendCardDialog.isShowing()));
                        if (recommendCardDialog.isShowing()) {
                            if (recommendCardPreference != null) {
                                recommendCardPreference.setChecked(true);
                            }

                            recommendCardDialog.cancel();
                        }
                    }
                }
                return false;
            }
        });

        if (isDestroyed() || isFinishing()) {
            return;
        }
        recommendCardDialog.show();
    }

    private void showTopicTitleDialog() {
        // Same flow for the topic title switch with report source 2; the title and message use the
        // generic dialog strings, not per-switch ones.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(R.string.setting_activity_top_op_topic_dialog_title);
        builder.setMessage(R.string.setting_activity_top_op_topic_dialog_message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (topicTitlePreference != null) {
                    topicTitlePreference.setChecked(true);
                }
            }
        });
        // Positive: report (2, 1), then write SWITCH_OFF to recommend_topic_title_switch in the
        // background and notify SWITCH_URI.
        builder.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(2, 1);
                BackgroundHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        ContentResolver resolver = hostActivity.getContentResolver();
                        PrefsUtils.putIntPreference(SettingApplication.getApplication(),
                                "mirafen_setting_prefs", "recommend_topic_title_switch",
                                SwitchConstants.SWITCH_OFF);
                        resolver.notifyChange(SwitchConstants.SWITCH_URI, null);
                    }
                });
                arg0.dismiss();
            }
        });

        // Negative: report (2, 2) and check the box again without writing.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                reportClick(2, 2);
                if (topicTitlePreference != null) {
                    topicTitlePreference.setChecked(true);
                }
                arg0.dismiss();
            }
        });

        HiLogger.Logger.log("RecommendSettingActivity", ("showTopOpTopicDialog: show()"));
        topicTitleDialog = builder.create();
        // Back-key handling is the same as the other dialogs.
        topicTitleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        HiLogger.Logger.log("RecommendSettingActivity", ("mAlertDialogTopicTitle AlertDialog KEYCODE_BACK is showing: " + topicTitleDialog.isShowing()));
                        if (topicTitleDialog.isShowing()) {
                            if (topicTitlePreference != null) {
                                topicTitlePreference.setChecked(true);
                            }
                            topicTitleDialog.cancel();
                        }
                    }
                }
                return false;
            }
        });

        if (isDestroyed() || isFinishing()) {
            return;
        }
        topicTitleDialog.show();
    }

    /**
     * The box is checked only when the stored int equals SWITCH_ON. Any other value, including
     * SWITCH_OFF or whatever getIntPreference returns for a missing key, leaves it unchecked. The
     * read uses this activity as context, while the writes go through the application context,
     * both under the same file name.
     */
    private void syncMorningNewsState() {
        if (SwitchConstants.SWITCH_ON == PrefsUtils.getIntPreference(RecommendSettingActivity.this,
                "mirafen_setting_prefs", "recommend_morning_news_switch")) {
            morningNewsPreference.setChecked(true);
        } else {
            morningNewsPreference.setChecked(false);
        }
    }

    /**
     * Same rule for the topic title key: only SWITCH_ON checks the box.
     */
    private void syncTopicTitleState() {
        if (SwitchConstants.SWITCH_ON == PrefsUtils.getIntPreference(RecommendSettingActivity.this,
                "mirafen_setting_prefs", "recommend_topic_title_switch")) {
            topicTitlePreference.setChecked(true);
        } else {
            topicTitlePreference.setChecked(false);
        }
    }

    /**
     * Same rule for the recommend news key.
     */
    private void syncRecommendNewsState() {
        if (SwitchConstants.SWITCH_ON == PrefsUtils.getIntPreference(RecommendSettingActivity.this,
                "mirafen_setting_prefs", "recommend_news_switch")) {
            recommendNewsPreference.setChecked(true);
        } else {
            recommendNewsPreference.setChecked(false);
        }
    }

    /**
     * Same rule for the recommend card key.
     */
    private void syncRecommendCardState() {
        if (SwitchConstants.SWITCH_ON == PrefsUtils.getIntPreference(RecommendSettingActivity.this,
                "mirafen_setting_prefs", "recommend_card_switch")) {
            recommendCardPreference.setChecked(true);
        } else {
            recommendCardPreference.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        // The boxes are refreshed from storage before the base onResume runs. This runs on every
        // return to the screen, so a switch changed elsewhere shows up here, and a box left
        // unchecked by a dialog that was never shown is corrected. The four reads are independent,
        // so their order does not matter.
        syncMorningNewsState();
        syncRecommendCardState();
        syncRecommendNewsState();
        syncTopicTitleState();
        super.onResume();
    }

    @Override
    protected void onHomeBtnClicked() {
        // The toolbar home button closes the screen. Any background write already posted still
        // runs if the liveness check passes.
        finish();
    }
}
