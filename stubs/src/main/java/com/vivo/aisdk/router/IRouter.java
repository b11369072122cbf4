// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// makes and sets up one kind of frame.
package com.vivo.aisdk.router;

public interface IRouter {
    IFrame createFrame();

    void initFrame();

    void releaseFrame();
}
