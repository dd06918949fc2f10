/*
 * Records a dockable bar layout as a Swing undoable edit by serializing the manager's layout into
 * byte arrays. The constructor snapshots the current layout as the undo state, so it must be
 * created before the change it reverts. Undo first snapshots the present layout as the redo state
 * and then reloads the undo bytes; redo reloads those redo bytes. Die drops both snapshots and the
 * manager reference.
 */
package com.jidesoft.action;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class DockableBarManagerUndoableEdit implements UndoableEdit {
    private String name;
    private byte[] undoLayout;
    private byte[] redoLayout;
    private DockableBarManager barManager;

    public DockableBarManagerUndoableEdit(String name, DockableBarManager barManager) {
        this.name = name;
        this.barManager = barManager;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            this.barManager.saveLayoutTo(os);
            // If saving throws, undoLayout stays null and canUndo reports false.
            undoLayout = os.toByteArray();
        }
        catch (IOException e) {
            // ignore
        }
    }

    public void undo() throws CannotUndoException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            barManager.saveLayoutTo(os);
            // Captured before loading so redo can return to the layout as it stood just before
            // this undo.
            redoLayout = os.toByteArray();
        }
        catch (IOException e) {
            // ignore
        }
        barManager.loadLayoutFrom(new ByteArrayInputStream(undoLayout, 0, undoLayout.length));
    }

    public boolean canUndo() {
        return undoLayout != null;
    }

    public void redo() throws CannotRedoException {
        barManager.loadLayoutFrom(new ByteArrayInputStream(redoLayout, 0, redoLayout.length));
    }

    public boolean canRedo() {
        // Becomes true once undo has saved a layout, or once a layout is supplied through
        // setRedoLayout.
        return redoLayout != null;
    }

    public void die() {
        undoLayout = null;
        redoLayout = null;
        barManager = null;
    }

    public boolean addEdit(UndoableEdit anEdit) {
        // Returning false keeps each edit separate in an UndoManager instead of absorbing later
        // edits.
        return false;
    }

    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    public boolean isSignificant() {
        return true;
    }

    public String getPresentationName() {
        return name;
    }

    public String getUndoPresentationName() {
        // With name "Move", this gives "Undo Move".
        return "Undo " + name;
    }

    public String getRedoPresentationName() {
        return "Redo " + name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getUndoLayout() {
        return undoLayout;
    }

    public void setUndoLayout(byte[] undoLayout) {
        this.undoLayout = undoLayout;
    }

    public byte[] getRedoLayout() {
        return redoLayout;
    }

    public void setRedoLayout(byte[] redoLayout) {
        this.redoLayout = redoLayout;
    }
}
