/*
 * Holds a position and a list of SvgElement children, and shows or hides all of the children at
 * once. The list is a CopyOnWriteArrayList, so setVisible walks a snapshot and a child added
 * meanwhile cannot throw ConcurrentModificationException.
 */
package com.privivik.path;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShapeList implements Serializable, Cloneable {

    private float x, y;

    private List<SvgElement> children = new CopyOnWriteArrayList<SvgElement>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares this children list.
        return super.clone();
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void addChild(SvgElement child) {
        children.add(child);
    }

    public List<SvgElement> getChildren() {
        return children;
    }

    /**
     * Shows or hides each child.
     */
    public void setVisible(boolean visible) {
        for (SvgElement child : children) {
            child.setVisible(visible);
        }
    }

}
