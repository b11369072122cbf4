/*
 * GridMesh subclass that adds nothing, passing its four arguments straight through.
 */
package mesh;

public class BasicGridMesh extends GridMesh {
    public BasicGridMesh(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }
}
