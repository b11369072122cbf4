// Stand-in for the vivo upgrade library's query callback (no registry serves it): the result of one upgrade check,
// null when the check could not be made.
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public interface OnUpgradeQueryListener {
    void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
}
