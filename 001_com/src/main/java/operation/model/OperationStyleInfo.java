/*
 * Holds a view property name, a TYPE, and day and night colour strings, all set through setters,
 * and turns such strings into ARGB ints. isValid accepts only a non-empty day colour combined with
 * either TEXT and TEXTCOLOR or IMAGE and SRC. hasNightValue additionally requires a non-empty
 * night colour.
 */
package operation.model;

import android.graphics.Color;
import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.operation.engine.ViewProperty.NAME;
import com.vivo.mirafen.operation.engine.utils.EngineConstant.TYPE;

/**
 * 运营夜间模式信息
 */
public class OperationStyleInfo
{

    private NAME propertyName;

    private TYPE type;

    /**
     * 日间模式的颜色值，如"0x0099CC"
     */
    private String colorValue;

    /**
     * 夜间模式的颜色值，如"0x0099CC"
     */
    private String nightColorValue;

    /**
     * Accepts "0x"-prefixed hex as well as Color.parseColor formats; a six-digit value such as
     * "0x0099CC" is given an opaque alpha byte.
     */
    private int parseColor(String value)
    {
        // A null value throws NullPointerException here, and toColorInt catches it.
        if (value.startsWith("0x"))
        {
            try
            {
                // The length includes the "0x" prefix, so 8 characters means six hex digits. For
                // example, "0x0099CC" parses to 0x0099CC, then 0xFF000000 is ORed in, giving
                // 0xFF0099CC. An eight-digit value keeps its own alpha through the cast to int.
                return (int) (Long.parseLong(value.substring(2), 16) | (value.length() == 8 ? 0xFF000000L : 0L));
            }
            catch (Exception e)
            {
                // A malformed hex string falls back to Color.parseColor; any exception that throws
                // reaches toColorInt's catch.
                return Color.parseColor(value);
            }
        }
        else
        {
            return Color.parseColor(value);
        }
    }

    public boolean isValid()
    {
        if (type == null)
        {
            return false;
        }
        if (!TextUtils.isEmpty(colorValue) && type == TYPE.TEXT
                && propertyName == NAME.TEXTCOLOR)
        {
            return true;
        }
        if (!TextUtils.isEmpty(colorValue) && type == TYPE.IMAGE && propertyName == NAME.SRC)
        {
            return true;
        }
        return false;
    }

    public TYPE getType()
    {
        return type;
    }

    public String getColorValue()
    {
        return colorValue;
    }

    public int toColorInt(String value)
    {
        try
        {
            // The cast only boxes the int; parse errors come from parseColor.
            return Integer.class.cast(parseColor(value));
        }
        catch (Exception e)
        {
            AppLog.errorWithThrowable("OperationNightInfo", "error color value: " + colorValue, e);
            // Every failure returns -1. That is also the int for 0xFFFFFFFF, opaque white, so a
            // caller cannot tell the two apart by the result.
            return -1;
        }
    }

    public String getNightColorValue()
    {
        return nightColorValue;
    }

    public boolean hasNightValue()
    {
        return isValid() && !TextUtils.isEmpty(nightColorValue);
    }

    public void setPropertyName(NAME name)
    {
        this.propertyName = name;
    }

    public void setType(TYPE type)
    {
        this.type = type;
    }

    public void setColorValue(String colorValue)
    {
        this.colorValue = colorValue;
    }

    public void setNightColorValue(String nightColorValue)
    {
        this.nightColorValue = nightColorValue;
    }
}
