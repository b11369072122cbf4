/*
 * Extends the connection contract with package operations: querying status, downloading,
 * installing, cancelling, reading download and package status as ints, registering response and
 * per-package status listeners, and setting a network type. Every method except setNetworkType
 * takes a Handler. Query, download and install report through a DataResponseListener rather than a
 * return value.
 */
package appstore;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

public interface StoreApi extends StoreConnection {

    void queryPackageStatus(String data, Handler handler, DataResponseListener dataResponseListener);

    void downloadPackage(PackageData packageData, Handler handler, DataResponseListener dataResponseListener);

    void installPackage(String packageName, Handler handler, DataResponseListener dataResponseListener);

    void cancelDownload(String packageName, Handler handler);

    int getDownloadStatus(PackageData packageData, Handler handler);

    int getPackageStatus(PackageData packageData, Handler handler);

    void registerCallback(Handler handler, DataResponseListener dataResponseListener);

    void unregisterCallback(Handler handler, DataResponseListener dataResponseListener);

    void registerStatusListener(String packageName, Handler handler, PackageStatusListener statusChangeListener);

    void setNetworkType(int networkType);
}
