package com.quadedor.vv.small.detail.detailpage.view;

/**
 * Shows the seconds left of an image ad on the detail page.
 */
public interface AdImageClock {

    void updateCountDown(int secondsLeft);
}
