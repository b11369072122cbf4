/*
 * A header bar built on RelativeLayout that, after its children are inflated, looks up a left
 * button, a right button, a main title and a small title by resource name and offers setters for
 * their text, backgrounds, colors, listeners, enabled state and visibility. The child lookup runs
 * in onFinishInflate through initViews, so calls made before inflation finishes see null fields.
 * Most setters first show the target view and then return early when the child is missing. On the
 * buttons, setting text clears the background and setting a background clears the text, so a
 * button shows either a label or an image.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.ResourceIdResolver;

public class HeaderView extends RelativeLayout {

    /**
     * Field initializers run after the RelativeLayout constructor has returned, so getResources()
     * already has a context here.
     */
    private Resources resources = getResources();
    private Button leftButton, rightButton;
    private TextView title;
    private TextView secondTitle;
    private ListView mListView;

    /**
     * Turns names such as "left_button" into view ids at runtime; it is created in the
     * three-argument constructor, which both shorter constructors chain to.
     */
    private ResourceIdResolver resourceHelper;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resourceHelper = new ResourceIdResolver(context);
    }

    /**
     * Set to the whole header in initViews, so the scroll-to-top listener fires on a tap anywhere
     * in the bar, not only on the title text.
     */
    private View titleClickView;

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getSecondTitle() {
        return secondTitle;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById can only find the children once inflation has added them, which is why the
        // lookup waits for this callback.
        initViews();
    }

    /**
     * A null drawable removes the background; the text setters rely on that to show a label on a
     * plain button.
     */
    public void setLeftButtonBackground(Drawable leftButtonBackground) {
        setLeftButtonVisibility(VISIBLE);
        if (leftButton == null) {
            return;
        }
        leftButton.setText(null);
        leftButton.setBackground(leftButtonBackground);
    }

    public void setLeftButtonBackground(int leftButtonBackgroundId) {
        setLeftButtonVisibility(VISIBLE);
        if (leftButton == null) {
            return;
        }
        leftButton.setText(null);
        leftButton.setBackgroundResource(leftButtonBackgroundId);
    }

    /**
     * A null listener only shows the button and keeps any listener already set, so this cannot be
     * used to clear one.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        setLeftButtonVisibility(VISIBLE);
        if (listener == null) {
            return;
        }
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnable(boolean enable) {
        if (leftButton != null) {
            leftButton.setEnabled(enable);
        }
    }

    public void setLeftButtonText(int paramResId) {
        // getString throws Resources.NotFoundException when the id is not a string resource.
        setLeftButtonText(resources.getString(paramResId));
    }

    public void setLeftButtonText(String leftButtonText) {
        setLeftButtonVisibility(VISIBLE);
        if (leftButton == null) {
            return;
        }
        // The cast selects the Drawable overload rather than the int one, so the background is
        // removed before the label is set.
        setLeftButtonBackground((Drawable) null);
        leftButton.setText(leftButtonText);
    }

    public void setLeftButtonTextColor(int paramResId) {
        if (leftButton == null) {
            return;
        }
        // TextView.setTextColor(int) treats the argument as a packed ARGB color, not as a resource
        // id.
        leftButton.setTextColor(paramResId);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        setTitleVisibility(VISIBLE);
        if (listener == null) {
            return;
        }
        title.setOnClickListener(listener);
    }

    public void setRightButtonBackground(Drawable rightButtonBackground) {
        setRightButtonVisibility(VISIBLE);
        if (rightButton == null) {
            return;
        }
        rightButton.setText(null);
        rightButton.setBackground(rightButtonBackground);
    }

    public void setRightButtonBackground(int rightButtonBackgroundId) {
        setRightButtonVisibility(VISIBLE);
        if (rightButton == null) {
            return;
        }
        rightButton.setText(null);
        rightButton.setBackgroundResource(rightButtonBackgroundId);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        setRightButtonVisibility(VISIBLE);
        if (listener == null) {
            return;
        }
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        if (rightButton != null) {
            rightButton.setEnabled(enable);
        }
    }

    public void setRightButtonText(int paramResId) {
        setRightButtonText(resources.getString(paramResId));
    }

    public void setRightButtonText(String rightButtonText) {
        setRightButtonVisibility(VISIBLE);
        if (rightButton == null) {
            return;
        }
        setRightButtonBackground((Drawable) null);
        rightButton.setText(rightButtonText);
    }

    public void setRightButtonTextColor(int paramResId) {
        // Unlike the left-button color setter, this one also makes the button visible.
        setRightButtonVisibility(VISIBLE);
        if (rightButton == null) {
            return;
        }
        rightButton.setTextColor(paramResId);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setSecondTitle(int paramResId) {
        setSecondTitleVisibility(VISIBLE);
        if (secondTitle == null) {
            return;
        }
        // setText(int) looks the id up as a string resource.
        secondTitle.setText(paramResId);
    }

    public void setSecondTitle(CharSequence secondTitleText) {
        setSecondTitleVisibility(VISIBLE);
        if (secondTitle == null) {
            return;
        }
        secondTitle.setText(secondTitleText);
    }

    /**
     * Changes only the color and leaves visibility as it is.
     */
    public void setSecondTitleColor(int paramResId) {
        if (secondTitle == null) {
            return;
        }
        secondTitle.setTextColor(paramResId);
    }

    public void setSecondTitleVisibility(int visibility) {
        secondTitle.setVisibility(visibility);
    }

    public void setTitle(int paramResId) {
        setTitleVisibility(VISIBLE);
        if (title == null) {
            return;
        }
        title.setText(paramResId);
    }

    public void setTitle(CharSequence titleText) {
        setTitleVisibility(VISIBLE);
        if (title == null) {
            return;
        }
        title.setText(titleText);
    }

    /**
     * Scrolls the given list to its first row when the header is tapped. It must be called after
     * inflation, because titleClickView is assigned in initViews. A null list leaves any earlier
     * listener in place.
     */
    public void setTitleClickToListViewSelection0(ListView listview) {
        if (listview != null) {
            mListView = listview;
            titleClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.setSelection(0);
                }
            });
        }
    }

    public void setTitleColor(int color) {
        if (title == null) {
            return;
        }
        title.setTextColor(color);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    /**
     * If no child carries the resolved id, findViewById returns null and the matching field stays
     * null, which the null checks in the setters guard against.
     */
    public void initViews() {
        leftButton = (Button) findViewById(getResourceId("left_button"));
        rightButton = (Button) findViewById(getResourceId("right_button"));
        title = (TextView) findViewById(getResourceId("middle_title"));
        secondTitle = (TextView) findViewById(getResourceId("small_title"));
        titleClickView = this;
    }

    private int getResourceId(String resourceName) {
        return resourceHelper.getViewId(resourceName);
    }


}
