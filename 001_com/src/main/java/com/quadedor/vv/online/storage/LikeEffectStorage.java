/*
 * Persists the like-button effect list as one JSON string under a single key of a private
 * preferences file, and reads it back as a list. Both methods look up the preferences through the
 * app context on every call. Without a context, saving does nothing and reading returns an empty
 * list. Saving null removes the key, so later reads also come back empty.
 */
package com.quadedor.vv.online.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.config.KxkGrayConfigOutput;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

/** The like-button effects the gray strategy sent (icons and when they show), kept in preferences. */
public class LikeEffectStorage {
    private static final String PREFS_NAME = "kxk_like_effect";
    private static final String KEY_LIKE_EFFECT = "like_effect";
    private static final LikeEffectStorage INSTANCE = new LikeEffectStorage();

    private final Gson gson = new Gson();

    public static LikeEffectStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Null when AppContextHolder has no context yet; both callers check for it and fall back
     * instead of failing.
     */
    private SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Replaces the stored effects (none when effects is null). */
    public void saveLikeEffect(List<KxkGrayConfigOutput.LikeEffectVO> effects) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (effects == null) {
            // Removing the key rather than writing anything keeps getLikeEffect on its empty-list
            // path.
            sp.edit().remove(KEY_LIKE_EFFECT).apply();
        } else {
            sp.edit().putString(KEY_LIKE_EFFECT, gson.toJson(effects)).apply();
        }
    }

    /** The stored effects; empty when none. */
    public List<KxkGrayConfigOutput.LikeEffectVO> getLikeEffect() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString(KEY_LIKE_EFFECT, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the generic element type, so Gson builds LikeEffectVO
        // objects rather than maps; fromJson can still give null, handled next.
        List<KxkGrayConfigOutput.LikeEffectVO> list = gson.fromJson(json,
                new TypeToken<List<KxkGrayConfigOutput.LikeEffectVO>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
