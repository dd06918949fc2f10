/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A window without decorations that the mouse resizes by dragging its edges and corners (a
 * border zone around the content). Which edges and corners can be dragged is set on
 * getResizable().
 */
public class ResizableWindow extends JWindow {
    private static final int BORDER = 4;
    private static final int CORNER = 16;
    private static final int MINIMUM = 2 * CORNER;

    private final Resizable _resizable = new Resizable();

    /**
     * Creates an invisible window with the owner.
     */
    public ResizableWindow(Window owner) {
        super(owner);
        JRootPane rootPane = getRootPane();
        rootPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(BORDER - 1, BORDER - 1, BORDER - 1, BORDER - 1)));
        ResizeHandler handler = new ResizeHandler();
        rootPane.addMouseListener(handler);
        rootPane.addMouseMotionListener(handler);
    }

    /**
     * Returns the part that says which corners and edges can be dragged.
     */
    public Resizable getResizable() {
        return _resizable;
    }

    /**
     * Called when the mouse starts resizing the window, before its bounds change. Does nothing
     * here.
     */
    protected void beginResizing() {
    }

    /**
     * Returns the corner or edge (a Resizable bit) at the point of the root pane, or 0 when the
     * point is inside the border zone or that corner or edge cannot be dragged.
     */
    private int zoneAt(Point p) {
        int width = getRootPane().getWidth();
        int height = getRootPane().getHeight();
        boolean left = p.x < BORDER;
        boolean right = p.x >= width - BORDER;
        boolean top = p.y < BORDER;
        boolean bottom = p.y >= height - BORDER;
        if (!left && !right && !top && !bottom) {
            return 0;
        }
        boolean nearLeft = p.x < CORNER;
        boolean nearRight = p.x >= width - CORNER;
        boolean nearTop = p.y < CORNER;
        boolean nearBottom = p.y >= height - CORNER;
        int zone;
        if (nearTop && nearLeft) {
            zone = Resizable.UPPER_LEFT;
        }
        else if (nearTop && nearRight) {
            zone = Resizable.UPPER_RIGHT;
        }
        else if (nearBottom && nearRight) {
            zone = Resizable.LOWER_RIGHT;
        }
        else if (nearBottom && nearLeft) {
            zone = Resizable.LOWER_LEFT;
        }
        else if (top) {
            zone = Resizable.UPPER;
        }
        else if (bottom) {
            zone = Resizable.LOWER;
        }
        else if (left) {
            zone = Resizable.LEFT;
        }
        else {
            zone = Resizable.RIGHT;
        }
        return (_resizable.getResizableCorners() & zone) != 0 ? zone : 0;
    }

    private static Cursor cursorOf(int zone) {
        switch (zone) {
            case Resizable.UPPER_LEFT:
                return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
            case Resizable.UPPER:
                return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
            case Resizable.UPPER_RIGHT:
                return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
            case Resizable.RIGHT:
                return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
            case Resizable.LOWER_RIGHT:
                return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
            case Resizable.LOWER:
                return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
            case Resizable.LOWER_LEFT:
                return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
            case Resizable.LEFT:
                return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
            default:
                return Cursor.getDefaultCursor();
        }
    }

    /**
     * Resizes the window while an edge or corner is dragged.
     */
    private class ResizeHandler extends MouseInputAdapter {
        private int _zone;
        private Point _pressPoint;
        private Rectangle _startBounds;

        @Override
        public void mouseMoved(MouseEvent e) {
            getRootPane().setCursor(cursorOf(zoneAt(e.getPoint())));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (_pressPoint == null) {
                getRootPane().setCursor(Cursor.getDefaultCursor());
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            _zone = SwingUtilities.isLeftMouseButton(e) ? zoneAt(e.getPoint()) : 0;
            if (_zone != 0) {
                _pressPoint = e.getLocationOnScreen();
                _startBounds = getBounds();
                beginResizing();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (_pressPoint == null) {
                return;
            }
            Point p = e.getLocationOnScreen();
            int dx = p.x - _pressPoint.x;
            int dy = p.y - _pressPoint.y;
            Rectangle r = new Rectangle(_startBounds);
            if ((_zone & (Resizable.UPPER_LEFT | Resizable.LEFT | Resizable.LOWER_LEFT)) != 0) {
                dx = Math.min(dx, r.width - MINIMUM);
                r.x += dx;
                r.width -= dx;
            }
            if ((_zone & (Resizable.UPPER_RIGHT | Resizable.RIGHT | Resizable.LOWER_RIGHT)) != 0) {
                r.width = Math.max(MINIMUM, r.width + dx);
            }
            if ((_zone & (Resizable.UPPER_LEFT | Resizable.UPPER | Resizable.UPPER_RIGHT)) != 0) {
                dy = Math.min(dy, r.height - MINIMUM);
                r.y += dy;
                r.height -= dy;
            }
            if ((_zone & (Resizable.LOWER_LEFT | Resizable.LOWER | Resizable.LOWER_RIGHT)) != 0) {
                r.height = Math.max(MINIMUM, r.height + dy);
            }
            setBounds(r);
            validate();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            _pressPoint = null;
            _startBounds = null;
            _zone = 0;
        }
    }
}
