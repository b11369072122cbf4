/*
 * Base Handler for the railway clients: it is bound to the given looper and keeps the context,
 * business type and state listener for subclasses, which call its handleMessage first. It relays
 * three codes to the listener: 1004 card views, 1005 errors and 1006 data reports; any other code
 * is left to the subclass.
 */
package railway.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;

import java.util.List;
import java.util.Map;

import railway3.RailwayStateListener;

import card.data.CardInfo2;

import app.util2.Logger;

public class CommonHandler extends Handler{

    protected Context context;
    protected RailwayStateListener callback;
    protected BusinessType businessType;

    public CommonHandler(Context context, BusinessType businessType, RailwayStateListener callback, Looper looper){
        super(looper);
        this.callback = callback;
        this.businessType = businessType;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg){
        int what = msg.what;
        Logger.debug("CommonHandler", "handleMessage: " + what + " ,-- " + msg.arg1);
        switch (what){
            case 1004:
                //只负责回调
                if(callback != null){
                    List<Map<String, CardInfo2>> cardMaps = null;
                    try{
                        cardMaps = (List<Map<String, CardInfo2>>) msg.obj;
                    }catch (Exception e){
                        Logger.error("CommonHandler", "callbackviews exception: " + e.getMessage());
                    }
                    callback.callbackViews(cardMaps);
                }
                break;
            case 1005:
                //只负责回调异常
                if(callback != null){
                    // arg1 carries the error code. An obj that is not an Exception is logged, and
                    // null is passed along with the code.
                    int error = msg.arg1;
                    Exception exception = null;
                    try{
                        exception = (Exception) msg.obj;
                    }catch (Exception e){
                        Logger.error("CommonHandler", "cmd exception: " + e.getMessage());
                    }
                    callback.callbackException(error, exception);
                }
                break;
            case 1006:
                //直接上报数据埋点
                try{
                    if(callback != null)
                        callback.reportData((DataReportBean) msg.obj);
                }catch (Exception e){
                    Logger.error("CommonHandler", "CMD_DATAREPORT exception: " + e.getMessage());
                }
                break;
        }
    }
}
