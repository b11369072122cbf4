/*
 * Callbacks for package status: one carries a download package object and may throw JSONException,
 * and the others pass a package name.
 */
package appstore;

import com.evmerel.appstore.openinterface.DownloadPackageData;

import org.json.JSONException;

public interface PackageStatusListener {

    void onPackageStatusChange(int status, DownloadPackageData packageData) throws JSONException;

    void syncPackageStatus(String pkg, int status);

    void syncPackageStatusBrowser(String pkg, int status, String packageData);

}
