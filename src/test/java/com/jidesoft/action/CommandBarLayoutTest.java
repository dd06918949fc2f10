/*
 * Tests a command bar's own layout on a real frame. Items that do not fit go behind a chevron and
 * come back when there is room, a stretched bar gives its free width to a text field, and a west
 * bar lays out only vertical items. Every test builds its frame through BarTestSupport and
 * disposes it at the end.
 */
package com.jidesoft.action;

import static javax.swing.SwingConstants.NORTH;
import static javax.swing.SwingConstants.WEST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.Alignable;
import com.jidesoft.swing.Gripper;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

public class CommandBarLayoutTest {
    @Test
    public void itemsThatDoNotFitShowThroughTheChevron() throws Exception {
        CommandBar bar = BarTestSupport.bar("c", NORTH, 0, 6);
        JButton last = (JButton) bar.getComponent(bar.getComponentCount() - 1);
        JButton top = new JButton("top");
        bar.add(top, Integer.valueOf(1)); // added last, but its priority keeps it in the bar
        int[] clicks = new int[1];
        last.addActionListener(e -> clicks[0]++);
        BarTestSupport t = new BarTestSupport(200, 200, bar);
        // The gripper and chevron are found among the bar's children by type; the tests read the
        // added buttons from child index 3 on.
        Chevron chevron = (Chevron) BarTestSupport.child(bar, Chevron.class);
        Component gripper = BarTestSupport.child(bar, Gripper.class);
        // In a 200-pixel frame the six buttons plus top do not all fit: the last added button
        // leaves the bar, while the priority-1 button stays in it.
        assertTrue(chevron.isShowMore() && last.getParent() != bar && top.getParent() == bar);
        assertTrue(bar.getComponent(3).getX() >= gripper.getX() + gripper.getWidth() && top.getX() > bar.getComponent(3).getX());
        // The chevron is expected flush with the bar's right edge.
        assertEquals(bar.getWidth(), chevron.getX() + chevron.getWidth());
        BarTestSupport.click(chevron, 1);
        assertTrue(last.isShowing());
        // The first click opens the chevron's popup, where the overflowed button still fires its
        // own listener, which clicks counts.
        BarTestSupport.click(last, 1);
        assertEquals(1, clicks[0]);
        assertFalse(last.isShowing()); // the click closed the popup
        // a vertical bar takes none of its plain buttons, yet those behind the chevron stay its own
        BarTestSupport.drag(gripper, 3, 5, 3, 120);
        assertSame(t.manager.getContainer(WEST), bar.getParent());
        BarTestSupport.drag(gripper, 5, 3, 100, 5);
        assertSame(t.manager.getContainer(NORTH), bar.getParent());
        // At 700 pixels all seven buttons fit, so each should get a nonzero width and the chevron
        // should have nothing more to show.
        BarTestSupport.edt(() -> t.frame.setSize(700, 200));
        int shown = 0;
        for (Component c : bar.getComponents()) {
            // The chevron is itself a JButton, so it is left out of the count.
            shown += c instanceof JButton && !(c instanceof Chevron) && c.getWidth() > 0 ? 1 : 0;
        }
        assertEquals(7, shown);
        assertSame(bar, last.getParent());
        assertTrue(last.getX() < top.getX()); // back in the order added
        assertFalse(chevron.isShowMore());
        t.dispose();
    }

    @Test
    public void stretchedBarGivesTheFreeWidthToItsTextField() throws Exception {
        CommandBar bar = BarTestSupport.bar("s", NORTH, 0, 1);
        JTextField field = new JTextField(3);
        bar.add(field);
        bar.add(new JButton("x"));
        bar.setStretch(true);
        BarTestSupport t = new BarTestSupport(500, 200, bar);
        // The stretched bar is as wide as the 500-pixel frame, and the free width goes to the
        // 3-column field, making it wider than 300.
        assertEquals(500, bar.getWidth());
        assertTrue(field.getWidth() > 300);
        t.dispose();
    }

    /**
     * Claims both orientations but always reports VERTICAL, and setOrientation ignores its
     * argument, so the layout sees it as vertical whatever it is told; CommandBarRulesTest
     * subclasses it.
     */
    static class VerticalButton extends JButton implements Alignable {
        public boolean supportHorizontalOrientation() {
            return true;
        }

        public boolean supportVerticalOrientation() {
            return true;
        }

        public void setOrientation(int orientation) {
        }

        public int getOrientation() {
            return SwingConstants.VERTICAL;
        }
    }

    @Test
    public void westBarIsVerticalWithOnlyVerticalItems() throws Exception {
        CommandBar bar = BarTestSupport.bar("w", WEST, 0, 1);
        VerticalButton v1 = new VerticalButton();
        VerticalButton v2 = new VerticalButton();
        bar.add(v1);
        bar.add(v2);
        BarTestSupport t = new BarTestSupport(400, 400, bar);
        assertEquals(SwingConstants.VERTICAL, bar.getOrientation());
        assertTrue(bar.getHeight() > bar.getWidth());
        // The plain button made by bar(...) gets zero width in the vertical bar, while the two
        // vertical buttons get a height and stack from top to bottom.
        assertEquals(0, bar.getComponent(3).getWidth());
        assertTrue(v1.getHeight() > 0 && v2.getY() >= v1.getY() + v1.getHeight());
        t.dispose();
    }
}
