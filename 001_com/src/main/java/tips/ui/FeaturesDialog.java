/*
 * Shows a bottom-anchored dialog that lists up to three feature items and offers "know more" and
 * "continue" buttons. The caller builds it with an activity, then passes items and an article id
 * through setData and can attach a report listener before show. Views are inflated from resources
 * looked up by name, and the list is filled by a FunctionAdapter. Button clicks and button
 * visibility at show time are reported to the listener. Detaching from the window clears the
 * listeners and cancels pending image loads and fetches.
 */
package tips.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import tips.FeatureInfoFetcher;
import tips.util.ImageLoader;
import tips.util.LibUtil;
import tips.util.ReflectUtil;
import tips.util.TipsLog;
import ui.dialog.ProtocolDialogListener;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.callback.DialogReportListener;
import com.vivo.tipssdk.data.bean.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeaturesDialog extends Dialog {

    private static final String TAG = "FeaturesDialog";

    /**
     * Held weakly so the dialog does not keep a finished activity alive; every use checks for a
     * cleared reference.
     */
    private WeakReference<Activity> activityRef;
    private TextView titleView;
    private TextView knowMoreButton;
    private TextView continueButton;
    private ListView featuresList;
    /**
     * Article id used by the know-more fallback path; zero means no article, and the click then
     * does nothing more.
     */
    private int dialogId;

    /**
     * The dialog's own copy of the items; setData keeps the previous contents when it is given an
     * empty list.
     */
    private List<Function> functions = new ArrayList<Function>();
    private FunctionAdapter adapter = new FunctionAdapter();
    private View contentView;

    private ProtocolDialogListener reportListener;
    /**
     * Reports the click first, then opens tips through the SDK when supported, or else opens the
     * article detail for dialogId.
     */
    private View.OnClickListener knowMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportListener != null) {
                reportListener.knowMoreClick(v);
                TipsLog.info(TAG, "know more button clicked");
            }
            if (LibUtil.isSdkSupported(v.getContext())) {
                LibUtil.setLearnMore(true);
                TipsSdk.getInstance().enterTips();
            } else {
                // With no article id the click returns here without dismissing, so the dialog
                // stays open.
                if (dialogId == 0) {
                    return;
                }
                LibUtil.openArticleDetail(v.getContext(), dialogId);
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Reports the click, then closes the dialog with no further action.
     */
    private View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportListener != null) {
                reportListener.continueClick(v);
                TipsLog.info(TAG, "continue button clicked");
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public FeaturesDialog(Activity activity) {
        // The dialog style is resolved at runtime from its resource name instead of a generated R
        // constant.
        super(activity, LibUtil.getResourceId(activity, "style", "tips_sdk_dialog_features"));
        this.activityRef = new WeakReference<>(activity);
        // The result is used only for logging.
        Object excuted = ReflectUtil.setWindowSlide(this, false);
        TipsLog.info(TAG, "FeaturesDialog constructor excuted = " + excuted);
    }


    /**
     * Pins the window to the bottom edge at full width and content height; it does nothing if the
     * activity is gone or there is no window.
     */
    private void applyWindowLayout() {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes back to the window so the new size and position take
        // effect.
        onWindowAttributesChanged(attributes);
    }

    /**
     * Needs contentView to be inflated first; a missing view id throws, and onCreate catches it.
     */
    private void initCustomView(Activity activity) {
        TipsLog.info(TAG, "FeaturesDialog initCustomView excuted");
        titleView = (TextView) contentView.findViewById(
                LibUtil.getResourceId(activity, "id", "tips_sdk_dialog_title"));
        featuresList = (ListView) contentView.findViewById(
                LibUtil.getResourceId(activity, "id", "tips_sdk_features"));
        knowMoreButton = (TextView) contentView.findViewById(
                LibUtil.getResourceId(activity, "id", "tips_sdk_know_more"));
        continueButton = (TextView) contentView.findViewById(
                LibUtil.getResourceId(activity, "id", "tips_sdk_continue_btn"));
        knowMoreButton.setOnClickListener(knowMoreListener);
        knowMoreButton.setGravity(Gravity.CENTER_VERTICAL);
        knowMoreButton.setIncludeFontPadding(false);
        continueButton.setOnClickListener(continueListener);
        String appName = LibUtil.getAppLabel(activity);
        // The generic title is used when the app label is empty; otherwise the feature title
        // string is formatted with the label.
        String defaultTitle = activity.getString(
                LibUtil.getResourceId(activity, "string", "tips_sdk_new_function"));
        if (!TextUtils.isEmpty(appName)) {
            String titleName = activity.getString(
                    LibUtil.getResourceId(activity, "string", "tips_sdk_new_features"));
            defaultTitle = String.format(titleName, appName);
        }
        titleView.setText(defaultTitle);
        featuresList.setAdapter(adapter);
        boolean isTipsInstalled = LibUtil.isTipsInstalled(activity);
        // The know-more button is hidden unless tips is installed, and show() reports that state.
        knowMoreButton.setVisibility(isTipsInstalled ? View.VISIBLE : View.GONE);
    }

    public void setReportListener(DialogReportListener listener){
        this.reportListener = listener;
    }

    /**
     * The id is stored even when the list is null or empty, so a later know-more click can still
     * use it.
     */
    public void setData(List<Function> mFunctions, int id) {
        if (mFunctions != null && mFunctions.size() > 0) {
            functions.clear();
            functions.addAll(mFunctions);
        }
        dialogId = id;
        // The adapter makes its own copy, trimmed to three items, and redraws the list.
        adapter.setFunctions(functions);
        TipsLog.info(TAG, "setData id = " + dialogId + ",info = " + functions);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is built when the activity reference is missing or cleared.
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            contentView = LayoutInflater.from(activity).inflate(
                    LibUtil.getResourceId(activity, "layout", "tips_sdk_layout_dialog"), null);
            setContentView(contentView);
            initCustomView(activity);
        } catch (Exception e) {
            TipsLog.logError(TAG, e);
        }
        applyWindowLayout();
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isShowing()) {
            dismiss();
        }
        if (knowMoreButton != null && knowMoreListener != null) {
            knowMoreButton.setOnClickListener(null);
        }
        if (continueButton != null && continueListener != null) {
            continueButton.setOnClickListener(null);
        }
        reportListener = null;
        // Stops the icon downloads started by the adapter and any pending feature fetch.
        ImageLoader.getInstance().cancelAll();
        FeatureInfoFetcher.getInstance().cancelRequest();
        TipsLog.info(TAG, "FeaturesDialog onDetachedFromWindow");

    }

    @Override
    public void show() {
        // super.show() runs onCreate on first show, so the buttons exist before their visibility
        // is read.
        super.show();
        if (reportListener != null) {
            // A missing know-more button is reported as gone; a missing continue button is not
            // reported.
            if (knowMoreButton != null && knowMoreButton.getVisibility() == View.VISIBLE) {
                reportListener.knowMoreShow();
                TipsLog.info(TAG, "know more button is visible");
            } else {
                reportListener.knowMoreGone();
                TipsLog.info(TAG, "know more button is invisible");
            }
            if (continueButton != null &&  continueButton.getVisibility() == View.VISIBLE) {
                reportListener.continueShow();
                TipsLog.info(TAG, "continue button is visible");
            }
        }
    }
}
