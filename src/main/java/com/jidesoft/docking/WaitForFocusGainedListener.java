package com.jidesoft.docking;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Helper focus listener to wait for a component outside the frame to gain focus
 * before actually launching the callback.
 */
class WaitForFocusGainedListener extends FocusAdapter {
    private DockableFrame frame;
    private DockableFrameRunnable callback;
    private DockingManager manager;

    /**
     * The constructor.
     *
     * @param frame    the supplied frame
     * @param runnable the supplied runnable
     * @param manager  DockingManager
     */
    public WaitForFocusGainedListener(DockableFrame frame, DockableFrameRunnable runnable, DockingManager manager) {
        // All three arguments are required, so manager is never null after construction.
        if (frame != null && runnable != null && manager != null) {
            this.frame = frame;
            this.callback = runnable;
            this.manager = manager;
        }
        else {
            throw new IllegalArgumentException("WaitForFocusGainedListener constructor may not have null arguments.");
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!(e.getSource() instanceof Component)) {
            return;
        }
        // Focus moving within the frame is ignored; only a component outside it triggers the
        // callback.
        if (SwingUtilities.isDescendingFrom((Component) e.getSource(), frame)) {
            return;
        }
        // remove the focus listener and highest component before calling the callback
        if (manager != null && manager.getWaitForFocusGainedTracker() != null) {
            manager.getWaitForFocusGainedTracker().removeFocusListener(this);
            manager.getWaitForFocusGainedTracker().setHeighestComponent(null);
        }
        callback.onFocusReady(frame);
    }
}
