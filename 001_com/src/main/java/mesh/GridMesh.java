/*
 * Builds, at construction, triangle indices for a grid of columns by rows cells, numbering
 * vertices row by row with columns + 1 per row.
 */
package mesh;

public class GridMesh {
    private int columns;
    private int offsetX;
    private int offsetY;
    private int rows;
    private short[] indices;
    private float[] texCoords;
    private float[] vertices;

    public GridMesh(int i, int i2, int i3, int i4) {
        this.offsetX = i;
        this.offsetY = i2;
        this.columns = i3;
        this.rows = i4;
        buildMesh(this.offsetX, this.offsetY, this.columns, this.rows);
    }

    private void setIndex(int i, int i2) {
        // The cast to short wraps vertex numbers above 32767 to negative values.
        this.indices[i] = (short) i2;
    }

    private void buildMesh(int i, int i2, int i3, int i4) {
        int i7 = 0;
        this.vertices = new float[(((i3 + 1) * (i4 + 1)) * 2)];
        this.texCoords = new float[(((i3 + 1) * (i4 + 1)) * 2)];
        this.indices = new short[((i3 * i4) * 6)];
        int i8 = 0;
        for (int i9 = 0; i9 < i4; i9++) {
            // Two triangles per grid cell
            for (int i10 = 0; i10 < i3; i10++) {
                // The cell at top-left vertex i7 gives triangles (i7, i7+cols+1, i7+cols+2) and
                // (i7, i7+cols+2, i7+1). With 2 columns, cell 0 yields 0,3,4,0,4,1.
                setIndex(i8, i7);
                int i11 = i3 + i7;
                setIndex(i8 + 1, i11 + 1);
                setIndex(i8 + 2, i11 + 2);
                setIndex(i8 + 3, i7);
                setIndex(i8 + 4, i11 + 2);
                int i5 = i8 + 5;
                i7++;
                setIndex(i5, i7);
                i8 = i5 + 1;
            }
            // Skips the last vertex of the row, so the next row starts at a multiple of columns +
            // 1.
            i7++;
        }
    }

    public short[] getIndices() {
        return this.indices;
    }

    public float[] getTexCoords() {
        return this.texCoords;
    }

    public float[] getVertices() {
        return this.vertices;
    }
}
