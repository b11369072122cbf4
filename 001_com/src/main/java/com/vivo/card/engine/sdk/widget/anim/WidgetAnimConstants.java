/*
 * String keys for the animation parameter Bundle, plus a duration limit and the integer codes for
 * blur tile modes. The outer Bundle holds one nested Bundle under each animation type key, and the
 * attribute keys name the values inside that nested Bundle. The exceptions are setId and delete,
 * which WidgetBasicAnim reads from the outer Bundle. The blur tile mode codes 0 to 3 are turned
 * into Shader.TileMode values in WidgetBasicAnim.initAnimParams.
 */
package com.vivo.card.engine.sdk.widget.anim;

/**
 * The alpha, blur and scale keys send a Bundle to WidgetBasicAnim. The countdown, clockText and
 * motionText keys send it to WidgetNumberAnim. WidgetAnimManger checks the basic keys first, so a
 * Bundle that holds both kinds is handled only as a basic animation.
 */
public class WidgetAnimConstants {

    // 引擎支持的动画类型

    public static final String ANIM_TYPE_ALPHA = "alpha";

    /**
     * The animated blur value is used as both the horizontal and the vertical radius of a
     * RenderEffect blur.
     */
    public static final String ANIM_TYPE_BLUR = "blur";

    /**
     * The animated scale value is written to scaleX and scaleY alike, so the view always scales
     * evenly.
     */
    public static final String ANIM_TYPE_SCALE = "scale";

    /**
     * Animated by NumberAnimator with a CountStrategy, from the TextView's current text to the
     * target text.
     */
    public static final String ANIM_TYPE_COUNT_DOWN = "countdown";

    /**
     * Mapped to WidgetAnimType.CLOCK and animated with a ClockStrategy.
     */
    public static final String ANIM_TYPE_CLOCK_TEXT = "clockText";

    /**
     * The only type that reads the bounds array. Without bounds it falls back to a
     * FallbackStrategy.
     */
    public static final String ANIM_TYPE_MOTION_TEXT = "motionText";


    // 常规动画的属性

    // 开始val值，float类型
    public static final String ANIM_ATTRIBUTE_START = "start";

    // 结束val值，float类型
    public static final String ANIM_ATTRIBUTE_END = "end";

    // 动画时长，long类型，单位毫秒
    public static final String ANIM_ATTRIBUTE_DURATION = "duration";

    // 延迟执行时长，long类型，单位毫秒
    public static final String ANIM_ATTRIBUTE_DELAY = "delay";

    // 弹性动画的bounce值，float类型
    public static final String ANIM_ATTRIBUTE_BOUNCE = "bounce";

    // 动画初速度，float类型
    public static final String ANIM_ATTRIBUTE_START_VELOCITY = "startVelocity";

    // 当前widget的blur模式，int类型，0:CLAMP, 1:REPEAT, 2:MIRROR, 3:DECAL
    public static final String ANIM_ATTRIBUTE_BLUR_TILE_MODE = "blurTileMode";


    // 小组件其他任务参数

    // 新小组件id值，int类型，默认-1
    public static final String ANIM_ATTRIBUTE_SET_ID = "setId";

    // 是否需要删除原小组件，boolean类型，默认false
    public static final String ANIM_ATTRIBUTE_DELETE = "delete";


    // 动效文字参数

    // 文字
    public static final String ANIM_ATTRIBUTE_TEXT = "text";

    // 动态效果的最大radius
    public static final String ANIM_ATTRIBUTE_NUM_RADIUS = "numRadius";

    // 数字颜色，int类型
    public static final String ANIM_ATTRIBUTE_NUM_COLOR = "numColor";

    // 动态效果字符缩放比
    public static final String ANIM_ATTRIBUTE_NUM_SCALE = "numScale";

    // 数字起始位置百分比
    public static final String ANIM_ATTRIBUTE_NUM_POS_PERCENT = "numPosPercent";

    // 字体固定宽的控制开关
    public static final String ANIM_ATTRIBUTE_NUM_FIXED_WIDTH = "numFixedWidth";

    // 数字起始位置的字体适配值
    public static final String ANIM_ATTRIBUTE_NUM_ADAPTER_VALUE = "numAdapterValue";


    // 动画播放的边界范围

    // 动画播放的边界，int类型数组，bounds的个数一定是%5的，每5个元素代表rect的left/top/right/bottom + val
    public static final String ANIM_ATTRIBUTE_BOUNDS = "bounds";

    //------------------------------------------------------------------------------------------------//

    /**
     * 引擎限制的最大动画时长
     */
    public static final int ANIM_MAX_DURATION = 700;

    /**
     * Shader.TileMode.CLAMP
     */
    public static final int BLUR_TILE_MODE_CLAMP = 0;

    /**
     * Shader.TileMode.REPEAT
     */
    public static final int BLUR_TILE_MODE_REPEAT = 1;

    /**
     * Shader.TileMode.MIRROR
     */
    public static final int BLUR_TILE_MODE_MIRROR = 2;

    /**
     * Shader.TileMode.DECAL
     */
    public static final int BLUR_TILE_MODE_DECAL = 3;
}
