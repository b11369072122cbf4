/*
 * Helpers that test or trim a string against a pixel width measured with a Paint, plus a formatter
 * that turns a screen-time duration into localized hour and minute text from plural resources.
 */
package text;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

/**
 * 字符计算工具类
 */
public class TextFitUtils {
    /**
     * 检查指定的字符串的宽度，是不是宽于指定宽度
     *
     * @param text 文本
     * @param maxWidth 文本最大宽度
     * @param paint 画笔
     * @return true指定字符串的宽度，小于或等于指定宽度
     */
    public static boolean fitsWithin(String text, int maxWidth, Paint paint) {
        // Written as "not less than", so text whose width exactly equals maxWidth counts as
        // fitting.
        return !(maxWidth < paint.measureText(text));
    }

    /**
     * 获取指定宽度的文本
     * 如果指定宽度不足以容纳文本，则会在文本尾添加省略号
     *
     * @param text 文本
     * @param maxWidth 文本最大宽度
     * @param paint 画笔
     * @return 文本
     */
    public static String ellipsizeToWidth(String text, int maxWidth, Paint paint) {
        // Measured first, so text that already fits is returned unchanged without building a
        // TextPaint.
        float width = paint.measureText(text);
        if (maxWidth < width) {
            // TextPaint copies the given paint's settings, so ellipsizing measures with the same
            // font and size; the ellipsis goes at the end.
            return TextUtils.ellipsize(text, new TextPaint(paint), maxWidth, TextUtils.TruncateAt.END).toString();
        }
        return text;
    }

    /**
     * Shows whole hours and leftover whole minutes and drops seconds. For example, 3,905,000 ms is
     * 3905 s, which gives 1 hour and 5 minutes with 5 s lost, and 7,200,000 ms gives 2 hours only.
     * Zero or negative durations use the less-than-a-minute string, and a null context returns an
     * empty string.
     */
    public static String formatScreenTime(long durationMills, Context context) {
        if (null == context) {
            return "";
        }
        if (durationMills <= 0) {
            return context.getResources().getString(R.string.screen_time_less_minute);
        }
        long seconds = durationMills / 1000;
        long hours = 0;
        if (seconds >= 60 * 60) {
            hours = seconds / (60 * 60);
            seconds %= 60 * 60;
        }
        long minutes = 0;
        if (seconds >= 60) {
            // seconds is not reduced here because only whole minutes are used afterwards.
            minutes = seconds / 60;
        }
        String timeStr = "";
        if (hours > 0 && minutes > 0) {
            // The plural form is chosen by the hour count; the format arguments are hours, then
            // minutes twice.
            timeStr = context.getResources().getQuantityString(R.plurals.screen_time_plurals_hour_and_minute,
                    (int) hours, (int) hours, (int) minutes, (int) minutes);
        } else if (hours > 0) {
            timeStr = context.getResources().getQuantityString(R.plurals.screen_time_plurals_hour, (int) hours,
                    (int) hours);
        } else if (minutes > 0) {
            timeStr = context.getResources().getQuantityString(R.plurals.screen_time_plurals_minute, (int) minutes,
                    (int) minutes);
        }
        // Catches durations under a minute, such as 500 ms, where hours and minutes are both zero
        // and no branch above set text, and also an empty resource string.
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = context.getResources().getString(R.string.screen_time_less_minute);
        }
        AppLog.debugLegacy("ScreenTimeUtils", "timeStr: " + timeStr);
        return timeStr;
    }
}
