/*
 * Checks that notifying a frame flashes its tab or side-bar item in the notification colours, and
 * that activating the frame restores the normal colours. The notification background is red, so
 * the flashing is sampled by comparing against red. setUp shows a window with east and east2 as
 * tabs and west docked. Tests notify frames on the event thread, then sample the colours from the
 * test thread every 10 ms through invokeAndWait. The samples are reduced to a string of on/off
 * changes, and the end state is checked after activation.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job "notify a frame, so its tab or side-bar item flashes until it is activated".
 */
public class NotificationJobTest {
    private JFrame window;
    private DefaultDockingManager manager;
    private DockableFrame east;
    private DockableFrame east2;
    private DockableFrame west;

    @Before
    public void setUp() throws Exception {
        DockingAutohideJobTest.loadMouseEvent();
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new DefaultDockingManager(window, window.getContentPane());
            // Red is what the flashes are compared against.
            manager.setNotificationBackground(Color.RED);
            east = DockingLayoutJobTest.frame(manager, "east", 4, 0);
            east2 = DockingLayoutJobTest.frame(manager, "east2", 4, 0);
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
     * Samples whether the tab or item shows the notification colours for two seconds (the
     * flasher's six flashes take 1.5), and returns each change as 1 (on) or 0 (off).
     */
    private static String flashes(BooleanSupplier on) throws Exception {
        StringBuilder changes = new StringBuilder();
        // 200 samples, 10 ms apart, cover about two seconds.
        for (int i = 0; i < 200; i++) {
            SwingUtilities.invokeAndWait(() -> {
                char c = on.getAsBoolean() ? '1' : '0';
                // Appends only when the state differs from the last one, so the result lists
                // changes, not samples.
                if (changes.length() == 0 || changes.charAt(changes.length() - 1) != c) {
                    changes.append(c);
                }
            });
            Thread.sleep(10);
        }
        // Drops a leading 0, so sampling that starts before the first flash gives the same string.
        return changes.toString().replaceFirst("^0", "");
    }

    @Test
    public void tabOfAnInactiveFrameFlashesStaysMarkedAndActivatingRestoresIt() throws Exception {
        FrameContainer tabs = (FrameContainer) east2.getParent();
        SwingUtilities.invokeAndWait(() -> {
            manager.activateFrame("west");
            manager.notifyFrame("west");
            // Notifying the active frame does not mark it.
            assertFalse(west.isNotified());
            manager.notifyFrame("east2");
            assertTrue(east2.isNotified());
        });
        int index = tabs.indexOfComponent(east2);
        // Three on phases with offs between them, then flashing ends.
        assertEquals("10101", flashes(() -> Color.RED.equals(tabs.getBackgroundAt(index))));
        SwingUtilities.invokeAndWait(() -> {
            // After flashing, the tab keeps a black foreground while still notified.
            assertEquals(Color.BLACK, tabs.getForegroundAt(index));
            manager.activateFrame("east2");
            assertFalse(east2.isNotified());
            // Activating clears the notification and gives the tab the container's own colours
            // back.
            assertEquals(tabs.getBackground(), tabs.getBackgroundAt(index));
            assertEquals(tabs.getForeground(), tabs.getForegroundAt(index));
        });
    }

    @Test
    public void itemOfAnAutohiddenFrameIsSelectedAndFlashesUntilTheFrameIsActivated() throws Exception {
        SidePaneItem[] item = new SidePaneItem[1];
        SwingUtilities.invokeAndWait(() -> {
            manager.autohideFrame("west");
            manager.notifyFrame("west");
            item[0] = manager.getAutoHideContaner(8).getSidePaneItem(west);
            // Notifying an autohidden frame selects its side-bar item.
            assertTrue(item[0].isSelected());
        });
        assertEquals("10101", flashes(() -> Color.RED.equals(item[0].getBackground())));
        SwingUtilities.invokeAndWait(() -> manager.activateFrame("west"));
        // Polls until activation has cleared the notification.
        DockingAutohideJobTest.waitFor(() -> !west.isNotified());
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(west.isAutohideShowing());
            // Null colours mean the item is back to its defaults.
            assertNull(item[0].getBackground());
            assertNull(item[0].getForeground());
        });
    }
}
