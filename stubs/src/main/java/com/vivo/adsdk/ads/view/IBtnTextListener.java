// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): a view that carries an ad button's text (reported with clicks).
package com.vivo.adsdk.ads.view;

public interface IBtnTextListener {
    String getBtnText();
}
