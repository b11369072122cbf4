package animation5;

/**
 * 动画回调接口，提供动画开始和完成的钩子方法。
 * <p>
 * 使用 Java 8 的默认方法，避免强制实现所有回调。
 */
public interface AnimationCallback {

    /**
     * 动画开始时触发。
     * 默认实现留空，可由实现类覆盖进行自定义逻辑。
     */
    default void onStart() {
        // 默认空实现
    }

    /**
     * 动画完成时触发。
     * 默认实现留空，可由实现类覆盖进行自定义逻辑。
     */
    default void completed() {
        // 默认空实现
    }
}
