package thirdreport;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.report.thirdparty.bean.ThirdFollowBean;

import app.log.AppLog;

/** Follow and unfollow actions on third-party sourced uploaders, written to the report log as JSON. */
public class ThirdFollowReporter {
    private static final String TAG = "ThirdFollowReporter";

    /** actionType is "follow" or "unfollow". */
    public static void report(String actionType, ThirdFollowBean bean) {
        if (bean == null) {
            return;
        }
        AppLog.info(TAG, actionType + " " + JsonUtils.encode(bean));
    }
}
