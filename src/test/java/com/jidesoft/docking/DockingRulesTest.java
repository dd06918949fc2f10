/*
 * Tests rules of the docking core: the per-manager dock id generator, the binary layout stream of
 * LayoutSerializer, FrameLayoutState capture and lookup, the title drag threshold and divider
 * cursors. Each test passes its body to run, which builds a manager on the event thread. That
 * manager holds east and east2 tabbed on side 4 and west on side 8. out starts a fresh byte buffer
 * and in reads back the last one, so each write must come before the read it feeds. tearDown
 * clears the threshold property and disposes the window.
 */
package com.jidesoft.docking;

import static com.jidesoft.docking.FrameLayoutState.capture;
import static com.jidesoft.docking.FrameLayoutState.findDockable;
import static com.jidesoft.docking.FrameLayoutState.findFrame;
import static com.jidesoft.docking.LayoutSerializer.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Rules of the id generator, the layout stream, frame states, drag threshold and divider cursor.
 */
public class DockingRulesTest {
    static {
        MouseEvent.getMouseModifiersText(0); // see DockingLayoutJobTest
    }

    /**
     * Built by run for every test, but only the threshold test shows it.
     */
    private JFrame window;
    private DefaultDockingManager manager;
    private ByteArrayOutputStream bytes;

    /**
     * Like Runnable but allowed to throw IOException, which the stream calls declare.
     */
    interface Body {
        void run() throws IOException;
    }

    /** Runs the body on the event thread with a manager holding east and east2 (tabs) and west. */
    private void run(Body body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new DefaultDockingManager(window, window.getContentPane());
            for (String key : new String[]{"east", "east2", "west"}) {
                DockingLayoutJobTest.frame(manager, key, key.startsWith("east") ? 4 : 8, 0);
            }
            try {
                body.run();
            }
            catch (IOException e) {
                // Rethrown unchecked because the Runnable given to invokeAndWait cannot throw
                // checked exceptions; invokeAndWait then reports it as an
                // InvocationTargetException.
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // System properties are JVM-wide, so the threshold is cleared to keep it from reaching
        // other tests.
        System.clearProperty("jide.tabs.dnd.drag.threshold");
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Replaces bytes, so any earlier buffer is lost.
     */
    private DataOutputStream out() {
        bytes = new ByteArrayOutputStream();
        return new DataOutputStream(bytes);
    }

    private DataInputStream in() {
        return in(bytes.toByteArray());
    }

    private static DataInputStream in(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private DockableFrame frame(String key) {
        return manager.getFrame(key);
    }

    @Test
    public void idGeneratorSkipsZeroToThreeAndReservedIdsWithOneGeneratorPerManager() throws Exception {
        run(() -> {
            DockIdGenerator gen = DockIdGenerator.getInstance(manager);
            assertSame(gen, DockIdGenerator.getInstance(manager));
            // Another manager gets a generator of its own.
            assertNotSame(gen, DockIdGenerator.getInstance(new DefaultDockingManager(new JFrame(), new JPanel())));
            assertThrows(IllegalArgumentException.class, () -> DockIdGenerator.getInstance(null));

            // one id at a time is left besides 0 to 3, and handing it out reserves it
            for (int id = 4; id < 0xFFFF; id++) {
                // Reserving every id from 4 to 0xFFFE leaves none free; each release then frees
                // exactly one, and newId must return it.
                gen.reserveId(id);
            }
            for (int id = 4000; id < 4020; id++) {
                gen.releaseId(id);
                assertEquals(id, gen.newId());
            }
            // renewId on the id last handed out gives that id back.
            assertEquals(4019, gen.renewId(4019));
        });
    }

    @Test
    public void stringLengthsAreCheckedNullRectanglesDefaultedAndNameListsUnique() throws Exception {
        run(() -> {
            writeString(out(), "ab");
            // Eight bytes: a four-byte length and two two-byte chars.
            assertEquals(8, bytes.size());
            assertEquals("ab", readString(in()));
            // A negative length is rejected.
            out().writeInt(-1);
            assertThrows(IOException.class, () -> readString(in()));
            byte[] data = new byte[6 + 2 * 1024 * 1024]; // chars for one more than allowed
            // The length goes in the first four bytes, and the rest holds 1024 * 1024 + 1 chars.
            // The failure at one char more therefore comes from the length limit, not from running
            // out of data.
            ByteBuffer.wrap(data).putInt(1024 * 1024);
            assertEquals(1024 * 1024, readString(in(data)).length());
            ByteBuffer.wrap(data).putInt(1024 * 1024 + 1);
            assertThrows(IOException.class, () -> readString(in(data)));

            writeRectangle(out(), null);
            // A null rectangle is written so that it reads back as (60, 60, 200, 200).
            assertEquals(new Rectangle(60, 60, 200, 200), readRectangle(in()));

            DataOutputStream o = out();
            // A list of three names with "a" twice is refused with IllegalStateException.
            o.writeInt(3);
            for (String s : new String[]{"a", "b", "a"}) {
                writeString(o, s);
            }
            assertThrows(IllegalStateException.class, () -> readStringList(in()));
        });
    }

    @Test
    public void dockContextsReadAutohideShowingAsAutohideAndLeaveEmptyBoundsUnset() throws Exception {
        run(() -> {
            DataOutputStream o = out();
            o.writeInt(1);
            writeString(o, "a");
            // mode 3, no undocked bounds, a hidden state without lists, no close state, a dock state
            // with two containers, the second without indexes, and no others
            int[] record = {70, 4, 5, 0, 6, 1, 3, 1, 31, 32, 33, 34, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    1, 4, 11, 2, 5, 6, 7, 8, 8, 1, 12, 1, 9, 2, 21, 12, 1, 2, 0, 2, 7, 0, 0, 0, 0, 0};
            for (int i : record) {
                o.writeInt(i);
            }
            Map<String, DockContext> read = new HashMap<>();
            // Reads the count, then per entry the key and its context, into the map under that
            // key.
            readDockContexts(manager, in(), read);
            DockContext c = read.get("a");
            // The seventh value, written as 3, reads back as 2.
            assertEquals(asList(70, 4, 5, 0, 6, 1, 2, 1, 31, 32, 33, 34), asList(c.getDockID(), c.getInitSide(), c.getInitIndex(),
                    c.isInitPosition() ? 1 : 0, c.getCanMode(), c.getInitMode(), c.getCurrentMode(), c.getCurrentDockSide(),
                    c.getDockedWidth(), c.getDockedHeight(), c.getAutohideWidth(), c.getAutohideHeight()));
            FrameLayoutState s = c.getHiddenPreviousState();
            // Empty parts stay null rather than becoming empty objects.
            assertTrue(c.getUndockedBounds() == null && s.groupIndexes == null && s.containers == null && c.getAutohidePreviousState() == null);
            s = c.getDockPreviousState();
            assertEquals(asList(4, 11, 2, 8, 1, 12, 9), asList(s.mode, s.dockId, s.floatingId, s.dockSide, s.groupIndex, s.parentDockId, s.groupIndexes.get(0)));
            assertEquals(new Rectangle(5, 6, 7, 8), s.bounds);
            FrameLayoutState.ContainerLayoutState c1 = s.containers.get(0);
            assertEquals(asList(21, 12, 1, 0, 2), asList(c1.dockId, c1.parentId, c1.orientation, c1.groupIndexes.get(0), c1.groupIndexes.get(1)));
            assertNull(s.containers.get(1).groupIndexes);

            // written back the same, with mode 3 stored as 2 (after the count, the key and six ints)
            byte[] expected = bytes.toByteArray();
            // Offset 34 is 4 for the count, plus 6 for "a" (length and one char), plus 24 for six
            // ints; the 3 there is expected to be written back as 2.
            ByteBuffer.wrap(expected).putInt(34, 2);
            // Set to autohide showing before writing, the mode must come out as that 2.
            c.setCurrentMode(DockContext.STATE_AUTOHIDE_SHOWING);
            writeDockContexts(out(), Collections.singletonMap("a", c));
            assertArrayEquals(expected, bytes.toByteArray());
        });
    }

    /**
     * Writes a frame container record: a tag, dock id 77, the key count, each key after its own
     * tag, a null dimension and the selected index.
     */
    private static void frameRecord(DataOutputStream o, int selected, String... keys) throws IOException {
        o.writeInt(1124);
        o.writeInt(77);
        o.writeInt(keys.length);
        for (String key : keys) {
            o.writeInt(1125);
            writeString(o, key);
        }
        writeDimension(o, null);
        o.writeInt(selected);
    }

    @Test
    public void containerRecordsSkipProportionsBeforeVersion20UnknownFramesAndOutOfRangeSelections() throws Exception {
        run(() -> {
            ContainerContainer container = manager.createContainerContainer();
            container.setOrientation(0);
            container.add(manager.getWorkspace());
            // Written at version 19, below the version 20 from which proportions are stored, the
            // record takes 40 bytes, ten ints.
            writeComponent(out(), 19, container);
            // tag, orientation, id, count, workspace (tag, size, accept), size
            assertEquals(40, bytes.size());
            DataInputStream in = in();
            ContainerContainer read = (ContainerContainer) readComponent(manager, 19, in);
            // The read consumes the whole record.
            assertEquals(0, in.available());
            assertEquals(asList(0, container.getDockID(), 1), asList(read.getOrientation(), read.getDockID(), read.getPaneCount()));

            for (int selected : new int[]{1, 2, -1}) {
                // The unknown key "gone" is skipped, so the tabs hold east and west. The selected
                // index applies to that shorter list: 1 stays 1, while 2 and -1, out of range for
                // two tabs, fall back to 0.
                frameRecord(out(), selected, "east", "gone", "west");
                FrameContainer tabs = (FrameContainer) readComponent(manager, 20, in());
                assertEquals(asList(77, selected == 1 ? 1 : 0), asList(tabs.getDockID(), tabs.getSelectedIndex()));
                assertEquals(asList(frame("east"), frame("west")), asList(tabs.getFrame(0), tabs.getFrame(1)));
            }
            // empty ones are dropped, each read whole
            DataOutputStream o = out();
            writeComponent(o, 20, manager.createContainerContainer());
            frameRecord(o, 0, "gone");
            in = in();
            // Both records read as null, and available() reaching 0 shows that each was read to
            // its end.
            assertNull(readComponent(manager, 20, in));
            assertNull(readComponent(manager, 20, in));
            assertEquals(0, in.available());
        });
    }

    @Test
    public void floatingWindowsFarAboveAreStoredTenThousandLower() throws Exception {
        run(() -> {
            FloatingContainer floating = manager.createFloatingContainer();
            for (int y : new int[]{-9990, -5000}) {
                // At y -9990 the stored y is 10, ten thousand more; at -5000 it is stored
                // unchanged.
                floating.setBounds(new Rectangle(100, y, 300, 200));
                writeComponent(out(), 20, (Component) floating);
                DataInputStream in = in();
                // The record starts with its tag, then x, y, width, height and a 0.
                assertEquals(asList(1127, 100, y == -5000 ? y : 10, 300, 200, 0),
                        asList(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()));
            }
            ((Window) floating).dispose();
        });
    }

    @Test
    public void captureChainsTheContainersOutwardOrKeepsOnlyTheAutohideGroup() throws Exception {
        run(() -> {
            FrameContainer tabs = (FrameContainer) frame("east").getParent();
            ContainerContainer root = (ContainerContainer) tabs.getParent();
            // Captured while docked in the east tabs: the parent is the tab container, floatingId
            // is 2, side is 4, and there is one container level up to the root.
            FrameLayoutState s = capture(frame("east"));
            assertEquals(asList(tabs.getDockID(), 2, 4, 1), asList(s.parentDockId, s.floatingId, s.dockSide, s.containers.size()));
            // The group index is the tabs' place in the root, its last pane.
            assertEquals(asList(root.getPaneCount() - 1), s.groupIndexes);
            assertEquals(manager.getDockedFrameContainer().getBounds(), s.bounds);
            FrameLayoutState.ContainerLayoutState c = s.containers.get(0);
            // Each container record names itself, its child on the way from the frame, and its
            // orientation.
            assertEquals(asList(root.getDockID(), tabs.getDockID(), root.getOrientation()), asList(c.dockId, c.parentId, c.orientation));

            // a frame container put right into the workspace
            FrameContainer inWorkspace = manager.createFrameContainer();
            inWorkspace.addTab(frame("west"));
            manager.getWorkspace().add(inWorkspace);
            s = capture(frame("west"));
            c = s.containers.get(0);
            // One level: the workspace, dock id 3 as the lookup test also shows, holding the new
            // container.
            assertEquals(asList(1, 3, inWorkspace.getDockID()), asList(s.containers.size(), c.dockId, c.parentId));

            // autohidden or showing from autohide: only the side and the index of its group
            // east2 leaves the tabs first, so that the two frames form two groups on the east side
            manager.hideFrame("east2");
            manager.autohideFrame("east");
            manager.showFrame("east2");
            manager.autohideFrame("east2");
            DockableFrame east2 = frame("east2");
            // Both modes capture the same: side 4, group index 1 for east2's group, zeros for
            // floating and parent, and no containers or bounds.
            for (int mode : new int[]{DockContext.STATE_AUTOHIDE, DockContext.STATE_AUTOHIDE_SHOWING}) {
                east2.getContext().setCurrentMode(mode);
                s = capture(east2);
                assertEquals(asList(mode, east2.getDockID(), 4, 1, 0, 0), asList(s.mode, s.dockId, s.dockSide, s.groupIndex, s.floatingId, s.parentDockId));
                assertTrue(s.containers == null && s.bounds == null);
            }
        });
    }

    @Test
    public void lookupsMatchOnlyFramesAndContainersOfTheSameManager() throws Exception {
        run(() -> {
            DefaultDockingManager other = new DefaultDockingManager(new JFrame(), new JPanel());
            DockedFrameContainer docked = manager.getDockedFrameContainer();
            FrameContainer tabs = (FrameContainer) frame("east").getParent();
            // Ids are looked up inside the docked frame container; 3 finds the workspace.
            assertSame(tabs, findDockable(manager, docked, tabs.getDockID()));
            assertSame(manager.getWorkspace(), findDockable(manager, docked, 3));
            // The same ids under another manager find nothing.
            assertNull(findDockable(other, docked, tabs.getDockID()));
            assertNull(findDockable(other, docked, 3));

            // findFrame matches by init side and index: east has side 4 and index 0, and no frame
            // has index 1.
            assertSame(frame("east"), findFrame(manager, docked, 4, 0));
            assertNull(findFrame(manager, docked, 4, 1));
            assertNull(findFrame(other, docked, 4, 0));
            // a frame no longer on its init side is passed over
            frame("east").getContext().setCurrentDockSide(8);
            assertSame(frame("east2"), findFrame(manager, docked, 4, 0));
        });
    }

    @Test
    public void titleDragsStartPastTheThresholdFromTheSystemProperty() throws Exception {
        run(() -> {
            window.setSize(900, 600);
            window.setVisible(true);
            window.validate();
            Component title = frame("west").getUI().getTitlePane();
            // null leaves the property unset and "abc" cannot be read as a number; only with "5"
            // does the 12-pixel move start a drag.
            for (String threshold : new String[]{null, "abc", "5"}) {
                if (threshold != null) {
                    System.setProperty("jide.tabs.dnd.drag.threshold", threshold);
                }
                // from the end of the title 12 pixels right, out of it
                int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED};
                // Presses 2 pixels inside the title's right end, then drags 12 pixels right,
                // ending outside the title.
                for (int i = 0; i < 2; i++) {
                    title.dispatchEvent(new MouseEvent(title, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            title.getWidth() - 2 + 12 * i, 5, 1, false, MouseEvent.BUTTON1));
                }
                Component[] outline = window.getLayeredPane().getComponentsInLayer(JLayeredPane.DRAG_LAYER);
                assertEquals("5".equals(threshold), asList(outline).stream().anyMatch(Component::isVisible));
                // Cancels any drag so that the next round starts with no outline.
                manager.cancelDragging();
            }
        });
    }

    @Test
    public void dividersOfAManagerNotResizableAtCreationHaveTheDefaultCursor() throws Exception {
        run(() -> {
            for (boolean resizable : new boolean[]{true, false}) {
                // Resizable is set before the container is created. Component 1 is the divider
                // after the first panel, and it keeps the default cursor only when the manager was
                // not resizable.
                manager.setResizable(resizable);
                ContainerContainer container = manager.createContainerContainer();
                container.add(new JPanel());
                container.add(new JPanel());
                assertEquals(!resizable, container.getComponent(1).getCursor().getType() == Cursor.DEFAULT_CURSOR);
            }
        });
    }
}
