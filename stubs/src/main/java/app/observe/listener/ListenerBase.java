// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google; not served
// by any registry): the tree's name for the library's listener base, which ObserverRegistry only
// instantiates as an empty, do-nothing listener.
package app.observe.listener;

public abstract class ListenerBase {
}
