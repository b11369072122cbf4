/*
 * Exposes the layout's root as a VisionWindowTemplateFour: rootView holds it and getRoot returns
 * it with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowTemplateFour;

public final class OperationItemVisionWindowTemplateFourBinding implements ViewBinding {
    @NonNull
    private VisionWindowTemplateFour rootView;

    @NonNull
    @Override
    public VisionWindowTemplateFour getRoot() {
        return rootView;
    }

}
