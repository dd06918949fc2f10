package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

/**
 * One-shot listener: it removes itself on the first autohide-showing event, so refocus happens
 * once per registration.
 */
class AutohideRefocusListener extends DockableFrameAdapter {
    /**
     * It is called when the frame is autohide showing. It removes this listener and refocuses the last focused
     * component of the frame.
     *
     * @param e the event object
     */
    @Override
    public void dockableFrameAutohideShowing(DockableFrameEvent e) {
        if (e.getDockableFrame() != null) {
            e.getDockableFrame().removeDockableFrameListener(this);
            e.getDockableFrame().refocusLastFocusedComponent();
        }
    }
}
