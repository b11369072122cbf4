/*
 * Chooses BoundsListener implementations from the current skin index reported by the skin manager
 * singleton, with a separate switch for each of three layout kinds. Each call reads the index
 * afresh and returns a new instance. An index outside 1 to 4 selects the default at the end of
 * each method.
 */
package app.rect;

import app.game2.BoundsListener;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;

public class SkinLayoutFactory {
    public static BoundsListener createStandardLayout() {
        // Indices 1 through 4 share one layout; any other value, including 0 or a negative one,
        // falls to the default.
        switch (DinosaurSkinManager.getInstance().getSkinIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return new PlainSkinLayout6();
        }
        return new PlainSkinLayout2();
    }

    public static BoundsListener createBitmapLayout() {
        switch (DinosaurSkinManager.getInstance().getSkinIndex()) {
            case 1:
                return new BitmapSkinLayout2();
            case 2:
                return new IconSlotRects();
            case 3:
                return new BitmapSkinLayout3();
            case 4:
                return new BitmapSkinLayout5();
        }
        return new BitmapSkinLayout4();
    }

    public static BoundsListener createPlainLayout() {
        switch (DinosaurSkinManager.getInstance().getSkinIndex()) {
            case 1:
                return new PlainSkinLayout7();
            case 2:
                return new PanelSlotRects();
            case 3:
                return new PlainSkinLayout1();
            case 4:
                return new PlainSkinLayout8();
        }
        return new PlainSkinLayout5();
    }
}
