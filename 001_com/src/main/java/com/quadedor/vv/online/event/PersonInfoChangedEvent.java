/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.quadedor.vv.online.event;

import androidx.annotation.Keep;

@Keep
public class PersonInfoChangedEvent {
}
