/*
 * Shows the user's starred contacts as a fixed row of five icon slots, each with a remove button,
 * and lets them open a contact picker to add more. The VideoItemView helper created in onCreate
 * opens the picker, refreshes the data on every resume and deletes contacts. refreshContacts
 * rebuilds the whole row from a list it is given. removeContact rebuilds only the slots from the
 * removed index onward. Contact photos are decoded on a background handler and set on the main
 * thread only if the icon is still shown.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.contect.util.ContactUtils;
import com.vivo.hiboard.card.staticcard.customcard.contect.widget.ContectIconView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.common.view.ViewUtils;

import java.util.ArrayList;

public class ContectSettingActivity extends BaseActivity {
    private static final String TAG = "ContactSettingActivity";
    /**
     * Number of icon slots. After refreshContacts the container holds exactly this many children,
     * and the picker link is disabled once the list reaches this size.
     */
    private static final int STARRED_CONTACT_ICON_NUM = 5;

    private TextView jumpText;
    private View divider;
    private LinearLayout iconContainer;

    /**
     * Created in onCreate after initViews. The click listener set in initViews reads this field
     * only when clicked, so the field is set by then.
     */
    private VideoItemView contactPresenter;
    private ArrayList<ContectInfo> contactInfoList;

    private boolean resumed;
    /**
     * Recomputed by both refreshContacts and removeContact; true disables the picker link.
     */
    private boolean full = false;
    private boolean nightMode;

    @Override
    public void setContentView() {
        setContentView(R.layout.contact_card_setting_layout);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        contactPresenter = new VideoItemView(this);
        ThemeManager.getInstance().setNightModeEnabled(true);
    }

    protected void initViews() {
        contactInfoList = new ArrayList<>();
        getTitleView().setCenterText(getString(R.string.contact_card_starred_contact_title));
        iconContainer = findViewById(R.id.contact_setting_icon_container);
        jumpText = findViewById(R.id.contact_setting_tv_jump);

        // Index 2 of the relative compound drawables is the end drawable; auto-mirroring flips it
        // in right-to-left layouts.
        Drawable drawable = jumpText.getCompoundDrawablesRelative()[2];
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }

        jumpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contactPresenter.openPicker();
            }
        });
        divider = findViewById(R.id.contact_divider);

        ViewUtils.setVisibility(divider, View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        contactPresenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Copies the given list into contactInfoList and rebuilds every slot. A null list is logged
     * and ignored, which leaves the current icons as they are.
     */
    public void refreshContacts(ArrayList<ContectInfo> infos) {
        if (infos == null) {
            HiLogger.error(TAG, "contactInfoList is null");
            return;
        }
        HiLogger.info(TAG, "start refresh view");
        HiLogger.info(TAG, "contactInfoList size: " + infos.size());
        this.contactInfoList.clear();
        this.contactInfoList.addAll(infos);
        iconContainer.removeAllViews();
        // For example, five or more contacts disable the link, while three contacts leave it
        // enabled.
        full = contactInfoList.size() >= STARRED_CONTACT_ICON_NUM;
        jumpText.setEnabled(!full);

        // Night mode is read once per rebuild and chooses which default photo to show.
        nightMode = ThemeManager.getInstance().isNightMode();

        // i outlives the first loop so the second loop continues from it. With three contacts,
        // slots 0 to 2 get contacts and slots 3 and 4 get empty icons. Contacts past the fifth
        // stay in the list but are not shown.
        int i = 0;
        for (; i < contactInfoList.size() && i < STARRED_CONTACT_ICON_NUM; i++) {
            final ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(
                    R.layout.contact_icon, iconContainer, false);
            ContectInfo info = contactInfoList.get(i);
            final long photoId = info.getPhotoId();

            // A photo id of -1 means there is no stored photo, so a bundled default image is used
            // instead.
            if (photoId == -1) {
                if (!nightMode) {
                    icon.setIcon(R.drawable.contact_card_default_photo);
                } else {
                    icon.setIcon(R.drawable.contact_card_default_photo_night);
                }
            } else {
                // Reading and decoding the photo runs off the main thread. The bitmap is applied
                // back on the UI thread, and the isShown check skips icons that were removed or
                // hidden in the meantime.
                BackgroundHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        byte[] defaultImage = ContactUtils.loadPhotoBytes(AppContextHolder.getContext(), photoId);
                        final Bitmap bit = BitmapFactory.decodeByteArray(defaultImage, 0,
                                defaultImage.length);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (icon.isShown()) {
                                    icon.setIcon(bit);
                                }
                            }
                        });
                    }
                });
            }
            icon.setTitle(ContactUtils.fitTitle(icon.getTitleView(),
                    info.getDisplayName()));
            // The index is captured per icon so its remove button deletes the matching list entry.
            final int position = i;
            icon.setRemoveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeContact(position);
                }
            });
            iconContainer.addView(icon);
        }
        // fill the remaining slots with empty icons
        for (; i < STARRED_CONTACT_ICON_NUM; i++) {
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(
                    R.layout.contact_icon, iconContainer, false);
            icon.setIcon(R.drawable.contact_card_empty_icon);
            iconContainer.addView(icon);
        }
    }

    /**
     * Deletes the contact through the helper and from the list, then replaces each slot from
     * position onward in place, using removeViewAt followed by addView at the same index. Example
     * with four contacts, removing index 1: slots 1 and 2 are rebuilt with the contacts that were
     * at 2 and 3, slot 3 becomes empty, and slot 4 is replaced by a new empty icon.
     */
    private void removeContact(int position) {
        HiLogger.info(TAG, "rearrange contact icon");
        ContectInfo contact = contactInfoList.get(position);
        contactPresenter.deleteContact(contact);
        nightMode = ThemeManager.getInstance().isNightMode();
        contactInfoList.remove(position);
        int i = position;
        for (; i < contactInfoList.size() && i < STARRED_CONTACT_ICON_NUM; i++) {
            iconContainer.removeViewAt(i);
            final ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(
                    R.layout.contact_icon, iconContainer, false);
            final ContectInfo contact1 = contactInfoList.get(i);
            long photoId = contact1.getPhotoId();
            if (photoId == -1) {
                if (!nightMode) {
                    icon.setIcon(R.drawable.contact_card_default_photo);
                } else {
                    icon.setIcon(R.drawable.contact_card_default_photo_night);
                }
            } else {
                BackgroundHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        byte[] defaultImage = ContactUtils.loadPhotoBytes(AppContextHolder.getContext(), contact1.getPhotoId());
                        final Bitmap bit = BitmapFactory.decodeByteArray(defaultImage, 0,
                                defaultImage.length);
                        // Posting to the icon runs the update on the main thread, just as
                        // runOnUiThread does in refreshContacts.
                        icon.post(new Runnable() {

                            @Override
                            public void run() {
                                if (icon.isShown()) {
                                    icon.setIcon(bit);
                                }

                            }
                        });

                    }
                });
            }
            icon.setTitle(ContactUtils.fitTitle(icon.getTitleView(),
                    contact1.getDisplayName()));

            // Remove listeners are bound again with the shifted index, because every later contact
            // moved down by one.
            final int position1 = i;
            icon.setRemoveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeContact(position1);
                }
            });
            iconContainer.addView(icon, i);
        }
        // Slots past the shortened list are replaced with empty placeholders, so the row keeps
        // five children.
        for (; i < STARRED_CONTACT_ICON_NUM; i++) {
            iconContainer.removeViewAt(i);
            ContectIconView icon = (ContectIconView) LayoutInflater.from(this).inflate(
                    R.layout.contact_icon, iconContainer, false);
            icon.setIcon(R.drawable.contact_card_empty_icon);
            iconContainer.addView(icon, i);
        }
        full = contactInfoList.size() >= STARRED_CONTACT_ICON_NUM;
        jumpText.setEnabled(!full);
    }

}
