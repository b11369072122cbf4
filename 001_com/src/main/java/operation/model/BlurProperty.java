/*
 * Holds a blur rectangle and radius read from a JSON object. It reports whether they can be
 * applied to a view: only a BlurImageView with all five values non-negative qualifies.
 */
package operation.model;

import android.view.View;

import com.vivo.mirafen.operation.engine.view.BlurImageView;

import org.json.JSONObject;

/**
 * 模糊属性类
 */
public class BlurProperty
{
    private int blurX;
    private int blurY;
    private int blurWidth;
    private int blurHeight;

    private int blurRadius;

    public int getBlurHeight()
    {
        return blurHeight;
    }

    public int getBlurRadius()
    {
        return blurRadius;
    }

    public int getBlurWidth()
    {
        return blurWidth;
    }

    public int getBlurX()
    {
        return blurX;
    }

    public int getBlurY()
    {
        return blurY;
    }

    public boolean isApplicable(View view)
    {
        return view instanceof BlurImageView && blurX >= 0 && blurY >= 0 && blurWidth >= 0
                && blurHeight >= 0 && blurRadius >= 0;
    }

    public void parseBlurParams(JSONObject paramObject)
    {
        if (paramObject == null)
        {
            return;
        }
        // Missing keys default to -1, so any absent value makes isApplicable false. A null object
        // returns early and leaves the fields as they were, which is 0 on a new instance.
        blurX = paramObject.optInt("blur_x", -1);
        blurY = paramObject.optInt("blur_y", -1);
        blurWidth = paramObject.optInt("blur_width", -1);
        blurHeight = paramObject.optInt("blur_height", -1);
        blurRadius = paramObject.optInt("blur_radius", -1);
    }
}
