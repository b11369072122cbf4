/*
 * Models one meeting recommendation card read from a flat JSON object carrying topic, state, times
 * and places. Two cards are equal when their card ids match, which lets a multi-meeting container
 * replace an older copy of the same meeting. checkNeedRemoveAuto decides expiry from the begin and
 * end times. It grants one or two hours of grace depending on whether the assistant is supported
 * and whether an end time is known.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;

import java.util.Objects;

import org.json.JSONObject;

public class MeetingInfo extends RecommandCardInfo {
	public static final int MEETING_STATE_CANCEL = 1;

	public static final int MEETING_STATE_CONFLICT = 3;

	/**
	 * State used when the message carries no state key.
	 */
	public static final int MEETING_STATE_NORMAL = -1;
	public static final int MEETING_STATE_UPDATE = 2;
	private static final long MORE_THAN_BEGIN_TIME = 3600000;

	private static final long MORE_THAN_BEGIN_TWO_TIME = 7200000;

	private static final long MORE_THAN_END_TIME = 3600000;
	private static final String TAG = "MeetingInfo";
	private long meetingBeginTime;

	private long meetingCancelBeginTime;

	private long meetingCancelEndTime;

	private String meetingCancelPlace;

	private long meetingEndTime;

	private String meetingPlace;

	private String meetingRemark;

	private int meetingState;
	private String meetingTopic;

	public MeetingInfo(String cardId, String content) {
		super(cardId, content);
	}

	@Override
	public boolean checkNeedRemoveAuto() {
		// Without assistant support the card expires one hour after the begin time, and any end
		// time is ignored.
		if (!BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
			return System.currentTimeMillis() - getMeetingBeginTime() > 3600000;
		}
		long currentTimeMillis = System.currentTimeMillis();
		// A nonzero end time that differs from the begin keeps the card until one hour past the
		// end. For example, a meeting from 10:00 to 11:00 stays until 12:00.
		if (getMeetingEndTime() != 0 && getMeetingBeginTime() != getMeetingEndTime()) {
			return currentTimeMillis - getMeetingEndTime() > 3600000;
		}
		// With no end time, or an end equal to the begin, the card lives for two hours past the
		// begin.
		return currentTimeMillis - getMeetingBeginTime() > MORE_THAN_BEGIN_TWO_TIME;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Only the card id is compared, and the exact class check means no subclass instance ever
		// equals this class; hashCode hashes the same id so the two stay consistent.
		if (obj != null && getClass() == obj.getClass()) {
			return this.recommendCardId.equals(((MeetingInfo) obj).recommendCardId);
		}
		return false;
	}

	@Override
	public long getEventStartTime() {
		return this.meetingBeginTime;
	}

	public long getMeetingBeginTime() {
		return this.meetingBeginTime;
	}

	public long getMeetingEndTime() {
		return this.meetingEndTime;
	}

	public String getMeetingPlace() {
		return this.meetingPlace;
	}

	public String getMeetingRemark() {
		return this.meetingRemark;
	}

	public int getMeetingState() {
		return this.meetingState;
	}

	public String getMeetingTopic() {
		return this.meetingTopic;
	}

	@Override
	public int getRecommendCardType() {
		return 1004;
	}

	@Override
	public int getTopSort() {
		return 3;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.recommendCardId);
	}

	@Override
	public boolean isCardInfoInvalid() {
		// TextUtils.isEmpty also treats a null id as empty, so a card without an id is invalid.
		return TextUtils.isEmpty(getRecommendCardId());
	}

	@Override
	public boolean isFromJoviAssistantModel() {
		return true;
	}

	@Override
	public void parseCardInfo(JSONObject json) {
		// A null json throws inside the try and is only logged, which leaves all fields unchanged.
		try {
			String topic = json.optString("topic", "");
			this.meetingTopic = topic;
			// The bracketed prefix tag in the topic is rewritten into its dotted display form.
			this.meetingTopic = topic.replace("【vivo】", "vivo·");
			this.meetingState = json.optInt("state", -1);
			// Missing times become zero, and checkNeedRemoveAuto reads a zero end time as having
			// no end time.
			this.meetingBeginTime = json.optLong("beginTime");
			this.meetingEndTime = json.optLong("endTime");
			this.meetingPlace = json.optString("place", "");
			this.meetingRemark = json.optString("remark", "");
			this.meetingCancelBeginTime = json.optLong("canceledBeginTime");
			this.meetingCancelEndTime = json.optLong("canceledEndTime");
			this.meetingCancelPlace = json.optString("canceledMeetingPlace", "");
		} catch (Exception e) {
			AppLog.debugLegacyWithThrowable(TAG, "parseCardInfo error:", e);
		}
	}

	public void setMeetingBeginTime(long meetingBeginTime) {
		this.meetingBeginTime = meetingBeginTime;
	}

	public void setMeetingEndTime(long meetingEndTime) {
		this.meetingEndTime = meetingEndTime;
	}

	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}

	public void setMeetingRemark(String meetingRemark) {
		this.meetingRemark = meetingRemark;
	}

	public void setMeetingState(int meetingState) {
		this.meetingState = meetingState;
	}

	public void setMeetingTopic(String meetingTopic) {
		this.meetingTopic = meetingTopic;
	}

	@Override
	public String toString() {
		return "MeetingInfo{meetingTopic='" + this.meetingTopic + "', meetingState=" + this.meetingState + ", meetingBeginTime=" + this.meetingBeginTime + ", meetingEndTime=" + this.meetingEndTime + ", meetingPlace='" + this.meetingPlace + "', meetingRemark='" + this.meetingRemark + "', meetingCancelBeginTime=" + this.meetingCancelBeginTime + ", meetingCancelEndTime=" + this.meetingCancelEndTime + ", meetingCancelPlace='" + this.meetingCancelPlace + "', cardId='" + this.recommendCardId + "'}";
	}

	@Override
	public void updateCardInfo(JSONObject json) {
		super.updateCardInfo(json);
		parseCardInfo(json);
	}

	public MeetingInfo(String cardId, JSONObject json) {
		super(cardId, json);
	}
}
