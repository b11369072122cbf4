/*
 * Adds an enabled flag, true by default, to tree nodes.
 */
package tree

/**
 * 某些节点支持启用/禁用
 */
abstract class EnabledNode : TreeNode() {
    private var enabled = true

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            this.enabled = value
        }
}
