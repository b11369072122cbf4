/*
 * An empty bean type, kept from shrinking by the Keep annotation.
 */
package com.quadedor.vv.uploader.bean;

import androidx.annotation.Keep;

@Keep
public class MineCollectionBean {
}
