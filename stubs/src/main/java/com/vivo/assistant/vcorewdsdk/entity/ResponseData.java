// Stand-in for the assistant's widget-data SDK entity ResponseData (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): a suggestion answer: the screens with the suggested items and the service cards they refer to.
package com.vivo.assistant.vcorewdsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class ResponseData {
    private List<ScreenInfo> screenInfoList = new ArrayList<>();
    private List<ServiceInfo> serviceInfoList;

    public List<ScreenInfo> getScreenInfoList() {
        return screenInfoList;
    }

    public void setScreenInfoList(List<ScreenInfo> screenInfoList) {
        this.screenInfoList = screenInfoList;
    }

    public List<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    public void setServiceInfoList(List<ServiceInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

}
