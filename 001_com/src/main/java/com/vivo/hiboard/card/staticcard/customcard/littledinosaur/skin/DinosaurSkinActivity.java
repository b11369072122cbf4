/*
 * Lists six dinosaur skins in a grid, and lets the player pick an unlocked skin or buy a locked
 * one with coins kept in the "dinosaur_data" preferences. onCreate builds the skin list from
 * stored lock flags and the current skin id, and onResume binds it to the grid. A tap goes from
 * onSkinClicked to either applySkin or purchaseSkin, which ends in applySkin. applySkin swaps
 * icons on the shared DinosaurSkin objects in place, saves the choice and restarts the preview
 * game. The grid only shows these changes after notifyDataSetChanged.
 */
package com.vivo.hiboard.card.staticcard.customcard.littledinosaur.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.EventReporter;
import com.vivo.hiboard.card.staticcard.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinosaurSkinActivity extends BaseActivity {

    private GridView gridView;
    private BaseAdapter gridAdapter = null;
    /**
     * Built once by initSkins; its order (ids 0 to 5) is the grid position that onSkinClicked
     * indexes, so position and id match.
     */
    private ArrayList<DinosaurSkin> skinList = null;
    private BbkTitleView titleView = null;
    private ExampleView exampleView;
    private SharedPreferences prefs;
    private DinosaurSkin selectedSkin;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_vivo_hasTitlebar);
        setContentView(R.layout.activity_dinosaur_skin);
        context = this;
        // Lock flags, current skin id and coin balance all live in this one file, so every read
        // below reflects the last write here.
        prefs = getSharedPreferences("dinosaur_data", MODE_PRIVATE);

        //标题栏
        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setCenterText(this.getResources().getText(R.string.dinosaur_skin_title));

        exampleView = (ExampleView) findViewById(R.id.dinosaur_example_View);

        //初始化皮肤
        initSkins();
        //初始化皮肤列表
        gridView = (GridView) findViewById(R.id.dinosaur_skin_grid);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A transparent selector hides the grid's press highlight; the selected state is drawn
        // through each skin's "choice" icon instead.
        gridView.setSelector(new ColorDrawable(0));
        // The adapter reads each skin's icon resource at bind time, so changing iconRes on a list
        // item and notifying is enough to redraw it.
        gridAdapter = new SkinGridAdapter<DinosaurSkin>(skinList, R.layout.dinosaur_grid_item_icon) {
            @Override
            public void bindItem(ViewHolder viewHolder, DinosaurSkin dinosaurSkin) {
                viewHolder.setImageResource(R.id.dinosaur_skin_image, dinosaurSkin.getIconRes());
            }
        };
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onSkinClicked(i);
            }
        });

        // Called with true on resume and with false on pause and before each restart.
        exampleView.processGameStatus(true);
        exampleView.setActivity(this);
    }

    private void initSkins() {
        skinList = new ArrayList<>();

        //默认皮肤
        DinosaurSkin defaultSkin = new DinosaurSkin(0, R.drawable.dinosaur_skin_defaut,
                100, false);
        // Only the skin whose id equals the stored current id gets its "choice" icon; a stored id
        // of 5 or unknown marks none.
        if (getCurrentSkin() == 0) {
            setChoiceIcon(defaultSkin, getCurrentSkin());
            selectedSkin = defaultSkin;
        }

        //绿色皮肤
        boolean isLock = PrefsUtils.getInt(prefs, "dinosaur_green_lock", 1) == 1;
        DinosaurSkin greenSkin = new DinosaurSkin(1,
                isLock ? R.drawable.dinosaur_skin_green_lock : R.drawable.dinosaur_skin_green,
                100, isLock);
        if (getCurrentSkin() == 1) {
            setChoiceIcon(greenSkin, getCurrentSkin());
            selectedSkin = greenSkin;
        }

        //熊猫皮肤
        isLock = PrefsUtils.getInt(prefs, "dinosaur_panda_lock", 1) == 1;
        DinosaurSkin pandaSkin = new DinosaurSkin(2,
                isLock ? R.drawable.dinosaur_skin_panda_lock : R.drawable.dinosaur_skin_panda,
                200, isLock);
        if (getCurrentSkin() == 2) {
            setChoiceIcon(pandaSkin, getCurrentSkin());
            selectedSkin = pandaSkin;
        }

        //蜜蜂皮肤
        isLock = PrefsUtils.getInt(prefs, "dinosaur_bees_lock", 1) == 1;
        DinosaurSkin beesSkin = new DinosaurSkin(3,
                isLock ? R.drawable.dinosaur_skin_bees_lock : R.drawable.dinosaur_skin_bees,
                300, isLock);
        if (getCurrentSkin() == 3) {
            setChoiceIcon(beesSkin, getCurrentSkin());
            selectedSkin = beesSkin;
        }

        //火膜皮肤
        isLock = PrefsUtils.getInt(prefs, "dinosaur_hot_lock", 1) == 1;
        DinosaurSkin hotSkin = new DinosaurSkin(4,
                isLock ? R.drawable.dinosaur_skin_hot_lock : R.drawable.dinosaur_skin_hot,
                500, isLock);
        if (getCurrentSkin() == 4) {
            setChoiceIcon(hotSkin, getCurrentSkin());
            selectedSkin = hotSkin;
        }

        //占位空皮肤
        DinosaurSkin waitSkin = new DinosaurSkin(5, R.drawable.dinosaur_skin_wait,
                10000000, false);

        // Adding in id order keeps list index equal to skin id, which onSkinClicked and the grid
        // rely on.
        skinList.add(defaultSkin);
        skinList.add(greenSkin);
        skinList.add(pandaSkin);
        skinList.add(beesSkin);
        skinList.add(hotSkin);
        skinList.add(waitSkin);
    }

    private void onSkinClicked(int position) {
        DinosaurSkin skin = skinList.get(position);
        // Id 5 is the placeholder entry; taps on it, and on the skin already in use, change
        // nothing.
        if (skin.getId() == 5) {
            return;
        }
        int skinPrice = skin.getPrice();
        if (skin.getId() == getCurrentSkin()) {
            return;
        }
        // Example: 350 coins and a locked panda priced 200 gives 200 > 350 false, so it is bought.
        // With 150 coins left, the bees skin at 300 only shows the not-enough-coins toast.
        if (!skin.isLocked()) {
            applySkin(skin);
        } else if (skinPrice > getCoinScore()) {
            ToastHelper.show(context, "当前金币不够");
        } else {
            purchaseSkin(skin);
        }
        // Runs after every branch, including the toast, so the grid redraws any icons changed
        // above.
        gridAdapter.notifyDataSetChanged();
    }

    private void purchaseSkin(DinosaurSkin skin) {
        // No check here; callers must ensure the price does not exceed the balance, as
        // onSkinClicked does, or the stored coins go negative.
        int coin = getCoinScore() - skin.getPrice();
        PrefsUtils.putValue(prefs, "coin_score", Integer.valueOf(coin));
        exampleView.refreshScore(coin);
        // Unlocks the in-memory item before applySkin, so refreshOtherIcons treats it as unlocked.
        // saveSkinPrefs then persists the unlock.
        skin.setLocked(false);
        applySkin(skin);
        reportUnlock(skin.getId());
    }

    private void applySkin(DinosaurSkin skin) {
        setChoiceIcon(skin, skin.getId());
        // Must follow setChoiceIcon; it resets every other unlocked skin to its plain icon,
        // clearing the previous selection's choice icon. Locked skins keep their lock icon.
        refreshOtherIcons(skin);
        saveSkinPrefs(skin);
        restartExample();
        selectedSkin = skin;
    }

    /**
     * 重置成原来的皮肤图标
     *
     * @param skin
     */
    private void resetIcon(DinosaurSkin skin) {
        // Maps each id to its plain, unlocked icon; it is only called for unlocked skins.
        if (skin.getId() == 0) {
            skin.setIconRes(R.drawable.dinosaur_skin_defaut);
        } else if (skin.getId() == 1) {
            skin.setIconRes(R.drawable.dinosaur_skin_green);
        } else if (skin.getId() == 2) {
            skin.setIconRes(R.drawable.dinosaur_skin_panda);
        } else if (skin.getId() == 3) {
            skin.setIconRes(R.drawable.dinosaur_skin_bees);
        } else if (skin.getId() == 4) {
            skin.setIconRes(R.drawable.dinosaur_skin_hot);
        } else if (skin.getId() == 5) {
            skin.setIconRes(R.drawable.dinosaur_skin_wait);
        }
    }

    /**
     * Writes the current skin id and clears that skin's lock flag. Id 0 and any unhandled id fall
     * to the last branch.
     */
    private void saveSkinPrefs(DinosaurSkin skin) {
        if (skin.getId() == 1) {
            PrefsUtils.putValue(prefs, "dinosaur_current_skin", Integer.valueOf(1));
            PrefsUtils.putValue(prefs, "dinosaur_green_lock", Integer.valueOf(0));
        } else if (skin.getId() == 2) {
            PrefsUtils.putValue(prefs, "dinosaur_current_skin", Integer.valueOf(2));
            PrefsUtils.putValue(prefs, "dinosaur_panda_lock", Integer.valueOf(0));
        } else if (skin.getId() == 3) {
            PrefsUtils.putValue(prefs, "dinosaur_current_skin", Integer.valueOf(3));
            PrefsUtils.putValue(prefs, "dinosaur_bees_lock", Integer.valueOf(0));
        } else if (skin.getId() == 4) {
            PrefsUtils.putValue(prefs, "dinosaur_current_skin", Integer.valueOf(4));
            PrefsUtils.putValue(prefs, "dinosaur_hot_lock", Integer.valueOf(0));
        } else {
            PrefsUtils.putValue(prefs, "dinosaur_current_skin", Integer.valueOf(0));
            PrefsUtils.putValue(prefs, "dinosaur_default_lock", Integer.valueOf(0));
        }
        // Notifies SkinManager2 after the new id is stored, so it can pick up the change.
        SkinManager2.getInstance().refreshSkin();
    }

    /**
     * The skinId argument, not skin.getId(), picks the icon. Ids 5 and up leave the icon
     * unchanged.
     */
    private void setChoiceIcon(DinosaurSkin skin, int skinId) {
        switch (skinId) {
            case 0:
                skin.setIconRes(R.drawable.dinosaur_skin_defaut_choice);
                break;
            case 1:
                skin.setIconRes(R.drawable.dinosaur_skin_green_choice);
                break;
            case 2:
                skin.setIconRes(R.drawable.dinosaur_skin_panda_choice);
                break;
            case 3:
                skin.setIconRes(R.drawable.dinosaur_skin_bees_choice);
                break;
            case 4:
                skin.setIconRes(R.drawable.dinosaur_skin_hot_choice);
                break;
            default:
                break;
        }
    }

    private void refreshOtherIcons(DinosaurSkin currentSkin) {
        if (skinList == null) {
            return;
        }
        for (DinosaurSkin skin : skinList) {
            // Compares by id, not by object, so the current skin is skipped even if a separate
            // instance is passed.
            if (currentSkin.getId() != skin.getId() && !skin.isLocked()) {
                resetIcon(skin);
            }
        }
    }

    /**
     * Stops the preview, blocks the calling thread for 20 ms, then starts it again so the new skin
     * takes effect. An interrupt only logs and the restart still happens.
     */
    private void restartExample() {
        exampleView.processGameStatus(false);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        exampleView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview game while the screen is hidden; onResume starts the status again.
        exampleView.processGameStatus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the view's activity reference first lets the activity be released, even though
        // the view may still exist.
        selectedSkin = null;
        exampleView.setActivity(null);
        exampleView = null;
        gridView = null;
        gridAdapter = null;
        prefs = null;
        skinList = null;
    }

    /**
     * Balance defaults to 0 when no score has been saved.
     */
    private int getCoinScore() {
        return PrefsUtils.getInt(prefs, "coin_score", 0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_dinosaur_skin);
    }

    @Override
    protected void onHomeBtnClicked() {

    }

    private int getCurrentSkin() {
        return PrefsUtils.getInt(prefs, "dinosaur_current_skin", 0);
    }

    /**
     * Sends one event per purchase, with the card id and the unlocked skin id as string
     * parameters.
     */
    private void reportUnlock(int skinId) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("card_id", "34");
        eventParam.put("unLockSkin_id", "" + skinId);
        EventReporter.getInstance().reportEvent(0, 0, "115|001|01|035", eventParam);
    }

    /**
     * Keeps one static Toast, so repeated messages update its text instead of stacking new toasts.
     * It is built with the first context passed in.
     */
    private static class ToastHelper {
        private static Toast toast;

        public static void show(Context context, String content) {
            if (toast == null) {
                toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }
}
