/*
 * Groups several calendar-note cards under one fixed card id so they show as a single card.
 * Entries are added, replaced, pruned and counted under the object's lock.
 * getShouldShowJoviScheduleList sorts the stored list in place and hands back a copy of its head,
 * and getEventStartTime and toString go through it. getVersion reads the head of whatever order
 * the list holds. parseCardInfo does nothing, so content only arrives through addCalendarNoteInfo.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class MultiJoviCalendarNoteInfo extends RecommandCardInfo {
	public static final String MULTIPLE_CALENDAR_NOTE_CARD_ID = "multi_calendar_note";
	private static final String TAG = "MultiJoviCalendarNoteInfo";
	/**
	 * Kept in whatever order the last sort left it; new entries are appended at the end.
	 */
	private ArrayList<JoviCalendarNoteInfo> multiInfoList;

	public MultiJoviCalendarNoteInfo() {
		this.multiInfoList = new ArrayList<>();
		// Sets the fixed schema tag for the multi-entry card once per instance.
		setSchema("MULTI_SCHEDULE");
	}

	public synchronized void addCalendarNoteInfo(JoviCalendarNoteInfo joviCalendarNoteInfo) {
		// Removing an equal entry first makes re-adding a note replace the old copy instead of
		// duplicating it, as far as the note type's equals allows.
		this.multiInfoList.remove(joviCalendarNoteInfo);
		this.multiInfoList.add(joviCalendarNoteInfo);
	}

	@Override
	public synchronized boolean checkNeedRemoveAuto() {
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		if (list == null) {
			return false;
		}
		Iterator<JoviCalendarNoteInfo> iterator = list.iterator();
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
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		if (list != null) {
			list.clear();
		}
	}

	public boolean contains(JoviCalendarNoteInfo joviCalendarNoteInfo) {
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		if (list != null) {
			return list.contains(joviCalendarNoteInfo);
		}
		return false;
	}

	@Override
	public long getEventStartTime() {
		ArrayList<JoviCalendarNoteInfo> shouldShowJoviScheduleList = getShouldShowJoviScheduleList(1);
		if (shouldShowJoviScheduleList.size() > 0) {
			// Start time of the earliest entry after sorting, or zero when the list is empty.
			return shouldShowJoviScheduleList.get(0).getEventStartTime();
		}
		return 0L;
	}

	public synchronized int getJoviScheduleCount() {
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	/**
	 * Returns the internal list itself, so any change made through it affects this card directly.
	 */
	public synchronized ArrayList<JoviCalendarNoteInfo> getJoviScheduleList() {
		return this.multiInfoList;
	}

	@Override
	public int getRecommendCardType() {
		return 1008;
	}

	@Override
	public String getRecommendCardId() {
		// Always the fixed multi-entry id, whatever id the superclass holds.
		return "multi_calendar_note";
	}

	/**
	 * Sorts the stored list in place and returns a new list holding at most count entries from its
	 * front. With five entries and a count of 3, the three earliest come back; with two entries,
	 * both come back.
	 */
	public synchronized ArrayList<JoviCalendarNoteInfo> getShouldShowJoviScheduleList(int count) {
		AppLog.debugLegacy(TAG, "getShouldShowScheduleList count:" + count);
		// Nulls last, then by start time, then by creation time
		Collections.sort(this.multiInfoList, new Comparator<JoviCalendarNoteInfo>() {
			@Override
			public int compare(JoviCalendarNoteInfo joviCalendarNoteInfo, JoviCalendarNoteInfo other) {
				if (joviCalendarNoteInfo == null && other == null) {
					return 0;
				}
				if (joviCalendarNoteInfo == null) {
					return 1;
				}
				if (other == null) {
					return -1;
				}
				// Sign checks on the difference put the earliest compare start time first, and
				// equal start times fall back to the earlier creation time.
				if (joviCalendarNoteInfo.getCompareStartTime() - other.getCompareStartTime() > 0) {
					return 1;
				}
				if (joviCalendarNoteInfo.getCompareStartTime() - other.getCompareStartTime() < 0) {
					return -1;
				}
				if (joviCalendarNoteInfo.getCreateTime() - other.getCreateTime() > 0) {
					return 1;
				}
				if (joviCalendarNoteInfo.getCreateTime() - other.getCreateTime() < 0) {
					return -1;
				}
				return 0;
			}
		});
		if (getJoviScheduleCount() > count) {
			return new ArrayList<>(this.multiInfoList.subList(0, count));
		}
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		return new ArrayList<>(list.subList(0, list.size()));
	}

	@Override
	public int getTopSort() {
		return 0;
	}

	public synchronized int getVersion() {
		ArrayList<JoviCalendarNoteInfo> list = this.multiInfoList;
		if (list != null && !list.isEmpty()) {
			// Reads the first entry in the current stored order, which is the earliest only after
			// a sort has run.
			return this.multiInfoList.get(0).getVersion();
		}
		return 0;
	}

	@Override
	public boolean isCardInfoInvalid() {
		return false;
	}

	@Override
	public boolean isFromJoviAssistantModel() {
		return true;
	}

	public synchronized void removeJoviCalendarNoteInfo(JoviCalendarNoteInfo joviCalendarNoteInfo) {
		this.multiInfoList.remove(joviCalendarNoteInfo);
	}

	@Override
	public String toString() {
		// Calling toString sorts the stored list as a side effect and prints at most three
		// entries.
		ArrayList<JoviCalendarNoteInfo> shouldShowJoviScheduleList = getShouldShowJoviScheduleList(3);
		StringBuilder sb = new StringBuilder();
		sb.append("MultiJoviCalendarNoteInfo{ \n");
		Iterator<JoviCalendarNoteInfo> iterator = shouldShowJoviScheduleList.iterator();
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
