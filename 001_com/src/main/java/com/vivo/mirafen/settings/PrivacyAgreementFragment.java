/*
 * Shows a privacy screen with two entries. One opens the service terms activity; the other shows a
 * dialog that explains permissions. The preferences load in card style from privacy_agreement,
 * clicks on both go through onPreferenceClick, and each resume reports a page-entry event.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.torviria.widget.dialog.VAlertDialog;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.permission.PermissionInstructionView;
import com.vivo.mirafen.setting.R;

import app.log.AppLog;

public class PrivacyAgreementFragment extends VPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {

    private Preference privacyPreference;
    private Preference instructionsPreference;
    private PreferenceScreen preferenceScreen;
    private Context context;
    private Activity activity;

    private void initPreferences() {
        preferenceScreen = getPreferenceScreen();
        privacyPreference = preferenceScreen.findPreference("permission_privacy");
        instructionsPreference = preferenceScreen.findPreference("permission_instructions");
        // Only click listeners are set, so onPreferenceChange is never called for these entries.
        privacyPreference.setOnPreferenceClickListener(this);
        instructionsPreference.setOnPreferenceClickListener(this);
    }

    /**
     * The terms activity is addressed by its explicit package and class name and gets "from" =
     * "SetupWizard"; if it fails to start, the exception is logged and not thrown, and the screen
     * stays open.
     */
    private void openPrivacyPage() {
        try {
            Intent service = new Intent();
            service.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.ServiceTermsActivity");
            service.putExtra("from", "SetupWizard");
            service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(service);
        } catch (Exception e) {
            AppLog.errorWithThrowable("OtherSettingFragment", "openPrivacyPage activity error", e);
        }
    }

    /**
     * The dialog's only way to close is the listener given with the acknowledgement text, which
     * cancels it, because cancelable and outside-touch cancel are both turned off after show.
     */
    private void showPermissionDialog() {
        VAlertDialogBuilder alertDialogBuilder = new VAlertDialogBuilder(context, -1);
        alertDialogBuilder.A(getResources().getString(R.string.mirafen_permission_request_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.E(getResources().getString(R.string.mirafen_permission_use_instruction));
        // The layout is inflated without a parent, and its root is cast to
        // PermissionInstructionView, so the root of mirafen_permission_explain_dialog must be that
        // type or the cast throws.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mirafen_permission_explain_dialog, null);
        alertDialogBuilder.F(rootView);
        PermissionInstructionView instructionView = (PermissionInstructionView) rootView;
        instructionView.setPermissionType(1, false);
        VAlertDialog alertDialogHost = (VAlertDialog) alertDialogBuilder.a();
        alertDialogHost.show();
        // These flags are set on the dialog after show, and they cover the rest of its life.
        alertDialogHost.setCanceledOnTouchOutside(false);
        alertDialogHost.setCancelable(false);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        activity = requireActivity();
        // Card style is set before the preferences are loaded from the resource.
        setCardStyle(true);
        setPreferencesFromResource(R.xml.privacy_agreement, rootKey);
        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object o) {
        // Returns false, so any change passed here is rejected.
        return false;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        if (preference == privacyPreference) {
            openPrivacyPage();
        } else if (preference == instructionsPreference) {
            showPermissionDialog();
        }
        // Returns true for every preference, including ones that match neither branch.
        return true;
    }

    @Override
    public void onResume() {
        // The entry event is reported before super.onResume, on every resume and not just the
        // first.
        BigDataReporter.getInstance().reportEntrance(1, 0, "006|001|28|035", null);
        super.onResume();
    }
}
