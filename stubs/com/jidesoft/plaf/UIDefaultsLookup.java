/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.plaf;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.DimensionUIResource;

/**
 * Reads UI defaults from the UIManager, with fallbacks for the keys this library reads that no
 * look and feel defines.
 */
public class UIDefaultsLookup {
    private UIDefaultsLookup() {
    }

    /**
     * Returns the UIManager value of the key, or this library's fallback for it, or null.
     */
    public static Object get(Object key) {
        Object value = UIManager.get(key);
        if (value != null) {
            return value;
        }
        if ("CommandBar.minimumSize".equals(key)) {
            return new DimensionUIResource(20, 20);
        }
        if ("JideTabbedPane.border".equals(key)) {
            return new BorderUIResource(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        }
        if ("DockableFrame.border".equals(key)) {
            return new BorderUIResource(BorderFactory.createEmptyBorder());
        }
        if ("DockableFrame.floatingBorder".equals(key)) {
            return new BorderUIResource(BorderFactory.createLineBorder(Color.GRAY));
        }
        return null;
    }

    /**
     * Returns the value of the key if it is a Border, otherwise null.
     */
    public static Border getBorder(Object key) {
        Object value = get(key);
        return value instanceof Border ? (Border) value : null;
    }

    /**
     * Returns the value of the key if it is a Dimension, otherwise null.
     */
    public static Dimension getDimension(Object key) {
        Object value = get(key);
        return value instanceof Dimension ? (Dimension) value : null;
    }

    /**
     * Returns the value of the key if it is an Integer, otherwise 0.
     */
    public static int getInt(Object key) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
