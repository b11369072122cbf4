/*
 * Base for tree nodes whose subclasses supply a children list, possibly null.
 */
package tree

/**
 * 树结构节点
 */
abstract class TreeNode {
    abstract val children: List<TreeNode>?
}
