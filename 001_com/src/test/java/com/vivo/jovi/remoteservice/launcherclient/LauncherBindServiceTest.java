package com.vivo.jovi.remoteservice.launcherclient;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher binds this service only to keep the process alive: the bind connects with no interface. */
@RunWith(RobolectricTestRunner.class)
public class LauncherBindServiceTest {
    @Test
    public void bindAnswersWithNoInterface() {
        LauncherBindService service = Robolectric.buildService(LauncherBindService.class).create().get();
        assertNull(service.onBind(new Intent("com.vivo.mirafen.LauncherBindService")));
    }
}
