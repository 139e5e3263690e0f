/*
 * Records one edit for the undo manager: the layer to replay it on, an action type, and either a
 * single old and new element or old and new element lists. Each constructor fills one kind and
 * sets the other to null.
 */
package com.belrazo.binder.ui.annotation.pageview.undo;

import com.privivik.path.SvgElement;

import java.util.List;

public class UndoableAction {
    public UndoableAction(UndoLayer layer, int type, SvgElement oldElement, SvgElement newElement) {
        this.layer = layer;
        this.type = type;
        this.oldElement = oldElement;
        this.newElement = newElement;
        this.oldElementList = null;
        this.newElementList = null;
    }

    /**
     * The second list is stored as the new elements that redo applies; the first is what undo
     * restores.
     */
    public UndoableAction(UndoLayer layer, int type, List<SvgElement> oldList, List<SvgElement> oldNewList) {
        this.layer = layer;
        this.type = type;
        this.oldElementList = oldList;
        this.newElementList = oldNewList;
        this.oldElement = null;
        this.newElement = null;
    }

    public UndoLayer layer;
    public int type;
    public SvgElement oldElement;
    public SvgElement newElement;

    public List<SvgElement> oldElementList;
    public List<SvgElement> newElementList;

    @Override
    public String toString() {
        return "UndoableAction{" +
                "mLayer=" + layer +
                ", mType=" + type +
                ", mOldSvgElement=" + oldElement +
                ", mNewSvgElement=" + newElement +
                ", mOldSvgElementList=" + oldElementList +
                ", mNewSvgElementList=" + newElementList +
                '}';
    }
}
