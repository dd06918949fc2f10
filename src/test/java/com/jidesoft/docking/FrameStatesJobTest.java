/*
 * Drives frame state changes through a shown window, using the manager's calls and synthetic mouse
 * events on title panes and tabs. setUp docks north (side 1), east and east2 as tabs (side 4) and
 * west (side 8), then shows and validates the window, so components have real bounds and screen
 * locations. Tests check that frames return to their old container, split and tab index after
 * hiding, floating, maximizing, closing or undo, and that the context menu items act on the frame
 * clicked. tearDown closes any popup left open before it disposes the window.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Hiding and showing frames in place, floating windows, double-click to float or maximize, and
 * the context menu.
 */
public class FrameStatesJobTest {
    static {
        // Initializes MouseEvent before any window shows: its class initialization takes the
        // toolkit lock, which the toolkit thread may hold while waiting for that initialization.
        MouseEvent.getMouseModifiersText(0);
    }

    private JFrame window;
    private DefaultDockingManager manager;
    private DockableFrame north;
    private DockableFrame east;
    private DockableFrame east2;
    private DockableFrame west;

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new DefaultDockingManager(window, window.getContentPane());
            north = DockingLayoutJobTest.frame(manager, "north", 1, 0);
            east = DockingLayoutJobTest.frame(manager, "east", 4, 0);
            east2 = DockingLayoutJobTest.frame(manager, "east2", 4, 0);
            west = DockingLayoutJobTest.frame(manager, "west", 8, 0);
            // The window must be showing, so that getLocationOnScreen and popup menus work in the
            // tests.
            window.setSize(900, 600);
            window.setVisible(true);
            window.validate();
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Clears any popup a context menu test left open, so it does not outlive the window.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            window.dispose();
        });
    }

    /**
     * Dispatches press, release and click synchronously. A popup press is flagged as the popup
     * trigger, so the context menu opens on the press.
     */
    private static void click(Component c, int x, int y, int clickCount, boolean popup) {
        int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        int mask = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, clickCount, popup && id == MouseEvent.MOUSE_PRESSED, button));
        }
    }

    private static void doubleClickTitle(DockableFrame frame) {
        // Point (5, 5) lies inside the title pane, and a click count of 2 makes these a
        // double-click.
        click(frame.getUI().getTitlePane(), 5, 5, 2, false);
    }

    @Test
    public void hiddenFramesShowWhereTheyWere() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrameContainer tabs = (FrameContainer) east2.getParent();
            manager.hideFrame("east2");
            assertTrue(east2.isHidden());
            // With east2 hidden, only east is left, so the tab strip is no longer shown.
            assertFalse(tabs.isTabShown());
            manager.showFrame("east2");
            assertSame(tabs, east2.getParent());
            // East2 comes back as the second tab, where it was.
            assertEquals(1, tabs.indexOfComponent(east2));

            // The split that holds north's container, kept to check that north returns to it.
            Container split = north.getParent().getParent();
            manager.hideFrame("north");
            assertTrue(north.getParent() == null);
            manager.showFrame("north");
            window.validate();
            assertTrue(north.isDocked());
            assertSame(split, north.getParent().getParent());
            // North's container is back above the workspace.
            assertTrue(north.getParent().getY() < manager.getWorkspace().getY());
        });
    }

    @Test
    public void doubleClickFloatsAndDocksBackAndClosingTheWindowHidesItsFrames() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Container split = west.getParent().getParent();
            doubleClickTitle(west);
            assertTrue(west.isFloated());
            assertTrue(SwingUtilities.getWindowAncestor(west) instanceof WindowFloatingContainer);
            doubleClickTitle(west);
            assertTrue(west.isDocked());
            // Docking back puts west in the same split it came from.
            assertSame(split, west.getParent().getParent());

            // the group floats where its selected frame was; hidden and shown, it keeps its window
            // and its tab order
            ((FrameContainer) east.getParent()).setSelectedComponent(east2);
            window.validate();
            // Screen bounds of east2, the selected tab, while it is docked.
            Rectangle docked = new Rectangle(east2.getLocationOnScreen(), east2.getSize());
            manager.toggleState(east, false);
            // The floating window takes exactly the docked bounds of the selected frame.
            assertEquals(docked, SwingUtilities.getWindowAncestor(east).getBounds());
            manager.hideFrame("east");
            manager.hideFrame("east2");
            manager.showFrame("east");
            manager.showFrame("east2");
            Window floating = SwingUtilities.getWindowAncestor(east);
            Rectangle bounds = floating.getBounds();
            assertEquals(1, ((FrameContainer) east.getParent()).indexOfComponent(east2));
            // Closing the floating window hides every frame in it.
            floating.dispatchEvent(new WindowEvent(floating, WindowEvent.WINDOW_CLOSING));
            assertTrue(east.isHidden() && east2.isHidden());
            // Undo brings the group back floating, in one container and at the window bounds
            // recorded before closing.
            manager.getUndoManager().undo();
            assertTrue(east.isFloated());
            assertSame(east.getParent(), east2.getParent());
            assertEquals(bounds, SwingUtilities.getWindowAncestor(east2).getBounds());
            manager.toggleState(east, false);
            assertTrue(east.isDocked());
            // Docked again, east2 is still the second tab.
            assertEquals(1, ((FrameContainer) east.getParent()).indexOfComponent(east2));
        });
    }

    @Test
    public void doubleClickMaximizesAndRestores() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            manager.setDoubleClickAction(DockingManager.DOUBLE_CLICK_TO_MAXIMIZE);
            FrameContainer tabs = (FrameContainer) east.getParent();
            doubleClickTitle(east);
            // saving the layout for an undo step leaves it maximized
            manager.addUndo("x");
            assertTrue(east.isMaximized());
            // The maximized frame moves into the docked frame container, and the workspace stops
            // showing.
            assertSame(manager.getDockedFrameContainer(), east.getParent());
            assertFalse(manager.getWorkspace().isShowing());
            doubleClickTitle(east);
            assertFalse(east.isMaximized());
            assertSame(tabs, east.getParent());
            // Restoring returns east to its tab group at its old index 0.
            assertEquals(0, tabs.indexOfComponent(east));
            assertTrue(manager.getWorkspace().isShowing());
        });
    }

    private JPopupMenu shownMenu() {
        // The first element of the selected path is the open popup; null means no menu is showing.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        return path.length > 0 ? (JPopupMenu) path[0] : null;
    }

    @Test
    public void contextMenuOnTitleAndTabDoesWhatItSays() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            click(west.getUI().getTitlePane(), 5, 5, 1, true);
            ((JMenuItem) shownMenu().getComponent(2)).doClick();
            assertTrue(west.isHidden());

            FrameContainer tabs = (FrameContainer) east2.getParent();
            // Bounds of east2's tab, so the right-click lands on that tab and not on east.
            Rectangle tab = tabs.getBoundsAt(1);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            click(tabs, tab.x + 5, tab.y + 5, 1, true);
            ((JMenuItem) shownMenu().getComponent(0)).doClick();
            // The first item on the tab menu floats only the clicked tab; east stays docked.
            assertTrue(east2.isFloated());
            assertTrue(east.isDocked());
            MenuSelectionManager.defaultManager().clearSelectedPath();
            click(east.getUI().getTitlePane(), 5, 5, 1, true);
            ((JMenuItem) shownMenu().getComponent(1)).doClick();
            // The second item on east's title menu autohides it.
            assertTrue(east.isAutohide());

            MenuSelectionManager.defaultManager().clearSelectedPath();
            manager.setShowContextMenu(false);
            click(north.getUI().getTitlePane(), 5, 5, 1, true);
            // With the context menu turned off, a right-click opens nothing.
            assertTrue(shownMenu() == null);
        });
    }
}
