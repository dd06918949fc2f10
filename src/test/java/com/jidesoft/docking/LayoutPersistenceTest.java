/*
 * Checks that a saved layout, loaded after changes, puts each frame back in place, that corrupt
 * layout data ends in an IOException without disturbing the current layout, and that undo and redo
 * switch between layouts. Each test calls createWindow on the event thread. It builds four docked
 * frames, one frame that starts floating and one that starts autohidden on side 2. save writes the
 * manager's layout to a byte array, which the tests reload, tamper with or compare byte for byte.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Saving and loading the layout, and undoing a layout change.
 */
public class LayoutPersistenceTest {
    private JFrame window;
    private DefaultDockingManager manager;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Runs inside each test on the event thread; tearDown disposes the window it creates.
     */
    private void createWindow() {
        window = new JFrame();
        manager = new DefaultDockingManager(window, window.getContentPane());
        DockingLayoutJobTest.frame(manager, "north", 1, 0);
        DockingLayoutJobTest.frame(manager, "east", 4, 0);
        DockingLayoutJobTest.frame(manager, "east2", 4, 0);
        DockingLayoutJobTest.frame(manager, "west", 8, 0);
        DockableFrame floating = new DockableFrame("floating");
        floating.getContext().setInitMode(DockContext.STATE_FLOATING);
        // These undocked bounds place the window of the frame that starts floating.
        floating.getContext().setUndockedBounds(new Rectangle(300, 60, 200, 150));
        manager.addFrame(floating);
        DockableFrame auto = new DockableFrame("auto");
        auto.getContext().setInitMode(DockContext.STATE_AUTOHIDE);
        auto.getContext().setInitSide(2);
        manager.addFrame(auto);
        window.setSize(900, 600);
        window.setVisible(true);
        window.validate();
    }

    private byte[] save() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manager.saveLayoutTo(out);
        return out.toByteArray();
    }

    private DockableFrame frame(String key) {
        return manager.getFrame(key);
    }

    @Test
    public void loadPutsEveryFrameBackWhereItWasSaved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                createWindow();
                ((FrameContainer) frame("east").getParent()).setSelectedComponent(frame("east2"));
                Container westPane = frame("west").getParent();
                Container split = westPane.getParent();
                // Drags the component right after west's pane in the split by 40. West's width
                // then differs from its first value, so the width restored on load is a real
                // check.
                DockingLayoutJobTest.drag(split.getComponent(Arrays.asList(split.getComponents()).indexOf(westPane) + 1), 40);
                int westWidth = westPane.getWidth();
                Rectangle floatingBounds = SwingUtilities.getWindowAncestor(frame("floating")).getBounds();
                // Saved after the tab selection and the drag, so both are part of the layout.
                byte[] layout = save();

                manager.hideFrame("east2");
                manager.floatFrame("north");
                manager.hideFrame("floating");
                // Each change moves a frame away from its saved place: east2 hidden, north
                // floated, the floating frame hidden, auto toggled.
                manager.toggleState(frame("auto"), true);
                manager.loadLayoutFrom(new ByteArrayInputStream(layout));
                window.validate();

                FrameContainer east = (FrameContainer) frame("east").getParent();
                assertSame(east, frame("east2").getParent());
                assertSame(frame("east2"), east.getSelectedFrame());
                assertTrue(frame("north").isDocked());
                assertEquals(0, frame("north").getInsets().top); // not the floating border
                assertTrue(frame("north").getParent().getY() < manager.getWorkspace().getY());
                // Loading restores west's dragged width, not a default one.
                assertEquals(westWidth, frame("west").getParent().getWidth());
                assertTrue(frame("auto").isAutohide());
                assertNotNull(manager.getAutoHideContaner(2).getSidePaneItem(frame("auto")));
                assertTrue(frame("floating").isFloated());
                // The floating frame's window comes back at its saved bounds.
                assertEquals(floatingBounds, SwingUtilities.getWindowAncestor(frame("floating")).getBounds());
            }
            catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void corruptedLayoutEndsInIOException() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                createWindow();
                byte[] layout = save();
                // the char count of the first frame key follows the version and the frame count
                byte[] badLength = layout.clone();
                // A count this large cannot be met by the bytes that follow, so reading the key
                // fails with an IOException.
                ByteBuffer.wrap(badLength).putInt(6, Integer.MAX_VALUE);
                assertThrows(IOException.class, () -> manager.loadLayoutFrom(new ByteArrayInputStream(badLength)));
                // the first container record tag (1123) overwritten
                byte[] badType = layout.clone();
                ByteBuffer buffer = ByteBuffer.wrap(badType);
                // Scans byte by byte from offset 6 and stops at the first position where the int
                // read equals the tag.
                int i = 6;
                while (buffer.getInt(i) != 1123) {
                    i++;
                }
                buffer.putInt(i, 99);
                IOException e = assertThrows(IOException.class, () -> manager.loadLayoutFrom(new ByteArrayInputStream(badType)));
                // The error message names the unknown tag value.
                assertEquals("Unknown type: 99", e.getMessage());
                // the layout from before the failed load stays, its frames still using the manager's contexts
                assertArrayEquals(layout, save());
                for (String key : manager.getAllFrameNames()) {
                    assertSame(manager.getContextOf(key), manager.getFrame(key).getContext());
                }
            }
            catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void undoRestoresTheLayoutAndRedoRepeatsTheChange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            createWindow();
            // Records the current layout as an undo step before the change.
            manager.addUndo("x");
            manager.hideFrame("east2");
            assertTrue(frame("east2").isHidden());
            manager.getUndoManager().undo();
            assertFalse(frame("east2").isHidden());
            assertSame(frame("east").getParent(), frame("east2").getParent());
            // Undo puts east2 back in east's tab group as the second tab.
            assertEquals(1, ((FrameContainer) frame("east2").getParent()).indexOfComponent(frame("east2")));
            manager.getUndoManager().redo();
            assertTrue(frame("east2").isHidden());
            // Redo hides east2 again, so east's tab strip is no longer shown.
            assertFalse(((FrameContainer) frame("east").getParent()).isTabShown());
        });
    }
}
