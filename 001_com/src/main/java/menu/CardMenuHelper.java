package menu;

import android.view.View;
import android.widget.AdapterView;

import com.torviria.widget.popup.DropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.mirafen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-menu of a card's title: a drop-down list under the title's more button. One menu is
 * open at a time.
 */
public class CardMenuHelper {
    private static final int ITEM_PUBLIC = 0;
    private static final int ITEM_IGNORE = 1;
    private static volatile CardMenuHelper sInstance;
    private VListPopupWindow mMenu;

    /**
     * The menu of a dynamic (recommended) card: its public notice and ignoring the card.
     */
    public interface DynamicCardCallback {
        void onPublicClick();

        void onIgnoreClick();
    }

    /**
     * Told about each item once the menu shows its views.
     */
    public interface ItemViewInflateCallback {
        void onItemViewInflate(DropDownListItem item);
    }

    public static CardMenuHelper getInstance() {
        if (sInstance == null) {
            synchronized (CardMenuHelper.class) {
                if (sInstance == null) {
                    sInstance = new CardMenuHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens the dynamic card menu under anchor; a menu still open is closed first.
     */
    public void showMenu(View anchor, final DynamicCardCallback callback, ItemViewInflateCallback inflateCallback) {
        dismissMenu();
        List<DropDownListItem> items = new ArrayList<>();
        items.add(new DropDownListItem(anchor.getContext().getString(R.string.report_abstract_card_public)).setItemId(ITEM_PUBLIC));
        items.add(new DropDownListItem(anchor.getContext().getString(R.string.ignore_card)).setItemId(ITEM_IGNORE));
        final VListPopupWindow menu = new VListPopupWindow(anchor.getContext());
        menu.setDropDownListItems(items);
        menu.setAnchorView(anchor);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemId = menu.getDropDownListItems().get(position).getItemId();
                menu.dismissPopup();
                if (callback == null) {
                    return;
                }
                if (itemId == ITEM_PUBLIC) {
                    callback.onPublicClick();
                } else if (itemId == ITEM_IGNORE) {
                    callback.onIgnoreClick();
                }
            }
        });
        mMenu = menu;
        menu.show();
        if (inflateCallback != null) {
            for (DropDownListItem item : items) {
                inflateCallback.onItemViewInflate(item);
            }
        }
    }

    public void dismissMenu() {
        if (mMenu != null) {
            if (mMenu.isShowing()) {
                mMenu.dismissPopup();
            }
            mMenu = null;
        }
    }
}
