/*
 * Drives the bar manager end to end. It uses Robot drags of a gripper to another side, between
 * lines and off into a floating window, then a double click that docks the bar back. It also
 * covers a layout save and load, an undoable edit, and the rearrangable switch. Targets are screen
 * pixels, since the undecorated frame sits at the origin.
 */
package com.jidesoft.action;

import static javax.swing.SwingConstants.NORTH;
import static javax.swing.SwingConstants.SOUTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.Gripper;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DockableBarManagerTest {
    @Test
    public void dragToSidesAndLinesFloatAndDoubleClickBack() throws Exception {
        CommandBar a = BarTestSupport.bar("a", NORTH, 0, 2);
        CommandBar c = BarTestSupport.bar("c", NORTH, 1, 2);
        BarTestSupport t = new BarTestSupport(600, 400, a, BarTestSupport.bar("b", NORTH, 0, 2), c);
        CommandBarContainer north = t.manager.getContainer(NORTH);
        Component gripper = BarTestSupport.child(a, Gripper.class);

        BarTestSupport.drag(gripper, 3, 5, 300, 395);
        assertSame(t.manager.getContainer(SOUTH), a.getParent());
        assertEquals(2, north.getLineCount());
        // between the two north lines: a line of its own
        BarTestSupport.drag(gripper, 3, 5, 300, north.getLocationOnScreen().y + c.getY());
        assertEquals(3, north.getLineCount());
        assertEquals(1, north.indexOfBar(a));

        // y 250 is away from every side, so the bar floats in a window of its own.
        BarTestSupport.drag(gripper, 3, 5, 300, 250);
        Window window = (Window) a.getTopLevelAncestor();
        assertTrue(a.isFloating() && window instanceof FloatingDockableBarContainer && window.isShowing());
        // The press was 3 pixels into the gripper and the drag ended at x 300, so the window is
        // expected near 300 - 3 = 297, within 8.
        assertEquals(297, window.getX(), 8);
        BarTestSupport.click(BarTestSupport.child(a, CommandBarTitleBar.class), 2);
        // The double click on the title bar disposes the window and docks a back at index 1, with
        // the 3 lines kept.
        assertFalse(a.isFloating() || window.isDisplayable());
        assertEquals(1, north.indexOfBar(a));
        assertEquals(3, north.getLineCount());
        t.dispose();
    }

    @Test
    public void saveLoadAndUndoRedoPutBarsBack() throws Exception {
        CommandBar a = BarTestSupport.bar("a", NORTH, 0, 2);
        CommandBar b = BarTestSupport.bar("b", NORTH, 1, 2);
        BarTestSupport t = new BarTestSupport(600, 400, a, b);
        CommandBarContainer north = t.manager.getContainer(NORTH);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The layout is saved before both bars are toggled. Loading it in the same event-thread
        // run puts both back north, with b on line index 1.
        t.manager.saveLayoutTo(saved);
        BarTestSupport.edt(() -> {
            t.manager.toggleState(a);
            t.manager.toggleState(b);
            t.manager.loadLayoutFrom(new ByteArrayInputStream(saved.toByteArray()));
        });
        assertTrue(a.getParent() == north && b.getParent() == north && north.indexOfBar(b) == 1);
        // The edit is created while a is docked at index 0, so undo after the toggle docks it
        // there again, and redo floats it once more.
        DockableBarManagerUndoableEdit edit = new DockableBarManagerUndoableEdit("move", t.manager);
        BarTestSupport.edt(() -> {
            t.manager.toggleState(a);
            edit.undo();
        });
        assertTrue(a.getParent() == north && north.indexOfBar(a) == 0);
        BarTestSupport.edt(() -> edit.redo());
        assertTrue(a.isFloating());
        t.dispose();
    }

    @Test
    public void pressOnGripperMovesNothingWhenNotRearrangable() throws Exception {
        CommandBar a = BarTestSupport.bar("a", NORTH, 0, 2);
        BarTestSupport t = new BarTestSupport(600, 400, a);
        Component gripper = BarTestSupport.child(a, Gripper.class);
        BarTestSupport.edt(() -> {
            t.manager.setRearrangable(false);
            // With rearrangable off, a press, drags 150 and 300 pixels down, and a release on the
            // gripper should leave a docked north and not floating.
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
            for (int i = 0; i < ids.length; i++) {
                gripper.dispatchEvent(new MouseEvent(gripper, ids[i], 0, MouseEvent.BUTTON1_DOWN_MASK, 3, 5 + 150 * i, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertSame(t.manager.getContainer(NORTH), a.getParent());
        assertFalse(a.isFloating());
        t.dispose();
    }
}
