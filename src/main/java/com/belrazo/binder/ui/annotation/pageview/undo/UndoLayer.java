/*
 * Callbacks the undo manager uses to restore old elements on undo or apply new ones on redo,
 * singly or as lists, keyed by an action type.
 */
package com.belrazo.binder.ui.annotation.pageview.undo;

import com.privivik.path.SvgElement;

import java.util.List;

public interface UndoLayer {
    public void restoreElement(int type, SvgElement element);

    public void applyElement(int type, SvgElement element);

    public void restoreElements(int type, List<SvgElement> list);

    public void applyElements(int type, List<SvgElement> list);
}
