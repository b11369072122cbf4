/*
 * Lets an implementer supply a TreeNode; the result may be null.
 */
package tree

interface NodeProvider {
    fun getNode(): TreeNode?
}
