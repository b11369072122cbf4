/*
 * Renderer2 objects form a chain through the parent reference given to the constructor.
 * releaseChain forwards the call from each node to its parent until it reaches a node with a null
 * parent, doing nothing else itself. The setter-style methods take a RenderSource plus int
 * positions and values such as Label, FieldRef, MethodRef or String. As shown, each of their
 * bodies, like those of getLayer, setDepth, detach and link, is throw null and so raises a
 * NullPointerException.
 */
package app.render2;

import com.norsabex.android.sdk.render.RenderSource;

import alvevo.FieldRef;
import alvevo.Label;
import alvevo.MemberRef;
import alvevo.MethodProto;
import alvevo.MethodRef;

public class Renderer2 {
    /**
     * Null marks the root of the chain; subclasses can reach it since it is protected.
     */
    protected Renderer2 parent;

    public Renderer2(Renderer2 parent) {
        this.parent = parent;
    }

    /**
     * Recursive: for a chain c -> b -> a where a has no parent, c.releaseChain() calls
     * b.releaseChain() and then a.releaseChain(), which stops; the recursion depth equals the
     * chain length.
     */
    public void releaseChain() {
        Renderer2 parent = this.parent;
        if (parent != null) {
            parent.releaseChain();
        }
    }

    public Tracker2 getLayer() {
        throw null;
    }

    public void setDepth(int depth) {
        throw null;
    }

    public void setSource(RenderSource source) {
        throw null;
    }

    public void setAt(RenderSource source, int i) {
        throw null;
    }

    public void setRange(RenderSource source, int i, int length) {
        throw null;
    }

    public void setSpan(RenderSource source, int i, int length, int span) {
        throw null;
    }

    public void setLabelAt(RenderSource source, int i, int started, Label label) {
        throw null;
    }

    public void setFieldAt(RenderSource source, int i, int started, FieldRef field) {
        throw null;
    }

    public void setTextAt(RenderSource source, int i, int started, String text) {
        throw null;
    }

    public void setLabels(RenderSource source, int i, int started, Label[] labels) {
        throw null;
    }

    public void setValue(RenderSource source, int i, Object value) {
        throw null;
    }

    public void setLabelArray(RenderSource source, int i, int[] teamInfo, Label[] labels) {
        throw null;
    }

    public void setMethod(RenderSource source, int[] teamInfo, MethodRef method) {
        throw null;
    }

    public void setMethodProto(RenderSource source, int[] teamInfo, MethodRef method, MethodProto shiftRemover) {
        throw null;
    }

    public void setString(RenderSource source, int[] teamInfo, String text) {
        throw null;
    }

    public void invoke(RenderSource source, int[] teamInfo, String message, MethodProto shiftRemover, MemberRef memberRef, Object... objects) {
        throw null;
    }

    public void detach(Label label) {
        throw null;
    }

    public void link(Label label, Label uRLView, Label[] labels, String[] mDrawableBlendAnimators) {
        throw null;
    }

    public void setIntAt(RenderSource source, int i, int started, int length) {
        throw null;
    }

    public void setObject(RenderSource source, int i, Object value) {
        throw null;
    }
}
