/*
 * Keeps one process-wide pair of undo and redo stacks of recorded actions and replays them through
 * each action's own layer. New actions go on the undo stack. Undo moves the top action to the redo
 * stack and restores its old elements; redo moves it back and applies its new elements. After
 * every change the page control, when one is set, gets the current can-undo and can-redo flags.
 * Element ids held in recorded actions can be rewritten in both stacks.
 */
package com.belrazo.binder.ui.annotation.pageview.undo;

import com.privivik.path.SvgElement;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class UndoRedoManager {
    private static final String TAG = "UndoRedoManager";

    private static UndoRedoManager instance = new UndoRedoManager();

    private PageControl pageControl;

    private UndoRedoManager() {

    }

    public static UndoRedoManager getInstance() {
        return instance;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
    }


    /**
     * Public flag that reads true while undo or redo is calling into a layer.
     */
    public boolean applying = false;

    private Deque<UndoableAction> undoStack = new ArrayDeque<>();
    private Deque<UndoableAction> redoStack = new ArrayDeque<>();

    /**
     * Pushing clears the redo stack, so redo entries do not survive a new action.
     */
    public void pushUndo(UndoableAction action) {
        Log.d(TAG, "pushUndo() called with: undoableAction = [" + action + "]");
        undoStack.push(action);
        redoStack.clear();
        notifyStateChanged();
    }

    public void undo() {
        applying = true;
        // ArrayDeque.pop throws NoSuchElementException on an empty stack, so callers check canUndo
        // first.
        UndoableAction undoableAction = undoStack.pop();
        Log.d(TAG, "undo: " + undoableAction);
        redoStack.push(undoableAction);
        UndoLayer layer = undoableAction.layer;
        // Not chained with else: an action holding both a single element and a non-empty list
        // would restore both, though each constructor fills only one kind.
        if (undoableAction.oldElement != null) {
            layer.restoreElement(undoableAction.type, undoableAction.oldElement);
        } if (undoableAction.oldElementList != null && undoableAction.oldElementList.size() > 0) {
            layer.restoreElements(undoableAction.type, undoableAction.oldElementList);
        }
        notifyStateChanged();
        applying = false;
    }

    public void redo() {
        applying = true;
        UndoableAction undoableAction = redoStack.pop();
        Log.d(TAG, "redo: " + undoableAction);
        undoStack.push(undoableAction);
        UndoLayer layer = undoableAction.layer;
        // Here a single new element takes precedence over the list; each constructor leaves the
        // other kind null, so only one branch applies.
        if (undoableAction.newElement != null) {
            layer.applyElement(undoableAction.type, undoableAction.newElement);
        } else if (undoableAction.newElementList != null && !undoableAction.newElementList.isEmpty()){
            layer.applyElements(undoableAction.type, undoableAction.newElementList);
        }
        notifyStateChanged();
        applying = false;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    private void notifyStateChanged() {
        // Without a page control the stacks still change, but nothing is told.
        if (pageControl != null) {
            pageControl.setToolsEnabled(canUndo());
            pageControl.setLocked(canRedo());
        }
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        notifyStateChanged();
    }

    private void renameInElement(SvgElement newElement, String originId, String newId) {
        if (originId != null && newElement != null && originId.equals(newElement.getId())) {
                newElement.setUniqueId(newId);
        }
    }

    private void renameInActions(Iterator<UndoableAction> iterator, String originId, String newId) {
        while (iterator.hasNext()) {
            UndoableAction action = iterator.next();
            renameInElement(action.oldElement, originId, newId);
            renameInElement(action.newElement, originId, newId);
        }
    }

    /**
     * Rewrites matching single old and new elements in every action of both stacks, so a later
     * undo or redo works with the element's new id.
     */
    public void renameElementId(String originId, String newId) {
        renameInActions(undoStack.iterator(), originId, newId);
        renameInActions(redoStack.iterator(), originId, newId);
    }
}
