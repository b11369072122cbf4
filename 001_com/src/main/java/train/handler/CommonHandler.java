/*
 * Base Handler on a supplied Looper that holds the context, business type and RailwayListener for
 * subclasses. It handles three shared codes, each passing msg.obj to the listener: 1004 a
 * card-view list, 1005 an exception with its code in arg1, and 1006 a DataReportBean. Subclasses
 * call super.handleMessage before their own switch. A null listener makes all three codes do
 * nothing.
 */
package train.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.List;
import java.util.Map;

import app.device.RailwayListener;
import app.logging.LogUtils2;
import card.CardParams;

public class CommonHandler extends Handler {
    /**
     * These protected fields are set once in the constructor and read by the subclasses.
     */
    protected BusinessType businessType;
    protected RailwayListener listener;
    protected Context context;

    public CommonHandler(Context context, BusinessType type, RailwayListener listener, Looper looper) {
        // Messages are processed on the thread of the given looper.
        super(looper);
        this.listener = listener;
        this.businessType = type;
        this.context = context;
    }


    @Override
    public void handleMessage(Message msg) {
        LogUtils2.debug("CommonHandler", "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 1004:
                // 回调卡片视图
                if (listener != null) {
                    List<Map<String, CardParams>> views = null;
                    try {
                        // Because of erasure, the cast checks only that obj is a List, not its
                        // element types. If the cast fails, views stays null and callbackViews
                        // still receives null.
                        views = (List<Map<String, CardParams>>) msg.obj;
                    } catch (Exception e) {
                        LogUtils2.error("CommonHandler", "callbackviews exception: " + e.getMessage());
                    }
                    listener.callbackViews(views);
                }
                break;
            case 1005:
                // 回调异常
                if (listener != null) {
                    // arg1 carries the error code. A non-Exception obj leaves exception null, and
                    // null is passed on.
                    int code = msg.arg1;
                    Exception exception = null;
                    try {
                        exception = (Exception) msg.obj;
                    } catch (Exception e) {
                        LogUtils2.error("CommonHandler", "cmd exception: " + e.getMessage());
                    }
                    listener.callbackException(code, exception);
                }
                break;
            case 1006:
                // 数据上报
                try {
                    // The try here also wraps the listener call, so an exception thrown inside
                    // reportData is logged instead of escaping.
                    if (listener != null) {
                        listener.reportData((DataReportBean) msg.obj);
                    }
                } catch (Exception e) {
                    LogUtils2.error("CommonHandler", "CMD_DATAREPORT exception: " + e.getMessage());
                }
                break;
            default:
                break;

        }
    }
}
