/*
 * Shows up to five starred contacts as icon slots and lets the user unstar them or open a contact
 * picker. onResume asks ContectSettingPresenter to load starred contacts on a worker thread. The
 * presenter hands the list back to refreshContacts on the UI thread, but only while the page is
 * resumed. refreshContacts rebuilds all slots, and rearrangeIcons unstars one contact and rebuilds
 * the slots from its position on. Photos are decoded on HeavyWorkerThread and applied on the UI
 * thread only if the icon is still shown.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.cardimpl.customcard.contect.widget.ContectIconView;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

import app.contact.ContactUtils;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

/**
 * 联系人入口卡片设置页
 */
public class ContectSettingActivity extends BaseActivity {

    /**
     * Number of icon slots; the container holds exactly this many children after refreshContacts.
     */
    private static final int MAX_ICON = 5;

    private LinearLayout iconContainer;
    private TextView jumpView;
    /**
     * Contacts in display order. Slot i shows contactList.get(i) for i below MAX_ICON; later items
     * are kept but not shown.
     */
    private ArrayList<ContectInfo> contactList;
    private View divider;
    /**
     * True when five or more contacts exist, which disables the picker entry.
     */
    private boolean full = false;
    private ContectSettingPresenter presenter;

    private boolean nightMode;

    /**
     * Set in onResume and cleared in onPause. The presenter reads it to drop results that arrive
     * while the page is not in front.
     */
    private boolean resumed = false;

    /**
     * Unstars the contact at index and replaces every slot from index up to MAX_ICON, so later
     * contacts move up one slot. For example, with three contacts and index 0, slots 0 and 1 get
     * the former second and third contacts, and slots 2 to 4 become empty. Slots before index keep
     * their views and listeners, whose positions are still correct.
     */
    private void rearrangeIcons(int index) {
        AppLog.debugLegacy("ContactSettingActivity", "rearrange contact icon");
        ContectInfo contect = contactList.get(index);
        presenter.unstarContact(contect);
        nightMode = NightModeManager.getInstance().isNightMode();
        // The list must shrink before the loop so that get(index) returns the contact that moved
        // into this slot. With seven contacts and index 1, six remain, slots 1 to 4 are rebuilt,
        // and the sixth contact becomes visible in slot 4.
        contactList.remove(index);
        for (; index < Math.min(MAX_ICON, contactList.size()); index++) {
            // Removing and then adding at the same index keeps the child count at MAX_ICON, which
            // every later removeViewAt relies on.
            iconContainer.removeViewAt(index);
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(R.layout.contact_icon, iconContainer, false);
            ContectInfo newContect = contactList.get(index);
            if (newContect.getPhotoId() == -1) {
                if (!nightMode) {
                    icon.setIcon(R.drawable.contact_card_default_photo);
                } else {
                    icon.setIcon(R.drawable.contact_card_default_photo_night);
                }
            } else {
                // 加载联系人头像比较耗时，放APP后台线程执行。
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes = ContactUtils.getContactPhotoBlob(AppContextProvider.getContext(), newContect.getPhotoId());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // An icon replaced by a later rebuild is detached and no longer shown, so
                        // its late bitmap is not applied.
                        icon.post(new Runnable() {
                            @Override
                            public void run() {
                                // UI不可见时不设置头像。
                                if (icon.isShown()) {
                                    icon.setIcon(bitmap);
                                }
                            }
                        });
                    }
                });
            }
            icon.setTitle(ContactUtils.ellipsizePhoneText(icon.getTitleView(), newContect.getName()));
            // A per-slot copy of the loop variable: index keeps changing, and the listener must
            // capture a fixed value.
            int position = index;
            icon.setRemoveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rearrangeIcons(position);
                }
            });
            iconContainer.addView(icon, index);
        }
        // The remaining slots become empty placeholders with no remove listener.
        for (; index < MAX_ICON; index++) {
            iconContainer.removeViewAt(index);
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(R.layout.contact_icon, iconContainer, false);
            icon.setIcon(R.drawable.contact_card_empty_icon);
            iconContainer.addView(icon, index);
        }
        // Recomputed after the removal, so dropping from five contacts to four enables the picker
        // again.
        full = contactList.size() >= MAX_ICON;
        jumpView.setEnabled(!full);
    }

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Replaces the list and all views with the given contacts. A null list is logged and leaves
     * the current slots as they are. The presenter calls this on the UI thread.
     */
    public void refreshContacts(final ArrayList<ContectInfo> contactInfoList) {
        if (contactInfoList == null) {
            AppLog.error("ContactSettingActivity", "contactInfoList is null");
            return;
        }
        AppLog.debugLegacy("ContactSettingActivity", "start refresh view");
        AppLog.debugLegacy("ContactSettingActivity", "contactInfoList size: " + contactInfoList.size());
        contactList.clear();
        contactList.addAll(contactInfoList);
        // Cleared first so that exactly MAX_ICON slots are added below: one per contact up to
        // five, then empty icons.
        iconContainer.removeAllViews();
        full = contactList.size() >= MAX_ICON;
        jumpView.setEnabled(!full);

        // Read on each rebuild so that default photos match the current night mode.
        nightMode = NightModeManager.getInstance().isNightMode();

        int indexLoop = 0;

        for (; indexLoop < contactList.size() && indexLoop < MAX_ICON; indexLoop++) {
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(R.layout.contact_icon, iconContainer, false);
            ContectInfo contect = contactList.get(indexLoop);
            long photoId = contect.getPhotoId();
            if (photoId == -1) {
                if (!nightMode) {
                    icon.setIcon(R.drawable.contact_card_default_photo);
                } else {
                    icon.setIcon(R.drawable.contact_card_default_photo_night);
                }
            } else {
                // 加载联系人头像比较耗时，放APP后台线程执行。
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes = ContactUtils.getContactPhotoBlob(AppContextProvider.getContext(), photoId);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // UI不可见时不设置头像。
                                if (icon.isShown()) {
                                    icon.setIcon(bitmap);
                                }
                            }
                        });
                    }
                });
            }
            icon.setTitle(ContactUtils.ellipsizePhoneText(icon.getTitleView(), contect.getName()));
            // Fixed copy of the slot index for the remove listener; it equals the contact's
            // current position in contactList.
            int index = indexLoop;
            icon.setRemoveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rearrangeIcons(index);
                }
            });
            iconContainer.addView(icon);
        }
        for (; indexLoop < MAX_ICON; indexLoop++) {
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(R.layout.contact_icon, iconContainer, false);
            icon.setIcon(R.drawable.contact_card_empty_icon);
            iconContainer.addView(icon);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.contact_card_setting_layout);
    }

    /**
     * Creates contactList before any refresh can use it. The picker entry calls the presenter,
     * which onCreate creates right after this.
     */
    protected void initView() {
        contactList = new ArrayList<>();
        getTitleView().setTitle(getString(R.string.contact_card_starred_contact_title));
        iconContainer = findViewById(R.id.contact_setting_icon_container);
        jumpView = findViewById(R.id.contact_setting_tv_jump);
        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openContactPicker();
            }
        });
        divider = findViewById(R.id.contact_divider);
        ReflectUtils2.setNightMode(divider, 0);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter = new ContectSettingPresenter(this);
        NightModeManager.getInstance().updateNightModeState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loadData, because the presenter drops results while isPageResumed is false.
        resumed = true;
        // Rebuilds the slots from the current starred contacts each time the page comes to the
        // front.
        presenter.loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference so its pending worker tasks no longer reach this
        // activity.
        presenter.detach();
    }
}
