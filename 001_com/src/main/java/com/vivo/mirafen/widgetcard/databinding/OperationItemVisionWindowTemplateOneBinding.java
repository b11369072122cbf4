/*
 * Exposes the layout's root as a VisionWindowTemplateOne: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowTemplateOne;

public final class OperationItemVisionWindowTemplateOneBinding implements ViewBinding {
    @NonNull
    private VisionWindowTemplateOne rootView;

    @NonNull
    @Override
    public VisionWindowTemplateOne getRoot() {
        return rootView;
    }

}
