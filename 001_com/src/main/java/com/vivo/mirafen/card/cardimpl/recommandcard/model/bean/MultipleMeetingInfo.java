/*
 * Collects several meeting cards under the fixed id meeting and reports the earliest one as the
 * card's start. MeetingInfo equality is by card id, so addMeetingInfo replaces a stored meeting
 * with the same id rather than adding a second copy. getShouldShowMeetingInfoList sorts the stored
 * list by begin time in place and returns a copy of its head; getEventStartTime and toString go
 * through it. The list is mutated under the object's lock, and parseCardInfo does nothing.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.mettingcard.MeetingCard;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class MultipleMeetingInfo extends RecommandCardInfo {
	public static final String MULTIPLE_MEETING_CARD_ID = "meeting";
	private static final String TAG = "MultipleMeetingInfo";

	private ArrayList<MeetingInfo> meetingInfoList;

	public MultipleMeetingInfo() {
		this.meetingInfoList = new ArrayList<>();
		setSchema("mul_meeting");
	}

	public synchronized void addMeetingInfo(MeetingInfo meetingInfo) {
		// Removing and then adding swaps in the newer data for a known card id and moves that
		// meeting to the end of the list.
		this.meetingInfoList.remove(meetingInfo);
		this.meetingInfoList.add(meetingInfo);
	}

	@Override
	public synchronized boolean checkNeedRemoveAuto() {
		ArrayList<MeetingInfo> list = this.meetingInfoList;
		if (list == null) {
			return false;
		}
		Iterator<MeetingInfo> iterator = list.iterator();
		boolean removed = false;
		while (iterator.hasNext()) {
			if (iterator.next().checkNeedRemoveAuto()) {
				iterator.remove();
				removed = true;
			}
		}
		return removed;
	}

	public synchronized void clear() {
		ArrayList<MeetingInfo> list = this.meetingInfoList;
		if (list != null) {
			list.clear();
		}
	}

	public boolean contains(MeetingInfo meetingInfo) {
		ArrayList<MeetingInfo> list = this.meetingInfoList;
		if (list != null) {
			return list.contains(meetingInfo);
		}
		return false;
	}

	@Override
	public long getEventStartTime() {
		// Earliest begin time among the stored meetings, or zero when the list is empty.
		ArrayList<MeetingInfo> shouldShowMeetingInfoList = getShouldShowMeetingInfoList(1);
		if (shouldShowMeetingInfoList.size() > 0) {
			return shouldShowMeetingInfoList.get(0).getEventStartTime();
		}
		return 0L;
	}

	public synchronized int getMeetingCount() {
		ArrayList<MeetingInfo> list = this.meetingInfoList;
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	/**
	 * Returns the live internal list rather than a copy.
	 */
	public synchronized ArrayList<MeetingInfo> getMeetingInfoList() {
		return this.meetingInfoList;
	}

	@Override
	public int getRecommendCardType() {
		// Uses the same type code as a single meeting card.
		return 1004;
	}

	@Override
	public String getRecommendCardId() {
		return MULTIPLE_MEETING_CARD_ID;
	}

	public synchronized ArrayList<MeetingInfo> getShouldShowMeetingInfoList(int count) {
		AppLog.debugLegacy(TAG, "getShouldShowMeetingInfoList count:" + count);
		// Orders by begin time only. Collections.sort is stable, so meetings with equal begin
		// times keep their current relative order. The comparator has no null handling, so the
		// list must hold no nulls.
		Collections.sort(this.meetingInfoList, new Comparator<MeetingInfo>() {

			@Override
			public int compare(MeetingInfo meetingInfo, MeetingInfo other) {
				if (meetingInfo.getMeetingBeginTime() - other.getMeetingBeginTime() > 0) {
					return 1;
				}
				if (meetingInfo.getMeetingBeginTime() - other.getMeetingBeginTime() < 0) {
					return -1;
				}
				return 0;
			}
		});
		// Caps the copy at count entries; for example, four meetings with a count of 2 return the
		// two earliest.
		if (getMeetingCount() > count) {
			return new ArrayList<>(this.meetingInfoList.subList(0, count));
		}
		ArrayList<MeetingInfo> list = this.meetingInfoList;
		return new ArrayList<>(list.subList(0, list.size()));
	}

	@Override
	public int getTopSort() {
		return 3;
	}

	@Override
	public boolean isCardInfoInvalid() {
		return false;
	}

	@Override
	public boolean isFromJoviAssistantModel() {
		return true;
	}

	public synchronized void removeMeetingInfo(MeetingInfo meetingInfo) {
		this.meetingInfoList.remove(meetingInfo);
	}

	@Override
	public String toString() {
		// Printing sorts the stored list and lists at most MeetingCard.MAX_COUNT_WITHOUT_SCHEDULE
		// meetings.
		ArrayList<MeetingInfo> shouldShowMeetingInfoList = getShouldShowMeetingInfoList(MeetingCard.MAX_COUNT_WITHOUT_SCHEDULE);
		StringBuilder sb = new StringBuilder();
		sb.append("MultipleMeetingInfo{ \n");
		Iterator<MeetingInfo> iterator = shouldShowMeetingInfoList.iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next().toString());
			sb.append("\n");
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void updateCardInfo(JSONObject json) {
		super.updateCardInfo(json);
		parseCardInfo(json);
	}

	@Override
	public void parseCardInfo(JSONObject json) {
	}
}
