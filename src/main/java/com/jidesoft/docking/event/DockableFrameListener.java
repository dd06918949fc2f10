package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Listener for the state changes of a dockable frame.
 */
public interface DockableFrameListener extends EventListener {
    /**
     * Called when an autohidden frame has been shown from its side bar.
     *
     * @param e the event
     */
    void dockableFrameAutohideShowing(DockableFrameEvent e);
}
