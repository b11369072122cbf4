// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// base of the SDK's splash ads (only passed along by the app).
package com.vivo.adsdk.ads.splash;

public abstract class BaseSplashAd2 {
}
