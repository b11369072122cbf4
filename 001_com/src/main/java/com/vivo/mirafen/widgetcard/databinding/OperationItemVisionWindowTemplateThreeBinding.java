/*
 * Exposes the layout's root as a VisionWindowTemplateThree: rootView holds it and getRoot returns
 * it with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowTemplateThree;

public final class OperationItemVisionWindowTemplateThreeBinding implements ViewBinding {
    @NonNull
    private VisionWindowTemplateThree rootView;

    @NonNull
    @Override
    public VisionWindowTemplateThree getRoot() {
        return rootView;
    }

}
