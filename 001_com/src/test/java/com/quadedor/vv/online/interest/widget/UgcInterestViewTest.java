/*
 * Starts a local server, points the mirafen.server property at it, sets two global settings and
 * waits for the permission state before initializing the SDKs. It opens a note from a NewsInfo
 * through UgcJumpHelperCommand and builds NoteActivity from the intent that the jump started. It
 * checks the follow button, then polls until the server's title and collect state arrive, and then
 * checks the uploader name, the location, the like and collect icons and the picture count.
 * tearDown clears the property and stops the server.
 */
package com.quadedor.vv.online.interest.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.NoteActivity;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.ugc.UgcJumpHelperCommand;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A feed note opens the note page, whose title bar holds the uploader's follow button and whose body the server's note fills. */
@RunWith(RobolectricTestRunner.class)
public class UgcInterestViewTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        // Stops the server started inside the test.
        server.stop();
    }

    @Test
    public void notePageShowsFollowButton() throws Exception {
        server = LocalServer.start(0);
        // Set before any SDK initialization below, so code that reads mirafen.server sees this
        // server's address.
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Both global settings are written before the wait below polls the permission state.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // Polls at most 100 times, 20 ms apart with a looper idle each time, so about two seconds
        // in all. The loop stops early once the state is 1 and does not fail the test if the state
        // never gets there.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Runs after the permission wait and before the plugin loader init and the jump.
        DoubleColumnSDKKt.initDoubleColumnSDK(app);
        // Host part: the light loader would load the module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        NewsInfo info = new NewsInfo();
        info.setNewsArticlrNo("n201");
        info.setNewsTitle("A note");
        AuthorInfo author = new AuthorInfo();
        author.setAuthorId("u001");
        info.setAuthorInfo(author);
        // The jump only starts an activity, so the intent is taken from the shadow application
        // next.
        assertTrue(UgcJumpHelperCommand.jumpUgcNotePage(app, info, 1, "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL"));

        // The intent that the jump started, replayed into a NoteActivity built by Robolectric.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
        NoteActivity page = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A page that rejected its intent would already be finishing at this point.
        assertFalse(page.isFinishing());
        View follow = page.findViewById(R.id.collapse_uploader_attention);
        // isShown is true only if the view and each of its ancestors are visible and attached.
        assertTrue(follow instanceof UgcInterestView && follow.isShown());

        // the note's detail and the user's like and collect state come from the server
        TextView text = page.findViewById(R.id.kxk_note_title_detail);
        View collect = page.findViewById(R.id.collect_icon);
        // The same bounded wait as above, up to 100 rounds of 20 ms, until the title starts with
        // the server's text and the collect icon is selected; the assertions below report what was
        // reached.
        for (int i = 0; i < 100 && !(text.getText().toString().startsWith("Rye at the corner shop") && collect.isSelected()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The actual title text is the failure message.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Rye at the corner shop"));
        assertEquals("Harbour Lens", ((TextView) page.findViewById(R.id.collapse_uploader_name)).getText().toString());
        assertEquals("Harbour City", ((TextView) page.findViewById(R.id.kxk_note_location)).getText().toString());
        assertTrue(collect.isSelected());
        assertFalse(page.findViewById(R.id.liked_icon).isSelected());
        ViewGroup pictures = page.findViewById(R.id.kxk_note_carousel_view_root);
        // The carousel root's first child is its RecyclerView, which holds 3 pictures from the
        // server's note.
        assertEquals(3, ((RecyclerView) pictures.getChildAt(0)).getAdapter().getItemCount());
    }
}
