/*
 * Render node that draws a Path either directly through a PathNode or as a mesh built along it
 * through a MeshNode; the useMesh flag set at construction fixes which. setPath lazily creates the
 * child node for the chosen mode, and drawContent draws nothing until that node exists. In mesh
 * mode the mesh is rebuilt from freshly sampled path points on every draw.
 */
package galvelor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.MeshNode;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.PathNode;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RenderNode2;
import com.vivo.fastrenderengine.canvasrender.MeshBuilder;

import java.util.ArrayList;

import app.shader2.GradientFallbackShader;

import pathutil.PathSampler;

public class PathDrawNode extends RenderNode2 {
    private Path path;
    private PathNode pathNode = null;
    private MeshNode meshNode = null;
    private boolean useMesh = false;
    private final MeshBuilder meshBuilder = new MeshBuilder();

    public PathDrawNode(Paint paint, boolean useMesh) {
        super(paint);
        this.useMesh = useMesh;
    }

    @Override
    public String getTypeName() {
        return "drawPathOrMeshNode";
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (useMesh) {
            if (meshNode == null || path == null) {
                return;
            }
            // Sampling and mesh building run inside each draw, so every frame pays for both before
            // the mesh node is drawn.
            ArrayList pathPoints = PathSampler.samplePoints(path);
            meshBuilder.build(pathPoints, 20.0F, 3.0F, true);
            meshNode.setVertices(meshBuilder.getVertices());
            meshNode.setTexCoords(meshBuilder.getTexCoords());
            meshNode.setIndices(meshBuilder.getIndices());
            meshNode.drawContent(canvas);
        } else {
            if (pathNode == null) {
                return;
            }
            pathNode.drawContent(canvas);
        }
    }

    public void setPath(Path path) {
        if (useMesh) {
            if (meshNode == null) {
                // The mesh node gets its own Paint with a GradientFallbackShader instead of this
                // node's paint, and the path is recorded only in this first call.
                Paint paint2 = new Paint();
                paint2.setShader(new GradientFallbackShader());
                meshNode = new MeshNode(paint2);
                this.path = path;
            }
        } else {
            if (pathNode == null) {
                pathNode = new PathNode(this.paint);
            }
            pathNode.setPath(path);
        }
    }
}
