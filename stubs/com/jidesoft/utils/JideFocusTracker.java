/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.utils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Watches the keyboard focus and tells its focus listeners when the focus moves to a component
 * inside its highest component, or inside its component when no highest component is set.
 */
public class JideFocusTracker {
    private final Component _component;
    private Component _heighestComponent;
    private final List<FocusListener> _listeners = new ArrayList<FocusListener>();

    /**
     * Creates a tracker for focus changes inside the component.
     */
    public JideFocusTracker(Component component) {
        _component = component;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getNewValue() instanceof Component) {
                            focusMovedTo((Component) evt.getNewValue());
                        }
                    }
                });
    }

    private void focusMovedTo(Component owner) {
        Component root = _heighestComponent != null ? _heighestComponent : _component;
        if (root == null || !SwingUtilities.isDescendingFrom(owner, root)) {
            return;
        }
        FocusEvent event = new FocusEvent(owner, FocusEvent.FOCUS_GAINED);
        // A copy, because a listener may remove itself while it is told.
        for (FocusListener listener : new ArrayList<FocusListener>(_listeners)) {
            listener.focusGained(event);
        }
    }

    /**
     * Adds a listener told when the focus moves into the tracked area.
     */
    public void addFocusListener(FocusListener listener) {
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    /**
     * Removes the listener.
     */
    public void removeFocusListener(FocusListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Sets the component whose descendants are tracked instead of the tracker's component; null
     * goes back to the tracker's component.
     */
    public void setHeighestComponent(Component heighestComponent) {
        _heighestComponent = heighestComponent;
    }

    /**
     * Returns the highest component, or null when none is set.
     */
    public Component getHeighestComponent() {
        return _heighestComponent;
    }
}
