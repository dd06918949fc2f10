package com.jidesoft.action;

import com.jidesoft.swing.DragableHandle;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Handles presses on a dockable bar or its DragableHandle. A press on a handle moves the bar
 * through the manager. A press on the right or bottom inset of a bar outside a frame or dialog
 * resizes it.
 */
class DockableBarMouseHandler extends MouseInputAdapter implements SwingConstants {

    /**
     * The press state is static, so all handlers share it and only one gesture is tracked at a
     * time. resizeEdge and ignoreDrag are per handler.
     */
    private static int pressX;
    private static int pressY;
    private static int anchorX;
    private static int anchorY;
    private static double ratioX;
    private static double ratioY;
    private static Rectangle startBounds;
    private int resizeEdge;
    private static boolean inWindow;
    /**
     * Zero means no resize edge. Resizes use SwingConstants EAST (3) and SOUTH (5).
     */
    protected static final int DRAG_MODE = 0;
    private boolean ignoreDrag = false;

    private DockableBar dockableBar;
    private DockableBarManager manager;

    public DockableBarMouseHandler(DockableBar dockableBar) {
        this.dockableBar = dockableBar;
    }

    public void mousePressed(MouseEvent e) {
        manager = dockableBar.getDockableBarManager();
        if (manager == null) return;
        if (!SwingUtilities.isLeftMouseButton(e)) return;  // no dragging or resizing with other buttons pressed

        // The event source is either a handle on the bar or the bar itself.

        Container container = dockableBar.getTopLevelAncestor();
        // A bar in a JFrame or JDialog uses frame-relative coordinates. Any other top-level is
        // raised, and coordinates stop at the first Window.
        if (isFrameOrDialog(container)) {
            inWindow = false;
        }
        else {
            inWindow = true;
            if (container instanceof Window) {
                ((Window) container).toFront();
            }
        }

        if (dockableBar != null) {
            // The anchor is the press point in the bar's own coordinates, even when a child handle
            // received the event.
            Point pointInBar = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), dockableBar);
            anchorX = pointInBar.x;
            anchorY = pointInBar.y;
        }
        startBounds = dockableBar.getBounds();

        // anchor pt as fraction of the bar size
        ratioX = (double) anchorX / startBounds.width;
        ratioY = (double) anchorY / startBounds.height;

        // transform to root coordinates from source coordinates
        Point p = new Point(e.getX(), e.getY());
        // Later drag positions are converted the same way, so press and drag points share one
        // coordinate system.
        toRootCoords(p, (Component) e.getSource(), inWindow);

        pressX = p.x;
        pressY = p.y;

        // A handle starts a move whether or not the bar is in a frame, and it skips all resize
        // handling.
        if (dockableBar != null && e.getSource() instanceof DragableHandle) {  // drag started from a handle
            manager.beginDraggingDockableBar(dockableBar, p.x, p.y, ratioX, ratioY, inWindow);
            return;
        }

        // Inside a frame or dialog only handles act, so resizeEdge is left untouched.
        if (!inWindow) return; // everything must be done by a handle

        resizeEdge = DRAG_MODE;

        if (e.getSource() == dockableBar) {
            Insets insets = dockableBar.getInsets();
            // At the corner the right border wins. A bar with no right or bottom inset can't be
            // resized.
            if (insets.right > 0 && e.getX() >= dockableBar.getWidth() - insets.right) {
                // on right border
                resizeEdge = EAST;
            }
            else if (insets.bottom > 0 && e.getY() >= dockableBar.getHeight() - insets.bottom) {
                // on bottom border
                resizeEdge = SOUTH;
            }
            else {
                // A press inside the borders suppresses every drag until mouseReleased clears the
                // flag.
                ignoreDrag = true;
                return;
            }

            Cursor cursor = Cursor.getDefaultCursor();
            switch (resizeEdge) {
                case EAST:
                    cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                    break;

                case SOUTH:
                    cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                    break;
            }
            // The visible glass pane covers the root pane, so the resize cursor stays while the
            // pointer crosses other components.
            if (container instanceof JFrame) {
                ((JFrame) container).getGlassPane().setVisible(true);
                ((JFrame)container).getGlassPane().setCursor(cursor);
            }
            else if (container instanceof JApplet) {
                ((JApplet) container).getGlassPane().setVisible(true);
                ((JApplet) container).getGlassPane().setCursor(cursor);
            }
            else if (container instanceof JWindow) {
                ((JWindow) container).getGlassPane().setVisible(true);
                ((JWindow) container).getGlassPane().setCursor(cursor);
            }
            else if (container instanceof JDialog) {
                ((JDialog) container).getGlassPane().setVisible(true);
                ((JDialog) container).getGlassPane().setCursor(cursor);
            }
            if (manager != null) {
                manager.beginResizingDockableBar(dockableBar, resizeEdge);
            }
        }
    }

    /**
     * Accepts any component. Only JFrame and JDialog count, so JWindow and JApplet return false.
     */
    private static boolean isFrameOrDialog(Component component) {
        return component instanceof JFrame || component instanceof JDialog;
    }

    /**
     * Converts from root coords to source coords by subtracting off x and y values of each component
     * starting with the passed Component up to (and including) the enclosing Window, frame, dialog or applet
     *
     * @param p               Point to convert to target coords
     * @param startComponent  source component
     * @param stopAtWindow    true if the coordinates are relative to the whole screen, false if relative to window top-left corner
     */
    public static void toComponentCoords(Point p, Component startComponent, boolean stopAtWindow) {
        // Stops at the first Window if stopAtWindow is true, else at the first frame or dialog.
        Component c = startComponent;
        // The inverse of toRootCoords: the same offsets are subtracted instead of added.
        do {
            int tx, ty;
            if (c instanceof JComponent ||
                    (!(c instanceof Applet) && (stopAtWindow ? !(c instanceof Window) : !isFrameOrDialog(c)))) {
                // use the position relative to the parent
                tx = c.getX();
                ty = c.getY();
            }
            else {
                // otherwise you need to get the updated position on screen
                try {
                    Point cp = c.getLocationOnScreen();
                    tx = cp.x;
                    ty = cp.y;
                }
                catch (IllegalComponentStateException e) {
                    // component isn't visible yet
                    tx = c.getX();
                    ty = c.getY();
                }
            }

            p.x -= tx;
            p.y -= ty;

            // stop at Window if stopAtWindow is true, else stop at outer enclosing frame
            if (stopAtWindow ? c instanceof Window : isFrameOrDialog(c)) {
                break;
            }

            // stop at first applet encountered
            if (c instanceof Applet) break;

            c = c.getParent();
        } while (c != null);
    }

    /**
     * Converts from source coords to root coords by adding x and y values of each component
     * starting with the passed Component up to (and including) the enclosing Window, frame, dialog or applet
     *
     * @param p               Point to convert to target coords
     * @param startComponent       source component
     * @param stopAtWindow    true if the coordinates are relative to the whole screen, false if relative to window top-left corner
     */
    public static void toRootCoords(Point p, Component startComponent, boolean stopAtWindow) {
        Component c = startComponent;
        // Each component adds its offset within its parent. The component where the walk stops, or
        // an Applet, adds its screen location instead. For example, (3,4) in a child at (10,5) of
        // a frame on screen at (100,200) becomes (113,209).
        do {
            int tx, ty;
            if (c instanceof JComponent ||
                    (!(c instanceof Applet) && (stopAtWindow ? !(c instanceof Window) : !isFrameOrDialog(c)))) {
                // use the position relative to the parent
                tx = c.getX();
                ty = c.getY();
            }
            else {
                // otherwise you need to get the updated position on screen
                try {
                    // getLocationOnScreen throws IllegalComponentStateException when the component
                    // is not showing. The catch then falls back to the plain location.
                    Point cp = c.getLocationOnScreen();
                    tx = cp.x;
                    ty = cp.y;
                }
                catch (IllegalComponentStateException e) {
                    // component isn't visible yet
                    tx = c.getX();
                    ty = c.getY();
                }
            }
            p.x += tx;
            p.y += ty;

            // stop at Window if stopAtWindow is true, else stop at outer enclosing frame
            if (stopAtWindow ? c instanceof Window : isFrameOrDialog(c)) {
                break;
            }

            // stop at first applet encountered
            if (c instanceof Applet) break;

            c = c.getParent();
        } while (c != null);

    }


    /**
     * Responds to mouse drags while the dockable bar is being resized by passing the new size
     * to the manager.
     */
    public void mouseDragged(MouseEvent e) {
        if (manager == null) return;  // if no manager, dockableBar not added to anything, mouse event is ignored
        // startBounds is null before a press and after a release. ignoreDrag is set by a press
        // inside the borders.
        if (startBounds == null || ignoreDrag) return;
        synchronized (dockableBar.getTreeLock()) {
            if (dockableBar != null && resizeEdge == DRAG_MODE) {
                // not resizing
                return;
            }

            int newX, newY, newW, newH;

            // Convert mouse to same coordinate system as bounds
            Point p = new Point(e.getPoint());

            if (((Component) e.getSource()).isShowing()) {
                toRootCoords(p, (Component) e.getSource(), inWindow);
            } else {
                toRootCoords(p, (Component) e.getSource(), inWindow);
            }

            // Positive when the pointer moved left or up. E.g. start width 200, pressed at x 500,
            // now at x 530: xMoved is -30 and newW is 230.
            int xMoved = pressX - p.x;
            int yMoved = pressY - p.y;

            newX = dockableBar.getX();
            newY = dockableBar.getY();
            newW = dockableBar.getWidth();
            newH = dockableBar.getHeight();

            switch (resizeEdge) {
                case DRAG_MODE:// no resizing if no edge of DockableBar was pressed
                    return;
                case EAST:
                    newW = startBounds.width - xMoved;
                    newH = -1;  // no changed in height
                    break;
                case SOUTH:
                    newW = -1;  // no changed in width
                    newH = startBounds.height - yMoved;
                    break;
                default:
                    return;
            }

            if (manager != null) {
                manager.resizingDockableBar(dockableBar, newX, newY, newW, newH, xMoved, yMoved);
            }
        }
    }

    /**
     * Ends dragging or resizing of the DockableBar
     */
    public void mouseReleased(MouseEvent e) {
        if (manager == null) return;  // if no manager, dockableBar not added to anything, mouse event is ignored
        // Cleared first, so a drag event arriving after release stops at the check in
        // mouseDragged.
        startBounds = null;
        if (ignoreDrag) {
            ignoreDrag = false;
            return;
        }
        // A move ends through the manager and returns before the reset below. resizeEdge is
        // already DRAG_MODE there.
        if (resizeEdge == DRAG_MODE) {
            if (dockableBar != null && manager != null) {
                manager.endDraggingDockableBar();
                return;
            }
        }
        else {
            // Undoes the glass pane and cursor set up in mousePressed for a resize.
            Container container = dockableBar.getTopLevelAncestor();
            if (container instanceof JFrame) {
                ((JFrame) dockableBar.getTopLevelAncestor()).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JFrame) dockableBar.getTopLevelAncestor()).getGlassPane().setVisible(false);
            }
            else if (container instanceof JApplet) {
                ((JApplet) container).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JApplet) container).getGlassPane().setVisible(false);
            }
            else if (container instanceof JWindow) {
                ((JWindow) container).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JWindow) container).getGlassPane().setVisible(false);
            }
            else if (container instanceof JDialog) {
                ((JDialog) container).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JDialog) container).getGlassPane().setVisible(false);
            }
            if (manager != null) {
                manager.endResizingDockableBar(dockableBar);
            }
        }

        // Reset so the next press starts from drag mode with no stale start bounds.
        pressX = pressY = anchorX = anchorY = 0;
        startBounds = null;
        resizeEdge = DRAG_MODE;
    }

    /**
     * Updates the cursor when the mouse is over the resize borders of a floating bar.
     */
    public void mouseMoved(MouseEvent e) {
        // Resize cursors show only on floating bars and only for events from the bar itself.
        if (e.getSource() == dockableBar) {
            if (!dockableBar.isFloating()) return;

            Insets insets = dockableBar.getInsets();
            if (e.getX() >= dockableBar.getWidth() - insets.right) {
                dockableBar.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }
            else if (e.getY() >= dockableBar.getHeight() - insets.bottom) {
                dockableBar.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            }
            else {
                dockableBar.setCursor(Cursor.getDefaultCursor());
            }
        }
        else { // some other component has consumed it
            // The event came from a child, so any resize cursor is dropped.
            dockableBar.setCursor(Cursor.getDefaultCursor());
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (dockableBar == null) return;
    }

    public void mouseExited(MouseEvent e) {
        if (dockableBar == null) return;

        dockableBar.setCursor(Cursor.getDefaultCursor());
    }

    static String label;
    
    public void mouseClicked(MouseEvent e) {
        if (dockableBar.getDockableBarManager() == null) {
            return;
        }

        // A left-button double click toggles the bar's state through the manager.
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
            dockableBar.getDockableBarManager().toggleState(dockableBar);
        }
    }
}
