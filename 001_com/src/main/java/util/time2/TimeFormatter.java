/*
 * Turns millisecond durations into clock strings. All methods share one static Formatter that
 * writes into a static StringBuilder. formatDuration and toHoursMinutesSeconds either create the
 * pair or clear the builder. formatPlayTime creates neither and formats only after
 * toHoursMinutesSeconds has prepared it. Each result is copied out by toString before the next
 * call clears the buffer.
 */
package util.time2;

import java.util.Formatter;
import java.util.Locale;

/*
 * 时间格式化工具类
 */
public class TimeFormatter {

    // 复用时间格式化的实例对象
    private static StringBuilder sStringBuilder = null;
    /**
     * Formatter.toString returns the builder's contents, so the buffer must be empty before each
     * format.
     */
    private static Formatter sFormatter = null;

    /**
     *  格式化为时分秒
     */
    public static String formatDuration(long duration) {
        // Created on first use. Later calls clear the builder so the returned text holds only this
        // call's output.
        if (sFormatter == null) {
            sStringBuilder = new StringBuilder();
            sFormatter = new Formatter(sStringBuilder, Locale.getDefault());
        } else {
            sStringBuilder.delete(0, sStringBuilder.length());
        }
        // Negative input is clamped, so -5 gives "00:00".
        if (duration <= 0) {
            duration = 0;
        }
        // Integer division drops the milliseconds. For example, 3 725 000 ms is 3725 s, so 1 h, 2
        // min, 5 s and "1:02:05", while 125 000 ms gives "02:05".
        duration /= 1000;
        long leftDuration = duration % 60;
        long medDuration = duration / 60 % 60;
        long firstDuration = duration / 3600;
        if (firstDuration > 0) {
            return sFormatter.format("%d:%02d:%02d", firstDuration, medDuration, leftDuration).toString();
        } else {
            return sFormatter.format("%02d:%02d", medDuration, leftDuration).toString();
        }
    }

    /**
     *  格式化拖动位置
     */
    public static String formatPlayTime(long seekDuration, long duration) {
        long leftSeekDuration;
        long medSeekDuration;
        long firstSeekDuration;
        long firstDuration;
        // Each call to toHoursMinutesSeconds also readies and clears the shared formatter. The
        // layout depends on the total duration, not the seek position: with a 2 h total, 65 000 ms
        // gives "0:01:05"; under 1 h it gives "01:05"; from 10 h on, "00:01:05".
        firstSeekDuration = toHoursMinutesSeconds(seekDuration)[0];
        medSeekDuration = toHoursMinutesSeconds(seekDuration)[1];
        leftSeekDuration = toHoursMinutesSeconds(seekDuration)[2];

        firstDuration = toHoursMinutesSeconds(duration)[0];
        if (firstDuration < 1) {
            // 若总时长不足1h，则不显示时
            return sFormatter.format("%02d:%02d", medSeekDuration, leftSeekDuration).toString();
        } else {
            if (firstDuration < 10) {
                // 若总时长介于1-10h，则显示0:00:00格式
                return sFormatter.format("%d:%02d:%02d", firstSeekDuration, medSeekDuration, leftSeekDuration).toString();
            } else {
                // 若总时长不小于10h，则显示00:00:00格式
                return sFormatter.format("%02d:%02d:%02d", firstSeekDuration, medSeekDuration, leftSeekDuration).toString();
            }
        }
    }

    /**
     *  将时间转为时分秒
     */
    public static long[] toHoursMinutesSeconds(long duration) {
        // 复用时间格式化的实例对象
        if (sFormatter == null) {
            sStringBuilder = new StringBuilder();
            sFormatter = new Formatter(sStringBuilder, Locale.getDefault());
        } else {
            sStringBuilder.delete(0, sStringBuilder.length());
        }
        if (duration <= 0) {
            duration = 0;
        }
        // Returns {hours, minutes, seconds}, and hours are not wrapped. For example, 90 061 000 ms
        // gives {25, 1, 1}.
        duration /= 1000;
        long leftDuration = duration % 60;
        long medDuration = duration / 60 % 60;
        long firstDuration = duration / 3600;

        return new long[]{firstDuration, medDuration, leftDuration};
    }

}
