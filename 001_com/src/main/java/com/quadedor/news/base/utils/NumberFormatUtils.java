/*
 * Turns a count into a short localized string. Counts below ten thousand are shown plainly, counts
 * up to a hundred million in units of ten thousand, and larger counts in units of a hundred
 * million. String resources supply the unit wording, and the boolean picks between two
 * ten-thousand unit resources.
 */
package com.quadedor.news.base.utils;

import com.quadedor.news.bundle.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 */
public class NumberFormatUtils {

    /**
     * 格式化数字
     * 小于1万时原样显示，大于1万小于1亿时以万为单位显示，大于1亿以后以亿为单位显示，四舍五入
     *
     * @param num 需要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatCount(long num, boolean isNotHokkien) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);//保留1位小数
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);//去除千位分隔符
        df.setRoundingMode(RoundingMode.HALF_UP);//设置为四舍五入
        // From 1000_0000_0000 up, the decimal is dropped and the value is capped at
        // 9999_0000_0000, so at most 9999 hundred-million units are shown.
        if (num >= 1000_0000_0000L) {
            long tenThousandUpNum = num;
            if (num >= 9999_0000_0000L) {
                tenThousandUpNum = 9999_0000_0000L;
            }
            df.setMaximumFractionDigits(0);
            return ResourceUtils.getStringFormatSafe(R.string.kn_base_format_count_in_hundred_million, df.format(tenThousandUpNum / 1_0000_0000f));
        }
        // Keeps exactly one decimal, rounded HALF_UP: 100_000_000 gives "1.0" and 150_000_000
        // gives "1.5".
        if (num >= 1_0000_0000) {
            return ResourceUtils.getStringFormatSafe(R.string.kn_base_format_count_in_hundred_million, df.format(num / 1_0000_0000f));
        } else if (num >= 1000_0000) {
            // Setting the maximum to 0 also lowers the minimum of 1 to 0, so 12_345_678 gives the
            // whole number 1235.
            df.setMaximumFractionDigits(0);
            //四舍五入后为10000万时显示为1亿
            double thousandNumMillion = num / 1_0000f;
            // For example, 99_995_000 is 9999.5, which rounds to 10000 ten-thousands, so it is
            // shown as 1 hundred-million instead.
            if (df.format(thousandNumMillion).equals(String.valueOf(1_0000))) {
                return ResourceUtils.getStringFormatSafe(R.string.kn_base_format_count_in_hundred_million, 1);
            } else {
                int resourceId = R.string.kn_base_format_count_in_ten_thousand;
                if (isNotHokkien) {
                    resourceId = R.string.kn_base_format_count_in_ten_thousand_en;
                }
                return ResourceUtils.getStringFormatSafe(resourceId, df.format(thousandNumMillion));
            }
        } else if (num >= 1_0000) {
            int resourceId = R.string.kn_base_format_count_in_ten_thousand;
            if (isNotHokkien) {
                resourceId = R.string.kn_base_format_count_in_ten_thousand_en;
            }
            return ResourceUtils.getStringFormatSafe(resourceId, df.format(num / 1_0000f));
        } else {
            // Negative counts are shown as 0.
            num = num < 0 ? 0 : num;
            return ResourceUtils.getStringFormatSafe(R.string.kn_base_format_count_in_single, String.valueOf(num));
        }
    }

    /**
     * 格式化数字，万单位使用 _en 资源
     *
     * @param num 需要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatCount(int num) {
        return formatCount(num, true);
    }
}
