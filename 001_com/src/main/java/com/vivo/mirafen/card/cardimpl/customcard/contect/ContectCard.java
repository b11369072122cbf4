/*
 * Drives a contact card with one row of up to five starred contacts and a second row of call-log
 * style entries; tapping an entry dials the contact. `refreshCard`, which `onCardVisible` also
 * calls, runs `getContactInfo`. That method waits 500 ms on a background thread, loads both lists,
 * merges them and hands them to `onCardDataChange`. A null list is reported as an exception event.
 * Otherwise `refreshViewContent` posts to `mHandler`, splits the entries by type, compares them
 * with the cached lists and rebuilds only the rows that changed. Photos are decoded off the UI
 * thread and set through `View.post`. `onNightModeChanged` swaps default icons on existing
 * children by index, so child order must match the cached list order.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.contact.ContactUtils;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.contect.widget.ContectIconView;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContectCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "ContactCard";
    /**
     * Caps the starred row and is also passed as the limit to the starred contact query.
     */
    public static final int MAX_ITEM_COUNT = 5;
    /**
     * Type values for entries; `refreshViewContent` treats any type other than `STARRED_CONTACT`
     * as a call-log entry.
     */
    public static final int STARRED_CONTACT = 0;
    public static final int CALL_LOG = 1;
    /**
     * Photo id meaning "no photo"; `onNightModeChanged` compares against the literal -1 for the
     * same check.
     */
    public static final int NO_PHOTO = -1;
    public static final int NO_CONTACT_ID = -1;
    /**
     * Static, so it is shared by every instance; each refresh sets it to the starred count clamped
     * to `MAX_ITEM_COUNT`.
     */
    public static int CONTACT_CNT = 0;

    private TextView mTvMoreStarredContact;
    private TextView mTvRecentCallLog;
    private LinearLayout mStarredContactLayout;
    private LinearLayout mCallLogLayout;
    private View mContentView;
    private Context mContext;
    /**
     * The last lists rendered, compared element by element with `isSameAs` on each refresh.
     */
    private ArrayList<ContectInfo> mStarredContectInfoList;
    private ArrayList<ContectInfo> mCallLogInfoList;
    /**
     * Both flags start true, so the first refresh builds both rows even when the lists are empty;
     * they are reset to false after each rebuild.
     */
    private boolean mIsStartedContactInfoChange = true;
    private boolean mIsCallInfoChange = true;
    /**
     * Chooses the day or night default photo when icons are built; kept up to date by
     * `onNightModeChanged`.
     */
    private boolean mIsNightMode = false; // 日间/夜间模式

    private TextView mTvEdit = null;

    public ContectCard(Context context) {
        this(context, null);
    }

    public ContectCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContectCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContectCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
        mCardTypeId = 24;
        mStarredContectInfoList = new ArrayList<>();
        mCallLogInfoList = new ArrayList<>();
        mIsNightMode = NightModeManager.getInstance().isNightMode();
    }

    // 执行打电话操作
    private void dial(ContectInfo info) {
        AppLog.debugLegacy(TAG, "call dial");
        // Cast so the map can travel as a `Serializable` extra; the map keys are used as the phone
        // numbers.
        HashMap<String, String> phoneMap = (HashMap<String, String>) info.getPhoneNumbers();
        if (phoneMap == null) {
            AppLog.error(TAG, "phoneMap data error");
            return;
        } else {
            // Zero numbers shows a toast, exactly one dials at once, and more than one opens a
            // selection screen with the whole map.
            if (phoneMap.size() == 0) {
                ToastUtils.showToastText(mContext, mContext.getString(R.string.contact_no_phone_num), Toast.LENGTH_SHORT);
                return;
            } else if (phoneMap.size() == 1) {
                AppLog.debugLegacy(TAG, "dial direct");
                // 只有一个电话号码
                String phoneNum = phoneMap.keySet().iterator().next();

                // The feature flag chooses between dialing through `ContactUtils` and launching
                // `DialActivity` through the main module service.
                if (BaseUtils.isFeatureEnabled()) {
                    ContactUtils.dialPhoneNumber(mContext.getApplicationContext(), phoneNum);
                } else {
                    Intent intent = new Intent(mContext, DialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", phoneNum);
                    intent.putExtras(bundle);
                    // With no module service, nothing is launched and no error is shown; the same
                    // holds for every jump in this class.
                    if (mMainAppModuleService != null) {
                        mMainAppModuleService.startToActivityFromDismiss(intent, mContext, NO_CONTACT_ID, "contact_card");
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "dial with user select phone number");

                // 多个电话号码需要用户选择
                Intent intent = new Intent(mContext, PhoneNumSelectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("phoneNumMap", phoneMap);
                intent.putExtras(bundle);
                if (mMainAppModuleService != null) {
                    mMainAppModuleService.startToActivityFromDismiss(intent, mContext, NO_CONTACT_ID, "contact_card");
                }
            }
        }
    }

    /**
     * 获取星标联系人和最近通话记录
     */
    private void getContactInfo() {
        // The query runs on the heavy worker thread after 500 ms; `onCardDataChange` is therefore
        // called from that thread, not the UI thread.
        HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ContectInfo> contectInfoList = new ArrayList<>();
                ArrayList<ContectInfo> starredContactList = ContactUtils.getStarredContacts(AppContextProvider.getContext(), MAX_ITEM_COUNT);
                ArrayList<ContectInfo> recentCallLogList = ContactUtils.getEmptyContactList(AppContextProvider.getContext());
                // Starred entries go first, but the rows are later split by each entry's type, not
                // by its position in this list.
                contectInfoList.addAll(starredContactList);
                contectInfoList.addAll(recentCallLogList);

                onCardDataChange(contectInfoList);
            }
        }, 500);

    }

    // 跳转至添加星标联系人页面
    private void jumpToAddStarredContact() {
        // Targets the contacts app's picker explicitly by package and action; `CLEAR_TASK`
        // combined with `NEW_TASK` starts the picker in a fresh task.
        Intent intent = new Intent();
        intent.setPackage("com.android.contacts");
        intent.setAction("com.vivo.contacts.action.PICK_CONTACTS");
        intent.putExtra("picker_mode", "add_starred_mode");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (mMainAppModuleService != null) {
            mMainAppModuleService.startToActivityFromDismiss(intent, mContext, NO_CONTACT_ID, String.valueOf(24));
        }
    }

    // 跳转至联系人设置页面
    private void jumpToContactSetting() {
        Intent intent = new Intent(mContext, ContectSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mMainAppModuleService != null) {
            mMainAppModuleService.startToActivityFromDismiss(intent, mContext, NO_CONTACT_ID, String.valueOf(24));
        }
    }

    private void onCardDataChange(List<ContectInfo> infoList) {
        int size = (infoList != null) ? infoList.size() : 0;
        AppLog.debugLegacy(TAG, "contact card onCardDataChange, size: " + size);

        // 数据为空时上报异常
        if (infoList == null) {
            Map<String, String> map = new HashMap<>();
             map.put("exception_id", "2");
             map.put("card_id", String.valueOf(24));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", map);
        } else {
            // 数据有效时刷新卡片
            refreshViewContent(infoList);
        }
    }

    // 根据更新数据刷新卡片显示
    private void refreshViewContent(List<ContectInfo> infoList) {
        // All view work is posted to `mHandler` because the caller runs on the worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (infoList == null) {
                    AppLog.error(TAG, "refreshView on error, infoList is null");
                    return;
                }

                AppLog.debugLegacy(TAG, "contact card refresh view");

                // 先从infoList分别取出星标联系人和通话记录
                ArrayList<ContectInfo> starredContactList = new ArrayList<>();
                ArrayList<ContectInfo> callLogList = new ArrayList<>();
                // Example: types [0, 1, 0, 1] give two starred entries and two call-log entries,
                // each in its original relative order.
                for (ContectInfo info : infoList) {
                    if (info.getType() == STARRED_CONTACT) {
                        starredContactList.add(info);
                    } else {
                        callLogList.add(info);
                    }
                }

                // 先判断starred联系人是否改变，如果改变则更新mStarredContectInfoList
                if (starredContactList.size() == mStarredContectInfoList.size()) {
                    for (int i = 0; i < starredContactList.size(); i++) {
                        if (starredContactList.get(i).isSameAs(mStarredContectInfoList.get(i))) {
                            continue;
                        } else {
                            mIsStartedContactInfoChange = true;
                            break;
                        }
                    }
                } else {
                    mIsStartedContactInfoChange = true;
                }

                // The cache is replaced only on change, so an unchanged refresh keeps the existing
                // views and list objects.
                if (mIsStartedContactInfoChange) {
                    mStarredContectInfoList.clear();
                    mStarredContectInfoList.addAll(starredContactList);
                }

                // 再判断最近通话联系人是否改变，如果改变则更新mCallLogInfoList
                if (callLogList.size() == mCallLogInfoList.size()) {
                    for (int i = 0; i < callLogList.size(); i++) {
                        if (callLogList.get(i).isSameAs(mCallLogInfoList.get(i))) {
                            continue;
                        } else {
                            mIsCallInfoChange = true;
                            break;
                        }
                    }
                } else {
                    mIsCallInfoChange = true;
                }

                if (mIsCallInfoChange) {
                    mCallLogInfoList.clear();
                    mCallLogInfoList.addAll(callLogList);
                }

                //最多展示5个
                CONTACT_CNT = mStarredContectInfoList.size() <= MAX_ITEM_COUNT ? mStarredContectInfoList.size() : MAX_ITEM_COUNT;

                AppLog.debugLegacy(TAG, "mStarredContactInfoList size: " + mStarredContectInfoList.size());
                AppLog.debugLegacy(TAG, "mCallLogInfoList size: " + mCallLogInfoList.size());

                // 根据数据是否有效设置卡片显示内容
                if (mIsStartedContactInfoChange) {
                    // Reset before rebuilding, so the next refresh only rebuilds if its data
                    // differs from this new cache.
                    mIsStartedContactInfoChange = false;
                    // With no starred contacts, the placeholder text is shown instead; its click,
                    // set in `onFinishInflate`, opens the picker.
                    if (mStarredContectInfoList.size() == 0) {
                        mStarredContactLayout.setVisibility(View.GONE);
                        mTvMoreStarredContact.setVisibility(View.VISIBLE);
                    } else {
                        AppLog.debugLegacy(TAG, "start set starred contact info");

                        mTvMoreStarredContact.setVisibility(View.GONE);
                        mStarredContactLayout.setVisibility(View.VISIBLE);
                        // Old icons are removed first so that the row's child indexes line up with
                        // `mStarredContectInfoList` again.
                        mStarredContactLayout.removeAllViews();
                        int position = 0;
                        // `position` stops the loop at five icons even if the cached list holds
                        // more.
                        for (int m = 0; m < mStarredContectInfoList.size() && position < MAX_ITEM_COUNT; m++) {
                            ContectInfo info = mStarredContectInfoList.get(m);
                            ContectIconView iconView = (ContectIconView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.contact_icon, mStarredContactLayout, false);
                            long photoId = info.getPhotoId();
                            if (photoId == NO_PHOTO) {
                                // 无头像时显示默认头像
                                if (!mIsNightMode) {
                                    iconView.setIcon(R.drawable.contact_card_default_photo);
                                } else {
                                    iconView.setIcon(R.drawable.contact_card_default_photo_night);
                                }
                            } else {
                                // 有头像时显示头像信息
                                HeavyWorkerThread.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] img = ContactUtils.getContactPhotoBlob(AppContextProvider.getContext(), photoId);
                                        Bitmap photo = BitmapFactory.decodeByteArray(img, 0, img.length);

                                        iconView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iconView.setIcon(photo);
                                            }
                                        });
                                    }
                                });
                            }

                            // 设置名字(如果是英文，则自行实现字符的换行和显示)
                            iconView.setTitle(ContactUtils.ellipsizePhoneText(iconView.getTitleView(), info.getName()));
                            position++;
                            iconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dial(info);
                                    DataReportHelper2.getInstance()
                                            .reportCardClick(24, "0","1",
                                                    getCardExposedType(), getOpenId(),
                                                    getCardPos(), "contact_card_contact");
                                }
                            });
                            mStarredContactLayout.addView(iconView);
                        }

                        // 星标联系人不足5个时增加一个添加按钮
                        if (position < MAX_ITEM_COUNT) {
                            ContectIconView iconView = (ContectIconView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.contact_icon, mStarredContactLayout, false);
                            iconView.setIcon(R.drawable.contact_card_add_starred_contact);
                            iconView.setTitle(mContext.getString(R.string.contact_card_add_starred_contact));
                            iconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToAddStarredContact();
                                    DataReportHelper2.getInstance()
                                            .reportCardClick(24, "0","1",
                                                    getCardExposedType(),getOpenId(),
                                                    getCardPos(), "contact_card_add");
                                }
                            });
                            mStarredContactLayout.addView(iconView);
                        }
                    }
                }

                if (mIsCallInfoChange) {
                    mIsCallInfoChange = false;
                    if (mCallLogInfoList.size() == 0) {
                        mCallLogLayout.setVisibility(View.GONE);
                        mTvRecentCallLog.setVisibility(View.VISIBLE);
                    } else {
                        AppLog.debugLegacy(TAG, "set call log info");
                        mTvRecentCallLog.setVisibility(View.GONE);
                        mCallLogLayout.setVisibility(View.VISIBLE);
                        mCallLogLayout.removeAllViews();
                        // Unlike the starred row, this loop has no cap, so every call-log entry
                        // gets an icon.
                        for (int m = 0; m < mCallLogInfoList.size(); m++) {
                            ContectInfo info = mCallLogInfoList.get(m);
                            ContectIconView iconView = (ContectIconView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.contact_icon, mCallLogLayout, false);
                            long photoId = info.getPhotoId();
                            if (photoId == NO_PHOTO) {
                                // 无头像时显示默认头像
                                if (!mIsNightMode) {
                                    iconView.setIcon(R.drawable.contact_card_default_photo);
                                } else {
                                    iconView.setIcon(R.drawable.contact_card_default_photo_night);
                                }
                            } else {
                                // 有头像时显示头像信息
                                HeavyWorkerThread.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] img = ContactUtils.getContactPhotoBlob(AppContextProvider.getContext(), photoId);
                                        Bitmap photo = BitmapFactory.decodeByteArray(img, 0, img.length);
                                        iconView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iconView.setIcon(photo);
                                            }
                                        });

                                    }
                                });
                            }

                            // 设置名字(如果是英文，则自行实现字符的换行和显示)
                            iconView.setTitle(ContactUtils.ellipsizePhoneText(iconView.getTitleView(), info.getName()));
                            iconView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dial(info);
                                    DataReportHelper2
                                            .getInstance().reportCardClick(24, "0","1",
                                                    getCardExposedType(), getOpenId(), getCardPos(),
                                                    "contact_card_contact");
                                }
                            });
                            mCallLogLayout.addView(iconView);
                        }
                    }
                }
                // Reached on every non-null refresh, even when neither row changed.
                onCardLoadFinish();
            }
        });
    }

    /**
     * 缓存控件设置
     *
     * @return ViewGroup 需要设置的控件
     */
    @Nullable
    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a `ViewGroup`.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible, the contacts are queried again.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");

        // `mCardType` here and `mCardTypeId` in the constructor are both set to 24, the same id
        // used in the reports and jumps.
        mCardType = 24;
        mTvMoreStarredContact = findViewById(R.id.contact_card_tv_contact_replace);
        // The placeholder opens the picker but, unlike the add icon, sends no click report.
        mTvMoreStarredContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAddStarredContact();
            }
        });
        mTvRecentCallLog = findViewById(R.id.contact_card_tv_calllog_replace);
        mStarredContactLayout = findViewById(R.id.contact_card_contact_layout);
        mCallLogLayout = findViewById(R.id.contact_card_calllog_layout);
        findViewById(R.id.contact_card_layout);
        mContentView = findViewById(R.id.contact_card_content_view);
        mTvEdit = findViewById(R.id.card_headline_setting);
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(R.string.contact_card_headline_setting);
        mTvEdit.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mTvEdit.setTextColor(getResources().getColor(R.color.black_color, null));
        mTvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG,"click contact card title to jump to contact setting");
                jumpToContactSetting();
                DataReportHelper2.getInstance()
                        .reportCardClick(24, "0", "1",
                                getCardExposedType(), getOpenId(), getCardPos(),
                                "contact_card_edit");
            }
        });
    }

    /**
     * This card has no expand or fold behaviour; both overrides do nothing.
     */
    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        mIsNightMode = isNightMode;
        //适配夜间模式，联系人头像位置的部分默认头像和可能出现的增加联系人icon需要做下夜间模式改动
        if (mIsNightMode) {
            int position = 0;
            for (; position < mStarredContectInfoList.size(); position++) {
                if (mStarredContectInfoList.get(position).getPhotoId() == -1) {
                    ((ContectIconView) mStarredContactLayout.getChildAt(position)).setIcon(R.drawable.contact_card_default_photo_night);
                }
            }
            // After the loop, `position` equals the starred count, which is where the add button
            // sits; the child-count check keeps `getChildAt` inside the row.
            if (position < MAX_ITEM_COUNT && position < mStarredContactLayout.getChildCount()) {
                ((ContectIconView) mStarredContactLayout.getChildAt(position)).setIcon(R.drawable.contact_card_add_starred_contact);
            }

            for (int index = 0; index < mCallLogInfoList.size(); index++) {
                if (mCallLogInfoList.get(index).getPhotoId() == -1) {
                    ((ContectIconView) mCallLogLayout.getChildAt(index)).setIcon(R.drawable.contact_card_default_photo_night);
                }
            }
        } else {
            int position = 0;
            for (; position < mStarredContectInfoList.size(); position++) {
                if (mStarredContectInfoList.get(position).getPhotoId() == -1) {
                    ((ContectIconView) mStarredContactLayout.getChildAt(position)).setIcon(R.drawable.contact_card_default_photo);
                }
            }
            if (position < MAX_ITEM_COUNT && position < mStarredContactLayout.getChildCount()) {
                ((ContectIconView) mStarredContactLayout.getChildAt(position)).setIcon(R.drawable.contact_card_add_starred_contact);
            }

            for (int index = 0; index < mCallLogInfoList.size(); index++) {
                if (mCallLogInfoList.get(index).getPhotoId() == -1) {
                    ((ContectIconView) mCallLogLayout.getChildAt(index)).setIcon(R.drawable.contact_card_default_photo);
                }
            }
        }
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        // `super` runs first, then the contacts are reloaded asynchronously.
        super.refreshCard(cardInfo, bundle);
        AppLog.debugLegacy(TAG, "contact card start load");
        getContactInfo();
    }

    @Override
    public void resetCardBg() {
        // Reapplies the icons for the current system night mode rather than a mode passed in.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }
}
