/*
 * A notification is allowed only while SpUtil's count for the current month is below three; at
 * three or more it logs and refuses.
 */
package tips.util;

import android.content.Context;

public class NotifyPolicy {
    public static boolean isNotifyAllowed(Context context) {
        return checkFrequency(context, 3);
    }

    /**
     * 判断该用户当月弹出次数是否超过上限
     *
     * @param context 上下文
     * @param count   最大弹出次数
     * @return 未超过上限返回true
     */
    private static boolean checkFrequency(Context context, int count) {
        int time = SpUtil.getNotifyTimes(context);

        if (time >= count) {
            TipsLog.error("NotifyPolicy", "frequencyControl: too many times to notify...");
            return false;
        }
        return true;
    }
}
