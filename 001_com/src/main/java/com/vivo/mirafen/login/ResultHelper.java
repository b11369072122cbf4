/*
 * Routes startActivityForResult and dialog requests through a headless framework fragment attached
 * to the host Activity under a fixed tag, so that results come back to a per-request listener
 * instead of the Activity. Static entry points first find or add that fragment, then hand it the
 * request. Because the fragment is added with an asynchronous commit, it may not be attached yet;
 * the fragment then queues the request and replays the queue in onCreate. Result callbacks are
 * kept in a list keyed by request code and consumed once each.
 */
package com.vivo.mirafen.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ResultHelper {

    /**
     * Walks down the ContextWrapper chain via getBaseContext until it meets an Activity; for
     * example a ContextThemeWrapper around an Activity yields that Activity, while an Application
     * context ends the loop and yields null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns false only when activity is null; otherwise the request is registered and either
     * shown now or deferred, and true is returned.
     */
    public static boolean showDialogForResult(int requestCode, DialogFragment dialogFragment,
            FragmentActivity activity, String tag, ActivityResultListener listener) {
        if (activity != null) {
            InnerResultFragment resultF = null;
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            android.app.Fragment target = fragmentManager.findFragmentByTag(InnerResultFragment.TAG);
            if (target instanceof InnerResultFragment) {
                resultF = (InnerResultFragment) target;
            } else {
                // commitAllowingStateLoss runs later, so the new fragment is not yet added here
                // and the request below gets queued rather than started.
                resultF = new InnerResultFragment();
                fragmentManager.beginTransaction().add(resultF, InnerResultFragment.TAG)
                        .commitAllowingStateLoss();
            }
            resultF.showDialogOrDefer(requestCode, dialogFragment, activity, tag, listener);
            return true;
        }
        return false;
    }

    /**
     * Returns false when no Activity can be found behind the context, in which case no listener is
     * registered and nothing starts.
     */
    public static boolean startActivityForResultWithOptions(Context context, Intent i,
            int requestCode, Bundle options, ActivityResultListener listener) {
        Activity activity = findActivity(context);
        if (activity != null) {
            InnerResultFragment resultF = null;
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            android.app.Fragment target = fragmentManager.findFragmentByTag(InnerResultFragment.TAG);
            if (target instanceof InnerResultFragment) {
                resultF = (InnerResultFragment) target;
            } else {
                resultF = new InnerResultFragment();
                fragmentManager.beginTransaction().add(resultF, InnerResultFragment.TAG)
                        .commitAllowingStateLoss();
            }
            resultF.startActivityOrDefer(i, requestCode, options, listener);
            return true;
        }
        return false;
    }

    public static boolean startActivityForResult(Context context, Intent i, int requestCode,
            ResultHelper.ActivityResultListener listener) {
        return startActivityForResultWithOptions(context, i, requestCode, null, listener);
    }

    // Headless fragment that queues requests until it is attached, then dispatches results.
    public static class InnerResultFragment extends android.app.Fragment {
        static final String TAG = "result_fragment_tag";

        /**
         * Shared by activity starts and dialogs; each entry is removed after its first matching
         * result.
         */
        private List<ResultCallbackEntry> resultCallbacks =
                new ArrayList<InnerResultFragment.ResultCallbackEntry>(1);
        private List<PendingActivityStart> pendingActivityStarts;
        private SparseArray<String[]> pendingPermissions;
        private List<PendingDialog> pendingDialogs;
        private SparseArray<PermissionResultListener> permissionListeners;

        public void showDialogOrDefer(int requestCode, DialogFragment dialog, FragmentActivity activity,
                String tag, ActivityResultListener listener) {
            // A null listener registers nothing, so a later result for this request code reaches
            // no callback.
            if (listener != null) {
                resultCallbacks.add(new ResultCallbackEntry(requestCode, listener));
            }
            if (isAdded()) {
                // The dialog is shown on the support FragmentManager, while this fragment itself
                // lives in the framework FragmentManager.
                dialog.show(activity.getSupportFragmentManager(), tag);
            } else {
                if (pendingDialogs == null) {
                    pendingDialogs = new ArrayList<PendingDialog>(1);
                }
                pendingDialogs.add(new PendingDialog(dialog, tag));
            }
        }

        public void startActivityOrDefer(Intent i, int requestCode, Bundle options,
                ActivityResultListener listener) {
            if (listener != null) {
                resultCallbacks.add(new ResultCallbackEntry(requestCode, listener));
            }
            if (isAdded()) {
                // This fragment receives the result in onActivityResult below, not the Activity.
                startActivityForResult(i, requestCode, options);
            } else {
                if (pendingActivityStarts == null) {
                    pendingActivityStarts = new ArrayList<InnerResultFragment.PendingActivityStart>(
                            1);
                }
                pendingActivityStarts.add(new PendingActivityStart(i, requestCode, options));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Searches from the newest entry backwards, so with duplicate request codes the latest
            // listener wins; for entries (1,A), (2,B), (1,C) and result code 1, only C is called
            // and removed, A stays for a later result.
            int resultCallbakIndex = -1;
            for (int i = resultCallbacks.size() - 1; i >= 0; i--) {
                final ResultCallbackEntry entry = resultCallbacks.get(i);
                if (entry.requestCode == requestCode) {
                    entry.callback.onActivityResult(requestCode, resultCode, data);
                    resultCallbakIndex = i;
                    break;
                }
            }
            if (resultCallbakIndex > -1) {
                resultCallbacks.remove(resultCallbakIndex);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Queued work is replayed in this order: permissions, then activity starts, then
            // dialogs; each queue is nulled afterwards so it runs once.
            if (pendingPermissions != null) {
                for (int i = 0; i < pendingPermissions.size(); i++) {
                    int key = pendingPermissions.keyAt(i);
                    requestPermissions(pendingPermissions.get(key), key);
                }
                pendingPermissions = null;
            }
            if (pendingActivityStarts != null) {
                for (PendingActivityStart entry : pendingActivityStarts) {
                    startActivityForResult(entry.intent, entry.requestCode, entry.options);
                }
                pendingActivityStarts = null;
            }
            if (pendingDialogs != null) {
                for (PendingDialog entry : pendingDialogs) {
                    // Dialogs are shown only if the host is a FragmentActivity; otherwise they are
                    // dropped when the list is cleared.
                    if (getActivity() instanceof FragmentActivity) {
                        entry.dialog.show(((FragmentActivity) getActivity())
                                .getSupportFragmentManager(), entry.tag);
                    }
                }
                pendingDialogs = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            // The listener for a request code is called at most once and then removed; results
            // with no registered listener are ignored.
            if (permissionListeners != null) {
                PermissionResultListener listener = permissionListeners.get(requestCode);
                if (listener != null) {
                    listener.onPermissionsResult(requestCode, permissions, grantResults);
                    permissionListeners.remove(requestCode);
                }
            }
        }

        /**
         * Holds an activity start queued until the fragment is created.
         */
        private static class PendingActivityStart {

            public PendingActivityStart(Intent intent, int requestCode, Bundle options) {
                this.intent = intent;
                this.requestCode = requestCode;
                this.options = options;
            }

            Intent intent;
            int requestCode;
            Bundle options;
        }

        /**
         * Holds a dialog and its tag queued until the fragment is created.
         */
        private static class PendingDialog {
            public PendingDialog(DialogFragment dialog, String tag) {
                this.dialog = dialog;
                this.tag = tag;
            }

            DialogFragment dialog;
            String tag;
        }

        /**
         * Pairs a request code with the listener that receives its single result.
         */
        private static class ResultCallbackEntry {
            public ResultCallbackEntry(int requestCode, ActivityResultListener callback) {
                this.requestCode = requestCode;
                this.callback = callback;
            }

            int requestCode;
            ActivityResultListener callback;
        }
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionResultListener {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
