/*
 * Focusable window owned by the given window, whose root pane repacks the window after each
 * validate.
 */
package com.jidesoft.action;

import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.JWindow;

/**
 * Window owned by the given window that holds a floating bar.
 */
public class FloatingDockableBarContainer extends JWindow {
    public FloatingDockableBarContainer(Window owner) {
        super(owner);
        setFocusable(true);
    }

    @Override
    protected JRootPane createRootPane() {
        JRootPane pane = new JRootPane() {
            private boolean validating = false;

            @Override
            public void validate() {
                super.validate();
                // The flag stops a validate reached again during pack from packing once more.
                // Exceptions from pack are dropped, and the flag is reset so later validations
                // repack.
                if (!validating) {
                    validating = true;
                    try {
                        pack();
                    }
                    catch (Exception e) {
                        // ignore
                    }
                    validating = false;
                }
            }
        };
        pane.setOpaque(true);

        return pane;
    }
}
