/*
 * Tests the autohide animator's geometry, the notification flasher's on/off pattern, the refocus
 * and focus-wait listeners, and the floating window's focus owner, borders and visibility. It
 * calls actionPerformed and the listener methods directly, so no timer or real focus change is
 * involved. Each test passes its body to run, which builds a new window, a recording Manager and
 * three docked frames on the event thread. Tests assert on Manager's two lists, which record the
 * autohide showing frames it is given and the listeners taken off its focus tracker; tearDown
 * disposes the window.
 */
package com.jidesoft.docking;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.utils.JideFocusTracker;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Rules of the autohide animator and its focus listeners, the notification flasher and the
 * floating window, driven by direct calls rather than by timers and real focus.
 */
public class FrameMotionRulesTest {
    static {
        // Runs in the static initializer, so it happens once when the class loads, before any test
        // creates a window.
        MouseEvent.getMouseModifiersText(0); // see DockingLayoutJobTest
    }

    /** Records the showing frames it is told of and what leaves its inert focus tracker. */
    static class Manager extends DefaultDockingManager {
        /**
         * Every frame passed to setAutohideShowingFrame, in call order, including the nulls passed
         * when a showing frame is cleared.
         */
        final List<DockableFrame> showing = new ArrayList<>();
        final List<FocusListener> removed = new ArrayList<>();
        /**
         * Built with null; only removeFocusListener is overridden, so it records the listener
         * instead of removing it.
         */
        final JideFocusTracker tracker = new JideFocusTracker(null) {
            @Override
            public void removeFocusListener(FocusListener l) {
                removed.add(l);
            }
        };

        Manager(JFrame window) {
            super(window, window.getContentPane());
        }

        @Override
        public void setAutohideShowingFrame(DockableFrame frame) {
            showing.add(frame);
            // Calls super after recording, so the manager's own showing-frame state still changes.
            super.setAutohideShowingFrame(frame);
        }

        @Override
        public JideFocusTracker getWaitForFocusGainedTracker() {
            return tracker;
        }
    }

    /**
     * Unlike Runnable, this lets a test body throw checked exceptions, which run wraps in an
     * AssertionError.
     */
    interface Body {
        void run() throws Exception;
    }

    private JFrame window;
    private Manager manager;
    private DockableFrame east;
    private DockableFrame east2;
    private DockableFrame south;
    private JLayeredPane layers;
    private final Rectangle r = new Rectangle(10, 20, 100, 200);

    /** Runs the body on the event thread with east and east2 (tabs) and south docked. */
    private void run(Body body) throws Exception {
        // invokeAndWait blocks until the body ends; an AssertionError thrown inside surfaces as an
        // exception from this call and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            manager = new Manager(window);
            layers = window.getLayeredPane();
            east = DockingLayoutJobTest.frame(manager, "east", 4, 0);
            east2 = DockingLayoutJobTest.frame(manager, "east2", 4, 0);
            south = DockingLayoutJobTest.frame(manager, "south", 2, 0);
            try {
                body.run();
            }
            catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * Every animator built here uses the shared target bounds r, so the expected rectangles in the
     * tests derive from x 10, y 20, width 100, height 200.
     */
    private AutohideAnimator animator(DockableFrame frame, int side, boolean show, int steps) {
        return new AutohideAnimator(manager, layers, frame, r, side, show, 5, steps, 0);
    }

    /**
     * Calls actionPerformed as the timer would, with a null event, and records the component's
     * bounds after each tick.
     */
    private static List<Rectangle> ticks(AutohideAnimator animator, Component c, int count) {
        List<Rectangle> bounds = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            animator.actionPerformed(null);
            bounds.add(c.getBounds());
        }
        return bounds;
    }

    @Test
    public void showingGrowsByIntegerStepsFromTheFarEdgeAndHidingGoesFirstAndShrinksFiveStepsATick() throws Exception {
        run(() -> {
            manager.autohideFrame("south");
            manager.autohideFrame("east");
            // South grows from its bottom edge at y 220: a third of 200 truncates to 66, giving y
            // 154, then 133 at y 87, then the full r on the third tick.
            assertEquals(asList(new Rectangle(10, 154, 100, 66), new Rectangle(10, 87, 100, 133), r), ticks(animator(south, 2, true, 3), south, 3));

            // south showing is hidden on the first tick, east grows on the next; cancel removes it
            AutohideAnimator a = new AutohideAnimator(manager, layers, east, r, 4, true, 100000, south, null, 0);
            a.startAnimation();
            a.actionPerformed(null);
            // After the first tick, south is autohidden and removed, and east has not been added
            // yet.
            assertTrue(south.isAutohide() && south.getParent() == null && east.getParent() == null);
            a.actionPerformed(null);
            // On the second tick east appears with its right edge at 110, the right edge of r.
            assertEquals(new Rectangle(90, 20, 20, 200), east.getBounds());
            a.cancel();
            assertFalse(a.isAnimating());
            // Cancelling before the end takes east back out of the layered pane and drops the
            // animator's frame component.
            assertTrue(east.getParent() == null && a.getFrameComponent() == null);
            a = animator(east, 4, true, 3);
            // East grows from its right edge, so x is 110 minus the width: 110 - 33 = 77, then 110
            // - 66 = 44.
            assertEquals(asList(new Rectangle(77, 20, 33, 200), new Rectangle(44, 20, 66, 200), r), ticks(a, east, 3));
            a.cancel();
            // Cancelling after the last tick leaves east in the layered pane.
            assertSame(layers, east.getParent());
            // The first show records south, and hiding south on the combined animator's first tick
            // records null. East is recorded once, after the cancelled show that added nothing.
            assertEquals(asList(south, null, east), manager.showing);

            // the far edge stays whatever the orientation
            east.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            a = animator(east, 4, false, 20);
            // Hiding with 20 steps takes 25 pixels off the width of 100 each tick (75, 50, 25),
            // and the right edge stays at 110 under right-to-left orientation.
            assertEquals(asList(new Rectangle(35, 20, 75, 200), new Rectangle(60, 20, 50, 200), new Rectangle(85, 20, 25, 200)), ticks(a, east, 3));
            // The fourth tick ends the hide: the frame is autohidden, removed from its parent, and
            // the showing frame is set to null.
            a.actionPerformed(null);
            assertTrue(east.isAutohide() && east.getParent() == null);
            assertNull(manager.showing.get(3));
        });
    }

    @Test
    public void flashingIsOnAtEvenTicksStopsAtTheMaximumOrNeverAndStaysOnlyWhileNotifiedAndInactive() throws Exception {
        run(() -> {
            manager.setNotificationBackground(Color.RED);
            // East2 is the second tab, which is why index 1 is sampled below.
            FrameContainer tabs = (FrameContainer) east2.getParent();
            NotificationFlasher flasher = new NotificationFlasher(tabs, east2, 100000, 100000, 3);
            flasher.start();
            String seen = "";
            for (int k = 0; k < 6; k++) { // three ticks, then stops while active, inactive, not notified
                assertEquals(k < 3, flasher.isRunning());
                east2.setActive(k == 3);
                east2.setNotified(k < 5);
                if (k < 3) {
                    flasher.actionPerformed(null);
                }
                else {
                    flasher.stop();
                }
                // Trace: ticks at k 0, 1 and 2 give on, off, on. Stop while active gives off, stop
                // while inactive and notified gives on, and stop once not notified gives off.
                seen += Color.RED.equals(tabs.getBackgroundAt(1)) ? 1 : 0;
            }
            assertEquals("101010", seen);

            // on the side bar
            manager.autohideFrame("east");
            AutoHideContainer bar = manager.getAutoHideContaner(4);
            SidePaneItem item = bar.getSidePaneItem(east2);
            bar.getSidePaneGroup(east).setSelectedIndex(0);
            // A maximum of -1 lets the flasher run with no limit.
            flasher = new NotificationFlasher(bar, east2, 100000, 100000, -1);
            // Constructing the flasher selects east2's item in its group even before start.
            assertEquals(1, bar.getSidePaneGroup(east).getSelectedIndex());
            flasher.start();
            for (int k = 0; k < 9; k++) {
                flasher.actionPerformed(null);
                // Even ticks set the item's background to red, and odd ticks clear it to null.
                assertEquals(k % 2 == 0 ? Color.RED : null, item.getBackground());
            }
            // With no maximum, the flasher is still running after nine ticks.
            assertTrue(flasher.isRunning());
        });
    }

    @Test
    public void refocusListenerActsOnceAndFocusWaiterCallsBackOnlyForFocusOutsideTheFrame() throws Exception {
        run(() -> {
            List<Component> called = new ArrayList<>();
            DockableFrame frame = new DockableFrame("f") {
                @Override
                public void refocusLastFocusedComponent() {
                    called.add(this);
                }
            };
            AutohideRefocusListener listener = new AutohideRefocusListener();
            frame.addDockableFrameListener(listener);
            // The second call adds nothing, and the listener is gone afterwards, so it refocuses
            // only once.
            frame.setAutohideShowing(true);
            frame.setAutohideShowing(true);
            assertEquals(asList(frame), called);
            assertEquals(0, frame.getListeners(DockableFrameListener.class).length);

            DockableFrameRunnable callback = new DockableFrameRunnable() {
                public void onFocusReady(DockableFrame f) {
                    called.add(f);
                }

                public void run() {
                }
            };
            // Focus gained inside east's content pane is ignored. Focus on the workspace, outside
            // the frame, calls onFocusReady(east) once and takes the waiter off the tracker.
            WaitForFocusGainedListener waiter = new WaitForFocusGainedListener(east, callback, manager);
            for (Component c : new Component[]{east.getContentPane(), manager.getWorkspace()}) {
                waiter.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
            }
            assertEquals(asList(frame, east), called);
            assertEquals(asList(waiter), manager.removed);
        });
    }

    /**
     * Top inset of the component's border, used to tell the border styles apart.
     */
    private static int top(JComponent c) {
        return c.getBorder().getBorderInsets(c).top;
    }

    @Test
    public void floatingWindowFocusesTheSelectedFrameSetsBordersByTabsAndHidesWhenEmpty() throws Exception {
        run(() -> {
            // Floating east takes its tab group, east2 included, into one floating window.
            manager.toggleState(east, false);
            WindowFloatingContainer w = (WindowFloatingContainer) SwingUtilities.getWindowAncestor(east);
            FrameContainer tabs = (FrameContainer) east.getParent();
            Component last = east2.getContentPane();
            Component first = manager.getWorkspace();
            tabs.setSelectedComponent(east2);
            east2.setDefaultFocusComponent(first);
            List<Component> owners = new ArrayList<>();
            // A last focused component inside the frame is the owner. The frame itself, or null,
            // falls back to the default focus component, and with no tab selected the tab
            // container itself is the owner.
            for (Component c : new Component[]{last, east2, null}) {
                east2.setLastFocusedComponent(c);
                owners.add(w.getMostRecentFocusOwner());
            }
            tabs.setSelectedIndex(-1);
            owners.add(w.getMostRecentFocusOwner());
            assertEquals(asList(last, first, first, tabs), owners);

            w.updateBorders();
            // With two tabs, the tab container gets the top inset of 2 and the frame 0.
            assertEquals(asList(2, 0), asList(top(tabs), top(east)));
            tabs.remove(east2);
            manager.setUseDecoratedFloatingContainer(true);
            w.setVisible(false);
            w.updateUndecorated();
            // Switching to decorated mode on a hidden window leaves it hidden, and the single
            // remaining tab gets no top inset.
            assertFalse(w.isVisible());
            assertEquals(0, top(tabs));
            manager.setUseDecoratedFloatingContainer(false);
            w.updateUndecorated();
            w.updateBorders();
            // Back to undecorated, a lone frame carries the top inset of 1 itself.
            assertEquals(1, top(east));
            w.hideItselfIfEmpty();
            // The window stays visible while east is still in it.
            assertTrue(w.isVisible());
            tabs.remove(east);
            w.hideItselfIfEmpty();
            assertFalse(w.isVisible());
            w.setVisible(true);
            w.getContentPane().remove(tabs);
            // Removing the tab container from the content pane hides the window as well.
            assertFalse(w.isVisible());

            // a frame right in a container container
            ContainerContainer split = manager.createContainerContainer();
            split.add(east2);
            w.getContentPane().add(split);
            east2.setLastFocusedComponent(east2);
            // A frame placed straight in a container container, with itself as last focused, also
            // falls back to its default focus component.
            assertSame(first, w.getMostRecentFocusOwner());
        });
    }

    @Test
    public void floatingWindowResizesOnlyWhenResizableAndTheResizeUndoes() throws Exception {
        run(() -> {
            // the manager's flag goes to the windows it creates and to those it has
            manager.setResizable(false);
            manager.floatFrame("south");
            WindowFloatingContainer w = (WindowFloatingContainer) SwingUtilities.getWindowAncestor(south);
            Rectangle before = w.getBounds();
            DockingLayoutJobTest.drag(w.getRootPane(), 30); // the upper left corner
            // Because the manager is not resizable, the corner drag leaves the bounds unchanged.
            assertEquals(before, w.getBounds());
            manager.setResizable(true);
            DockingLayoutJobTest.drag(w.getRootPane(), 30);
            // Once resizable, dragging the upper left corner by 30 narrows the window by 30.
            assertEquals(before.width - 30, w.getWidth());
            manager.getUndoManager().undo();
            // The window is looked up again from south after the undo.
            assertEquals(before, SwingUtilities.getWindowAncestor(south).getBounds());
        });
    }
}
