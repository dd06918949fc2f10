/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.utils;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Static helpers that hide differences between Java versions.
 */
public class PortingUtils {
    private PortingUtils() {
    }

    /**
     * Returns the component that has the keyboard focus. The argument is not used.
     */
    public static Component getCurrentFocusComponent(Object unused) {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    /**
     * Returns the extended modifiers of the mouse event.
     */
    public static int getMouseModifiers(MouseEvent e) {
        return e.getModifiersEx();
    }

    /**
     * Returns the rectangle moved so that it lies on the screen of the component (the default
     * screen when the component has none); it shrinks only where it is larger than the screen.
     * In a headless environment the rectangle is returned unchanged.
     */
    public static Rectangle overlapWithScreenBounds(Component c, Rectangle bounds) {
        if (GraphicsEnvironment.isHeadless()) {
            return new Rectangle(bounds);
        }
        GraphicsConfiguration gc = c != null ? c.getGraphicsConfiguration() : null;
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        Rectangle screen = gc.getBounds();
        Rectangle r = new Rectangle(bounds);
        r.width = Math.min(r.width, screen.width);
        r.height = Math.min(r.height, screen.height);
        if (r.x + r.width > screen.x + screen.width) {
            r.x = screen.x + screen.width - r.width;
        }
        if (r.y + r.height > screen.y + screen.height) {
            r.y = screen.y + screen.height - r.height;
        }
        if (r.x < screen.x) {
            r.x = screen.x;
        }
        if (r.y < screen.y) {
            r.y = screen.y;
        }
        return r;
    }
}
