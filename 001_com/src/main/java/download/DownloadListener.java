/*
 * Receives each update task's resulting plugin info and its force-update flag.
 */
package download;

import plugin.store.PluginInfo2;

public interface DownloadListener {

    void onFinish(PluginInfo2 info, boolean forceUpload);

}
