package com.quadedor.vv.online.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import utils.UserAgentUtil;

/** The common web page opens the page named by its link's url parameter, on the video side's own domains only. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Before
    public void setUp() {
        // The server config's list of the video side's web domains (ugc_domain_list).
        UserAgentUtil.setUgcDomainList("[\"help.localhost\"]");
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
    }

    @After
    public void tearDown() {
        UserAgentUtil.setUgcDomainList(null);
    }

    private static CommonWebViewActivity open(String url) throws Exception {
        Uri link = Uri.parse("kxksdkvideo://common_web?url=" + URLEncoder.encode(url, "UTF-8")
                + "&title=" + URLEncoder.encode("Rules", "UTF-8") + "&channel=rules");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).setData(link);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensLinkedPage() throws Exception {
        CommonWebViewActivity page = open("https://help.localhost/rules?tab=2");
        assertFalse(page.isFinishing());
        assertEquals("rules", page.getPageName());
        assertEquals("https://help.localhost/rules?tab=2",
                Shadows.shadowOf((android.webkit.WebView) page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void foreignDomainClosesPage() throws Exception {
        assertTrue(open("https://elsewhere.example/rules").isFinishing());
    }
}
