/*
 * Fixes the detailed rules of bar layout and docking: drop-index margins on a west side, how a bar
 * line leaves its list, line gaps and offsets as the frame narrows, chevron and minimum-width
 * rules, resizing a floating bar from its edges, and DockableBarPanel orientation and managed
 * components. Most tests use a shown frame from BarTestSupport. The line-list and panel tests
 * build their objects directly, with no frame. The width and mouse helpers shorten preferred-width
 * reads and synthetic left-button events, which go straight to a component without the Robot.
 */
package com.jidesoft.action;

import static com.jidesoft.action.BarTestSupport.bar;
import static com.jidesoft.action.BarTestSupport.edt;
import static javax.swing.SwingConstants.*;
import static org.junit.Assert.*;

import com.jidesoft.swing.Gripper;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import org.junit.Test;

public class CommandBarRulesTest {
    static int width(Component c) {
        return c.getPreferredSize().width;
    }

    /**
     * Builds a single-click left-button event at the component-relative point and dispatches it at
     * once; callers wrap it in edt so that it runs on the event thread.
     */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void dropIndexMarginsAlongTheAxisOfEachSide() throws Exception {
        CommandBar e = bar("e", EAST, 0, 1), s = bar("s", SOUTH, 0, 1);
        BarTestSupport t = new BarTestSupport(400, 300, bar("w0", WEST, 0, 1), bar("w1", WEST, 1, 1), e, s);
        assertTrue(e.getOrientation() == VERTICAL && s.getOrientation() == HORIZONTAL);
        CommandBarContainer west = t.manager.getContainer(WEST);
        int l0 = west.getLineLength(0), gap = ((DockableBarLayout) west.getLayout()).getRowGap();
        int m = CommandBarContainer.DROP_MARGIN, y = 5000; // a west side measures along x only
        int[][] cases = {{-1, 0}, {m - 1, -1}, {m, 1}, {l0 - m - 1, 1}, {l0 - m, 2}, {l0 + gap + m - 1, 2},
                {l0 + gap + m, 3}, {west.getWidth() - 1, 3}, {west.getWidth(), 4}};
        for (int[] c : cases) {
            assertEquals("x " + c[0], c[1], west.getDropIndex(new Point(c[0], y)));
        }
        t.dispose();
    }

    @Test
    public void emptiedLineLeavesItsOwnerOnlyThroughRemoveObject() {
        // A null owner is enough here, since only BarLineList and BarLine bookkeeping is checked,
        // with no container.
        BarLineList owner = new BarLineList(null);
        BarLine line = new BarLine(owner);
        BarLine other = new BarLine(owner);
        owner.add(line);
        owner.add(other);
        line.add("a");
        line.add("b");
        other.add("c");
        // Removing one of the line's two objects leaves the line in its owner.
        assertTrue(line.remove("a") && owner.size() == 2);
        // Removing the line's last object through remove(Object) takes the emptied line out of its
        // owner, and the remaining line moves down to index 0.
        assertTrue(line.remove("b") && owner.size() == 1 && other.getLineIndex() == 0);
        // Removing by index empties the line but leaves it in the owner; the later remove("c")
        // finds nothing and returns false, so the size stays 1.
        other.remove(0);
        assertFalse(other.remove("c"));
        assertEquals(1, owner.size());
    }

    @Test
    public void linesKeepGapsAndOffsetsThenShrinkOrStayWhenTooNarrow() throws Exception {
        // Bars on one line are 9 apart and lines are 6 apart; the finally block resets both keys
        // to null so other tests see the defaults.
        UIManager.put("CommandBarContainer.verticalGap", 6);
        UIManager.put("CommandBarContainer.horizontalGap", 9);
        try {
            CommandBar a = bar("a", NORTH, 0, 2), b = bar("b", NORTH, 0, 2), c = bar("c", NORTH, 0, 2);
            CommandBar d = bar("d", NORTH, 1, 2), v = bar("v", WEST, 0, 1), v2 = bar("v2", WEST, 1, 1);
            // Subindexes are requested offsets along the line. b's 5 lies inside a, so b is pushed
            // to a.width + 9. c keeps its 400. d's 2000 is beyond 800, so d is pulled back until
            // its right edge meets 800. v's 100 on the west side is a y offset.
            b.setInitSubindex(5);
            c.setInitSubindex(400);
            d.setInitSubindex(2000);
            v.setInitSubindex(100);
            BarTestSupport t = new BarTestSupport(800, 400, a, b, c, d, v, v2);
            assertTrue(a.getX() == 0 && b.getX() == a.getWidth() + 9 && c.getX() == 400); // gap, offsets kept
            assertTrue(d.getX() + d.getWidth() == 800 && d.getY() == a.getHeight() + 6); // pulled into view
            // West lines stack along x, so v2 starts after v's width plus the line gap 6.
            assertTrue(v.getY() == 100 && v.getX() == 0 && v2.getX() == v.getWidth() + 6);

            // pref and min add the three bars' preferred or minimum widths plus two 9-pixel gaps.
            // Halfway between them, a still starts at 0 but is narrower than preferred, the gaps
            // stay 9, and c ends at the new frame width.
            int pref = width(a) + width(b) + width(c) + 18;
            int min = a.getMinimumSize().width + b.getMinimumSize().width + c.getMinimumSize().width + 18;
            edt(() -> t.frame.setSize((pref + min) / 2, 400));
            assertTrue(a.getX() == 0 && a.getWidth() < width(a) && b.getX() == a.getWidth() + 9);
            assertTrue(c.getX() == b.getX() + b.getWidth() + 9 && c.getX() + c.getWidth() == (pref + min) / 2);
            Rectangle before = c.getBounds();
            // Below the sum of the minimums, less 30, the bars shrink no further: c keeps the
            // bounds it had.
            edt(() -> t.frame.setSize(min - 30, 400));
            assertEquals(before, c.getBounds());
            t.dispose();
        }
        finally {
            UIManager.put("CommandBarContainer.verticalGap", null);
            UIManager.put("CommandBarContainer.horizontalGap", null);
        }
    }

    @Test
    public void chevronNeedsRoomExceptAfterTheLastItemAndExpandableItemsFill() throws Exception {
        CommandBar p = new CommandBar("p");
        JButton wide = new JButton("a much wider item");
        p.add(new JButton("x"));
        p.add(wide, Integer.valueOf(1));
        p.add(new JButton("yy"));
        // The expected minimum is the priority-1 item's preferred width plus 12, with nothing from
        // the x and yy buttons.
        assertEquals(12 + width(wide), p.getMinimumSize().width); // highest priority first
        p.setOrientation(VERTICAL);
        p.setOrientation(HORIZONTAL);
        assertEquals(12 + width(wide), p.getMinimumSize().width); // priorities outlast a turn
        p.addHiddenComponent(wide);
        p.restoreHiddenComponent(wide);
        assertEquals(12 + width(wide), p.getMinimumSize().width); // and a spell behind the chevron
        // Both items have the default priority and wide was added first, so wide is again the one
        // counted in the minimum.
        CommandBar tie = new CommandBar("tie");
        tie.add(wide);
        tie.add(new JButton("x"));
        assertEquals(12 + width(wide), tie.getMinimumSize().width); // equal priorities keep their order

        CommandBar bar = bar("c", NORTH, 0, 3);
        // It refuses the horizontal orientation, so the horizontal bar is expected to give it
        // empty bounds.
        JButton rejected = new CommandBarLayoutTest.VerticalButton() {
            public boolean supportHorizontalOrientation() {
                return false;
            }
        };
        bar.add(rejected);
        CommandBar s = bar("s", NORTH, 1, 1);
        JButton expand = new JButton("e");
        // The "expandable" item takes the stretched bar's free width, while the last item still
        // ends at the 600-pixel edge.
        expand.putClientProperty("expandable", "true");
        s.add(expand);
        s.add(new JButton("last"));
        s.setStretch(true);
        BarTestSupport t = new BarTestSupport(600, 200, bar, s);
        Component b0 = bar.getComponent(3), b1 = bar.getComponent(4), b2 = bar.getComponent(5);
        assertEquals(new Rectangle(), rejected.getBounds());
        Component last = s.getComponent(s.getComponentCount() - 1);
        assertEquals(600, last.getX() + last.getWidth());
        assertTrue(expand.getWidth() > width(expand) + 300); // the "expandable" item takes the free width

        // g is the gripper's preferred width. A frame of g plus the three buttons fits them
        // exactly, with no room for a chevron, yet none is needed after the last item. With 11 in
        // place of b2's width, b1 is expected to go behind the chevron as well, leaving only b0.
        int g = width(BarTestSupport.child(bar, Gripper.class));
        Chevron chevron = (Chevron) BarTestSupport.child(bar, Chevron.class);
        edt(() -> t.frame.setSize(g + width(b0) + width(b1) + width(b2), 200));
        assertTrue(b2.getParent() == bar && !chevron.isShowMore());
        edt(() -> t.frame.setSize(g + width(b0) + width(b1) + 11, 200));
        assertTrue(b0.getParent() == bar && b1.getParent() != bar && chevron.isShowMore());
        t.dispose();
    }

    @Test
    public void floatingBarResizesOnlyFromItsEdgesAndWrapsIntoRows() throws Exception {
        CommandBar a = bar("a", NORTH, 0, 4);
        BarTestSupport t = new BarTestSupport(600, 400, a);
        BarTestSupport.click(BarTestSupport.child(a, Gripper.class), 2); // a double click on the gripper floats it
        assertTrue(a.isFloating() && BarTestSupport.child(a, CommandBarTitleBar.class).isShowing());
        JWindow window = (JWindow) a.getTopLevelAncestor();
        // row is the height of one button, which the drags below use as their step.
        int w = a.getWidth(), h = a.getHeight(), row = a.getComponent(3).getHeight();
        int r = w - a.getInsets().right, d = h - a.getInsets().bottom; // first pixels of the edges
        Rectangle before = window.getBounds();
        // just inside both borders, the corner (east wins), the bottom edge; cursors DEFAULT, E_ and S_RESIZE
        for (int[] p : new int[][]{{r - 1, d - 1, 0}, {r, d, 11}, {w / 2, d, 9}}) {
            // The east-edge drag moves only vertically, so the next iteration's check confirms
            // that it left the window bounds unchanged.
            assertEquals(before, window.getBounds());
            edt(() -> mouse(a, MouseEvent.MOUSE_PRESSED, p[0], p[1]));
            // The glass pane shows exactly when the press lands on a resize edge, and it carries
            // that edge's cursor.
            assertEquals(p[2] != 0, window.getGlassPane().isVisible());
            assertEquals(p[2], window.getGlassPane().getCursor().getType());
            int y = p[1] + (p[2] == 9 ? row : -row) * 3 / 2; // down on the bottom edge, else up: east ignores y
            edt(() -> {
                mouse(a, MouseEvent.MOUSE_DRAGGED, p[0], y);
                mouse(a, MouseEvent.MOUSE_RELEASED, p[0], y);
            });
        }
        // After the release the glass pane is hidden again. The downward drag of 1.5 rows on the
        // bottom edge made two rows of two buttons each.
        assertFalse(window.getGlassPane().isVisible());
        assertEquals(2, a.getPreferredRowCount());
        Component[] b = {a.getComponent(3), a.getComponent(4), a.getComponent(5), a.getComponent(6)};
        assertTrue(b[1].getY() == b[0].getY() && b[3].getY() == b[2].getY());
        assertEquals(new Point(b[0].getX(), b[0].getY() + row), b[2].getLocation());
        Point s = a.getLocationOnScreen(); // the right edge dragged left wraps the items into more rows
        // Dragging the right edge from the last pixel to the middle halves the width, so the four
        // buttons wrap into more than two rows.
        BarTestSupport.drag(a, a.getWidth() - 1, a.getHeight() / 2, s.x + a.getWidth() / 2, s.y + a.getHeight() / 2);
        assertTrue(a.getPreferredRowCount() > 2 && b[3].getY() > b[2].getY());
        t.dispose();
    }

    @Test
    public void panelOrientationManagedComponentsAndMenuElements() {
        DockableBarPanel p = new DockableBarPanel();
        Gripper child = new Gripper();
        List<Integer> told = new ArrayList<Integer>(); // the child's orientation when told
        p.add(child);
        p.addPropertyChangeListener("orientation", e -> told.add(child.getOrientation()));
        try {
            // SOUTH is not a valid orientation for the panel: it throws and keeps HORIZONTAL.
            p.setOrientation(SOUTH);
            fail();
        }
        catch (IllegalArgumentException expected) {
            assertEquals(HORIZONTAL, p.getOrientation());
        }
        p.setOrientation(VERTICAL);
        p.setOrientation(VERTICAL);
        // Setting VERTICAL twice fires one change. When the listener runs, the child already
        // reports VERTICAL, so children are updated before the event.
        assertEquals(Arrays.asList(VERTICAL), told);

        JMenu menu = new JMenu("m");
        JMenuItem item = new JMenuItem("i");
        p.add(menu);
        p.add(new JButton());
        p.add(item);
        // Only menu elements are listed, in order, and the plain JButton is skipped.
        assertArrayEquals(new MenuElement[]{menu, item}, p.getSubElements());
        p.detachComponent(menu);
        p.detachComponent(menu);
        // Detaching takes menu out of the panel and keeps it in the managed list; the second
        // detach adds no duplicate.
        assertTrue(menu.getParent() == null && p.getManagedComponents().length == 1);
        assertArrayEquals(new MenuElement[]{item}, p.getSubElements());
        p.attachComponent(menu);
        p.attachComponent(item);
        // Attaching puts menu back at the end, index 3. Attaching item, which was never detached,
        // adds nothing, so the count stays 4.
        assertTrue(p.getManagedComponents().length == 0 && p.getComponentCount() == 4);
        assertSame(menu, p.getComponent(3));
    }
}
