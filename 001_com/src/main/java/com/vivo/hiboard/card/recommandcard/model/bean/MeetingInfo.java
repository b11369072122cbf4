/*
 * Holds one meeting reminder parsed from a flat JSON object: topic, state, begin and end times,
 * place, remark, and the values the meeting had before a cancellation. updateCardInfo passes the
 * content to the base class and then re-parses it, overwriting every field. Identity rests only on
 * the card id, which lets a collection replace an older copy of the same meeting. Expiry compares
 * the current time with the end or begin time, using thresholds that depend on whether the device
 * reports end-time support.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.Objects;

import org.json.JSONObject;

public class MeetingInfo extends RecommandCardInfo {
    private static final String TAG = "MeetingInfo";
    public static final int MEETING_STATE_NORMAL = -1;
    public static final int MEETING_STATE_CANCEL = 1;
    public static final int MEETING_STATE_UPDATE = 2;
    public static final int MEETING_STATE_CONFLICT = 3;
    private static final long MORE_THAN_BEGIN_TIME = 60 * 60 * 1000; // 一小时
    private static final long MORE_THAN_BEGIN_TWO_TIME = 2 * 60 * 60 * 1000; // 两小时
    private static final long MORE_THAN_END_TIME = 60 * 60 * 1000; // 一小时
    private String meetingTopic; //会议主题
    private int meetingState; //-1正常 1：取消 2：修改  3:冲突
    private long meetingBeginTime;
    private long meetingEndTime;
    private String meetingPlace;
    private String meetingRemark;
    private long meetingCancelBeginTime; //取消会议前开会时间
    private long meetingCancelEndTime; //取消会议前结束时间
    private String meetingCancelPlace; //取消会议前的地点

    public MeetingInfo(String id, String msg) {
        super(id, msg);
    }

    public MeetingInfo(String id, JSONObject msg) {
        super(id, msg);
    }

    @Override
    public void updateCardInfo(JSONObject content) {
        super.updateCardInfo(content);
        parseCardInfo(content);
    }

    @Override
    public void parseCardInfo(JSONObject content) {
        try {
            // Missing text keys fall back to "", missing times to 0, and a missing state to -1,
            // the normal state. A null content throws here and is only logged.
            meetingTopic = content.optString("topic", "");
            // Rewrites a bracketed prefix in the topic into a dot-joined form. replace changes
            // every occurrence, not just a leading one.
            meetingTopic = meetingTopic.replace("\u3010vivo\u3011", "vivo\u00b7");
            meetingState = content.optInt("state", -1);
            meetingBeginTime = content.optLong("beginTime");
            meetingEndTime = content.optLong("endTime");
            meetingPlace = content.optString("place", "");
            meetingRemark = content.optString("remark", "");
            meetingCancelBeginTime = content.optLong("canceledBeginTime");
            meetingCancelEndTime = content.optLong("canceledEndTime");
            meetingCancelPlace = content.optString("canceledMeetingPlace", "");
        } catch (Exception e) {
            HiLogger.i(TAG, "parseCardInfo error:" + e);
        }
    }

    @Override
    public boolean isCardInfoInvalid() {
        // TextUtils.isEmpty treats both null and "" as empty, so a card without an id is invalid.
        return TextUtils.isEmpty(getCardId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MeetingInfo meetingInfo = (MeetingInfo) o;
        // Only cardId is compared, so two meetings with the same id but different times are equal.
        // hashCode hashes the same single field so the two stay consistent.
        return cardId.equals(meetingInfo.cardId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardId);
    }

    @Override
    public String toString() {
        return "MeetingInfo{" +
            "meetingTopic='" + meetingTopic + '\'' +
            ", meetingState=" + meetingState +
            ", meetingBeginTime=" + meetingBeginTime +
            ", meetingEndTime=" + meetingEndTime +
            ", meetingPlace='" + meetingPlace + '\'' +
            ", meetingRemark='" + meetingRemark + '\'' +
            ", meetingCancelBeginTime=" + meetingCancelBeginTime +
            ", meetingCancelEndTime=" + meetingCancelEndTime +
            ", meetingCancelPlace='" + meetingCancelPlace + '\'' +
            ", cardId='" + cardId + '\'' +
            '}';
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        // With end-time support, a meeting with a real end time (non-zero and different from its
        // begin) is removed one hour after it ends, and otherwise two hours after it begins.
        // Without support, it is removed one hour after it begins. Example: begin 9:00, end 10:00
        // and now 11:05 is 65 minutes past the end, so the result is true.
        if (BaseUtils.isEndTimeSupported(JoviCardApplication.getApplication())) {
            long selectTime = System.currentTimeMillis();
            if (getMeetingEndTime() != 0 && getMeetingBeginTime() != getMeetingEndTime()) {
                return (selectTime - getMeetingEndTime()) > MORE_THAN_END_TIME;
            } else {
                // When the begin time is also 0, now minus 0 exceeds the threshold, so such a
                // meeting is always due for removal.
                return (selectTime - getMeetingBeginTime()) > MORE_THAN_BEGIN_TWO_TIME;
            }
        } else {
            return (System.currentTimeMillis() - getMeetingBeginTime()) > MORE_THAN_BEGIN_TIME;
        }
    }

    //region getter & setter
    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public int getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public long getMeetingBeginTime() {
        return meetingBeginTime;
    }

    public void setMeetingBeginTime(long meetingBeginTime) {
        this.meetingBeginTime = meetingBeginTime;
    }

    public long getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(long meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public String getMeetingRemark() {
        return meetingRemark;
    }

    public void setMeetingRemark(String meetingRemark) {
        this.meetingRemark = meetingRemark;
    }

    @Override
    public int getCardType() {
        // This fixed type code and the top sort value below match those of the multi-meeting
        // aggregate.
        return 1004;
    }

    @Override
    public int getTopSort() {
        return 3;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }
    //endregion

    @Override
    public long getEventStartTime() {
        // The event start is the begin time, which is 0 when the JSON lacked it.
        return meetingBeginTime;
    }
}
