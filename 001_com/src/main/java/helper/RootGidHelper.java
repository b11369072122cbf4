package helper;

import com.quadedor.vv.report.thirdparty.bean.ThirdPlayArrayBean;

/**
 * The root video of the play session (the video the detail pages were entered with) and the
 * video the current one was reached from, for the batch play items.
 */
public class RootGidHelper {
    private static final RootGidHelper INSTANCE = new RootGidHelper();

    private volatile String rootGid;
    private volatile String fromGid;

    public static RootGidHelper getInstance() {
        return INSTANCE;
    }

    public String getRootGid() {
        return rootGid;
    }

    public void setRootGid(String rootGid) {
        this.rootGid = rootGid;
    }

    public void setFromGid(String fromGid) {
        this.fromGid = fromGid;
    }

    /** Puts the video the item's video was reached from into the item, unless it has one. */
    public void fill(ThirdPlayArrayBean.ThirdPlayArrayItemBean item) {
        if (item != null && item.fromGid == null) {
            item.fromGid = fromGid;
        }
    }
}
