// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// a feature frame the SDK hands out (awareness, scene).
package com.vivo.aisdk.router;

public interface IFrame {
    void clearTasks();
}
