// Stand-in for the vivo ROM widget library (com.vivo.widget; not in android-all, no registry serves it): the hover scene for a single target.
package com.vivo.widget.hover.scene;

public class SingleScene {
}
