/*
 * Gathers calendar note entries into a single card with a fixed id, and most list operations are
 * guarded by the object's monitor. Entries are added and removed one at a time. Readers get a copy
 * of the earliest entries sorted by start time, and the event start is the earliest entry's start.
 * Expiry is delegated to each entry, and entries that ask to go are pruned. JSON updates reach
 * only the base class, since local parsing does nothing.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class MultiJoviCalendarNoteInfo extends RecommandCardInfo {

    public static final String MULTIPLE_CALENDAR_NOTE_CARD_ID = "multi_calendar_note";
    private static final String TAG = "MultiJoviCalendarNoteInfo";
    /**
     * This list is shared and mutable. Reads that sort it reorder it in place for every holder of
     * the reference.
     */
    private ArrayList<JoviCalendarNoteInfo> multiInfoList = new ArrayList<>();

    public MultiJoviCalendarNoteInfo() {
        setSchema("MULTI_SCHEDULE");
    }

    public synchronized void addCalendarNoteInfo(JoviCalendarNoteInfo info) {
        // Removing first keeps at most one equal entry and moves a re-added entry to the end.
        // Equality is whatever JoviCalendarNoteInfo.equals decides.
        multiInfoList.remove(info);
        multiInfoList.add(info);
    }

    public synchronized void removeJoviCalendarNoteInfo(JoviCalendarNoteInfo info) {
        multiInfoList.remove(info);
    }

    /**
     * maxCount must be non-negative: a negative value makes the count test true, and subList then
     * throws.
     */
    public synchronized ArrayList<JoviCalendarNoteInfo> getShouldShowJoviScheduleList(int maxCount) {
        HiLogger.i(TAG, "getShouldShowScheduleList count:" + maxCount);
        // Sorts ascending by start time, with null entries placed after all others.
        Collections.sort(multiInfoList, new Comparator<JoviCalendarNoteInfo>() {
            @Override
            public int compare(JoviCalendarNoteInfo lhs, JoviCalendarNoteInfo rhs) {
                if (lhs == null && rhs == null) {
                    return 0;
                } else if (lhs == null) {
                    return 1;
                } else if (rhs == null) {
                    return -1;
                } else {
                    if (lhs.getStartTime() - rhs.getStartTime() > 0) {
                        return 1;
                    } else if (lhs.getStartTime() - rhs.getStartTime() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        });
        if (getJoviScheduleCount() > maxCount) {
            // Callers get a copy, so the result can't alter the stored list. Example: 5 entries
            // with maxCount 3 yield the three earliest.
            return new ArrayList<>(multiInfoList.subList(0, maxCount));
        } else {
            return new ArrayList<>(multiInfoList.subList(0, multiInfoList.size()));
        }
    }

    public synchronized ArrayList<JoviCalendarNoteInfo> getJoviScheduleList() {
        // Returns the live list itself. The lock covers only this call, not later use of the list.
        return multiInfoList;
    }

    public synchronized int getJoviScheduleCount() {
        if (multiInfoList == null) {
            return 0;
        }
        return multiInfoList.size();
    }

    @Override
    public synchronized boolean checkNeedRemoveAuto() {
        if (multiInfoList == null) {
            return false;
        }
        boolean removeFlag = false;
        // Iterator.remove is used because removing from the list inside a for-each would throw
        // ConcurrentModificationException. The method returns true if at least one entry was
        // dropped.
        Iterator<JoviCalendarNoteInfo> iterator = multiInfoList.iterator();
        while (iterator.hasNext()) {
            JoviCalendarNoteInfo calendarNote = iterator.next();
            if (calendarNote.checkNeedRemoveAuto()) {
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

    public boolean contains(JoviCalendarNoteInfo joviCalendarNoteInfo) {
        if (multiInfoList != null) {
            return multiInfoList.contains(joviCalendarNoteInfo);
        }
        return false;
    }

    public synchronized void clear() {
        if (multiInfoList != null) {
            multiInfoList.clear();
        }
    }

    @Override
    public String toString() {
        // Built from the three earliest entries, so logging this object sorts the stored list as a
        // side effect.
        ArrayList<JoviCalendarNoteInfo> list = getShouldShowJoviScheduleList(3);
        StringBuilder sb = new StringBuilder();
        sb.append("MultiJoviCalendarNoteInfo{ \n");

        for (JoviCalendarNoteInfo info : list) {
            sb.append(info.toString());
            sb.append("\n");
        }

        sb.append("}");

        return sb.toString();
    }

    @Override
    public int getCardType() {
        return 1008;
    }

    @Override
    public long getEventStartTime() {
        // Returns the earliest entry's start, or 0 when the list is empty.
        ArrayList<JoviCalendarNoteInfo> list = getShouldShowJoviScheduleList(1);
        if (list.size() > 0) {
            return list.get(0).getEventStartTime();
        }
        return 0;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public String getCardId() {
        // Returns a fixed id whatever the base class holds, so all calendar notes map to one card.
        return MULTIPLE_CALENDAR_NOTE_CARD_ID;
    }
}
