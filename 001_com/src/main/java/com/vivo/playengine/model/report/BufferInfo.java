/*
 * Parses a comma-separated string of "name:time" events into an ordered action list, derives
 * buffering ranges, seek ranges and replay times from it, and sums stall statistics into a
 * ReportInfo. The constructor runs every step in a fixed order. Parsing comes first. Buffer, seek
 * and replay extraction come next, because the stall pass reads all three lists. calSeekCount runs
 * last and overwrites the seek count and time that the stall pass set. The mNoSeek fields keep the
 * values worked out from the stall-based seek figures.
 */
package com.vivo.playengine.model.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BufferInfo {
    /**
     * A stall of at most 1s counts only toward mTotalCatonTime and mTotalCatonCount. Only longer
     * stalls are counted and sorted into seek, replay or other.
     */
    public static final long MIN_STUCK_TIME = 1_000L;
    /**
     * Caps each stall and seek duration; a 12500ms range is counted as 10000ms.
     */
    public static final long MAX_STUCK_TIME = 10_000L;
    public static final String TAG = "MediaBufferLoading";
    /**
     * A buffer range that starts strictly after a replay event and less than 200ms later is put
     * down to that replay.
     */
    public static final long REPLAY_INTERVAL = 200L;
    private String mBufferInfo; // 卡顿信息串
    /**
     * Events stay in string order and are not sorted, so the range pairing below depends on the
     * order of the input string.
     */
    List<ActionInfo> mActionInfoList = new ArrayList<>();

    private long mFirstFrame, mEndTime;

    List<Range> mBufferList = new ArrayList<>(); // 缓冲区合并流程后的结果
    List<Range> mSeekList = new ArrayList<>();
    List<Long> mReplay = new ArrayList<>();

    public ReportInfo mReportInfo;

    public BufferInfo(String info, long firstFrame, long endTime) {
        mBufferInfo = info;
        mFirstFrame = firstFrame;
        mEndTime = endTime;
        mReportInfo = new ReportInfo();

        // Must run before the calculations, which only read mActionInfoList and the lists built
        // from it.
        dealBufferInfo(info);
        calBufferInfo();
        calSeekInfo();
        calReplayInfo();
        calCatonInfo();
        // Runs after calCatonInfo on purpose: it resets and replaces the seek fields, but the
        // mNoSeek fields have already been derived from the earlier values.
        calSeekCount();
    }

    public void printBufferInfo() {
    }


    /**
     * Pairs each buffer_start with the next buffer_end or seek_to. A repeated buffer_start before
     * the close only moves the start forward, and a close with no open range is ignored. For
     * "buffer_start:100,buffer_start:300,seek_to:900" this gives one range [300,900]. A range
     * still open at the end is closed at mEndTime.
     */
    private void calBufferInfo() {
        int size = mActionInfoList.size();
        String buffer_start = "buffer_start";
        String buffer_end = "buffer_end";
        Range lastBuffer = null;
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if (buffer_start.equals(actionInfo.mActionName)) {
                if (lastBuffer == null) {
                    lastBuffer = new Range();
                }

                lastBuffer.start = actionInfo.mActionTime;
            } else if (buffer_end.equals(actionInfo.mActionName)) {
                if (lastBuffer == null) continue;

                lastBuffer.end = actionInfo.mActionTime;
                mBufferList.add(lastBuffer);
                lastBuffer = null;
            } else if ("seek_to".equals(actionInfo.mActionName)) {
                if (lastBuffer == null) continue;

                lastBuffer.end = actionInfo.mActionTime;
                mBufferList.add(lastBuffer);
                lastBuffer = null;
            }
        }

        if (lastBuffer != null) {
            lastBuffer.end = mEndTime;
            mBufferList.add(lastBuffer);
        }
    }

    /**
     * Walks the merged buffer ranges and counts each range that starts at or after the first
     * frame. For firstFrame 1000 and range [2000,14500], the duration is 12500, capped to 10000.
     * It adds to the totals and, being over 1s, to mCatonCount and mCatonTime. Each counted stall
     * goes to seek or replay at most once; seek is checked first.
     */
    private void calCatonInfo() {
        int bufferSize = mBufferList.size();
        for (int i = 0; i < bufferSize; i++) {
            Range bufferRange = mBufferList.get(i);
            if (bufferRange.start < mFirstFrame) { // 合并区间start < 首帧 ,统计从首帧开始
                continue;
            }
            long duration = bufferRange.end - bufferRange.start;
            if (duration > MAX_STUCK_TIME) {  // 合并区间超过10s，以 10s 统计
                duration = MAX_STUCK_TIME;
            }
            mReportInfo.mTotalCatonTime += duration;
            mReportInfo.mTotalCatonCount++;

            // A stall of exactly 1000ms stops here and is counted only in the totals.
            if (duration <= MIN_STUCK_TIME) {
                continue;
            }
            mReportInfo.mCatonCount++;
            mReportInfo.mCatonTime += duration;
            int seekSize = mSeekList.size();
            boolean seekCatonFlag = false;
            for (int j = 0; j < seekSize; j++) {
                // seek区间在首帧之后，且包含本次卡顿区间
                if (mSeekList.get(j).start > mFirstFrame && mSeekList.get(j).contains(bufferRange)) {
                    mReportInfo.mSeekCatonCount++;
                    mReportInfo.mSeekCatonTime += duration;
                    seekCatonFlag = true;
                    break;
                }
            }

            if (!seekCatonFlag) {
                // 如果这次卡顿不是seek造成的，判断是不是replay造成的
                for (int k = 0; k < mReplay.size(); k++) {
                    // With a replay at 5000, a buffer starting at 5150 counts (150 < 200), but one
                    // starting at 5000 does not, since the start must be strictly later.
                    if (bufferRange.start > mReplay.get(k) && (bufferRange.start - mReplay.get(k) < REPLAY_INTERVAL)) {
                        mReportInfo.mReplayCatonCount++;
                        mReportInfo.mReplayCatonTime += duration;
                        break;
                    }
                }
            }
        }
        // Whatever is not put down to seek or replay is left as the non-seek remainder. For
        // example, 4 stalls with 1 seek and 1 replay leave 2.
        mReportInfo.mNoSeekCatonCount = mReportInfo.mCatonCount - mReportInfo.mSeekCatonCount - mReportInfo.mReplayCatonCount;
        mReportInfo.mNoSeekCatonTime = mReportInfo.mCatonTime - mReportInfo.mSeekCatonTime - mReportInfo.mReplayCatonTime;
    }

    /**
     * Keeps only the times of "replay" events, in string order, for the replay check in
     * calCatonInfo.
     */
    private void calReplayInfo() {
        int size = mActionInfoList.size();
        String replay = "replay";

        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if (replay.equals(actionInfo.mActionName)) {
                mReplay.add(actionInfo.mActionTime);
            }
        }
    }

    /**
     * Replaces the seek stall figures with the length of each seek itself. Seeks starting at or
     * before the first frame are skipped, and so are seeks with zero or negative length. A seek of
     * [3000,15000] counts as 10000.
     */
    private void calSeekCount() {
        mReportInfo.mSeekCatonCount = 0;
        mReportInfo.mSeekCatonTime = 0;

        for (int i = 0; i < mSeekList.size(); i++) { // 统计seek自己的耗时
            if (mSeekList.get(i).start > mFirstFrame) {
                long duration = mSeekList.get(i).end - mSeekList.get(i).start;
                if (duration <= 0) { // <= 0 无法统计的case
                    continue;
                }

                if (duration > MAX_STUCK_TIME) { // > 10s按10s统计
                    duration = MAX_STUCK_TIME;
                }

                mReportInfo.mSeekCatonCount++;
                mReportInfo.mSeekCatonTime += duration;
            }
        }
    }

    // 将seek_to和seek_complete之间作为seek区间；连续的seek_to以最后一次为起点，未结束的区间以结束时间收尾
    private void calSeekInfo() {
        int size = mActionInfoList.size();
        String seek_to = "seek_to";
        String seek_complete = "seek_complete";
        Range lastSeek = null;
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if (seek_to.equals(actionInfo.mActionName)) {
                if (lastSeek == null) {
                    lastSeek = new Range();
                }

                lastSeek.start = actionInfo.mActionTime;
            } else if (seek_complete.equals(actionInfo.mActionName)) {
                // 没有对应的seek_to时忽略
                if (lastSeek == null) {
                    continue;
                }
                lastSeek.end = actionInfo.mActionTime;
                mSeekList.add(lastSeek);
                lastSeek = null;
            }
        }

        if (lastSeek != null) {
            lastSeek.end = mEndTime;
            mSeekList.add(lastSeek);
        }
    }

    /**
     * Splits on ',' and then ':'. An entry needs at least two parts; only the first two are used.
     * A time that Long.parseLong rejects drops the entry through the caught exception. Null, empty
     * input or empty entries add nothing. For example, "seek_to:1200" becomes an action named
     * seek_to at 1200.
     */
    private void dealBufferInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        String[] actionSet = info.split(",");
        for (String bufferInfo : actionSet) {
            if (TextUtils.isEmpty(bufferInfo)) {
                continue;
            }

            String[] action = bufferInfo.split(":");
            if (action.length <= 1) {
                continue;
            } else {
                ActionInfo actionInfo = null;
                try {
                    actionInfo = new ActionInfo(action[0], Long.parseLong(action[1]));
                } catch (Exception ignore) {
                }
                if (actionInfo != null) {
                    mActionInfoList.add(actionInfo);
                }
            }
        }
    }


    /**
     * Output of the calculations. The mTotal fields cover every stall after the first frame,
     * including short ones, and toString leaves them out. The codec and network counts are not set
     * by BufferInfo.
     */
    public static class ReportInfo {
        public long mTotalCatonTime = 0L;
        public long mTotalCatonCount = 0L;
        public long mCatonTime = 0L; //1s以上总卡顿时长
        public long mCatonCount = 0L; //1s以上总卡顿次数
        public long mSeekCatonTime = 0L; //因为seek造成的卡顿耗时
        public long mSeekCatonCount = 0L; //因为seek造成的卡顿次数

        public long mReplayCatonTime = 0L; //因为replay造成的卡顿耗时
        public long mReplayCatonCount = 0L; //因为replay造成的卡顿次数

        public long mNoSeekCatonTime = 0L; //非seek卡顿时长
        public long mNoSeekCatonCount = 0L; //非seek卡顿次数

        public long mNoSeekCodecCatonCount = 0L; //非seek的卡顿次数,因codec造成的
        public long mNoSeekNetworkCatonCount = 0L; //非seek的卡顿次数,因网络造成的


        @Override
        public String toString() {
            return "mCatonTime = " + mCatonTime +
                    ",mCatonCount = " + mCatonCount +
                    ",mSeekCatonTime = " + mSeekCatonTime +
                    ",mSeekCatonCount = " + mSeekCatonCount +
                    ",mReplayCatonCount = " + mReplayCatonCount +
                    ",mReplayCatonTime =" + mReplayCatonTime +
                    ",mNoSeekCatonTime = " + mNoSeekCatonTime +
                    ",mNoSeekCatonCount = " + mNoSeekCatonCount +
                    ",mNoSeekCodecCatonCount = " + mNoSeekCodecCatonCount +
                    ",mNoSeekNetworkCatonCount = " + mNoSeekNetworkCatonCount;
        }
    }

    public static class ActionInfo {
        public String mActionName;
        public long mActionTime;

        public ActionInfo(String actionName, long time) {
            mActionName = actionName;
            mActionTime = time;
        }
    }

    /**
     * A time span whose contains checks include both ends, so a stall ending exactly where a seek
     * ends still counts as contained.
     */
    public static class Range {
        public long start, end;

        public Range() {
        }

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public boolean contains(long time) {
            return start <= time && end >= time;
        }

        public boolean contains(Range range) {
            return start <= range.start && end >= range.end;
        }

        @Override
        public boolean equals(Object obj) {
            return this.start == ((Range) obj).start && this.end == ((Range) obj).end;
        }

        @Override
        public String toString() {
            return "Range[" +
                    "start=" + start +
                    ", end=" + end +
                    ']';
        }
    }
}
