package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * Static helpers for reading the docking layout.
 */
public class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * Returns the index of the container among the panes of its parent, in a one-entry list; the
     * entry is -1 when the parent is not a ContainerContainer.
     */
    public static ArrayList<Integer> getContainerIndexes(ContainerContainer container) {
        return getIndexes(container);
    }

    /**
     * Same as getContainerIndexes, for a frame container.
     */
    public static ArrayList<Integer> getFrameContainerIndexes(FrameContainer container) {
        return getIndexes(container);
    }

    private static ArrayList<Integer> getIndexes(Component c) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        indexes.add(getPaneIndex(c));
        return indexes;
    }

    /**
     * Returns the index of the component among the panes of its container container, or -1 when
     * its parent is not one.
     */
    static int getPaneIndex(Component c) {
        if (c.getParent() instanceof ContainerContainer) {
            ContainerContainer parent = (ContainerContainer) c.getParent();
            for (int i = 0; i < parent.getPaneCount(); i++) {
                if (parent.getPaneAt(i) == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the insets between a floating container's bounds and the bounds kept for it. The
     * floating containers' own bounds are kept, so they are empty.
     */
    public static Insets getFloatingInsets(DockingManager dockingManager) {
        return new Insets(0, 0, 0, 0);
    }

    /**
     * Returns the number of dockable frames inside the container.
     */
    public static int getFrameCount(Container container) {
        return AutoHideSides.getDescendantFrames(container).size();
    }

    /**
     * Returns the floating container or docked frame container the component is in, or null.
     */
    public static Container getRootContainer(Component c) {
        for (Container p = c.getParent(); p != null; p = p.getParent()) {
            if (p instanceof FloatingContainer || p instanceof DockedFrameContainer) {
                return p;
            }
        }
        return null;
    }
}
