/*
 * Declares no fields or methods, only an empty MuteActionType marker annotation.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
public class MuteStatusBean {

    public @interface MuteActionType{
    }

}
