/*
 * An empty class with no fields, methods or state.
 */
package com.vivo.systemlighteffect.smear;

public class SmearPlaceholder {
}
