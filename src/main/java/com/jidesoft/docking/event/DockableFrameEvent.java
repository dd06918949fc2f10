package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

/**
 * An event about a change of a dockable frame's state.
 */
public class DockableFrameEvent extends EventObject {
    /**
     * Constructs an event about the frame.
     *
     * @param frame the frame whose state changed
     */
    public DockableFrameEvent(DockableFrame frame) {
        super(frame);
    }

    /**
     * Returns the frame whose state changed.
     *
     * @return the frame.
     */
    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
