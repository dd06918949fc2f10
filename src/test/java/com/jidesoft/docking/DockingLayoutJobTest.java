/*
 * Checks that frames added with an init side and index dock around the workspace in a 1000 by 700
 * window. It then checks that dragging the divider after the west frame resizes that frame and its
 * neighbor, unless the manager is not resizable. The whole check runs in one invokeAndWait call.
 * The static helpers frame and drag are also used by the other docking tests.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Job "dock frames around a workspace", through the public calls and mouse events on a divider.
 */
public class DockingLayoutJobTest {
    static {
        // Initializes MouseEvent before any window shows: its class initialization takes the
        // toolkit lock, which the toolkit thread may hold while waiting for that initialization.
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * Created inside the test and disposed after it.
     */
    private JFrame window;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Sets the init side and index before addFrame places the frame; frames with the same side and
     * index share one tab container.
     */
    static DockableFrame frame(DockingManager manager, String key, int side, int index) {
        DockableFrame frame = new DockableFrame(key);
        frame.getContext().setInitSide(side);
        frame.getContext().setInitIndex(index);
        manager.addFrame(frame);
        return frame;
    }

    /**
     * Converts into docked frame container coordinates so that all bounds compare in one space.
     */
    private Rectangle bounds(DefaultDockingManager manager, Component c) {
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), manager.getDockedFrameContainer());
    }

    @Test
    public void framesDockAroundTheWorkspaceAndDividersResizeThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            DefaultDockingManager manager = new DefaultDockingManager(window, window.getContentPane());
            DockableFrame north = frame(manager, "north", 1, 0);
            DockableFrame south = frame(manager, "south", 2, 0);
            DockableFrame east = frame(manager, "east", 4, 0);
            // east2 shares side 4 and index 0 with east, so it becomes a tab beside it; eastOther,
            // at index 1, gets its own container.
            DockableFrame east2 = frame(manager, "east2", 4, 0);
            DockableFrame eastOther = frame(manager, "east other", 4, 1);
            DockableFrame west = frame(manager, "west", 8, 0);
            window.setSize(1000, 700);
            window.setVisible(true);
            window.validate();

            for (DockableFrame f : Arrays.asList(north, south, east, east2, eastOther, west)) {
                assertTrue(f.isDocked());
                assertTrue(f.getParent() instanceof FrameContainer);
            }
            assertSame(east.getParent(), east2.getParent());
            assertTrue(((FrameContainer) east.getParent()).isTabShown());
            assertNotSame(east.getParent(), eastOther.getParent());
            // A container holding one frame shows no tabs.
            assertFalse(((FrameContainer) north.getParent()).isTabShown());
            Rectangle ws = bounds(manager, manager.getWorkspace());
            assertTrue(bounds(manager, north.getParent()).getMaxY() <= ws.y);
            assertTrue(bounds(manager, south.getParent()).y >= ws.getMaxY());
            assertTrue(bounds(manager, east.getParent()).x >= ws.getMaxX());
            assertTrue(bounds(manager, west.getParent()).getMaxX() <= ws.x);

            // drag the divider right of the west frame by 40 pixels
            Container westPane = west.getParent();
            Container split = westPane.getParent();
            // The divider follows the west pane among the split's children, and the pane it
            // resizes follows the divider.
            Component divider = split.getComponent(Arrays.asList(split.getComponents()).indexOf(westPane) + 1);
            assertTrue(divider instanceof ContainerContainerDivider);
            Component next = split.getComponent(Arrays.asList(split.getComponents()).indexOf(divider) + 1);
            int width = westPane.getWidth();
            int nextWidth = next.getWidth();
            // Dragging 40 pixels right grows west by 40 and shrinks its neighbor by 40, so widths
            // of 200 and 500 become 240 and 460.
            drag(divider, 40);
            assertEquals(width + 40, westPane.getWidth());
            assertEquals(nextWidth - 40, next.getWidth());

            // Once the manager is not resizable, the same drag leaves the width where it was.
            manager.setResizable(false);
            drag(divider, 40);
            assertEquals(width + 40, westPane.getWidth());
        });
    }

    /**
     * Presses at x 2, drags to 2 + dx and releases there, all at y 10 with the button-1 mask,
     * dispatched straight to c.
     */
    static void drag(Component c, int dx) {
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
        int[] xs = {2, 2 + dx, 2 + dx};
        for (int i = 0; i < 3; i++) {
            c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, xs[i], 10, 1, false, MouseEvent.BUTTON1));
        }
    }
}
