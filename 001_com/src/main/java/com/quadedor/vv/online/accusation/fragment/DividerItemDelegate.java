package com.quadedor.vv.online.accusation.fragment;

/**
 * Posted when a counter-notice (complaint type 1) was sent, so pages showing the complaint's
 * progress can load it again.
 */
public class DividerItemDelegate {
}
