/*
 * Binds the views of the express item layout to typed fields, so card code can reach each child
 * without searching the tree again. The static bind method takes an already inflated root and
 * looks up all eighteen child views by resource id. If any one is missing, it throws a
 * NullPointerException naming that id. Otherwise it casts the root to ExpressSingleView and hands
 * everything to the private constructor. Each field is a final reference, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.card.cardimpl.recommandcard.expresscard.ExpressSingleView;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.ClickableTextViewBG;
import com.vivo.hiboard.widgetcard.R;

/**
 * Card express item binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardExpressItemViewBinding implements ViewBinding {
    // Root of the item, typed as ExpressSingleView; it is set only from the cast in bind and is
    // what getRoot returns.
    @NonNull
    private final ExpressSingleView rootView;

    // Barrier helper found under R.id.barrier; like every public field here, bind guarantees it is
    // non-null before the binding exists.
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final SmartTextView expressCompanyName;

    // Typed as ClickableTextViewBG, so callers get that class's API through this field even though
    // the id is express_iv_clipdata.
    @NonNull
    public final ClickableTextViewBG expressIvClipdata;

    @NonNull
    public final ImageView expressIvDirection;

    @NonNull
    public final SmartTextView expressLocation;

    @NonNull
    public final SmartTextView expressLogisticsDetail;

    @NonNull
    public final SmartTextView expressNum;

    // Typed as ClickableImageViewAlpha; if the view under express_scan_code is of another class,
    // bind fails with ClassCastException.
    @NonNull
    public final ClickableImageViewAlpha expressScanCode;

    // Plain View fields, such as this one and the two spacing views, carry no subtype, so the
    // layout may use any View class for these ids.
    @NonNull
    public final View expressSeparateLine;

    @NonNull
    public final SmartTextView expressStatus;

    @NonNull
    public final RelativeLayout expressStatusLayout;

    @NonNull
    public final SmartTextView expressTailNumber;

    @NonNull
    public final SmartTextView expressUpdateInfo;

    @NonNull
    public final RelativeLayout expressUpdateLayout;

    @NonNull
    public final RelativeLayout infoContainer;

    @NonNull
    public final View jovicardExpressSpaceFifth;

    @NonNull
    public final View jovicardExpressSpaceFirst;

    // Only bind calls this constructor, after every lookup has succeeded, so each argument is
    // non-null; it stores the references as given, with no checks.
    private JovicardExpressItemViewBinding(@NonNull ExpressSingleView rootView,
            @NonNull Barrier barrier,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull SmartTextView expressCompanyName,
            @NonNull ClickableTextViewBG expressIvClipdata,
            @NonNull ImageView expressIvDirection,
            @NonNull SmartTextView expressLocation,
            @NonNull SmartTextView expressLogisticsDetail,
            @NonNull SmartTextView expressNum,
            @NonNull ClickableImageViewAlpha expressScanCode,
            @NonNull View expressSeparateLine,
            @NonNull SmartTextView expressStatus,
            @NonNull RelativeLayout expressStatusLayout,
            @NonNull SmartTextView expressTailNumber,
            @NonNull SmartTextView expressUpdateInfo,
            @NonNull RelativeLayout expressUpdateLayout,
            @NonNull RelativeLayout infoContainer,
            @NonNull View jovicardExpressSpaceFifth,
            @NonNull View jovicardExpressSpaceFirst) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.constraintLayout = constraintLayout;
        this.expressCompanyName = expressCompanyName;
        this.expressIvClipdata = expressIvClipdata;
        this.expressIvDirection = expressIvDirection;
        this.expressLocation = expressLocation;
        this.expressLogisticsDetail = expressLogisticsDetail;
        this.expressNum = expressNum;
        this.expressScanCode = expressScanCode;
        this.expressSeparateLine = expressSeparateLine;
        this.expressStatus = expressStatus;
        this.expressStatusLayout = expressStatusLayout;
        this.expressTailNumber = expressTailNumber;
        this.expressUpdateInfo = expressUpdateInfo;
        this.expressUpdateLayout = expressUpdateLayout;
        this.infoContainer = infoContainer;
        this.jovicardExpressSpaceFifth = jovicardExpressSpaceFifth;
        this.jovicardExpressSpaceFirst = jovicardExpressSpaceFirst;
    }

    // Returns the same ExpressSingleView instance that bind received, meeting ViewBinding with a
    // narrower return type.
    @Override
    @NonNull
    public ExpressSingleView getRoot() {
        return rootView;
    }

    // rootView must already hold the inflated item layout and must itself be an ExpressSingleView,
    // or the cast at the end throws.
    @NonNull
    public static JovicardExpressItemViewBinding bind(@NonNull View rootView) {
        // Both locals are reused for every lookup; id always holds the id currently searched, so
        // the error path names the right resource.
        String missingId;
        int id;

        // ViewBindings.findChildViewById searches the views inside rootView, not rootView itself,
        // and returns null when nothing matches; its generic result is cast at this assignment, so
        // a view of the wrong class throws ClassCastException here.
        id = R.id.barrier;
        Barrier barrier = ViewBindings.findChildViewById(rootView, id);
        if (barrier == null) {
            // getResourceName turns the int id into its full name in package:id/barrier form, so
            // the message reads "Missing required view with ID: " followed by that name.
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Lookups run in this fixed order and the first miss throws at once, so when two views are
        // missing only the earlier one is reported and no binding is built.
        id = R.id.constraintLayout;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_company_name;
        SmartTextView expressCompanyName = ViewBindings.findChildViewById(rootView, id);
        if (expressCompanyName == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_iv_clipdata;
        ClickableTextViewBG expressIvClipdata = ViewBindings.findChildViewById(rootView, id);
        if (expressIvClipdata == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_iv_direction;
        ImageView expressIvDirection = ViewBindings.findChildViewById(rootView, id);
        if (expressIvDirection == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_location;
        SmartTextView expressLocation = ViewBindings.findChildViewById(rootView, id);
        if (expressLocation == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_logistics_detail;
        SmartTextView expressLogisticsDetail = ViewBindings.findChildViewById(rootView, id);
        if (expressLogisticsDetail == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_num;
        SmartTextView expressNum = ViewBindings.findChildViewById(rootView, id);
        if (expressNum == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_scan_code;
        ClickableImageViewAlpha expressScanCode = ViewBindings.findChildViewById(rootView, id);
        if (expressScanCode == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_separate_line;
        View expressSeparateLine = ViewBindings.findChildViewById(rootView, id);
        if (expressSeparateLine == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_status;
        SmartTextView expressStatus = ViewBindings.findChildViewById(rootView, id);
        if (expressStatus == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_status_layout;
        RelativeLayout expressStatusLayout = ViewBindings.findChildViewById(rootView, id);
        if (expressStatusLayout == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_tail_number;
        SmartTextView expressTailNumber = ViewBindings.findChildViewById(rootView, id);
        if (expressTailNumber == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_update_info;
        SmartTextView expressUpdateInfo = ViewBindings.findChildViewById(rootView, id);
        if (expressUpdateInfo == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.express_update_layout;
        RelativeLayout expressUpdateLayout = ViewBindings.findChildViewById(rootView, id);
        if (expressUpdateLayout == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.info_container;
        RelativeLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
        if (infoContainer == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The two spacing views are bound as plain Views and follow the same null rule as every
        // other lookup.
        id = R.id.jovicard_express_space_fifth;
        View jovicardExpressSpaceFifth = ViewBindings.findChildViewById(rootView, id);
        if (jovicardExpressSpaceFifth == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.jovicard_express_space_first;
        View jovicardExpressSpaceFirst = ViewBindings.findChildViewById(rootView, id);
        if (jovicardExpressSpaceFirst == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // This cast runs only after all eighteen lookups succeed, so a root of the wrong class
        // throws ClassCastException here rather than NullPointerException.
        return new JovicardExpressItemViewBinding((ExpressSingleView) rootView, barrier,
                constraintLayout, expressCompanyName, expressIvClipdata, expressIvDirection,
                expressLocation, expressLogisticsDetail, expressNum, expressScanCode,
                expressSeparateLine, expressStatus, expressStatusLayout, expressTailNumber,
                expressUpdateInfo, expressUpdateLayout, infoContainer,
                jovicardExpressSpaceFifth, jovicardExpressSpaceFirst);
    }
}
