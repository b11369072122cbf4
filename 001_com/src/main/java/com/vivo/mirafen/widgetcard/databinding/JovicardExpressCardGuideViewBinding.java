/*
 * Holds typed references to the views of the express card guide layout, whose root is a
 * LinearLayout. The static bind method looks up sixteen children by resource id in a fixed order.
 * Only when every lookup succeeds does it build the binding through the private constructor; the
 * first id that finds nothing makes it throw a NullPointerException that names that resource. The
 * root is stored twice, as rootView and as guideRoot.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.widgetcard.R;

public final class JovicardExpressCardGuideViewBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout guideDynamic;

    /**
     * Not looked up by id: bind fills it by casting the root view itself, so it is the same object
     * that getRoot returns.
     */
    @NonNull
    public final LinearLayout guideRoot;

    @NonNull
    public final RelativeLayout guideSynchronize;

    @NonNull
    public final ImageView imageDynamic;

    @NonNull
    public final ImageView imageDynamic60;

    @NonNull
    public final ImageView imageSynchronize;

    @NonNull
    public final ImageView imageSynchronize60;

    @NonNull
    public final LinearLayout dynamicRoot;

    @NonNull
    public final LinearLayout synchronizeRoot;

    @NonNull
    public final TextView openText;

    @NonNull
    public final TextView openDynamicText;

    @NonNull
    public final TextView dynamicDesc;

    @NonNull
    public final TextView dynamicTitle;

    @NonNull
    public final TextView serviceAgreement;

    @NonNull
    public final TextView guideTitle;

    @NonNull
    public final VButton openButton;

    @NonNull
    public final VButton openDynamicButton;

    /**
     * Private, so outside code gets instances only through bind, which passes a reference here
     * only after its null check has passed.
     */
    private JovicardExpressCardGuideViewBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout guideDynamic, @NonNull LinearLayout guideRoot,
            @NonNull RelativeLayout guideSynchronize, @NonNull ImageView imageDynamic,
            @NonNull ImageView imageDynamic60, @NonNull ImageView imageSynchronize,
            @NonNull ImageView imageSynchronize60, @NonNull LinearLayout dynamicRoot,
            @NonNull LinearLayout synchronizeRoot, @NonNull TextView openText,
            @NonNull TextView openDynamicText, @NonNull TextView dynamicDesc,
            @NonNull TextView dynamicTitle, @NonNull TextView serviceAgreement,
            @NonNull TextView guideTitle, @NonNull VButton openButton,
            @NonNull VButton openDynamicButton) {
        this.rootView = rootView;
        this.guideDynamic = guideDynamic;
        this.guideRoot = guideRoot;
        this.guideSynchronize = guideSynchronize;
        this.imageDynamic = imageDynamic;
        this.imageDynamic60 = imageDynamic60;
        this.imageSynchronize = imageSynchronize;
        this.imageSynchronize60 = imageSynchronize60;
        this.dynamicRoot = dynamicRoot;
        this.synchronizeRoot = synchronizeRoot;
        this.openText = openText;
        this.openDynamicText = openDynamicText;
        this.dynamicDesc = dynamicDesc;
        this.dynamicTitle = dynamicTitle;
        this.serviceAgreement = serviceAgreement;
        this.guideTitle = guideTitle;
        this.openButton = openButton;
        this.openDynamicButton = openDynamicButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a LinearLayout containing all sixteen ids. If
     * express_guide_dynamic is absent, the call throws a NullPointerException before any cast. If
     * that view is present but the root is not a LinearLayout, the call throws a
     * ClassCastException at the guideRoot cast.
     */
    @NonNull
    public static JovicardExpressCardGuideViewBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id that found nothing, and
        // the error message is built from it.
        int id;
        // Labeled block: each break skips the return at the end of the block and falls through to
        // the throw below it.
        missingId: {
            id = R.id.express_guide_dynamic;
            // findChildViewById searches the children of rootView and infers the result type from
            // the assignment, so a view of another class under this id fails with a
            // ClassCastException rather than returning null.
            RelativeLayout guideDynamic = ViewBindings.findChildViewById(rootView, id);
            if (guideDynamic == null) {
                break missingId;
            }

            // Placed after the first check, so a missing express_guide_dynamic is reported before
            // the root's type is tested.
            LinearLayout guideRoot = (LinearLayout) rootView;

            id = R.id.express_guide_synchronize;
            RelativeLayout guideSynchronize = ViewBindings.findChildViewById(rootView, id);
            if (guideSynchronize == null) {
                break missingId;
            }

            id = R.id.iv_express_guide_image_dynamic;
            ImageView imageDynamic = ViewBindings.findChildViewById(rootView, id);
            if (imageDynamic == null) {
                break missingId;
            }

            // The 60 variant has its own id and is required as well; a layout that has only one of
            // the two image views fails here or at the previous check.
            id = R.id.iv_express_guide_image_dynamic60;
            ImageView imageDynamic60 = ViewBindings.findChildViewById(rootView, id);
            if (imageDynamic60 == null) {
                break missingId;
            }

            id = R.id.iv_express_guide_image_synchronize;
            ImageView imageSynchronize = ViewBindings.findChildViewById(rootView, id);
            if (imageSynchronize == null) {
                break missingId;
            }

            id = R.id.iv_express_guide_image_synchronize60;
            ImageView imageSynchronize60 = ViewBindings.findChildViewById(rootView, id);
            if (imageSynchronize60 == null) {
                break missingId;
            }

            id = R.id.llDynamicRoot;
            LinearLayout dynamicRoot = ViewBindings.findChildViewById(rootView, id);
            if (dynamicRoot == null) {
                break missingId;
            }

            id = R.id.llSynchronizeRoot;
            LinearLayout synchronizeRoot = ViewBindings.findChildViewById(rootView, id);
            if (synchronizeRoot == null) {
                break missingId;
            }

            // Bound as a TextView despite the rl_ prefix, so the view under this id must be a
            // TextView or a subclass of it.
            id = R.id.rl_express_guide_open;
            TextView openText = ViewBindings.findChildViewById(rootView, id);
            if (openText == null) {
                break missingId;
            }

            id = R.id.rl_express_guide_open_dynamic;
            TextView openDynamicText = ViewBindings.findChildViewById(rootView, id);
            if (openDynamicText == null) {
                break missingId;
            }

            id = R.id.tv_dynamic_des;
            TextView dynamicDesc = ViewBindings.findChildViewById(rootView, id);
            if (dynamicDesc == null) {
                break missingId;
            }

            id = R.id.tv_express_dynamic_title;
            TextView dynamicTitle = ViewBindings.findChildViewById(rootView, id);
            if (dynamicTitle == null) {
                break missingId;
            }

            id = R.id.tv_express_guide_service_agreement;
            TextView serviceAgreement = ViewBindings.findChildViewById(rootView, id);
            if (serviceAgreement == null) {
                break missingId;
            }

            id = R.id.tv_express_guide_title;
            TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
            if (guideTitle == null) {
                break missingId;
            }

            // Needs a VButton, or a subclass, under this id; a plain Button would fail the cast.
            id = R.id.vbutton_express_guide_open;
            VButton openButton = ViewBindings.findChildViewById(rootView, id);
            if (openButton == null) {
                break missingId;
            }

            id = R.id.vbutton_express_guide_open_dynamic;
            VButton openDynamicButton = ViewBindings.findChildViewById(rootView, id);
            if (openDynamicButton == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null, so every field of the
            // binding is set. The root is cast again here for the rootView parameter.
            return new JovicardExpressCardGuideViewBinding((LinearLayout) rootView, guideDynamic,
                    guideRoot, guideSynchronize, imageDynamic, imageDynamic60, imageSynchronize,
                    imageSynchronize60, dynamicRoot, synchronizeRoot, openText, openDynamicText,
                    dynamicDesc, dynamicTitle, serviceAgreement, guideTitle, openButton,
                    openDynamicButton);
        }
        // Turns the int id into its full resource name. For example, if llDynamicRoot is absent,
        // id holds R.id.llDynamicRoot and the message names that resource instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message ends in the resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
