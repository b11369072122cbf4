// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): a mediated ad of one kind; the absent SDK loads and shows nothing.
package com.qq.e.mediation.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseInterstitialAd {
    public void loadAD() { }
    public void loadAd() { }
    public void loadData(int count) { }
    public void loadFullScreenAD() { }
    public void fetchAdOnly() { }
    public void show() { }
    public void show(Activity activity) { }
    public void showAD() { }
    public void showAD(Activity activity) { }
    public void showAd(ViewGroup container) { }
    public void showFullScreenAD(Activity activity) { }
}
