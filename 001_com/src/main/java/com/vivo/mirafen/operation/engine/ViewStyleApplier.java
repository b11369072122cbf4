/*
 * Builds and applies day/night style records for operation views. The fill methods fold parsed
 * view properties into one OperationStyleInfo per view, and createImageInfo builds one from an
 * OperationItem. The apply methods pick the night value when night mode is on and a night value is
 * set, and the day value otherwise. For images, the color value fields hold the image source
 * passed to ImageLoader.
 */
package com.vivo.mirafen.operation.engine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.operation.engine.utils.EngineConstant;

import app.imageload.ImageLoader;
import operation.model.OperationItem;
import operation.model.OperationStyleInfo;

public class ViewStyleApplier {
    /**
     * A null bitmap from the loader leaves the current image in place.
     */
    public static void applyImageBitmap(View view, OperationStyleInfo styleInfo) {
        if (!styleInfo.isValid()) {
            return;
        }
        if (view instanceof ImageView) {
            String colorValue = styleInfo.getColorValue();
            // 夜间模式替换色值
            if (NightModeManager.getInstance().isNightMode() && !TextUtils.isEmpty(styleInfo.getNightColorValue())) {
                colorValue = styleInfo.getNightColorValue();
            }
            Bitmap bitmap = ImageLoader.loadBitmap(colorValue);
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Night mode with an empty night value falls back to the day color.
     */
    public static void applyTextColor(View view, OperationStyleInfo styleInfo) {
        if (!styleInfo.isValid()) {
            return;
        }
        if (view instanceof TextView) {
            if (NightModeManager.getInstance().isNightMode() && !TextUtils.isEmpty(styleInfo.getNightColorValue())) {
                ((TextView) view).setTextColor(styleInfo.toColorInt(styleInfo.getNightColorValue()));
            } else {
                ((TextView) view).setTextColor(styleInfo.toColorInt(styleInfo.getColorValue()));
            }
        }
    }

    /**
     * A view that is not an ImageView gets a blank record with no type or values set.
     */
    public static OperationStyleInfo createImageInfo(View view, OperationItem item) {
        OperationStyleInfo styleInfo = new OperationStyleInfo();
        if (view instanceof ImageView) {
            styleInfo.setType(EngineConstant.TYPE.IMAGE);
            styleInfo.setPropertyName(ViewProperty.NAME.SRC);
            styleInfo.setColorValue(item.getValue());
            styleInfo.setNightColorValue(item.getValueNight());
        }
        return styleInfo;
    }

    /**
     * Both SRC and SRCNIGHT land in the same record under the property name SRC, so calling this
     * once per property fills both the day and night slots.
     */
    public static void fillImageProperty(View view, ViewProperty property, OperationStyleInfo styleInfo) {
        if (view instanceof ImageView) {
            styleInfo.setType(EngineConstant.TYPE.IMAGE);
            styleInfo.setPropertyName(ViewProperty.NAME.SRC);
            if (property.propertyName == ViewProperty.NAME.SRC) {
                styleInfo.setColorValue(property.getValueString());
            } else if (property.propertyName == ViewProperty.NAME.SRCNIGHT) {
                styleInfo.setNightColorValue(property.getValueString());
            }
        }
    }

    /**
     * Works like fillImageProperty for TextView: TEXTCOLOR and TEXTCOLORNIGHT fill one record
     * stored under TEXTCOLOR, and other property names only set its type and name.
     */
    public static void fillTextColorProperty(View view, ViewProperty property, OperationStyleInfo styleInfo) {
        if (view instanceof TextView) {
            styleInfo.setType(EngineConstant.TYPE.TEXT);
            styleInfo.setPropertyName(ViewProperty.NAME.TEXTCOLOR);
            if (property.propertyName == ViewProperty.NAME.TEXTCOLOR) {
                styleInfo.setColorValue(property.getValueString());
            } else if (property.propertyName == ViewProperty.NAME.TEXTCOLORNIGHT) {
                styleInfo.setNightColorValue(property.getValueString());
            }
        }
    }
}
