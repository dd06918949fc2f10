package com.jidesoft.docking;

/**
 * This interface extends Runnable but it also provides callback methods to notify the caller that some event has happened.
 */
interface DockableFrameRunnable extends Runnable {

    /**
     * It is called when the frame can receive focus now.
     *
     * @param frame the supplied frame
     */
    void onFocusReady(DockableFrame frame);
}
