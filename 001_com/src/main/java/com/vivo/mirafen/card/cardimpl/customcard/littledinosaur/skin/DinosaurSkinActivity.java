/*
 * Runs a skin picker for the little dinosaur game: a grid of six SkinState tiles shown above a
 * live ExampleView preview. initSkins builds the tiles from the "dinosaur_data" preferences. Those
 * preferences hold the coin balance, the chosen skin id and one lock flag per paid skin. onResume
 * binds the tiles to the GridView and resumes the preview. A tap goes through onSkinSelected,
 * which either applies an owned skin or buys a locked one with coins; applySkin then swaps tile
 * icons, saves the choice, asks DinosaurSkinManager to reload and restarts the preview game.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.widgetcard.R;

import app.keyguard.SharedPrefsHelper;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinosaurSkinActivity extends BaseActivity {

    private static final String TAG = "DinosaurSkinActivity";

    private ExampleView exampleView;
    private GridView gridView;
    private BaseAdapter adapter = null;
    /**
     * Tiles in grid order; each list index matches the tile's kind, 0 to 5.
     */
    private ArrayList<SkinState> skins = null;
    private VToolbar toolbar = null;
    private SharedPreferences preferences;
    /**
     * SkinState of the skin in use; stays null if the stored skin id is outside 0 to 4.
     */
    private SkinState currentSkin;
    private Context context;


    /**
     * Keeps one shared Toast, so repeated taps with too few coins replace the text of the message
     * instead of queueing new ones.
     */
    private static class ToastHelper {
        private static Toast mToast;

        public static void showToast(Context context, String text) {
            if (mToast == null) {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            mToast.show();
        }

        public static void cancelToast() {
            if (mToast != null) {
                mToast.cancel();
            }
            // Dropping the static reference makes the next showToast build a fresh Toast with the
            // context it is given.
            mToast = null;
        }
    }

    private void purchaseSkin(final SkinState skinState) {
        // Example: 350 coins buying the bees skin (300) stores 50. onSkinSelected has already
        // checked that the price does not exceed the balance, so the result is zero or more.
        int afterPurchase = getCoinScore() - skinState.getCount();
        SharedPrefsHelper.putValue(preferences, "coin_score", afterPurchase);
        exampleView.refreshScore(afterPurchase);
        // For SkinState the enabled flag means still locked, so clearing it marks the skin as
        // owned before applySkin redraws the tiles.
        skinState.setEnabled(false);
        applySkin(skinState);
        reportUnlock(skinState.getKind());
    }

    private int getCoinScore() {
        //纸币数量
        return SharedPrefsHelper.getInt(preferences, "coin_score", 0);
    }

    /**
     * A missing key reads as 0, so a fresh install starts on the default skin.
     */
    private int getCurrentSkinId() {
        return SharedPrefsHelper.getInt(preferences, "dinosaur_current_skin", 0);
    }

    private void initSkins() {
        skins = new ArrayList<SkinState>();
        SkinState skin0 = new SkinState(0, R.drawable.dinosaur_skin_defaut, 100, false);
        // The default skin is built unlocked, so tapping it later applies it without any coin
        // check.
        if (getCurrentSkinId() == 0) {
            setChoiceIcon(skin0, getCurrentSkinId());
            currentSkin = skin0;
        }
        // Lock flags default to 1, so each paid skin stays locked until saveSkin writes 0 for it;
        // the flag also picks the lock or plain drawable.
        boolean lockSkin1 = SharedPrefsHelper.getInt(preferences, "dinosaur_green_lock", 1) == 1;
        SkinState skin1 = new SkinState(1, lockSkin1 ? R.drawable.dinosaur_skin_green_lock
                : R.drawable.dinosaur_skin_green, 100, lockSkin1);
        if (getCurrentSkinId() == 1) {
            setChoiceIcon(skin1, getCurrentSkinId());
            currentSkin = skin1;
        }
        boolean lockSkin2 = SharedPrefsHelper.getInt(preferences, "dinosaur_panda_lock", 1) == 1;
        SkinState skin2 = new SkinState(2, lockSkin2 ? R.drawable.dinosaur_skin_panda_lock
                : R.drawable.dinosaur_skin_panda, 200, lockSkin2);
        // Example: stored id 2 with panda unlocked builds the plain panda tile, then setChoiceIcon
        // swaps in the panda choice drawable.
        if (getCurrentSkinId() == 2) {
            setChoiceIcon(skin2, getCurrentSkinId());
            currentSkin = skin2;
        }
        boolean lockSkin3 = SharedPrefsHelper.getInt(preferences, "dinosaur_bees_lock", 1) == 1;
        SkinState skin3 = new SkinState(3, lockSkin3 ? R.drawable.dinosaur_skin_bees_lock
                : R.drawable.dinosaur_skin_bees, 300, lockSkin3);
        if (getCurrentSkinId() == 3) {
            setChoiceIcon(skin3, getCurrentSkinId());
            currentSkin = skin3;
        }
        boolean lockSkin4 = SharedPrefsHelper.getInt(preferences, "dinosaur_hot_lock", 1) == 1;
        SkinState skin4 = new SkinState(4, lockSkin4
                ? R.drawable.dinosaur_skin_hot_lock
                : R.drawable.dinosaur_skin_hot, 500, lockSkin4);
        if (getCurrentSkinId() == 4) {
            setChoiceIcon(skin4, getCurrentSkinId());
            currentSkin = skin4;
        }
        // placeholder tile, cannot be selected
        SkinState skin5 = new SkinState(5, R.drawable.dinosaur_skin_wait, 10000000, false);
        // Added in kind order so a grid position equals the skin kind.
        skins.add(skin0);
        skins.add(skin1);
        skins.add(skin2);
        skins.add(skin3);
        skins.add(skin4);
        skins.add(skin5);

    }

    private void onSkinSelected(int position) {
        SkinState skinState = skins.get(position);
        // Taps on the kind 5 tile are ignored.
        if (skinState.getKind() == 5) {
            return;
        }
        int count = skinState.getCount();
        // Tapping the skin already in use does nothing, not even a redraw.
        if (skinState.getKind() != getCurrentSkinId()) {
            // Owned skins are applied for free. A locked skin is bought only when its price is at
            // most the balance, so exactly 300 coins buys the 300 coin skin.
            if (!skinState.isEnabled()) {
                applySkin(skinState);
            } else if (count > getCoinScore()) {
                ToastHelper.showToast(context, getResources()
                        .getString(R.string.vcode_event_string_dinosaur_skin_activity_gold_not_enough));
            } else {
                purchaseSkin(skinState);
            }
            // Redraws every tile so that changed lock, plain and choice drawables show; it also
            // runs after the not-enough-coins toast, when nothing changed.
            adapter.notifyDataSetChanged();
        }
    }

    private void restartGame() {
        // Stops the preview, waits about 20 ms on the calling thread, then starts it again; by
        // then saveSkin has already asked the manager to reload the skin.
        exampleView.processGameStatus(false);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            AppLog.errorWithThrowable(TAG, "processSkinChange: ", e);
        }
        exampleView.start();
    }

    private void applySkin(SkinState skinState) {
        // Order: highlight the new tile, reset the others, save and reload, restart the preview,
        // then remember the skin as current.
        setChoiceIcon(skinState, skinState.getKind());
        refreshOtherSkins(skinState);
        saveSkin(skinState);
        restartGame();
        currentSkin = skinState;
    }

    private void reportUnlock(int skinKind) {
        // Sends the unlocked kind as a string together with a fixed card id.
        Map<String, String> requestMap = new HashMap();
        requestMap.put("card_id", "34");
        requestMap.put("unLockSkin_id", "" + skinKind);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", requestMap);
    }

    /**
     * The drawable id is stored through setPosition and shown by bindView via getPosition. Kind 5
     * and any other kind leave the drawable unchanged.
     */
    private void setChoiceIcon(SkinState skinState, int skinKind) {
        switch (skinKind) {
            case 0:
                skinState.setPosition(R.drawable.dinosaur_skin_defaut_choice);
                break;
            case 1:
                skinState.setPosition(R.drawable.dinosaur_skin_green_choice);
                break;
            case 2:
                skinState.setPosition(R.drawable.dinosaur_skin_panda_choice);
                break;
            case 3:
                skinState.setPosition(R.drawable.dinosaur_skin_bees_choice);
                break;
            case 4:
                skinState.setPosition(R.drawable.dinosaur_skin_hot_choice);
                break;
        }
    }

    private void refreshOtherSkins(SkinState skinState) {
        if (skins == null) {
            return;
        }
        for (SkinState skin : skins) {
            // Only owned tiles other than the new choice get their plain drawable back; locked
            // tiles keep their lock icon, and the placeholder, never locked, gets its wait
            // drawable again.
            if (skinState.getKind() != skin.getKind() && !skin.isEnabled()) {
                setNormalIcon(skin);
            }
        }
    }

    private void setNormalIcon(SkinState skinState) {
        int kind = skinState.getKind();
        switch (kind) {
            case 0:
                skinState.setPosition(R.drawable.dinosaur_skin_defaut);
                break;
            case 1:
                skinState.setPosition(R.drawable.dinosaur_skin_green);
                break;
            case 2:
                skinState.setPosition(R.drawable.dinosaur_skin_panda);
                break;
            case 3:
                skinState.setPosition(R.drawable.dinosaur_skin_bees);
                break;
            case 4:
                skinState.setPosition(R.drawable.dinosaur_skin_hot);
                break;
            case 5:
                skinState.setPosition(R.drawable.dinosaur_skin_wait);
                break;
        }
    }

    private void saveSkin(SkinState skinState) {
        //activity只负责存储皮肤信息，刷新view由manager负责通知
        int skinKind = skinState.getKind();
        // Each paid kind writes both the current id and a lock flag of 0, and initSkins reads that
        // flag to rebuild the tile as unlocked on the next launch.
        if (skinKind == 1) {
            SharedPrefsHelper.putValue(preferences, "dinosaur_current_skin", 1);
            SharedPrefsHelper.putValue(preferences, "dinosaur_green_lock", 0);
        } else if (skinKind == 2) {
            SharedPrefsHelper.putValue(preferences, "dinosaur_current_skin", 2);
            SharedPrefsHelper.putValue(preferences, "dinosaur_panda_lock", 0);
        } else if (skinKind == 3) {
            SharedPrefsHelper.putValue(preferences, "dinosaur_current_skin", 3);
            SharedPrefsHelper.putValue(preferences, "dinosaur_bees_lock", 0);
        } else if (skinKind == 4) {
            SharedPrefsHelper.putValue(preferences, "dinosaur_current_skin", 4);
            SharedPrefsHelper.putValue(preferences, "dinosaur_hot_lock", 0);
        } else {
            // Kind 0 and any other kind fall here and select the default skin.
            SharedPrefsHelper.putValue(preferences, "dinosaur_current_skin", 0);
            SharedPrefsHelper.putValue(preferences, "dinosaur_default_lock", 0);

        }
        DinosaurSkinManager.getInstance().reloadSkin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_vivo_hasTitlebar);
        setContentView(R.layout.activity_dinosaur_skin);
        this.context = this;
        // Must run before initSkins, which reads every lock flag and the current id from these
        // preferences.
        preferences = this.getSharedPreferences("dinosaur_data", Context.MODE_PRIVATE);
        toolbar = (VToolbar) findViewById(R.id.set_titlebar);
        toolbar.setTitle(getResources().getText(R.string.dinosaur_skin_title));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exampleView = findViewById(R.id.dinosaur_example_View);
        // Only builds the list; the adapter is attached in onResume.
        initSkins();
        gridView = findViewById(R.id.dinosaur_skin_grid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentSkin = null;
        // Unregisters this activity from the preview before the view reference is dropped.
        exampleView.setActivity(null);
        exampleView = null;
        gridView = null;
        adapter = null;
        preferences = null;
        skins = null;
        ToastHelper.cancelToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview game while the screen is hidden; onResume turns it back on.
        exampleView.processGameStatus(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Transparent selector so a tap shows no grid highlight; the choice drawable marks the
        // selected tile instead.
        gridView.setSelector(new ColorDrawable(0));
        // A new adapter is built over the same skins list on every resume, so tile drawables set
        // earlier are kept.
        adapter = new ItemAdapter<SkinState>(skins, R.layout.dinosaur_grid_item_icon) {
            @Override
            public void bindView(ViewHolder holder, SkinState obj) {
                holder.setImageRes(R.id.dinosaur_skin_image, obj.getPosition());

            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSkinSelected(position);
            }
        });
        exampleView.processGameStatus(true);
        exampleView.setActivity(this);
    }

    @Override
    public void setContentView() {
        // Uses the same layout as onCreate.
        setContentView(R.layout.activity_dinosaur_skin);
    }

    @Override
    protected void onHomeBtnClicked() {

    }

}
