/*
 * Abstract base for nodes that holds per-node flags, an undo group, a ResourceLookup and a z
 * order, with hit testing built on the subclass's getBounds.
 */
package com.privivik.path;

import android.graphics.PointF;
import android.graphics.RectF;

import com.belrazo.binder.ui.annotation.model.ResourceLookup;

import java.util.ArrayList;

public abstract class SvgNode implements Cloneable {

    /**
     * check whether enabled
     */
    private boolean enabled = false;

    /**
     * undo state
     */
    private int undoState = 0;

    /**
     * mark whether selected
     */
    private boolean selected = false;

    /**
     * mark whether modified
     */
    private boolean modified = false;

    /**
     * the lock state of the object
     */
    private boolean locked = false;

    private UndoType group;

    /**
     * the SVG tool
     */
    protected ResourceLookup tool = null;

    /**
     * the Z order of the node
     */
    private int zOrder;

    /**
     * mark whether hidden
     */
    private boolean hidden = false;

    /**
     * Kinds of undo entry a node can be grouped under.
     */
    public static enum UndoType {
        kUndoTypeNone,
        kUndoTypeAdded,
        kUndoTypeRemoved,
        kUndoTypeUpdate
    }

    /**
     * Copies every field declared here except hidden.
     */
    public void copyFrom(SvgNode aOther) {
        enabled = aOther.enabled;
        undoState = aOther.undoState;
        selected = aOther.selected;
        modified = aOther.modified;
        locked = aOther.locked;
        group = aOther.group;
        tool = aOther.tool;
        zOrder = aOther.zOrder;
    }

    public boolean containsPoint(PointF aPt) {
        if (aPt == null)
            return false;
        // RectF.contains includes the left and top edges but not the right and bottom, and it is
        // false for an empty rect.
        return getBounds().contains(aPt.x, aPt.y);
    }

    public ResourceLookup getTool() {
        return tool;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean aSelected) {
        this.selected = aSelected;
    }

    public abstract RectF getBounds();

    /**
     * Base defaults report no overlap and no editing; subclasses may override them.
     */
    public boolean checkOverlap(ArrayList<String> aErasedNodes,
                                ArrayList<String> aSelectedNodes) {
        return false;
    }

    public boolean canEdit() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
