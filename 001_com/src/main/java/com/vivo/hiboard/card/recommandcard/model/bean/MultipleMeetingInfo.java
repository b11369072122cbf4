/*
 * Collects MeetingInfo objects into one meeting card under a fixed id. Because MeetingInfo
 * equality is by card id, adding a meeting whose id is already present replaces the old copy and
 * moves it to the end of the list. Readers receive copies of the earliest meetings by begin time.
 * Expiry is delegated to each meeting, and expired meetings are pruned in place. Most list
 * operations synchronize on this object.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.mettingcard.MeetingCard;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class MultipleMeetingInfo extends RecommandCardInfo {

    public static final String MULTIPLE_MEETING_CARD_ID = "meeting";
    private static final String TAG = "MultipleMeetingInfo";
    private ArrayList<MeetingInfo> meetingInfoList = new ArrayList<>();

    public MultipleMeetingInfo() {
        setSchema("mul_meeting");
    }

    public synchronized void addMeetingInfo(MeetingInfo meetingInfo) {
        // Removing before adding means a meeting with an existing card id replaces the stored one
        // instead of duplicating it.
        meetingInfoList.remove(meetingInfo);
        meetingInfoList.add(meetingInfo);
    }

    public synchronized void removeMeetingInfo(MeetingInfo meetingInfo) {
        meetingInfoList.remove(meetingInfo);
    }

    public synchronized ArrayList<MeetingInfo> getShouldShowMeetingInfoList(int maxCount) {
        HiLogger.i(TAG, "getShouldShowMeetingInfoList count:" + maxCount);
        // Sorts the shared list itself, ascending by begin time. Unlike the calendar aggregate,
        // this comparator has no null handling, so entries must be non-null.
        Collections.sort(meetingInfoList, new Comparator<MeetingInfo>() {
            @Override
            public int compare(MeetingInfo lhs, MeetingInfo rhs) {
                if (lhs.getMeetingBeginTime() - rhs.getMeetingBeginTime() > 0) {
                    return 1;
                } else if (lhs.getMeetingBeginTime() - rhs.getMeetingBeginTime() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // A negative maxCount makes subList throw. Example: with 4 meetings and maxCount 2, the
        // two earliest are copied out.
        if (getMeetingCount() > maxCount) {
            return new ArrayList<>(meetingInfoList.subList(0, maxCount));
        } else {
            return new ArrayList<>(meetingInfoList.subList(0, meetingInfoList.size()));
        }
    }

    public synchronized ArrayList<MeetingInfo> getMeetingInfoList() {
        // Hands out the live list, so changes made through it bypass the lock.
        return meetingInfoList;
    }

    public synchronized int getMeetingCount() {
        if (meetingInfoList == null) {
            return 0;
        }
        return meetingInfoList.size();
    }

    @Override
    public synchronized boolean checkNeedRemoveAuto() {
        if (meetingInfoList == null) {
            return false;
        }
        boolean removeFlag = false;
        Iterator<MeetingInfo> iterator = meetingInfoList.iterator();
        while (iterator.hasNext()) {
            MeetingInfo meetingInfo = iterator.next();
            // Each meeting applies its own one- or two-hour rule, and any removal makes the method
            // return true.
            if (meetingInfo.checkNeedRemoveAuto()) {
                removeFlag = true;
                iterator.remove();
            }
        }
        return removeFlag;
    }

    @Override
    public void updateCardInfo(JSONObject content) {
        super.updateCardInfo(content);
        parseCardInfo(content);
    }

    @Override
    public void parseCardInfo(JSONObject content) {
        //Nothing to do
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    public boolean contains(MeetingInfo meetingInfo) {
        if (meetingInfoList != null) {
            if (meetingInfoList.contains(meetingInfo)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        if (meetingInfoList != null) {
            meetingInfoList.clear();
        }
    }

    @Override
    public String toString() {
        // The count comes from a MeetingCard constant, and the sort inside this call reorders the
        // stored list.
        ArrayList<MeetingInfo> meetingInfoList = getShouldShowMeetingInfoList(MeetingCard.MAX_COUNT_WITHOUT_SCHEDULE);
        StringBuilder sb = new StringBuilder();
        sb.append("MultipleMeetingInfo{ \n");

        for (MeetingInfo info : meetingInfoList) {
            sb.append(info.toString());
            sb.append("\n");
        }

        sb.append("}");

        return sb.toString();
    }

    @Override
    public int getCardType() {
        // Uses the same type code and top sort value as a single MeetingInfo.
        return 1004;
    }

    @Override
    public long getEventStartTime() {
        // Returns the begin time of the earliest meeting, or 0 when none remain.
        ArrayList<MeetingInfo> list = getShouldShowMeetingInfoList(1);
        if (list.size() > 0) {
            return list.get(0).getEventStartTime();
        }
        return 0;
    }

    @Override
    public int getTopSort() {
        return 3;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public String getCardId() {
        return MULTIPLE_MEETING_CARD_ID;
    }
}
