/*
 * Gson wrappers that parse JSON into a class or a generic Type and write objects back to JSON. The
 * parse methods return null for empty input or on any parse exception, and log a warning through
 * Logger. The two short parse methods call their option variants with the flag off.
 */
package app.util2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonTool2
{
    public static <T> T fromJson2(String json, Class<T> classOfT)
    {
        return fromJsonWithOptions(json, classOfT, false);
    }

    public static <T> T fromJsonWithOptions(String json, Class<T> classOfT, boolean withStrategy)
    {
        // Null and "" both return null before Gson is built.
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            // A new builder and Gson instance is created on every call; no Gson instance is kept
            // between calls.
            GsonBuilder builder = new GsonBuilder();
            if (withStrategy)
            {
                builder.setExclusionStrategies();
            }
            Gson gson = builder.create();
            return gson.fromJson(json, classOfT);
        }
        catch (Exception e)
        {
            // Only the exception message is logged and null is returned, so callers cannot tell a
            // parse failure from empty input.
            Logger.warn("GsonTool", "fromJson exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes a Type instead of a Class, so generic targets such as lists keep their element type.
     */
    public static <T> T fromJsonType(String json, Type typeOfT)
    {
        return fromJsonTypeWithOptions(json, typeOfT, false);
    }

    public static <T> T fromJsonTypeWithOptions(String json, Type typeOfT, boolean withStrategy)
    {
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            final GsonBuilder builder = new GsonBuilder();
            if (withStrategy)
            {
                builder.setExclusionStrategies();
            }
            Gson gson = builder.create();
            return gson.fromJson(json, typeOfT);
        }
        catch (Exception e)
        {
            Logger.warn("GsonTool", "fromJson exception: " + e.getMessage());
        }
        return null;
    }

    public static String toJson3(Object src)
    {
        // Uses a default Gson; Gson writes a null source as the text "null".
        return new Gson().toJson(src);
    }

}
