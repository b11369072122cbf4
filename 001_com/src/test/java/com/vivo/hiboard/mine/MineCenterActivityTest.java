package com.vivo.hiboard.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.utils.NewsDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The news pages' "mine" entry opens the user centre; signed out, it shows the sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class MineCenterActivityTest {
    @Test
    public void opensSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDataManager.getInstance().gotoMineCenter(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MineCenterActivity mine = Robolectric.buildActivity(MineCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.user_account_title_default),
                ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals(app.getString(R.string.user_account_title_slogon),
                ((TextView) mine.findViewById(R.id.user_sign)).getText().toString());
    }
}
