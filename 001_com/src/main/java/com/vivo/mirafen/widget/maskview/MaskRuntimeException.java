/*
 * Unchecked exception that only passes its detail message to RuntimeException.
 */
package com.vivo.mirafen.widget.maskview;

public class MaskRuntimeException extends RuntimeException {
    public MaskRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
