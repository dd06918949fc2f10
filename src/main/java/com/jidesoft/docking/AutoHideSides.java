package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Static helpers about the sides and the frames a container holds.
 */
public class AutoHideSides {
    private AutoHideSides() {
    }

    /**
     * Returns SwingConstants.HORIZONTAL for the north and south sides, VERTICAL for east and west.
     */
    public static int orientationOf(int side) {
        return side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL;
    }

    /**
     * Returns the frames of the container's tabs.
     */
    public static List<DockableFrame> getChildFrames(FrameContainer container) {
        List<DockableFrame> frames = new ArrayList<DockableFrame>();
        for (int i = 0; i < container.getTabCount(); i++) {
            frames.add(container.getFrame(i));
        }
        return frames;
    }

    /**
     * Returns all dockable frames inside the container.
     */
    public static List<DockableFrame> getDescendantFrames(Container container) {
        List<DockableFrame> frames = new ArrayList<DockableFrame>();
        collect(container, DockableFrame.class, frames);
        return frames;
    }

    private static <T> void collect(Container container, Class<T> type, List<T> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    /**
     * Returns true when the container holds a frame container showing its tabs.
     */
    public static boolean isTabbed(DockingManager dockingManager, Container container) {
        List<FrameContainer> containers = new ArrayList<FrameContainer>();
        collect(container, FrameContainer.class, containers);
        for (FrameContainer c : containers) {
            if (c.isTabShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the border of every dockable frame inside the container.
     */
    public static void setFrameBorder(Container container, Border border) {
        List<DockableFrame> frames = new ArrayList<DockableFrame>();
        collect(container, DockableFrame.class, frames);
        for (DockableFrame frame : frames) {
            frame.setBorder(border);
        }
    }

    /**
     * Sets the border of every frame container inside the container.
     */
    public static void setTabbedPaneBorder(Container container, Border border) {
        List<FrameContainer> containers = new ArrayList<FrameContainer>();
        collect(container, FrameContainer.class, containers);
        for (FrameContainer c : containers) {
            c.setBorder(border);
        }
    }
}
