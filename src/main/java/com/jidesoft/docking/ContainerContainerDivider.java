/*
 * Provides a split-pane divider that ignores mouse resizing while the owning docking manager
 * reports it is not resizable. The constructor and each gated mouse callback ask the manager
 * afresh on every call, so a change to the resizable flag affects the next event.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * A divider for ContainerContainer which ignores mouse resizing when the docking manager is not resizable.
 */
public class ContainerContainerDivider extends JideSplitPaneDivider {

    public ContainerContainerDivider(JideSplitPane splitPane) {
        super(splitPane);
        // A non-resizable manager gets the default cursor, so the divider does not invite
        // dragging.
        if (!isResizableByDockingManager()) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The base divider routes its mouse events through this gated handler.
     */
    protected MouseHandler createMouseHandler() {
        return new ResizableMouseHandler();
    }

    private boolean isResizableByDockingManager() {
        boolean resizable = true;
        // With no split pane or no manager, resizing stays enabled. The cast assumes the split
        // pane is a ContainerContainer and fails with ClassCastException otherwise.
        if (_jideSplitPane != null && ((ContainerContainer) _jideSplitPane).getDockingManager() != null) {
            resizable = ((ContainerContainer) _jideSplitPane).getDockingManager().isResizable();
        }
        return resizable;
    }

    class ResizableMouseHandler extends MouseHandler {
        public void mousePressed(MouseEvent e) {
            if (isResizableByDockingManager()) {
                super.mousePressed(e);
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (isResizableByDockingManager()) {
                super.mouseReleased(e);
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (isResizableByDockingManager()) {
                super.mouseDragged(e);
            }
        }

        /**
         * Moves are gated like presses, releases and drags, so the base handler sees none of these
         * four events while resizing is off.
         */
        public void mouseMoved(MouseEvent e) {
            if (isResizableByDockingManager()) {
                super.mouseMoved(e);
            }
        }
    }
}
