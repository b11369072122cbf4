package com.torviria.widget.vgearseekbar;

/**
 * Final class with no declared members; only the implicit constructor exists.
 */
public final class GearSeekbarStubThree {
}
