package com.jidesoft.docking;

import com.jidesoft.utils.JideFocusTracker;

import java.awt.Component;
import java.awt.event.FocusListener;

/**
 * FocusTrackingHost defines some common methods a host must implement if is able to use a focus tracker, i.e. can be
 * tracked.
 */
interface FocusTrackingHost {
    /**
     * Pairs a host's component with the JideFocusTracker and FocusListener used for tracking it.
     */
    Component getComponent();

    void setComponent(Component component);

    JideFocusTracker getFocusTracker();

    void setFocusTracker(JideFocusTracker focusTracker);

    FocusListener getFocusListener();

    void setFocusListener(FocusListener focusListener);
}
