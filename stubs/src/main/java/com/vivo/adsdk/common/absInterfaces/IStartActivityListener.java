// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): sees an intent before the SDK starts an activity with it.
package com.vivo.adsdk.common.absInterfaces;

import android.content.Intent;

public interface IStartActivityListener {
    void onProcessIntent(Intent intent);
}
