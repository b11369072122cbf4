package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;

import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.widgetcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The dinosaur card's skin screen: with enough coins, tapping the green skin buys and wears it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class DinosaurSkinActivityTest {

    @Test
    public void buysAndWearsTheGreenSkin() {
        // host part: frames come only as the clock moves, so the running game does not spin the test
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences game = app.getSharedPreferences("dinosaur_data", 0);
        game.edit().putInt("coin_score", 150).commit();
        // as GameView.startSkinActivity builds it
        Intent intent = new Intent(app, DinosaurSkinActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<DinosaurSkinActivity> controller = Robolectric.buildActivity(DinosaurSkinActivity.class, intent)
                .create().start().postCreate(null);
        DinosaurSkinActivity activity = controller.get();
        // the window is laid out before the game view runs, as on a device
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        controller.resume().visible();

        GridView grid = activity.findViewById(R.id.dinosaur_skin_grid);
        assertEquals(6, grid.getCount());
        shadowOf(grid).performItemClick(1);
        assertEquals(1, game.getInt("dinosaur_current_skin", 0));
        assertEquals(0, game.getInt("dinosaur_green_lock", 1));
        assertEquals(50, game.getInt("coin_score", 0));
        assertEquals(1, DinosaurSkinManager.getInstance().getSkinIndex());
    }
}
