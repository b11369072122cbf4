/*
 * Follows a festival topic from FestivalUtils.startJumpToDestination to the FestivalActivity built
 * from the intent it recorded. It then checks the toolbar title, the web view's last loaded URL
 * and the hidden network error layout. The app is made to see an online network by giving the
 * active network the internet capability before anything starts.
 */
package com.vivo.hiboard.festival;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.hiboard.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.testing.RomWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A festival topic opens the festival page: its title on the bar and its H5 page in the web view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class FestivalActivityTest {

    @Test
    public void aFestivalTopicOpensTheFestivalPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Attaches the capabilities to whatever network getActiveNetwork returns under
        // Robolectric.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        // what the operation card's festival topic does when tapped
        String url = "http://127.0.0.1/festival/spring?tab=2&ids=7,8";
        // Passes the URL, a package name, the title expected on the bar, and 0.
        FestivalUtils.startJumpToDestination(app, url, "com.vivo.hiboard.festival", "Spring Festival", 0);
        // The application context records the start instead of launching, so the test takes the
        // intent and builds the activity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FestivalActivity.class.getName(), intent.getComponent().getClassName());
        FestivalActivity page = Robolectric.buildActivity(FestivalActivity.class, intent).setup().get();

        assertEquals("Spring Festival", ((VToolbar) page.findViewById(R.id.set_titlebar)).getTitle().toString());
        CustomNewsWebView web = page.findViewById(R.id.custom_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The exact string handed to startJumpToDestination, query included, must reach the web
        // view's loadUrl unchanged.
        assertEquals(url, shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.network_error_layout).getVisibility());
    }
}
