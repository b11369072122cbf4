package ugcbridge;

import com.quadedor.vv.online.CommonParam;

/**
 * Holds the common request parameters the host hands the video module (VExport.setCommonParam):
 * device ids and the first access time that requests and reports carry. Before the host sets
 * them every value is empty.
 */
public class ServerTimeHolder {

    private static final ServerTimeHolder INSTANCE = new ServerTimeHolder();

    private volatile CommonParam commonParam;

    public static ServerTimeHolder getInstance() {
        return INSTANCE;
    }

    public void setCommonParam(CommonParam param) {
        commonParam = param;
    }

    public CommonParam getCommonParam() {
        return commonParam;
    }

    public String getUdid() {
        CommonParam param = commonParam;
        return param != null ? param.udid : null;
    }

    /** The host passes one open id, as openudid. */
    public String getOpenUdid() {
        CommonParam param = commonParam;
        return param != null ? param.openudid : null;
    }

    public String getOpenId() {
        return getOpenUdid();
    }

    public long getFirstAccessTime() {
        CommonParam param = commonParam;
        return param != null ? param.firstAccessTime : 0L;
    }
}
