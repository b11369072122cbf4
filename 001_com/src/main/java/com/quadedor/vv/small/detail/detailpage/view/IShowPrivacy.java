package com.quadedor.vv.small.detail.detailpage.view;

/** The page view that shows the privacy notice over a video; handed to its play control view. */
public interface IShowPrivacy {
}
