/*
 * An empty annotation type like the one above: no members, and no explicit target or retention.
 */
package com.quadedor.vv.online.smallvideo;

public @interface ISmallVideoConstant$SmallVideoLoadType {}
