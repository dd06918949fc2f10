/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Cursor;

/**
 * Cursors beyond the predefined AWT ones.
 */
public class JideCursors {
    public static final int HSPLIT_CURSOR = 20;
    public static final int VSPLIT_CURSOR = 21;

    private JideCursors() {
    }

    /**
     * Returns the cursor of the given type: 20 horizontal resize, 21 vertical resize, otherwise the
     * predefined AWT cursor of that type.
     */
    public static Cursor getPredefinedCursor(int type) {
        if (type == HSPLIT_CURSOR) {
            return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        }
        else if (type == VSPLIT_CURSOR) {
            return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
        }
        return Cursor.getPredefinedCursor(type);
    }
}
