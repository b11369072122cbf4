/*
 * Shows a card with two rows of contact icons: starred contacts, and recent call-log entries.
 * refreshView receives one mixed list of ContectInfo, splits it by type, and compares each half
 * with the copy kept from the last refresh. Only a changed half has its icons rebuilt. Avatars
 * with a photo id are loaded and decoded on a background handler, then set on the icon's own view
 * queue. Other callbacks switch default avatars for night mode, swap the content for a privacy
 * view when the keyguard locks, and report visibility changes to the presenter, which must be set
 * before any click or refresh.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import app.util3.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.contect.util.ContectUtils;
import com.vivo.hiboard.card.staticcard.customcard.contect.widget.ContectIconView;
import com.vivo.hiboard.framework.log.HiLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ContactCard is used to display starred contact and recent call log
 * ContactCard 用于显示常用联系人和最近电话
 */

public class ContectCard extends AbstractCardView {
    private static final String TAG = "ContactCard";

    // starred contact
    public static final int STARRED_CONTACT = 0;
    // recently call log
    public static final int CALL_LOG = 1;
    /**
     * Caps how many starred contacts get an icon, and the "add starred contact" entry is only
     * added while fewer than this many are shown; the call-log row has no such cap.
     */
    public static final int MAX_ITEM_COUNT = 5;

    private TextView mTvMoreStarredContact;
    private TextView mTvRecentCallLog;
    private View mContentView;
    private LinearLayout mStarredContactLayout;
    private LinearLayout mCallLogLayout;
    private Context mContext;
    private boolean mIsNightMode;
    private ContectContract.Presenter mPresenter;

    // Save the contact information displayed
    // 保存显示的联系人信息
    private ArrayList<ContectInfo> mStarredContectInfoList;
    /**
     * Call-log entries from the last applied refresh, kept in arrival order so the next refresh
     * can compare them index by index.
     */
    private ArrayList<ContectInfo> mCallLogInfoList;
    /**
     * Both change flags start true so the first refresh always builds both rows; after each row is
     * rebuilt its flag goes back to false until a later comparison finds a difference.
     */
    private boolean mIsStartedContactInfoChange = true;
    private boolean mIsCallInfoChange = true;
    private TextView mTvEdit;

    /**
     * A photo id equal to NO_PHOTO means a bundled default avatar is shown instead of loading
     * photo bytes.
     */
    public static final int NO_PHOTO = -1;
    public static final int NO_CONTACT_ID = -1;
    /**
     * Shared across all instances: the number of starred icons drawn by the last refresh, never
     * more than MAX_ITEM_COUNT.
     */
    public static int CONTACT_CNT;

    public ContectCard(Context context) {
        this(context, null);
    }

    public ContectCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContectCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The night-mode flag is read once here and later updated only through onNightModeChange, so
     * rows rebuilt in between pick their default avatar from this cached value.
     */
    public ContectCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
        // Card type id 24 is the same value passed to ClickReporter and CardVisibleMessage2
        // throughout this class.
        mCardTypeId = 24;
        mStarredContectInfoList = new ArrayList<>();
        mCallLogInfoList = new ArrayList<>();
        mIsNightMode = ThemeManager.getInstance().isNightMode();
    }

    @Override

    protected void onFinishInflate() {
        super.onFinishInflate();
        HiLogger.debug(TAG,"onFinishInflate");

        mCardType = 24;
        // Placeholder text shown instead of the starred row when there are no starred contacts;
        // tapping it asks the presenter to add one, like the add entry inside the row.
        mTvMoreStarredContact = (TextView) findViewById(R.id.contact_card_tv_contact_replace);
        mTvMoreStarredContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addStarredContact();
            }
        });

        mTvRecentCallLog = (TextView) findViewById(R.id.contact_card_tv_calllog_replace);
        mStarredContactLayout = (LinearLayout) findViewById(R.id.contact_card_contact_layout);
        mCallLogLayout = (LinearLayout) findViewById(R.id.contact_card_calllog_layout);
        findViewById(R.id.contact_card_layout);
        mContentView = findViewById(R.id.contact_card_content_view);

        // The shared headline setting view is made visible and restyled as a bold black "edit"
        // link that opens contact settings.
        mTvEdit = (TextView) findViewById(R.id.card_headline_setting);
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(R.string.contact_card_headline_setting);
        Typeface type = Typeface.defaultFromStyle(Typeface.BOLD);
        mTvEdit.setTypeface(type);
        mTvEdit.setTextColor(getResources().getColor(R.color.black_color, null));
        mTvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.debug(TAG, "click contact card title to jump to " +
                        "contact setting");
                mPresenter.openContactSetting();

                // Each click report sends "1" or "2" depending on isPrimaryReportType, plus the
                // presenter's name, extra and position, and ends with a tag naming which element
                // was tapped.
                ClickReporter.getInstance().reportClick(24, "0",
                        mPresenter.isPrimaryReportType() ? "1" : "2", mPresenter.getReportCardName(),
                        mPresenter.getReportExtra(), mPresenter.getCardPosition(), "contact_card_edit");
            }
        });
    }

    /**
     * The whole comparison and rebuild runs as one task posted to mHandler, so the kept lists and
     * the views are updated together. A null list is logged and ignored, which leaves the current
     * rows unchanged.
     */
    public void refreshView(final List<ContectInfo> infoList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(infoList == null) {
                    HiLogger.error(TAG, "refreshView on error, infoList is null");
                    return;
                }
                HiLogger.debug(TAG, "contact card refresh view");

				//判断通讯录卡片的数据是否发生变化
                ArrayList<ContectInfo> starredContectInfos = new ArrayList<>();
                ArrayList<ContectInfo> callLogInfos = new ArrayList<>();
                // Only type STARRED_CONTACT goes to the starred half; every other type value, not
                // only CALL_LOG, is treated as a call-log entry.
                for (ContectInfo contactInfo : infoList) {
                    if (contactInfo.getType() == STARRED_CONTACT) {
                        starredContectInfos.add(contactInfo);
                    } else {
                        callLogInfos.add(contactInfo);
                    }
                }

                // Equal sizes are compared element by element with isContentEqual, so the same
                // contacts in a different order still count as a change. A size difference is a
                // change at once.
                if (starredContectInfos.size() == mStarredContectInfoList.size()) {
                    for (int i = 0; i < starredContectInfos.size(); i++) {
                        if (!starredContectInfos.get(i).isContentEqual(mStarredContectInfoList.get(i))) {
                            mIsStartedContactInfoChange = true;
                            break;
                        }
                    }
                } else {
                    mIsStartedContactInfoChange = true;
                }

				// The kept list is replaced only when a change was found, so an unchanged half
				// keeps the object list that its icons and click listeners were built from.
				if (mIsStartedContactInfoChange) {
                	mStarredContectInfoList.clear();
                	mStarredContectInfoList.addAll(starredContectInfos);
				}

                // Same size-then-element check as the starred half, but it drives
                // mIsCallInfoChange.
                if (callLogInfos.size() == mCallLogInfoList.size()) {
                    for (int i = 0; i < callLogInfos.size(); i++) {
                        if (!callLogInfos.get(i).isContentEqual(mCallLogInfoList.get(i))) {
                            mIsCallInfoChange = true;
                            break;
                        }
                    }
                } else {
                    mIsCallInfoChange = true;
                }

                if (mIsCallInfoChange) {
                    mCallLogInfoList.clear();
                	mCallLogInfoList.addAll(callLogInfos);
				}

                // For example, 7 starred contacts give CONTACT_CNT 5, and 3 give 3.
                CONTACT_CNT = mStarredContectInfoList.size() <= MAX_ITEM_COUNT ?
                        mStarredContectInfoList.size() : MAX_ITEM_COUNT;

                HiLogger.debug(TAG, "mStarredContactInfoList size: " + mStarredContectInfoList.size());
                HiLogger.debug(TAG, "mCallLogInfoList size: " + mCallLogInfoList.size());

                //根据刷新后得到的数据进行界面更新
                if (mIsStartedContactInfoChange) {
                    // The flag is cleared before rebuilding, so the next refresh redraws this row
                    // only if its comparison sets the flag again.
                    mIsStartedContactInfoChange = false;
                    // An empty starred list hides the row and shows the placeholder text in its
                    // place.
                    if (mStarredContectInfoList.size() == 0) {
                        mStarredContactLayout.setVisibility(GONE);
                        mTvMoreStarredContact.setVisibility(VISIBLE);
                    } else {
                        HiLogger.debug(TAG, "start set starred contact info");
                        mTvMoreStarredContact.setVisibility(GONE);
                        mStarredContactLayout.setVisibility(VISIBLE);
                        // Old icons are removed first, so after the loop the children are exactly
                        // the drawn contacts followed by the optional add entry, in list order.
                        // onNightModeChange relies on that order.
                        mStarredContactLayout.removeAllViews();
                        int index = 0;
                        // Draws at most MAX_ITEM_COUNT icons. With 3 starred contacts the loop
                        // ends with index 3, and the add entry follows as the fourth child. With 5
                        // or more it ends at 5 and no add entry is added.
                        while (index < mStarredContectInfoList.size() && index < MAX_ITEM_COUNT) {
                            final ContectInfo info = mStarredContectInfoList.get(index);
                            final ContectIconView iconView = (ContectIconView) LayoutInflater.from(mContext).inflate(
                                    R.layout.contact_icon, mStarredContactLayout, false);
                            // With no photo, the default avatar is chosen from the cached
                            // night-mode flag. Otherwise the photo is fetched asynchronously, and
                            // the icon keeps whatever it had until the decoded bitmap arrives.
                            final long photoId = info.getPhotoId();
                            if (photoId == NO_PHOTO) {
                                if (!mIsNightMode) {
                                    iconView.setIcon(R.drawable.contact_card_default_photo);
                                } else {
                                    iconView.setIcon(R.drawable.contact_card_default_photo_night);
                                }
                            } else {
                                // Loading bytes and decoding the bitmap happen on the background
                                // handler, off the thread that runs this refresh.
                                BackgroundHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] avatarBytes = ContectUtils.loadPhotoBytes(AppContextHolder
                                                        .getAppContext(),
                                                photoId);
                                        final Bitmap avatar = BitmapFactory.decodeByteArray(avatarBytes, 0,
                                                avatarBytes.length);
                                        // The finished bitmap is posted through the icon view
                                        // itself, so it is applied on that view's UI queue rather
                                        // than on the background thread.
                                        iconView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iconView.setIcon(avatar);
                                            }
                                        });
                                    }
                                });
                            }

                            // The title is built by ContectUtils.buildTitle using the icon's title
                            // view and the display name.
                            iconView.setTitle(
                                    ContectUtils.buildTitle(iconView.getTitleView(), info.getDisplayName()));
                            iconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onContactClick(info);

                                    ClickReporter.getInstance().reportClick(24, "0",
                                            mPresenter.isPrimaryReportType() ? "1" : "2", mPresenter.getReportCardName(),
                                            mPresenter.getReportExtra(), mPresenter.getCardPosition(),
                                            "contact_card_contact");
                                }
                            });
                            mStarredContactLayout.addView(iconView);
                            index++;
                        }

                        // Entry for adding a starred contact while there is room left
                        if (index < MAX_ITEM_COUNT) {
                            // The add entry uses the same contact_icon layout as the contact icons
                            // and always shows the add drawable, whatever the night-mode flag.
                            final ContectIconView addStarredContactIconView = (ContectIconView) LayoutInflater.from(mContext).inflate(R.layout.contact_icon, mStarredContactLayout, false);
                            addStarredContactIconView.setIcon(R.drawable.contact_card_add_starred_contact);
                            addStarredContactIconView.setTitle(mContext.getString(R.string.contact_card_add_starred_contact));

                            addStarredContactIconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.addStarredContact();

                                    ClickReporter.getInstance().reportClick(24, "0", mPresenter.isPrimaryReportType() ? "1" : "2", mPresenter.getReportCardName(), mPresenter.getReportExtra(), mPresenter.getCardPosition(), "contact_card_add");
                                }

                            });
                            mStarredContactLayout.addView(addStarredContactIconView);
                        }
                    }
                }


                // The call-log row follows the same rules as the starred row: it is rebuilt only
                // on change, and an empty list shows the placeholder text.
                if (mIsCallInfoChange) {
                    mIsCallInfoChange = false;
                    if (mCallLogInfoList.size() == 0) {
                        mCallLogLayout.setVisibility(GONE);
                        mTvRecentCallLog.setVisibility(VISIBLE);
                    } else {
                        HiLogger.debug(TAG, "set call log info");
                        mTvRecentCallLog.setVisibility(GONE);
                        mCallLogLayout.setVisibility(VISIBLE);
                        mCallLogLayout.removeAllViews();
                        // Every call-log entry gets an icon, with no MAX_ITEM_COUNT limit. Its
                        // default avatar, photo loading, title and click handling match the
                        // starred icons.
                        for (int index = 0; index < mCallLogInfoList.size(); index++) {
                            final ContectInfo info = mCallLogInfoList.get(index);
                            final ContectIconView iconView = (ContectIconView) LayoutInflater.from(mContext).inflate(
                                    R.layout.contact_icon, mCallLogLayout, false);
                            final long photoId = info.getPhotoId();
                            if (photoId == NO_PHOTO) {
                                if (!mIsNightMode) {
                                    iconView.setIcon(R.drawable.contact_card_default_photo);
                                } else {
                                    iconView.setIcon(R.drawable.contact_card_default_photo_night);
                                }
                            } else {
                                BackgroundHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] avatarBytes = ContectUtils.loadPhotoBytes(AppContextHolder
                                                        .getAppContext(),
                                                photoId);
                                        final Bitmap avatar = BitmapFactory.decodeByteArray(avatarBytes, 0,
                                                avatarBytes.length);
                                        iconView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iconView.setIcon(avatar);
                                            }
                                        });
                                    }
                                });
                            }

                            iconView.setTitle(
                                    ContectUtils.buildTitle(iconView.getTitleView(), info.getDisplayName()));
                            iconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onContactClick(info);

                                    ClickReporter.getInstance().reportClick(24, "0",
                                            mPresenter.isPrimaryReportType() ? "1" : "2", mPresenter.getReportCardName(),
                                            mPresenter.getReportExtra(), mPresenter.getCardPosition(),
                                            "contact_card_contact");
                                }
                            });
                            mCallLogLayout.addView(iconView);
                        }

                    }
                }
            }
        });
    }

    /**
     * Untyped entry point: the object is cast to ContectContract.Presenter, so passing any other
     * type throws ClassCastException.
     */
    public void setPresenter(Object object) {
        setPresenter((ContectContract.Presenter) object);
    }

    public void setPresenter(ContectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * When the card leaves the window, the presenter is told it is not visible; this is skipped if
     * no presenter was ever set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setCardVisible(false);
            mPresenter.onCardInvisible("com.vivo.hiboard");
        }
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * Sets the card background and then updates, in place, only the icons that show a default
     * avatar. Loaded photos stay as they are. Child indices are assumed to match the kept list
     * order that refreshView drew.
     */
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            this.setBackgroundResource(R.drawable.card_bg_night);
        } else {
            this.setBackgroundResource(R.drawable.card_bg);
        }
        mIsNightMode = isNightMode;
        // After this loop index equals min(list size, MAX_ITEM_COUNT), which is exactly the child
        // position of the add entry when one exists.
        int index = 0;
        if (isNightMode) {
            while (index < mStarredContectInfoList.size() && index < MAX_ITEM_COUNT) {
                if (mStarredContectInfoList.get(index).getPhotoId() == NO_PHOTO) {
                    ((ContectIconView) mStarredContactLayout.getChildAt(index)).setIcon(R.drawable.contact_card_default_photo_night);
                }
                index++;
            }
            // The childCount check stops this from touching a child that is not there, for example
            // when 5 contacts filled the row and no add entry was added.
            if (index < MAX_ITEM_COUNT && index < mStarredContactLayout.getChildCount()) {
                ((ContectIconView) mStarredContactLayout.getChildAt(index)).setIcon(R.drawable.contact_card_add_starred_contact);
            }
            // Call-log children line up one-to-one with mCallLogInfoList, since that row is
            // neither capped nor given an add entry.
            for (int ind = 0; ind < mCallLogInfoList.size(); ind++) {
                if (mCallLogInfoList.get(ind).getPhotoId() == NO_PHOTO) {
                    ((ContectIconView) mCallLogLayout.getChildAt(ind)).setIcon(R.drawable.contact_card_default_photo_night);
                }
            }
        } else {
            while (index < mStarredContectInfoList.size() && index < MAX_ITEM_COUNT) {
                if (mStarredContectInfoList.get(index).getPhotoId() == NO_PHOTO) {
                    ((ContectIconView) mStarredContactLayout.getChildAt(index)).setIcon(R.drawable.contact_card_default_photo);
                }
                index++;
            }

            if (index < MAX_ITEM_COUNT && index < mStarredContactLayout.getChildCount()) {
                ((ContectIconView) mStarredContactLayout.getChildAt(index)).setIcon(R.drawable.contact_card_add_starred_contact);
            }

            for (int ind = 0; ind < mCallLogInfoList.size(); ind++) {
                if (mCallLogInfoList.get(ind).getPhotoId() == NO_PHOTO) {
                    ((ContectIconView) mCallLogLayout.getChildAt(ind)).setIcon(R.drawable.contact_card_default_photo);
                }
            }
        }
    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    /**
     * A true direction marks the card visible, but only when BaseUtils.getVisibleState reports a
     * non-zero state for this view. A false direction always reports the card invisible. Both
     * paths need mPresenter to be set.
     */
    public void fromLauncherInOut(boolean direction) {
        HiLogger.debug(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && BaseUtils.getVisibleState(this) != 0) {
            HiLogger.debug(TAG, "fromLauncherInOut: move in");
            // Posts a CardVisibleMessage2 for card 24 through the default EventBus's d method, the
            // same call used in onVisibilityChanged.
            EventBus.getDefault().d(new CardVisibleMessage2(24));
            mPresenter.setCardVisible(true);
        }
        if (!direction) {
            mPresenter.onCardInvisible("com.vivo.hiboard");
        }
    }

    /**
     * Refreshes mListPos from the presenter on every visibility change, before any checks.
     * Exposure and visible events fire only for a view with an id that became VISIBLE.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mListPos = mPresenter.getCardPosition();
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            // Outside the launcher the card is always marked exposed. Inside it, this happens only
            // while the launcher is in the foreground.
            if (!BaseUtils.isLauncherEnvironment() || (BaseUtils.isLauncherEnvironment() && BaseUtils.isLauncherInForeground())) {
                BaseUtils.markCardExposed(ContectCard.this);
                EventBus.getDefault().d(new CardVisibleMessage2(24));
                if (mPresenter != null) {
                    mPresenter.setCardVisible(true);
                }
            }
        }

        // A view going GONE counts as the card becoming invisible only when that view's toString
        // begins with the given launcher class-name prefix.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onCardInvisible("com.vivo.hiboard");
            }
        }
    }

    /**
     * Receives keyguard lock state changes on the main thread through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        HiLogger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ?
                mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " " +
                "locked: " + msg.isLocked());

        if (mContentView != null && mPrivacyView != null) {
            // Hides the contents only if all of these hold: the content is showing, the privacy
            // switch is off, the device is secure, and the keyguard is now locked. The privacy
            // view is then sized to match the hidden content.
            if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch
                    && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure() && msg.isLocked()) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.syncPrivacyViewSize(mPrivacyView, mContentView);
            }

            // On unlock, hidden contents are always restored, whatever the privacy switch or
            // device security state.
            if (mContentView.getVisibility() != View.VISIBLE && !msg.isLocked()) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        } else {
            HiLogger.error(TAG, "mContentView or mPrivacyView is null");
        }
    }

    /**
     * Stores the switch value and applies it at once. With the switch off on a secure, locked
     * device the contents are hidden; in every other case they are made visible again.
     */
    public void onPrivacySwitchChange(boolean isOpen) {
        HiLogger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isOpen);
        mPrivacySwitch = isOpen;
        // The nested locked check runs only when the device is secure. So switching off while
        // unlocked leaves the current views as they are.
        if (!mPrivacySwitch && mMainAppModuleService != null &&
                mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService != null && mMainAppModuleService.getIsKeyguardLocked()) {
                if (mContentView.getVisibility() == VISIBLE) {
                    mContentView.setVisibility(GONE);
                    mPrivacyView.setVisibility(VISIBLE);
                    BaseUtils.syncPrivacyViewSize(mPrivacyView, mContentView);
                }
            }
        } else {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns null when the content view is missing or is not a ViewGroup.
     */
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return ((ViewGroup) mContentView);
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Rereads night mode from ThemeManager and reapplies the background and default avatars
     * through onNightModeChange.
     */
    @Override
    public void resetCardBg() {
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        onNightModeChange(nightMode);
    }
}
