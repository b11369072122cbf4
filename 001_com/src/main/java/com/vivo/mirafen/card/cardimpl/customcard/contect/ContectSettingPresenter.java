/*
 * Sits between ContectSettingActivity and the contact helpers, running contact queries and unstar
 * calls on HeavyWorkerThread. The activity field is the shared state: detach sets it to null. Each
 * worker task checks it before touching the page, so work that finishes after onDestroy does
 * nothing to the page.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.content.Intent;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import java.util.ArrayList;

import app.contact.ContactUtils;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

/**
 * 联系人入口卡片设置页 Presenter
 */
public class ContectSettingPresenter {

    private ContectSettingActivity activity;

    public ContectSettingPresenter(ContectSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the contacts app's picker in a new, cleared task, then finishes this page whether or
     * not the launch succeeded. A failed launch is only logged.
     */
    public void openContactPicker() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage("com.android.contacts");
        intent.setAction("com.vivo.contacts.action.PICK_CONTACTS");
        intent.putExtra("picker_mode", "add_starred_mode");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.error("ContactSettingActivityPresenter", "failed to jump to add more starred contact");
        }
        activity.finish();
    }

    public void loadData() {
        AppLog.debugLegacy("ContactSettingActivityPresenter", "start load data");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MAX_VALUE sets no practical limit, so every starred contact is fetched.
                ArrayList<ContectInfo> contacts = ContactUtils.getStarredContacts(AppContextProvider.getContext(), Integer.MAX_VALUE);
                // A local copy, so that a concurrent detach cannot null the field between the
                // check and the call.
                ContectSettingActivity page = activity;
                if (page != null && page.isPageResumed()) {
                    page.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, since detach may have run after the
                            // post.
                            if (activity != null) {
                                activity.refreshContacts(contacts);
                            }
                        }
                    });
                }
            }
        });
    }

    public void detach() {
        activity = null;
    }

    public void unstarContact(ContectInfo contact) {
        AppLog.debugLegacy("ContactSettingActivityPresenter", "unstar contact");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If the page was detached before this task ran, the unstar is skipped.
                if (activity == null) {
                    return;
                }
                ContactUtils.unstarContact(activity.getApplicationContext(), contact.getContactId());
            }
        });
    }
}
