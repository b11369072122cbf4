// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): what the SDK's ad activity hands to its delegate.
package com.qq.e.comm.pi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ACTD {
    void onBeforeCreate(Bundle savedInstanceState);
    void onAfterCreate(Bundle savedInstanceState);
    void onConfigurationChanged(Configuration newConfig);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onResume();
    void onPause();
    void onStop();
    void onBackPressed();
    void onDestroy();
}
