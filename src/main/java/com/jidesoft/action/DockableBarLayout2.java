package com.jidesoft.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * The layout of a <code>DockableBarPanel</code>: its visible children in one row (horizontal
 * panel) or one column (vertical panel), the panel's gap between them, each child as thick as the
 * panel.
 */
class DockableBarLayout2 implements LayoutManager {
    private DockableBarPanel panel;

    public DockableBarLayout2(Container panel) {
        this.panel = (DockableBarPanel) panel;
    }

    /**
     * Returns the bounds the child at index gets when the visible children are placed one after
     * another in the given rectangle. With updatePreferred the children take their preferred
     * lengths, otherwise their current ones; with updateCurrent the children are also moved to
     * those bounds.
     */
    public Rectangle computeBounds(Container parent, int index, int targetX, int targetY, int targetWidth, int targetHeight, boolean updatePreferred, boolean updateCurrent) {
        boolean horizontal = panel.getOrientation() == SwingConstants.HORIZONTAL;
        Rectangle bounds = null;
        int position = horizontal ? targetX : targetY;
        for (int i = 0; i <= index && i < parent.getComponentCount(); i++) {
            Component child = parent.getComponent(i);
            if (!child.isVisible()) {
                continue;
            }
            Dimension size = updatePreferred ? child.getPreferredSize() : child.getSize();
            bounds = horizontal ? new Rectangle(position, targetY, size.width, targetHeight)
                    : new Rectangle(targetX, position, targetWidth, size.height);
            position += (horizontal ? size.width : size.height) + panel.getGap();
            if (updateCurrent) {
                child.setBounds(bounds);
            }
        }
        return bounds;
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        computeBounds(parent, parent.getComponentCount() - 1, insets.left, insets.top,
                parent.getWidth() - insets.left - insets.right, parent.getHeight() - insets.top - insets.bottom, true, true);
    }

    /**
     * The sum of the visible children's lengths and gaps by the thickest of them, plus insets.
     */
    public Dimension preferredLayoutSize(Container parent) {
        boolean horizontal = panel.getOrientation() == SwingConstants.HORIZONTAL;
        int length = 0;
        int thickness = 0;
        int count = 0;
        for (Component child : parent.getComponents()) {
            if (child.isVisible()) {
                Dimension size = child.getPreferredSize();
                length += horizontal ? size.width : size.height;
                thickness = Math.max(thickness, horizontal ? size.height : size.width);
                count++;
            }
        }
        length += Math.max(0, count - 1) * panel.getGap();
        Insets insets = parent.getInsets();
        return horizontal ? new Dimension(length + insets.left + insets.right, thickness + insets.top + insets.bottom)
                : new Dimension(thickness + insets.left + insets.right, length + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }
}
