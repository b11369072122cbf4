/*
 * Exposes the layout's root as a VisionWindowTemplateTwo: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowTemplateTwo;

public final class OperationItemVisionWindowTemplateTwoBinding implements ViewBinding {
    @NonNull
    private VisionWindowTemplateTwo rootView;

    @NonNull
    @Override
    public VisionWindowTemplateTwo getRoot() {
        return rootView;
    }

}
