package events;

import com.vivo.appstore.downloadinterface.DownloadPackageData;

/**
 * A package's download or install state as the app store reports it: state 1 installed, -1 install failed,
 * 0 download progress, -2 download deleted.
 */
public class PackageEvent {
    private final DownloadPackageData data;
    private final int state;

    public PackageEvent(DownloadPackageData data, int state) {
        this.data = data;
        this.state = state;
    }

    public DownloadPackageData getData() {
        return data;
    }

    public int getState() {
        return state;
    }
}
