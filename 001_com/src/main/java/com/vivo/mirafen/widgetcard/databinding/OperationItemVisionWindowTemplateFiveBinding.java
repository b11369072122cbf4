/*
 * Exposes the layout's root as a VisionWindowTemplateFive: rootView holds it and getRoot returns
 * it with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowTemplateFive;

public final class OperationItemVisionWindowTemplateFiveBinding implements ViewBinding {
    @NonNull
    private VisionWindowTemplateFive rootView;

    @NonNull
    @Override
    public VisionWindowTemplateFive getRoot() {
        return rootView;
    }

}
