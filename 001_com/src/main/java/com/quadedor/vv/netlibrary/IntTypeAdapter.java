/*
 * Gson deserializer for int and Integer that reports number format errors and returns 0 instead of
 * throwing.
 */
package com.quadedor.vv.netlibrary;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import utils.ErrorReporter;

import java.lang.reflect.Type;

class IntTypeAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        int result = 0;
        try {
            result = json.getAsInt();
            // A negative int whose long value exceeds Integer.MAX_VALUE means the int conversion
            // wrapped around. Such a value is clamped to 2147483647 and reported.
            if (result < 0 && json.getAsLong() > Integer.MAX_VALUE) {
                result = Integer.MAX_VALUE;
                ErrorReporter.report("IntTypeAdapter deserialize() NumberFormatException,int result > Integer.MAX_VALUE");
            }
        } catch (NumberFormatException e) {
            ErrorReporter.report(e.getMessage());
        }
        return result;
    }
}
