/*
 * Reaches into player objects by reflection to pull out internal objects, such as a wrapped
 * player, its implementation object and a surface view, and reads, writes or invokes members on
 * that implementation. Each method delegates to ReflectionUtils inside its own try/catch, logging
 * an error and returning null or false on failure. Callers must therefore check for null at every
 * step of a chain. getSurfaceViewFromPlayerView chains getUnitedPlayerView and getSurfaceView.
 */
package com.vivo.playengine.monitor;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 专门处理Player相关反射调用的辅助类
 */
public class PlayerReflectionHelper {
    private static final String TAG = "PlayerReflectionHelper";

    /**
     * 获取Player对象
     */
    @Nullable
    public static Object getPlayer(@NonNull Object realPlayer) {
        try {
            // This takes two hops: the field mPlayer on the argument, then a no-argument getPlayer
            // call on that value. A null at either hop yields null.
            Object mPlayer = ReflectionUtils.getPrivateField(realPlayer, "mPlayer");
            if (mPlayer != null) {
                return ReflectionUtils.invokePrivateMethod(mPlayer, "getPlayer", new Class[0]);
            }
        } catch (Exception e) {
            Log.e(TAG, "获取Player失败", e);
        }
        return null;
    }

    /**
     * 获取PlayerImpl对象
     */
    @Nullable
    public static Object getPlayerImpl(@Nullable IRealPlayer realPlayer) {
        try {
            if (realPlayer != null) {
                // Unlike getPlayer above, this path calls getPlayer on the argument itself and
                // then reads mPlayerImpl from the value it returns.
                Object player = ReflectionUtils.invokePrivateMethod(realPlayer, "getPlayer", new Class[0]);
                if (player != null) {
                    return ReflectionUtils.getPrivateField(player, "mPlayerImpl");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取PlayerImpl失败", e);
        }
        return null;
    }

    /**
     * 获取PlayerImpl中的特定字段
     */
    @Nullable
    public static Object getPlayerImplField(@NonNull Object playerImpl, @NonNull String fieldName) {
        try {
            return ReflectionUtils.getPrivateField(playerImpl, fieldName);
        } catch (Exception e) {
            Log.e(TAG, "获取PlayerImpl字段失败: " + fieldName, e);
            return null;
        }
    }

    /**
     * 获取SurfaceView
     */
    @Nullable
    public static View getSurfaceView(@NonNull Object unitedPlayerView) {
        try {
            // If the field holds something that is not a View, the cast throws ClassCastException,
            // which the catch turns into a null result.
            return (View) ReflectionUtils.getPrivateField(unitedPlayerView, "surfaceView");
        } catch (Exception e) {
            Log.e(TAG, "获取SurfaceView失败", e);
            return null;
        }
    }

    /**
     * A null realPlayer also ends in null, because getPrivateField catches the failure on the null
     * object and returns null, which skips the second step.
     */
    @Nullable
    public static View getSurfaceViewFromPlayerView(@Nullable Object realPlayer) {
        try {
            Object playerView = getUnitedPlayerView(realPlayer);
            if (playerView != null) {
                return getSurfaceView(playerView);
            }
        } catch (Exception e) {
            Log.e(TAG, "获取SurfaceView失败", e);
        }
        return null;
    }

    /**
     * 获取UnitedPlayerView
     */
    @Nullable
    public static Object getUnitedPlayerView(@Nullable Object realPlayer) {
        try {
            // realPlayer is not checked for null here. ReflectionUtils catches the resulting
            // exception and returns null.
            return ReflectionUtils.getPrivateField(realPlayer, "mUnitedPlayerView");
        } catch (Exception e) {
            Log.e(TAG, "获取UnitedPlayerView失败", e);
            return null;
        }
    }

    /**
     * 调用PlayerImpl中的方法
     */
    @Nullable
    public static Object invokePlayerImplMethod(@NonNull Object playerImpl,
                                                @NonNull String methodName,
                                                @NonNull Class<?>[] paramTypes,
                                                @Nullable Object... args) {
        try {
            // The args are passed through unchanged. If their count or types do not match
            // paramTypes, the invoke fails and the result is null, which looks the same as a void
            // or null-returning method.
            return ReflectionUtils.invokePrivateMethod(playerImpl, methodName, paramTypes, args);
        } catch (Exception e) {
            Log.e(TAG, "调用PlayerImpl方法失败: " + methodName, e);
            return null;
        }
    }

    /**
     * 设置PlayerImpl中的字段值
     */
    public static boolean setPlayerImplField(@NonNull Object playerImpl,
                                             @NonNull String fieldName,
                                             @Nullable Object value) {
        try {
            // Returns false when no field of that name exists anywhere in the class chain, or when
            // the write throws.
            return ReflectionUtils.setPrivateField(playerImpl, fieldName, value);
        } catch (Exception e) {
            Log.e(TAG, "设置PlayerImpl字段失败: " + fieldName, e);
            return false;
        }
    }
}
