/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

import javax.swing.JComponent;

/**
 * A heavyweight panel holding one component, so that the component shows above heavyweight
 * siblings. The wrapper, not the component, is what is added, moved and removed.
 */
public class HeavyweightWrapper extends Panel {
    private final Component _component;

    /**
     * Wraps the component in a heavyweight panel (the flag is always true here). The wrapper
     * records itself in the component's "HeavyweightWrapper" client property.
     */
    public HeavyweightWrapper(Component component, boolean heavyweight) {
        super(new BorderLayout());
        _component = component;
        add(component, BorderLayout.CENTER);
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty("HeavyweightWrapper", this);
        }
    }

    /**
     * Returns the wrapped component.
     */
    public Component getComponent() {
        return _component;
    }

    /**
     * Adds the wrapper to the container with the given constraint, and puts the wrapped component
     * back in the wrapper if it was taken out.
     */
    public void delegateAdd(Container container, Object constraint) {
        if (_component.getParent() != this) {
            add(_component, BorderLayout.CENTER);
        }
        container.add(this, constraint);
    }

    /**
     * Removes the wrapper from the container.
     */
    public void delegateRemove(Container container) {
        container.remove(this);
    }
}
