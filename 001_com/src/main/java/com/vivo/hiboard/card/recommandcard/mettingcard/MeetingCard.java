/*
 * Shows a recommendation card that lists meetings taken from a MultipleMeetingInfo, with one
 * MeetingCardItemView per meeting inside a LinearLayout and detached item views kept in a reuse
 * pool. init rebuilds the item views from scratch, while refreshCard matches the existing views to
 * the new list by index: it refreshes the shared positions, then creates or removes views for the
 * difference. When an update yields no meetings, a main-thread handler removes the card data
 * through CardDataManager after one second, unless newer data cancels it first. The overflow menu
 * offers ignore, and a bottom "show all" button appears when the total meeting count passes
 * MAX_COUNT_WITHOUT_SCHEDULE. Item and bottom-button clicks open deeplinks through
 * mIMainAppModuleService and report through CardReporter.
 */
package com.vivo.hiboard.card.recommandcard.mettingcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.card.recommandcard.model.bean.MeetingInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.MultipleMeetingInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.CardDeeplinkBuilder;
import com.vivo.hiboard.helper.log.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingCard extends BaseRecommandCard implements OSCustomBottomButton.BottomButtonClickListener {
    private static final String TAG = "jovicard_MeetingCard";
    /**
     * Target of the bottom "show all" button, opened from btnClick when the button type is 11.
     */
    private static final String ALL_MEETING_DEEPLINK = "assistant://vivo.com/guide?to=schedulemain&from=mirafen"
            + "&parm=MEETING";
    /**
     * Threshold used in two places: it is passed to getShouldShowMeetingInfoList, and
     * isShowAllMeetingBtn compares the total count against it, so changing it affects both what is
     * listed and when the bottom button shows.
     */
    public static int MAX_COUNT_WITHOUT_SCHEDULE = 2;

    /**
     * Pool of detached item views; getMeetingCardItemViewFromCache takes from the front and
     * removeMeetItemView appends to the back.
     */
    private ArrayList<MeetingCardItemView> mCacheItemViewList = new ArrayList<MeetingCardItemView>();
    /**
     * Item views currently inside mCardContentLayout, in the same order as the meeting list,
     * because refreshCard pairs view i with meeting i.
     */
    private ArrayList<MeetingCardItemView> mCurrentItemViewList = new ArrayList<MeetingCardItemView>();
    private LinearLayout mCardContentLayout;
    private String mOpStrIgnore;
    private String mListPos;
    /**
     * Set only by createBoottomBtn and returned by isNewCardBg; true exactly while the bottom
     * button is shown.
     */
    private boolean isNewCardBg;
    /**
     * Runs the delayed card-data removal; removeCallbacksAndMessages(null) on it cancels a pending
     * removal once non-empty data arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Updated only when the incoming info is a multi-meeting info, otherwise it keeps the previous
     * value; the ignore actions, the overflow window and the dialog all read it.
     */
    private MultipleMeetingInfo mMultipleMeetingInfo;
    /**
     * Kept in a field so the positive button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog mIgnoreAlertlDialog;
    private OSCustomBottomButton mMeetingBottomBtn;

    public MeetingCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The shorter constructors chain down to the four-argument one, passing null attrs and zero
     * style values.
     */
    public MeetingCard(Context context) {
        this(context, null);
    }

    public MeetingCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Binds the header and child views; registering this card as the bottom button's listener
        // is what routes taps to btnClick.
        super.onFinishInflate();

        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_card_meeting);
        mHeaderTitle.setText(R.string.meeting);
        mCardContentLayout = findViewById(R.id.meeting_card_content);
        mMeetingBottomBtn = findViewById(R.id.meeting_card_bottom_btn);
        mMeetingBottomBtn.setCardType("MEETING");
        mMeetingBottomBtn.setBtnBarActionListener(this);
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
    }

    @Override
    public void init(final RecommandCardInfo info) {
        if (info != null) {
            // The list position is kept for the click reports sent later.
            mListPos = info.getListpos();
        }

        if (info != null && info.isMulMeetingInfo()) {
            mMultipleMeetingInfo = (MultipleMeetingInfo) info;
        }

        // Yields null for null info, for non-multi info, or for an empty list, so the single check
        // below covers all three cases.
        ArrayList<MeetingInfo> tempMeetingInfoList = convertMulMeetingInfo(info);

        if (tempMeetingInfoList == null || tempMeetingInfoList.size() == 0) {
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            Logger.log(TAG, "tempMeetingInfoList is null");
            // After one second the card data is removed only if this view still has a parent at
            // that moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() == null) {
                        return;
                    }
                    Logger.log(TAG, "init remove view");
                    CardDataManager.getInstance().removeCardInfo(info);
                }
            }, 1000);
            return;
        }

        // Content exists now, so any removal still pending from an earlier empty update must not
        // fire.
        mHandler.removeCallbacksAndMessages(null);
        for (MeetingInfo meetingInfo : tempMeetingInfoList) {
            Logger.log(TAG, "init tempMeetingInfoList: ");
        }
        // resetCard also empties the pool, so every item view below is freshly inflated.
        resetCard();
        boolean showSingleType = tempMeetingInfoList.size() == 1;
        boolean isShowAllMeetingBtn = isShowAllMeetingBtn(mMultipleMeetingInfo);
        Logger.log(TAG, "init showSingleType:" + showSingleType + ",isShowAllMeetingBtn=" + isShowAllMeetingBtn);
        for (int i = 0; i < tempMeetingInfoList.size(); i++) {
            MeetingInfo meetingInfo = tempMeetingInfoList.get(i);
            createMeetItemView(meetingInfo, showSingleType, isShowAllMeetingBtn, i);

        }
        createBoottomBtn(isShowAllMeetingBtn);
        // This cast holds, because reaching this line needs a non-empty list from
        // convertMulMeetingInfo, which requires isMulMeetingInfo.
        setMoreBtnClick(((MultipleMeetingInfo) info).getMeetingCount());
    }

    @Override
    public void refreshCard(final RecommandCardInfo info) {
        mListPos = info.getListpos();
        // With no item views on screen there is nothing to match by index, so the full init path
        // is taken instead.
        if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
            initCard(info);
            return;
        }

        if (info != null && info.isMulMeetingInfo()) {
            mMultipleMeetingInfo = (MultipleMeetingInfo) info;
        }
        for (MeetingCardItemView itemView : mCurrentItemViewList) {
            Logger.log(TAG, "refreshCard mCurrentItemViewList: ");
        }

        ArrayList<MeetingInfo> tempMeetingInfoList = convertMulMeetingInfo(info);

        // No meetings left: the views are dropped and the card is detached at once, and the data
        // removal follows after the delay below.
        if (tempMeetingInfoList == null || tempMeetingInfoList.size() == 0) {
            mCacheItemViewList.clear();
            mCurrentItemViewList.clear();
            Logger.log(TAG, "refreshCard tempMeetingInfoList is null");
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // The view is detached from its parent just above, so getParent() is normally null
            // when this runs and the data removal goes ahead unless the card was re-attached
            // within the second.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        return;
                    }
                    Logger.log(TAG, "refresh card remove view");
                    CardDataManager.getInstance().removeCardInfo(info);
                }
            }, 1000);
            return;
        }
        // Cancels a delayed removal queued by an earlier empty refresh.
        mHandler.removeCallbacksAndMessages(null);
        for (MeetingInfo meetingInfo : tempMeetingInfoList) {
            Logger.log(TAG, "refreshCard tempMeetingInfoList: ");
        }

        boolean isShowAllMeetingBtn = isShowAllMeetingBtn(mMultipleMeetingInfo);
        boolean showSingleType = tempMeetingInfoList.size() == 1;

        Logger.log(TAG, "refreshCard showSingleType:" + showSingleType + ",isShowAllMeetingBtn=" + isShowAllMeetingBtn);
        if (mCurrentItemViewList.size() == tempMeetingInfoList.size()) { //新的列表等于原列表，只刷新原列表item值
            for (int i = 0; i < mCurrentItemViewList.size(); i++) {
                MeetingInfo newMeetingInfo = tempMeetingInfoList.get(i);
                MeetingCardItemView responseView = mCurrentItemViewList.get(i);
                refreshMeetItemView(responseView, newMeetingInfo, showSingleType, isShowAllMeetingBtn, i);
            }
        } else if (mCurrentItemViewList.size() < tempMeetingInfoList.size()) { //新列表比原列表多，需要生成新的item加入列表
            for (int i = 0; i < mCurrentItemViewList.size(); i++) {
                MeetingInfo newMeetingInfo = tempMeetingInfoList.get(i);
                MeetingCardItemView responseView = mCurrentItemViewList.get(i);
                refreshMeetItemView(responseView, newMeetingInfo, showSingleType, isShowAllMeetingBtn, i);
            }
            int lastUseCount = mCurrentItemViewList.size();
            int needCount = tempMeetingInfoList.size() - mCurrentItemViewList.size();
            for (int i = 0; i < needCount; i++) {
                MeetingInfo meetingInfo = tempMeetingInfoList.get(lastUseCount + i);
                createMeetItemView(meetingInfo, showSingleType, isShowAllMeetingBtn, i);
            }
        } else { //新列表比原列表少，需要删除item
            for (int i = 0; i < tempMeetingInfoList.size(); i++) {
                MeetingInfo newMeetingInfo = tempMeetingInfoList.get(i);
                MeetingCardItemView responseView = mCurrentItemViewList.get(i);
                refreshMeetItemView(responseView, newMeetingInfo, showSingleType, isShowAllMeetingBtn, i);
            }
            int removeCount = mCurrentItemViewList.size() - tempMeetingInfoList.size();
            for (int i = 0; i < removeCount; i++) {
                // Removing from the tail keeps the views just refreshed at the lower indices.
                MeetingCardItemView needRemoveItem = mCurrentItemViewList.remove(mCurrentItemViewList.size() - 1);
                removeMeetItemView(needRemoveItem);
            }
        }

        // The cast is safe for the same reason as in init: the list was non-empty, so info is a
        // multi-meeting info.
        setMoreBtnClick(((MultipleMeetingInfo) info).getMeetingCount());
        createBoottomBtn(isShowAllMeetingBtn);
    }

    private void createBoottomBtn(boolean isShowAllMeetingBtn) {
        if (mMeetingBottomBtn == null) {
            return;
        }

        // Clears the previous buttons first, so repeated refreshes never stack extra buttons.
        mMeetingBottomBtn.removeAllViewsRoot();
        // The background is updated after isNewCardBg is set, so it always matches whether the
        // button is visible.
        if (isShowAllMeetingBtn) {
            mMeetingBottomBtn.setVisibility(VISIBLE);
            List<OSCardBtnInfo> list = new ArrayList<OSCardBtnInfo>();
            String allMeetText = mContext.getResources().getString(R.string.jovi_meetting_multi_show_all);
            // Type 11 is the only type btnClick acts on.
            list.add(new OSCardBtnInfo(11, allMeetText));
            mMeetingBottomBtn.showBtnView(list);
            isNewCardBg = true;
        } else {
            mMeetingBottomBtn.setVisibility(GONE);
            isNewCardBg = false;
        }

        //根据是否显示底部按钮更新卡片背景
        updateCardBg(ThemeManager.getInstance().getCardBgMode());
    }

    private boolean isShowAllMeetingBtn(MultipleMeetingInfo multipleMeetingInfo) {
        // Uses the total count, not the number of listed meetings; with the threshold at 2, a
        // count of 3 shows the button and a count of 2 does not. Null info gives false.
        return multipleMeetingInfo != null && multipleMeetingInfo.getMeetingCount() > MAX_COUNT_WITHOUT_SCHEDULE;
    }

    /**
     * Replaces the overflow view's listener on every call; the count captured here decides which
     * ignore callback the single menu entry gets.
     */
    private void setMoreBtnClick(final int meetingCount) {
        Logger.log(TAG, "setIgnoreBtnListener  meetingCount:" + meetingCount);
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> opItemStr = new ArrayList<String>();
                    opItemStr.add(mOpStrIgnore);
                    ArrayList<BaseCardOpWindow.OpItemClickListener> opListenerList = new ArrayList<>();
                    // More than one meeting leads to a confirmation dialog, while one meeting is
                    // ignored at once; the label and listener lists are paired by position.
                    if (meetingCount > 1) {
                        opListenerList.add(mIgnoreMoreOneClickCallback);
                    } else {
                        opListenerList.add(mIgnoreOneClickCallback);
                    }
                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mMultipleMeetingInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opItemStr,
                            opListenerList, getCommonReportData());
                }
            });
        }
    }

    private OnClickListener mMeetingItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fallback link used when the clicked view is not an item view.
            String deepLink = "assistant://vivo.com/guide?to=schedulemain&from=mirafen";
            if (v != null && (v instanceof MeetingCardItemView)) {
                MeetingCardItemView itemView = (MeetingCardItemView) v;
                MeetingInfo meetingInfo = itemView.getMeetingInfo();
                deepLink = CardDeeplinkBuilder.buildCardDeeplink(meetingInfo.getCardId(), "MEETING");
            }

            // Without the service no jump happens, but the click is still reported.
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.jumpToDeeplink4App(deepLink, "com.vivo.assistant",
                        mContext, "mul_meeting", true);
            }

            //单项点击
            CardReporter.getInstance().reportCardClick(getCardType(), getToken(),
                    getCardStatus(), mListPos, getCardPrivateData(),
                    "1",
                    "2",
                    "com.vivo.assistant", getPageStatus());
        }
    };

    /**
     * Asks for confirmation before ignoring all meetings; the ability report is sent as soon as
     * the menu item is tapped, whatever the dialog outcome.
     */
    private BaseCardOpWindow.OpItemClickListener mIgnoreMoreOneClickCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.log(TAG, "newIgnoreClicked: express ignore!!!");
            showAlertDialog();

            reportJoviCardAbility("2");
        }
    };

    /**
     * Single-meeting case: ignores the whole multi-meeting info straight away, with no dialog.
     */
    private BaseCardOpWindow.OpItemClickListener mIgnoreOneClickCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.log(TAG, "onClick: ignore");
            CardDataManager.getInstance().ignoreMultipleMeeting(mMultipleMeetingInfo);
            reportJoviCardAbility("2");
        }
    };

    @Override
    public void resetCard() {
        // Also empties the pool, so views detached here are discarded rather than reused.
        mCacheItemViewList.clear();
        mCurrentItemViewList.clear();
        mCardContentLayout.removeAllViews();
    }

    private ArrayList<MeetingInfo> convertMulMeetingInfo(RecommandCardInfo info) {
        if (info == null || !info.isMulMeetingInfo()) {
            return null;
        }
        MultipleMeetingInfo multipleMeetingInfo = (MultipleMeetingInfo) info;
        // Passes the threshold along; which meetings are returned is decided by
        // MultipleMeetingInfo.
        ArrayList<MeetingInfo> tempMeetingInfoList = multipleMeetingInfo.getShouldShowMeetingInfoList(MAX_COUNT_WITHOUT_SCHEDULE);
        Logger.log(TAG, "convertMulMeetingInfo originList size = " + multipleMeetingInfo.getMeetingCount() + "   tempListSize = " + tempMeetingInfoList.size());

        // An empty list becomes null, so callers get one "no meetings" value.
        if (tempMeetingInfoList == null || tempMeetingInfoList.isEmpty()) {
            Logger.log(TAG, "list is empty");
            return null;
        }
        return tempMeetingInfoList;
    }

    private void createMeetItemView(MeetingInfo meetingInfo, boolean showSingleType,
                                    boolean isShowAllMeetingBtn, int index) {
        // A null meeting creates nothing and takes no view from the pool.
        if (meetingInfo == null) {
            return;
        }
        Logger.log(TAG, "createMeetItemView meetingInfo = ");
        MeetingCardItemView itemView = getMeetingCardItemViewFromCache();
        itemView.setMeetingInfo(meetingInfo, index);
        // ViewGroup.addView throws if the child already has a parent, so a pooled view still
        // attached to this layout is detached first.
        if (itemView.getParent() != null) {
            mCardContentLayout.removeView(itemView);
        }

        mCurrentItemViewList.add(itemView);
        mCardContentLayout.addView(itemView);
        // Receives the same single-item and bottom-button flags that the refresh path passes to
        // setSingle.
        itemView.initView(meetingInfo, showSingleType, isShowAllMeetingBtn, index);
    }

    private MeetingCardItemView getMeetingCardItemViewFromCache() {
        MeetingCardItemView itemView;
        if (mCacheItemViewList.size() == 0) {
            // Inflated with attachToRoot false, so the item root is returned and added to the
            // content layout explicitly by the caller.
            itemView = (MeetingCardItemView) LayoutInflater.from(mContext).inflate(R.layout.meeting_single_recommand_card_view, this, false);
        } else {
            itemView = mCacheItemViewList.remove(0);
        }
        // Set on fresh and pooled views alike, so every item view routes to the same click
        // handler.
        itemView.setOnClickListener(mMeetingItemClickListener);
        return itemView;
    }

    private void refreshMeetItemView(MeetingCardItemView itemView, MeetingInfo meetingInfo, boolean showSingleType,
                                     boolean isShowAllMeetingBtn, int index) {
        // A null meeting leaves the view showing its previous data.
        if (meetingInfo == null) {
            return;
        }
        Logger.log(TAG, "refreshMeetItemView:");
        itemView.setMeetingInfo(meetingInfo, index);
        itemView.setSingle(showSingleType, isShowAllMeetingBtn, meetingInfo);
    }

    private void removeMeetItemView(MeetingCardItemView itemView) {
        // The caller has already taken the view out of mCurrentItemViewList; here it is reset,
        // pooled and detached.
        itemView.reset();
        mCacheItemViewList.add(itemView);
        mCardContentLayout.removeView(itemView);
    }

    @Override
    public boolean isNewCardBg() {
        return isNewCardBg;
    }

    @Override
    public String getCardStatus() {
        StringBuffer sb = new StringBuffer();
        // Joins each item's state with a trailing separator, e.g. states s1 and s2 give "s1|s2|";
        // no items give "".
        for (MeetingCardItemView itemView : mCurrentItemViewList) {
            MeetingInfo info = itemView.getMeetingInfo();
            if (info != null) {
                sb.append(info.getMeetingState());
                sb.append("|");
            }
        }
        return sb.toString();
    }

    @Override
    public String getCardPrivateData() {
        // No items gives an empty string rather than "[]".
        if (mCurrentItemViewList == null || mCurrentItemViewList.isEmpty()) {
            return "";
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (MeetingCardItemView itemView : mCurrentItemViewList) {
                MeetingInfo info = itemView.getMeetingInfo();
                if (info != null) {
                    // One object per item with topic, begin, end and place, in the order shown;
                    // items without info are skipped.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("topic", info.getMeetingTopic());
                    jsonObject.put("beginTime", info.getMeetingBeginTime());
                    jsonObject.put("endTime", info.getMeetingEndTime());
                    jsonObject.put("place", info.getMeetingPlace());

                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            Logger.log(TAG, "initCard: e = " + e);
        }
        return "";
    }

    @Override
    public String getCardType() {
        // Card type code sent in the click reports.
        return "3";
    }

    @Override
    public String getSchema() {
        // Same schema string passed to the bottom button and to the item deeplink builder.
        return "MEETING";
    }

    private void showAlertDialog() {
        // Without multi-meeting info there is no count to show, so no dialog is built.
        if (mMultipleMeetingInfo == null) {
            Logger.log(TAG, "mMultipleMeetingInfo is null, return");
            return;
        }
        AlertDialog.Builder ignoreMeetingAlertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ignoreMeetingAlertDialog = new AlertDialog.Builder(mContext, 51314792);
        } else {
            ignoreMeetingAlertDialog = new AlertDialog.Builder(mContext);
        }
        ignoreMeetingAlertDialog.setTitle(R.string.card_install_title);
        // The message is filled with the total meeting count, not with the number of listed items.
        ignoreMeetingAlertDialog.setMessage(String.format(mContext.getResources().getString(
                R.string.meeting_ignore_alert), "" + mMultipleMeetingInfo.getMeetingCount()));

        ignoreMeetingAlertDialog.setCancelable(true); //弹窗可取消

        ignoreMeetingAlertDialog.setPositiveButton(R.string.express_ignore_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //会议全忽略
                mIgnoreAlertlDialog.dismiss();
                Logger.log(TAG, "showAlertDialog onClick ignore: ");
                // Ignores the whole multi-meeting info after the user confirms.
                CardDataManager.getInstance().ignoreMultipleMeeting(mMultipleMeetingInfo);
            }
        }).setNegativeButton(R.string.card_install_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Stored before show() so that the positive button's listener can dismiss it through the
        // field.
        mIgnoreAlertlDialog = ignoreMeetingAlertDialog.create();
        // The window type is set to application overlay before the dialog is shown.
        mIgnoreAlertlDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        mIgnoreAlertlDialog.show();
    }

    @Override
    public void btnClick(View view, String btnText, int btnType, String eventId) {
        // Only type 11 is handled; without the service neither the jump nor the report happens.
        if (btnType == 11 && mIMainAppModuleService != null) {
            Logger.log(TAG, "jump to assistant meeting");
            mIMainAppModuleService.jumpToDeeplink4App(ALL_MEETING_DEEPLINK,
                    "com.vivo.assistant", mContext, "mul_meeting",
                    true);
            //底部按钮点击
            CardReporter.getInstance().reportCardClick(getCardType(), getToken(),
                    getCardStatus(), mListPos, getCardPrivateData(),
                    "2",
                    "2",
                    "com.vivo.assistant", getPageStatus());
        }
    }
}
