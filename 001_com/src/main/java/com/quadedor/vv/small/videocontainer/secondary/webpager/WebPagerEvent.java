package com.quadedor.vv.small.videocontainer.secondary.webpager;

/** A detail page opened from a web page (page source 15) is going away. */
public class WebPagerEvent {
}
