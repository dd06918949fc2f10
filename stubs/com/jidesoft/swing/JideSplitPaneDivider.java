/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The thin bar between two panes of a JideSplitPane; dragging it moves the boundary between them.
 */
public class JideSplitPaneDivider extends JComponent {
    /**
     * The split pane this divider belongs to.
     */
    protected JideSplitPane _jideSplitPane;

    /**
     * Creates a divider for the split pane, with a resize cursor and the mouse handler from
     * createMouseHandler.
     */
    public JideSplitPaneDivider(JideSplitPane splitPane) {
        _jideSplitPane = splitPane;
        setCursor(getResizeCursor());
        MouseHandler handler = createMouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /**
     * Creates the handler that drags the divider.
     */
    protected MouseHandler createMouseHandler() {
        return new MouseHandler();
    }

    private Cursor getResizeCursor() {
        return Cursor.getPredefinedCursor(_jideSplitPane != null
                && _jideSplitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT
                ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR);
    }

    /**
     * Turns the resize cursor to the split pane's new orientation; a cursor set otherwise stays.
     */
    void orientationChanged() {
        int type = getCursor().getType();
        if (type == Cursor.N_RESIZE_CURSOR || type == Cursor.E_RESIZE_CURSOR) {
            setCursor(getResizeCursor());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(5, 5);
    }

    /**
     * Drags the divider with the left mouse button.
     */
    protected class MouseHandler extends MouseInputAdapter {
        private Point _pressPoint;
        private int[] _startSizes;

        /**
         * Creates the handler.
         */
        public MouseHandler() {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (_jideSplitPane != null && SwingUtilities.isLeftMouseButton(e)) {
                _pressPoint = SwingUtilities.convertPoint(JideSplitPaneDivider.this, e.getPoint(), _jideSplitPane);
                _startSizes = _jideSplitPane.getPaneSizes();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (_pressPoint != null) {
                Point p = SwingUtilities.convertPoint(JideSplitPaneDivider.this, e.getPoint(), _jideSplitPane);
                int delta = _jideSplitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT
                        ? p.y - _pressPoint.y : p.x - _pressPoint.x;
                _jideSplitPane.dragDivider(JideSplitPaneDivider.this, _startSizes, delta);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            _pressPoint = null;
            _startSizes = null;
        }
    }
}
