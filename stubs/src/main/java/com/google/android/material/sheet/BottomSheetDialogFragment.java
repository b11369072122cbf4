// Stand-in for the bottom sheet dialog fragment that the code names under com.google.android.material.sheet, a package
// the served Material library does not have (its sheet is in ...material.bottomsheet): a dialog fragment whose dialog is a BottomSheetDialog.
package com.google.android.material.sheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
