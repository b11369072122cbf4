/*
 * Checks that an item bean built from one server JSON object reads the package name from
 * adInfo.appInfo.appPackage and the deep link from adInfo.deepLink.url.
 */
package com.vivo.mirafen.operation.opype.sspBelnoNex.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hot app from the server whose app info carries no encrypted parameter. */
@RunWith(RobolectricTestRunner.class)
public class SspBelnoNexItemBeanTest {

    @Test
    public void anAppWithoutEncryptParamIsRead() throws Exception {
        // The appInfo object has id, name, version and thirdStParam, so the bean has to build
        // without that field being present.
        JSONObject app = new JSONObject("{\"adInfo\":{\"adUuid\":\"u1\",\"appInfo\":{\"id\":12,\"name\":\"Maps\","
                + "\"appPackage\":\"com.example.maps\",\"versionName\":\"2.1\",\"thirdStParam\":\"abc\"},"
                + "\"deepLink\":{\"url\":\"maps://home\"}}}");

        SspBelnoNexItemBean bean = new SspBelnoNexItemBean(app);

        assertEquals("com.example.maps", bean.getPackageName());
        // The deep link comes from the sibling deepLink object, not from appInfo.
        assertEquals("maps://home", bean.getDeeplink());
    }
}
