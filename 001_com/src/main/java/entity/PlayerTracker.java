package entity;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Base of the answers a search page's LiveData delivers: carries the request's error, if any.
 */
public class PlayerTracker {

    private NetException netException;

    public NetException getNetException() {
        return netException;
    }

    public void setNetException(NetException netException) {
        this.netException = netException;
    }
}
