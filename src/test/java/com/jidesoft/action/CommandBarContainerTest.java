/*
 * Checks, on a shown frame built by BarTestSupport, how the manager places bars on lines of the
 * north and south containers and which drop index a point over the north container maps to. Bounds
 * are read only after the constructor returns, once the frame is visible and its events are
 * handled.
 */
package com.jidesoft.action;

import static javax.swing.SwingConstants.NORTH;
import static javax.swing.SwingConstants.SOUTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class CommandBarContainerTest {
    @Test
    public void barsDockInLinesOnTheirSides() throws Exception {
        CommandBar a = BarTestSupport.bar("a", NORTH, 0, 2);
        CommandBar b = BarTestSupport.bar("b", NORTH, 0, 2);
        CommandBar c = BarTestSupport.bar("c", NORTH, 1, 2);
        CommandBar s = BarTestSupport.bar("s", SOUTH, 0, 2);
        BarTestSupport t = new BarTestSupport(600, 400, a, b, c, s);
        // a and b side by side on line 0, c on line 1 below them, s at the bottom
        assertTrue(a.getWidth() > 0 && a.getY() == b.getY() && b.getX() >= a.getX() + a.getWidth());
        assertTrue(c.getY() >= a.getY() + a.getHeight());
        CommandBarContainer north = t.manager.getContainer(NORTH);
        assertSame(north, c.getParent());
        assertEquals(1, north.indexOfBar(c));
        assertSame(t.manager.getContainer(SOUTH), s.getParent());
        // The undecorated frame sits at the screen origin and is 400 pixels high, so a screen y
        // past 300 puts s in the bottom quarter.
        assertTrue(s.getLocationOnScreen().y > 300);
        // over line 0, between the lines, over line 1, after the last line
        assertEquals(1, north.getDropIndex(new Point(5, a.getHeight() / 2)));
        assertEquals(2, north.getDropIndex(new Point(5, a.getHeight())));
        assertEquals(3, north.getDropIndex(new Point(5, c.getY() + c.getHeight() / 2)));
        assertEquals(4, north.getDropIndex(new Point(5, north.getHeight())));
        t.dispose();
    }
}
