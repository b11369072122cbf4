package com.torviria.core.blur;

/**
 * Gradient blur parameters that a blur layout takes from its caller; it carries no values of its own.
 */
public class BlurEffect {
}
