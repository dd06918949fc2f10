/*
 * Exercises drag and drop of frames and tabs in a 900 by 600 window holding north, three tabbed
 * east frames and west. Each mouse event is dispatched to the window where the press happened, at
 * coordinates converted from a component. The window itself then routes the event to the component
 * under the pointer, and drags that leave the window stay with it. outline finds the drop outline
 * as the visible component in the drag layer. Each test runs its whole sequence in one
 * invokeAndWait call and checks the outcome right after the release.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.plaf.JideTabbedPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job "drag a frame by its title or tab to move it, and drag tabs to reorder them", with mouse
 * events dispatched to the windows, which pass them on to the components under the pointer.
 */
public class DockingDragJobTest {
    private JFrame window;
    private DefaultDockingManager manager;
    private DockableFrame north;
    private DockableFrame east;
    private DockableFrame west;
    /**
     * Window that received the last press; send converts to it and dispatches on it, so press must
     * come first.
     */
    private Window source;

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new DefaultDockingManager(window, window.getContentPane());
            north = DockingLayoutJobTest.frame(manager, "north", 1, 0);
            east = DockingLayoutJobTest.frame(manager, "east one", 4, 0);
            DockingLayoutJobTest.frame(manager, "east two", 4, 0);
            DockingLayoutJobTest.frame(manager, "east three", 4, 0);
            west = DockingLayoutJobTest.frame(manager, "west", 8, 0);
            window.setSize(900, 600);
            window.setVisible(true);
            window.validate();
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Sends the event to the window of the press, at the point of the component.
     */
    private void send(int id, Component c, int x, int y) {
        // Converts (x, y) from c's coordinates to the window's; the result may fall outside the
        // window when the drop is off it.
        Point p = SwingUtilities.convertPoint(c, x, y, source);
        // Releases carry no button mask because the button is up; presses and drags carry button
        // 1.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        source.dispatchEvent(new MouseEvent(source, id, System.currentTimeMillis(), mask, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    private void press(Component c, int x, int y) {
        source = SwingUtilities.getWindowAncestor(c);
        send(MouseEvent.MOUSE_PRESSED, c, x, y);
    }

    /**
     * A single drag event jumps straight to the target before the release, with no steps in
     * between.
     */
    private void drag(Component from, int x, int y, Component to, int toX, int toY) {
        press(from, x, y);
        send(MouseEvent.MOUSE_DRAGGED, to, toX, toY);
        send(MouseEvent.MOUSE_RELEASED, to, toX, toY);
    }

    private static Rectangle bounds(Component c, Component in) {
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), in);
    }

    /**
     * Returns the first visible component in the drag layer, or null when no outline shows.
     */
    private Component outline() {
        for (Component c : window.getLayeredPane().getComponentsInLayer(JLayeredPane.DRAG_LAYER)) {
            if (c.isVisible()) {
                return c;
            }
        }
        return null;
    }

    /**
     * Lists the first three frames of the frame's tab container in tab order, so the container
     * must hold at least three.
     */
    private static List<DockableFrame> tabs(DockableFrame frame) {
        FrameContainer tabs = (FrameContainer) frame.getParent();
        return Arrays.asList(tabs.getFrame(0), tabs.getFrame(1), tabs.getFrame(2));
    }

    @Test
    public void titleDragDocksOnTheSideOfTheWorkspaceOrFloatsOffTheDockedArea() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Workspace ws = manager.getWorkspace();
            Component title = west.getUI().getTitlePane();
            // The title is pressed at (10, 5) and dragged to 5 pixels inside the workspace's right
            // edge, at mid height.
            press(title, 10, 5);
            send(MouseEvent.MOUSE_DRAGGED, ws, ws.getWidth() - 5, ws.getHeight() / 2);
            Rectangle half = bounds(ws, window.getLayeredPane());
            // The expected outline is the workspace's right half: a workspace 600 wide at x 150
            // gives x 450 and width 300.
            half.x += half.width / 2;
            half.width /= 2;
            assertEquals(half, outline().getBounds());
            send(MouseEvent.MOUSE_RELEASED, ws, ws.getWidth() - 5, ws.getHeight() / 2);
            // Validates so that the bounds read next reflect the new layout.
            window.validate();
            assertTrue(outline() == null);
            assertTrue(west.isDocked());
            assertEquals(DockContext.DOCK_SIDE_EAST, west.getContext().getCurrentDockSide());
            Rectangle wsBounds = bounds(ws, window);
            Rectangle westBounds = bounds(west.getParent(), window);
            assertTrue(westBounds.x >= wsBounds.getMaxX() && westBounds.y == wsBounds.y);

            // off the window: it floats with the grab point under the pointer
            Point grab = SwingUtilities.convertPoint(title, 10, 5, west);
            Dimension size = west.getSize();
            drag(title, 10, 5, window, window.getWidth() + 100, 50);
            Point drop = new Point(window.getWidth() + 100, 50);
            SwingUtilities.convertPointToScreen(drop, window);
            assertTrue(west.isFloated());
            Rectangle floating = SwingUtilities.getWindowAncestor(west).getBounds();
            assertEquals(size, floating.getSize());
            assertTrue(Math.abs(drop.x - grab.x - floating.x) <= 1 && Math.abs(drop.y - grab.y - floating.y) <= 1);
            // Undoing the float returns west to its docked place on the east side.
            manager.getUndoManager().undo();
            assertTrue(west.isDocked());
            assertEquals(DockContext.DOCK_SIDE_EAST, west.getContext().getCurrentDockSide());
        });
    }

    @Test
    public void floatingTitleDroppedOnATabStripBecomesATab() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            manager.floatFrame("north");
            Window floating = SwingUtilities.getWindowAncestor(north);
            FrameContainer tabs = (FrameContainer) east.getParent();
            Component strip = ((JideTabbedPaneUI) tabs.getUI()).getTabPanel();
            // The floated north's title is dropped 5 pixels from the right end of the east tab
            // strip.
            drag(north.getUI().getTitlePane(), 10, 5, strip, strip.getWidth() - 5, strip.getHeight() / 2);
            assertTrue(north.isDocked());
            assertSame(tabs, north.getParent());
            // It joins the three east tabs as the fourth, and its floating window is disposed.
            assertEquals(3, tabs.indexOfComponent(north));
            assertFalse(floating.isDisplayable());
        });
    }

    @Test
    public void draggingATabOntoAnotherReordersUnlessNotAllowed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrameContainer tabs = (FrameContainer) east.getParent();
            List<DockableFrame> before = tabs(east);
            Rectangle first = tabs.getUI().getTabBounds(tabs, 0);
            Rectangle second = tabs.getUI().getTabBounds(tabs, 1);
            Rectangle third = tabs.getUI().getTabBounds(tabs, 2);
            // the third tab dragged across the second onto the first: one move, one undo step
            press(tabs, (int) third.getCenterX(), (int) third.getCenterY());
            send(MouseEvent.MOUSE_DRAGGED, tabs, (int) second.getCenterX(), (int) second.getCenterY());
            send(MouseEvent.MOUSE_DRAGGED, tabs, (int) first.getCenterX(), (int) first.getCenterY());
            send(MouseEvent.MOUSE_RELEASED, tabs, (int) first.getCenterX(), (int) first.getCenterY());
            // The third tab lands first: [a, b, c] becomes [c, a, b].
            assertEquals(Arrays.asList(before.get(2), before.get(0), before.get(1)), tabs(east));
            assertTrue(east.isDocked());

            manager.getUndoManager().undo();
            assertEquals(before, tabs(east));

            // With reordering disallowed, the container is read again and the window validated
            // before the same kind of drag, second onto first.
            manager.setTabReorderAllowed(false);
            tabs = (FrameContainer) east.getParent();
            window.validate();
            drag(tabs, (int) second.getCenterX(), (int) second.getCenterY(), tabs, (int) first.getCenterX(), (int) first.getCenterY());
            assertEquals(before, tabs(east));
        });
    }

    @Test
    public void aClickASmallDragOrAFrameThatIsNotDockableMovesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Component title = north.getUI().getTitlePane();
            Component parent = north.getParent();
            // A click, a drag of (5, 3) and one of 50 pixels, all within the title, each leave
            // north in place and record no undo step.
            drag(title, 10, 5, title, 10, 5);
            drag(title, 10, 5, title, 15, 8);
            drag(title, 10, 5, title, 60, 5);
            assertTrue(north.isDocked());
            assertSame(parent, north.getParent());
            assertFalse(manager.getUndoManager().canUndo());

            // With only the floatable mode allowed, west dragged off the window neither floats nor
            // shows an outline.
            west.getContext().setCanMode(DockContext.FLOATABLE);
            parent = west.getParent();
            drag(west.getUI().getTitlePane(), 10, 5, window, window.getWidth() + 100, 50);
            assertTrue(west.isDocked());
            assertSame(parent, west.getParent());
            assertTrue(outline() == null);
        });
    }
}
