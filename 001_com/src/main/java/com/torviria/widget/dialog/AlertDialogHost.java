/*
 * Builds an alert dialog's whole view tree in code: a vertical root holds the icon, the title, a
 * weighted content panel and a horizontal button bar, and each part stays GONE until a setter
 * gives it content. The content panel stacks a scroll view (message, description, custom view)
 * above a list, and the check box is appended below them on first use. Buttons are kept in an
 * array indexed by their slot in BUTTON_ORDER, and every lookup goes through slot(), so the array
 * and the bar's child order agree. Button and list clicks report to the caller's DialogInterface
 * listener with this dialog as the source.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;

/**
 * The alert dialog of the widget library: icon, title, a scrolling message (with an optional
 * description and custom view), an optional list and check box, and up to three buttons
 * (negative, neutral, positive from start to end). A button click calls its listener with
 * {@link DialogInterface#BUTTON_POSITIVE} and the like, then dismisses the dialog unless
 * {@link #setAutoDismiss(boolean)} turned that off; a plain list item click dismisses it too,
 * as in the platform's AlertDialog.
 */
public class AlertDialogHost extends VDialog {
    /**
     * Slot order of the three buttons: the index of a constant here is both its index in mButtons
     * and its rank in the button bar from start to end.
     */
    private static final int[] BUTTON_ORDER = {
            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final LinearLayout mContentPanel;
    private final VCustomScrollView mScrollView;
    private final TextView mMessageView;
    private final TextView mDescriptionView;
    private final FrameLayout mCustomPanel;
    private final ListView mListView;
    private final LinearLayout mButtonBar;
    /**
     * One entry per slot of BUTTON_ORDER; an entry is null until setButton gives that slot a text,
     * and goes back to null when the text is removed.
     */
    private final VButton[] mButtons = new VButton[BUTTON_ORDER.length];
    /**
     * Null until getCheckBox() first runs, which creates and attaches the box once.
     */
    private CheckBox mCheckBox;
    /**
     * Read when a button is clicked, not when it is set, so a change also applies to buttons added
     * earlier.
     */
    private boolean mAutoDismiss = true;
    /**
     * Read by applyButtonColor; true lets the positive button take the theme's main colour.
     */
    private boolean mButtonColorEnabled = true;

    public AlertDialogHost(Context context, int themeResId) {
        super(context, themeResId);
        // The dialog draws its own title view, so the window title bar is turned off;
        // requestWindowFeature has to run before setContentView, which is the last step here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        // 24 dp in pixels for the current density, e.g. 48 px at density 2.0; the bottom padding
        // uses a smaller 16 dp.
        int pad = dp(24);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(16));

        mIconView = new ImageView(c);
        mIconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(48), dp(48));
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconLp.bottomMargin = dp(12);
        root.addView(mIconView, iconLp);

        mTitleView = new TextView(c);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentPanel = new LinearLayout(c);
        mContentPanel.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the content panel the height left over after the icon,
        // title and button bar rows.
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        contentLp.topMargin = dp(12);
        root.addView(mContentPanel, contentLp);

        mScrollView = new VCustomScrollView(c);
        // With fill-viewport off, the single child keeps its own wrap-content height, which
        // VCustomScrollView.isScrollable compares with the scroll view's height.
        mScrollView.setFillViewport(false);
        // A ScrollView takes one child, so message, description and custom panel share this
        // vertical container.
        LinearLayout scrollContent = new LinearLayout(c);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(scrollContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentPanel.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(c);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setVisibility(View.GONE);
        scrollContent.addView(mMessageView);
        mDescriptionView = new TextView(c);
        mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mDescriptionView.setVisibility(View.GONE);
        scrollContent.addView(mDescriptionView);
        mCustomPanel = new FrameLayout(c);
        mCustomPanel.setVisibility(View.GONE);
        scrollContent.addView(mCustomPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list sits after the scroll view in the content panel, outside it, so it scrolls on
        // its own.
        mListView = new ListView(c);
        mListView.setVisibility(View.GONE);
        mContentPanel.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Holds the VButtons from setButton; each has width 0 and weight 1, so the buttons share
        // the width equally.
        mButtonBar = new LinearLayout(c);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barLp.topMargin = dp(16);
        root.addView(mButtonBar, barLp);

        setContentView(root);
    }

    /**
     * Rounds to the nearest pixel for this display's density, e.g. 12 dp at density 2.75 gives 33
     * px.
     */
    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Used for title, message and description: the text is always set, and the view is GONE for
     * null or empty text, so passing null or an empty string hides the row.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also hands the title to Dialog, so the window title matches the title view even though
        // the title bar is off.
        super.setTitle(title);
        show(mTitleView, title);
    }

    public void setMessage(CharSequence message) {
        show(mMessageView, message);
    }

    /** The message text view (shown once a message is set). */
    public TextView getMessageView() {
        return mMessageView;
    }

    /** A smaller text under the message. */
    public void setDescription(CharSequence description) {
        show(mDescriptionView, description);
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        // The icon row shows only while a drawable is set; null hides it.
        mIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int resId) {
        // Resource id 0 means no icon and hides the row instead of being looked up.
        setIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    /** Puts {@code view} in the scrolling content under the message (null removes it). */
    public void setView(View view) {
        // Clears the view of any earlier call, so the panel holds at most one custom view.
        mCustomPanel.removeAllViews();
        if (view != null) {
            // A view can have only one parent; detaching it first keeps addView from throwing
            // IllegalStateException when the caller passes a view already in a layout.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCustomPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCustomPanel.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    /** The panel that holds the message, the custom view and the list. */
    public View getContentPanel() {
        return mContentPanel;
    }

    public View getScrollView() {
        return mScrollView;
    }

    // ---------------------------------------------------------------- list

    /** A plain list: a click calls {@code listener} with the position and dismisses the dialog. */
    public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // simple_list_item_1 gives one text row per item; a click reaches the listener through
        // setAdapter's handler.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items), listener);
    }

    public void setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        // Switches off the single-choice mode an earlier setSingleChoiceItems call may have left
        // on the shared list.
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        // Replaces any earlier item handler; the listener gets the row position as its which
        // argument, and the dialog is dismissed even when the listener is null.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(AlertDialogHost.this, position);
                }
                dismiss();
            }
        });
    }

    /**
     * A single-choice list with {@code checkedItem} checked (-1: none); a click checks the row and
     * calls {@code listener}, which decides when to dismiss.
     */
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
        // The adapter is set before the choice mode and checked row, so setItemChecked refers to
        // rows of this list.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A negative checkedItem such as -1 leaves every row unchecked.
        if (checkedItem >= 0) {
            mListView.setItemChecked(checkedItem, true);
        }
        mListView.setVisibility(View.VISIBLE);
        // In single-choice mode ListView checks the clicked row itself; this handler only forwards
        // the position and never dismisses.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(AlertDialogHost.this, position);
                }
            }
        });
    }

    // ---------------------------------------------------------------- check box

    /** The check box (a VCheckBox) under the content, made on first use. */
    public CheckBox getCheckBox() {
        // Created lazily and added after the scroll view and list, so the box sits at the bottom
        // of the content panel; later calls return the same box.
        if (mCheckBox == null) {
            mCheckBox = new VCheckBox(getContext());
            mCheckBox.setVisibility(View.GONE);
            mContentPanel.addView(mCheckBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mCheckBox;
    }

    public void setCheckBoxText(CharSequence text) {
        // Creates the box if needed; unlike the text rows, it is shown even for null or empty
        // text.
        CheckBox box = getCheckBox();
        box.setText(text);
        box.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- buttons

    private static int slot(int which) {
        // Linear search of the three slots; e.g. BUTTON_NEGATIVE maps to slot 0 and
        // BUTTON_POSITIVE to slot 2.
        for (int i = 0; i < BUTTON_ORDER.length; i++) {
            if (BUTTON_ORDER[i] == which) {
                return i;
            }
        }
        // Any value other than the three DialogInterface button constants throws, in setButton and
        // getButton alike.
        throw new IllegalArgumentException("unknown button " + which);
    }

    /** Sets button {@code which} (DialogInterface.BUTTON_*); a null text removes it. */
    public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        // An unknown which throws here, before any view is touched.
        int slot = slot(which);
        VButton button = mButtons[slot];
        // Null text takes the button out of both the bar and the array; the bar hides once no
        // button is left.
        if (text == null) {
            if (button != null) {
                mButtonBar.removeView(button);
                mButtons[slot] = null;
            }
            mButtonBar.setVisibility(mButtonBar.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            return;
        }
        if (button == null) {
            button = new VButton(getContext());
            // The bar index is the number of filled slots before this one; e.g. with only positive
            // present, adding neutral (slot 1) counts no filled slot before it and goes to index
            // 0, ahead of positive.
            int index = 0;
            for (int i = 0; i < slot; i++) {
                if (mButtons[i] != null) {
                    index++;
                }
            }
            mButtonBar.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mButtons[slot] = button;
        }
        // An existing button keeps its place in the bar and only gets the new text and a new click
        // handler.
        button.setText(text);
        // which is captured so the listener learns which button fired; mAutoDismiss is read at
        // click time.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialogHost.this, which);
                }
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
        mButtonBar.setVisibility(View.VISIBLE);
        // Runs on every set, so a newly created positive button also gets the theme colour.
        applyButtonColor();
    }

    /** The button {@code which} (DialogInterface.BUTTON_*), or null when it was not set. */
    public VButton getButton(int which) {
        // Null for a slot with no button yet or whose text was removed; an unknown which throws.
        return mButtons[slot(which)];
    }

    /** Whether the positive button takes the theme's main colour (off: all buttons keep their own). */
    public void setButtonColorEnabled(boolean enabled) {
        mButtonColorEnabled = enabled;
        // Re-applies at once to a positive button that already exists.
        applyButtonColor();
    }

    private void applyButtonColor() {
        VButton positive = mButtons[slot(DialogInterface.BUTTON_POSITIVE)];
        if (mButtonColorEnabled && positive != null) {
            int color = VThemeIconUtils.getThemeMainColor(getContext());
            // A colour of 0 is skipped and the button keeps its current text colour.
            if (color != 0) {
                positive.setTextColor(color);
            }
        }
    }

    /** Whether a button click dismisses the dialog (on by default). */
    public void setAutoDismiss(boolean autoDismiss) {
        // Only the flag changes; the click handlers already on the buttons read it when clicked.
        mAutoDismiss = autoDismiss;
    }
}
