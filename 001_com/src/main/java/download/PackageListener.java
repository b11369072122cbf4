package download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.vivo.appstore.downloadinterface.DownloadPackageData;

/**
 * The app store's download callbacks, as the store calls them on the service it binds (AppDownLoadService).
 */
public interface PackageListener extends IInterface {
    void onPackageInstallSuccess(DownloadPackageData data);

    void onPackageInstallFail(DownloadPackageData data);

    void onPackageIconUpdate(DownloadPackageData data);

    void onDownloadPackageUpdate(DownloadPackageData data);

    void onDownloadPackageCreate(DownloadPackageData data);

    void onDownloadPackageDelete(DownloadPackageData data);

    abstract class Stub extends Binder implements PackageListener {
        private static final String DESCRIPTOR = "download.PackageListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener behind a binder bound in this process. */
        public static PackageListener asInterface(IBinder binder) {
            return binder == null ? null : (PackageListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
