/*
 * Attaches ambient-light and border-highlight effects to one view and forwards settings to them
 * through chained calls. create initializes the effect framework, keeps the view weakly and stores
 * 60 fps. addAmbientLightMode and addBorderLight each bind their effect once through EffectBinder
 * and keep it only by WeakReference; the border effect is also linked to a shared
 * AnimationDispatcher. Setters other than setFps work through ifViewPresent, ifAmbientPresent or
 * ifBorderPresent, which skip the task when the reference is unset or cleared or EffectConfig
 * reports effects disabled. A setter called before its add call therefore does nothing.
 */
package view.effect;

import android.annotation.NonNull;
import android.graphics.MaskFilter;
import android.graphics.RenderNode;
import android.view.View;

import androidx.annotation.IntRange;

import animation.AnimationDispatcher;

import canvas.effect.CanvasEffect;
import canvas.effect.EffectBinder;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import common.EffectConfig;
import core.EffectInitializer;
import core.Logger;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import support.EffectSupport;
import support.ViewEffectHelper;

/**
 *
 * Create view effects, Support adding environmental light special effects and board border highlight special effects
 * <p>
 * The currently supported effects are as follows：
 * <p>
 * 1.Ambient light（{@link AmbientLightEffect}）
 * <p>
 * 2.Border highlight （{@link BorderHighLightEffect}）
 *
 */
public class ViewEffectBuilder {

    private WeakReference<View> viewRef;
    private WeakReference<BorderHighLightEffect> borderRef;
    private WeakReference<AmbientLightEffect> ambientRef;
    /**
     * Holds the dispatcher shared by bound effects, taken from the first effect passed to
     * bindFrameRate and held weakly; setFps updates it once it exists.
     */
    private WeakReference<AnimationDispatcher> frameRef = null;
    /**
     * Frame rate kept for a dispatcher that does not exist yet; bindFrameRate applies it when the
     * first dispatcher is taken.
     */
    private int fps = 0;

    private int firstLevel = 0;

    private int secondLevel = 2;

    private int thirdLevel = 3;

    /**
     * Layer passed to EffectBinder.bindEffect when the border effect is bound, so a later
     * setDrawOrder(3, ...) does not move a border that already exists.
     */
    private int borderLevel = 2;

    /**
     * Layer used when binding the ambient effect, and again through ViewEffectHelper.toRate
     * whenever view corners or ambient colour are applied; it is set by setDrawOrder type 4.
     */
    private int cornerLevel = 1;

    private int ambientLevel = 1;

    private int spareLevel = 1;

    private WeakReference<RenderNode.PositionUpdateListener> positionListenerRef = null;

    /**
     * Static counter shared by all builders and appended to the view's class name to form
     * builderId. For example, the first two builders, for a TextView and then an ImageView, get
     * TextView0 and ImageView1.
     */
    private static int idCounter = 0x00;

    private final int[] locationBuffer = new int[2];

    private String builderId = null;

    /**
     * The view must be non-null, since its context and class are read first. setFps runs while
     * viewRef and builderId are still null, so it only stores 60 and logs a null id.
     */
    public static ViewEffectBuilder create(@NonNull View view) {
        EffectInitializer.init(view.getContext());
        ViewEffectBuilder builder = new ViewEffectBuilder();

        // 设置60帧率（默认配置）
        builder.setFps(60);
        // 记录需要添加特效的View
        builder.viewRef = new WeakReference<>(view);

        builder.builderId = view.getClass().getSimpleName() + (idCounter++);

        Logger.log("ViewEffect", "builder id:" + builder.builderId);

        return builder;
    }

    private void ifAmbientPresent(Consumer<AmbientLightEffect> task) {

        // A never-added or disabled ambient effect ends here with a warning rather than an
        // exception.
        if (ambientRef == null || !(EffectConfig.getInstance().isEnabled())) {
            Logger.logWarn("ViewEffect", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }

        AmbientLightEffect ambientEffect = ambientRef.get();

        if (ambientEffect != null) {

            task.accept(ambientEffect);

        } else {
            Logger.logWarn("ViewEffect", "ifAmbientLightEffectNotNUll: ambientEffect is null");
        }
    }

    /**
     * 用于判断传递的控件是否为空
     */
    private void ifViewPresent(Consumer<View> task) {

        if (viewRef == null || !(EffectConfig.getInstance().isEnabled())) {
            Logger.logWarn("ViewEffect", "ifViewNotNUll: mViewRef is null id:" + builderId);
            return;
        }

        View view = viewRef.get();

        if (view != null) {
            task.accept(view);
        } else {
            Logger.logWarn("ViewEffect", "ifViewNotNUll: view is null id:" + builderId);
        }
    }

    /**
     * Applies the same checks as the other guards, but without logging.
     */
    private void ifBorderPresent(Consumer<BorderHighLightEffect> task) {

        if (borderRef == null || !(EffectConfig.getInstance().isEnabled())) {
            return;
        }

        BorderHighLightEffect effect = borderRef.get();

        if (effect != null) {
            task.accept(effect);
        }
    }

    private ViewEffectBuilder() {
    }

    /**
     * 添加环境光特效
     */
    public ViewEffectBuilder addAmbientLight() {

        return addAmbientLightMode(false);
    }

    /**
     * 添加环境光特效
     *
     * @param lightMode 亮度模式
     */
    public ViewEffectBuilder addAmbientLightMode(final boolean lightMode) {

        Logger.log("ViewEffect", "addAmbientLight id:" + builderId);

        ifViewPresent(view -> {
            // Guards against binding twice; a reference whose effect has been collected still
            // counts as set, so no new effect is bound.
            if (ambientRef == null) {

                // 初始化环境光特效
                if (EffectSupport.isAmbientLightSupported(view.getContext())) {

                    // 环境光特效实例
                    AmbientLightEffect effect = new AmbientLightEffect(view.getContext());
                    // 将特效绑定到View上
                    effect = EffectBinder.bindEffectClipped(view, effect, cornerLevel, lightMode);

                    effect.l(builderId + "#" + effect.getClass().getSimpleName());

                    ambientRef = new WeakReference<>(effect);
                } else {
                    Logger.log("ViewEffect", "addAmbientLight: 当前环境不支持环境光 id:" + builderId);
                }
            }
        });

        return this;
    }

    /**
     * 添加高光边框特效
     */
    public ViewEffectBuilder addBorderLight() {

        Logger.log("ViewEffect", "addBorderHL id:" + builderId);

        ifViewPresent(view -> {

            // Unlike the ambient path, no EffectSupport check is made; the bound effect is stored
            // before bindBorderFrameRate links it to the shared dispatcher.
            if (borderRef == null) {

                BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
                effect = EffectBinder.bindEffect(view, effect, borderLevel);
                effect.l(builderId + "#" + effect.getClass().getSimpleName());

                borderRef = new WeakReference<>(effect);
                bindBorderFrameRate(effect);

            }
        });

        return this;
    }

    /**
     * 设置环境光特效的区域
     */
    public ViewEffectBuilder setAmbientRect(int type, float left, float top, float right, float bottom, float roundX) {
        ifAmbientPresent(effect -> {
            applyAmbientRect(type, left, top, right, bottom, roundX, effect);
        });
        return this;
    }

    private static void applyAmbientRect(int type, float left, float top, float right, float bottom, float roundX, AmbientLightEffect effect) {
        effect.K(type, left, top, right, bottom, roundX);
    }

    public ViewEffectBuilder enableBorderVibrancy(boolean useDarkColor, int noiseScale) {
        // Uses element 0; the inner call's result is discarded because it returns this anyway.
        enableBorderVibrancyAt(useDarkColor, noiseScale, 0);
        return this;
    }

    /**
     * 为高光边框开启透彩色
     */
    public ViewEffectBuilder enableBorderVibrancyAt(boolean useDarkColor, int noiseScale, int element) {

        // 设备不支持透彩色时直接返回
        if (EffectConfig.getInstance().getVibrancySupport() == 0) {
            Logger.logError("ViewEffect", "enableBorderLightVibrancy: 当前设备不支持透彩色");
            return this;
        }

        ifViewPresent(view -> applyBorderVibrancy(useDarkColor, noiseScale, element, view));

        return this;
    }

    private void applyBorderVibrancy(boolean useDarkColor, int noiseScale, int element, View view) {
        ifBorderPresent(effect -> {
            applyBorderVibrancyTo(view, useDarkColor, noiseScale, element, effect);
        });
    }

    private static void applyBorderVibrancyTo(View view, boolean useDarkColor, int noiseScale, int element, BorderHighLightEffect effect) {
        effect.p0(view, useDarkColor, noiseScale, element);
    }

    /**
     * 设置环境光动画，播放时同步更新View的圆角
     *
     * @param effectId 特效ID
     */
    public ViewEffectBuilder setAmbientAnimation(int effectId) {

        // The callback passed to effect.N calls refreshViewCorners, which reapplies the view
        // corner only when effect.v() is true at that moment and the view is still present.
        ifAmbientPresent(effect -> bindAmbientListener(effectId, effect));

        return this;
    }

    /**
     * 按当前图层顺序更新View的圆角
     */
    private void applyViewCorner(View view) {
        ViewEffectHelper.attachCorner(view, ViewEffectHelper.toRate(cornerLevel), 1);
    }

    private void refreshViewCorners(AmbientLightEffect effect) {

        if (effect.v()) {
            ifViewPresent(this::applyViewCorner);
        }
    }

    private void bindAmbientListener(int effectId, AmbientLightEffect effect) {
        effect.N(effectId, () -> refreshViewCorners(effect));
    }

    /**
     * 关闭高光边框特效
     */
    public ViewEffectBuilder disableBorderLight() {

        // Pairs with enableBorderLight: both call effect.p, with false here and true there.
        ifBorderPresent(effect -> setBorderOff(effect));

        return this;
    }

    private static void setBorderOff(BorderHighLightEffect effect) {
        effect.p(false);
    }

    /**
     * @param ambientNow  上一张环境光ID
     * @param ambientNext 下一张环境光ID
     */
    public ViewEffectBuilder setAmbientPair(int ambientNow, int ambientNext) {
        ifAmbientPresent(effect -> applyAmbientPair(ambientNow, ambientNext, effect));
        return this;
    }

    private static void applyAmbientPair(int ambientNow, int ambientNext, AmbientLightEffect effect) {
        effect.P(ambientNow, ambientNext);
    }

    /**
     * 设置全局环境光透明系数
     */
    public ViewEffectBuilder setAmbientAlphaLevel(int vsAlphaLevel, float hlAlphaLevel) {
        ifAmbientPresent(effect -> applyAmbientAlpha(vsAlphaLevel, hlAlphaLevel, effect));
        return this;
    }

    private static void applyAmbientAlpha(int vsAlphaLevel, float hlAlphaLevel, AmbientLightEffect effect) {
        effect.R(vsAlphaLevel, hlAlphaLevel);
    }

    /**
     * 设置全局渐变色阶
     */
    public ViewEffectBuilder setAmbientGradient(int hlGradientNum, int[] gradient, float[] hlBlend, float[] hlBlendAlpha) {
        // The arrays are handed to effect.S as given, together with hlGradientNum.
        ifAmbientPresent(effect -> applyAmbientGradient(hlGradientNum, gradient, hlBlend, hlBlendAlpha, effect));
        return this;
    }

    private void bindFrameRate(CanvasEffect effect, View view) {

        AnimationDispatcher dispatcher = null;

        // Only the first call takes the dispatcher from this effect and sets the stored fps on it.
        // Later calls reuse the weakly held one, and if it has been collected no callback is
        // added.
        if (frameRef != null) {
            dispatcher = frameRef.get();
        } else {
            dispatcher = effect.getState();
            // 设置帧率
            dispatcher.setFrameRate(fps);
            frameRef = new WeakReference<>(dispatcher);
        }

        // 添加监听器
        if (dispatcher != null) {
            effect.addCallback(dispatcher);
        }
    }

    private static void applyAmbientGradient(int hlGradientNum, int[] gradient, float[] hlBlend, float[] hlBlendAlpha, AmbientLightEffect effect) {
        effect.S(hlGradientNum, gradient, hlBlend, hlBlendAlpha);
    }

    /**
     * 设置高光边框特效的灰度值（0-255）
     */
    public ViewEffectBuilder setBorderLevel(@IntRange(from = 0, to = 255) int level) {

        // The 0 to 255 range is a lint annotation only; the value reaches effect.i0 unchecked.
        ifBorderPresent(effect -> applyBorderLevel(level, effect));

        return this;
    }

    private static void applyBorderLevel(int level, BorderHighLightEffect effect) {
        effect.i0(level);
    }

    /**
     * 设置蒙版
     */
    public ViewEffectBuilder setBorderMaskFilter(MaskFilter filter) {

        ifBorderPresent(effect -> applyBorderMaskFilter(filter, effect));

        return this;
    }

    private static void applyBorderMaskFilter(MaskFilter filter, BorderHighLightEffect effect) {
        effect.j0(filter);
    }

    /**
     * 设置透明度
     */
    public ViewEffectBuilder setBorderAlpha(int alpha) {

        ifBorderPresent(effect -> applyBorderAlpha(alpha, effect));

        return this;
    }

    private static void applyBorderAlpha(int alpha, BorderHighLightEffect effect) {
        effect.k0(alpha);
    }

    public ViewEffectBuilder setBorderFlag(boolean borderVS) {

        ifBorderPresent(effect -> applyBorderFlag(borderVS, effect));

        return this;
    }

    private static void applyBorderFlag(boolean borderVS, BorderHighLightEffect effect) {
        effect.l0(borderVS);
    }

    /**
     * 用于自定义设置高光边框的特效绘制区域
     */
    public ViewEffectBuilder setBorderRect(int left, int top, int right, int bottom) {

        ifBorderPresent(effect -> applyBorderRect(left, top, right, bottom, effect));

        return this;
    }

    private static void applyBorderRect(int left, int top, int right, int bottom, BorderHighLightEffect effect) {
        effect.n0(left, top, right, bottom);
    }

    /**
     * 设置特效图层顺序
     *
     * @param effectType 特效类型
     * @param drawOrder  绘制顺序
     */
    public ViewEffectBuilder setDrawOrder(int effectType, int drawOrder) {

        Logger.log("ViewEffect", "setEffectDrawOrder effectType:" + effectType + " drawOrder:" + drawOrder + " id:"
                + builderId);

        ifViewPresent(view -> applyDrawOrder(effectType, drawOrder, view));

        return this;
    }

    /**
     * Effect types map to fields out of name order: 1 sets thirdLevel and 2 sets secondLevel, and
     * unknown types are ignored. The view is not read, yet the change is made only while the view
     * is present and effects are enabled.
     */
    private void applyDrawOrder(int effectType, int drawOrder, View view) {
        switch (effectType) {
            case 0:
                firstLevel = drawOrder;
                break;
            case 1:
                thirdLevel = drawOrder;
                break;
            case 2:
                secondLevel = drawOrder;
                break;
            case 3:
                borderLevel = drawOrder;
                break;
            case 4:
                cornerLevel = drawOrder;
                break;
            case 5:
                spareLevel = drawOrder;
                break;
            default:
                break;
        }
    }

    private void applyAmbientColorTo(AmbientLightEffect effect, View view) {

        if (effect.v()) {
            ViewEffectHelper.applyAmbientColor(view, effect.u(), ViewEffectHelper.toRate(cornerLevel), 1, effect.M());
        }
    }

    private void applyAmbientDrawOrder(int drawOrder, AmbientLightEffect effect) {
        // The ambient colour is applied to the view before effect.T receives the new order, and
        // only when effect.v() is true; a missing view skips the colour but not effect.T.
        ifViewPresent(view -> applyAmbientColorTo(effect, view));
        effect.T(drawOrder);
    }

    public ViewEffectBuilder setAmbientDrawOrder(int drawOrder) {
        ifAmbientPresent(effect -> applyAmbientDrawOrder(drawOrder, effect));
        return this;
    }

    /**
     * 开启高光边框特效
     */
    public ViewEffectBuilder enableBorderLight() {

        ifBorderPresent(effect -> turnOnBorder(effect));

        return this;
    }

    private static void turnOnBorder(BorderHighLightEffect effect) {
        effect.p(true);
    }

    /**
     * Takes the same arguments as setAmbientRect but forwards them to effect.X rather than
     * effect.K.
     */
    public ViewEffectBuilder setAmbientRectangle(int type, float left, float top, float right, float bottom, float roundX) {
        ifAmbientPresent(effect -> applyAmbientRectangle(type, left, top, right, bottom, roundX, effect));
        return this;
    }

    private static void applyAmbientRectangle(int type, float left, float top, float right, float bottom, float roundX, AmbientLightEffect effect) {
        effect.X(type, left, top, right, bottom, roundX);
    }

    private ViewEffectBuilder bindBorderFrameRate(@NonNull CanvasEffect effect) {
        // Does nothing if the view has been collected or effects are disabled, in which case the
        // border effect gets no dispatcher callback.
        ifViewPresent(view -> bindFrameRate(effect, view));
        return this;
    }

    public ViewEffectBuilder setFps(int fps) {

        Logger.log("ViewEffect", "setFPS fps:" + fps + " id:" + builderId);

        // If no dispatcher exists yet, only the field changes and bindFrameRate applies it later.
        // If the dispatcher has been collected, the value is only stored, and since frameRef stays
        // set, bindFrameRate never applies it.
        if (frameRef != null) {
            AnimationDispatcher r = frameRef.get();
            if (r != null) {
                r.setFrameRate(fps);
            }
        }

        this.fps = fps;

        return this;
    }

}
