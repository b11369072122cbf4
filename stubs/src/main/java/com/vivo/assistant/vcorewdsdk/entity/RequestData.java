// Stand-in for the assistant's widget-data SDK entity RequestData (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): a suggestion request: the screens with their widgets, the items not to suggest and an extra JSON string.
package com.vivo.assistant.vcorewdsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class RequestData {
    private List<ScreenInfo> screenInfoList = new ArrayList<>();
    private List<ItemInfo> blockList;
    private String dataExtra;

    public List<ScreenInfo> getScreenInfoList() {
        return screenInfoList;
    }

    public void setScreenInfoList(List<ScreenInfo> screenInfoList) {
        this.screenInfoList = screenInfoList;
    }

    public List<ItemInfo> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<ItemInfo> blockList) {
        this.blockList = blockList;
    }

    public String getDataExtra() {
        return dataExtra;
    }

    public void setDataExtra(String dataExtra) {
        this.dataExtra = dataExtra;
    }

}
