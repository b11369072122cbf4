package com.quadedor.vv.dragbacklayout;

/**
 * Where a cover image sits on screen (position and size in px), its url and display style: the
 * start of the transition into the video detail page.
 */
public class ImageBean {
    public int screenX;
    public int screenY;
    public int width;
    public int height;
    public String imgUrl;
    public String style;
}
