/*
 * Exercises autohide of docked frames through a DefaultDockingManager in a real 900 by 600 window.
 * setUp builds a workspace text field and five frames on three sides, gives the east frame the
 * focus, and waits until the manager reports an active frame. Every Swing step runs inside
 * invokeAndWait. Showing, hiding and focus changes complete later, so each step is followed by
 * waitFor, which polls a condition on the event thread. The static helpers mouse and point send
 * synthetic mouse events straight to a component or a side bar, bypassing the window's own event
 * routing.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job "autohide a frame to its side bar, show it on demand, hide it back, resize it", through
 * the public calls and mouse events on the side bars, the frame and the workspace.
 */
public class DockingAutohideJobTest {
    private JFrame window;
    private DefaultDockingManager manager;
    private JTextField workspaceField;
    private DockableFrame west;
    private DockableFrame west2;
    private DockableFrame south;
    private DockableFrame south2;

    /**
     * Runs once on the test thread, before any test builds a window.
     */
    @BeforeClass
    public static void loadMouseEvent() {
        // not first on the event thread, where it may deadlock with the toolkit thread
        MouseEvent.getMouseModifiersText(0);
    }

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new DefaultDockingManager(window, window.getContentPane());
            manager.getWorkspace().add(workspaceField = new JTextField());
            // west and west2 share side 8 and index 0, so they sit in one tab group and autohide
            // together; south and south2 use side 2 with indexes 0 and 1, so they form two groups.
            west = frame("west", 8, 0);
            west2 = frame("west2", 8, 0);
            south = frame("south", 2, 0);
            south2 = frame("south2", 2, 1);
            // south2 does not slide, so when shown it is placed in the docked frame container's
            // parent, below that container, as the second test checks.
            south2.setSlidingAutohide(false);
            DockableFrame east = frame("east", 4, 0);
            window.setSize(900, 600);
            window.setVisible(true);
            window.validate();
            // Focus goes to east's text field so that an active frame exists before each test; the
            // request completes asynchronously, hence the wait that follows.
            east.getDefaultFocusComponent().requestFocus();
        });
        waitFor(() -> manager.getActiveFrame() != null);
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Builds the frame through the layout test's helper and gives it a text field as its default
     * focus component; the first test checks that the focus owner lies inside west once west is
     * activated.
     */
    private DockableFrame frame(String key, int side, int index) {
        DockableFrame frame = DockingLayoutJobTest.frame(manager, key, side, index);
        JTextField field = new JTextField();
        frame.getContentPane().add(field);
        frame.setDefaultFocusComponent(field);
        return frame;
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, and fails with "timed out"
     * otherwise. The condition runs on the event thread through invokeAndWait, after events queued
     * before it. This must be called from the test thread, because invokeAndWait throws an Error
     * on the event thread. The one-element array lets the lambda store its result.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        boolean[] met = {false};
        for (int i = 0; i < 300 && !met[0]; i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
        }
        if (!met[0]) {
            fail("timed out");
        }
    }

    /**
     * Moves carry no modifiers; every other id, releases included, carries the button-1 down mask.
     * The event goes straight to c, at (x, y) in c's own coordinates.
     */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Moves the pointer into the side bar onto its first or last item, and presses it if asked.
     */
    static void point(DockingManager manager, int side, boolean last, boolean press) {
        // Items run along a row on sides 1 and 2 and down a column otherwise. The point sits 6
        // pixels from the start, or 6 before the preferred length for the last item: on a row bar
        // of preferred width 300 the last item is hit at (294, 10). An exit is sent before the
        // move, and the press goes to the same point.
        AutoHideContainer bar = manager.getAutoHideContaner(side);
        boolean row = side == 1 || side == 2;
        int along = last ? (row ? bar.getPreferredSize().width : bar.getPreferredSize().height) - 6 : 6;
        mouse(bar, MouseEvent.MOUSE_EXITED, 0, 0);
        mouse(bar, MouseEvent.MOUSE_MOVED, row ? along : 10, row ? 10 : along);
        if (press) {
            mouse(bar, MouseEvent.MOUSE_PRESSED, row ? along : 10, row ? 10 : along);
        }
    }

    private void clickWorkspace() {
        mouse(workspaceField, MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(workspaceField, MouseEvent.MOUSE_RELEASED, 5, 5);
    }

    /**
     * The docked frame container's bounds in the layered pane.
     */
    private Rectangle dockedArea() {
        // The rectangle is in layered pane coordinates, where a sliding frame is placed while
        // shown, so it compares directly with that frame's bounds.
        Container docked = manager.getDockedFrameContainer();
        return SwingUtilities.convertRectangle(docked.getParent(), docked.getBounds(), window.getLayeredPane());
    }

    @Test
    public void westFrameSlidesInAndBackIsResizedByItsInnerEdgeAndDocksBack() throws Exception {
        // Holds west's split container, read before autohiding, so the test can check that west
        // docks back into it.
        Container[] split = new Container[1];
        SwingUtilities.invokeAndWait(() -> {
            split[0] = west.getParent().getParent();
            manager.autohideFrame("west");
            assertTrue(west.isAutohide());
            // An autohidden frame has no parent; it is only in the component tree while shown.
            assertNull(west.getParent());
            // its tab west2 goes with it, in the same group
            assertEquals(2, manager.getAutoHideContaner(8).getSidePaneGroup(west).size());
            assertTrue(west2.isAutohide());
            point(manager, 8, false, false);
        });
        // pointing shows it and gives it the focus, so that a click in the workspace hides it
        waitFor(() -> west.isAutohideShowing() && west.isActive());
        SwingUtilities.invokeAndWait(() -> {
            assertSame(window.getLayeredPane(), west.getParent());
            Rectangle area = dockedArea();
            // Shown flush with the docked area's left edge, over its full height, 200 pixels wide.
            assertEquals(new Rectangle(area.x, area.y, 200, area.height), west.getBounds());
            clickWorkspace();
        });
        // Hidden again means autohide mode with no parent.
        waitFor(() -> west.isAutohide() && west.getParent() == null);

        // pressing the item shows and activates it; its inner edge is dragged 60 pixels wider
        SwingUtilities.invokeAndWait(() -> point(manager, 8, false, true));
        waitFor(() -> west.isAutohideShowing() && west.isActive()
                && west.isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
        SwingUtilities.invokeAndWait(() -> {
            // Two pixels inside the right edge, the inner edge of a west frame: at width 200 the
            // press is at 198, and dragging to 258 widens the frame to 260.
            int x = west.getWidth() - 2;
            // a click inside it and one on the edge leave no resize cursor over the window
            for (int clickX : new int[]{100, x}) {
                mouse(west, MouseEvent.MOUSE_PRESSED, clickX, 100);
                mouse(west, MouseEvent.MOUSE_RELEASED, clickX, 100);
            }
            assertFalse(window.getGlassPane().isVisible());
            mouse(west, MouseEvent.MOUSE_PRESSED, x, 100);
            mouse(west, MouseEvent.MOUSE_DRAGGED, x + 60, 100);
            mouse(west, MouseEvent.MOUSE_RELEASED, x + 60, 100);
            assertEquals(260, west.getWidth());
            assertFalse(window.getGlassPane().isVisible());
            clickWorkspace();
        });
        waitFor(() -> west.isAutohide() && west.getParent() == null);
        // Shown again after hiding, the frame keeps the width set by the drag.
        SwingUtilities.invokeAndWait(() -> point(manager, 8, false, false));
        waitFor(() -> west.isAutohideShowing());
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(260, west.getWidth());
            // Only west leaves the side bar; west2, autohidden together with it, stays there.
            manager.toggleState(west, true);
            assertTrue(west.isDocked());
            assertSame(split[0], west.getParent().getParent());
            assertNull(manager.getAutoHideContaner(8).getSidePaneItem(west));
            assertTrue(west2.isAutohide());
        });
    }

    @Test
    public void southFramesShowAtTheirHeightAndTheSecondHidesTheFirst() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            manager.autohideFrame("south");
            manager.autohideFrame("south2");
            assertEquals(2, manager.getAutoHideContaner(2).getGroups().size());
            // The two frames were autohidden separately, so side 2 holds two groups; its first
            // item is south.
            point(manager, 2, false, false);
        });
        waitFor(() -> south.isAutohideShowing());
        SwingUtilities.invokeAndWait(() -> {
            Rectangle area = dockedArea();
            // Shown along the bottom of the docked area, full width, 200 high.
            assertEquals(new Rectangle(area.x, area.y + area.height - 200, area.width, 200), south.getBounds());
            // its inner edge, dragged up 75 pixels in steps of 5, follows the pointer
            int y = south.getLocationOnScreen().y + 1;
            mouse(south, MouseEvent.MOUSE_PRESSED, 100, 1);
            for (int i = 1; i <= 15; i++) {
                // The local y is recomputed from the frame's current screen position at each step,
                // because the frame moves up as it grows, so the pointer is at y - 5i on screen.
                // Fifteen steps of 5 make 75, taking the height from 200 to 275.
                mouse(south, MouseEvent.MOUSE_DRAGGED, 100, y - 5 * i - south.getLocationOnScreen().y);
            }
            mouse(south, MouseEvent.MOUSE_RELEASED, 100, 1);
            assertEquals(275, south.getHeight());
            // The last item on side 2 is south2; showing it hides south.
            point(manager, 2, true, false);
        });
        // the frame that does not slide goes below the docked frame container
        waitFor(() -> south2.isAutohideShowing() && south2.getHeight() == 200);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(south.isAutohide());
            assertNull(south.getParent());
            Container docked = manager.getDockedFrameContainer();
            assertSame(docked.getParent(), south2.getParent());
            // south2's top is at or below the docked container's bottom edge.
            assertTrue(south2.getY() >= docked.getY() + docked.getHeight());
            clickWorkspace();
        });
        waitFor(() -> south2.isAutohide() && south2.getParent() == null);
        // shown beside the docked frames, south loses the border it had sliding
        SwingUtilities.invokeAndWait(() -> {
            // Made non-sliding, south is shown in the docked container's parent like south2, and
            // its top inset is 0.
            south.setSlidingAutohide(false);
            point(manager, 2, false, false);
        });
        waitFor(() -> south.isAutohideShowing() && south.getParent() == manager.getDockedFrameContainer().getParent());
        SwingUtilities.invokeAndWait(() -> assertEquals(0, south.getInsets().top));
    }
}
