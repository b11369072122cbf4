package com.quadedor.vv.ad.view;

/**
 * The guide that slides in beside an immersive ad card, shown together with the card.
 */
public interface CollectGuideHelper {
    void show();
}
