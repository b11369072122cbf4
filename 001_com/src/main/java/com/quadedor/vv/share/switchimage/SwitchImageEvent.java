package com.quadedor.vv.share.switchimage;

/**
 * Posted when the user switched the account image in the switch-user dialog; pages that show
 * per-user content load their data again.
 */
public class SwitchImageEvent {
}
