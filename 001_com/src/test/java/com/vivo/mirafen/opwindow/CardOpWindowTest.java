/*
 * Drives a board card through its op window. A long press opens DefaultCardOpWindow, and the test
 * finds the menu ListView among all attached window views and reads its shown texts. It then taps
 * the second entry, confirms the dialog and checks that the card's component name has left
 * Board.cards(). The two helpers walk view trees depth first.
 */
package com.vivo.mirafen.opwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import com.torviria.widget.dialog.AlertDialogHost;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A long press on a board card opens its op window; "delete card" asks first, and "remove" takes the card off the board. */
@RunWith(RobolectricTestRunner.class)
public class CardOpWindowTest {

    @Test
    public void theCardsOpWindowRemovesIt() throws Exception {
        Board.open();
        CustomDragWrapperView card = Board.find(CustomDragWrapperView.class);
        // The component name is what Board.cards() lists, so the final check can show that this
        // card was removed.
        String type = card.getMWidgetCardInfo().getComponentNameStr();
        assertTrue(Board.cards().contains(type));

        card.performLongClick();
        Board.run(60);
        assertTrue(DefaultCardOpWindow.Companion.getInstance().isShowing());
        ListView menu = null;
        // The op window is its own window, outside the board's view tree, so every attached window
        // root is searched; the first ListView found is kept.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            menu = menu != null ? menu : find(window);
        }
        List<String> texts = new ArrayList<>();
        texts(menu, texts);
        // The exact list also fixes the order: index 1 is the delete entry tapped next.
        assertEquals(List.of("More custom service card", "Delete card"), texts);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Board.run(30);

        // Deleting is not immediate: a confirmation dialog opens, and only its positive button
        // removes the card.
        AlertDialogHost confirm = (AlertDialogHost) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Board.run(60);
        assertFalse(Board.cards().contains(type));
    }

    /**
     * Depth-first search that returns the view itself or its first ListView descendant, or null if
     * the tree has none; the instanceof test in the loop condition stops at leaf views.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects shown TextView texts in depth-first order, which follows the menu's top-to-bottom
     * order; isShown also skips views whose ancestors are hidden.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
