package com.vivo.assistant.vcorentsdk.template;

import android.os.Parcelable;

/**
 * The content part of a notification entity; the entity's tempType says which template
 * (ContentTemp01, 02 or 03) it is.
 */
public interface ContentTemp extends Parcelable {
}
