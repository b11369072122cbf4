package com.quadedor.vv.small.videocontainer.secondary;

import card.data.CardInfo2;

/** The info controller a detail page hands its video container: it also hears the swipe-back changes the content asks for. */
public class SwipeBackInfoController extends CardInfo2 {

    /** The content starts (true) or stops (false) intercepting the touches. */
    public void onInterceptChanged(boolean flag) {
    }

    /** The content turns the page's swipe-back on or off. */
    public void onSwipeEnableChanged(boolean enable) {
    }
}
