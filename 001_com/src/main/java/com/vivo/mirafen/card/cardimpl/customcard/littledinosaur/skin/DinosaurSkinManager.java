/*
 * Maps the chosen skin, an int kept in the private preferences file "dinosaur_data", to drawable
 * resource ids and colors for the dinosaur game. The skin is read once when the shared instance is
 * built, and again only when reloadSkin is called. Until then, a new value written to the
 * preference by other code is not seen here. getDrawableId passes the request to one of five
 * per-skin tables, which all use the same image numbers, and returns -1 for an unknown skin or
 * number. GameOverlay uses it together with getBackgroundColor and getTextColor when it draws.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import app.keyguard.SharedPrefsHelper;

@SuppressLint("SecDev_Quality_DR_43")
public class DinosaurSkinManager {

    /**
     * Created lazily by getInstance. LOCK guards the first creation, so threads racing past the
     * outer null check get only one instance from getInstance.
     */
    private static DinosaurSkinManager instance = null;
    private static Object LOCK = new Object();

    /**
     * Takes the base context from BaseModuleApplication, so the application object must exist
     * before first use. The skin starts at the stored value, with 0 passed as the fallback.
     */
    public DinosaurSkinManager() {
        context = BaseModuleApplication.getApplication().getBaseContext();
        resources = context.getResources();
        sp = context.getSharedPreferences(SPIKE_DINOSAUR_SHARE_PREFERNCE_NAME, Context.MODE_PRIVATE);
        skin = SharedPrefsHelper.getInt(sp, SPIKE_CURRENT_SKIN_KEY, 0);
    }

    /**
     * 单例获取DinosaurSkinManager。
     */
    public static DinosaurSkinManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check covers a second
        // thread that waited on LOCK while the first one was constructing.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DinosaurSkinManager();
                }
            }
        }
        return instance;
    }

    private Context context;

    private Resources resources;

    private SharedPreferences sp;

    /**
     * Current skin id. It is one of the *_SKIN values when the stored preference is valid; any
     * other stored number makes getDrawableId return -1 for every index.
     */
    private int skin = 0;

    /**
     * Skin ids as stored under SPIKE_CURRENT_SKIN_KEY. getDrawableId and getTextColor switch on
     * these values, while getBackgroundColor only compares with 0.
     */
    private static final int DEFAULT_SKIN = 0;
    private static final int GREEN_SKIN = 1;
    private static final int PANDA_SKIN = 2;
    private static final int MIFENG_SKIN = 3;
    private static final int FIRE_SKIN = 4;

    // 各图片的编号
    private static final int DINOSAUR = 0;
    private static final int DINOSAUR_RUN = 1;
    private static final int DINOSAUR_LOSE = 2;
    private static final int BIRD = 3;
    private static final int BIRD_FLY = 4;
    private static final int CACTUS = 5;
    private static final int CACTUS_BIG = 6;
    private static final int CACTUS_MANY = 7;
    private static final int GOLD_COLLECT = 8;
    private static final int GOLD_UI = 9;
    private static final int DINOSAUR_POS_ONE = 10;
    private static final int DINOSAUR_POS_TWO = 11;
    private static final int DINOSAUR_CLOU = 12;
    private static final int DINOSAUR_PAUSE_0 = 13;
    private static final int DINOSAUR_PAUSE_1 = 14;
    /**
     * GameOverlay.loadBitmaps asks for the game-over image with the literal 15 rather than this
     * constant, so the two must stay equal.
     */
    private static final int GAME_OVER = 15;
    private static final int DINOSAUR_JUMP_MAN = 16;

    /**
     * Only skin 0 uses the first string; every other skin id, known or not, uses the second. Both
     * are parsed by Color.parseColor in GameOverlay, so they must stay in a format it accepts.
     */
    private static final String COLOR_WITH_DEFAULT_SKIN_BACKGROUND = "#66FFFFFF";
    private static final String COLOR_WITH_OTHER_SKIN_BACKGROUND = "#1A000000";

    /**
     * File and key names must match wherever the chosen skin is written, or reloadSkin keeps
     * reading the fallback.
     */
    private static final String SPIKE_DINOSAUR_SHARE_PREFERNCE_NAME = "dinosaur_data";
    private static final String SPIKE_CURRENT_SKIN_KEY = "dinosaur_current_skin"; // 小恐龙后皮肤的id

    /**
     * Returns the cached value, which can lag behind the stored preference until reloadSkin runs.
     */
    public int getSkinIndex() {
        return skin;
    }

    /**
     * 按照目前的皮肤情况，返回需要的对应每个编号下article的图片
     */
    public int getDrawableId(int index) {
        // Example: skin 2 with index 15 goes to getPandaSkinDrawable and returns
        // btn_game_over_huo. A skin of 5 or more, or a negative one, returns -1 without looking at
        // the index, and callers must treat -1 as no image.
        switch (skin) {
            case DEFAULT_SKIN:
                return getDefaultSkinDrawable(index);
            case GREEN_SKIN:
                return getGreenSkinDrawable(index);
            case PANDA_SKIN:
                return getPandaSkinDrawable(index);
            case MIFENG_SKIN:
                return getMifengSkinDrawable(index);
            case FIRE_SKIN:
                return getFireSkinDrawable(index);
            default:
                return -1;
        }
    }

    /**
     * Returns a string rather than a color int, so the caller has to parse it. The literal 0 here
     * equals DEFAULT_SKIN.
     */
    public String getBackgroundColor() {
        return skin == 0 ? COLOR_WITH_DEFAULT_SKIN_BACKGROUND : COLOR_WITH_OTHER_SKIN_BACKGROUND;
    }

    public int getTextColor() {
        // Unknown skin ids fall back to gray like the default skin, yet getBackgroundColor gives
        // them the non-default background. GameOverlay reads this color in its constructor and in
        // each loadBitmaps call.
        switch (skin) {
            case DEFAULT_SKIN:
                return Color.GRAY;
            case GREEN_SKIN:
            case PANDA_SKIN:
            case MIFENG_SKIN:
            case FIRE_SKIN:
                return Color.WHITE;
            default:
                return Color.GRAY;
        }
    }

    /**
     * 读取sp最新的skin状态
     */
    public void reloadSkin() {
        // Call this after the preference changes and before reading any skin-dependent value,
        // because the instance otherwise keeps the value read at construction. Bitmaps that
        // callers have already decoded are not reloaded by this.
        skin = SharedPrefsHelper.getInt(sp, SPIKE_CURRENT_SKIN_KEY, 0);
    }

    /**
     * Default table: DINOSAUR and DINOSAUR_LOSE share long1, and DINOSAUR_RUN and
     * DINOSAUR_JUMP_MAN share long2, so this skin has no separate losing or jumping pose. Indexes
     * outside 0 to 16 return -1.
     */
    private int getDefaultSkinDrawable(int index) {
        switch (index) {
            case DINOSAUR:
                return R.drawable.long1;
            case DINOSAUR_RUN:
                return R.drawable.long2;
            case DINOSAUR_LOSE:
                return R.drawable.long1;
            case BIRD:
                return R.drawable.bird1;
            case BIRD_FLY:
                return R.drawable.bird2;
            case CACTUS:
                return R.drawable.cactus01;
            case CACTUS_BIG:
                return R.drawable.cactus02;
            case CACTUS_MANY:
                return R.drawable.cactus03;
            case GOLD_COLLECT:
                return R.drawable.game_dinosaur_gold;
            case GOLD_UI:
                return R.drawable.game_dinosaur_gold_icon;
            case DINOSAUR_POS_ONE:
                return R.drawable.map;
            case DINOSAUR_POS_TWO:
                return R.drawable.map1;
            case DINOSAUR_CLOU:
                return R.drawable.yun;
            case DINOSAUR_PAUSE_0:
                return R.drawable.game_dinosaur_pause0;
            case DINOSAUR_PAUSE_1:
                return R.drawable.game_dinosaur_pause1;
            case GAME_OVER:
                return R.drawable.btn_game_over;
            case DINOSAUR_JUMP_MAN:
                return R.drawable.long2;
            default:
                return -1;
        }
    }

    /**
     * Skins 1 to 4 each have their own dinosaur frames, cacti and map, but share the same bird,
     * cloud, gold, pause and game-over images. DINOSAUR_POS_ONE and DINOSAUR_POS_TWO map to one
     * image here, unlike the two maps of the default table.
     */
    private int getGreenSkinDrawable(int index) {
        switch (index) {
            case DINOSAUR:
                return R.drawable.greenlong1;
            case DINOSAUR_RUN:
                return R.drawable.greenlong2;
            case DINOSAUR_LOSE:
                return R.drawable.greenlong3;
            case BIRD:
                return R.drawable.huobird1;
            case BIRD_FLY:
                return R.drawable.huobird2;
            case CACTUS:
                return R.drawable.greencactus01;
            case CACTUS_BIG:
                return R.drawable.greencactus02;
            case CACTUS_MANY:
                return R.drawable.greencactus03;
            case GOLD_COLLECT:
                return R.drawable.game_dinosaur_gold_huo;
            case GOLD_UI:
                return R.drawable.game_dinosaur_gold_icon_huo;
            case DINOSAUR_POS_ONE:
                return R.drawable.greenmap;
            case DINOSAUR_POS_TWO:
                return R.drawable.greenmap;
            case DINOSAUR_CLOU:
                return R.drawable.huoyun;
            case DINOSAUR_PAUSE_0:
                return R.drawable.game_dinosaur_pause0_huo;
            case DINOSAUR_PAUSE_1:
                return R.drawable.game_dinosaur_pause1_huo;
            case GAME_OVER:
                return R.drawable.btn_game_over_huo;
            case DINOSAUR_JUMP_MAN:
                return R.drawable.greenlong4;
            default:
                return -1;
        }
    }

    /**
     * Same layout as the green table; across skins 1 to 4 only the dinosaur frames, cacti and map
     * differ.
     */
    private int getPandaSkinDrawable(int index) {
        switch (index) {
            case DINOSAUR:
                return R.drawable.xiongmao1;
            case DINOSAUR_RUN:
                return R.drawable.xiongmao2;
            case DINOSAUR_LOSE:
                return R.drawable.xiongmao3;
            case BIRD:
                return R.drawable.huobird1;
            case BIRD_FLY:
                return R.drawable.huobird2;
            case CACTUS:
                return R.drawable.pandacactus01;
            case CACTUS_BIG:
                return R.drawable.pandacactus02;
            case CACTUS_MANY:
                return R.drawable.pandacactus03;
            case GOLD_COLLECT:
                return R.drawable.game_dinosaur_gold_huo;
            case GOLD_UI:
                return R.drawable.game_dinosaur_gold_icon_huo;
            case DINOSAUR_POS_ONE:
                return R.drawable.pandamap;
            case DINOSAUR_POS_TWO:
                return R.drawable.pandamap;
            case DINOSAUR_CLOU:
                return R.drawable.huoyun;
            case DINOSAUR_PAUSE_0:
                return R.drawable.game_dinosaur_pause0_huo;
            case DINOSAUR_PAUSE_1:
                return R.drawable.game_dinosaur_pause1_huo;
            case GAME_OVER:
                return R.drawable.btn_game_over_huo;
            case DINOSAUR_JUMP_MAN:
                return R.drawable.xiongmao4;
            default:
                return -1;
        }
    }

    /**
     * Same shared images as the other non-default tables. Index 16 returns a fourth dinosaur frame
     * that differs from the run frame.
     */
    private int getMifengSkinDrawable(int index) {
        switch (index) {
            case DINOSAUR:
                return R.drawable.mifeng1;
            case DINOSAUR_RUN:
                return R.drawable.mifeng2;
            case DINOSAUR_LOSE:
                return R.drawable.mifeng3;
            case BIRD:
                return R.drawable.huobird1;
            case BIRD_FLY:
                return R.drawable.huobird2;
            case CACTUS:
                return R.drawable.beescactus01;
            case CACTUS_BIG:
                return R.drawable.beescactus02;
            case CACTUS_MANY:
                return R.drawable.beescactus03;
            case GOLD_COLLECT:
                return R.drawable.game_dinosaur_gold_huo;
            case GOLD_UI:
                return R.drawable.game_dinosaur_gold_icon_huo;
            case DINOSAUR_POS_ONE:
                return R.drawable.beesmap;
            case DINOSAUR_POS_TWO:
                return R.drawable.beesmap;
            case DINOSAUR_CLOU:
                return R.drawable.huoyun;
            case DINOSAUR_PAUSE_0:
                return R.drawable.game_dinosaur_pause0_huo;
            case DINOSAUR_PAUSE_1:
                return R.drawable.game_dinosaur_pause1_huo;
            case GAME_OVER:
                return R.drawable.btn_game_over_huo;
            case DINOSAUR_JUMP_MAN:
                return R.drawable.mifeng4;
            default:
                return -1;
        }
    }

    /**
     * Adding a skin needs a new constant, a case in getDrawableId and getTextColor, and a table
     * like this one covering all 17 indexes.
     */
    private int getFireSkinDrawable(int index) {
        switch (index) {
            case DINOSAUR:
                return R.drawable.huolong1;
            case DINOSAUR_RUN:
                return R.drawable.huolong2;
            case DINOSAUR_LOSE:
                return R.drawable.huolong3;
            case BIRD:
                return R.drawable.huobird1;
            case BIRD_FLY:
                return R.drawable.huobird2;
            case CACTUS:
                return R.drawable.hotcactus01;
            case CACTUS_BIG:
                return R.drawable.hotcactus02;
            case CACTUS_MANY:
                return R.drawable.hotcactus03;
            case GOLD_COLLECT:
                return R.drawable.game_dinosaur_gold_huo;
            case GOLD_UI:
                return R.drawable.game_dinosaur_gold_icon_huo;
            case DINOSAUR_POS_ONE:
                return R.drawable.huomap;
            case DINOSAUR_POS_TWO:
                return R.drawable.huomap;
            case DINOSAUR_CLOU:
                return R.drawable.huoyun;
            case DINOSAUR_PAUSE_0:
                return R.drawable.game_dinosaur_pause0_huo;
            case DINOSAUR_PAUSE_1:
                return R.drawable.game_dinosaur_pause1_huo;
            case GAME_OVER:
                return R.drawable.btn_game_over_huo;
            case DINOSAUR_JUMP_MAN:
                return R.drawable.huolong4;
            default:
                return -1;
        }
    }
}
