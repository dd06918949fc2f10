package com.jidesoft.docking.event;

/**
 * A DockableFrameListener whose methods do nothing, to be extended for the events one needs.
 */
public class DockableFrameAdapter implements DockableFrameListener {
    public void dockableFrameAutohideShowing(DockableFrameEvent e) {
    }
}
