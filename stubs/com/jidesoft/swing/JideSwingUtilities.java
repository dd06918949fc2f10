/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Static Swing helpers.
 */
public class JideSwingUtilities {
    private JideSwingUtilities() {
    }

    /**
     * Dispatches a copy of the event with the given id to the target, in the target's coordinates.
     * Does nothing when the target is null.
     */
    public static void retargetMouseEvent(int id, MouseEvent e, Component target) {
        if (target == null) {
            return;
        }
        MouseEvent converted = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, target);
        MouseEvent retargeted = new MouseEvent(target, id, e.getWhen(), e.getModifiersEx(),
                converted.getX(), converted.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton());
        target.dispatchEvent(retargeted);
    }

    /**
     * Sets the orientation of an Alignable component; other components are left alone.
     */
    public static void setOrientationOf(Component c, int orientation) {
        if (c instanceof Alignable) {
            ((Alignable) c).setOrientation(orientation);
        }
    }

    /**
     * Sets the orientation of each child of a container (see setOrientationOf).
     */
    public static void setChildrenOrientationOf(Component c, int orientation) {
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                setOrientationOf(child, orientation);
            }
        }
    }
}
