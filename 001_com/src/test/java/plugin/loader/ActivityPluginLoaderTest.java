/*
 * Robolectric test that ActivityPluginLoader.doLoad, given "container class/page", starts that
 * container with the page as the plugin_page extra. The started intent is read from the
 * application's Robolectric shadow.
 */
package plugin.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.lightloader.activity.StandardContainerActivity;
import com.vivo.lightloader.loader.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page string of the form "container class/page" opens the page in the named container activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPluginLoaderTest {
    @Test
    public void aPageNamingItsContainerStartsInThatContainer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginInfo plugin = new PluginInfo();
        plugin.setId(1000602);

        // The page string is StandardContainerActivity's full class name, a slash, then
        // plugin.Page. The asserts check the two halves on either side of the slash.
        new ActivityPluginLoader().doLoad(app, plugin, StandardContainerActivity.class.getName() + "/plugin.Page", new Intent());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StandardContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("plugin.Page", started.getStringExtra("plugin_page"));
    }
}
