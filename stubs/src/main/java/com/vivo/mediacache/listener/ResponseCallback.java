// Stand-in for the vivo media proxy-cache library (com.vivo.mediacache; no registry serves it; its manager and server stand in the tree):
// the callback a response fetch may be given; the tree only checks whether one is present.
package com.vivo.mediacache.listener;

public interface ResponseCallback {
}
